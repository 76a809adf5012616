package com.belbeza.lucid.mobile.app.views.features.available;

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

import app.callback.Checkable;
import app.callback.StringCallback;
import app.callback.ViewCallback;
import app.callback.ViewClickListener;
import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.ui.base.BaseFragment;
import app.ui.feature.FeatureDividerDecoration;
import app.ui.feature.FeatureUtils;
import app.ui.feature.model.FeatureItem;
//3f: import app.ui.image.ImageItemFactory;
import app.util2.ResourceUtils;
import app.util2.ViewTagUtils;
import app.util3.NumericInputParser;
import app.util3.StringUtils;
import common.lib.mobile.base.ViewIds;
import com.keys.mobile.app.DimenIds;
import com.keys.mobile.app.IntIds;
import com.keys.mobile.app.MenuIds;
import match.session.KeyMatcher;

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
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link BaseFragment} for the Available screen: the features of the current group. A group
 * row opens the group; its first (history) row, or the back key, goes back up one level.
 */
public class AvailableFragment extends BaseFragment
        implements AvailableFeaturesView, Checkable, ViewCallback, StringCallback, ViewClickListener {
    @BindView(ResourceIdsLow.recyclerView) RecyclerView mRecyclerView;

    private FeaturesAdapterNew featuresAdapter;
    private AvailablePresenter presenter;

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

    //**********************************************************************************************
    // Public Methods
    //**********************************************************************************************

    /** Back to the top level (after a restart). */
    public void reset() {
        Timber.d("reset...");
        this.featuresAdapter.reset();
        this.presenter.setGroup(-1);
    }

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
                this.presenter.addState(stateId);
            }
        } else {
            this.presenter.removeState(stateId);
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
                this.presenter.showDetails(itemId);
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
        }
    }

    //**********************************************************************************************
    // Lifecycle Methods
    //**********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new AvailableFeaturesPresenter();

        this.featuresAdapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 0);
        this.featuresAdapter.setChildClickListener(this);
        this.featuresAdapter.setViewClickListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int groupId = -1;
        if (savedInstanceState != null) {
            this.featuresAdapter.restoreState(savedInstanceState);
            groupId = savedInstanceState.getInt("_group_id", -1);
        }

        this.presenter.setGroup(groupId);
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
        this.mRecyclerView.addItemDecoration(new FeatureDividerDecoration(getActivity(),
                ResourceUtils.getDimensionPx(DimenIds.divider),
                ResourceUtils.getDimensionPx(DimenIds.divider)));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult, request: %d result: %d", requestCode, resultCode);

        if (1003 == requestCode) {
            final int stateId = Integer.valueOf(data.getSerializableExtra("_data").toString());
            if (Activity.RESULT_OK == resultCode) {
                this.presenter.addState(stateId);
            } else {
                this.presenter.removeState(stateId);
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
        outState.putInt("_group_id", this.featuresAdapter.getSelectedId());
        super.onSaveInstanceState(outState);
    }

    //**********************************************************************************************
    // AvailableFeaturesView Implementation
    //**********************************************************************************************

    @Override
    public void showFeatures(int groupId, List<FeatureItem> features) {
        Timber.d("showFeatures: %d", groupId);
        this.featuresAdapter.updateFeatures(groupId, features);
    }

    /** Scrolls to the feature and opens it, first opening the group that holds it if needed. */
    @Override
    public void highlightFeature(int id) {
        Timber.d("highlightFeature: %d", id);
        int position = this.featuresAdapter.getFeaturePosition(id);
        int groupId = FeatureUtils.getParentGroupId(id);
        if (-1 == position && groupId != this.featuresAdapter.getSelectedId()) {
            this.presenter.scrollToFeature(groupId, id);
        } else if (-1 != position) {
            if (this.featuresAdapter.getItem(position).isSelectable()
                    && !this.featuresAdapter.isGroupExpanded(position)) {
                this.featuresAdapter.setGroupExpanded(position, true);
            }
            this.featuresAdapter.scrollToGroup(position);
        }
    }

    @Override
    public void updateState(int id) {
        this.featuresAdapter.refreshFeature(FeatureUtils.getStateFeatureId(id));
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

    @Override
    public void showProgress(String message) {
        Bundle args = new Bundle();
        args.putString("_title", getString(ResourceIdsHigh.progressTitle));
        args.putString("_message", message);
        args.putBoolean("_cancelable", false);
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.show(getParentFragmentManager(), "_progress_dialog");
    }

    @Override
    public void hideProgress() {
        requestPermission("_progress_dialog");
    }

    @Override
    public void markFeatureSelected(int id) {
        this.featuresAdapter.refreshFeature(id);
    }

    @Override
    public void clearFeatures() {
        // key events may arrive off the main thread
        this.mRecyclerView.post(() -> this.featuresAdapter.updateFeatures(-1, new ArrayList<>()));
    }

    @Override
    public void refreshAll() {
        this.featuresAdapter.refreshAll();
    }

    @Override
    public void onSubsetsChanged() {
        Timber.d("onSubsetsChanged...");
    }

    //**********************************************************************************************
    // Checkable Implementation
    //**********************************************************************************************

    /** The back key: up one group level; false at the top level. */
    @Override
    public boolean isChecked() {
        int groupId = this.featuresAdapter.getSelectedId();
        if (-1 == groupId) {
            return false;
        }

        this.presenter.setGroup(FeatureUtils.getParentGroupId(groupId));
        return true;
    }

    //**********************************************************************************************
    // ViewClickListener Implementation
    //**********************************************************************************************

    @Override
    public void onViewClicked(final View v) {
        Timber.d("onViewClicked...");
        final byte itemType = ViewTagUtils.getTagByte(v, ViewIds.itemType);
        final int itemId = ViewTagUtils.getTagInt(v, ViewIds.itemId);
        if (v.getId() == ResourceIdsLow.selectButton) {
            if (2 == itemType) {
                handleStateSelection(itemId, !FeatureUtils.isNumericAllowed(itemId));
            } else if (1 == itemType) {
                if (FeatureUtils.isNumericLocked(itemId)) {
                    this.presenter.toggleFeature(itemId);
                    return;
                }

                showNumericInputDialog(itemId);
            }
        } else if (v.getId() == ResourceIdsLow.valueText || v.getId() == ResourceIdsLow.valueButton) {
            if (1 == itemType) {
                showNumericInputDialog(itemId);
            }
        } else if (v.getId() == ResourceIdsLow.thumbnail) {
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
            final int itemId = ViewTagUtils.getTagInt(view, ViewIds.itemId);
            if (2 == itemType) {
                handleStateSelection(itemId, !FeatureUtils.isNumericAllowed(itemId));
            } else if (1 == itemType && itemId == this.featuresAdapter.getSelectedId()) {
                // the history row: back up
                isChecked();
            } else if (1 == itemType && 3 == this.featuresAdapter.getFeatureById(itemId).getFeatureType()) {
                // a group: open it
                this.presenter.setGroup(itemId);
            }
        }
    }

    //**********************************************************************************************
    // StringCallback Implementation
    //**********************************************************************************************

    @Override
    public void onString(final int featureId, final String numericString) {
        if (StringUtils.hasValue(numericString)) {
            if (NumericInputParser.isValid(numericString)) {
                final NumericInputHolder input = NumericInputParser.parse(numericString);

                if (getSelectionStore().isFeatureSelected(featureId)
                        && input.equals(getSelectionStore().getFeatureInput(featureId))) {
                    return;
                }

                this.presenter.setNumericValue(featureId, input);

            } else {
                Bundle args = new Bundle();
                args.putString("_message",
                        ResourceUtils.getStringByName("error_invalid_numeric_input"));
                args.putString("_message_2",
                        ResourceUtils.getStringByName("error_invalid_numeric_input_2"));

                AlertDialogFragment alertDialog = new AlertDialogFragment();
                alertDialog.setArguments(args);
                alertDialog.show(getChildFragmentManager(), "error_dialog");
            }

        } else if (getSelectionStore().isFeatureSelected(featureId)) {
            this.presenter.toggleFeature(featureId);
        }
    }
}
