/*
 * Builds a menu of pregnancy and child-care topics from the view_pregnant layout. Tapping a topic
 * opens ReduceDetailActivity with a string resource id and a title. The constructor inflates the
 * layout, loads the icons and then wires each child of layoutPregnant by its index. The child
 * order must therefore match the arrays pregnants, pregnantTitles and drawable_left. The first
 * child shows or hides the second, a nested list whose entries take their ids and titles from bbs
 * and bbTitles.
 */
package com.calratix.dayima.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.activty.ReduceDetailActivity;

public class PregnantView extends RelativeLayout {
    private Drawable arrowDown,arrowUp;
    private Context mContext;
    /**
     * Indexed by child position. The zeros at 0 and 1 mean those children open nothing, because
     * the click listener skips a tag of 0.
     */
    private int[] pregnants = new int[] { 0, 0, R.string.bb5, R.string.bb6, R.string.bb7, R.string.bb8, R.string.bb9,
            R.string.bb10 };
    /**
     * Used only for the even-indexed children of the nested layout, at index j / 2.
     */
    private int[] bbs = new int[] { R.string.bb1, R.string.bb2, R.string.bb3, R.string.bb4 };
    private String[] pregnantTitles = new String[] { "备孕食谱", "", "最佳生育年龄", "早孕反应", "孕前禁忌", "孕前检查", "产后恢复须知",
            "月子须知" };
    private String[] bbTitles = new String[] { "宝宝6个月-1岁", "宝宝1岁-2岁", "宝宝2岁-3岁", "儿童饮食禁忌" };

    private LinearLayout layoutPregnant;

    private MyClickListener listener = new MyClickListener();

    public PregnantView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_pregnant, this);
        initHolder();
        initData();
        bindListener();
    }

    private void initHolder() {
        layoutPregnant = findViewById(R.id.layoutPregnant);
    }

    private void initData() {
        arrowDown = getResources().getDrawable(R.drawable.icon_arrow_down);
        // Sets the bounds to half the drawable's minimum size; setCompoundDrawables draws with
        // these bounds.
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth() / 2, arrowDown.getMinimumHeight() / 2);

        arrowUp = getResources().getDrawable(R.drawable.icon_arrow_up);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth() / 2, arrowUp.getMinimumHeight() / 2);

        // Position 1 is null because the child there is the nested layout, which gets no icon; the
        // loop below skips that position.
        drawable_left = new Drawable[] {
                getResources().getDrawable(R.drawable.beiyun_1),
                null,
                getResources().getDrawable(R.drawable.beiyun_2),
                getResources().getDrawable(R.drawable.beiyun_3),
                getResources().getDrawable(R.drawable.beiyun_4),
                getResources().getDrawable(R.drawable.beiyun_5),
                getResources().getDrawable(R.drawable.beiyun_6),
                getResources().getDrawable(R.drawable.beiyun_7)
        };

        for(int i=0;i<drawable_left.length;i++){
            if(i==1)continue;
            drawable_left[i].setBounds(0, 0, drawable_left[i].getMinimumWidth() / 2, drawable_left[i].getMinimumHeight() / 2);
        }

    }
    private Drawable[] drawable_left = null;
    /**
     * Whether the nested list at child 1 is shown; it starts false, with the down arrow.
     */
    private boolean isOpen = false;
    private void bindListener() {

        for (int i = 0; i < layoutPregnant.getChildCount(); i++) {
            if (layoutPregnant.getChildAt(i) instanceof TextView) {
                // The tags carry the resource id and title to MyClickListener, so i must be a
                // valid index in all three arrays.
                layoutPregnant.getChildAt(i).setTag(R.id.reduce_first_tag,pregnants[i]);
                layoutPregnant.getChildAt(i).setTag(R.id.reduce_second_tag, pregnantTitles[i]);
                final Drawable left = drawable_left[i];
                final TextView textView = ((TextView)layoutPregnant.getChildAt(i));
                // Instead of opening a page, child 0 shows or hides child 1 and swaps its arrow
                // icon.
                if(i==0) {
                    textView.setCompoundDrawables(left, null,arrowDown , null);
                    layoutPregnant.getChildAt(i).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isOpen) {
                                isOpen = true;
                                layoutPregnant.getChildAt(1).setVisibility(VISIBLE);
                                textView.setCompoundDrawables(left, null, arrowUp, null);
                            } else {
                                isOpen = false;
                                layoutPregnant.getChildAt(1).setVisibility(GONE);
                                textView.setCompoundDrawables(left, null, arrowDown, null);
                            }
                        }
                    });
                }else{
                    textView.setOnClickListener(listener);
                    textView.setCompoundDrawables(left, null, null, null);
                }
            } else if (layoutPregnant.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layoutPregnant.getChildAt(i);
                for (int j = 0; j < layout.getChildCount(); j++) {
                    // Even positions j = 0, 2, 4 and 6 map to bbs entries 0 to 3; odd positions
                    // get no tag and no listener.
                    if (j % 2 == 0) {
                        layout.getChildAt(j).setTag(R.id.reduce_first_tag,bbs[j / 2]);
                        layout.getChildAt(j).setTag(R.id.reduce_second_tag, bbTitles[j / 2]);
                        layout.getChildAt(j).setOnClickListener(listener);
                    }
                }
            }

        }
    }

    /**
     * Returning false for back and menu leaves those keys unhandled by this view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            case KeyEvent.KEYCODE_MENU:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // The tag is turned back into an int through its text form before the zero check.
            int tag = Integer.parseInt(view.getTag(R.id.reduce_first_tag).toString());
            String title = view.getTag(R.id.reduce_second_tag).toString();
            if (tag != 0) {
                Intent i = new Intent(mContext, ReduceDetailActivity.class);
                i.putExtra("tag", tag);
                i.putExtra("title", title);
                mContext.startActivity(i);
            }
        }
    }

}
