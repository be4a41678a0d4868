/*
 * Image helpers: rounded corners and a grey copy, the accepted mime types, and loading or
 * shrinking a picked image. Loading goes through open, which reads an http(s) address, a local
 * file or a content uri. decode first reads only the bounds, then decodes again with a
 * power-of-two sample size. showCompressImage decodes on a worker thread and posts the result to
 * the main thread. shrinkForUpload keeps a small local file as it is; any other image is
 * re-encoded into the image cache. checkImageFileAndUpload checks the mime type and size before
 * shrinking.
 */
package com.gallabex.me.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallabex.me.R;
import com.gallabex.me.core.AppConfig;
import com.gallabex.me.core.MEException;
import com.gallabex.me.devices.DisplayAdapter;
import com.gallabex.me.dto.primsg.PriMsgBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Image helpers: rounded corners, the image formats the app accepts, and shrinking picked images
 * before they are shown or uploaded.
 */
public class ImageUtil {

    /**
     * Accepted image mime types and the format they are saved in.
     */
    public static final HashMap<String, Bitmap.CompressFormat> mImageFormat = new HashMap<>();

    static {
        // "image/jpg" is listed beside the standard "image/jpeg" so either mime type is accepted
        // and saved as JPEG.
        mImageFormat.put("image/jpeg", Bitmap.CompressFormat.JPEG);
        mImageFormat.put("image/jpg", Bitmap.CompressFormat.JPEG);
        mImageFormat.put("image/png", Bitmap.CompressFormat.PNG);
        mImageFormat.put("image/webp", Bitmap.CompressFormat.WEBP);
    }

    /**
     * Longest side, in pixels, of an image the app sends.
     */
    private static final int MAX_UPLOAD_SIDE = 1280;
    /**
     * A picked image with either side over 8000 pixels is refused before any decoding.
     */
    private static final int MAX_PICK_SIDE = 8000;

    public interface ImagePicker {
        void OnSelected();

        void OnEror(MEException.MEUserFriendlyException e);
    }

    public interface UploadListener {
        void upLoad(String filePath);
    }

    /**
     * Read on the main thread when the result is posted, so a listener set right after
     * showCompressImage returns is still called.
     */
    private ImagePicker mImagePicker;

    /**
     * Returns a new instance each time, so listeners are never shared between loads.
     */
    public static ImageUtil get() {
        return new ImageUtil();
    }

    public void setOnImagePickerEventListener(ImagePicker imagePicker) {
        mImagePicker = imagePicker;
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        // Transparent corner colour, so the cut-off corners show whatever lies behind the image.
        return com.midetia.utils.ImageUtil.fillet(Color.TRANSPARENT, bitmap, 0, 0, radius);
    }

    /**
     * Rounded corners, the cut-off corners painted in cornerColor.
     */
    public static Bitmap fillet(int cornerColor, Bitmap bitmap, int radius) {
        return com.midetia.utils.ImageUtil.fillet(cornerColor, bitmap, 0, 0, radius);
    }

    /**
     * A grey copy of the bitmap (saturation 0), same size.
     */
    public static Bitmap convert2Gray(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel, so transparent areas of the source stay transparent in
        // the grey copy.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /**
     * Loads the image at path (local file, content uri or http address) scaled down to the screen
     * width into view, then tells the listener set on the returned object.
     */
    public ImageUtil showCompressImage(final Context context, final String path, final ImageView view) {
        // The handler is tied to the main looper, so the view is updated on the UI thread
        // whichever thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // The decode target is the screen width; an IOException leaves bitmap null,
                    // and so does a stream that is not an image.
                    bitmap = decode(context, path, DisplayAdapter.getWidthPixels());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result is reported as an invalid-image error and the view keeps
                        // its old content.
                        if (result != null) {
                            view.setImageBitmap(result);
                            if (mImagePicker != null) {
                                mImagePicker.OnSelected();
                            }
                        } else if (mImagePicker != null) {
                            mImagePicker.OnEror(new MEException.MEUserFriendlyException(
                                    context.getString(R.string.explain_invalid_img)));
                        }
                    }
                });
            }
        }).start();
        // Returns this so the caller can set the listener in the same expression.
        return this;
    }

    /**
     * Emits the path of the image to upload for the message's picture (data.file_ori): the
     * picture itself, or a smaller copy in the image cache when it is large.
     */
    public static Observable<String> fetchPath4Upload(final PriMsgBean primsg, final Context context) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Works on the message's data.file_ori; an unreadable or non-image source
                    // reaches the subscriber as onError.
                    subscriber.onNext(shrinkForUpload(context, primsg.data.file_ori));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Refuses pictures of a format or size the app does not send, with a toast; otherwise hands
     * the path to upload to the listener.
     */
    public static void checkImageFileAndUpload(String photo, Activity activity, UploadListener listener) {
        // Bounds-only decoding fills outMimeType, outWidth and outHeight without loading pixels; a
        // file that cannot be decoded leaves outMimeType null.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo, opts);
        if (opts.outMimeType == null || !mImageFormat.containsKey(opts.outMimeType)) {
            ToastUtils.show(activity.getString(R.string.explain_invalid_img), Toast.LENGTH_SHORT);
            return;
        }
        // Either side alone can trigger the refusal, for example an image 9000 pixels wide and 100
        // pixels high.
        if (opts.outWidth > MAX_PICK_SIDE || opts.outHeight > MAX_PICK_SIDE) {
            ToastUtils.show(activity.getString(R.string.explain_more_than_pic_size), Toast.LENGTH_SHORT);
            return;
        }
        String path = photo;
        // If shrinking fails, the original path is uploaded instead.
        try {
            path = shrinkForUpload(activity, photo);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Called synchronously on the caller's thread, after the decoding and any file write.
        listener.upLoad(path);
    }

    /**
     * Only a local file whose longest side is at most 1280 is returned unchanged. A remote or
     * content-uri source is always decoded and written to a cache file so the uploader gets a
     * local path. Example: a 3000x2000 file is decoded with sample 2 to 1500x1000 and saved at
     * quality 90.
     */
    private static String shrinkForUpload(Context context, String path) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = open(context, path);
        try {
            BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        boolean local = new File(path).isFile();
        if (local && Math.max(opts.outWidth, opts.outHeight) <= MAX_UPLOAD_SIDE) {
            return path;
        }
        Bitmap bitmap = decode(context, path, MAX_UPLOAD_SIDE);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        // A mime type not in the map, or none at all, is saved as JPEG.
        Bitmap.CompressFormat format = mImageFormat.get(opts.outMimeType);
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG;
        }
        File dir = new File(AppConfig.getIMG_CACHE_PATH());
        dir.mkdirs();
        String extension = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        // The millisecond timestamp names each copy apart from earlier ones in the cache folder.
        File out = new File(dir, "upload_" + System.currentTimeMillis() + extension);
        OutputStream stream = new FileOutputStream(out);
        try {
            // Quality 90 applies to JPEG and WEBP; PNG is lossless and ignores it.
            bitmap.compress(format, 90, stream);
        } finally {
            stream.close();
            // The bitmap is recycled even if the write fails, since only the file path leaves this
            // method.
            bitmap.recycle();
        }
        return out.getPath();
    }

    /**
     * Checks in this order: an http or https address, then an existing local file, then anything
     * else parsed as a content uri. A null stream from the resolver becomes an IOException.
     */
    private static InputStream open(Context context, String path) throws IOException {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new URL(path).openStream();
        }
        if (new File(path).isFile()) {
            return new FileInputStream(path);
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
        if (in == null) {
            throw new IOException("cannot open " + path);
        }
        return in;
    }

    /**
     * Decodes the image with its longest side brought down towards maxSide (powers of two).
     */
    private static Bitmap decode(Context context, String path, int maxSide) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        InputStream in = open(context, path);
        try {
            BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        int sample = 1;
        int longest = Math.max(opts.outWidth, opts.outHeight);
        // Doubles the sample while halving again would still leave the longest side at least
        // maxSide, so the result can stay above maxSide. Example: 4000x3000 with maxSide 1080
        // stops at sample 2 and gives 2000x1500. maxSide of 0 or less, or unknown bounds of -1,
        // keep sample 1.
        while (maxSide > 0 && longest / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        // Fresh options clear inJustDecodeBounds so this pass decodes pixels; it returns null when
        // the stream is not an image.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        in = open(context, path);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }
}
