package com.belbeza.lucid.mobile.app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import app.resources2.App;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import match.session.KeyMatcher;

/**
 * Base activity of the key screens: access to the open key's database and matcher.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    public static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }
}
