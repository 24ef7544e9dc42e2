/*
 * Lists the records of one category, named by the type extra, out of the year's records held by
 * Year_Activity, in the reverse of their stored order. Tapping a row offers delete, confirmed by a
 * second dialog, or change, which opens JiyibiActivity with the record's fields. When the screen
 * comes back after a change, it re-reads that year's records from the database, filters them again
 * and builds a new adapter, so edits show up.
 */
package com.calratix.dayima.jizhang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calratix.dayima.R;
import com.calratix.dayima.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

//点击查询类型
public class ChangXunActivity extends BaseActivity {
	private String type;
	private ListView listView;
	 /**
	  * Source records: first the static Year_Activity.listAccount, and after a restart the
	  * database result.
	  */
	 private List<AccountModel> listAccount;
	 private Context context;
	/**
	 * Filtered records shown by the adapter; positions in the dialogs index into this list, not
	 * listAccount.
	 */
	private ArrayList<AccountModel> myList;
    private SwitchAnimationUtil mSwitchAnimationUtil;
    AccountListAdapter1 adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaxun);
		context=this;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
		this.type = getIntent().getStringExtra("type");
		listAccount=Year_Activity.listAccount;
		// A null static list is treated as having no records.
		if(listAccount==null){
			listAccount=new ArrayList<AccountModel>();
		}
		myList=new ArrayList<AccountModel>();
		setData();
		viewInit();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
					new AlertDialog.Builder(ChangXunActivity.this)
					.setTitle("操作提示")
					.setMessage("更改还是删除")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							new AlertDialog.Builder(ChangXunActivity.this).setTitle("操作提示") .setMessage("你要删除这条记录吗") .setPositiveButton("是", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletes the database row keyed by the time string, then
									// removes the entry from myList; the adapter holds the same
									// list, so it drops the row.
									AccountModel model = myList.get(position);
									YeSqliteUtil.getInstance(ChangXunActivity.this).deleteShoucang(model.getTime());	
									myList.remove(position);
									adapter.notifyDataSetChanged();
								}
							}) .setNegativeButton("否", null).create().show();
						}
					}).setNegativeButton("更改", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AccountModel model = myList.get(position);

							int year = model.getYear();
							int month = model.getMonth();
							int day = model.getDay();
							float num = model.getNum();
							String type = model.getType();
							String time = model.getTime();

							Intent intent = new Intent();
							// position indexes the filtered, reversed myList, not the year's full
							// list.
							intent.putExtra("position", position);
							intent.putExtra("year", year);
							intent.putExtra("month", month);
							intent.putExtra("day", day);
							intent.putExtra("num", num);
							intent.putExtra("type", type);
							intent.putExtra("time", time);
							intent.putExtra("isUpdate", true);
							startActivity(intent.setClass(ChangXunActivity.this,
									JiyibiActivity.class));
						}
					}).create().show();
			}

		});

	
	}
	/**
	 * Only the part of each type before "备注" is searched, so remark text never matches. The two
	 * "其他" categories match on their first two characters only, so the sign of the amount tells
	 * them apart: positive counts for "其他收入", negative for "其他支出", and zero matches neither. Any
	 * other type matches if that part contains the whole type text. type must be non-null when
	 * there are records.
	 */
	public void setData(){
		for(int j=0;j<listAccount.size();j++){
			if (type.equals("其他收入")) {
				if (listAccount.get(j).getType().split("备注")[0]
						.contains(type.substring(0, 2))
						&& listAccount.get(j).getNum() > 0) {
					myList.add(listAccount.get(j));
				}
			} else if (type.equals("其他支出")) {
				if (listAccount.get(j).getType().split("备注")[0]
						.contains(type.substring(0, 2))
						&& listAccount.get(j).getNum() < 0) {
					myList.add(listAccount.get(j));
				}
			} else if (listAccount.get(j).getType().split("备注")[0].contains(type)) {
				myList.add(listAccount.get(j));
			}
		}
	}
	 @Override
	protected void onRestart() {
		super.onRestart();
		// A change may have replaced a record, so that year's records are read again.
		listAccount=YeSqliteUtil.getInstance(this).getAllShoucang(getIntent().getIntExtra("year", 0), 0);
		// A missing year extra reads year 0. The list is cleared first so setData does not append
		// to the old entries and viewInit reverses a freshly built list once.
		myList.clear();
		setData();
		viewInit();
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
    	// Starts the animation only on the first focus change; later calls find the field set and
    	// skip it.
    	if (mSwitchAnimationUtil==null) {

            mSwitchAnimationUtil=new SwitchAnimationUtil(30, 300, false);
            //选择一个View和动画的类型给控件加运用动画，比如这里选的是左右交叉的动画
            mSwitchAnimationUtil.startAnimation(getWindow().getDecorView(), SwitchAnimationUtil.AnimationType.HORIZON_CROSS);

        }
	}
	public void viewInit() {
		listView = findViewById(R.id.accountfragment_listview);
		//反转ArrayList<AccountModel> 
		Collections.reverse(myList);
		// A new adapter is made on each call, so a restart does not rely on the old adapter's
		// state.
		adapter = new AccountListAdapter1(this, myList);
		listView.setAdapter(adapter);
		findViewById(R.id.backImg).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home button closes the screen, as the back image does.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
