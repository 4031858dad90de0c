/*
 * Shows a modal panel explaining two device permissions, with two bold black highlighted ranges
 * and a single confirm button. The constructor inflates the layout, wires the button and calls
 * show(), so the dialog is already on screen when setForce or setCallBack are applied afterwards.
 * Tapping the button dismisses first and then calls doEnter on whatever callback is set at that
 * moment.
 */
package com.dormetix.android.distributor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dormetix.android.distributor.R;
import com.noober.background.view.BLTextView;

public class PermissionDialog extends Dialog {

	private Context mContext;
	private CallBack callBack;
	private BLTextView enterBtn;
	private TextView contentTv;

	public PermissionDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		mContext = context;
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_permission, null);
		enterBtn = mView.findViewById(R.id.btn_enter);
		contentTv = mView.findViewById(R.id.tv_content);

		// The span offsets below are char indices into this literal, so changing the wording means
		// recomputing both ranges.
		SpannableStringBuilder builder = new SpannableStringBuilder("1、为给您提供相机拍照功能，我们需要获取本机相机拍照权限；\n2、为进行日志缓存，或为您提供图片、视频资料上传服务，我们需要获取本机存储权限。");
		builder.setSpan(new TextViewSpan(), 16, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new TextViewSpan(), 59, 70, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentTv.setText(builder);
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());

		// Uses super because this class's own setContentView overloads do nothing, which keeps
		// callers from swapping out the inflated layout.
		super.setContentView(mView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Width is 82% of the screen width, truncated by the cast: 1080 px gives 885.
		lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.82);
		dialogWindow.setAttributes(lp);

		enterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// The callback can still be null here, because it can only be set after the
				// constructor has already shown the dialog.
				if (callBack != null) {
					callBack.doEnter();
				}
			}
		});
		show();
	}

	public void setForce(boolean isForce) {
		// Passing true stops the back key and outside taps from cancelling, leaving the button as
		// the user's way to close it.
		setCancelable(!isForce);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void setContentView(View view) {
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	public interface CallBack {
		void doEnter();
	}

	private class TextViewSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mContext.getResources().getColor(R.color.black));
			ds.setFakeBoldText(true);
			// TextPaint sizes are in pixels, not sp, so these ranges are drawn at 40 px whatever
			// the user's font scale.
			ds.setTextSize(40);
		}

		@Override
		public void onClick(View widget) {

		}
	}

}
