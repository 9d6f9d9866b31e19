/*
 * Stand-in for the InkPageIndicator library (com.pixelcan.inkpageindicator), which no registry
 * serves: one dot for each page of a ViewPager, the current page's dot filled in.
 */
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class InkPageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private ViewPager viewPager;

    public InkPageIndicator(Context context) {
        this(context, null);
    }

    public InkPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colours and size are fixed here and the AttributeSet only reaches View; the library
        // reads its own XML attributes for them, and it animates the change between dots, which
        // this stub does not.
        pagePaint.setColor(Color.parseColor("#c0c0c0"));
        currentPaint.setColor(Color.parseColor("#4e73df"));
        dotSize = 8 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> requestLayout());
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pages = pageCount();
        setMeasuredDimension(resolveSize((int) (dotSize * Math.max(1, 2 * pages - 1)), widthMeasureSpec),
                resolveSize((int) dotSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pages = pageCount();
        float left = (getWidth() - dotSize * (2 * pages - 1)) / 2;
        for (int i = 0; i < pages; i++) {
            canvas.drawCircle(left + dotSize * (2 * i + 0.5f), getHeight() / 2f, dotSize / 2,
                    i == viewPager.getCurrentItem() ? currentPaint : pagePaint);
        }
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }
}
