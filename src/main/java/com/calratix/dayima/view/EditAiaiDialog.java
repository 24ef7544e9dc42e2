/*
 * A dialog for entering or editing a record made of a chosen option, an hour:minute time and a
 * remark, reporting the result through the Click callback. getInstance keeps one shared static
 * instance, dismissing any showing one before creating a new dialog. setBtnText must come before
 * show, because show builds the whole content view and applies the button labels; dismiss then
 * resets the labels to their defaults. With a model the fields start from its values and delete is
 * offered; without one the time starts from the picker.
 */
package com.calratix.dayima.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.calratix.dayima.R;
import com.calratix.dayima.bean.AiaiModel;

import java.util.ArrayList;
import java.util.List;

public class EditAiaiDialog extends AlertDialog {
    private Context context;
    private TextView tv_shijian;
    private LinearLayout ll_choose_cuoshi;
    private LinearLayout ll_choose_shijian;
    private EditText et_remark;
    private TextView tv_cuoshi;
    private TextView tv_choose_yao;
    private TextView tv_choose_tao;
    private TextView tv_choose_not;
    private AiaiModel model;
    /**
     * The last dialog created by getInstance; show, the button handlers and setBtnText all act on
     * it, so show should be called on the object getInstance returned.
     */
    static EditAiaiDialog instance;
    private Click click;
    private String strOk = "确定";
    private String strCancel = "取消";
    public interface Click {
        void ok(String date,AiaiModel model);
        void delete(String date);
        void cancel();
    }

    private EditAiaiDialog(Context context, AiaiModel model, Click click) {
        super(context);
        this.context = context;
        this.model = model;
        this.click = click;

    }
    public static void dismissDialog(){
        if(instance != null && instance.isShowing() ) {
            instance.dismiss();
        }
    }
    /**
     * A showing dialog is dismissed and dropped before the new one replaces it, so at most one of
     * these dialogs is on screen through this factory.
     */
    public static EditAiaiDialog getInstance(Context context, AiaiModel model, Click click) {
        if(instance != null && instance.isShowing() ) {
           instance.dismiss();
            instance = null;
        }
        instance = new EditAiaiDialog(context, model, click);
        return instance;
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = instance.getWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_edit_aiai,null);
        dialogWindow.setContentView(contentView);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView deleteView = contentView.findViewById(R.id.tv_delete);
        et_remark = contentView.findViewById(R.id.et_remark);
        tv_shijian = contentView.findViewById(R.id.tv_shijian);

        tv_cuoshi = contentView.findViewById(R.id.tv_cuoshi);
        ll_choose_cuoshi = contentView.findViewById(R.id.ll_choose_cuoshi);
        ll_choose_shijian = contentView.findViewById(R.id.ll_choose_shijian);
        tv_choose_not = contentView.findViewById(R.id.tv_choose_not);
        tv_choose_yao = contentView.findViewById(R.id.tv_choose_yao);
        tv_choose_tao = contentView.findViewById(R.id.tv_choose_tao);

        TimePicker timePicker = contentView.findViewById(R.id.timerPicker);
        // Seeds the time text from the picker without zero padding, so 9 hours 5 minutes reads
        // 9:5; a given model overwrites it further down.
        tv_shijian.setText(timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute());
        Resources systemResources = Resources.getSystem();
        // The hour and minute wheels are looked up by the platform's own resource ids so their
        // divider color and height can be restyled with the EditTiwenDialog helpers.
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        NumberPicker hourNumberPicker = timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = timePicker.findViewById(minuteNumberPickerId);
        EditTiwenDialog.setNumberPickerDividerColor(getContext(),hourNumberPicker);
        EditTiwenDialog.setNumberPickerDividerHeight(getContext(),hourNumberPicker);
        EditTiwenDialog.setNumberPickerDividerColor(getContext(),minuteNumberPicker);
        EditTiwenDialog.setNumberPickerDividerHeight(getContext(),minuteNumberPicker);
        resizePikcer(timePicker);
        timePicker.setIs24HourView(true);//以24小时
        contentView.findViewById(R.id.line);
        TextView tvOk = contentView.findViewById(R.id.tv_ok);
        tvOk.setText(strOk);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setText(strCancel);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    // A new model is built from the current texts, while the first argument is the
                    // edited model's time (empty for a new entry), so the receiver can tell which
                    // record to replace; the callback runs before the dialog closes.
                    AiaiModel m = new AiaiModel(tv_cuoshi.getText().toString(),tv_shijian.getText().toString(),et_remark.getText().toString());
                    String time = "";
                    if(model != null){
                        time = model.getTime();
                    }
                    click.ok(time,m);
                    instance.dismiss();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog closes before cancel is reported, the reverse of the OK order.
                if (click != null) {
                    instance.dismiss();
                    click.cancel();
                }
            }
        });
        tv_cuoshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option and time panels are mutually exclusive: opening one hides the other,
                // and tapping again closes it.
                if (ll_choose_cuoshi.getVisibility() == View.GONE){
                    ll_choose_cuoshi.setVisibility(View.VISIBLE);
                    ll_choose_shijian.setVisibility(View.GONE);
                }else{
                    ll_choose_cuoshi.setVisibility(View.GONE);
                }
            }
        });

        tv_shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_choose_shijian.getVisibility() == View.GONE){
                    ll_choose_shijian.setVisibility(View.VISIBLE);
                    ll_choose_cuoshi.setVisibility(View.GONE);
                }else{
                    ll_choose_shijian.setVisibility(View.GONE);
                }
            }
        });

        // Each option copies its own label into the option field and closes the panel; the three
        // handlers differ only in the source view.
        tv_choose_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cuoshi.setText(tv_choose_not.getText().toString());
                ll_choose_cuoshi.setVisibility(View.GONE);
            }
        });

        tv_choose_tao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cuoshi.setText(tv_choose_tao.getText().toString());
                ll_choose_cuoshi.setVisibility(View.GONE);
            }
        });

        tv_choose_yao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_cuoshi.setText(tv_choose_yao.getText().toString());
                ll_choose_cuoshi.setVisibility(View.GONE);
            }
        });

        et_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the remark only closes the time panel; the option panel is left as it
                // is.
                if (ll_choose_shijian.getVisibility() == View.VISIBLE){
                    ll_choose_shijian.setVisibility(View.GONE);
                }
            }
        });


        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    instance.dismiss();
                    // Reports the edited model's time as the key to delete; this code makes the
                    // delete view visible only when a model is given.
                    click.delete(model.getTime());
                }
            }
        });
        if (model!=null){
            tv_cuoshi.setText(model.getCuoshi());
            tv_shijian.setText(model.getTime());
            et_remark.setText(model.getRemark());

            deleteView.setVisibility(View.VISIBLE);
        }
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
               // Keeps the time text in step with the wheels while the user scrolls them, again
               // without zero padding.
               tv_shijian.setText(view.getCurrentHour()+":"+view.getCurrentMinute());
            }
        });
    }

    public EditAiaiDialog setBtnText(String ok, String cancel) {
        this.strOk = ok;
        this.strCancel = cancel;
        // Returns the shared instance for chaining; the labels take effect on the next show and
        // are reset by dismiss.
        return instance;
    }

    private void resizePikcer(FrameLayout tp) {
        // Gives every NumberPicker found under the time picker a fixed 100 px width with 10 px
        // side margins.
        List<NumberPicker> npList = findNumberPicker(tp);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Collects NumberPickers that are direct children, but a LinearLayout child whose subtree
        // holds any picker wins outright: its list is returned at once and the remaining children
        // are not scanned.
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
        // Width and margins are raw pixel values, not dp, so their on-screen size varies with
        // screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);
        np.setLayoutParams(lp);
    }

    @Override
    public void dismiss() {
        // Resetting the labels here means custom text needs another setBtnText call before the
        // next show.
        super.dismiss();
        strOk = "确定";
        strCancel = "取消";
    }

    public void setClick(Click click) {
        // Replaces the callback; handlers read the field on click, so a change takes effect even
        // while the dialog is showing.
        this.click = click;
    }
}
