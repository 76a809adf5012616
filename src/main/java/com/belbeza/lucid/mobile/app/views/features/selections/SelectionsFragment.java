package com.belbeza.lucid.mobile.app.views.features.selections;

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
//3f: import app.ui.image.ImageItemFactory;
import app.callback.Checkable;
import app.callback.StringCallback;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;
import common.lib.mobile.base.ViewIds;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

//3f: import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.NumericInputDialogFragment;
//3f: import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.AlertDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
//3f: import com.belbeza.lucid.mobile.app.ui.gallery.GalleryLauncher;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.GroupExpandListener;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseFragment} for displaying the Selections screen.
 */
public class SelectionsFragment extends BaseFragment
        implements SelectionsView, Checkable, ViewCallback,
                   GroupExpandListener, StringCallback, ViewClickListener {
    @BindView(ResourceIdsLow.recyclerView) RecyclerView mRecyclerView;

    private FeaturesAdapterNew featuresAdapter;
    private SelectionsPresenter presenter;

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

    private static KeyMatcher getSelectionStore() {
        return App.getInstance().getKeyMatcher();
    }

    private void scrollToPosition(int position) {
        Timber.d("scrollToPosition: %d", position);
        LinearLayoutManager lm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (lm != null) {
            int offset = 0;
            Timber.v("scrollToPositionWithOffset: %d", position);
            if (-1 == position) {
                position = 0;
            }

            lm.scrollToPositionWithOffset(position, offset);
        }
    }

    //**********************************************************************************************
    // Public Methods
    //**********************************************************************************************

    public void showNumericInputDialog(final int featureId) {
        Timber.d("onFeatureSelected, featureId: %d", featureId);
        NumericInputDialogFragment fragment = NumericInputDialogFragment.newInstance(featureId);
        fragment.setListener(this);
        fragment.show(getParentFragmentManager(), "numeric_input");
    }

    public void handleStateSelection(final int stateId, final boolean isSelected) {
        Timber.d("onStateSelected, stateId: %d, selected: %b", stateId, isSelected);
        if (isSelected) {
            this.presenter.selectState(stateId);
        } else if (getSelectionStore().hasDependentStateMatched(stateId)) {
            if (AppConfig.isShowDeselectConfirm()) {
                showStateDeselectConfirm(stateId);
            } else {
                this.presenter.deselectState(stateId);
            }
        } else {
            this.presenter.loadFeatureState(stateId);
        }
    }

    public void handleThumbnailClick(byte itemType, int itemId) {
        Timber.d("onThumbnailClicked...");
        if (2 == itemType) {
            if (StringUtils.hasText(FeatureUtils.getStateFactSheetPath(itemId))) {
//3f:                 Intent intent = new Intent(getActivity(), StateActivity.class);
//3f:                 intent.putExtra("_item_id", itemId);
//3f:                 startActivity(intent);
            } else if (FeatureUtils.stateHasImages(itemId)) {
                this.presenter.loadStateImages(itemId);
            }
        } else if (1 == itemType) {

            FeatureItem feature = this.featuresAdapter.getFeatureById(itemId);

            if (feature.hasFactSheetPath()) {
//3f:                 Intent intent = new Intent(getActivity(), FeatureActivity.class);
//3f:                 intent.putExtra("_item_id", itemId);
//3f:                 startActivity(intent);
            } else if (feature.hasThumbnail()) {
//3f:                 GalleryLauncher.open(getActivity(), itemType, itemId);
            }
        } else {
            Timber.w("unknown itemType: %d", itemType);
        }
    }

    //**********************************************************************************************
    // Lifecycle Methods
    //**********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new SelectionsPresenterImpl();

        this.featuresAdapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 1);
        this.featuresAdapter.setHasStableIds(false);
        this.featuresAdapter.setChildClickListener(this);
        this.featuresAdapter.setExpandListener(this);
        this.featuresAdapter.setViewClickListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            this.featuresAdapter.restoreState(savedInstanceState);
        }

        this.presenter.reloadFeatures();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(MenuIds.selections, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentSelections, container, false);
        ButterKnife.bind(this, view);

        this.presenter.attachView(this);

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

        if (1003 == requestCode) {
            final int stateId = Integer.valueOf(data.getSerializableExtra("_data").toString());
            if (-1 == stateId) {
                Timber.w("invalid stateId: %d", stateId);
                return;
            }

            if (Activity.RESULT_OK == resultCode) {
                this.presenter.deselectState(stateId);
            } else {
                this.presenter.loadFeatureState(stateId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        this.presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        this.featuresAdapter.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    //**********************************************************************************************
    // SelectionsView Implementation
    //**********************************************************************************************

    @Override
    public void showProgressDialog(final String message) {
        Bundle args = new Bundle();
        args.putString("_title", getString(ResourceIdsHigh.progressTitle));
        args.putString("_message", message);
        args.putBoolean("_cancelable", false);
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.show(getParentFragmentManager(), "_progress_dialog");
    }

    @Override
    public void hideProgressDialog() {
        requestPermission("_progress_dialog");
    }

    @Override
    public void refreshFeature(final int featureId) {
        Timber.d("refreshFeature: %d", featureId);
        this.featuresAdapter.refreshFeature(featureId);
    }

    @Override
    public void refreshState(final int stateId) {
        Timber.d("refreshState: %d", stateId);
        int featureId = FeatureUtils.getStateFeatureId(stateId);
        this.featuresAdapter.refreshFeature(featureId);
    }

    @Override
    public void refreshAll() {
        Timber.d("refreshAll...");
        this.featuresAdapter.refreshAll();
    }

    @Override
    public void addFeature(FeatureItem item) {
        Timber.d("onLoadFeature...");
        if (this.featuresAdapter.getCount() == 0) {
            // initialize adapter
            List<FeatureItem> featureItems = new ArrayList<>();
            featureItems.add(item);
            this.featuresAdapter.updateFeatures(-1, featureItems);

        } else if (this.featuresAdapter.getFeaturePosition(item.getId()) != -1) {
            this.featuresAdapter.updateFeature(item);
        } else {
            this.featuresAdapter.addFeature(item, false);
        }
    }

    @Override
    public void addFeatures(final List<FeatureItem> featureItems) {
        Timber.d("onLoadFeatures...");
        this.featuresAdapter.updateFeatures(-1, featureItems);
    }

    @Override
    public void scrollToFeature(final int featureId) {
        Timber.d("scrollToFeature: %d", featureId);
        scrollToPosition(this.featuresAdapter.getFeaturePosition(featureId));
    }

    @Override
    public void showStateImages(int stateId, List<Image> images) {
        Timber.d("onLoadStateImages: %d", stateId);
        int maxCount = ResourceUtils.getInt(IntIds.galleryMax);

        String thumbnail = FeatureUtils.getStateThumbnailPath(stateId);
        int current = -1;
        if (StringUtils.hasText(thumbnail)) {
            for (int i = 0; i < images.size(); i++) {
                if (thumbnail.equals(images.get(i).getFilename())) {
                    current = i;
                    break;
                }
            }
        }

//3f:         GalleryLauncher.startGallery(getActivity(), ImageItemFactory.toItems(new ArrayList<>(images)), maxCount, current);
    }

    //**********************************************************************************************
    // Checkable Implementation
    //**********************************************************************************************

    @Override
    public boolean isChecked() {
        return false;
    }

    //**********************************************************************************************
    // ViewClickListener Implementation
    //**********************************************************************************************

    @Override
    public void onViewClicked(final View v) {
        Timber.d("onViewClicked...");
        if (v.getId() == ResourceIdsLow.selectButton) {
            final byte itemType = ViewTagUtils.getTagByte(v, ViewIds.itemType);
            final int featureId = ViewTagUtils.getTagInt(v, ViewIds.itemId);
            if (2 == itemType) {
                handleStateSelection(featureId, !FeatureUtils.isNumericAllowed(featureId));
            } else if (1 == itemType) {

                if (FeatureUtils.isNumericLocked(featureId)) {
                    this.presenter.unselectFeature(featureId);
                    return;
                }

                showNumericInputDialog(featureId);
            }
        } else if (v.getId() == ResourceIdsLow.valueText || v.getId() == ResourceIdsLow.valueButton) {
            final byte itemType = ViewTagUtils.getTagByte(v, ViewIds.itemType);
            final int featureId = ViewTagUtils.getTagInt(v, ViewIds.itemId);
            if (1 == itemType) {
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
        if (ResourceIdsLow.itemRow == view.getId()) {
            final byte itemType = ViewTagUtils.getTagByte(view, ViewIds.itemType);
            final int featureId = ViewTagUtils.getTagInt(view, ViewIds.itemId);
            if (2 == itemType) {
                handleStateSelection(featureId, !FeatureUtils.isNumericAllowed(featureId));
            }
        }
    }

    //**********************************************************************************************
    // GroupExpandListener Implementation
    //**********************************************************************************************

    @Override
    public void onGroupExpanded(final int groupPosition, final boolean isExpanded) {
        Timber.d("onGroupExpanded, groupPos: %d, isExpanded: %b", groupPosition, isExpanded);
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

                if (getSelectionStore().isFeatureSelected(featureId)) {
                    final NumericInputHolder current =
                            getSelectionStore().getFeatureInput(featureId);

                    // Make sure the user has changed the value before firing
                    // the event
                    if (input.equals(current)) {
                        return;
                    }
                }

                this.presenter.selectFeatureWithInput(featureId, input);

            } else {
                // Opps the input is not valid so display an error message...
                Bundle args = new Bundle();
                args.putString("_message",
                        ResourceUtils.getStringByName("error_invalid_numeric_input"));
                args.putString("_message_2",
                        ResourceUtils.getStringByName("error_invalid_numeric_input_2"));

                AlertDialogFragment alertDialog = new AlertDialogFragment();
                alertDialog.setArguments(args);
                alertDialog.show(getChildFragmentManager(), "error_dialog");
            }

        } else {
            final boolean isFeatureSelected =
                    getSelectionStore().isFeatureSelected(featureId);

            if (!isFeatureSelected) {
                return;
            }
            this.presenter.unselectFeature(featureId);
        }
    }
}
