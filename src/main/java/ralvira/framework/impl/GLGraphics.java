/*
 * Holds the GL for the current surface, which stays null until setGL is called, along with two
 * sets of sizes. The game's units are used for layout, and the display's pixels are used to map
 * touches to units.
 */
package ralvira.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/** The GL of the current surface and the sizes: the game's GL units and the display's pixels. */
public class GLGraphics {
    /**
     * Its height is read live, unlike the fixed sizes below.
     */
    GLSurfaceView glView;
    GL10 gl;
    int width, height;
    int realWidth, realHeight;

    /**
     * Package-private, so only code in impl creates it.
     */
    GLGraphics(GLSurfaceView glView, int width, int height, int realWidth, int realHeight) {
        this.glView = glView;
        this.width = width;
        this.height = height;
        this.realWidth = realWidth;
        this.realHeight = realHeight;
    }

    public GL10 getGL() {
        return gl;
    }

    void setGL(GL10 gl) {
        // Must run before any texture is loaded or bound, since those read the GL through getGL.
        this.gl = gl;
    }

    /** Width in GL units (RKLib.gwidth). */
    public int getWidth() {
        return width;
    }

    /** Height in GL units, after the display's aspect. */
    public int getHeight() {
        return height;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    /** Height of the GL view in pixels. */
    public int getViewHeight() {
        return glView.getHeight();
    }
}
