/*
 * Wraps a Dialog in the dialogLod style that shows a given view at the bottom or the center of the
 * screen. Clicks on chosen child views become Handler messages. createDialog shows the dialog and
 * then attaches a shared listener to each chosen view. That listener closes the dialog and sends
 * the clicked view's id as the message's what value.
 */
package com.calratix.dayima.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.calratix.dayima.R;

public class ShowDialog {

	public static final int TYPE_BOTTOM = 0x00;
	public static final int TYPE_CENTER = 0x01;
	private Dialog dialog;
	private Context context;
	private Handler handler;

	private DialogButton dialogs = new DialogButton();

	public ShowDialog(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public Dialog getAlertDialog() {
		return dialog;
	}

	/**
	 * 设置Dialog显示内容，监听内容
	 * 
	 * @param layout
	 *            Dialog显示的布局
	 * @param opValue
	 *            Dialog中布局上的id集合
	 */
	public void createDialog(View layout, int[] opValue, int style) {
		showDialog(layout, style);

		if (opValue != null) {
			for (int id : opValue)
				layout.findViewById(id).setOnClickListener(dialogs);
		}
	}

	public void showDialog(View layout, int style) {
		dialog = new Dialog(context, R.style.dialogLod);
		Window window = dialog.getWindow();
		// TYPE_BOTTOM docks the window at the bottom of the screen; every other style centers it.
		if (style == TYPE_BOTTOM) {
			window.setGravity(Gravity.BOTTOM);
		} else if (style == 3) {
			window.setGravity(Gravity.CENTER);
		} else {
			window.setGravity(Gravity.CENTER);
		}
		// 设置content
		dialog.setContentView(layout);
		dialog.show();
	}

	/**
	 * Returns true when there is no dialog or it is hidden, and false only while one is on screen.
	 */
	public boolean isCheckShowing() {
		if (dialog == null || !dialog.isShowing())
			return true;
		else
			return false;
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
		// Clearing the field makes isCheckShowing report true afterwards.
		dialog = null;
	}

	class DialogButton implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			handler.sendEmptyMessage(v.getId());
		}

	}

}
