package com.gallabex.me.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.gallabex.me.AppDriver;
import com.gallabex.me.ui.auth.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * What the phone gives the screen tests (beside media.TestDevice's microphone and media
 * framework): signing in on the app's login screen and a picture in the gallery (MediaStore).
 */
public class TestPhone {

    /** Signs in on the login screen as a person would and closes the daily check-in and level-up notices. */
    public static void signIn(AppDriver app, String account, String password) {
        app.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        app.type("login_user_name", account);
        app.type("login_password", password);
        app.click("checkbox");
        app.click("login_button");
        settle(app);
    }

    /**
     * Waits (up to 30 s) until the login screen has gone and the notices that follow a sign-in are
     * closed: the daily check-in (on the home screen's resume or a tab change) and
     * the level-up card (a user whose level rose since the phone last saw it).
     */
    public static void settle(AppDriver app) {
        long end = System.currentTimeMillis() + 30000, quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 1500) {
            app.waitFor(250);
            quiet += 250;
            if (app.top() instanceof DailyActivity) {
                app.click("sign_in_sure");
            } else if (app.top() instanceof com.gallabex.me.ui.home.LevelUpActivity) {
                app.click("btn_close");
            } else if (!(app.top() instanceof LoginActivity)) {
                continue;
            }
            quiet = 0;
        }
    }

    /** The Xiaomi push service hands the app a pass-through notice (content is its JSON); the app runs what that posts. */
    public static void push(AppDriver app, String content) {
        com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
        message.setContent(content);
        message.getExtra().put("notify_foreground", "0");
        new PushMsgReceiver().onReceivePassThroughMessage(RuntimeEnvironment.getApplication(), message);
        app.pump();
    }

    /** The person taps the Xiaomi push service's notification (content is its JSON); the app runs what that posts. */
    public static void tap(AppDriver app, String content) {
        com.xiaomi.mipush.sdk.MiPushMessage message = new com.xiaomi.mipush.sdk.MiPushMessage();
        message.setContent(content);
        message.setNotified(true);
        message.getExtra().put("notify_foreground", "1");
        new PushMsgReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), message);
        app.pump();
    }

    /** A 40x30 PNG in the gallery; returns its content URI. */
    public static Uri picture() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "IMG_0001.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(png(40, 30));
        }
        Gallery.file = f;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    }

    static byte[] png(int w, int h) throws IOException {
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream(), z = new java.io.ByteArrayOutputStream(),
                out = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w * 3; x++) {
                raw.write(x % 3 == 0 ? 200 : 60);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("ISO-8859-1");
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        int32(out, (int) c.getValue());
    }

    static void int32(java.io.ByteArrayOutputStream out, int v) {
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    /** The gallery's MediaStore with one picture. */
    public static class Gallery extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] cols = projection != null ? projection : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor c = new MatrixCursor(cols);
            Object[] row = new Object[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = MediaStore.Images.Media._ID.equals(cols[i]) ? (Object) 1 : file.getAbsolutePath();
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
