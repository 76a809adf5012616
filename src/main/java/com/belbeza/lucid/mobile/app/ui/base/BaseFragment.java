package com.belbeza.lucid.mobile.app.ui.base;

import androidx.fragment.app.Fragment;

import app.resources2.App;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import match.session.KeyMatcher;

/**
 * Base fragment of the key screens: access to the open key's database and matcher.
 */
public abstract class BaseFragment extends Fragment {

    public static DatabaseHelper getDatabaseHelper() {
        return App.getInstance().getDatabaseHelper();
    }

    public static KeyMatcher getKeyMatcher() {
        return App.getInstance().getKeyMatcher();
    }
}
