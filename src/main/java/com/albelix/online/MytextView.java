/*
 * A text view with the standard constructors, so it can be inflated from layouts, plus an int
 * overload of setBackground that only sets a solid background colour.
 */
package com.albelix.online;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Corner badge of a shop slot: a text on a background of one colour.
 */
public class MytextView extends AppCompatTextView {
    public MytextView(Context context) {
        super(context);
    }

    public MytextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MytextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a colour int, so it sits beside the Drawable setBackground of View rather than
     * replacing it.
     */
    public void setBackground(int color) {
        setBackgroundColor(color);
    }
}
