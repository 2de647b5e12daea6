/*
 * Turns touches on a view into TouchEvents in game units by multiplying pixel coordinates by fixed
 * scales. The events queue up until the game collects them.
 */
package ralvira.framework.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ralvira.framework.Input;

/**
 * Touches of the first finger on the GL view. They are written on the UI thread and handed to the
 * GL thread by getTouchEvents, both under this object's lock.
 */
public class AndroidInput implements Input, View.OnTouchListener {
    /**
     * Pixel-to-unit factors fixed at creation; for example, a scale of 0.5 maps a touch at pixel x
     * 640 to 320.
     */
    float scaleX, scaleY;
    /**
     * Holds the events since the last hand-off. It is replaced rather than cleared, so a list
     * already returned is never written again.
     */
    List<TouchEvent> buffer = new ArrayList<TouchEvent>();

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        TouchEvent touchEvent = new TouchEvent();
        // Masking drops the pointer index, so the down and up of a second finger fall to default
        // and are dropped, while moves report the first pointer's place through getX and getY.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchEvent.type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                touchEvent.type = TouchEvent.TOUCH_DRAGGED;
                break;
            case MotionEvent.ACTION_UP:
            // A cancel ends the touch just as a lift does, so the game still sees the finger
            // leave.
            case MotionEvent.ACTION_CANCEL:
                touchEvent.type = TouchEvent.TOUCH_UP;
                break;
            default:
                // Returning true here too keeps the view sending the rest of the gesture.
                return true;
        }
        touchEvent.x = event.getX() * scaleX;
        touchEvent.y = event.getY() * scaleY;
        synchronized (this) {
            buffer.add(touchEvent);
        }
        return true;
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            List<TouchEvent> events = buffer;
            buffer = new ArrayList<TouchEvent>();
            return events;
        }
    }
}
