/*
 * Configures Glide when the module is loaded. applyOptions leaves the defaults alone, and
 * registerComponents replaces two loaders that produce InputStreams: one fetches GlideUrl models
 * through OkHttp, and the other reads ExpansionFile models through ExpansionModelLoader.
 */
package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.belbeza.lucid.mobile.app.expansion.ExpansionFile;
import com.belbeza.lucid.mobile.app.expansion.ExpansionModelLoader;

import okhttp3.OkHttpClient;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class AppGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // do nothing
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // These timeouts apply to every Glide network fetch: 15 seconds to connect and 30 seconds
        // for each read or write.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);

        // provide OkHttpClient
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));

        // provide ExpansionFile support
        registry.replace(ExpansionFile.class, InputStream.class, new ExpansionModelLoader.Factory());
    }
}
