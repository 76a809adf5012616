/*
 * Lets Glide load data from expansion files: for each ExpansionFile model the loader builds a
 * fetcher that opens an input stream for the model's path and hands it to Glide. The Factory
 * creates loaders for Glide's registry, each loader accepts every model, and the fetcher keeps the
 * stream it opened so cleanup can close it once Glide has read the data.
 */
package com.belbeza.lucid.mobile.app.expansion;

import app.util2.ExpansionFileHelper;
import app.util3.IOUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;

public class ExpansionModelLoader implements ModelLoader<ExpansionFile, InputStream> {
    @Override
    public LoadData<InputStream> buildLoadData(ExpansionFile model, int width, int height, Options options) {
        // The cache key wraps the model itself, so models that compare equal share Glide cache
        // entries.
        return new LoadData<InputStream>(new ObjectKey(model), new ExpansionFetcher(model));
    }

    @Override
    public boolean handles(ExpansionFile model) {
        // Accepts every ExpansionFile model without inspecting it.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<ExpansionFile, InputStream> {
        public Factory() { }

        @Override
        public ModelLoader<ExpansionFile, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ExpansionModelLoader();
        }

        @Override
        public void teardown() { }
    }

    private static class ExpansionFetcher implements DataFetcher<InputStream> {
        private final String path;
        private InputStream stream;

        public ExpansionFetcher(ExpansionFile model) {
            // Only the path is kept, read once when the fetcher is created.
            this.path = model.getPath();
        }

        @Override
        public void cleanup() {
            IOUtils.closeQuietly(this.stream);
        }

        /**
         * Nothing is cancelled; an open already in progress runs to completion.
         */
        @Override
        public void cancel() { }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the bytes came from on-device storage, which its disk cache
            // strategy takes into account.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                // The stream is stored before the callback so cleanup can close it after Glide
                // finishes reading.
                this.stream = ExpansionFileHelper.openExpansionStream(this.path);
                callback.onDataReady(this.stream);
            } catch (IOException e) {
                // A failure to open goes to the callback instead of being thrown.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }
    }
}
