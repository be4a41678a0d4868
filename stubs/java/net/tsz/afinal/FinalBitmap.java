package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for afinal's FinalBitmap (not served): loads images into views through Picasso and
 * hands each result to the Displayer. One instance per process; call on the main thread.
 */
public class FinalBitmap {

    private static final long DISK_CACHE_SIZE = 50L * 1024 * 1024;
    private static FinalBitmap sInstance;

    private final Context context;
    private final Map<View, Target> targets = new WeakHashMap<View, Target>();
    private Displayer displayer = new SimpleDisplayer();
    private String diskCachePath;
    private Picasso picasso;
    private LruCache memoryCache;
    private Cache diskCache;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FinalBitmap create(Context context) {
        if (sInstance == null) {
            sInstance = new FinalBitmap(context);
        }
        return sInstance;
    }

    /** Takes effect for loads started before the first display. */
    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configDisplayer(Displayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public void display(View imageView, String uri) {
        display(imageView, uri, null);
    }

    /** Shows loadingBitmap (if any) until the image at uri is loaded; an empty uri does nothing. */
    public void display(View imageView, String uri, Bitmap loadingBitmap) {
        if (imageView == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Picasso p = picasso();
        Target old = targets.get(imageView);
        if (old != null) {
            p.cancelRequest(old);
        }
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setLoadingBitmap(loadingBitmap);
        Target target = new ViewTarget(imageView, config);
        targets.put(imageView, target);
        p.load(uri).into(target);
    }

    /** Empties the memory cache and the disk cache. */
    public void clearCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
        // Only a disk cache made from a configured path is emptied here, so without
        // configDiskCachePath anything Picasso's own downloader kept on disk stays; afinal's
        // FinalBitmap clears its disk cache along with the memory cache.
        if (diskCache != null) {
            try {
                diskCache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized Picasso picasso() {
        if (picasso == null) {
            memoryCache = new LruCache(context);
            Picasso.Builder builder = new Picasso.Builder(context).memoryCache(memoryCache);
            if (diskCachePath != null) {
                OkHttpClient client = new OkHttpClient();
                diskCache = new Cache(new File(diskCachePath), DISK_CACHE_SIZE);
                client.setCache(diskCache);
                builder.downloader(new OkHttpDownloader(client));
            }
            picasso = builder.build();
        }
        return picasso;
    }

    private class ViewTarget implements Target {
        private final WeakReference<View> view;
        private final BitmapDisplayConfig config;

        ViewTarget(View view, BitmapDisplayConfig config) {
            this.view = new WeakReference<View>(view);
            this.config = config;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            View v = view.get();
            if (v != null) {
                targets.remove(v);
                displayer.loadCompletedisplay(v, bitmap, config);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            View v = view.get();
            if (v != null) {
                targets.remove(v);
                // The view always gets a null bitmap on failure in this stub, whereas afinal
                // passes loadFailDisplay the load-fail bitmap from the display config.
                displayer.loadFailDisplay(v, null);
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            View v = view.get();
            if (v != null && config.getLoadingBitmap() != null) {
                new SimpleDisplayer().loadCompletedisplay(v, config.getLoadingBitmap(), config);
            }
        }
    }
}
