/*
 * Robolectric tests of the framework under the screens, each driving its own Host. They cover
 * touches passing from the GL view into a screen's per-tick checks and waitSet delaying ticks.
 * They also cover a pushed state that fades before the screen changes, a sprite batcher that
 * groups draws by texture, RKLib's number helpers, interstitials on every fourth result, and pause
 * blocking until the GL thread draws a frame.
 */
package com.eltemex.cardcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import lib.ruckygames.CPoint;
import lib.ruckygames.CRect;
import lib.ruckygames.RKGameState;
import lib.ruckygames.RKGraphic;
import lib.ruckygames.RKLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralvira.framework.gl.TextureRegion;

/** What the screens rest on: ticks, touches, fades, drawing, RKLib's numbers, the pause hand-off. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * A new Host per test instance; most tests start it before they use h.act.
     */
    final Host h = new Host();

    /** A screen that counts its ticks. */
    class Counting extends RKGameState {
        /**
         * Compared by the tests after driving the screen; paused and disposed count the calls the
         * framework makes.
         */
        int ticks, paused, disposed;
        boolean down, on, in;

        Counting() {
            super(h.act);
        }

        @Override
        public void updateEx() {
            // Runs only on ticks that aren't held back, and records what this tick saw of the
            // finger.
            ticks++;
            down = touchDown();
            on = touchOn();
            in = touchCheck(CRect.center(150, 230, 20, 20));
        }

        @Override
        public void renderEx(GL10 gl) {
        }

        @Override
        public void pause() {
            paused++;
        }

        @Override
        public void dispose() {
            disposed++;
        }
    }

    void touch(int action, float x, float y) {
        CPoint p = CPoint.center(x, y);
        // Converts game units to display pixels by realWidth / gwidth, with y using the same
        // factor as x; for example, 640 pixels over 320 units makes x 160 into 320.
        float s = h.act.getGLGraphics().getRealWidth() * 1.0f / RKLib.gwidth;
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, p.x * s, p.y * s, 0);
        // Goes through the view's touch listener, which queues the event for the screen's next
        // update.
        h.glView().dispatchTouchEvent(e);
    }

    @Test
    public void touchesReachTheTickTheyHappenIn() {
        h.start();
        Counting c = new Counting();
        // A press at 160, 240 lands inside the box, so the next update sets all three flags.
        touch(MotionEvent.ACTION_DOWN, 160, 240);
        c.update(0);
        assertTrue(c.down && c.on && c.in);
        // A move is not a new press; at x 100 the finger is still held but outside the box.
        touch(MotionEvent.ACTION_MOVE, 100, 240);
        c.update(0);
        assertTrue(!c.down && c.on && !c.in);
        touch(MotionEvent.ACTION_UP, 100, 240);
        c.update(0);
        assertFalse(c.on || c.in);
    }

    @Test
    public void waitSetHoldsTheTicksBack() {
        h.start();
        Counting c = new Counting();
        // The next two updates skip updateEx and the third runs it, so ticks reads 0, 0 and then
        // 1.
        c.waitSet(2);
        c.update(0);
        c.update(0);
        assertEquals(0, c.ticks);
        c.update(0);
        assertEquals(1, c.ticks);
    }

    @Test
    public void aFadeHoldsTheScreenThenChangesIt() {
        // Twenty ticks carry the host past its loading screen.
        h.start().tick(20);
        gDat.chgState(h.act, gDat.GMSTATE_MAINMENU); // which readies the flying stones
        h.act.setScreen(new Counting());
        Counting c = (Counting) h.act.getCurrentScreen();
        // Reset so that only ticks during the fade are counted.
        c.ticks = 0;
        assertEquals(0, c.paused + c.disposed); // the new screen starts whole
        gDat.pushState(gDat.GMSTATE_OTHERS);
        // A push fades for PCHANGE_FADE / PCHANGE_SPD ticks, and the old screen isn't updated
        // meanwhile; for instance, a fade of 60 at speed 4 changes on the 15th tick, and this
        // checks at the 14th.
        h.tick(gDat.PCHANGE_FADE / gDat.PCHANGE_SPD - 1);
        assertEquals(c, h.act.getCurrentScreen());
        assertEquals(0, c.ticks);
        h.tick(1);
        assertEquals("OthersScreen", h.act.getCurrentScreen().getClass().getSimpleName());
        assertEquals(gDat.GMSTATE_OTHERS, gDat.now_state);
        assertEquals(1, c.paused); // and the old one is let go
        assertEquals(1, c.disposed);
    }

    @Test
    public void theBatcherDrawsOnceATexture() {
        h.start().tick(20);
        final List<String> calls = new ArrayList<String>();
        // Records only draws and non-zero binds. glGenTextures hands out ids from the call count,
        // so each texture gets a different id, and every other method returns 0, false or null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, m, a) -> {
                    if (m.getName().equals("glGenTextures"))
                        ((int[]) a[1])[0] = calls.size() + 1;
                    if (m.getName().equals("glDrawElements"))
                        calls.add("draw " + a[1]);
                    if (m.getName().equals("glBindTexture") && (Integer) a[1] != 0)
                        calls.add("bind " + a[1]);
                    return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
                });
        // Creating the surface with the proxy sends the later GL work through it.
        h.act.onSurfaceCreated(gl, null);
        final TextureRegion a = Assets.GpartsReg(Assets.PTS_BN_OK), b = Assets.CpartsReg(Assets.PTC_BN_SKIP);
        h.act.setScreen(new Counting() {
            @Override
            public void renderEx(GL10 g) {
                RKGraphic.drawSprite(a, new CPoint(0, 0));
                RKGraphic.drawSprite(a, new CPoint(9, 9), 0.5f);
                RKGraphic.drawSprite(b, new CPoint(0, 0));
            }
        });
        // Drops what loading and setScreen recorded, so only this frame's calls are counted.
        calls.clear();
        h.act.getCurrentScreen().present(0);
        assertEquals(4, calls.size()); // a's two sprites, then b's one
        // Twelve indices are two quads of 6, so a's two sprites go out in one draw, while b's
        // single sprite draws 6.
        assertEquals("draw 12", calls.get(1));
        assertEquals("draw 6", calls.get(3));
        // The two binds name different ids, because a and b come from different textures.
        assertFalse(calls.get(0).equals(calls.get(2)));
    }

    @Test
    public void rkLibNumbers() {
        // KetaGet counts decimal digits, and 0 counts as one.
        assertEquals(1, RKLib.KetaGet(0));
        assertEquals(1, RKLib.KetaGet(9));
        assertEquals(2, RKLib.KetaGet(10));
        assertEquals(7, RKLib.KetaGet(1234567));
        // These fit a rounded mix of a quarter of the first value and three quarters of the
        // second: 3 and 0 give 0.75, which rounds to 1; 0 and 3 give 2.25, which rounds to 2; 5
        // and 5 give 1.25 + 3.75 = 5.
        assertEquals(25, RKLib.ChgScore(100, 0));
        assertEquals(75, RKLib.ChgScore(0, 100));
        assertEquals(1, RKLib.ChgScore(3, 0));
        assertEquals(2, RKLib.ChgScore(0, 3));
        assertEquals(5, RKLib.ChgScore(5, 5));
        // Rises from 0 at step 0 through 0.5 halfway to 1 at the last step, and holds 0 below the
        // range and 1 above it.
        assertEquals(0, RKLib.getSinf180(0, 4), 0);
        assertEquals(0.5f, RKLib.getSinf180(2, 4), 1e-6);
        assertEquals(1, RKLib.getSinf180(4, 4), 0);
        assertEquals(1, RKLib.getSinf180(9, 4), 0);
        assertEquals(0, RKLib.getSinf180(-1, 4), 0);
    }

    @Test
    public void anInterstitialShowsEveryFourthResult() {
        h.start().tick(20);
        int shown = 0;
        for (int i = 0; i < 8; i++) {
            // Cleared each round so that only a show in this round is counted.
            gDat.inter_pic = false;
            // Eight results at one in four give two shows.
            gDat.adInterPush(h.act);
            h.tick(1);
            if (gDat.inter_pic)
                shown++;
            assertFalse(h.act.picflgInter()); // the stand-in's ad was opened and closed
        }
        assertEquals(2, shown);
    }

    @Test
    public void pauseWaitsForTheGlThreadsFrame() throws Exception {
        h.start().tick(20);
        Settings.setOther(Settings.OTHERD_TUTO, 1);
        gDat.chgState(h.act, gDat.GMSTATE_MAINMENU);
        Settings.lasttime = 0;
        // The main thread calls pause, which must not return before the GL thread draws. The
        // helper thread waits until the main thread blocks, sleeps 200 ms, notes the time and then
        // draws frames until told to stop.
        final Thread main = Thread.currentThread();
        final long[] drawn = new long[1];
        final AtomicBoolean done = new AtomicBoolean(false);
        Thread gl = new Thread(() -> {
            // Also ends on done, so the helper can't spin forever if pause never blocks.
            while (main.getState() != Thread.State.WAITING && !done.get())
                Thread.yield();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            drawn[0] = System.nanoTime();
            // Keeps drawing so that pause is released by whichever frame it waits for.
            while (!done.get())
                h.act.onDrawFrame(h.gl);
        });
        gl.start();
        h.controller.pause();
        long back = System.nanoTime();
        // Set only after pause returned; this stops the draw loop so join can end.
        done.set(true);
        gl.join();
        assertTrue(drawn[0] > 0 && back > drawn[0]);
        assertTrue(Settings.lasttime > 0); // the main menu's pause ran
    }
}
