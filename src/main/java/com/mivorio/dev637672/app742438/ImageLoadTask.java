/*
 * ImageCache.get starts the task on a miss; decoding runs on a worker thread and the view update
 * on the main thread.
 */
package com.mivorio.dev637672.app742438;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the ImageCache, then shows it on the view if the
 * view's tag still holds that path.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        ImageCache cache = ImageCache.getInstance(imageView.getContext());
        // The asset opens through the cache's application context, and try-with-resources closes
        // the stream on both paths.
        try (InputStream in = cache.context.getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), BitmapFactory.decodeStream(in));
            // The bitmap is stored before returning, so later requests for the path hit the cache
            // even if no view takes it.
            cache.put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A null result, from an unreadable asset, leaves the view as it is; clearing the tag
        // afterwards marks the view as loaded.
        if (drawable != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
