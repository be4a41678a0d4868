package me.iwf.photopicker.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for PhotoPicker (me.iwf.photopicker) ImageCaptureManager: makes the camera intent
 * (ACTION_IMAGE_CAPTURE) writing to a new MediaStore image, or where the media store takes no
 * new row, to a file in the app's pictures folder.
 */
public class ImageCaptureManager {

    private final Context context;
    private Uri photoUri;
    private String photoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        photoUri = null;
        photoPath = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            photoUri = null;
        }
        if (photoUri == null) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                throw new IOException("no pictures folder");
            }
            File file = new File(dir, name);
            photoPath = file.getAbsolutePath();
            photoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The file the last capture wrote, or null.
     */
    public String getCurrentPhotoPath() {
        if (photoPath == null && photoUri != null && "content".equals(photoUri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(photoUri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    photoPath = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return photoPath;
    }

    /**
     * Lets the gallery index a capture written to a plain file.
     */
    public void galleryAddPic() {
        if (photoUri != null && "file".equals(photoUri.getScheme())) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
        }
    }

    /**
     * Drops the empty media store row of a cancelled capture.
     */
    public void discard() {
        if (photoUri != null && "content".equals(photoUri.getScheme())) {
            context.getContentResolver().delete(photoUri, null, null);
        }
        photoUri = null;
        photoPath = null;
    }
}
