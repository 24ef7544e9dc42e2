/*
 * Binds account records to rows of item_account1. Each row shows the signed amount, the category
 * and remark cut out of the record's type string, and the day of month from its timestamp. Each
 * row's delete view removes the record from the database and from the list shared with the caller,
 * then redraws.
 */
package com.calratix.dayima.jizhang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calratix.dayima.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class AccountListAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<AccountModel> list;
	/**
	 * Formats the epoch-millisecond time string; in "yyyy/MM/dd HH:mm" the characters at indexes 8
	 * and 9 are the two-digit day.
	 */
	private final SimpleDateFormat sdf;
	/**
	 * Always two decimals, and negatives keep the minus sign that the format adds.
	 */
	private final DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Index of the row whose menu is shown; -1 matches no position, so every menu stays hidden.
	 */
	private int currentSelecIndex = -1;
	public AccountListAdapter(Context context,
			ArrayList<AccountModel> list) {
		super();
		this.context = context;
		this.list = list;
		sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
	}

	@Override
	public int getCount() {

		// A null list counts as empty rather than throwing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewTag holder;
		// Recycled views carry their holder as a tag, so findViewById runs only when a row is
		// first inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_account1, null);
			holder=new ViewTag();
			holder.llMenu=convertView.findViewById(R.id.ll_item_menu);
			holder.tvCurrentNum=convertView.findViewById(R.id.item_account_currentnum);
			holder.tvDate=convertView.findViewById(R.id.item_account_date);
			holder.tvTitle=convertView.findViewById(R.id.item_account_title);
			holder.tvDelete=convertView.findViewById(R.id.tv_item_delete);
			holder.shouru_img=convertView.findViewById(R.id.shouru_img);
			holder.num_Text=convertView.findViewById(R.id.num_Text);
			convertView.setTag(holder);
		}else {
			holder=(ViewTag) convertView.getTag();
		}
		AccountModel model=list.get(position);
		// Zero falls to the else branch and shows "0.00" with no sign.
		if(model.getNum()>0){
			holder.tvCurrentNum.setText("+"+df.format(model.getNum()));
			holder.tvCurrentNum.setTextColor(0xFF18AD37);
			holder.shouru_img.setImageResource(R.drawable.tubiao2);
		}else{
			holder.tvCurrentNum.setText(""+df.format(model.getNum()));
			holder.tvCurrentNum.setTextColor(0xFFB20622);
			holder.shouru_img.setImageResource(R.drawable.tubiao2);
		}
		
		// The type string is read as a three-character label, then the category, then the "备注"
		// marker with its own three-character label, then the remark. For "类型：餐饮备注：午饭" this gives
		// "餐饮", and the remark line below gives "午饭". A type without "备注" makes indexOf return -1,
		// and substring throws.
		String typeText = model.getType().substring(3, model.getType().indexOf("备注"));
		holder.tvDate.setText(typeText);
		String remarkText = model.getType().substring(model.getType().indexOf("备注")).substring(3);
		holder.tvTitle.setText(remarkText);
		holder.num_Text.setText(sdf.format(new Date(Long.parseLong(model.getTime()))).substring(8,10));
		// 观察点击Item条目时所对应的position
		if (position == currentSelecIndex) {
			holder.llMenu.setVisibility(View.VISIBLE);
		} else {
			holder.llMenu.setVisibility(View.GONE);
		}
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the position bound when this view was last drawn; notifyDataSetChanged
				// rebinds every row, so the listeners get the shifted positions.
				AccountModel model=list.get(position);
				YeSqliteUtil.getInstance(context).deleteShoucang(model.getTime());	
				list.remove(position);
				currentSelecIndex = -1;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	class ViewTag{
		LinearLayout llMenu;
		TextView tvCurrentNum;
		TextView tvDate;
		TextView tvTitle;
		TextView tvDelete;
		ImageView shouru_img;
		TextView num_Text;
	}
}
