/*
 * Draws a vertical text picker and turns vertical drags into changes of the chosen index. selected
 * always stays within the list, with 0 standing for an empty list. The listener is told only when
 * the finger lifts, not on each row passed during the drag.
 */
package com.calratix.dayima.jizhang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calratix.dayima.adcommon.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker of texts: the chosen one stands in the middle, pink, with its neighbours
 * above and below; dragging moves the choice one row per row height, and letting go tells the
 * listener.
 */
public class PickerView extends View {
    public interface OnSelectListener {
        void onSelect(String text);
    }

    protected List<String> data = new ArrayList<>();
    protected int selected;
    private OnSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight = DisplayUtil.dip2px(36);
    private float lastY;
    private float moved;

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        this.data = new ArrayList<>(data);
        // Keeps the old choice where it still fits. With 3 items and selected 7 it becomes 2, and
        // with an empty list it becomes 0.
        selected = Math.min(selected, Math.max(this.data.size() - 1, 0));
        invalidate();
    }

    public void setSelected(String text) {
        int i = data.indexOf(text);
        if (i >= 0) {
            setSelected(i);
        }
    }

    public void setSelected(int index) {
        // Clamps into the list. With an empty list, min(index, -1) is -1 and max(0, -1) gives 0.
        selected = Math.max(0, Math.min(index, data.size() - 1));
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    protected void onSelected() {
        // An empty list has nothing to report, so no call is made.
        if (listener != null && !data.isEmpty()) {
            listener.onSelect(data.get(selected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width falls back to 80dp unless the parent fixes it, and the height asks for room for
        // five rows, the chosen one plus two on each side.
        setMeasuredDimension(getDefaultSize(DisplayUtil.dip2px(80), widthMeasureSpec),
                resolveSize(rowHeight * 5, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                // moved holds the drag not yet turned into rows. With a row height of 100px, a
                // 250px drag down gives rows 2, leaves 50px for the next move and moves the choice
                // two items back.
                moved += event.getY() - lastY;
                lastY = event.getY();
                int rows = (int) (moved / rowHeight);
                if (rows != 0) {
                    moved -= rows * rowHeight;
                    // Dragging down lowers the index, bringing earlier items into the middle;
                    // setSelected stops at both ends, and the extra drag is simply used up.
                    setSelected(selected - rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                // performClick comes first so accessibility services see the tap, and the listener
                // then gets the final choice.
                onSelected();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // Draws only the chosen item and up to two neighbours each side, cut off at the ends of
        // the list.
        for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
            boolean chosen = i == selected;
            paint.setTextSize(DisplayUtil.dip2px(chosen ? 20 : 15));
            paint.setColor(chosen ? Color.parseColor("#FF6A8E") : Color.GRAY);
            String text = data.get(i);
            // Each row centre sits one rowHeight from the next, and subtracting half of ascent
            // plus descent moves the baseline so the glyphs are centred on that row rather than
            // resting on it.
            float y = centerY + (i - selected) * rowHeight - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, y, paint);
        }
    }
}
