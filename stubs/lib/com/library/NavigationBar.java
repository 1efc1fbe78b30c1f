/*
 * A replacement for the NavigationBar step-bar library (com.library), written for this app.
 * A small stand-in: a line of steps with the current one marked, faded in by animateView.
 */
package com.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NavigationBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size = 24 * getResources().getDisplayMetrics().density;
    private int tabCount;
    private int currentPosition;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetItems() {
        tabCount = 0;
        currentPosition = 0;
        invalidate();
    }

    public void setTabCount(int tabCount) {
        this.tabCount = tabCount;
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        invalidate();
    }

    public void animateView(int duration) {
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tabCount == 0) {
            return;
        }
        float step = (float) getWidth() / tabCount;
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(size / 8);
        canvas.drawLine(step / 2, y, getWidth() - step / 2, y, paint);
        for (int i = 0; i < tabCount; i++) {
            paint.setColor(i == currentPosition ? Color.rgb(0, 150, 136) : Color.LTGRAY);
            canvas.drawCircle((i + 0.5f) * step, y, i == currentPosition ? size / 2 : size / 4, paint);
        }
    }
}
