/*
 * Walks the app from its launcher through each screen it opens next, at most ten screens. For each
 * screen it prints the visible text and saves a rendering as a PNG. A local server on a free port
 * is started first, and its address reaches the app through the wolonge.server property. The
 * finally block stops the server even when a screen throws.
 */
package com.zennotor.wolonge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.LocalServer;

/**
 * The app's start (README): the local server in-process, then the launcher activity as the host
 * starts it, and each activity that a screen hands on to. For each screen it prints the visible
 * text and writes a PNG under target/start/. Not one of the tests: run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws IOException {
        // Passing 0 asks for any free port, so the URL is built from port() rather than a fixed
        // number.
        LocalServer server = LocalServer.start(0);
        System.setProperty("wolonge.server", "http://127.0.0.1:" + server.port());
        File dir = new File("target/start");
        dir.mkdirs();
        try {
            Activity screen = AppRunner.launch();
            // screen turns null once a screen starts nothing, which ends the walk; n caps it at
            // ten screens so a cycle of screens cannot run forever.
            for (int n = 1; screen != null && n <= 10; n++) {
                Activity current = screen;
                long end = System.currentTimeMillis() + 4000;
                // Idles the main looper in 250 ms steps until the screen starts another activity
                // or 4 s pass, so screens that move on after a delay get to do so.
                while (shadowOf(current).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                }
                View root = current.getWindow().getDecorView();
                System.out.println("== screen " + n + ": " + current.getClass().getSimpleName());
                for (String text : AppRunner.texts(root)) {
                    System.out.println("   " + text);
                }
                File png = new File(dir, n + "-" + current.getClass().getSimpleName() + ".png");
                // A view that was never laid out has width or height 0, which createBitmap
                // rejects, so each side is at least 1.
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   (picture: " + png + ")");
                // getNextStartedActivity consumes the intent that peek only looked at, and start
                // turns it into the next screen.
                Intent next = shadowOf(current).getNextStartedActivity();
                screen = next == null ? null : AppRunner.start(next);
            }
        } finally {
            server.stop();
        }
    }
}
