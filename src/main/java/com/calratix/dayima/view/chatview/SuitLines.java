/*
 * Draws a simple line chart on a bare View. feedWithAnim copies the points into units, normalises
 * highlight and runs a 500 ms animator that raises progress from 0 to 1, invalidating the view on
 * each frame. onDraw scales every value against the largest one and draws only the share of points
 * that progress allows. It adds the picked point's dot and label once the line has reached that
 * point.
 */
package com.calratix.dayima.view.chatview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calratix.dayima.adcommon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of one value a day: the points joined left to right, every fifth label under the
 * axis, and one point picked out with its value and unit. The line grows in from the left when
 * new data is fed.
 */
public class SuitLines extends View {
    private final List<Unit> units = new ArrayList<>();
    private String unit = "";
    /**
     * -1 means no point is picked; feedWithAnim turns any index outside the data into -1.
     */
    private int highlight = -1;
    /**
     * The fraction of points drawn; it starts at 1, so points present before any animation are
     * drawn in full.
     */
    private float progress = 1f;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The margin in pixels kept on every side; the axis sits pad above the bottom, with the labels
     * drawn below it.
     */
    private final int pad = DisplayUtil.dip2px(24);

    public SuitLines(Context context) {
        this(context, null);
    }

    public SuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtil.dip2px(2));
        linePaint.setColor(Color.parseColor("#FF6A8E"));
        textPaint.setTextSize(DisplayUtil.dip2px(10));
        textPaint.setColor(Color.GRAY);
        pointPaint.setColor(Color.parseColor("#FF6A8E"));
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Returns the live list, so changes to it appear at the next draw.
     */
    public List<Unit> getUnits() {
        return units;
    }

    /** The picked point's index, -1 when none is picked. */
    public int getHighlight() {
        return highlight;
    }

    /**
     * Shows these points; the one at highlight is picked out, none when highlight is below 0.
     */
    public void feedWithAnim(List<Unit> data, int highlight) {
        // The points are copied, so later changes to the caller's list don't reach the chart.
        units.clear();
        units.addAll(data);
        // With 10 points, a highlight of 9 is kept, while 10 or -3 becomes -1.
        this.highlight = highlight < 0 || highlight >= data.size() ? -1 : highlight;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float x(int i) {
        // Spreads the points evenly between the pads, so with 11 points index 5 lands at the
        // centre; max(.., 1) keeps a single point from dividing by zero and puts it at the left
        // pad.
        return pad + (getWidth() - 2f * pad) * i / Math.max(units.size() - 1, 1);
    }

    private float y(float value, float max) {
        float bottom = getHeight() - pad;
        // Maps value/max onto the band from bottom up to pad: a value equal to max reaches pad,
        // half of max lands midway, and a max of 0 puts every point on the axis.
        return bottom - (bottom - pad) * (max == 0 ? 0 : value / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (units.isEmpty()) {
            return;
        }
        // max starts at 0, so when every value is zero or negative the whole line lies on the
        // axis.
        float max = 0;
        for (Unit u : units) {
            max = Math.max(max, u.getValue());
        }
        canvas.drawLine(pad, getHeight() - pad, getWidth() - pad, getHeight() - pad, textPaint);
        // 30 points at progress 0.5 draw 15, and the first point is always drawn.
        int shown = Math.max(1, Math.round(units.size() * progress));
        Path path = new Path();
        for (int i = 0; i < shown; i++) {
            float px = x(i), py = y(units.get(i).getValue(), max);
            if (i == 0) path.moveTo(px, py);
            else path.lineTo(px, py);
            // Labels go under indexes 0, 5, 10 and so on, centred on their point and only for
            // points already drawn.
            if (i % 5 == 0) {
                canvas.drawText(units.get(i).getLabel(), px - textPaint.measureText(units.get(i).getLabel()) / 2,
                        getHeight() - pad / 3f, textPaint);
            }
        }
        canvas.drawPath(path, linePaint);
        // The picked point appears only once the growing line has reached it.
        if (highlight >= 0 && highlight < shown) {
            float px = x(highlight), py = y(units.get(highlight).getValue(), max);
            canvas.drawCircle(px, py, DisplayUtil.dip2px(4), pointPaint);
            // The float value is joined to unit, so 50.5 with "kg" shows "50.5kg".
            String text = units.get(highlight).getValue() + unit;
            canvas.drawText(text, px - textPaint.measureText(text) / 2, py - DisplayUtil.dip2px(8), textPaint);
        }
    }
}
