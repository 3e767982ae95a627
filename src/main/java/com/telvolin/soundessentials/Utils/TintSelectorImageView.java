/*
 * Image view that draws a fixed tint over its image while a finger is down or moving on it, and
 * clears the tint on every other touch action, which gives press feedback. All three constructors
 * mark the view clickable. That makes the superclass consume ACTION_DOWN, so the view keeps
 * receiving the move and up events that end the highlight.
 */
package com.telvolin.soundessentials.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class TintSelectorImageView extends ImageView {
    /**
     * Parsed once at class load and shared by every instance.
     */
    private static final int TINT_SELECTOR_COLOR = Color.parseColor("#506DD3CE");

    public TintSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public TintSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public TintSelectorImageView(Context context) {
        super(context);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // UP, CANCEL and any other action go to the default branch, so the highlight goes away
        // however the touch ends.
        switch (event.getAction()) {
            case (MotionEvent.ACTION_DOWN):
            case (MotionEvent.ACTION_MOVE): {
                // SRC_OVER composites the tint colour over the image's pixels. postInvalidate
                // schedules the redraw that makes the change visible.
                setColorFilter(TINT_SELECTOR_COLOR, PorterDuff.Mode.SRC_OVER);
                postInvalidate();
                break;
            }
            default: {
                clearColorFilter();
                postInvalidate();
                break;
            }
        }
        // Delegating afterwards keeps normal click handling working, so listeners still fire on
        // release.
        return super.onTouchEvent(event);
    }
}
