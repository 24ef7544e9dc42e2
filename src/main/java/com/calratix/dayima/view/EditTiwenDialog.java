/*
 * A dialog that picks a value from two number wheels, a whole part from 35 to 40 and one decimal
 * digit, and reports it as text through the Click callback, with an optional delete action. Like
 * EditAiaiDialog it keeps one shared static instance from getInstance, builds its content inside
 * show, and resets the button labels on dismiss. Its two static helpers restyle a NumberPicker's
 * selection divider by reflection and are also used by EditAiaiDialog.
 */
package com.calratix.dayima.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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
import com.calratix.dayima.adcommon.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class EditTiwenDialog extends AlertDialog {
    private Context context;


    static EditTiwenDialog instance;
    private NumberPicker np_left;
    private NumberPicker np_right;
    /**
     * Chosen at creation; when true, show makes the delete view visible.
     */
    private boolean isDelete;
    private Click click;
    private String strOk = "确定";
    private String strCancel = "取消";
    public interface Click {
        void ok(String tiwen);
        void delete();
        void cancel();
    }

    private EditTiwenDialog(Context context, boolean isDelete, Click click) {
        super(context);
        this.context = context;
        this.click = click;
        this.isDelete = isDelete;
    }
    public static void dismissDialog(){
        if(instance != null && instance.isShowing() ) {
            instance.dismiss();
        }
    }
    /**
     * Dismisses and drops any showing dialog before creating the replacement, keeping one shared
     * instance.
     */
    public static EditTiwenDialog getInstance(Context context, boolean isDelete, Click click) {
        if(instance != null && instance.isShowing() ) {
           instance.dismiss();
            instance = null;
        }
        instance = new EditTiwenDialog(context, isDelete, click);
        return instance;
    }

    @Override
    public void show() {
        // Content is inflated after super.show() and rebuilt on every call, so labels set with
        // setBtnText must be in place before this.
        super.show();
        Window dialogWindow = instance.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_edit_tiwen,null);
        dialogWindow.setContentView(contentView);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView deleteView = contentView.findViewById(R.id.tv_delete);
        np_left = contentView.findViewById(R.id.np_left);
        // The whole part ranges from 35 to 40 and starts at 36; with the decimal wheel's default
        // of 5 the dialog opens on 36.5.
        np_left.setMaxValue(40);
        np_left.setMinValue(35);
        np_left.setValue(36);
        np_right = contentView.findViewById(R.id.np_right);
        np_right.setMaxValue(9);
        np_right.setMinValue(0);
        np_right.setValue(5);
        setNumberPickerDividerColor(getContext(),np_left);
        setNumberPickerDividerHeight(getContext(),np_left);
        setNumberPickerDividerColor(getContext(),np_right);
        setNumberPickerDividerHeight(getContext(),np_right);

        contentView.findViewById(R.id.line);
        TextView tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setText(strOk);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setText(strCancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // Joins the wheels with a dot, so 37 and 2 give "37.2"; the decimal wheel
                    // holds one digit, so the text always has exactly one decimal place.
                    click.ok(np_left.getValue()+"."+np_right.getValue());
                    instance.dismiss();
                }
            }
        });

        // Cancel and delete close the dialog before the callback runs, while OK reports first and
        // closes after.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    instance.dismiss();
                    click.cancel();
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    instance.dismiss();
                    click.delete();
                }
            }
        });
        if (isDelete){
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    public EditTiwenDialog setBtnText(String ok, String cancel) {
        this.strOk = ok;
        this.strCancel = cancel;
        return instance;
    }

    /**
     * Same helpers as in EditAiaiDialog: direct NumberPicker children are collected, a
     * LinearLayout subtree with any picker is returned at once, and each found picker gets a 100
     * px width with 10 px margins.
     */
    private void resizePikcer(FrameLayout tp) {
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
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
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        np.setLayoutParams(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Labels return to their defaults, so the next show uses them unless setBtnText is called
        // again.
        strOk = "确定";
        strCancel = "取消";
    }

    public void setClick(Click click) {
        this.click = click;
    }


    /**
     * Finds NumberPicker's private mSelectionDivider field by name and replaces the drawable with
     * a flat color from main_bg_color; if the platform has no such field, the loop ends and the
     * picker is left unchanged.
     */
    public static void setNumberPickerDividerColor(Context context, NumberPicker picker) {

        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                // These three failures are printed and swallowed rather than passed on to the
                // caller.
                try {
                    pf.set(picker, new ColorDrawable(context.getResources().getColor(R.color.main_bg_color)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * 设置NumberPicker分割线的高度
     */
    public static void setNumberPickerDividerHeight(Context context, NumberPicker picker) {

        // Same lookup for mSelectionDividerHeight, set to 0.5 dp converted to pixels by
        // DisplayUtil.dip2px.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, DisplayUtil.dip2px(0.5f));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // The break ends the scan once the field is handled, since a class declares at
                // most one field of a given name.
                break;
            }
        }
    }
}
