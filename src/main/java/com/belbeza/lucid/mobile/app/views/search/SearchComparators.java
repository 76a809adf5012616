package com.belbeza.lucid.mobile.app.views.search;

import androidx.annotation.NonNull;

import app.util3.StringUtils;

import com.belbeza.lucid.mobile.app.views.search.l.EntityMatch;
import com.belbeza.lucid.mobile.app.views.search.l.MatchedEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collection of static methods that return classes that implement {@link java.util.Comparator}.
 */
public class SearchComparators {

	/**
	 * Basic comparison of {@link MatchedEntity} objects using the entity id.
	 * 
	 * @param e1 The first entity.
	 * @param e2 The second entity.
	 * @return The comparison result.
	 */
	private static int compareByEntityId(final @NonNull MatchedEntity e1, final @NonNull MatchedEntity e2) {
		// Comparing boxed values instead of subtracting keeps the result correct for ids of any
		// size and sign.
		return Integer.valueOf(e1.getEntityId()).compareTo(Integer.valueOf(e2.getEntityId()));
	}

	/**
	 * Basic comparison of {@link MatchedEntity} objects using the match count (descending
	 * so higher = less than).
	 * 
	 * @param e1 The first entity.
	 * @param e2 The second entity.
	 * @return The comparison result.
	 */
	private static int compareByMatchCountDesc(final @NonNull MatchedEntity e1, final @NonNull MatchedEntity e2) {
		// The arguments are swapped so that a higher count sorts first: counts 5 and 3 give -1,
		// putting the entity with 5 ahead.
		return Integer.valueOf(e2.getCount()).compareTo(Integer.valueOf(e1.getCount()));		
	}

	/**
	 * Basic comparison of {@link MatchedEntity} objects using the term count (descending
	 * so higher = less than).
	 * 
	 * @param e1 The first entity.
	 * @param e2 The second entity.
	 * @return The comparison result.
	 */
	private static int compareByTermCountDesc(final @NonNull MatchedEntity e1, final @NonNull MatchedEntity e2) {
		// Swapped like the match-count comparison, but this orders by getMatchedCount rather than
		// getCount.
		return Integer.valueOf(e2.getMatchedCount()).compareTo(Integer.valueOf(e1.getMatchedCount()));	
	}
	
	/**
	 * Returns a comparator for {@link MatchedEntity} objects that orders by entity id.
	 * 
	 * @return The entity id comparator.
	 */
	public static Comparator<MatchedEntity> byEntityId() {
		return new Comparator<MatchedEntity>() {

			@Override
			public int compare(final MatchedEntity e1,
							   final MatchedEntity e2) {
				return compareByEntityId(e1, e2);
			}
		};
	}
	
	/**
	 * Parses out the entity matches strings in the matches string.
	 * 
	 * @param matches The encoded matches.
	 * @return The parsed matched.
	 */
	public static List<EntityMatch> parseMatches(@NonNull final String matches) {

		List<EntityMatch> matched = new ArrayList<>();

		// A null or empty string yields an empty list.
		if (StringUtils.isNotEmpty(matches)) {
			// The input is space-separated pairs "id count id count ...": "12 3 40 1" gives (12,
			// 3) and (40, 1). An odd token count throws ArrayIndexOutOfBoundsException, and a
			// non-numeric token throws NumberFormatException.
			String[] parts = matches.split(" ");
	
			// 2 items per match
			for (int i = 0; i < parts.length; i += 2) {
				int entityId = Integer.valueOf(parts[i]);
				int count = Integer.valueOf(parts[i+1]);
	
				matched.add(new EntityMatch(entityId, count));
			}
		}

		return matched;
	}
	
	/**
	 * Converts the text to a pattern that should be used with a SQL LIKE statement.
	 * 
	 * @param text The text.
	 * @return The text converted to a like pattern.
	 */
	public static String toLikePattern(@NonNull final String text) {
		// turn the word into a LIKE phrase ending with the % character
		String likePhrase = text.toLowerCase().trim();
		// Exactly one trailing % is ensured, so " Cat" becomes "cat%" and "cat%" stays as it is.
		// The result matches by prefix.
		if (!likePhrase.endsWith("%")) {
			likePhrase = likePhrase.concat("%");
		}

		return likePhrase;
	}

	/**
	 * Returns a comparator that orders words starting with '-' after the other words.
	 *
	 * @return The comparator.
	 */
	public static Comparator<String> negatedWordsLast() {
		return new Comparator<String>() {
			@Override
			public int compare(final String a, final String b) {
				// Only a leading '-' matters and all other pairs compare equal. Because
				// Arrays.sort on objects is stable, words keep their original order within each
				// group.
				if (a.startsWith("-")) {
					return b.startsWith("-") ? 0 : 1;
				} else if (b.startsWith("-")) {
					return -1;
				} else {
					return 0;
				}
			}
		};
	}

	/**
	 * Returns a comparator that orders by term count, then by match count (both descending),
	 * then by entity id.
	 *
	 * @return The default comparator.
	 */
	public static Comparator<MatchedEntity> defaultOrder() {
		return new Comparator<MatchedEntity>() {

			@Override
			public int compare(final MatchedEntity e1,
					final MatchedEntity e2) {

				// Ties fall through to the next key. Ending with entity id gives distinct entities
				// a fixed order.
				int result = compareByTermCountDesc(e1, e2);
				if (result == 0) {					
					result = compareByMatchCountDesc(e1, e2);
					if (result == 0) {					
						result = compareByEntityId(e1, e2);
					}
				}
				return result;
			}
		};
	}
}
