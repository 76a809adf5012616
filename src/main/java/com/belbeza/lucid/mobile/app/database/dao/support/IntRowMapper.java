/*
 * Maps each raw result row to an Integer parsed from its first column, ignoring the rest.
 */
package com.belbeza.lucid.mobile.app.database.dao.support;

import com.j256.ormlite.dao.RawRowMapper;

public final class IntRowMapper implements RawRowMapper<Integer> {
    public IntRowMapper() { }

    @Override
    public Integer mapRow(String[] columnNames, String[] resultColumns) {
        // A null or non-numeric value such as "1.5" throws NumberFormatException.
        return Integer.parseInt(resultColumns[0]);
    }
}
