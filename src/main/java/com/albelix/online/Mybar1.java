/*
 * Progress bar that draws a "current/max" label centred over itself, with each number passed
 * through Login.idea.xianshi. xue stores the values and then calls setProgress, which rebuilds the
 * label before the bar updates. Its values start at 0/0, so the 战败 label shows until xue supplies
 * a positive current.
 */
package com.albelix.online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.math.BigDecimal;

public class Mybar1 extends ProgressBar {
	Paint mPaint;
	/**
	 * Starts at 0/0, so setText takes the current <= 0 branch until xue stores a positive value.
	 */
	long current=0;
	long max=0;
	String text;
	public Mybar1(Context context) {
		super(context);
		initText();
	}

	public Mybar1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public Mybar1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	/**
	 * The label is rebuilt before super.setProgress, so the redraw it triggers already sees the
	 * new text.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		setText(current,max);
		super.setProgress(progress);
	}
	/**
	 * For pb 0, setProgress runs twice: first with 4687, then with 0.
	 */
	public void xue(int pb,long current1,long max1){
	current=current1;
	max=max1;
	if(pb==0) {
		setProgress(4687);
	}
		setProgress(pb);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
		// Centres the text bounds: a height of 50 and a bounds centre y of -12 give y 37.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(this.text, x, y, this.mPaint);
	}

	private void initText() {
		
		this.mPaint = new Paint();
		this.mPaint.setAntiAlias(true);
		this.mPaint.setColor(0xff000000);
		
		// 字号按屏幕高度以1280px为基准缩放
		float textsize = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 23f / 1280f;
		this.mPaint.setTextSize(textsize);
	}

	private void setText(long current,long max) {
		if (current<=0) {
			this.text = "战败";
		}else{
		// The numeric branch formats the fields, which equal the arguments because setProgress
		// passes the fields in.
		this.text = Login.idea.xianshi(this.current+"")+"/"+ Login.idea.xianshi(this.max+"");
	}
	}
	/**
	 * Rounds half-up to two decimals: 0.125 becomes 0.13.
	 */
	public double double_1w(double num) {
		BigDecimal bigDecimal = new BigDecimal(num);
		num = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		return num;
	}
}
