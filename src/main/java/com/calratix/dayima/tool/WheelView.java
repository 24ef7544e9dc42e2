/*
 * Adapts PickerView to a wheel-style API: setItems and setSeletion pass straight to setData and
 * setSelected, and the listener is wrapped so that PickerView's text-only callback also reports an
 * index.
 */
package com.calratix.dayima.tool;

import android.content.Context;
import android.util.AttributeSet;

import com.calratix.dayima.jizhang.PickerView;

import java.util.List;

/**
 * A wheel of items with offset empty rows before them: the index it reports counts those rows, so
 * the first item is index offset.
 */
public class WheelView extends PickerView {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private int offset;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        setData(items);
    }

    /** Chooses the item at position (without the offset rows). */
    public void setSeletion(int position) {
        setSelected(position);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        // Reports the inherited selected value plus offset, so offset 2 with selected 0 gives 2;
        // offset is read when a selection happens, so a later setOffset still applies.
        setOnSelectListener(text -> listener.onSelected(selected + offset, text));
    }
}
