/*
 * Shows the article named by the launching intent's extras, and the back image closes the screen.
 */
package com.calratix.dayima.activty;

import android.os.Bundle;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;

/**
 * One article of the diet, beauty and pregnancy lists: its title, and the text of the string
 * resource whose id comes in "tag".
 */
public class ReduceDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conmetology_detail);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvReduceDetail)).setText(getIntent().getIntExtra("tag", 0));
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
    }
}
