/*
 * Adapts GLGame for the game. It records the GL height once the graphics exist and gives each new
 * surface's GL10 to RKGraphic before GLGame handles the surface. It also turns the back key into
 * backPush(), which subclasses override.
 */
package lib.ruckygames;

import android.os.Bundle;
import android.view.KeyEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.impl.GLGame;

/** GLGame with the back key handed to backPush(). */
public abstract class RKGameActivity extends GLGame {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RKLib.gheight = getGLGraphics().getHeight();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        RKGraphic.gl = gl;
        super.onSurfaceCreated(gl, config);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPush();
            // Returning true without calling super keeps the activity's own back handling from
            // running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backPush() {
    }
}
