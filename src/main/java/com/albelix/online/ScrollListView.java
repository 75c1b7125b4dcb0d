/*
 * A ListView that reports through isMeasure whether it is between onMeasure and the following
 * onLayout, so adapters can skip binding data during that pass.
 */
package com.albelix.online;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// 记录是否处于测量过程，适配器在测量时可跳过数据绑定
public class ScrollListView extends ListView {
    boolean isOnMeasure;

    public boolean isMeasure() {
        return isOnMeasure;
    }

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set before super.onMeasure so that getView calls made inside the measure see it. It
        // stays true until onLayout clears it.
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }

}
