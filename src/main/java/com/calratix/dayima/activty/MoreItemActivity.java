/*
 * Shows one of three content pages chosen by the intent extra more_item_type: "1" a weight-loss
 * plan grid, "2" a skin-care list, "3" a PregnantView. onCreate runs initHolder, which inflates
 * the chosen page. It then runs initData, which sets the title, adds the page to layoutMoreItem
 * and builds half-size icons. Last comes bindListener, which tags each entry and attaches the
 * shared listener; the steps run in this order because each uses what the one before built. A
 * click on an entry reads its two tags and starts ReduceDetailActivity with them, while the back
 * arrow calls onBackPressed. Any other type, including a missing extra, leaves the container
 * empty.
 */
package com.calratix.dayima.activty;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.view.PregnantView;
import com.umeng.analytics.MobclickAgent;

public class MoreItemActivity extends BaseActivity {
    /**
     * Set before super.onCreate so it is ready for every later step.
     */
    private Context mContext;
    private ImageView imgBack;
    private TextView tvTitle;

    private FrameLayout layoutMoreItem;
    private View reduce_page;//减肥计划页面
    private LinearLayout layoutReduce1,layoutReduce2,layoutReduce3;//减肥计划各个部位

    private View cosmetology_view;//美容护肤页面
    private LinearLayout layoutCosmetology;//美容护肤各个项目

    /**
     * Built in initData only for the type that needs it; for other types it stays null, and those
     * types never reach the loops that read it.
     */
    private Drawable[] drawable_left = null;
    private Drawable[][] drawable_top = null;

    /**
     * Overwritten in initHolder with the intent extra, which may be null; the checks are written
     * as "1".equals(type), so null simply matches no page.
     */
    private String type = "0";

    /**
     * Parallel arrays: entry i of cosmetologys (a string resource id) and entry i of
     * cosmetologysTitle both belong to child i of layoutCosmetology.
     */
    private int[] cosmetologys = new int[]{R.string.dabaidoudou,
            R.string.douyinzoukai,
            R.string.gaobieheitou,
            R.string.hufubibei,
            R.string.meibaimiaozhao,
            R.string.meizhuangtieshi,
            R.string.qubandaren,
            R.string.shuichengmeiren};
    private String[] cosmetologysTitle = new String[]{"打败痘痘",
            "痘印走开",
            "告别黑头",
            "护肤必备",
            "美白妙招",
            "美妆贴士",
            "祛斑达人",
            "睡成美人"};
    /**
     * Rows match layoutReduce1, layoutReduce2 and layoutReduce3 in order, with 5, 4 and 5 entries.
     * reducesTitle has the same shape, so [r][i] in both arrays describes one child.
     */
    private int[][] reduces = new int[][]{
            {R.string.fengxiong, R.string.shoutun, R.string.majiaxian, R.string.shoutuicao, R.string.shoufucao},
            {R.string.shouyaocao, R.string.shouliancao, R.string.shouhudiebi, R.string.shouquanshen},
            {R.string.ershitianshoushenjihua, R.string.shitianshoushenjihua, R.string.yinshiwuqu, R.string.yundongwuqu, R.string.jianfeiyaowuqu}};
    private String[][] reducesTitle = new String[][]{
            {"丰胸", "翘臀", "马甲线", "瘦腿操", "瘦腹操"},
            {"瘦腰操", "瘦脸操", "瘦手臂", "瘦全身"},
            {"20天瘦身计划", "30天瘦身计划", "饮食误区", "运动误区", "减肥药误区"}};

    /**
     * One listener serves the back arrow and every entry; MyClickListener tells them apart by
     * comparing the view's identity with imgBack.
     */
    private MyClickListener listener = new MyClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_item);
        // Umeng analytics event, recorded on every creation before any layout work.
        MobclickAgent.onEvent(mContext, "MoreItemActivity_onCreate");
        initHolder();
        initData();
        bindListener();
    }

    private void initHolder() {
        type = getIntent().getStringExtra("more_item_type");

        imgBack = findViewById(R.id.imgBack);
        tvTitle = findViewById(R.id.tvTitle);
        layoutMoreItem = findViewById(R.id.layoutMoreItem);
        if("1".equals(type)){
            // With a null parent the attach flag has no effect; initData attaches the page later
            // through layoutMoreItem.addView.
            reduce_page = LayoutInflater.from(mContext).inflate(R.layout.view_reduce_page1, null, true);
            layoutReduce1 = reduce_page.findViewById(R.id.layoutReduce1);
            layoutReduce2 = reduce_page.findViewById(R.id.layoutReduce2);
            layoutReduce3 = reduce_page.findViewById(R.id.layoutReduce3);
        }
        if("2".equals(type)){
            cosmetology_view = LayoutInflater.from(mContext).inflate(R.layout.view_page_cosmetology, null, true);
            layoutCosmetology = cosmetology_view.findViewById(R.id.layoutCosmetology);
        }
    }

    private void initData() {
        if("1".equals(type)){
            tvTitle.setText("减肥计划");
            layoutMoreItem.addView(reduce_page);

            // Only two icon rows exist, because the third reduce row holds LinearLayouts, which
            // get no compound drawable.
            drawable_top = new Drawable[][]{
                    {getResources().getDrawable(R.drawable.fengxiong),
                            getResources().getDrawable(R.drawable.qiaotun),
                            getResources().getDrawable(R.drawable.majiaxian),
                            getResources().getDrawable(R.drawable.shoutui),
                            getResources().getDrawable(R.drawable.shoufu)},
                    {getResources().getDrawable(R.drawable.shouyao),
                            getResources().getDrawable(R.drawable.shoulian),
                            getResources().getDrawable(R.drawable.shoushoubi),
                            getResources().getDrawable(R.drawable.shouquanshen)}};

            for (int i = 0; i < drawable_top.length; i++) {
                for (int j = 0; j < drawable_top[i].length; j++) {
                    // Bounds are half the minimum size using integer division, so 97x80 becomes
                    // 48x40; setCompoundDrawables uses these bounds as given.
                    drawable_top[i][j].setBounds(0, 0, drawable_top[i][j].getMinimumWidth()/2, drawable_top[i][j].getMinimumHeight()/2);
                }
            }
        }else if("2".equals(type)){
            tvTitle.setText("美容护肤");
            layoutMoreItem.addView(cosmetology_view);

            drawable_left = new Drawable[]{
                    getResources().getDrawable(R.drawable.meirong1),
                    getResources().getDrawable(R.drawable.meirong2),
                    getResources().getDrawable(R.drawable.meirong3),
                    getResources().getDrawable(R.drawable.meirong4),
                    getResources().getDrawable(R.drawable.meirong5),
                    getResources().getDrawable(R.drawable.meirong6),
                    getResources().getDrawable(R.drawable.meirong7),
                    getResources().getDrawable(R.drawable.meirong8)};
            for (int i = 0; i < drawable_left.length; i++) {
                drawable_left[i].setBounds(0, 0, drawable_left[i].getMinimumWidth()/2, drawable_left[i].getMinimumHeight()/2);
            }
        }else if("3".equals(type)){
            // PregnantView is built in code with no icons or tags, and bindListener has no case
            // for this type.
            tvTitle.setText("科学备孕");
            layoutMoreItem.addView(new PregnantView(MoreItemActivity.this));
        }
    }

    /**
     * Must follow initData, since it reads drawable_top and drawable_left, which initData fills.
     */
    private void bindListener() {
        imgBack.setOnClickListener(listener);
        if ("1".equals(type)) {
            //为每个部位添加点击监听
            for(int i=0;i<layoutReduce1.getChildCount();i++){
                // Every child of layoutReduce1 is cast to TextView, and child index i indexes
                // reduces[0], reducesTitle[0] and drawable_top[0]. The layout must therefore hold
                // at most five children, all of them TextViews.
                TextView tvReduce01 = (TextView)layoutReduce1.getChildAt(i);
                tvReduce01.setTag(R.id.reduce_first_tag,reduces[0][i]);
                tvReduce01.setTag(R.id.reduce_second_tag, reducesTitle[0][i]);
                tvReduce01.setOnClickListener(listener);
                tvReduce01.setCompoundDrawables(null, drawable_top[0][i], null, null);
            }
            for(int i=0;i<layoutReduce2.getChildCount();i++){
                // Non-TextView children are skipped but still use up an index, so the TextView at
                // child position i always takes entry i; the four entries limit that position to
                // 0..3.
                if(layoutReduce2.getChildAt(i) instanceof TextView){
                    TextView tvReduce02 = (TextView) layoutReduce2.getChildAt(i);
                    tvReduce02.setTag(R.id.reduce_first_tag,reduces[1][i]);
                    tvReduce02.setTag(R.id.reduce_second_tag, reducesTitle[1][i]);
                    tvReduce02.setOnClickListener(listener);
                    tvReduce02.setCompoundDrawables(null, drawable_top[1][i], null, null);
                }
            }
            for(int i=0;i<layoutReduce3.getChildCount();i++){
                // Third-row children are LinearLayouts that are tagged and clickable but get no
                // icon; the row may hold at most five.
                LinearLayout layoutReduce03 = (LinearLayout)layoutReduce3.getChildAt(i);
                layoutReduce03.setTag(R.id.reduce_first_tag,reduces[2][i]);
                layoutReduce03.setTag(R.id.reduce_second_tag, reducesTitle[2][i]);
                layoutReduce03.setOnClickListener(listener);
            }
        }else if ("2".equals(type)) {
            for(int i=0;i<layoutCosmetology.getChildCount();i++){
                // Child i takes cosmetologys[i], cosmetologysTitle[i] and drawable_left[i], so
                // layoutCosmetology may hold at most eight children, each a TextView.
                TextView tv = (TextView)layoutCosmetology.getChildAt(i);
                tv.setTag(R.id.reduce_first_tag,cosmetologys[i]);
                tv.setTag(R.id.reduce_second_tag,cosmetologysTitle[i]);
                tv.setOnClickListener(listener);

                // The icon goes on the left here, whereas the reduce page puts it on top.
                tv.setCompoundDrawables(drawable_left[i], null, null, null);
            }
        }
    }

    /**
     * Every view it serves other than imgBack must carry both tags from bindListener; a missing
     * tag makes getTag return null, and the toString call then throws.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == imgBack) {
                onBackPressed();
            } else {
                // The first tag holds an int resource id boxed as an Integer; toString followed by
                // parseInt turns it back into the same int.
                int tag = Integer.parseInt(v.getTag(R.id.reduce_first_tag).toString());
                String title = v.getTag(R.id.reduce_second_tag).toString();
                // The detail screen receives the resource id as extra "tag" and the title as extra
                // "title".
                Intent i = new Intent(mContext,ReduceDetailActivity.class);
                i.putExtra("tag",tag);
                i.putExtra("title",title);
                mContext.startActivity(i);
            }

        }
    }
}
