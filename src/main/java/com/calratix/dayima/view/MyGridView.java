/*
 * A grid view that measures to the full height of its items. It can also draw light grey grid
 * lines over its cells, sized from the first child.
 */
package com.calratix.dayima.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.calratix.dayima.adcommon.util.DisplayUtil;

public class MyGridView extends GridView
{
	private boolean drawDivider = false;
	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyGridView(Context context)
	{
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// AT_MOST with the largest spec size lets the grid take the height of all its rows instead
		// of scrolling.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void enableDivider(boolean drawDivider){
		this.drawDivider = drawDivider;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(!drawDivider)return;
		// Every cell is taken to have the first child's size. With no child, or a child of zero
		// width, nothing is drawn, which also avoids dividing by zero below.
		final View firstChild = getChildAt(0);
		if(firstChild == null || firstChild.getWidth()==0)return;
		// For example, a 300 px wide grid with 100 px cells gives 3 columns and vertical lines at
		// x = 0, 100, 200 and 300.
		int columns = getWidth() / firstChild.getWidth();// 一行有多少列
		int count = getChildCount();
		Paint paint = new Paint();
		paint.setStrokeWidth(DisplayUtil.dip2px(0.5f));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFE0E0E0);
		for (int m = 0; m < columns + 1; m++) {// 画列的线
			canvas.drawLine(firstChild.getWidth() * m, 0.0F,
					firstChild.getWidth() * m, getHeight(), paint);
		}

		count++;
		// Rounds up, so a short last row counts: 4 children in 3 columns give (4 + 1 + 3 - 2) / 3 =
		// 2 rows, then 3 horizontal lines including top and bottom.
		int rows = (count + columns - 2) / columns;
		for (int n = 0; n < rows + 1; n++) {// 画行的线
            canvas.drawLine(0.0F, firstChild.getHeight() * n, getWidth(), firstChild.getHeight() * n, paint);
        }
	}
}
