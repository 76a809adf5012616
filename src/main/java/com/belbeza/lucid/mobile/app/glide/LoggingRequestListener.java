/*
 * Logs the outcome of each Glide request through Timber under a tag built at construction. A
 * success is logged at debug level with the model and data source, and a failure at error level
 * with the model and exception.
 */
package com.belbeza.lucid.mobile.app.glide;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LoggingRequestListener<T> implements RequestListener<T> {
    private final String tag;

    public LoggingRequestListener() {
        this("unknown");
    }

    public LoggingRequestListener(String prefix) {
        // The tag is the given prefix with .Glide appended, so the no-argument constructor logs
        // under unknown.Glide.
        tag = prefix.concat(".Glide");
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target,
                     DataSource dataSource,
                     boolean isFirstResource) {
        timber.log.Timber.tag(tag).d("onResourceReady: %s, dataSource: %s", model, dataSource);
        // Returning false lets Glide go on to update the target as usual, so this listener only
        // observes.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException ex, Object model, Target<T> target, boolean isFirstResource) {
        timber.log.Timber.tag(tag).e(ex, "onLoadFailed: %s, errorMessage: %s", model, ex.getMessage());
        return false;
    }
}
