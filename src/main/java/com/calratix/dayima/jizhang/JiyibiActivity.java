/*
 * Screen for entering one income or expense record: the user picks expense or income mode, one
 * category in that mode, an amount, an optional note and a date, then confirms. onCreate captures
 * the current date and time into fields and starts in expense mode with the first expense category
 * highlighted. onClick handles every tap and changes the shared fields isIn, shuxing, year1,
 * month1 and day1. On confirm, those fields are validated and the amount is negated for expenses.
 * A timestamp is then built from the date and time fields, and an AccountModel is inserted or
 * updated through YeSqliteUtil depending on the isUpdate intent extra, after which App.updateFlag
 * is set and the screen closes.
 */
package com.calratix.dayima.jizhang;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.App;
import com.calratix.dayima.base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own click listener, so every tap on a registered view goes through the single switch
 * on the view id in onClick.
 */
public class JiyibiActivity extends BaseActivity implements View.OnClickListener {
    private Context context;

    /**
     * Mode tabs and category tiles; the selected tile gets the fenlei background and pink text,
     * while the rest of its group are reset to fenlei1 and grey.
     */
    private TextView time_Text, zhichu_Text, shouru_Text, chihe_Text, lvyou_Text, zhufang_Text, fushi_Text,
            riyongpin_Text, yule_Text, jiaotong_Text, chongzhi_Text, haizi_Text, yiliao_Text, maicai_Text, qita_z_Text;
    private EditText editNum;
    private TextView gongzi_Text, hongbao_Text, jianzhi_Text, touzi_Text, jiangjin_Text, qita_s_Text;
    private EditText beizhu_Edit;
    private TextView save_Text;
    private LinearLayout shouru_Lin, zhichu_Lin;
    /**
     * True in income mode and false in expense mode; it defaults to false, which matches the
     * expense layout set up in onCreate, and decides the sign of the saved amount.
     */
    private boolean isIn;
    private ImageView x_Img, yes_Img;

    /**
     * Captured once in onCreate; its time of day is copied into hour, minute and second and never
     * refreshed, so a saved record carries the clock time at which the screen opened.
     */
    private Calendar c;
    /**
     * Mode label kept alongside isIn; saving checks it for emptiness but does not pass it into the
     * model.
     */
    private String typeDetail = "支出";
    /**
     * Category label written into the description of the saved model; the initial value is
     * replaced in onCreate before any tap can read it.
     */
    private String shuxing = "伙食";

    /**
     * Date chosen for the record, with month1 1-based; initialised to today and replaced by the
     * date picker callback.
     */
    int year1, month1, day1;
    /**
     * Time-of-day parts; only onCreate assigns them.
     */
    int hour, minute, second;

    AccountModel model;
    /**
     * Zero-padded two-digit forms built during saving; they are fields rather than locals and are
     * overwritten on every save.
     */
    String monthText = null;
    String dayText = null;
    String hourText = null;
    String minuteText = null;
    String secondText = null;

    /**
     * Locale.US fixes digit handling, and parse reads the stamp in the device default time zone,
     * so milliseconds is the epoch time of that local moment.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * Keeps its previous value (0 on the first save) if parsing fails, since the catch block only
     * logs.
     */
    long milliseconds = 0;
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiyibi);
        this.context = this;
        c = Calendar.getInstance();
        initView();
        initOnclic();
        year1 = c.get(Calendar.YEAR);
        month1 = c.get(Calendar.MONTH) + 1;
        day1 = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        // Greys every expense tile, then selects and highlights the first one, the same result as
        // tapping the expense tab.
        zhichu_reBtn();
        shuxing = "吃喝";
        chihe_Text.setBackgroundResource(R.drawable.fenlei);
        chihe_Text.setTextColor(Color.parseColor("#ff2f65"));

    }

    /**
     * Binds every view from activity_jiyibi; an id absent from the layout would leave a null
     * field, and the setOnClickListener calls in initOnclic would then throw.
     */
    private void initView() {
        shouru_Lin = findViewById(R.id.shouru_Lin);
        zhichu_Lin = findViewById(R.id.zhichu_Lin);
        x_Img = findViewById(R.id.x_Img);
        yes_Img = findViewById(R.id.yes_Img);
        zhichu_Text = findViewById(R.id.zhichu_Text);
        shouru_Text = findViewById(R.id.shouru_Text);
        chihe_Text = findViewById(R.id.chihe_Text);
        lvyou_Text = findViewById(R.id.lvyou_Text);
        zhufang_Text = findViewById(R.id.zhufang_Text);
        fushi_Text = findViewById(R.id.fushi_Text);
        riyongpin_Text = findViewById(R.id.riyongpin_Text);
        yule_Text = findViewById(R.id.yule_Text);
        jiaotong_Text = findViewById(R.id.jiaotong_Text);
        chongzhi_Text = findViewById(R.id.chongzhi_Text);
        haizi_Text = findViewById(R.id.haizi_Text);
        yiliao_Text = findViewById(R.id.yiliao_Text);
        maicai_Text = findViewById(R.id.maicai_Text);
        qita_z_Text = findViewById(R.id.qita_z_Text);
        editNum = findViewById(R.id.editNum);

        gongzi_Text = findViewById(R.id.gongzi_Text);
        hongbao_Text = findViewById(R.id.hongbao_Text);
        jianzhi_Text = findViewById(R.id.jianzhi_Text);
        touzi_Text = findViewById(R.id.touzi_Text);
        jiangjin_Text = findViewById(R.id.jiangjin_Text);
        qita_s_Text = findViewById(R.id.qita_s_Text);
        time_Text = findViewById(R.id.time_Text);
        // Shows today's date with a 1-based month, in the same format the date picker callback
        // writes.
        time_Text.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月"
                + c.get(Calendar.DAY_OF_MONTH) + "日");
        beizhu_Edit = findViewById(R.id.beizhu_Edit);
        save_Text = findViewById(R.id.save_Text);
        // Hidden here and not kept in a field, so it never receives clicks.
        TextView again_Text = findViewById(R.id.again_Text);
        again_Text.setVisibility(View.GONE);
    }

    /**
     * Registers this activity on all interactive views; onClick only sees taps from views listed
     * here.
     */
    private void initOnclic() {
        x_Img.setOnClickListener(this);
        yes_Img.setOnClickListener(this);
        zhichu_Text.setOnClickListener(this);
        shouru_Text.setOnClickListener(this);
        chihe_Text.setOnClickListener(this);
        lvyou_Text.setOnClickListener(this);
        zhufang_Text.setOnClickListener(this);
        fushi_Text.setOnClickListener(this);
        riyongpin_Text.setOnClickListener(this);
        yule_Text.setOnClickListener(this);
        jiaotong_Text.setOnClickListener(this);
        chongzhi_Text.setOnClickListener(this);
        haizi_Text.setOnClickListener(this);
        yiliao_Text.setOnClickListener(this);
        maicai_Text.setOnClickListener(this);
        qita_s_Text.setOnClickListener(this);
        editNum.setOnClickListener(this);
        gongzi_Text.setOnClickListener(this);
        hongbao_Text.setOnClickListener(this);
        jianzhi_Text.setOnClickListener(this);
        touzi_Text.setOnClickListener(this);
        jiangjin_Text.setOnClickListener(this);
        qita_z_Text.setOnClickListener(this);
        time_Text.setOnClickListener(this);
        beizhu_Edit.setOnClickListener(this);
        save_Text.setOnClickListener(this);
    }

    /**
     * Signed amount and timestamp text of the latest save attempt, shared by the two confirm
     * branches.
     */
    float num;
    String stampText;

    @Override
    public void onClick(View v) {
        // Default note stored when the remark field is empty.
        String beizhutext = "无";
        switch (v.getId()) {

            case R.id.x_Img:
                finish();

                break;
            case R.id.yes_Img:

                // Checks run in order: empty amount, empty mode, then a lone dot; each failure
                // shows a toast and returns without closing the screen. Only the exact string "."
                // is rejected here; any other text goes straight to parseFloat.
                if (editNum.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (typeDetail.equals("")) {
                    Toast.makeText(context, "请选择收支类型!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals(".", editNum.getText().toString())) {
                    Toast.makeText(context, "您输入的格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                MenuTool.deleteEditFcous(editNum, context);
                num = Float.parseFloat(editNum.getText().toString());
                // Zero in any written form, such as 0.0 or 00, parses to 0 and is refused here.
                if (num == 0) {
                    Toast.makeText(context, "金额不可为零!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // num - num * 2 equals -num: 12.5 becomes 12.5 - 25 = -12.5, so expenses are
                // stored negative and income positive.
                if (!isIn) {
                    num = num - num * 2;
                }
                // The note is used exactly as typed; text made only of spaces still counts as
                // non-empty.
                if (beizhu_Edit.getText().toString().length() != 0) {
                    beizhutext = beizhu_Edit.getText().toString();
                }
                // Padding keeps each part two digits wide: month 3 and day 7 become 03 and 07. The
                // 14-character stamp then lines up with the fixed-width yyyyMMddHHmmss pattern,
                // which adjacent numeric fields rely on to find their boundaries.
                if (month1 < 10) {
                    monthText = "0" + month1;
                } else
                    monthText = month1 + "";
                if (day1 < 10) {
                    dayText = "0" + day1;
                } else
                    dayText = day1 + "";
                if (hour < 10) {
                    hourText = "0" + hour;
                } else
                    hourText = hour + "";
                if (minute < 10) {
                    minuteText = "0" + minute;
                } else
                    minuteText = minute + "";
                if (second < 10) {
                    secondText = "0" + second;
                } else
                    secondText = second + "";
                stampText = year1 + monthText + dayText + hourText + minuteText + secondText;

                try {
                    milliseconds = sdf.parse(stampText).getTime();// 毫秒
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Category and note are folded into one description string, and the timestamp is
                // passed as its decimal text.
                model = new AccountModel(year1, month1, day1, num, "类型：" + shuxing + "  备注：" + beizhutext,
                        milliseconds + "");
                // The launching intent decides the mode: when isUpdate is true, the model and the
                // time extra go to updateShoucang; otherwise the model is inserted with
                // addShoucang.
                if (getIntent().getBooleanExtra("isUpdate", false)) {

                    String time = getIntent().getStringExtra("time");

                    YeSqliteUtil.getInstance(context).updateShoucang(model, time);
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();

                } else {
                    YeSqliteUtil.getInstance(context).addShoucang(model);
                    Toast.makeText(context, "记账成功", Toast.LENGTH_SHORT).show();

                }

                // Raised on both the insert and update paths, before the screen closes.
                App.updateFlag = true;
                finish();

                break;

            // Repeats the yes_Img branch step for step, so both buttons save the same record; a
            // change to one must be mirrored in the other.
            case R.id.save_Text:

                if (editNum.getText().toString().equals("")) {
                    Toast.makeText(context, "请输入金额!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (typeDetail.equals("")) {
                    Toast.makeText(context, "请选择收支类型!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.equals(".", editNum.getText().toString())) {
                    Toast.makeText(context, "您输入的格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                MenuTool.deleteEditFcous(editNum, context);
                num = Float.parseFloat(editNum.getText().toString());
                if (num == 0) {
                    Toast.makeText(context, "金额不可为零!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!isIn) {
                    num = num - num * 2;
                }
                if (beizhu_Edit.getText().toString().length() != 0) {
                    beizhutext = beizhu_Edit.getText().toString();
                }
                if (month1 < 10) {
                    monthText = "0" + month1;
                } else
                    monthText = month1 + "";
                if (day1 < 10) {
                    dayText = "0" + day1;
                } else
                    dayText = day1 + "";
                if (hour < 10) {
                    hourText = "0" + hour;
                } else
                    hourText = hour + "";
                if (minute < 10) {
                    minuteText = "0" + minute;
                } else
                    minuteText = minute + "";
                if (second < 10) {
                    secondText = "0" + second;
                } else
                    secondText = second + "";
                stampText = year1 + monthText + dayText + hourText + minuteText + secondText;

                try {
                    milliseconds = sdf.parse(stampText).getTime();// 毫秒
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                model = new AccountModel(year1, month1, day1, num, "类型：" + shuxing + "  备注：" + beizhutext,
                        milliseconds + "");
                if (getIntent().getBooleanExtra("isUpdate", false)) {

                    String time = getIntent().getStringExtra("time");

                    YeSqliteUtil.getInstance(context).updateShoucang(model, time);
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();

                } else {
                    YeSqliteUtil.getInstance(context).addShoucang(model);
                    Toast.makeText(context, "记账成功", Toast.LENGTH_SHORT).show();

                }
                App.updateFlag = true;
                finish();

                break;
            // Entering expense mode always resets the category to the first expense tile, even if
            // another was chosen earlier, and swaps which category group is visible.
            case R.id.zhichu_Text:
                isIn = false;
                typeDetail = "支出";
                shuxing = "吃喝";
                zhichu_Lin.setVisibility(View.VISIBLE);
                shouru_Lin.setVisibility(View.GONE);
                zhichu_Text.setBackgroundResource(R.drawable.title_bgs);
                shouru_Text.setBackgroundResource(R.drawable.title_bgs1);
                zhichu_Text.setTextColor(Color.parseColor("#ffffff"));
                shouru_Text.setTextColor(Color.parseColor("#b7b7b7"));

                zhichu_reBtn();
                chihe_Text.setBackgroundResource(R.drawable.fenlei);
                chihe_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // Income mode works the same way, using the income tab styles and preselecting the
            // first income tile.
            case R.id.shouru_Text:
                isIn = true;
                typeDetail = "收入";
                shuxing = "工资";
                shouru_Lin.setVisibility(View.VISIBLE);
                zhichu_Lin.setVisibility(View.GONE);
                zhichu_Text.setBackgroundResource(R.drawable.title_bgs1);
                shouru_Text.setBackgroundResource(R.drawable.title_bgs2);
                zhichu_Text.setTextColor(Color.parseColor("#b7b7b7"));
                shouru_Text.setTextColor(Color.parseColor("#ffffff"));
                shouru_reBtn();
                gongzi_Text.setBackgroundResource(R.drawable.fenlei);
                gongzi_Text.setTextColor(Color.parseColor("#ff2f65"));

                break;
            // Every category case follows the same order: grey the whole group first, then store
            // the label and highlight the tapped tile, so only one tile in the group stays
            // highlighted.
            case R.id.chihe_Text:
                zhichu_reBtn();
                shuxing = "吃喝";
                chihe_Text.setBackgroundResource(R.drawable.fenlei);
                chihe_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.lvyou_Text:
                zhichu_reBtn();
                shuxing = "旅游";
                lvyou_Text.setBackgroundResource(R.drawable.fenlei);
                lvyou_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.zhufang_Text:
                zhichu_reBtn();
                shuxing = "住房";
                zhufang_Text.setBackgroundResource(R.drawable.fenlei);
                zhufang_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.fushi_Text:
                zhichu_reBtn();
                shuxing = "服饰";
                fushi_Text.setBackgroundResource(R.drawable.fenlei);
                fushi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.riyongpin_Text:
                zhichu_reBtn();
                shuxing = "日用品";
                riyongpin_Text.setBackgroundResource(R.drawable.fenlei);
                riyongpin_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.yule_Text:
                zhichu_reBtn();
                shuxing = "娱乐";
                yule_Text.setBackgroundResource(R.drawable.fenlei);
                yule_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.jiaotong_Text:
                zhichu_reBtn();
                shuxing = "交通";
                jiaotong_Text.setBackgroundResource(R.drawable.fenlei);
                jiaotong_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.chongzhi_Text:
                zhichu_reBtn();
                shuxing = "充值";
                chongzhi_Text.setBackgroundResource(R.drawable.fenlei);
                chongzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.haizi_Text:
                zhichu_reBtn();
                shuxing = "孩子";
                haizi_Text.setBackgroundResource(R.drawable.fenlei);
                haizi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.yiliao_Text:
                zhichu_reBtn();
                shuxing = "医疗";
                yiliao_Text.setBackgroundResource(R.drawable.fenlei);
                yiliao_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.maicai_Text:
                zhichu_reBtn();
                shuxing = "买菜";
                maicai_Text.setBackgroundResource(R.drawable.fenlei);
                maicai_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.qita_z_Text:
                zhichu_reBtn();
                shuxing = "其他支出";
                qita_z_Text.setBackgroundResource(R.drawable.fenlei);
                qita_z_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // Income tiles reset only the income group; the hidden expense group keeps its last
            // styling until expense mode is entered again, which resets it anyway.
            case R.id.gongzi_Text:
                shouru_reBtn();
                shuxing = "工资";
                gongzi_Text.setBackgroundResource(R.drawable.fenlei);
                gongzi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.hongbao_Text:
                shouru_reBtn();
                shuxing = "红包";
                hongbao_Text.setBackgroundResource(R.drawable.fenlei);
                hongbao_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.jianzhi_Text:
                shouru_reBtn();
                shuxing = "兼职";
                jianzhi_Text.setBackgroundResource(R.drawable.fenlei);
                jianzhi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.touzi_Text:
                shouru_reBtn();
                shuxing = "投资";
                touzi_Text.setBackgroundResource(R.drawable.fenlei);
                touzi_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.jiangjin_Text:
                shouru_reBtn();
                shuxing = "奖金";
                jiangjin_Text.setBackgroundResource(R.drawable.fenlei);
                jiangjin_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            case R.id.qita_s_Text:
                shouru_reBtn();
                shuxing = "其他收入";
                qita_s_Text.setBackgroundResource(R.drawable.fenlei);
                qita_s_Text.setTextColor(Color.parseColor("#ff2f65"));
                break;
            // The picker always opens on today's date, not on a date chosen earlier; this local c
            // shadows the field, leaving the stored time of day untouched.
            case R.id.time_Text:
                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // 获取当前年份
                int mMonth = c.get(Calendar.MONTH);// 获取当前月份
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        year1 = year;
                        month1 = monthOfYear + 1;
                        day1 = dayOfMonth;
                        time_Text.setText(year1 + "年" + month1 + "月" + day1 + "日");
                    }
                }, mYear, mMonth, mDay);
                dialog.show();

                break;

            default:
                break;
        }
    }

    /**
     * Resets all six income tiles to the unselected background and grey text; callers highlight
     * one tile afterwards.
     */
    private void shouru_reBtn() {
        gongzi_Text.setBackgroundResource(R.drawable.fenlei1);
        hongbao_Text.setBackgroundResource(R.drawable.fenlei1);
        jianzhi_Text.setBackgroundResource(R.drawable.fenlei1);
        touzi_Text.setBackgroundResource(R.drawable.fenlei1);
        jiangjin_Text.setBackgroundResource(R.drawable.fenlei1);
        qita_s_Text.setBackgroundResource(R.drawable.fenlei1);
        gongzi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        hongbao_Text.setTextColor(Color.parseColor("#b7b7b7"));
        jianzhi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        touzi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        jiangjin_Text.setTextColor(Color.parseColor("#b7b7b7"));
        qita_s_Text.setTextColor(Color.parseColor("#b7b7b7"));
    }

    /**
     * Same reset for the twelve expense tiles.
     */
    private void zhichu_reBtn() {
        chihe_Text.setBackgroundResource(R.drawable.fenlei1);
        lvyou_Text.setBackgroundResource(R.drawable.fenlei1);
        zhufang_Text.setBackgroundResource(R.drawable.fenlei1);
        fushi_Text.setBackgroundResource(R.drawable.fenlei1);
        riyongpin_Text.setBackgroundResource(R.drawable.fenlei1);
        yule_Text.setBackgroundResource(R.drawable.fenlei1);
        jiaotong_Text.setBackgroundResource(R.drawable.fenlei1);
        chongzhi_Text.setBackgroundResource(R.drawable.fenlei1);
        haizi_Text.setBackgroundResource(R.drawable.fenlei1);
        yiliao_Text.setBackgroundResource(R.drawable.fenlei1);
        maicai_Text.setBackgroundResource(R.drawable.fenlei1);
        qita_z_Text.setBackgroundResource(R.drawable.fenlei1);
        chihe_Text.setTextColor(Color.parseColor("#b7b7b7"));
        lvyou_Text.setTextColor(Color.parseColor("#b7b7b7"));
        zhufang_Text.setTextColor(Color.parseColor("#b7b7b7"));
        fushi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        riyongpin_Text.setTextColor(Color.parseColor("#b7b7b7"));
        yule_Text.setTextColor(Color.parseColor("#b7b7b7"));
        jiaotong_Text.setTextColor(Color.parseColor("#b7b7b7"));
        chongzhi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        haizi_Text.setTextColor(Color.parseColor("#b7b7b7"));
        yiliao_Text.setTextColor(Color.parseColor("#b7b7b7"));
        maicai_Text.setTextColor(Color.parseColor("#b7b7b7"));
        qita_z_Text.setTextColor(Color.parseColor("#b7b7b7"));

    }

    private void Save() {}
}
