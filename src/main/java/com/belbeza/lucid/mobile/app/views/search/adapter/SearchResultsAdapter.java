package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ViewClickListener;
import app.gallery.loader.ImageLoader;
import app.resources2.App;
import app.resources2.AppConfig;
import app.resources2.DimenIds;
import app.resources2.FeatureFlags;
import app.resources2.LayoutIds;
import app.resources2.PluralIds;
import app.resources2.ResourceIdsHigh;
import app.resources2.ResourceIdsLow;
import app.data.Indexable;
import app.util2.ItalicTextFormatter;
import app.util2.PathUtil;
import app.util2.ResourceUtils;
import app.util3.CollectionUtils;
import app.util3.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.ui.viewholder.SimpleViewHolder;
import com.belbeza.lucid.mobile.app.views.search.l.MatchedEntity;
import com.belbeza.lucid.mobile.app.views.search.l.SearchResult;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.ItemType;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapts search results data to a RecyclerView.Adapter
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Indexable<MatchedEntity> {
	
	/**
	 * The ViewHolder for the search results header.
	 */
	public class HeaderViewHolder extends RecyclerView.ViewHolder {

		@BindView(ResourceIdsLow.searchTerm)
		TextView searchTerm;

		@BindView(ResourceIdsLow.skippedWords)
		TextView skippedWords;

		@BindView(ResourceIdsLow.resultsCount)
		TextView resultsCount;

		public HeaderViewHolder(final @NonNull View itemView) {
			super(itemView);

			// bind the user interface elements
			ButterKnife.bind(this, itemView);
		}
	}
	
	/**
	 * The ViewHolder for a result item.
	 */
	public class ResultItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(ResourceIdsLow.itemName)
		TextView itemName;

		@BindView(ResourceIdsLow.matchCount)
		TextView matchCount;

		@BindView(ResourceIdsLow.imageLayout)
		ViewGroup imageLayout;

		@BindView(ResourceIdsLow.imageView)
		ImageView imageView;
		
		public ResultItemViewHolder(final @NonNull View itemView) {
			super(itemView);

			// bind the UI elements
			ButterKnife.bind(this, itemView);
		}		
	}
	
	/**
	 * The callback to invoke when a view item is clicked.
	 */
	private ViewClickListener clickListener;
	
	/**
	 * The layout inflater
	 */
	private final LayoutInflater inflater;
	
	/**
	 * The Glide instance used for thumbnail image loading.
	 */
	private final RequestManager glide;
	
	/**
	 * The glide options to use for loading images.
	 */
	private final RequestOptions imageOptions;
	
	/**
	 * The backing data list.
	 */
	@NonNull
	private List<MatchedEntity> results = new ArrayList<>();
	
	/**
	 * The current search term.
	 */
	@Nullable
	private String searchTerm;

	/**
	 * The current skipped words.
	 */
	@Nullable
	private List<String> skippedWords;

	/**
	 * The number of currently visible/loaded items.
	 */
	private int visibleCount = 0;

	/**
	 * Creates new instance.
	 * @param context The context used to inflate the item views.
	 * @param glide The Glide instance used to load thumbnails.
	 */
	public SearchResultsAdapter(@NonNull final Context context,
                                @NonNull final RequestManager glide) {
		
		// the glide provider for image items
		this.glide = glide;
		// Created once here and used for every holder built in onCreateViewHolder.
		this.inflater = LayoutInflater.from(context);
		
		// build the glide request options for thumbnails
		imageOptions = ResourceUtils.getBool(FeatureFlags.cropThumbnails)
				? new RequestOptions().transform(
				new CircleCrop())
				: new RequestOptions().transform(
				new CenterCrop(),
				new RoundedCorners(ResourceUtils.getDimensionPx(DimenIds.thumbnailRadius)));
	}
	
	/**
	 * Fully reset the adapter state.
	 *
	 * @param notifyAdapter If <code>true</code> the adapter is notified of the change.
	 */
	private void reset(final boolean notifyAdapter) {
		// Clearing searchTerm also removes the header row, because hasSearchTerm becomes false.
		searchTerm = null;
		skippedWords = null;
		results.clear();

		visibleCount = 0;

		// update the adapter if needed
		if (notifyAdapter) {
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Clears the search results.
	 */
	public void clear() {
		reset(true);
	}
	
	@Nullable
	@Override
	public MatchedEntity getItem(final int pos) {
		// An out-of-range position returns null instead of throwing.
		return ((pos >= 0) && (pos < results.size()) ? results.get(pos) : null);
	}

	@Override
	public int getCount() {
		return (results != null ? results.size() : 0);
	}


	/**
	 * Sets the callback to invoke when a result is clicked.
	 *
	 * @param clickListener The listener.
	 */
	public void setClickListener(@NonNull final ViewClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * The listener that is invoked when the item is clicked; delegates the clicked view
	 * to the click listener, if any.
	 *
	 * @param view The view that was clicked.
	 */
	private void onItemClicked(@NonNull final View view) {
		if (clickListener != null) {
			clickListener.onViewClicked(view);
		}
	}
	
	/**
	 * Updates the search results.
	 * 
	 * @param results The results.
	 */
	private void setResults(@NonNull final List<MatchedEntity> results) {
		this.results.clear();
		this.results.addAll(results);
		
		// update the visible results count and then refresh the adapter
		int resultsCount = getCount();
		// The first page is min(PAGE_SIZE, count): 120 results show 50, and 30 results show 30.
		visibleCount = (PAGE_SIZE < resultsCount ? PAGE_SIZE : resultsCount);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Updates the listing to show another page of results.
	 */
	public void loadMore() {
		int totalCount = getCount();
		// Grows by one page, capped at the total: with 120 results, 50 becomes 100, then 120.
		visibleCount = (visibleCount + PAGE_SIZE < totalCount ? visibleCount + PAGE_SIZE
							: totalCount);
		notifyDataSetChanged();
	}
	
	/**
	 * Updates the search results using the specified result.
	 * 
	 * @param results The results.
	 */
	public void showResults(@NonNull final SearchResult results) {
		// The term and skipped words are set before setResults, whose notifyDataSetChanged rebinds
		// the header that reads them.
		this.searchTerm = results.getQuery();
		this.skippedWords = results.getWords();
		setResults(results.getEntities());
	}
	
	/**
	 * Retrieves the entity specified by the given index.
	 * 
	 * @param id The entity id.
	 * @return The entity.
	 */
	@Nullable
	private Entity getEntity(final int id) {
		try {
			return getDatabase().getEntityDao().getEntity(id);
		} catch (SQLException e) {
			Timber.e(e, "exception: %s", e.getMessage());
			// On a database error, a placeholder named "entity:<id>" is returned so the row can
			// still be bound.
			return new Entity("entity:" + id);
		}
	}	

	@NonNull
	private DatabaseHelper getDatabase() {
	    return App.getInstance().getDatabaseHelper();
	}

	@Override
	public int getItemCount() {
		// Row layout: a header if there is a search term, then visibleCount results, then one
		// load-more row while results remain hidden. Example: 120 results with a term and 50
		// visible gives 1 + 50 + 1 = 52.
		int totalCount = getCount();
		int headerCount = (hasSearchTerm() ? 1 : 0);
		
		// if we have results we must account for showing the header,
		// result items and optional load item
		int count = headerCount;
		if (totalCount > 0) {
			// The extra 1 is the load-more row; it only appears while some results are hidden.
			if (visibleCount < totalCount) {
				count += visibleCount+1;
			} else {
				count += totalCount;
			}
		}
		
		return count;
	}
	
	/**
	 * Returns <code>true</code> if a search term is available.
	 * 
	 * @return <code>true</code> if a search term is available.
	 */
	private boolean hasSearchTerm() {
		return (StringUtils.isNotEmpty(searchTerm));
	}

	@Override
	public int getItemViewType(final int position) {
		
		int totalCount = getCount();
		boolean hasSearchTerm = hasSearchTerm();

		// account for a header when asking for item position; so that
		// an index of 0 is the header when there is a search term
		int viewType;
		// The header is only at position 0, and only when the term is non-empty.
		if (position == 0 && hasSearchTerm) {
			viewType = ResultsViewType.HEADER;
		} else {
			
			// item is a result or load count view
			int itemType = ResultsViewType.RESULT_ITEM;

			// Example: with a header, 120 results and 50 visible, position 51 maps to index 50,
			// which is the load-more row.
			int index = (hasSearchTerm ? position - 1 : position);

			// if the index of the item is greater than the number of results
			// available this is an error, we cannot return load more as the 
			// view type, that type has an index smaller than the total results
			if (index >= totalCount) {
				// The load-more row always has an index below totalCount, so any index at or past
				// it is outside getItemCount.
				throw new IllegalArgumentException();
			} else {
				
				// items beyond the visible count show the load more item
				if (index < visibleCount) {
					itemType = ResultsViewType.RESULT_ITEM;
				} else {
					itemType = ResultsViewType.LOAD_MORE_ITEM;
				}
			}

			viewType = itemType;
		}
		
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
											   final int viewType) {
		RecyclerView.ViewHolder holder;

		switch (viewType) {
		case ResultsViewType.HEADER:
			holder = createHeaderViewHolder(parent,
									LayoutIds.searchResultsHeader);
			break;
			
		case ResultsViewType.RESULT_ITEM:
			holder = createResultItemViewHolder(parent,
										LayoutIds.searchResultsItem);
			break;
			
		case ResultsViewType.TOP_MATCH_ITEM:
			{
				// the top match item has no click handling
				View itemView = inflater.inflate(LayoutIds.searchResultsTopMatch, parent, false);
				
				// bind it and return
				holder = new SimpleViewHolder(itemView);
			}
			break;

		case ResultsViewType.LOAD_MORE_ITEM:
			holder = createLoadMoreViewHolder(parent,
								LayoutIds.searchResultsLoadMore);
			break;
			
		default:
			// Only the types listed above have layouts; any other value throws.
			throw new IllegalArgumentException();
		}
		
		return holder;
	}

	/**
	 * The view type is worked out again from position, so each cast below holds only while it
	 * matches what onCreateViewHolder built.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
							   final int position) {
		
		// delegate to the appropriate binding function based on the view type
		switch (getItemViewType(position)) {
		case ResultsViewType.HEADER:
			bindHeaderViewHolder(
					(HeaderViewHolder)holder,
					position);
			break;

		case ResultsViewType.RESULT_ITEM:
			bindResultItemViewHolder(
					(ResultItemViewHolder)holder,
					position);
			break;

		case ResultsViewType.TOP_MATCH_ITEM:
			// nothing to bind
			break;

		case ResultsViewType.LOAD_MORE_ITEM:
			// do nothing
			break;
		}
	}
	
	/**
	 * Binds the search results header using the given holder.
	 * 
	 * @param holder The holder.
	 * @param position The position of the header.
	 */
	private void bindHeaderViewHolder(@NonNull final HeaderViewHolder holder,
									   final int position) {
		Timber.d("bindHeaderViewHolder: %d", position);
		
		holder.searchTerm.setText(ResourceUtils.getStringFormatted(
				ResourceIdsHigh.searchTermFormat, searchTerm));

		// format the skipped words (if any)
		if (CollectionUtils.isNotEmpty(skippedWords)) {
			// Example: "the, a" shown in the skipped-words format.
			String skippedWordsStr = TextUtils.join(", ", skippedWords);
			holder.skippedWords.setText(
						ResourceUtils.getStringFormatted(
									ResourceIdsHigh.skippedWordsFormat, skippedWordsStr));
			holder.skippedWords.setVisibility(View.VISIBLE);
		} else {
			holder.skippedWords.setVisibility(View.GONE);
		}
		
		// The total number of results, not just the visible page.
		int totalResults = getCount();
		String resultsText = ResourceUtils.getQuantityText(
										PluralIds.searchResultsCount,
										totalResults,
										totalResults);
		holder.resultsCount.setText(resultsText);
	}
	
	/**
	 * Binds the result item result item using the given holder.
	 * 
	 * @param holder The holder.
	 * @param position The position of the result item.
	 */
	private void bindResultItemViewHolder(@NonNull final ResultItemViewHolder holder,
										   final int position) {
		Timber.d("bindResultItemViewHolder: %d", position);
		
		// get the result item; note that when a search term exists the adapter position
		// maps to the result position by subtracting 1 when a header exists
		boolean hasSearchTerm = hasSearchTerm();
		// Same position-to-index mapping as getItemViewType.
		int resultIndex = (hasSearchTerm ? position - 1 : position);
		MatchedEntity result = getItem(resultIndex);
		
		// get the entity for the match
		Entity entity = getEntity(result.getEntityId());

		// use the tag of the views to store the entity id and the item type
		holder.itemView.setTag(ResourceIdsLow.entityIdTag, result.getEntityId());
		// The click callback receives only the view, so the entity id and item type travel as tags
		// on it.
		holder.itemView.setTag(ResourceIdsLow.itemTypeTag, ItemType.ENTITY);
		
		// display the entity's name
		String prefix = String.format("%d. ", resultIndex+1);
		// format the entity name if name formatting is enabled
		if (AppConfig.isHtmlEnabled()) {
			Spanned spanned = ItalicTextFormatter.getSpanned(entity.getName());
			holder.itemName.setText(TextUtils.concat(prefix, spanned));
		} else {
			holder.itemName.setText(prefix.concat(entity.getName()));
		}
		
		// display the matched words for the entity
		StringBuilder words = new StringBuilder();
		for (androidx.core.util.Pair<String, Integer> wordMatch : result.getMatches()) {
			if (words.length() > 0) {
				words.append(", ");
			}
			
			words.append(wordMatch.first);
			// Example: "cat (3), category (1)".
			words.append(String.format(" (%d)",
											wordMatch.second));
		}
		
		String matchedText = ResourceUtils.getQuantityText(
											PluralIds.searchMatchCount,
											result.getCount(),
											result.getCount());

		// The matched-word list is appended after the count text, following "; ".
		holder.matchCount.setText(
				String.format(matchedText.concat("; %s"), words.toString()));

		// load the image and hide thumbnail layout if there is no image
		boolean hasImage = entity.getHasThumbnail();
		// Clearing the image when there is no thumbnail stops a recycled holder from showing the
		// previous entity's image.
		if (entity.getHasThumbnail()) {
			String thumbnailUrl = PathUtil.getThumbPath(entity.getThumbnailPath());
			ImageLoader.loadUrlImage(glide, holder.imageView, thumbnailUrl, imageOptions);
		} else {
			ImageLoader.clear(glide, holder.imageView);
		}
		holder.imageLayout.setVisibility(
							(hasImage ? View.VISIBLE : View.GONE));
	}

	/**
	 * Creates a header view holder.
	 * 
	 * @param parent The parent.
	 * @param viewResId The view resource id.
	 * @return The view holder.
	 */
	private HeaderViewHolder createHeaderViewHolder(@NonNull final ViewGroup parent,
												  @LayoutRes final int viewResId) {
		View view = inflater.inflate(viewResId, parent, false);
		return new HeaderViewHolder(view);
	}
	
	/**
	 * Creates a result item view holder.
	 * 
	 * @param parent The parent.
	 * @param viewResId The view resource id.
	 * @return The view holder.
	 */
	private ResultItemViewHolder createResultItemViewHolder(@NonNull final ViewGroup parent,
														   @LayoutRes final int viewResId) {
		// The click handler is attached once per holder at creation, not on every bind.
		View view = inflater.inflate(viewResId, parent, false);
		ResultItemViewHolder holder = new ResultItemViewHolder(view);
		
		// hook up the click handler
		holder.itemView.setOnClickListener(clickedView -> onItemClicked(clickedView));
		
		return holder;
	}

	/**
	 * Creates a view-holder for the load more item that is shown when 
	 * more entities can be loaded.
	 * 
	 * @param parent The parent.
	 * @param viewResId The view resource id.
	 * @return The view holder.
	 */
	private SimpleViewHolder createLoadMoreViewHolder(@NonNull final ViewGroup parent,
																@LayoutRes final int viewResId) {
		View view = inflater.inflate(viewResId, parent, false);

		// Clicks here go to the same listener as result rows, but no entity tags are set on this
		// view.
		SimpleViewHolder holder = new SimpleViewHolder(view);

		// and hook up the click handler
		holder.itemView.setOnClickListener(clickedView -> onItemClicked(clickedView));

		return holder;
	}

	/**
	 * The number results items to load on each "page" up to the maximum number of results.
	 */
	private static final int PAGE_SIZE = 50;

	/**
	 * The view types of the adapter items.
	 */
	private static final class ResultsViewType {
		/**
		 * These values are what getItemViewType returns and what onCreateViewHolder switches on;
		 * both must use the same set.
		 */
		static final int HEADER = 0;
		static final int TOP_MATCH_ITEM = 1;
		static final int RESULT_ITEM = 2;
		static final int LOAD_MORE_ITEM = 3;
	}
}
