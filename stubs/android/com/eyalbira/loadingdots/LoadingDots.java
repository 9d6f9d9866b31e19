/*
 * Stand-in for the LoadingDots library (com.eyalbira.loadingdots), which no registry serves:
 * three dots that jump one after the other while the view is shown.
 */
package com.eyalbira.loadingdots;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingDots extends View {

    private static final int DOTS = 3;
    private static final int FRAME_MS = 120;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotSize;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame = (frame + 1) % (DOTS + 2);
            invalidate();
            if (isShown()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LoadingDots(Context context) {
        this(context, null);
    }

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AttributeSet goes only to View, so colour, dot count and size stay fixed here; the
        // library reads its own XML attributes for these.
        paint.setColor(Color.parseColor("#4e73df"));
        dotSize = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dotSize * (2 * DOTS - 1)), widthMeasureSpec),
                resolveSize((int) (dotSize * 2), heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(tick);
        if (isShown()) {
            postDelayed(tick, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - dotSize * (2 * DOTS - 1)) / 2;
        float bottom = getHeight() / 2f + dotSize;
        for (int i = 0; i < DOTS; i++) {
            float lift = i == frame ? dotSize : 0;
            canvas.drawCircle(left + dotSize * (2 * i + 0.5f), bottom - dotSize / 2 - lift, dotSize / 2, paint);
        }
    }
}
