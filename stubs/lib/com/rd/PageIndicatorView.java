/*
 * A replacement for the PageIndicatorView library (com.rd), written for this app.
 * A small stand-in: a row of four dots, the selected one in a darker colour; the layout attribute
 * piv_viewPager binds it to a ViewPager, whose page changes it then follows.
 */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {
    /**
     * Here the dot count is fixed at four, whereas the library's PageIndicatorView takes its count
     * from piv_count, from setCount, or from the bound ViewPager's adapter.
     */
    private static final int COUNT = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step = 16 * getResources().getDisplayMetrics().density;
    private int selection;
    private int viewPagerId = View.NO_ID;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++)
            if ("piv_viewPager".equals(attrs.getAttributeName(i)))
                viewPagerId = attrs.getAttributeResourceValue(i, View.NO_ID);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View pager = getRootView().findViewById(viewPagerId);
        if (pager instanceof ViewPager)
            ((ViewPager) pager).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setSelection(position);
                }
            });
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (COUNT * step), widthMeasureSpec), resolveSize((int) step, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - COUNT * step) / 2;
        for (int i = 0; i < COUNT; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(left + (i + 0.5f) * step, getHeight() / 2f, step / 4, paint);
        }
    }
}
