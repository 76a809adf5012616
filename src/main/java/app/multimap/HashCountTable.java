/*
 * Counts integer tallies keyed by a row and a column, held in a hash map from row to a hash map
 * from column to count. Every write goes through set, which creates a row's inner map on first
 * use; add, increment, subtract and decrement read the current value with count and write the new
 * one back, so a cell never written reads as 0.
 */
package app.multimap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HashCountTable<ROW, COL> implements CountTable<ROW, COL> {

    /**
     * A row appears here only once some cell in it has been written, even with 0, which is what
     * containsRow, rows and rowSize report.
     */
    private Map<ROW, Map<COL, Integer>> countMap = new HashMap<>();

    @Override
    public int increment(ROW row, COL col) {
        return add(row, col, 1);
    }

    @Override
    public int count(ROW row, COL col) {
        if (!countMap.containsKey(row)) {
            return 0;
        }
        Map<COL, Integer> colsMap = countMap.get(row);
        if (colsMap == null || !colsMap.containsKey(col)) {
            return 0;
        }
        return colsMap.get(col);
    }

    /**
     * Sorts a copy of the row's columns, calling count for each pair compared; swapping the
     * operands gives descending order. For counts a=3 and b=1, ascending gives [b, a] and
     * descending [a, b]. An unknown row gives an empty immutable list.
     */
    @Override
    public List<COL> sortedColumns(final ROW row, final boolean ascending) {
        Map<COL, Integer> colMap = countMap.get(row);
        if (colMap == null) {
            return Collections.emptyList();
        }
        final List<COL> list = new ArrayList<>(colMap.keySet());
        Collections.sort(list, new Comparator<COL>() {

            @Override
            public int compare(COL colA, COL colB) {
                if (ascending) {
                    return Integer.valueOf(count(row, colA)).compareTo(count(row, colB));
                } else {
                    return Integer.valueOf(count(row, colB)).compareTo(count(row, colA));
                }
            }

        });
        return list;
    }

    @Override
    public void clear() {
        List<ROW> rows = new ArrayList<>(countMap.keySet());
        for (ROW row : rows) {
            countMap.get(row).clear();
        }
        countMap.clear();
    }

    @Override
    public boolean containsRow(ROW row) {
        return countMap.containsKey(row);
    }

    @Override
    public List<ROW> rows() {
        return new ArrayList<>(countMap.keySet());
    }

    @Override
    public void set(ROW row, COL col, int count) {
        Map<COL, Integer> colMap = countMap.get(row);
        if (colMap == null) {
            colMap = new HashMap<>();
            countMap.put(row, colMap);
        }
        colMap.put(col, count);
    }

    @Override
    public int decrement(ROW row, COL col) {
        return subtract(row, col, 1);
    }

    @Override
    public int add(ROW row, COL col, int i) {
        int count = count(row, col) + i;
        set(row, col, count);
        return count;
    }

    @Override
    public int rowSize(ROW row) {
        if (countMap.containsKey(row)) {
            return countMap.get(row).size();
        }
        return 0;
    }

    /**
     * Clamps at zero, so a count of 1 minus 3 is stored as 0. The cell is written even when it was
     * absent, so decrementing an unseen column adds it to rowSize.
     */
    public int subtract(ROW row, COL col, int i) {
        int count = count(row, col) - i;
        if (count < 0) {
            count = 0;
        }
        set(row, col, count);
        return count;
    }
}
