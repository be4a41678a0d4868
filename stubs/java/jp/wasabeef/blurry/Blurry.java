package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import image.blur.FastBlur;

/**
 * Stand-in for Blurry 2.x (jp.wasabeef.blurry): blurs a bitmap, or a snapshot of a view, shrunk
 * by the sampling factor first. The blur itself is the FastBlur stand-in's.
 */
public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        private final Context context;
        private int radius = 25;
        private int sampling = 1;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public ImageComposer capture(View view) {
            return new ImageComposer(view, this);
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(bitmap, this);
        }

        Bitmap blur(Bitmap source) {
            int w = Math.max(1, source.getWidth() / sampling);
            int h = Math.max(1, source.getHeight() / sampling);
            Bitmap scaled = Bitmap.createScaledBitmap(source, w, h, true);
            return FastBlur.doBlurJniArray(scaled, radius, scaled != source);
        }
    }

    /**
     * Only getAsync is offered here, whereas Blurry's ImageComposer also has into(ImageView).
     */
    public static class ImageComposer {

        public interface ImageComposerListener {
            void onImageReady(Bitmap bitmap);
        }

        private final View view;
        private final Composer composer;

        ImageComposer(View view, Composer composer) {
            this.view = view;
            this.composer = composer;
        }

        /**
         * Draws the view now and blurs it on a background thread; the listener runs on the main
         * thread. A view without a size gives nothing.
         */
        public void getAsync(final ImageComposerListener listener) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            final Bitmap snapshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(snapshot));
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap blurred = composer.blur(snapshot);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onImageReady(blurred);
                        }
                    });
                }
            }, "Blurry").start();
        }
    }

    public static class BitmapComposer {
        private final Bitmap bitmap;
        private final Composer composer;

        BitmapComposer(Bitmap bitmap, Composer composer) {
            this.bitmap = bitmap;
            this.composer = composer;
        }

        public void into(ImageView target) {
            if (bitmap == null) {
                return;
            }
            target.setImageDrawable(new BitmapDrawable(composer.context.getResources(), composer.blur(bitmap)));
        }
    }
}
