/*
 * Touches reach the screens as a list of TouchEvent records, each a type (down, up or dragged) and
 * a position, collected between calls to getTouchEvents.
 */
package ralvira.framework;

import java.util.List;

public interface Input {
    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        /** In view pixels, times the input's scale. */
        public float x, y;
    }

    /** The events since the last call, oldest first. */
    public List<TouchEvent> getTouchEvents();
}
