/*
 * A TextView that always reports itself as focused, so behaviour that requires focus, such as
 * marquee scrolling, stays active without the view really having focus.
 */
package com.albelix.online;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class text_zidingyi extends AppCompatTextView {

    public text_zidingyi(Context context) {
        super(context);
    }

    public text_zidingyi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public text_zidingyi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    //始终视为已获得焦点
    @Override
    public boolean isFocused() {
        return true;
    }
}
