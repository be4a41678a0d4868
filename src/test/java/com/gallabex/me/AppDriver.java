package com.gallabex.me;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    private Host host;
    private boolean background;

    /**
     * What the phone does beside the app (the start program's {@link Phone}): told after each
     * round of the main thread, and asked for the result of a screen that no activity of the app
     * takes (the gallery, the camera).
     */
    public interface Host {
        void frame(AppDriver app);

        /** The result the phone's own app hands back for an intent started for a result, or null (none answers). */
        Instrumentation.ActivityResult answer(AppDriver app, Intent intent);
    }

    /**
     * The app as a new process finds it: the signed-in user is read again from storage (Robolectric
     * gives each test new storage, while the app's singletons outlive a test in its JVM).
     */
    public AppDriver() {
        ReflectionHelpers.setStaticField(com.gallabex.me.provider.personal.Personalization.class, "_Personalization", null);
        // a phone's windows are in touch mode, as its user taps: a list keeps no selection when its data changes
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The phone around the app from now on. */
    public void host(Host host) {
        this.host = host;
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
        // with Robolectric's real bound services, binding itself makes the service, binds it with
        // the app's intent and ends it when the last client lets go (the start program)
        if (Boolean.getBoolean("robolectric.bindRealServices")) return;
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
            if (host != null) host.frame(this);
            boolean changed = false;
            Activity top = top();
            if (top != null) {
                Intent next = shadowOf(top).getNextStartedActivity();
                ShadowActivity.IntentForResult request = shadowOf(top).getNextStartedActivityForResult();
                if (next != null && next.getComponent() != null) {
                    start(next, request != null && request.requestCode >= 0);
                    changed = true;
                } else if (next != null && host != null) {
                    changed = answered(top, next, request);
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

    /** As the system does when the phone's app started for a result comes back: the asking screen gets its answer. */
    private boolean answered(Activity top, Intent intent, ShadowActivity.IntentForResult request) {
        Instrumentation.ActivityResult result = host.answer(this, intent);
        if (result == null || request == null || request.requestCode < 0) return false;
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.pause().stop();
        shadowOf(top).receiveResult(intent, result.getResultCode(), result.getResultData());
        c.restart().resume();
        return true;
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
        for (View popup : popups()) {
            View v = find(popup, target);
            if (v != null) return v;
        }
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
        press(find(target));
    }

    private void press(View v) {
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

    /**
     * Taps the view as a person does on the phone: a view below the screen is first scrolled to
     * (its list, recycler or scroll view is moved a page at a time until it shows), and a disabled
     * one does nothing (IllegalStateException). "name #n" is the n-th child (from 1) of the view
     * name, for views that have no id or text of their own.
     */
    public void tap(String target) {
        if (tapLink(target)) return;
        View v = reach(target), c = v;
        while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
            c = (View) c.getParent();
        }
        if (!c.isEnabled()) throw new IllegalStateException(target + " is disabled");
        press(v);
    }

    /** The texts and links of the page a shown WebView holds, as a phone's WebView shows it (read from the server; Robolectric's loads none). */
    static List<String> page(View v) {
        if (!(v instanceof android.webkit.WebView) || !v.isShown() || shadowOf((android.webkit.WebView) v).getLastLoadedUrl() == null) return new ArrayList<>();
        try {
            return com.gallabex.me.ui.TestWebView.shown((android.webkit.WebView) v);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /** Taps the link target (its text, or the start of it) on a shown WebView's page: the view's client takes it. */
    private boolean tapLink(String target) {
        List<View> all = new ArrayList<>();
        for (View w : windows()) collect(w, v -> v instanceof android.webkit.WebView, all);
        for (View v : all) {
            for (String line : page(v)) {
                String link = line.substring(line.indexOf('"') + 1, line.length() - 1);
                if (!line.startsWith("link ") || !link.startsWith(target)) continue;
                try {
                    com.gallabex.me.ui.TestWebView.tap(this, (android.webkit.WebView) v, link);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    /** The views under v (v too) that are such, in the order they are laid out. */
    private static void collect(View v, java.util.function.Predicate<View> such, List<View> out) {
        if (such.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), such, out);
        }
    }

    private static final Pattern CHILD = Pattern.compile("(.+) #(\\d+)");

    /** The view target names, on screen or scrolled to (up to 30 s for data to come), and brought into the window. */
    public View reach(String target) {
        Matcher child = CHILD.matcher(target);
        if (child.matches()) {
            ViewGroup g = (ViewGroup) reach(child.group(1));
            int n = Integer.parseInt(child.group(2));
            if (n < 1 || n > g.getChildCount()) throw new AssertionError(child.group(1) + " has " + g.getChildCount() + " children");
            return intoView(g.getChildAt(n - 1));
        }
        long end = System.currentTimeMillis() + 30000;
        boolean up = false;
        while (findNow(target) == null && System.currentTimeMillis() < end) {
            // down to the end, then up to the top, and again while the screen's data comes
            if (scrollAll(windows().get(0), up)) {
                pump();
            } else {
                up = !up;
                waitFor(up ? 0 : 250);
            }
        }
        return intoView(find(target));
    }

    private View intoView(View v) {
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r) || r.height() < v.getHeight()) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            pump();
        }
        return v;
    }

    /** Scrolls a page down (or up) every list and scroll view of the window that can; whether one moved. */
    private static boolean scrollAll(View v, boolean up) {
        if (!v.isShown()) return false;
        boolean moved = canScroll(v, up) && scroll(v, up);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) moved |= scrollAll(((ViewGroup) v).getChildAt(i), up);
        }
        return moved;
    }

    private static boolean canScroll(View v, boolean up) {
        return v.getHeight() > 0 && v.canScrollVertically(up ? -1 : 1);
    }

    private static boolean scroll(View v, boolean up) {
        int dy = (up ? -1 : 1) * Math.max(1, v.getHeight() * 4 / 5);
        if (v instanceof AbsListView) ((AbsListView) v).scrollListBy(dy);
        else v.scrollBy(0, dy);
        return true;
    }

    /**
     * Scrolls the page a person sees a screen down (or up): target's list or scroll view, or when
     * target is null the largest one of the top window that can still move.
     */
    public void scroll(String target, boolean up) {
        View v = null;
        if (target != null) {
            v = find(target);
            while (!canScroll(v, up) && v.getParent() instanceof View) v = (View) v.getParent();
        } else {
            v = largestScrollable(windows().get(0), up, null);
        }
        if (v == null || !canScroll(v, up)) throw new IllegalStateException("nothing here scrolls " + (up ? "up" : "down"));
        scroll(v, up);
        pump();
    }

    private static View largestScrollable(View v, boolean up, View best) {
        if (!v.isShown()) return best;
        if (canScroll(v, up) && (best == null || v.getWidth() * v.getHeight() > best.getWidth() * best.getHeight())) best = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) best = largestScrollable(((ViewGroup) v).getChildAt(i), up, best);
        }
        return best;
    }

    /**
     * Presses the view on screen, holds it for ms of real time (the main thread runs meanwhile, its
     * clock in step), and lets it go.
     */
    public void hold(String target, long ms) {
        View v = find(target);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t0 = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        long end = System.currentTimeMillis() + ms;
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(50, left)));
            try {
                Thread.sleep(Math.min(50, left));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /** A finger down and up on the centre of where v shows, through the screen on top: what is drawn over v takes it first. */
    public void fingerOn(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        top().dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /** Taps the word in the text that target names (a finger down and up on it: its link, a ClickableSpan, takes the tap). */
    public void tapWord(String target, String word) {
        TextView t = (TextView) reach(target);
        Layout layout = t.getLayout();
        Matcher m = Pattern.compile("\\b" + Pattern.quote(word) + "\\b").matcher(t.getText());
        if (layout == null || !m.find()) throw new AssertionError("no word " + word + " on " + t.getText());
        int offset = (m.start() + m.end()) / 2, line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + t.getTotalPaddingLeft() - t.getScrollX();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + t.getTotalPaddingTop() - t.getScrollY();
        long t0 = SystemClock.uptimeMillis();
        t.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x, y, 0));
        t.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 80, MotionEvent.ACTION_UP, x, y, 0));
        pump();
    }

    /** The windows a person sees over the screen on top, the topmost first: its popups, the dialog, the screen. */
    public List<View> windows() {
        List<View> out = new ArrayList<>(popups());
        out.add(window());
        if (window() != top().getWindow().getDecorView()) out.add(top().getWindow().getDecorView());
        return out;
    }

    /** The app's popup windows (PopupWindow) open over the screen on top, the latest first. */
    public List<View> popups() {
        List<View> out = new ArrayList<>();
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (View root : roots) {
            if (root.getClass().getName().endsWith("PopupWindow$PopupDecorView") && root.isShown()
                    && activityOf(root.getContext()) == top()) {
                out.add(0, root);
            }
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Types text into a field as a phone's keyboard does: the field target names ("name #n": the
     * n-th field under name, for fields with no id or text, or the n-th of the window's fields
     * named so when name is a field), or with target null the field that has focus. The field takes the focus first, as a tap on it gives; a number picker's field is ended
     * with the keyboard's done key, which the picker reads.
     */
    public void type(String target, String text) {
        Matcher nth = CHILD.matcher(target == null ? "" : target);
        EditText field;
        if (target == null) {
            View f = window().findFocus();
            if (!(f instanceof EditText)) throw new IllegalStateException("no field has focus");
            field = (EditText) f;
        } else if (nth.matches()) {
            View under = reach(nth.group(1));
            List<View> fields = new ArrayList<>();
            collect(under instanceof EditText ? under.getRootView() : under, f -> f instanceof EditText && f.isShown(), fields);
            if (under instanceof EditText) fields.removeIf(f -> f.getId() != under.getId());
            int n = Integer.parseInt(nth.group(2));
            if (n < 1 || n > fields.size()) throw new AssertionError(nth.group(1) + " has " + fields.size() + " fields");
            field = (EditText) intoView(fields.get(n - 1));
        } else {
            field = (EditText) find(target);
        }
        if (!field.isFocused() && field.requestFocus()) pump(); // the tap's frames come before the keys
        // as a keyboard's input does (EditableInputConnection.commitText): the field's error goes unless the edit set one
        ReflectionHelpers.callInstanceMethod(field, "resetErrorChangedFlag");
        field.setText(text);
        ReflectionHelpers.callInstanceMethod(field, "hideErrorIfUnchanged");
        if (field.getParent() instanceof android.widget.NumberPicker) field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        pump();
    }

    /**
     * The back key, down and up, sent to the topmost window as a phone sends it: an open popup
     * closes, a dialog or the screen's activity takes it (its onKeyDown, then onBackPressed).
     */
    public void back() {
        View w = windows().get(0);
        long t = SystemClock.uptimeMillis();
        w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        pump();
    }

    /** The home key: the phone's launcher comes on top, the app's screen is paused and stopped. */
    public void home() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.android.launcher", "Launcher");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        stack.get(stack.size() - 1).pause().stop();
        background = true;
        pump();
    }

    /** Whether the app is in the background (home). */
    public boolean background() {
        return background;
    }

    /** The app opened again from the launcher: its screen on top comes back. */
    public void reopen() {
        if (!background) return;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(new ArrayList<>());
        background = false;
        stack.get(stack.size() - 1).restart().resume();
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
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String tree() {
        StringBuilder sb = new StringBuilder("top: " + top().getClass().getName() + "\n");
        dump(window(), 0, sb);
        for (View popup : popups()) {
            sb.append("popup:\n");
            dump(popup, 1, sb);
        }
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
        if (!v.isEnabled()) sb.append(" disabled");
        if (v instanceof android.widget.Checkable && ((android.widget.Checkable) v).isChecked()) sb.append(" checked");
        if (v instanceof TextView && ((TextView) v).getError() != null) sb.append(" error \"").append(((TextView) v).getError()).append('"');
        sb.append('\n');
        for (String line : page(v)) {
            for (int i = 0; i <= depth; i++) sb.append("  ");
            sb.append(line).append('\n');
        }
        if (v instanceof ViewGroup && v.getVisibility() != View.GONE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }
}
