/*
 * Turns design coordinates into GL units with scale gwidth / 320, which is 2, keeping y downward
 * and centred on the screen's middle: (160, 240) maps to (320, gheight / 2), and (0, 0) maps to
 * (0, gheight / 2 − 480).
 */
package lib.ruckygames;

/** A point; in the screens' 320 x 480 design space, or in GL units once turned by center(). */
public class CPoint {
    public float x, y;

    public CPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public CPoint(CPoint p) {
        this(p.x, p.y);
    }

    /**
     * The GL point of a design point: x to the right and y downward, 1 design unit = 2 GL units,
     * (160,240) at the centre of the screen.
     */
    public static CPoint center(float x, float y) {
        float s = RKLib.gwidth / 320.0f;
        return new CPoint(x * s, RKLib.gheight / 2.0f + (y - 240) * s);
    }

    public static CPoint center(CPoint p) {
        return center(p.x, p.y);
    }
}
