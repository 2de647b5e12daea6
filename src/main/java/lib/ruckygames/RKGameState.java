/*
 * Runs one screen a tick. update reads the tick's touches, advances the shared fade in RKLib and
 * the button wait, and calls updateEx only when neither holds it back. present sets up a top-down
 * orthographic view in GL units, points RKGraphic at this screen's batcher, calls renderEx and
 * lays the fade's black veil over the result. When a fade-out ends, gDat.chgState changes the
 * screen, and the fade runs back in on the next one.
 */
package lib.ruckygames;

import com.eltemex.cardcollect.gDat;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.Game;
import ralvira.framework.Input.TouchEvent;
import ralvira.framework.Screen;
import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.impl.GLGame;
import ralvira.framework.impl.GLGraphics;

/**
 * A screen of the game: one updateEx() and one renderEx() a tick, the touch of the tick, the
 * wait after a button and the fade between screens.
 */
public abstract class RKGameState extends Screen {
    private static final int BATCH_SPRITES = 256;

    public GLGame glGame;
    public SpriteBatcher batcher;

    private int waitctt = 0;
    private boolean tdown = false;
    private boolean ton = false;
    /** The touch in GL units. */
    private float tx, ty;

    public RKGameState(Game game) {
        this(game, BATCH_SPRITES);
    }

    public RKGameState(Game game, int maxSprites) {
        super(game);
        glGame = (GLGame) game;
        batcher = new SpriteBatcher(glGame.getGLGraphics(), maxSprites);
    }

    public abstract void updateEx();

    public abstract void renderEx(GL10 gl);

    @Override
    public void update(float deltaTime) {
        // Touches are drained every tick, even while the fade or the wait holds updateEx back, so
        // a press made during them is not seen later.
        readTouch();
        if (RKLib.fadef == 1) {
            RKLib.fadec += gDat.PCHANGE_SPD;
            if (RKLib.fadec >= gDat.PCHANGE_FADE) {
                RKLib.fadef = 2;
                gDat.chgState(game);
            }
            return;
        }
        if (RKLib.fadef == 2) {
            RKLib.fadec -= gDat.PCHANGE_SPD;
            if (RKLib.fadec <= 0)
                RKLib.FadeNo();
        }
        if (waitctt > 0) {
            waitctt--;
            return;
        }
        updateEx();
    }

    private void readTouch() {
        GLGraphics g = glGame.getGLGraphics();
        List<TouchEvent> events = glGame.getInput().getTouchEvents();
        // tdown lasts one tick and ton lasts until an UP. A DRAGGED after this tick's DOWN is
        // skipped, so the position stays where the finger landed; a DOWN then UP in one tick
        // leaves tdown set, so touchCheck still sees the tap.
        tdown = false;
        for (TouchEvent e : events) {
            if (e.type == TouchEvent.TOUCH_UP) {
                ton = false;
                continue;
            }
            if (e.type == TouchEvent.TOUCH_DOWN)
                tdown = true;
            else if (tdown)
                continue;
            ton = true;
            // Real pixels become GL units: with a real width of 1080 and a GL width of 640, x =
            // 540 lands at 320.
            tx = e.x * g.getWidth() / g.getRealWidth();
            ty = e.y * g.getHeight() / g.getRealHeight();
        }
    }

    @Override
    public void present(float deltaTime) {
        GLGraphics g = glGame.getGLGraphics();
        GL10 gl = g.getGL();
        // GL puts the viewport origin at the bottom left, so the y offset keeps the drawn area at
        // the top of a taller view.
        gl.glViewport(0, g.getViewHeight() - g.getRealHeight(), g.getRealWidth(), g.getRealHeight());
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Top and bottom are swapped so that y grows downward, as in CPoint.
        gl.glOrthof(0, g.getWidth(), g.getHeight(), 0, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        RKGraphic.batcher = batcher;
        renderEx(gl);
        if (RKLib.fadef != 0)
            batcher.fillRect(0, 0, g.getWidth(), g.getHeight(), 0, 0, 0, RKLib.fadec * 1.0f / gDat.PCHANGE_FADE);
        batcher.finalBatch();
    }

    /** A finger went down this tick. */
    public boolean touchDown() {
        return tdown;
    }

    /** A finger is on the screen. */
    public boolean touchOn() {
        return ton;
    }

    /** The finger of this tick lies in the rectangle (CRect.center). */
    public boolean touchCheck(CRect rc) {
        return (tdown || ton) && tx >= rc.x && tx < rc.x + rc.w && ty >= rc.y && ty < rc.y + rc.h;
    }

    /** Holds updateEx back n ticks, so that a pressed button shows. */
    public void waitSet(int n) {
        waitctt = n;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
