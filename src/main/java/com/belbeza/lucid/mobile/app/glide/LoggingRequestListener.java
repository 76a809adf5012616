package com.belbeza.lucid.mobile.app.glide;

import c.b.a.q.d_2;
import c.b.a.q.i.h_2;

import com.bumptech.glide.load.o.p;

public class LoggingRequestListener<T> implements d_2<T> {

    public LoggingRequestListener() {
        this("unknown");
    }

    public LoggingRequestListener(String prefix) {
        prefix.concat(".Glide");
    }

    @Override
    public boolean a(T resource, Object model, h_2<T> target,
                     com.bumptech.glide.load.a_2 dataSource,
                     boolean isFirstResource) {
        timber.log.Timber.d("onResourceReady: %s, dataSource: %s", model, dataSource);
        return false;
    }

    @Override
    public boolean b(p ex, Object model, h_2<T> target, boolean isFirstResource) {
        timber.log.Timber.e(ex, "onLoadFailed: %s, errorMessage: %s", model, ex.getMessage());
        return false;
    }
}
