/*
 * A ListView that measures itself tall enough to show all of its rows, for placing inside a
 * scrolling parent.
 */
package com.calratix.dayima.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListview extends ListView {
   public CustomListview(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public CustomListview(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public CustomListview(Context context) {
      super(context);
   }

   /**
    * 设置 自定义的 listview
    * 注意这个属性要和 ScrollView 一起使用 不然的话显示一半
    */
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Integer.MAX_VALUE >> 2 fits the 30-bit size field of a measure spec, and AT_MOST lets the
      // list take as much height as its rows need.
      int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, expandSpec);
   }
}
