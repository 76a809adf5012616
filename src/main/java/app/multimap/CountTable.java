package app.multimap;

import java.util.List;

/**
 * A table to use in counting the number of times a value appears in a collection, uses a two part key.
 */
public interface CountTable<ROW, COL> {

    /**
     * increment the count for the row / column by 1.
     *
     * @return The incremented value
     */
    public int increment(ROW row, COL col);

    /**
     * Returns the count associated to the row / column, will return 0 if none has been set.
     *
     * @return The value set
     */
    public int count(ROW row, COL col);

    /**
     * Get a list of columns sorted by their count, ascending or descending depending on mode.
     */
    public List<COL> sortedColumns(ROW row, boolean asc);

    /**
     * Clears all data from the table.
     */
    public void clear();

    /**
     * To determine if the row exists in the table.
     *
     * @return True if the row exists
     */
    public boolean containsRow(ROW row);

    /**
     * Get a list of all rows.
     */
    public List<ROW> rows();

    /**
     * Sets the value for the row / column.
     */
    public void set(ROW row, COL col, int count);

    /**
     * Decrement the row / column by 1.
     *
     * @return The decremented value, won't go below 0.
     */
    public int decrement(ROW row, COL col);

    /**
     * Add the given amount to the count and return the new total count.
     *
     * @return The new count total
     */
    public int add(ROW row, COL col, int i);

    /**
     * Return the number of records for the table for the row.
     */
    public int rowSize(ROW row);

}
