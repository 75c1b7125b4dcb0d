/*
 * A text view that always reports itself focused, so TextView behaviour that depends on focus,
 * such as marquee scrolling, acts as if it always had focus.
 */
package com.albelix.online;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class Pmadeng extends AppCompatTextView {
    public Pmadeng(Context context) {
        super(context);
    }

    public Pmadeng(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Pmadeng(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
