/*
 * Renders a line of text into a bitmap sized to it and makes that the texture of one region, which
 * RKGraphic.drawFont draws; reload uploads the same texture again.
 */
package lib.ruckygames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import ralvira.framework.gl.Texture;
import ralvira.framework.gl.TextureRegion;
import ralvira.framework.impl.GLGraphics;

/** A line of text drawn once into a texture. */
public class RKStrings {
    Texture texture;
    TextureRegion region;

    public RKStrings(GLGraphics glGraphics, String text, float size, int argb) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setColor(argb);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // Height runs from ascent to descent, and drawing at y = −ascent places the baseline so
        // the tallest glyph starts at row 0; the minimum of 1 keeps an empty string a valid bitmap
        // size.
        int h = Math.max(1, (int) Math.ceil(fm.descent - fm.ascent));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        texture = new Texture(glGraphics, bitmap);
        region = new TextureRegion(texture, 0, 0, w, h);
    }

    public void reload() {
        texture.reload();
    }
}
