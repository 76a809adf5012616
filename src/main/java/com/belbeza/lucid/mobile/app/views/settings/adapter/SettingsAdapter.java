/*
 * Shows a list of SettingsItem entries in a RecyclerView, choosing a header, action or toggle row
 * from each item's own view type. setItems replaces the list and triggers a full rebind.
 * onCreateViewHolder inflates a layout per type and wires clicks, and onBindViewHolder dispatches
 * to one binder per type. Clickable rows carry the item key and position as view tags, and every
 * click reaches the single ViewClickListener as the bare View.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.callback.ViewClickListener;
import app.util2.ResourceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.settings.items.SettingsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * View types: 0 = header, 1 = action, 2 = action with a formatted hint, 3 = toggle.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SettingsItem> items = new ArrayList<>();

    private final LayoutInflater inflater;
    /**
     * May be null; each click handler checks it first, so clicks made before setListener are
     * dropped.
     */
    private ViewClickListener listener;

    public SettingsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    private void bindActionItem(ActionViewHolder holder, int index) {
        // region contracts
        final SettingsItem item = getItem(index);
        // Each binder re-reads the item and binds nothing if its view type is not the one this
        // binder handles, leaving the holder's previous content in place.
        if (item.getViewType() != 1) { return; }
        // endregion

        holder.container.setTag(ResourceIdsLow.key, item.getKey());
        // The key and position tags let the listener tell from the clicked View alone which entry
        // was tapped; the position tag is renewed on every rebind.
        holder.container.setTag(ResourceIdsLow.id, index);

        holder.nameView.setText(item.getName());
        holder.hintView.setText(item.getHint());
    }

    private void bindActionWithFormat(ActionViewHolder holder, int index) {
        // region contracts
        final SettingsItem item = getItem(index);
        if (item.getViewType() != 2) { return; }
        // endregion

        holder.container.setTag(ResourceIdsLow.key, item.getKey());
        holder.container.setTag(ResourceIdsLow.id, index);

        holder.nameView.setText(item.getName());

        // Only the matching-type entry gets a formatted hint, and its hint must hold one %s. That
        // slot gets the yes string when value is 1 and the no string for 0 or any other value;
        // other keys show the hint unchanged.
        if (item.getKey().equals("key_matching_type")) {
            final String no = ResourceUtils.getString(ResourceIdsHigh.str_no);
            String valueText = no;

            switch (item.getValue()) {
                case 1:
                    valueText = ResourceUtils.getString(ResourceIdsHigh.str_yes);
                    break;
            }

            holder.hintView.setText(String.format(item.getHint(), valueText));
        } else {
            holder.hintView.setText(item.getHint());
        }
    }

    private void bindHeader(HeaderViewHolder holder, int position) {
        // region contracts
        final SettingsItem item = getItem(position);
        if (item.getViewType() != 0) { return; }
        // endregion

        holder.textView.setText(item.getName());
    }

    private void bindToggleItem(ToggleViewHolder holder, int index) {
        // region contracts
        final SettingsItem item = getItem(index);
        if (item.getViewType() != 3) { return; }
        // endregion

        holder.container.setTag(ResourceIdsLow.key, item.getKey());
        holder.container.setTag(ResourceIdsLow.id, index);

        holder.nameView.setText(item.getName());
        holder.hintView.setText(item.getHint());

        // The switch carries only the key tag; the position tag is set on the container alone.
        holder.toggle.setTag(ResourceIdsLow.key, item.getKey());
        // Value 1 means checked; any other value, 0 or 2 for example, leaves the switch off.
        holder.toggle.setChecked(item.getValue() == 1);
    }

    /**
     * Serves both type 1 and type 2, which share one layout and holder and differ only in how they
     * are bound.
     */
    private ActionViewHolder createActionViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(LayoutIds.layoutActionItem, parent, false);
        final ActionViewHolder viewHolder = new ActionViewHolder(view);

        // The click listener is attached once per created holder, not per bind, so recycled rows
        // keep it and only get new tags.
        viewHolder.container.setOnClickListener(clickedView -> onActionClicked(clickedView));

        return viewHolder;
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(LayoutIds.layoutHeaderItem, parent, false);

        return new HeaderViewHolder(view);
    }

    private ToggleViewHolder createToggleViewHolder(ViewGroup parent, int viewType) {
        final View view = this.inflater.inflate(LayoutIds.layoutToggleItem, parent, false);
        final ToggleViewHolder viewHolder = new ToggleViewHolder(view);

        // Row taps and switch taps go through separate handlers but end in the same listener call,
        // so the listener tells them apart by the View it receives.
        viewHolder.container.setOnClickListener(clickedView -> onToggleContainerClicked(clickedView));
        viewHolder.toggle.setOnClickListener(clickedView -> onToggleClicked(clickedView));

        return viewHolder;
    }

    private void onActionClicked(View view) {
        if (listener != null) {
            listener.onViewClicked(view);
        }
    }

    private void onToggleContainerClicked(View view) {
        if (listener != null) {
            listener.onViewClicked(view);
        }
    }

    private void onToggleClicked(View view) {
        if (listener != null) {
            listener.onViewClicked(view);
        }
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing; the binders depend on
     * onBindViewHolder having checked the position through getItemViewType.
     */
    public SettingsItem getItem(int index) {
        if (0 <= index && index < getItemCount()) {
            return this.items.get(index);
        }
        return null;
    }

    /**
     * Matches keys case-insensitively and returns the first hit, or -1 when nothing matches; a
     * null key matches nothing because equalsIgnoreCase(null) is false.
     */
    public int indexOfKey(String key) {
        for (int i = 0; this.items != null && i < this.items.size(); i++) {
            if (this.items.get(i).getKey().equalsIgnoreCase(key)) {
                return i;
            }
        }
        return -1;
    }

    public SettingsItem findItem(String key) {
        for (int i = 0; this.items != null && i < this.items.size(); i++) {
            final SettingsItem item = this.items.get(i);
            if (item.getKey().equalsIgnoreCase(key)) {
                return item;
            }
        }
        return null;
    }

    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen; a null argument throws from addAll.
     */
    public void setItems(List<SettingsItem> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items != null
           ? this.items.size()
           : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 <= position && position < getItemCount()) {
            return this.items.get(position).getViewType();
        }

        // Out-of-range positions throw IllegalArgumentException, unlike getItem, which returns
        // null.
        throw new IllegalArgumentException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast matches the holder that onCreateViewHolder built for the same view type, so
        // the cases here and there must stay in step.
        switch (getItemViewType(position)) {
            case 0:
                bindHeader((HeaderViewHolder) holder, position);
                break;
            case 1:
                bindActionItem((ActionViewHolder) holder, position);
                break;
            case 2:
                bindActionWithFormat((ActionViewHolder) holder, position);
                break;
            case 3:
                bindToggleItem((ToggleViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type throws here, so an item with a type outside 0 to 3 fails as soon as
        // its row is created.
        switch (viewType) {
            case 0:
                return createHeaderViewHolder(parent, viewType);
            case 1:
            case 2:
                return createActionViewHolder(parent, viewType);
            case 3:
                return createToggleViewHolder(parent, viewType);
        }

        throw new IllegalArgumentException();
    }

    /**
     * Holder fields are filled by ButterKnife.bind through the matching _ViewBinding class, and
     * they are package-private so that class can assign them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(ResourceIdsLow.text) TextView textView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {

        @BindView(ResourceIdsLow.container) ViewGroup container;
        @BindView(ResourceIdsLow.text1) TextView nameView;
        @BindView(ResourceIdsLow.text2) TextView hintView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ToggleViewHolder extends RecyclerView.ViewHolder {

        @BindView(ResourceIdsLow.container) ViewGroup container;
        @BindView(ResourceIdsLow.text1) TextView nameView;
        @BindView(ResourceIdsLow.text2) TextView hintView;
        @BindView(ResourceIdsLow.toggle) SwitchCompat toggle;

        public ToggleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
