/*
 * Drives CardcollectActivity under Robolectric the way the GLSurfaceView thread and the player
 * would. start builds the activity and hands it a surface. tick calls onDrawFrame once a tick and
 * drains the main looper. tap, hold, back, menu, pause, resume and restart act on the activity
 * between ticks. Every action ends in settle, which waits briefly for the game's unnamed helper
 * threads and then runs what they posted. play reads a script of these actions and prints status
 * after each one. The same act, controller and gl are shared by every call, so start must run
 * before the other methods, which all read act or controller.
 */
package com.eltemex.cardcollect;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import glstub.StubGL;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * The game's Android host under Robolectric: it builds CardcollectActivity, plays the GL thread
 * (one onDrawFrame a tick, with the GL10 stand-in) and takes the person's part.
 */
public class Host {
    public final GL10 gl = StubGL.create();
    public ActivityController<CardcollectActivity> controller;
    public CardcollectActivity act;

    /** Creates, starts and resumes the activity and gives it a GL surface. */
    public Host start() {
        // setup() takes the activity through create, start, resume and visible, so the view tree
        // exists and glView has a size when surface() reads it.
        controller = Robolectric.buildActivity(CardcollectActivity.class).setup();
        act = controller.get();
        surface();
        return this;
    }

    /** A new GL surface: what GLSurfaceView calls after a resume or a lost context. */
    public void surface() {
        View v = glView();
        // Created before changed, in GLSurfaceView's order; the size comes from the laid-out view,
        // as a renderer would receive it.
        act.onSurfaceCreated(gl, null);
        act.onSurfaceChanged(gl, v.getWidth(), v.getHeight());
        settle();
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            act.onDrawFrame(gl);
            // Idling after each frame runs what onDrawFrame posted to the main thread before the
            // next frame is drawn.
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle();
    }

    /** Runs what the game's helper threads post on the main looper. */
    private void settle() {
        // The wait is capped at one second, so a helper thread that never ends only slows a step
        // instead of hanging the run.
        long end = System.currentTimeMillis() + 1000;
        while (helperThreads() && System.currentTimeMillis() < end)
            Thread.yield();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean helperThreads() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads made without a name get names starting with Thread-, which sets the game's
            // helpers apart from the named GL thread of pause().
            if (t.getName().startsWith("Thread-") && t.isAlive())
                return true;
        }
        return false;
    }

    public View glView() {
        return act.findViewById(R.id.glSurface);
    }

    /** A finger at screen pixel (x, y), held for n ticks, then lifted; one more tick. */
    public void hold(float x, float y, int n) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        tick(n);
        touch(MotionEvent.ACTION_UP, x, y);
        tick(1);
    }

    public void tap(float x, float y) {
        hold(x, y, 1);
    }

    private void touch(int action, float x, float y) {
        View v = glView();
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        long t = SystemClock.uptimeMillis();
        // The event takes view-local coordinates, so the view's on-screen origin is subtracted: a
        // tap at (300, 500) on a view placed at (0, 75) arrives at (300, 425).
        MotionEvent e = MotionEvent.obtain(t, t, action, x - loc[0], y - loc[1], 0);
        v.dispatchTouchEvent(e);
        // Recycling returns the event to MotionEvent's pool once dispatch is done.
        e.recycle();
    }

    public void back() {
        // The down event reaches RKGameActivity.onKeyDown, which calls backPush; the up follows so
        // the key is released.
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        tick(1);
    }

    /** Opens the options menu and picks the item with this id. */
    public void menu(int id) {
        // A fresh menu each time; onCreateOptionsMenu is not called here, so findItem sees only
        // items that onPrepareOptionsMenu adds.
        RoboMenu m = new RoboMenu(act);
        act.onPrepareOptionsMenu(m);
        act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.findItem(id));
        tick(1);
    }

    /** The activity pauses while the GL thread keeps drawing until GLGame.onPause has its frame. */
    public void pause() {
        final Thread main = Thread.currentThread();
        final AtomicBoolean done = new AtomicBoolean(false);
        // controller.pause() blocks this thread until GLGame.onPause sees a frame, so this thread
        // stands in for the GL thread: it draws only while the main thread is WAITING, and its
        // name keeps settle's helper check from counting it.
        Thread glThread = new Thread(new Runnable() {
            public void run() {
                while (!done.get()) {
                    if (main.getState() == Thread.State.WAITING)
                        act.onDrawFrame(gl);
                    Thread.yield();
                }
            }
        }, "GL");
        glThread.start();
        controller.pause();
        // Set only after pause() has returned, so no frame is missed while the main thread still
        // waits.
        done.set(true);
        try {
            glThread.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        controller.stop();
    }

    public void resume() {
        // restart() then resume() brings the stopped activity back, and a new surface follows, as
        // GLSurfaceView makes one on resume.
        controller.restart().resume();
        surface();
    }

    /** The app is closed and started again on the same saved data. */
    public void restart() {
        pause();
        // The old activity is destroyed before start() builds a new one; static game data such as
        // Settings stays in the process.
        controller.destroy();
        start();
    }

    /** An app is installed on the device. */
    public void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(act.getPackageManager()).installPackage(pi);
    }

    /** The screen shown and the game's numbers, on one line. */
    public String status() {
        // getNextStartedActivity removes the intent it returns, so each started activity appears
        // on one status line only.
        Intent i = shadowOf(act).getNextStartedActivity();
        View ad = act.findViewById(R.id.adView);
        // cards is kinds owned over copies owned across all cards, exchange sums the five rarity
        // slots, and a chooser intent is shown by the text of the intent it wraps.
        return String.format("screen=%s state=%d points=%d stones=%d cards=%d/%d open=%d exchange=%d se=%d banner=%s%s",
                act.getCurrentScreen().getClass().getSimpleName(), gDat.now_state, Settings.gpoint, Settings.stone,
                gDAct.cardKindNum(-1, 0), gDAct.cardKindNum(-1, 1), gDAct.packOpenNum(),
                Settings.exchg_card[0] + Settings.exchg_card[1] + Settings.exchg_card[2] + Settings.exchg_card[3]
                        + Settings.exchg_card[4],
                Settings.getOther(Settings.OTHERD_SE), ad.getVisibility() == View.VISIBLE ? "on" : "off",
                i == null ? "" : " started=" + (i.getAction().equals(Intent.ACTION_CHOOSER)
                        ? "share:" + i.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT)
                        : i.getAction() + ":" + i.getData()));
    }

    /**
     * Plays a script, a line each: tap X Y, hold X Y N, wait N, back, menu ID, pause, resume,
     * surface, restart, install PKG; # starts a comment. Prints the status after each line.
     */
    public void play(String file, PrintStream out) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        start();
        out.println("start | " + status());
        String line;
        while ((line = in.readLine()) != null) {
            // A blank line splits into one empty word, which is skipped like a comment; a line
            // missing an argument throws ArrayIndexOutOfBoundsException.
            String[] w = line.trim().split("\\s+");
            if (w[0].isEmpty() || w[0].startsWith("#"))
                continue;
            switch (w[0]) {
                case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                case "hold": hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Integer.parseInt(w[3])); break;
                case "wait": tick(Integer.parseInt(w[1])); break;
                case "back": back(); break;
                case "menu": menu(Integer.parseInt(w[1])); break;
                case "pause": pause(); break;
                case "resume": resume(); break;
                case "surface": surface(); break;
                case "restart": restart(); break;
                case "install": install(w[1]); break;
                // An unknown word stops the run rather than being skipped, so a mistyped script
                // cannot pass unnoticed.
                default: throw new IllegalArgumentException("unknown line: " + line);
            }
            out.println(line.trim() + " | " + status());
        }
        in.close();
    }
}
