/*
 * Shows one article read from a raw text resource, with a big title, a subtitle and a body. During
 * creation, initView calls setContentText. It picks one of eight raw texts by the 1-based "index"
 * extra, splits it at '%' into subtitle and body, and takes the big title from arrayTitle at the
 * same position. initData then reads the "FuckTitle" string extra. When that extra equals one of
 * the listed keywords, a different raw text replaces the big title and body and the subtitle is
 * hidden, so a matching keyword overrides what the index chose. The inputStream and string fields
 * serve as scratch holders for both steps.
 */
package com.calratix.dayima.activty;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;
import com.calratix.dayima.tool.TxtReader;

import java.io.InputStream;

public class BeautyActivity extends BaseActivity implements View.OnClickListener {
	private TextView textTitle, textContent,textBT;
	/**
	 * 1-based position into txtID and arrayTitle. It is read from the "index" extra with a default
	 * of 1, so valid values run from 1 to 8.
	 */
	private int currentindex;
	InputStream inputStream;
	String string;
	/**
	 * Raw text resources paired by position with arrayTitle: entry i of one belongs to entry i of
	 * the other. Both arrays must keep the same length and order.
	 */
	int [] txtID = {
			R.raw.dabaidoudou,R.raw.douyinzoukai,
			R.raw.gaobieheitou,R.raw.hufubibei,
			R.raw.meibaimiaozhao,R.raw.meizhuangtieshi,
			R.raw.qubandaren,R.raw.shuichengmeiren};
	String [] arrayTitle = {"打败痘痘","痘印走开","告别黑头","护肤必备","美白妙招","美妆贴士","祛斑达人","睡成美人"};
	/**
	 * Big titles for the first four keywords in initData, used at positions 0 to 3. The remaining
	 * keywords use the keyword string itself as the big title.
	 */
	String[] arrayTitle2 = {"如何缓解头痛症状","粉刺怎么治","如何缓解眩晕","发热怎么办"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView runs, because setContentText, called from initView, indexes txtID
		// and arrayTitle with it.
		currentindex = getIntent().getIntExtra("index", 1);
		setContentView(R.layout.beauty_activity);
		// initView must come before initData. It finds the views that initData writes to, and its
		// index-based text is what a matching keyword then overwrites.
		initView();
		initData();
	}

	private void initData() {
		// Keyword chosen by the caller. A missing or empty value returns early and leaves the
		// article loaded from the index untouched.
		String keyword = getIntent().getStringExtra("FuckTitle");
		if (TextUtils.isEmpty(keyword))
			return;
		
		// Each block below compares against a different keyword, so at most one matches. The
		// matching block shows its raw text whole as the body, without the '%' split that
		// setContentText does, and hides the subtitle.
		if (keyword.equals("头疼")) {
			textBT.setText(arrayTitle2[0]);
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.t1);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("粉刺")) {
			
			textBT.setText(arrayTitle2[1]);
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.t2);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("眩晕")) {
			
			textBT.setText(arrayTitle2[2]);
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.t3);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("发热")) {
			
			textBT.setText(arrayTitle2[3]);
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.t4);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		
		// From here on, the big title is the keyword string itself rather than an arrayTitle2
		// entry.
		if (keyword.equals("乳房胀痛")) {
			
			textBT.setText("乳房胀痛");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.r1);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("身体酸痛")) {
			
			textBT.setText("身体酸痛");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.r2);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		if (keyword.equals("小腹坠胀")) {
			
			textBT.setText("小腹坠胀");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.r3);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		if (keyword.equals("腹痛")) {
			
			textBT.setText("腹痛");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.r4);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		if (keyword.equals("腰酸")) {
			
			textBT.setText("腰酸");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.r5);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		// Keywords map to raw resources by hand, block by block. Adding one means a new block with
		// its own keyword and resource id.
		if (keyword.equals("瘙痒")) {
			
			textBT.setText("瘙痒");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.s1);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("非经期出血")) {
			
			textBT.setText("非经期出血");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.s2);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("异味")) {
			
			textBT.setText("异味");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.s3);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("粘稠")) {
			
			textBT.setText("粘稠");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b1);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("拉丝")) {
			
			textBT.setText("拉丝");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b2);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("量多")) {
			
			textBT.setText("量多");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b3);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("渣状")) {
			
			textBT.setText("渣状");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b4);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("块状")) {
			
			textBT.setText("块状");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b5);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("泡沫状")) {
			
			textBT.setText("泡沫状");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b6);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		// The keyword contains a slash and must match exactly, slash included.
		if (keyword.equals("发黄/发绿")) {
			
			textBT.setText("发黄/发绿");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b7);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		if (keyword.equals("带血色")) {
			
			textBT.setText("带血色");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.b8);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
		if (keyword.equals("贪冷饮")) {
			
			textBT.setText("贪冷饮");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w1);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("嗜辛辣")) {
			
			textBT.setText("嗜辛辣");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w2);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("食欲不佳")) {
			
			textBT.setText("食欲不佳");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w3);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("恶心")) {
			
			textBT.setText("恶心");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w4);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("呕吐")) {
			
			textBT.setText("呕吐");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w5);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("腹泻")) {
			
			textBT.setText("腹泻");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w6);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("便秘")) {
			
			textBT.setText("便秘");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.w7);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("烦躁")) {
			
			textBT.setText("烦躁");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.x1);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("失眠")) {
			
			textBT.setText("失眠");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.x2);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		if (keyword.equals("多梦")) {
			
			textBT.setText("多梦");
			textTitle.setVisibility(View.GONE);
			inputStream = getResources().openRawResource(R.raw.x3);
			string = TxtReader.getString(inputStream);
			textContent.setText(string);
		}
		
		
	}

	/**
	 * Finds the three text views and wires the back image to onClick, then fills the page from the
	 * index at once. The views must therefore be found before setContentText runs.
	 */
	private void initView() {
		textBT = findViewById(R.id.text_big_title);
		textTitle = findViewById(R.id.text_beauty_title);
		textContent = findViewById(R.id.text_beauty_content);
		ImageView imgBack = findViewById(R.id.show_fanhui);
		imgBack.setOnClickListener(this);
		setContentText();
	}

	private void setContentText() {
		try {
			// For example, index 5 reads txtID[4] (R.raw.meibaimiaozhao) and shows arrayTitle[4]
			// as the big title. An index outside 1..8 throws ArrayIndexOutOfBoundsException, which
			// the catch below does not cover.
			inputStream = getResources().openRawResource(
					txtID[currentindex - 1]);
			string = TxtReader.getString(inputStream);
			// title and content are separated by '%'
			String[] split = string.split("%");
			textBT.setText(arrayTitle[currentindex-1]);
			// Text before the first '%' becomes the subtitle, and text between the first and
			// second '%' becomes the body. Anything after a second '%' is dropped, and a text with
			// no '%' makes split[1] throw.
			textTitle.setText(split[0]);
			textContent.setText(split[1]);
		} catch (Resources.NotFoundException e) {
			// Only a missing resource is caught here. The views then keep their layout text, and a
			// matching keyword in initData can still fill them.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view registered with this listener, so clicks from any other
		// id do nothing.
		int id = v.getId();
		if (id == R.id.show_fanhui) {
			finish();
		}
	}
}
