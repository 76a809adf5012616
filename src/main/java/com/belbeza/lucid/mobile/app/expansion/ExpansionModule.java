/*
 * Registers the expansion loader factory with Glide at startup and leaves builder options at their
 * defaults.
 */
package com.belbeza.lucid.mobile.app.expansion;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

public class ExpansionModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) { }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops any loaders already registered for ExpansionFile to InputStream, so this
        // factory's loader is the only one for that pair.
        registry.replace(ExpansionFile.class, InputStream.class, new ExpansionModelLoader.Factory());
    }
}
