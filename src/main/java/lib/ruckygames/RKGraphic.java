/*
 * Static drawing helpers. Every drawSprite form fills in scale 1, a white tint or rotation 0 and
 * hands the sprite to the batcher that RKGameState.present installed for the screen being drawn.
 * Init needs the gl that RKGameActivity stores for each surface.
 */
package lib.ruckygames;

import javax.microedition.khronos.opengles.GL10;

import ralvira.framework.gl.SpriteBatcher;
import ralvira.framework.gl.TextureRegion;

/** Draws regions centred on a GL point through the batcher of the screen being drawn. */
public class RKGraphic {
    static SpriteBatcher batcher;
    /** The GL of the current surface, set by RKGameActivity. */
    static GL10 gl;

    /** Sets the GL state that lasts for a surface: blending and textures on. */
    public static void Init() {
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Opaque black is the colour that present's glClear fills with.
        gl.glClearColor(0, 0, 0, 1);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos) {
        drawSprite(reg, pos, new CPoint(1, 1), new CColor(1.0f), 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, float alpha) {
        drawSprite(reg, pos, new CPoint(1, 1), new CColor(alpha), 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CColor col) {
        drawSprite(reg, pos, new CPoint(1, 1), col, 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc) {
        drawSprite(reg, pos, sc, new CColor(1.0f), 0);
    }

    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc, CColor col) {
        drawSprite(reg, pos, sc, col, 0);
    }

    /** sc multiplies the region's pixel size; rot is in degrees. */
    public static void drawSprite(TextureRegion reg, CPoint pos, CPoint sc, CColor col, float rot) {
        // The size is the region's pixels times the scale, and the batcher centres the quad on
        // pos.
        batcher.drawSprite(pos.x, pos.y, reg.width * sc.x, reg.height * sc.y, rot, col.r, col.g, col.b, col.a, reg);
    }

    /** Draws the text centred on pos, on top of what was drawn before. */
    public static void drawFont(GL10 gl, RKStrings str, CPoint pos) {
        drawSprite(str.region, pos);
        // Flushing at once draws the text before anything queued later, and the next sprite starts
        // a new batch.
        batcher.finalBatch();
    }
}
