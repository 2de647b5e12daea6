/*
 * Unpacks a 0xRRGGBB int into 0..1 components, each byte divided by 255; the alpha-only form is
 * white, which leaves texels unchanged.
 */
package lib.ruckygames;

/** A colour that multiplies a sprite's texels, components 0..1. */
public class CColor {
    public float r, g, b, a;

    public CColor(float alpha) {
        this(0xffffff, alpha);
    }

    public CColor(int rgb, float alpha) {
        r = ((rgb >> 16) & 0xff) / 255.0f;
        g = ((rgb >> 8) & 0xff) / 255.0f;
        b = (rgb & 0xff) / 255.0f;
        a = alpha;
    }
}
