/*
 * Stand-in for the ImageBadgeView library (ru.nikartm.support), which no registry serves:
 * an image view that draws a count in a badge on one of its corners, with only the members
 * the app calls.
 */
package ru.nikartm.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws a rounded badge holding badgeValue in one corner after the image, unless showCounter is
 * false; each setter calls invalidate, so changes show on the next draw.
 */
public class ImageBadgeView extends AppCompatImageView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeValue;
    private boolean showCounter = true;
    private boolean ovalAfterFirst;
    /** 0 top left, 1 top right, 2 bottom left, 3 bottom right. */
    private int badgePosition = 1;
    private int badgePadding;

    public ImageBadgeView(Context context) {
        this(context, null);
    }

    public ImageBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.parseColor("#e74a3b"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11);
    }

    public ImageBadgeView setBadgeValue(int value) {
        badgeValue = value;
        invalidate();
        return this;
    }

    public ImageBadgeView setShowCounter(boolean show) {
        showCounter = show;
        invalidate();
        return this;
    }

    /** With true, a count of more than one digit stretches the circle into an oval. */
    public ImageBadgeView setBadgeOvalAfterFirst(boolean oval) {
        ovalAfterFirst = oval;
        invalidate();
        return this;
    }

    public ImageBadgeView setBadgeTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    public ImageBadgeView setBadgePosition(int position) {
        badgePosition = position;
        invalidate();
        return this;
    }

    public ImageBadgeView setBadgeTextStyle(int style) {
        textPaint.setTypeface(Typeface.defaultFromStyle(style));
        invalidate();
        return this;
    }

    public ImageBadgeView setBadgePadding(int padding) {
        badgePadding = padding;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showCounter) {
            return;
        }
        String text = String.valueOf(badgeValue);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + 2 * badgePadding;
        // Width is never less than the height; with ovalAfterFirst false the height then takes the
        // width, so a long count draws a larger circle, not an oval.
        float width = Math.max(height, textPaint.measureText(text) + height / 2 + 2 * badgePadding);
        if (!ovalAfterFirst) {
            height = width;
        }
        float left = badgePosition % 2 == 0 ? 0 : getWidth() - width;
        float top = badgePosition < 2 ? 0 : getHeight() - height;
        RectF badge = new RectF(left, top, left + width, top + height);
        canvas.drawRoundRect(badge, height / 2, height / 2, badgePaint);
        canvas.drawText(text, badge.centerX(), badge.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
