package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.ui.tasks.OnboardingIntroTask;

import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.belbeza.lucid.mobile.app.views.content.ContentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Entity, state and feature pages, the gallery and the content pages, on the sample key. */
@RunWith(RobolectricTestRunner.class)
public class KeyPagesTest {

    private App app;

    @Before
    public void openKey() {
        app = (App) RuntimeEnvironment.getApplication();
        app.setKey(app.getKey("main"));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent pageIntent(Class<?> cls, int itemId) {
        return new Intent(app, cls).putExtra("_item_id", itemId);
    }

    private static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void entityFactSheetShowsNameAndTextAndOpensLinkedEntity() {
        EntityActivity activity = start(EntityActivity.class, pageIntent(EntityActivity.class, 2));

        assertEquals("Seven-spot ladybird", ((TextView) activity.findViewById(ResourceIdsLow.idName)).getText().toString());
        assertEquals("Sevenspot", ((TextView) activity.findViewById(ResourceIdsLow.idOtherName)).getText().toString());
        WebView webView = activity.findViewById(ResourceIdsLow.idWebView);
        assertEquals("file:///android_asset/main/text/entities/e2.htm", loadedUrl(webView));

        // the fact sheet's link to another entity's fact sheet opens that entity
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/main/text/entities/e3.htm");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("_item_id", -1));
    }

    @Test
    public void entityPagerMovesToTheNextEntity() {
        Intent intent = pageIntent(EntityPagerActivity.class, 2)
                .putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(2, 3, 4)));
        EntityPagerActivity activity = start(EntityPagerActivity.class, intent);
        ViewPager pager = activity.findViewById(ResourceIdsLow.pager);
        assertEquals("Seven-spot ladybird", activity.getTitle().toString());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        EntityFragment page = (EntityFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(3, page.getItemId());
        assertEquals("Two-spot ladybird", activity.getTitle().toString());
    }

    @Test
    public void entityPagerShowsTheOpenedEntityEvenWhenNotListed() {
        // Remaining lists only type-0 entities with a fact sheet: the grouping entity 1 is not among them
        Intent intent = pageIntent(EntityPagerActivity.class, 1)
                .putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(2, 3)));
        EntityPagerActivity activity = start(EntityPagerActivity.class, intent);
        ViewPager pager = activity.findViewById(ResourceIdsLow.pager);

        EntityFragment page = (EntityFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        assertEquals(1, page.getItemId());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void subKeyLinkReturnsStartKeyResult() throws Exception {
        EntityActivity activity = start(EntityActivity.class, pageIntent(EntityActivity.class, 8));
        WebView webView = activity.findViewById(ResourceIdsLow.idWebView);
        String link = "action:" + app.getDatabaseHelper().getEntityDao().getEntity(8).getComments();

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("startKey:main", shadowOf(activity).getResultIntent().getStringExtra("_Action"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stateAndFeatureFactSheetsOpen() {
        StateActivity state = start(StateActivity.class, pageIntent(StateActivity.class, 1));
        assertEquals("Body shape", state.getSupportActionBar().getTitle().toString());
        ContentFragment content = (ContentFragment) state.getSupportFragmentManager().findFragmentById(ResourceIdsLow.idFragmentContainer);
        assertEquals("file:///android_asset/main/text/states/s1.htm", loadedUrl(content.getWebView()));

        // the state pager pages through the states of the feature, starting at the state given
        StatePagerActivity pager = start(StatePagerActivity.class, pageIntent(StatePagerActivity.class, 16));
        ViewPager statePages = pager.findViewById(ResourceIdsLow.pager);
        assertEquals(4, statePages.getAdapter().getCount());
        assertEquals(3, statePages.getCurrentItem());
        assertEquals("Antennae", pager.getSupportActionBar().getTitle().toString());

        FeatureActivity feature = start(FeatureActivity.class, pageIntent(FeatureActivity.class, 7));
        content = (ContentFragment) feature.getSupportFragmentManager().findFragmentById(ResourceIdsLow.idFragmentContainer);
        assertEquals("file:///android_asset/main/text/features/f7.htm", loadedUrl(content.getWebView()));
    }

    @Test
    public void galleryShowsEntityImagesWithCaptions() {
        GalleryLauncher.open(app, (byte) 3, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ImageGalleryActivity gallery = start(ImageGalleryActivity.class, intent);
        TextView counter = gallery.findViewById(ResourceIdsLow.idPageCounter);
        TextView caption = gallery.findViewById(ResourceIdsLow.idCaptionText);
        assertEquals("1/2", counter.getText().toString());
        assertEquals("Seven-spot ladybird on a leaf", caption.getText().toString());

        ViewPager pager = gallery.findViewById(ResourceIdsLow.idViewPager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        assertEquals("2/2", counter.getText().toString());
        assertEquals("Seven-spot ladybird from below", caption.getText().toString());
    }

    @Test
    public void aboutPageOpensThroughItsTask() {
        new OnboardingIntroTask(app).execute();
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            intent = shadowOf(app).getNextStartedActivity();
        }
        ContentActivity page = start(ContentActivity.class, intent);

        ContentFragment content = (ContentFragment) page.getSupportFragmentManager().findFragmentById(ResourceIdsLow.contentContainer);
        assertEquals("file:///android_asset/main/text/about.htm", loadedUrl(content.getWebView()));
        assertEquals(app.getString(ResourceIdsHigh.onboardingIntroTitle), page.getTitle().toString());

        // the tutorial action, as the drawer sends it, resolves to the content page
        Intent tutorial = new Intent(AppConfig.getTutorialAction()).putExtra("_filename", app.getKey().getTutorialPath());
        assertEquals(ContentActivity.class.getName(), app.getPackageManager().resolveActivity(tutorial, 0).activityInfo.name);
    }
}
