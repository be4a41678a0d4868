package com.gallabex.me;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (README): launches the app under Robolectric against the server's
 * replacement, prints the screen, then takes one command a line from standard input:
 * tree, click &lt;id-name or text&gt;, type &lt;id-name&gt; &lt;text&gt;, back, wait, shot &lt;file.png&gt;, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        app.waitFor(1500);
        System.out.print(app.tree());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tree": break;
                    case "click": app.click(line.substring(6).trim()); app.waitFor(800); break;
                    case "type": app.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": app.back(); app.waitFor(500); break;
                    case "wait": app.waitFor(2000); break;
                    case "shot": app.shot(w[1]); System.out.println("saved " + w[1]); break;
                    default: System.out.println("commands: tree, click <id|text>, type <id> <text>, back, wait, shot <file.png>, quit");
                }
            } catch (Throwable t) {
                System.out.println("! " + t);
            }
            System.out.print(app.tree());
        }
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
