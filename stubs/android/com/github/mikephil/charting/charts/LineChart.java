/*
 * Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry serves:
 * a line chart that draws each data set's line through its entries, the values above the points,
 * the y range on the left, x labels from the x axis' formatter, and a legend of the data sets.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * This view handles no touch, whereas the library's chart pans and pinch-zooms by default.
 */
public class LineChart extends View {

    private static final int X_LABELS = 5;
    /** Past this many points the values are not written over them, as they would overlap. */
    private static final int MAX_VALUE_LABELS = 100;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(10 * density);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (maxX < minX) {
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (maxX == minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float line = textPaint.getFontSpacing();
        float left = textPaint.measureText(formatNumber(maxY)) + 8 * density;
        float right = getWidth() - 16 * density;
        boolean bottomAxis = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = 2 * line + (bottomAxis ? 0 : line);
        float bottom = getHeight() - 2 * line - (bottomAxis ? line : 0);

        // The y range on the left, the x axis line and the x labels.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Only the minimum and maximum are written, with no grid, while the library by default
        // draws a y axis on each side, each with several labels and grid lines.
        canvas.drawText(formatNumber(maxY), left - 4 * density, top + line / 3, textPaint);
        canvas.drawText(formatNumber(minY), left - 4 * density, bottom + line / 3, textPaint);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        canvas.drawLine(left, top, left, bottom, linePaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float labelY = bottomAxis ? bottom + line : top - line / 2;
        for (int i = 0; i < X_LABELS; i++) {
            float value = minX + (maxX - minX) * i / (X_LABELS - 1);
            String label = xAxis.getFormattedLabel(value);
            float half = textPaint.measureText(label) / 2;
            float x = Math.max(half, Math.min(getWidth() - half, left + (right - left) * i / (X_LABELS - 1)));
            canvas.drawText(label, x, labelY, textPaint);
        }

        // Each line, its values and its legend entry.
        float legendX = left;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean values = set.getEntries().size() <= MAX_VALUE_LABELS;
            textPaint.setColor(set.getValueTextColor());
            // No circle is drawn at the points here, while a library data set draws one at each
            // entry by default.
            for (Entry e : set.getEntries()) {
                float x = left + (right - left) * (e.getX() - minX) / (maxX - minX);
                float y = bottom - (bottom - top) * (e.getY() - minY) / (maxY - minY);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (values) {
                    canvas.drawText(formatNumber(e.getY()), x, y - set.getLineWidth() * density - 2 * density, textPaint);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, linePaint);
            float legendY = getHeight() - line / 2;
            // The legend form here is a short line in the set's colour; the library's default
            // legend form is a square.
            canvas.drawLine(legendX, legendY - line / 3, legendX + line, legendY - line / 3, linePaint);
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), legendX + line * 1.5f, legendY, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            legendX += line * 3 + textPaint.measureText(set.getLabel());
        }
    }

    private static String formatNumber(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
