/*
 * Draws a boss health bar: a ProgressBar with a centered line of text showing current and maximum
 * health. Callers pass progress and both health values through xue, which stores them and then
 * calls setProgress. The overridden setProgress rebuilds the text from those stored fields before
 * the bar updates, and onDraw paints that text over the bar on each redraw.
 */
package com.albelix.online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ProgressBar;

import java.math.BigDecimal;

public class Mybar_boss extends ProgressBar{
	
	Paint mPaint;
	String text;
	long hp=0;
	long maxHp=0;

    public Mybar_boss(Context context) {
		super(context); 
		initText();
	}

    /**
     * 设置当前气血、最大气血并更新进度
     * @param p 进度值
     * @param hp 当前气血
     * @param to 最大气血
     */
    public void xue(int p, long hp, long to) {
    	// Both values must be stored before setProgress, because it builds the text from these
    	// fields.
    	this.hp = hp;
    	this.maxHp = to;
        setProgress(p);
    }
    


    @Override
    public synchronized void setProgress(int progress) {
        setText(hp, maxHp,progress);
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        mPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        // Subtracting the bounds' center offsets centers the glyphs themselves; the y term moves
        // the baseline down, since bounds above the baseline are negative.
        int x = getWidth() / 2 - rect.centerX();
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(this.text, x, y, this.mPaint);
    }
    
    public Mybar_boss(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initText();
    }
    
    public Mybar_boss(Context context, AttributeSet attrs) {
        super(context, attrs);
        initText();
    }
    

    private void initText() {//对画笔进行了初始化操作
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setColor(Color.BLACK);
        float xx=((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        // Text size scales with screen height, so a 1280-pixel-high display gives 23 pixels.
        this.mPaint.setTextSize(xx*23/1280);
        
    }

    private void setText(long hp, long to,int p) {
        if(hp<=0) {
        	text="BOSS已被击败";
        }else {
        	// Progress from 1 to 2000 hides current health and shows only the maximum.
        	if(p>0&&p<=2000) {
            	text="气血隐藏中/"+Login.idea.xianshi(to+"");
            }else {
            	text=Login.idea.xianshi(hp+"")+"/"+Login.idea.xianshi(to+"");
            }
        }
    }

    public double double_1w(double arg){
        BigDecimal bg = new BigDecimal(arg);
        return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
