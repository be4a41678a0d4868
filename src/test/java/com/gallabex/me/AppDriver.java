package com.gallabex.me;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import meserver.MEServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a person would: starts the backend's replacement on the
 * address the manifest's API_HOST names, launches the manifest's launcher through the real
 * Application, and then clicks, types, goes back and waits. Started activities are brought up in
 * turn, finished ones are taken off, so {@link #top()} is the screen on top.
 */
public class AppDriver {
    private static MEServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents of the activities in the stack that were started for a result. */
    private final Map<ActivityController<? extends Activity>, Intent> forResult = new HashMap<>();

    /**
     * The app as a new process finds it: the signed-in user is read again from storage (Robolectric
     * gives each test new storage, while the app's singletons outlive a test in its JVM).
     */
    public AppDriver() {
        ReflectionHelpers.setStaticField(com.gallabex.me.provider.personal.Personalization.class, "_Personalization", null);
    }

    public static synchronized MEServer server() {
        if (server == null) {
            try {
                server = MEServer.start(Uri.parse(apiHost()).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    static String apiHost() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("API_HOST");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * As the system would: creates each service the manifest declares when the app starts or
     * binds it, and hands its binder to the app's bindService calls (by component and by the action named like the class).
     */
    static void provideServices() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo si : info.services) {
                Class<? extends Service> cls = Class.forName(si.name).asSubclass(Service.class);
                ComponentName name = new ComponentName(app.getPackageName(), si.name);
                Intent intent = new Intent().setComponent(name);
                Service service = Robolectric.buildService(cls, intent).create().get();
                IBinder binder = service.onBind(intent);
                shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
                // the app binds AudioMixService by its action, which is the class name
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                        new Intent(si.name).setPackage(app.getPackageName()), name, binder);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server and the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        server();
        provideServices();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        return start(launch);
    }

    public Activity start(Intent intent) {
        return start(intent, false);
    }

    private Activity start(Intent intent, boolean forAResult) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int open = -1;
            for (int i = 0; i < stack.size() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i++) {
                if (stack.get(i).get().getClass() == cls) open = i;
            }
            if (open >= 0) {
                // as the system does: the screens above the open one close, and it takes the intent
                // (SINGLE_TOP) or is made anew
                while (stack.size() > open + 1) {
                    ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                    forResult.remove(c);
                    c.get().finish();
                    c.pause().stop().destroy();
                }
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(open).newIntent(intent).restart().resume();
                    pump();
                    return top();
                }
                stack.get(open).get().finish();
                stack.remove(open).destroy();
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            if (forAResult) forResult.put(c, intent);
            c.setup();
            pump();
            return top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Robolectric can leave the top window marked for layout with no traversal to come (views
     * added later are then never laid out, so nothing new shows): asks its root for one, as a
     * phone's next frame would.
     */
    private void relayoutIfStuck() {
        View decor = top().getWindow().getDecorView();
        android.view.ViewParent root = decor.getParent();
        if (root == null || !decor.isLayoutRequested() || root.isLayoutRequested()) return;
        if (!(Boolean) ReflectionHelpers.getField(root, "mTraversalScheduled")) root.requestLayout();
    }

    /** Runs what is due on the main thread, then brings up started activities and drops finished ones. */
    public void pump() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (top() != null) relayoutIfStuck();
            // Robolectric's Activity.getCurrentFocus answers only what a test set; a phone's gives the window's focus
            if (top() != null) shadowOf(top()).setCurrentFocus(top().getWindow().getCurrentFocus());
            boolean changed = false;
            Activity top = top();
            if (top != null) {
                Intent next = shadowOf(top).getNextStartedActivity();
                ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
                if (next != null && next.getComponent() != null) {
                    start(next, request != null && request.requestCode >= 0);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    c.pause().stop().destroy();
                    stack.remove(i);
                    Intent request = forResult.remove(c);
                    if (request != null && i > 0) {
                        // as the system does: the result goes back to the activity that asked for it
                        shadowOf(stack.get(i - 1).get()).receiveResult(request,
                                shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    /** Lets background work (network, timers) finish: pumps the main thread for up to ms. */
    public void waitFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            pump();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        pump();
    }

    /** The window a person sees: the latest showing dialog, else the top activity. */
    public View window() {
        Dialog d = dialog();
        if (d != null) return d.getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    /** The latest showing dialog, unless another activity owns it (on a phone it stays below the top one). */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        boolean other = d != null && d.getOwnerActivity() != null && d.getOwnerActivity() != top();
        return d != null && d.isShowing() && !other ? d : null;
    }

    /** The view on screen that is target (id name or text), waiting up to 30 s for the screen's data to come. */
    public View find(String target) {
        until(() -> shows(target));
        View v = findNow(target);
        if (v == null) throw new AssertionError("nothing on screen is " + target + " (on top: " + top().getClass().getName() + ")");
        return v;
    }

    private View findNow(String target) {
        View v = find(window(), target);
        if (v == null && window() != top().getWindow().getDecorView()) v = find(top().getWindow().getDecorView(), target);
        return v;
    }

    /** Whether the screen on top is, or within 30 s becomes, a screen of that class. */
    public boolean on(Class<? extends Activity> screen) {
        return until(() -> screen.isInstance(top()));
    }

    /** Whether the screen on top is not, or within 30 s stops being, a screen of that class. */
    public boolean off(Class<? extends Activity> screen) {
        return until(() -> !screen.isInstance(top()));
    }

    /** Whether ready holds now or within 30 s (the screen's data comes from the server). */
    public boolean until(BooleanSupplier ready) {
        for (int i = 0; i < 120 && !ready.getAsBoolean(); i++) {
            waitFor(250);
        }
        return ready.getAsBoolean();
    }

    /** Whether the target is on screen now. */
    public boolean shows(String target) {
        return findNow(target) != null;
    }

    /** The text of the view {@link #find} gives. */
    public String text(String target) {
        return ((TextView) find(target)).getText().toString();
    }

    private static View find(View v, String target) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (target.equals(idName(v))) return v;
        if (v instanceof TextView && target.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), target);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view: its nearest clickable ancestor, or the row of the list it sits in. */
    public void click(String target) {
        View v = find(target);
        while (!v.isClickable() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                pump();
                return;
            }
            v = parent;
        }
        v.performClick();
        pump();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        pump();
    }

    public void back() {
        Dialog d = dialog();
        if (d != null) d.onBackPressed();
        else top().onBackPressed();
        pump();
    }

    public void shot(String file) throws Exception {
        View v = window();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String tree() {
        StringBuilder sb = new StringBuilder("top: " + top().getClass().getName() + "\n");
        dump(window(), 0, sb);
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getName());
        String id = idName(v);
        if (id != null) sb.append(" id/").append(id);
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        sb.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
        sb.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
