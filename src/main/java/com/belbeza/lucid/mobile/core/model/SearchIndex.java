package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDaoImpl;

/**
 * Model class for a search index.
 *
 */
@DatabaseTable(daoClass = SearchIndexDaoImpl.class, tableName = "search_index")
public class SearchIndex extends BaseModel {

    /**
     * The name of the Matches field.
     */
    public static final String MATCHES_FIELD = "matches";

    /**
     * The name of the Stem field.
     */
    public static final String STEM_FIELD = "stem";

    /**
     * The name of the Word field.
     */
    public static final String WORD_FIELD = "word";

    /**
     * The matches of the search term.
     */
    @DatabaseField(columnName = MATCHES_FIELD)
    private String matches;

    /**
     * The stem of the search term.
     */
    @DatabaseField(columnName = STEM_FIELD)
    private String stem;

    /**
     * The search term.
     */
    @DatabaseField(columnName = WORD_FIELD)
    private String word;

    /**
     * Returns the matches of the search term.
     *
     * @return the matches of the search term
     */
    public String getMatches()
    {
        // Stored and returned as one raw string, with no parsing in this class.
        return matches;
    }

    /**
     * Returns the stem of the search term.
     *
     * @return the stem of the search term
     */
    public String getStem()
    {
        return stem;
    }

    /**
     * Returns the search term.
     *
     * @return the search term
     */
    public String getWord()
    {
        return word;
    }


    /**
     * Returns true if the term has a stem.
     *
     * @return true if the term has a stem
     */
    public boolean hasStem() {
        // A stem made only of whitespace counts as no stem, e.g. "  " gives false, and so does
        // null.
        return this.stem != null && this.stem.trim().length() > 0;
    }


    /**
     * Sets the matches of the search term.
     *
     * @param matches the matches of the search term
     */
    public void setMatches(String matches)
    {
        this.matches = matches;
    }


    /**
     * Sets the stem of the term.
     *
     * @param stem the stem of the term
     */
    public void setStem(String stem)
    {
        // Not trimmed when set; hasStem trims only for its check.
        this.stem = stem;
    }


    /**
     * Sets the search term.
     *
     * @param word the search term
     */
    public void setWord(String word)
    {
        this.word = word;
    }

    /**
     * Returns a basic descriptive string of the object.
     */
    @Override
    public String toString() {
        String id = "id=" + this.getId();
        String word = ",word=" + this.getWord();
        String stem = ",stem=" + this.getStem();
        String matches = ",matches=" + this.getMatches();

        // Fields that are not set print as "null".
        return "SearchIndex[" + id + word + stem + matches + "]";
    }

}
