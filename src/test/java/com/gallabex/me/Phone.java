package com.gallabex.me;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gallabex.me.media.TestDevice;
import com.gallabex.me.ui.TestPhone;
import com.gallabex.me.ui.study4learn.Microphone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the app, for the start program and the tests that need it (the host, none of
 * the app's code): its window creates a SurfaceView's surface once the view is laid out and
 * destroys it when the view leaves the screen (use {@link Surfaces} as a shadow), gives a TextureView its
 * texture once it is laid out (in native graphics use {@link NativeSurface}), its media
 * framework knows a media's length from the file (TestDevice), decodes MP3 and encodes AAC (TestDevice's
 * codecs) and reads an MP3's track (use {@link Extractor} as a shadow), its microphone hears a tone
 * (Microphone) and its player keeps a playback speed ({@link Player}), the system's permission dialog waits for the user's allow or deny, the gallery
 * holds one picture (TestPhone.picture), the camera and the crop action hand back an image, each
 * window is drawn on each frame, the clock's minute tick (TIME_TICK) comes as a minute passes, and
 * it tells what the app shows as toasts and notifications and what it hands to the phone that
 * nothing here answers.
 */
public class Phone implements AppDriver.Host {
    private final List<String> notes = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Set<Notification> posted = Collections.newSetFromMap(new IdentityHashMap<>());
    private long minute;
    private final Map<String, Integer> refusals = new HashMap<>();
    private final Map<SurfaceView, Boolean> surfaces = new WeakHashMap<>();
    private ShadowActivity.PermissionsRequest asking;
    private Activity asker;
    private int toasts;
    private Uri picture;
    private AppDriver app;

    /** The phone around app from now on: media framework, microphone (a tone), the gallery's picture. */
    public static Phone install(AppDriver app) throws IOException {
        TestDevice.mediaFramework();
        TestDevice.codecs();
        // a phone's AAC encoder gives frames that fit an ADTS frame (13-bit length)
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(2048, 2048, (in, out) -> out.put(in)));
        Microphone.hears(3000);
        Phone phone = new Phone();
        phone.app = app;
        phone.picture = TestPhone.picture();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        app.host(phone);
        return phone;
    }

    @Override
    public void frame(AppDriver app) {
        Activity top = app.top();
        if (top == null) return;
        // the minute tick, as the phone's clock passes a minute
        long now = Calendar.getInstance().getTimeInMillis() / 60000;
        if (minute != 0 && now != minute) RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        minute = now;
        // each window is drawn on each frame, as a phone's Choreographer has it drawn: a smooth
        // scroll moves on and a view animation runs (to its end) only on drawn frames
        for (View w : app.windows()) draw(w);
        List<View> laidOut = new ArrayList<>();
        for (View w : app.windows()) collect(w, laidOut);
        List<SurfaceView> shown = new ArrayList<>();
        for (View v : laidOut) {
            if (v instanceof SurfaceView && Shadow.extract(v) instanceof Surfaces) shown.add((SurfaceView) v);
        }
        for (SurfaceView v : new ArrayList<>(surfaces.keySet())) {
            if (!shown.contains(v)) destroy(v);
        }
        for (SurfaceView v : shown) {
            if (!surfaces.containsKey(v)) create(v);
        }
        for (View v : laidOut) {
            if (v instanceof TextureView && !((TextureView) v).isAvailable()) texture((TextureView) v);
        }
        ShadowActivity.PermissionsRequest r = shadowOf(top).getLastRequestedPermission();
        if (r != null && !answered.contains(r) && r != asking) {
            asking = r;
            asker = top;
            boolean ask = false;
            for (String p : r.requestedPermissions) {
                ask |= !granted(p) && refusals.getOrDefault(p, 0) < 2;
            }
            // refused twice: the system no longer asks, it refuses at once
            if (!ask) deliver(false);
        }
    }

    /** Draws the window at the clock's time, as its ViewRootImpl does on a frame. */
    private static void draw(View w) {
        Object info = ReflectionHelpers.getField(w, "mAttachInfo");
        if (info == null || w.getWidth() <= 0 || w.getHeight() <= 0) return;
        ReflectionHelpers.setField(info, "mDrawingTime", SystemClock.uptimeMillis());
        Picture frame = new Picture();
        w.draw(frame.beginRecording(w.getWidth(), w.getHeight()));
        frame.endRecording();
    }

    /** The views shown and laid out on a window. */
    private static void collect(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v.getWidth() > 0 && v.getHeight() > 0) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The window draws a TextureView laid out on it: its texture is made (the view releases it when it leaves the window). */
    private static void texture(TextureView t) {
        SurfaceTexture texture = new SurfaceTexture(false);
        t.setSurfaceTexture(texture);
        if (t.getSurfaceTextureListener() != null) t.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, t.getWidth(), t.getHeight());
    }

    private void create(SurfaceView v) {
        Holder h = (Holder) v.getHolder();
        h.surface = new WindowSurface();
        for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
            c.surfaceCreated(h);
            c.surfaceChanged(h, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
        }
    }

    private void destroy(SurfaceView v) {
        surfaces.remove(v);
        Holder h = (Holder) v.getHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) c.surfaceDestroyed(h);
        h.surface.release();
        h.surface = null;
    }

    private static boolean granted(String permission) {
        return RuntimeEnvironment.getApplication().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions the system's dialog asks for now, or null when none is open. */
    public String[] asking() {
        return asking == null ? null : asking.requestedPermissions;
    }

    /** The user answers the system's permission dialog: allow grants what it asks, deny refuses it. */
    public void answer(boolean allow) {
        if (asking == null) throw new IllegalStateException("no system dialog is open");
        deliver(allow);
        app.pump();
    }

    private void deliver(boolean allow) {
        String[] asked = asking.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            if (!granted(asked[i]) && allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[i]);
            } else if (!granted(asked[i])) {
                int n = refusals.merge(asked[i], 1, Integer::sum);
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                        .setShouldShowRequestPermissionRationale(asked[i], n < 2);
            }
            results[i] = granted(asked[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        answered.add(asking);
        int code = asking.requestCode;
        asking = null;
        asker.onRequestPermissionsResult(code, asked, results);
    }

    @Override
    public Instrumentation.ActivityResult answer(AppDriver app, Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String action = String.valueOf(intent.getAction());
        // the system's permission dialog: frame() shows it once the request is recorded
        if (action.equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) return null;
        try {
            if (action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
                notes.add("gallery: the user picks " + picture);
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().setData(picture));
            }
            if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                photo.eraseColor(Color.rgb(90, 140, 200));
                Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                notes.add("camera: the user takes a photo" + (out != null ? " into " + out : ""));
                if (out != null) {
                    write(photo, out);
                    return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
                }
                return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("data", photo));
            }
            if (action.equals("com.android.camera.action.CROP")) {
                return crop(intent);
            }
        } catch (IOException e) {
            notes.add(action + " failed: " + e);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
        }
        notes.add("the phone opens " + action + (intent.getData() != null ? " " + intent.getData() : "")
                + " (nothing on this phone answers it)");
        return null;
    }

    /** The crop action: the middle square of the picture, at outputX by outputY, into output or as data. */
    private Instrumentation.ActivityResult crop(Intent intent) throws IOException {
        Bitmap in;
        try (InputStream s = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(intent.getData())) {
            in = BitmapFactory.decodeStream(s);
        }
        if (in == null) throw new IOException("no picture at " + intent.getData());
        int side = Math.min(in.getWidth(), in.getHeight());
        Bitmap square = Bitmap.createBitmap(in, (in.getWidth() - side) / 2, (in.getHeight() - side) / 2, side, side);
        Bitmap out = Bitmap.createScaledBitmap(square, intent.getIntExtra("outputX", side), intent.getIntExtra("outputY", side), true);
        Intent result = new Intent();
        Uri to = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (to != null) {
            write(out, to);
            result.setData(to);
        }
        if (intent.getBooleanExtra("return-data", false)) result.putExtra("data", out);
        notes.add("crop: the user crops " + intent.getData() + " to " + out.getWidth() + "x" + out.getHeight());
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, result);
    }

    private static void write(Bitmap b, Uri to) throws IOException {
        try (OutputStream out = "file".equals(to.getScheme()) ? new FileOutputStream(new File(to.getPath()))
                : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(to)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** What the phone shows beside the app since the last call: toasts, the permission dialog, its own apps' answers. */
    public String notes() {
        StringBuilder sb = new StringBuilder();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) sb.append("toast: ").append(text(shown.get(toasts))).append('\n');
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!posted.add(n)) continue;
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            sb.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(text != null ? " - " + text : "").append('\n');
        }
        for (String n : notes) sb.append(n).append('\n');
        notes.clear();
        if (asking != null) {
            sb.append("system dialog: allow this app to");
            for (String p : asking.requestedPermissions) sb.append(' ').append(p.substring(p.lastIndexOf('.') + 1));
            sb.append("? (allow / deny)\n");
        }
        return sb.toString();
    }

    private static String text(Toast t) {
        String text = ReflectionHelpers.getField(Shadow.extract(t), "text");
        if (text != null || t.getView() == null) return text;
        StringBuilder sb = new StringBuilder();
        texts(t.getView(), sb);
        return sb.toString().trim();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /**
     * The phone's media store: the gallery's picture (TestPhone) and each file the app hands to
     * another app, which the system scans (scan_file) and passes on under a content uri of its own.
     */
    public static class Media extends TestPhone.Gallery {
        private static final List<File> scanned = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (!"scan_file".equals(method)) return null;
            scanned.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(1 + scanned.size())));
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            int id = Integer.parseInt(uri.getLastPathSegment());
            if (id < 2) return super.openFile(uri, mode);
            return ParcelFileDescriptor.open(scanned.get(id - 2), ParcelFileDescriptor.parseMode(mode));
        }
    }

    /** A SurfaceView whose holder has a surface while the phone's window shows the view. */
    @Implements(SurfaceView.class)
    public static class Surfaces extends ShadowSurfaceView {
        private final Holder holder = new Holder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        public FakeSurfaceHolder getFakeSurfaceHolder() {
            return holder;
        }
    }

    /**
     * The phone's media extractor reads an MP3 file's audio track (Robolectric's reads no file): 44.1
     * kHz mono, silent for the file's length, as the frames the server replacement makes are.
     */
    @Implements(MediaExtractor.class)
    public static class Extractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            DataSource source = DataSource.toDataSource(path);
            Map<DataSource, ?> known = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
            if (path.endsWith(".mp3") && new File(path).isFile() && !known.containsKey(source)) {
                int ms = TestDevice.durationMs(TestDevice.bytes(path));
                addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_MPEG, 44100, 1), new byte[(int) (44100L * 2 * ms / 1000)]);
            }
            super.setDataSource(path);
        }
    }

    /**
     * In native graphics (the start program), a Surface made on a TextureView's texture is valid, as
     * on a phone (Robolectric's native surfaces make none from a texture).
     */
    @Implements(value = Surface.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class NativeSurface extends ShadowNativeSurface {
        private static final long ON_TEXTURE = -2;

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) {
            return ON_TEXTURE;
        }

        @Implementation
        protected static boolean nativeIsValid(long surface) {
            return surface == ON_TEXTURE || ShadowNativeSurface.nativeIsValid(surface);
        }

        @Implementation
        protected static void nativeRelease(long surface) {
            if (surface != ON_TEXTURE) ShadowNativeSurface.nativeRelease(surface);
        }
    }

    /** The media player as a phone's: it keeps the playback speed it is given (Robolectric's answers none). */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /** The surface the window gives the view: valid until released (in either graphics mode). */
    static class WindowSurface extends Surface {
        private boolean released;

        @Override
        public boolean isValid() {
            return !released;
        }

        @Override
        public void release() {
            released = true;
            super.release();
        }
    }

    static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
        Surface surface;

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
