/*
 * Shows a weight-entry dialog with two number pickers, and reports the chosen value, a cancel or a
 * delete to a Click callback. The first picker sets the whole number, from 20 to 150, and the
 * second sets one decimal digit. Callers get the dialog from getInstance, which keeps a single
 * dialog in the static instance field, may then call setBtnText, and then call show. show inflates
 * the layout and wires the buttons each time it runs. Dismissing the dialog restores the default
 * button captions.
 */
package com.calratix.dayima.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calratix.dayima.R;

import java.util.ArrayList;
import java.util.List;

public class EditTizhongDialog extends AlertDialog {

    /**
     * getInstance, dismissDialog, setBtnText and the button listeners all use this field, and the
     * listeners dismiss whichever dialog it points to.
     */
    static EditTizhongDialog instance = null;
    private Context context;
    private Click click;
    private NumberPicker np_left, np_right;
    private String strOk = "确定";
    private String strCancel = "取消";
    /**
     * When true, show makes the delete button visible; when false, the button keeps the visibility
     * set in the layout.
     */
    private boolean isDelete;

    private EditTizhongDialog(Context context, boolean isDelete, Click click) {
        super(context);
        this.context = context;
        this.click = click;
        this.isDelete = isDelete;
    }

    /**
     * Lets other code close the current dialog without holding a reference to it; does nothing
     * when no dialog is showing.
     */
    public static void dismissDialog() {
        if (EditTizhongDialog.instance != null && EditTizhongDialog.instance.isShowing()) {
            EditTizhongDialog.instance.dismiss();
        }
    }

    /**
     * 获取实例
     */
    public static EditTizhongDialog getInstance(Context context, boolean isDelete, Click click) {
        // A dialog that is still on screen is closed before it is replaced, so at most one tracked
        // dialog is showing after this call.
        if (EditTizhongDialog.instance != null && EditTizhongDialog.instance.isShowing()) {
            EditTizhongDialog.instance.dismiss();
            EditTizhongDialog.instance = null;
        }
        return EditTizhongDialog.instance = new EditTizhongDialog(context, isDelete, click);
    }

    /**
     * The content view is set after super.show(), so every show rebuilds the layout and its
     * listeners, and the pickers start again at 50 and 0.
     */
    public void show() {
        super.show();
        Window window = EditTizhongDialog.instance.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_tizhong, null);
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);// 设置窗口背景颜色，消除白色边框
        // AlertDialog may set this flag, which keeps the soft keyboard away; clearing it lets the
        // pickers' text fields take keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView tv_delete = view.findViewById(R.id.tv_delete);

        np_left = view.findViewById(R.id.np_left);
        np_left.setMaxValue(150);
        np_left.setMinValue(20);
        np_left.setValue(50);

        np_right = view.findViewById(R.id.np_right);
        np_right.setMaxValue(9);
        np_right.setMinValue(0);
        np_right.setValue(0);
        // Divider styling for both pickers reuses the static helpers of EditTiwenDialog.
        EditTiwenDialog.setNumberPickerDividerColor(getContext(), np_left);
        EditTiwenDialog.setNumberPickerDividerHeight(getContext(), np_left);
        EditTiwenDialog.setNumberPickerDividerColor(getContext(), np_right);
        EditTiwenDialog.setNumberPickerDividerHeight(getContext(), np_right);

        View line = view.findViewById(R.id.line);


        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setText(strOk);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(strCancel);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    // Builds the value as text, so 63 and 5 give "63.5". The callback runs before
                    // the dialog closes, and without a Click the tap does nothing.
                    click.ok(np_left.getValue() + "." + np_right.getValue());
                    instance.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    // Cancel and delete close the dialog first and then notify the callback.
                    instance.dismiss();
                    click.cancel();
                }
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    instance.dismiss();
                    click.delete();
                }
            }
        });
        if (isDelete) {
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call this after getInstance and before show, because show reads these fields and dismiss
     * resets them. It returns the static instance so calls can be chained.
     */
    public EditTizhongDialog setBtnText(String strOk, String strCancel) {
        this.strOk = strOk;
        this.strCancel = strCancel;
        return instance;
    }

    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    private void resizeNumberPicker(NumberPicker np) {
        int width = 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }

    /**
     * Resetting the captions means a later show without setBtnText uses the defaults.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        strOk = "确定";
        strCancel = "取消";
    }

    public void setClick(Click click) {
        this.click = click;
    }

    public interface Click {
        void ok(String data);

        void cancel();

        void delete();
    }
}
