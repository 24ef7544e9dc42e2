/*
 * Shows a list of account records in a ListView and, when a row is tapped, opens a dialog that
 * offers to delete or change that record. The caller hands in the record list, and the same
 * reference goes to the adapter, so removing an entry here changes what the adapter draws after
 * notifyDataSetChanged. Deleting also removes the database row keyed by the record's time string
 * and then calls the caller's click listener. Changing opens JiyibiActivity with the record's
 * fields.
 */
package com.calratix.dayima.jizhang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calratix.dayima.R;
import com.calratix.dayima.view.ShowDialog;

import java.util.ArrayList;

public class AccountFragment extends Fragment {

	private ArrayList<AccountModel> list;
	private View.OnClickListener mOnClickListener;
	private AccountListAdapter adapter;
	/**
	 * Leaves list and listener null; with a null list the adapter reports zero rows.
	 */
	public AccountFragment() {

	}

	public AccountFragment(ArrayList<AccountModel> list,View.OnClickListener onClickListener) {
		super();
		this.list = list;
		this.mOnClickListener=onClickListener;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built here from the constructor's list; onCreateView builds one only if
		// this is still null.
		adapter=new AccountListAdapter(getActivity(), list);
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_account, null);
		ListView listView = (ListView) view
				.findViewById(R.id.accountfragment_listview);
		if (adapter == null) {
			adapter = new AccountListAdapter(getActivity(), list);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClick);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
	}
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The handler compares msg.what with the ids passed to createDialog below, so each
			// branch runs for the view with that id.
			ShowDialog dialog=new ShowDialog(getActivity(), new Handler(){
				public void handleMessage(android.os.Message msg) {
					if(msg.what==R.id.tv_yes){
						// position is the one captured when the row was tapped; the record's
						// database row, keyed by its time value, is deleted before the entry
						// leaves the list.
						AccountModel model = list.get(position);
						/**
						 * 删除数据库的数据
						 */
						YeSqliteUtil.getInstance(getActivity()).deleteShoucang(model.getTime());	
						list.remove(position);
						adapter.notifyDataSetChanged();
						// Passes the tapped row view to the caller's listener so the caller can
						// react to the deletion.
						mOnClickListener.onClick(view);
					}
					// tv_no is labelled change: every field plus the list position goes to
					// JiyibiActivity, with isUpdate set.
					if(msg.what==R.id.tv_no){
						AccountModel model = list.get(position);

						int year = model.getYear();
						int month = model.getMonth();
						int day = model.getDay();
						float num = model.getNum();
						String type = model.getType();
						String time = model.getTime();

						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.putExtra("year", year);
						intent.putExtra("month", month);
						intent.putExtra("day", day);
						intent.putExtra("num", num);
						intent.putExtra("type", type);
						intent.putExtra("time", time);
						intent.putExtra("isUpdate", true);
						startActivity(intent.setClass(getActivity(),
								JiyibiActivity.class));
					}
				};
			});
			View view2=View.inflate(getActivity(), R.layout.dialog_yima_sol, null);
			TextView tv_message=view2.findViewById(R.id.tv_message);
			TextView tv_title=view2.findViewById(R.id.tv_title);
			TextView tv_no=view2.findViewById(R.id.tv_no);
			TextView tv_yes=view2.findViewById(R.id.tv_yes);
			View iv_del = view2.findViewById(R.id.iv_del);
			iv_del.setVisibility(View.VISIBLE);
			tv_no.setText("更改");
			tv_yes.setText("删除");
			tv_title.setText("操作提示");
			tv_message.setText("更改还是删除");
			// The id array names the three clickable views, and the count 3 matches its length;
			// iv_del is made visible above and has no branch in the handler.
			dialog.createDialog(view2, new int[]{R.id.tv_yes,R.id.tv_no,R.id.iv_del}, 3);
		}
	};

}
