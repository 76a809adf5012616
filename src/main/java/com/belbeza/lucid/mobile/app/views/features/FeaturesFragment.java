/*
 * Base of the Available and Selections pages. Subclasses supply the adapter and the selection
 * actions, and this class turns list clicks into those actions. Clicks on a state row or a state's
 * select button toggle the state. Deselecting a state that matched states depend on may first ask
 * through ConfirmDialogFragment, whose answer comes back to onActivityResult under request code
 * 1003. A feature's select button either unselects it or opens the numeric dialog, whose text
 * returns through onString. Thumbnails open a fact sheet or a gallery.
 */
package com.belbeza.lucid.mobile.app.views.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.App;
import app.resources2.AppConfig;
import com.keys.mobile.app.DimenIds;
import com.keys.mobile.app.IntIds;
import app.resources2.LayoutIds;
import com.keys.mobile.app.MenuIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import match.session.KeyMatcher;
import app.util3.NumericInputParser;
import app.util3.StringUtils;
import app.ui.base.BaseFragment;
import app.ui.feature.FeatureDividerDecoration;
import app.ui.feature.FeatureUtils;
import app.ui.feature.model.FeatureItem;
import app.ui.image.ImageItemFactory;
import app.callback.StringCallback;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;
import common.lib.mobile.base.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.NumericInputDialogFragment;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.ui.StatePagerActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.AlertDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.ItemType;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature pages (Available and Selections): the features and states in a {@link FeaturesAdapterNew},
 * and what a state row, a select button, a thumbnail and the numeric dialog do. Each page hands the
 * selections on to its own presenter.
 */
public abstract class FeaturesFragment extends BaseFragment
        implements ViewCallback, StringCallback, ViewClickListener {
    /**
     * Bound by ButterKnife in onCreateView and null before that.
     */
    @BindView(ResourceIdsLow.recyclerView) protected RecyclerView mRecyclerView;

    /**
     * The subclass must set this before the view is created, because onCreateView gives it to the
     * RecyclerView as it stands at that moment; handleThumbnailClick also looks up features in it.
     */
    protected FeaturesAdapterNew featuresAdapter;

    protected abstract void selectState(int stateId);

    /** Deselects a state with the states that depend on it. */
    protected abstract void deselectState(int stateId);

    /** Deselects the state alone: one that no other state depends on, or one whose dependants' deselection is declined (they stay selected). */
    protected abstract void deselectStateAlone(int stateId);

    /**
     * Reached only from handleThumbnailClick, for a state that has images but no fact sheet.
     */
    protected abstract void loadStateImages(int stateId);

    /**
     * Reached from the select button of a selected feature and from an empty entry in the numeric
     * dialog for a selected feature.
     */
    protected abstract void unselectFeature(int featureId);

    /**
     * Reached only from onString, with input that parsed as valid and differs from the feature's
     * current input.
     */
    protected abstract void selectFeatureWithInput(int featureId, NumericInputHolder numericInput);

    /**
     * The state id travels in "_data" as a string, and this fragment is the target under 1003, so
     * the answer returns to onActivityResult. The dialog cannot be cancelled, so the user must
     * pick one of the two buttons.
     */
    private void showStateDeselectConfirm(final int stateId) {
        Bundle args = new Bundle();
        args.putString("_title", getString(ResourceIdsHigh.deselectTitle));
        args.putString("_message", getString(ResourceIdsHigh.deselectMessage));
        args.putString("_message_2", getString(ResourceIdsHigh.deselectMessage2));
        args.putString("_positive_text", getString(ResourceIdsHigh.positiveText));
        args.putString("_negative_text", getString(ResourceIdsHigh.negativeText));
        args.putBoolean("_cancelable", false);
        args.putInt("_request_code", 1003);
        args.putSerializable("_data", Integer.toString(stateId));

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setTargetFragment(this, 1003);
        fragment.setArguments(args);
        fragment.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * Read from App on each call; App keeps one matcher, which is reset and reused each time a key
     * is opened.
     */
    protected static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }

    //**********************************************************************************************
    // Public Methods
    //**********************************************************************************************

    public void showNumericInputDialog(final int featureId) {
        Timber.d("onFeatureSelected, featureId: %d", featureId);
        // The dialog reports the entered text back to onString through this listener.
        NumericInputDialogFragment fragment = NumericInputDialogFragment.newInstance(featureId);
        fragment.setListener(this);
        fragment.show(getParentFragmentManager(), "numeric_input");
    }

    /**
     * Selecting always goes straight through. Deselecting depends on dependants: if state 15
     * depends on a matched state 12 and confirmation is on, deselecting 12 asks first. OK then
     * calls deselectState(12), which also clears 15, and the other answer calls
     * deselectStateAlone(12). If no matched state depends on the state, it is deselected alone at
     * once.
     */
    public void handleStateSelection(final int stateId, final boolean isSelected) {
        Timber.d("onStateSelected, stateId: %d, selected: %b", stateId, isSelected);
        if (isSelected) {
            selectState(stateId);
        } else if (getKeyMatcher().hasDependentStateMatched(stateId)) {
            if (AppConfig.isShowDeselectConfirm()) {
                showStateDeselectConfirm(stateId);
            } else {
                deselectState(stateId);
            }
        } else {
            deselectStateAlone(stateId);
        }
    }

    /**
     * For both item types a fact sheet wins over pictures. A state falls back to its images and a
     * feature to the gallery of its thumbnail; with neither, the click does nothing.
     */
    public void handleThumbnailClick(byte itemType, int itemId) {
        Timber.d("onThumbnailClicked...");
        if (ItemType.STATE == itemType) {
            if (StringUtils.hasText(FeatureUtils.getStateFactSheetPath(itemId))) {
                // The pager version is used when configured, so the user can swipe between states.
                Intent intent = new Intent(getActivity(), AppConfig.isPagerEnabled() ? StatePagerActivity.class : StateActivity.class);
                intent.putExtra("_item_id", itemId);
                startActivity(intent);
            } else if (FeatureUtils.stateHasImages(itemId)) {
                loadStateImages(itemId);
            }
        } else if (ItemType.FEATURE == itemType) {

            // The feature's fact-sheet and thumbnail flags come from the adapter's row, not from
            // the database.
            FeatureItem feature = this.featuresAdapter.getFeatureById(itemId);

            if (feature.hasFactSheetPath()) {
                Intent intent = new Intent(getActivity(), FeatureActivity.class);
                intent.putExtra("_item_id", itemId);
                startActivity(intent);
            } else if (feature.hasThumbnail()) {
                GalleryLauncher.open(getActivity(), itemType, itemId);
            }
        } else {
            Timber.w("unknown itemType: %d", itemType);
        }
    }

    //**********************************************************************************************
    // Lifecycle Methods
    //**********************************************************************************************

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Both pages inflate the same menu.
        menuInflater.inflate(MenuIds.selections, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both pages share one layout.
        View view = inflater.inflate(LayoutIds.fragmentSelections, container, false);
        ButterKnife.bind(this, view);

        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.mRecyclerView.setAdapter(this.featuresAdapter);

        FeatureDividerDecoration dividerDecoration = new FeatureDividerDecoration(getActivity(),
                ResourceUtils.getDimensionPx(DimenIds.divider),
                ResourceUtils.getDimensionPx(DimenIds.divider));
        this.mRecyclerView.addItemDecoration(dividerDecoration);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult, request: %d result: %d", requestCode, resultCode);

        // Only the deselect confirmation is handled here; its state id comes back as the string
        // stored in "_data" and is parsed again.
        if (1003 == requestCode) {
            final int stateId = Integer.valueOf(data.getSerializableExtra("_data").toString());
            if (-1 == stateId) {
                Timber.w("invalid stateId: %d", stateId);
                return;
            }

            // OK deselects the dependants as well; any other result deselects only this state, and
            // its dependants stay selected.
            if (Activity.RESULT_OK == resultCode) {
                deselectState(stateId);
            } else {
                deselectStateAlone(stateId);
            }
        }
    }

    //**********************************************************************************************
    // View Implementation (both pages' views)
    //**********************************************************************************************

    public void showProgressDialog(final String message) {
        // The dialog cannot be cancelled and is found again by its tag "_progress_dialog" when it
        // is hidden.
        Bundle args = new Bundle();
        args.putString("_title", getString(ResourceIdsHigh.progressTitle));
        args.putString("_message", message);
        args.putBoolean("_cancelable", false);
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.show(getParentFragmentManager(), "_progress_dialog");
    }

    public void hideProgressDialog() {
        dismissDialog("_progress_dialog");
    }

    public void showStateImages(int stateId, List<Image> images) {
        Timber.d("onLoadStateImages: %d", stateId);
        // The gallery's item limit comes from an integer resource.
        int maxCount = ResourceUtils.getInt(IntIds.galleryMax);

        String thumbnail = FeatureUtils.getStateThumbnailPath(stateId);
        int current = -1;
        // The gallery opens on the state's thumbnail image: with thumbnail "a.jpg" and images
        // [b.jpg, a.jpg], current becomes 1. If there is no thumbnail or no image has that
        // filename, current stays -1.
        if (StringUtils.hasText(thumbnail)) {
            for (int i = 0; i < images.size(); i++) {
                if (thumbnail.equals(images.get(i).getFilename())) {
                    current = i;
                    break;
                }
            }
        }

        GalleryLauncher.startGallery(getActivity(), ImageItemFactory.toItems(new ArrayList<>(images)), maxCount, current);
    }

    //**********************************************************************************************
    // ViewClickListener Implementation
    //**********************************************************************************************

    @Override
    public void onViewClicked(final View v) {
        Timber.d("onViewClicked...");
        // Views are told apart by id, and each carries its item type and id as tags.
        if (v.getId() == ResourceIdsLow.selectButton) {
            final byte itemType = ViewTagUtils.getTagByte(v, ViewIds.itemType);
            final int itemId = ViewTagUtils.getTagInt(v, ViewIds.itemId);
            if (ItemType.STATE == itemType) {
                // A state's select button toggles it by passing the opposite of its current
                // selection.
                handleStateSelection(itemId, !FeatureUtils.isStateSelected(itemId));
            } else if (ItemType.FEATURE == itemType) {

                // A selected feature is unselected at once without a dialog; an unselected one
                // opens the numeric dialog to get a value.
                if (FeatureUtils.isFeatureSelected(itemId)) {
                    unselectFeature(itemId);
                    return;
                }

                showNumericInputDialog(itemId);
            }
        } else if (v.getId() == ResourceIdsLow.valueText || v.getId() == ResourceIdsLow.valueButton) {
            final byte itemType = ViewTagUtils.getTagByte(v, ViewIds.itemType);
            final int featureId = ViewTagUtils.getTagInt(v, ViewIds.itemId);
            if (ItemType.FEATURE == itemType) {
                showNumericInputDialog(featureId);
            }
        } else if (v.getId() == ResourceIdsLow.thumbnail) {
            final byte itemType = ViewTagUtils.getTagByte(v, ViewIds.itemType);
            final int itemId = ViewTagUtils.getTagInt(v, ViewIds.itemId);
            handleThumbnailClick(itemType, itemId);
        }
    }

    //**********************************************************************************************
    // ViewCallback Implementation
    //**********************************************************************************************

    @Override
    public void onView(final int position, final View view) {
        Timber.d("onItemClicked: %d", position);
        // Only state rows toggle on a row click; other rows are ignored here.
        if (ResourceIdsLow.itemRow == view.getId()) {
            final byte itemType = ViewTagUtils.getTagByte(view, ViewIds.itemType);
            final int stateId = ViewTagUtils.getTagInt(view, ViewIds.itemId);
            if (ItemType.STATE == itemType) {
                handleStateSelection(stateId, !FeatureUtils.isStateSelected(stateId));
            }
        }
    }

    //**********************************************************************************************
    // StringCallback Implementation
    //**********************************************************************************************

    @Override
    public void onString(final int featureId, final String numericString) {

        // If the string has a value then we need to handle it as selecting
        // the feature...
        if (StringUtils.hasValue(numericString)) {

            // Check if the string is a valid numeric string and if so then wrap
            // in NumericInputHolder.
            if (NumericInputParser.isValid(numericString)) {
                final NumericInputHolder input = NumericInputParser.parse(numericString);

                // The comparison uses NumericInputHolder.equals against the matcher's stored
                // input.
                if (getKeyMatcher().isFeatureSelected(featureId)) {
                    final NumericInputHolder current =
                            getKeyMatcher().getFeatureInput(featureId);

                    // Make sure the user has changed the value before firing
                    // the event
                    if (input.equals(current)) {
                        return;
                    }
                }

                selectFeatureWithInput(featureId, input);

            } else {
                // Opps the input is not valid so display an error message...
                Bundle args = new Bundle();
                args.putString("_message",
                        ResourceUtils.getStringByName("error_invalid_numeric_input"));
                args.putString("_message_2",
                        ResourceUtils.getStringByName("error_invalid_numeric_input_2"));

                AlertDialogFragment alertDialog = new AlertDialogFragment();
                alertDialog.setArguments(args);
                // Shown in this fragment's child fragment manager, unlike the other dialogs here,
                // which use the parent's.
                alertDialog.show(getChildFragmentManager(), "error_dialog");
            }

        } else {
            // With no value entered, a selected feature is unselected and an unselected one is
            // left as it is.
            final boolean isFeatureSelected =
                    getKeyMatcher().isFeatureSelected(featureId);

            if (!isFeatureSelected) {
                return;
            }
            unselectFeature(featureId);
        }
    }
}
