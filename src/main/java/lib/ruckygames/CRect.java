/*
 * Scales a design rectangle into GL units: the corner goes through CPoint.center and the size
 * doubles, so (10, 20, 100, 40) gets width 200 and height 80.
 */
package lib.ruckygames;

public class CRect {
    public float x, y, w, h;

    public CRect(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /** The GL rectangle of a design rectangle given by its top-left corner and size. */
    public static CRect center(float x, float y, float w, float h) {
        CPoint p = CPoint.center(x, y);
        float s = RKLib.gwidth / 320.0f;
        return new CRect(p.x, p.y, w * s, h * s);
    }
}
