/*
 * Binds account records to rows of item_account, showing the signed amount, the full formatted
 * date and a two-line title of category and remark. Its delete view removes the record from the
 * database by its time string and from the list it shares with the caller, then redraws. getCount
 * and getItem have no null check, so the list must be non-null.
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

public class AccountListAdapter1 extends BaseAdapter {
	private Context context;
	private ArrayList<AccountModel> list;
	private SimpleDateFormat sdf;
	/**
	 * Two decimals; the minus sign of a negative comes from the format, so only positives get a
	 * "+" added.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * Set only to -1 here, which matches no row, so the menu row stays hidden.
	 */
	private int currentSelecIndex = -1;

	public AccountListAdapter1(Context context,
			ArrayList<AccountModel> list) {
		super();
		this.context = context;
		this.list = list;
		sdf=new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewTag holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_account, null);
			holder=new ViewTag();
			holder.llMenu=convertView.findViewById(R.id.ll_item_menu);
			holder.tvCurrentNum=convertView.findViewById(R.id.item_account_currentnum);
			holder.tvDate=convertView.findViewById(R.id.item_account_date);
			holder.tvTitle=convertView.findViewById(R.id.item_account_title);
			holder.tvDelete=convertView.findViewById(R.id.tv_item_delete);
			holder.shouru_img=convertView.findViewById(R.id.shouru_img);
			convertView.setTag(holder);
		}else {
			holder=(ViewTag) convertView.getTag();
		}
		AccountModel model=list.get(position);
		if(model.getNum()>0){
			holder.tvCurrentNum.setText("+"+df.format(model.getNum()));
			holder.tvCurrentNum.setTextColor(0xFF18AD37);
			holder.shouru_img.setImageResource(R.drawable.tubiao2);
		}else{
			holder.tvCurrentNum.setText(""+df.format(model.getNum()));
			holder.tvCurrentNum.setTextColor(0xFFB20622);
			holder.shouru_img.setImageResource(R.drawable.tubiao2);
		}
		
		// The time string holds epoch milliseconds; a non-numeric value makes parseLong throw.
		holder.tvDate.setText("" + sdf.format(new Date(Long.parseLong(model.getTime()))));
		// Splits the type at "备注", joins the two halves with a newline, then strips both labels,
		// so "类型：餐饮备注：午饭" becomes "餐饮\n午饭". The type must contain "备注", or substring receives -1
		// and throws.
		String typeText = model.getType().substring(0, model.getType().indexOf("备注"))+"\n";
		String remarkText = model.getType().substring(model.getType().indexOf("备注"));
		String title = typeText + remarkText;
		holder.tvTitle.setText(title.replaceAll("类型：", "").replaceAll("备注：", ""));
		// 观察点击Item条目时所对应的position
		if (position == currentSelecIndex) {
			holder.llMenu.setVisibility(View.VISIBLE);
		} else {
			holder.llMenu.setVisibility(View.GONE);
		}
		holder.tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the position captured at bind time; notifyDataSetChanged then rebinds all
				// rows with fresh positions after the removal.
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
		TextView tvYuCount;
		ImageView shouru_img;
	}
}
