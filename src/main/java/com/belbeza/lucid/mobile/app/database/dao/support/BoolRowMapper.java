/*
 * Maps each raw result row to a Boolean taken from its first column only.
 */
package com.belbeza.lucid.mobile.app.database.dao.support;

import com.j256.ormlite.dao.RawRowMapper;

public final class BoolRowMapper implements RawRowMapper<Boolean> {
    public BoolRowMapper() { }

    @Override
    public Boolean mapRow(String[] columnNames, String[] resultColumns) {
        // parseBoolean gives true only for "true" in any case, so "1" or a null column maps to
        // false.
        return Boolean.parseBoolean(resultColumns[0]);
    }
}
