package com.belbeza.lucid.mobile.app.glide;

import android.content.Context;

import c.b.a.c_2;
import c.b.a.d_2;
import c.b.a.h_2;
import c.b.a.o.b_2;

import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.p.g_2;
import com.belbeza.lucid.mobile.app.expansion.ExpansionFile;
import com.belbeza.lucid.mobile.app.expansion.ExpansionModelLoader;

import e.v;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class AppGlideModule implements b_2 {

    @Override
    public void a(Context context, d_2 builder) {
        // do nothing
    }

    @Override
    public void b(Context context, c_2 glide, h_2 registry) {
        v.b_2 builder = new v.b_2();
        builder.c(30, TimeUnit.SECONDS);
        builder.d(30, TimeUnit.SECONDS);
        builder.b(15, TimeUnit.SECONDS);

        // provide OkHttpClient
        registry.r(g_2.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.a()));

        // provide ExpansionFile support
        registry.r(ExpansionFile.class, InputStream.class, new ExpansionModelLoader.Factory());
    }
}
