/*
 * Shows a privacy and permission notice: a long text with one colored, tappable policy range and
 * three bold black ranges, plus confirm and cancel buttons. As with the other dialogs here, the
 * constructor builds everything and calls show(), so setForce and setCallBack act on a dialog that
 * is already visible. Confirm and cancel both dismiss before calling doEnter or doCancel. Tapping
 * the policy range calls privacyYszc and leaves the dialog open. Each of these paths skips the
 * call when no callback has been set.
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
import android.widget.Button;
import android.widget.TextView;

import com.dormetix.android.distributor.R;

public class PrivacyOneDialog extends Dialog {

	private Context mContext;
	private CallBack callBack;
	private Button enterBtn;
	private Button cancelBtn;
	private TextView contentTv;

	public PrivacyOneDialog(Context context) {
		super(context, R.style.custom_dialog_style);
		mContext = context;
		setCustomDialog();
	}

	private void setCustomDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_dialog_privacy_one, null);
		enterBtn = mView.findViewById(R.id.btn_enter);
		cancelBtn = mView.findViewById(R.id.btn_cancel);
		contentTv = mView.findViewById(R.id.tv_content);

		// All four span ranges are char indices into this literal and must be recomputed if the
		// text changes; the first one carries the policy link span.
		SpannableStringBuilder builder = new SpannableStringBuilder("感谢您使用星河DMS，在您使用APP前，请您仔细阅读星河DMS的《用户隐私政策》，以便您能更好的行使个人权利和保护个人信息。为了更好的为您提供服务，特向您说明如下：\n1、为向您提供各项服务，我们会向您收集、使用必要的信息；\n2、为进行日志缓存，或为您提供图片、视频等下载服务，我们需要获取本机存储权限；为给您提供头像修改或二维码扫描服务，我们需要获取本机相机拍照权限；为保障您的账号与使用安全，我们需要获取本机识别码权限。所有获取权限描述和用途在隐私协议中有详细说明；\n3、我们会采用业界先进的安全措施保护您的信息安全；\n4、未经您同意，我们不会向第三方提供您的信息。");
		builder.setSpan(new PrivacyPolicySpan(), 32, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new TextViewSpan(), 140, 150, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new TextViewSpan(), 171, 183, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(new TextViewSpan(), 199, 211, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentTv.setText(builder);
		// Needed for PrivacyPolicySpan clicks to reach privacyYszc; without it the span is only
		// styled.
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());

		// super is required here because the overrides below ignore their argument.
		super.setContentView(mView);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 82% of the screen width, truncated by the cast: 1440 px gives 1180.
		lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.82);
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
				// Dismisses before doCancel, so the callback runs with this dialog already
				// closing.
				dismiss();
				if (callBack != null) {
					callBack.doCancel();
				}
			}
		});
		show();
	}

	public void setForce(boolean isForce) {
		setCancelable(!isForce);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Left empty so outside code cannot replace the layout built in setCustomDialog.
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

		void privacyYszc();
	}

	private class TextViewSpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mContext.getResources().getColor(R.color.black));
			ds.setFakeBoldText(true);
			ds.setTextSize(40);
		}

		/**
		 * These ranges are styling only; a tap on them does nothing.
		 */
		@Override
		public void onClick(View widget) {
		}
	}

	private class PrivacyPolicySpan extends ClickableSpan {

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mContext.getResources().getColor(R.color.color009591));
			// With the underline removed, the link is marked only by its color, bold weight and 40
			// px size.
			ds.setUnderlineText(false);
			ds.setFakeBoldText(true);
			ds.setTextSize(40);
		}

		@Override
		public void onClick(View widget) {
			if (callBack != null) {
				callBack.privacyYszc();
			}
		}
	}

}
