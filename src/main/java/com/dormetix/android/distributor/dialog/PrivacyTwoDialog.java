/*
 * Shows a plain two-button confirmation panel from a fixed layout, with no text set at runtime.
 * The constructor inflates it, sets the width, wires both buttons and calls show(), so setForce
 * and setCallBack only take effect on the already visible dialog. Each button dismisses the dialog
 * and then calls doEnter or doCancel if a callback is set.
 */
package com.dormetix.android.distributor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dormetix.android.distributor.R;

public class PrivacyTwoDialog extends Dialog {

	private Context mContext;
	private CallBack callBack;
	private Button enterBtn;
	private Button cancelBtn;

	public PrivacyTwoDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		mContext = context;
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_privacy_two, null);
		enterBtn = mView.findViewById(R.id.btn_enter);
		cancelBtn = mView.findViewById(R.id.btn_cancel);

		super.setContentView(mView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Narrower than the other dialogs at 68% of the screen width: 1080 px gives 734 after
		// truncation.
		lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.68);
		dialogWindow.setAttributes(lp);

		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (callBack != null) {
					callBack.doEnter();
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (callBack != null) {
					callBack.doCancel();
				}
			}
		});
		show();
	}

	public void setForce(boolean isForce) {
		// Passing true makes the back key and outside taps ignored, leaving the two buttons as the
		// user's way to close it.
		setCancelable(!isForce);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Both overloads are empty so the layout inflated in setCustomDialog cannot be replaced from
	 * outside.
	 */
	@Override
	public void setContentView(View view) {
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	public interface CallBack {
		void doEnter();

		void doCancel();
	}

}
