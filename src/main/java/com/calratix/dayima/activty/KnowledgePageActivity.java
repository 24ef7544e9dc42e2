/*
 * Shows the knowledge string resource in a single TextView, parsed as HTML so its markup becomes
 * styled text; backHome closes the page.
 */
package com.calratix.dayima.activty;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;

/**
 * 科普知识
 * 
 */
public class KnowledgePageActivity extends BaseActivity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_knowladge);
		String string = getResources().getString(R.string.knowledge);
		Spanned content = Html.fromHtml(string);
		TextView textView = findViewById(R.id.tv_content);
		textView.setText(content);
	}
	/**
	 * Public with one View parameter, the form an android:onClick layout attribute requires.
	 */
	public void backHome(View view){
		finish();
	}
	
}
