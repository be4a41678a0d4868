package com.gallabex.me;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import com.gallabex.me.ui.study4learn.Microphone;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (README): launches the app under Robolectric against the server's
 * replacement on a {@link Phone}, prints the screen, then takes one command a line from standard
 * input (see {@link #HELP}) and prints the screen after each, with what the phone showed beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN", shadows = {Microphone.RealSleep.class, Phone.Surfaces.class, Phone.Player.class, Phone.Extractor.class, Phone.NativeSurface.class})
public class StartApp {
    static final String HELP = "commands: tree, click <id|text>[ #n], scroll [<id|text>] [up], hold <id|text> [ms], "
            + "word <id> <word>, type [<id|text>[ #n]] <text>, allow, deny, back, home, wait [s], shot <file.png>, quit";

    @Test
    public void run() throws Exception {
        // frames come with the clock, as a phone's do (Robolectric otherwise moves the clock on at each frame)
        ShadowChoreographer.setPaused(true);
        // a bound service is made and bound with the app's intent (its extras), as a phone's system does
        System.setProperty("robolectric.bindRealServices", "true");
        AppDriver app = new AppDriver();
        Phone phone = Phone.install(app);
        app.launch();
        app.waitFor(1500);
        System.out.print(app.tree() + phone.notes() + errors(app));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] w = line.split("\\s+", 3);
            String rest = line.substring(w[0].length()).trim();
            try {
                // a command on the screen opens the app again from the launcher after home
                if (!java.util.Arrays.asList("tree", "wait", "home", "shot").contains(w[0])) app.reopen();
                switch (w[0]) {
                    case "quit": return;
                    case "tree": break;
                    case "click": app.tap(rest); app.waitFor(800); break;
                    case "scroll": scroll(app, rest); app.waitFor(800); break;
                    case "hold": hold(app, rest); app.waitFor(800); break;
                    case "word": app.tapWord(w[1], w[2]); app.waitFor(800); break;
                    case "allow": case "deny": phone.answer(w[0].equals("allow")); app.waitFor(800); break;
                    case "type": type(app, rest); break;
                    case "back": app.back(); app.waitFor(500); break;
                    case "home": app.home(); app.waitFor(500); break;
                    case "wait": app.waitFor(w.length > 1 ? (long) (Double.parseDouble(w[1]) * 1000) : 2000); break;
                    case "shot": app.shot(w[1]); System.out.println("saved " + w[1]); break;
                    default: System.out.println(HELP);
                }
            } catch (IllegalStateException | AssertionError t) {
                System.out.println("! " + t.getMessage());
            } catch (Throwable t) {
                System.out.println("! " + t + where(t));
            }
            // its last screen closed, the app has ended: a phone shows its launcher
            if (app.top() == null) {
                System.out.println("the app has closed");
                return;
            }
            System.out.print((app.background() ? "home screen (the app is in the background)\n" : "") + app.tree() + phone.notes() + errors(app));
        }
    }

    /** type [target[ #n]] text: into that field, or into the field with focus when the first word names nothing on screen. */
    static void type(AppDriver app, String rest) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\S+(?: #\\d+)?)(?: (.*))?").matcher(rest);
        if (!m.matches()) throw new IllegalStateException("type [<id|text>[ #n]] <text>");
        if (!m.group(1).contains(" #") && !app.shows(m.group(1)) && app.window().findFocus() instanceof android.widget.EditText) app.type(null, rest);
        else app.type(m.group(1), m.group(2) != null ? m.group(2) : "");
    }

    /** Each field's error text (TextView.setError) on screen, a line each. */
    static String errors(AppDriver app) {
        StringBuilder sb = new StringBuilder();
        for (android.view.View w : app.windows()) errors(w, sb);
        return sb.toString();
    }

    private static void errors(android.view.View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getError() != null) {
            sb.append("error on ").append(AppDriver.idName(v)).append(": ").append(((android.widget.TextView) v).getError()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) errors(((android.view.ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** The app's line that the failure came from. */
    static String where(Throwable t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("com.gallabex.me") && !e.getClassName().startsWith("com.gallabex.me.AppDriver")) return " at " + e;
        }
        return "";
    }

    /** scroll [target] [up]: a screen down (or up). */
    static void scroll(AppDriver app, String rest) {
        boolean up = rest.equals("up") || rest.endsWith(" up");
        String target = up ? rest.substring(0, rest.length() - 2).trim() : rest;
        app.scroll(target.isEmpty() ? null : target, up);
    }

    /** hold target [ms]: pressed for ms (1500 unless given). */
    static void hold(AppDriver app, String rest) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?)(?: (\\d+))?").matcher(rest);
        m.matches();
        app.hold(m.group(1), m.group(2) != null ? Long.parseLong(m.group(2)) : 1500);
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
