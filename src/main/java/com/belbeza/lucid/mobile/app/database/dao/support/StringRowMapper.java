/*
 * Maps each raw result row to the text of its first column, returned unchanged, so a null column
 * stays null.
 */
package com.belbeza.lucid.mobile.app.database.dao.support;

import com.j256.ormlite.dao.RawRowMapper;

public final class StringRowMapper implements RawRowMapper<String> {
    public StringRowMapper() { }

    @Override
    public String mapRow(String[] columnNames, String[] resultColumns) {
        return resultColumns[0];
    }
}
