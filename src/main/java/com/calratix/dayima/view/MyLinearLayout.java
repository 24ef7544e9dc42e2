/*
 * A linear layout that forces a square shape, using the smaller of the width and height the parent
 * offers.
 */
package com.calratix.dayima.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout
{
	public MyLinearLayout(Context context)
	{
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// 取控件width和height的最小值
		int minSize = width > height ? height : width;
		// Uses the sizes in the specs, not the children's measured size; for example, an offer of
		// 300 by 500 gives 300 by 300.
		setMeasuredDimension(minSize, minSize);

	}
}
