/*
 * Robolectric tests for three dialog classes. They drive each dialog through its buttons, its
 * clickable text spans, the back key and touches outside it. They check whether it is showing, its
 * window width as a share of the screen width, the styling of its spans, and whether it closes
 * before its callback runs. All tests share one activity and the calls log, which record fills. A
 * freshly constructed dialog is asserted to be showing with no call to show.
 */
package com.dormetix.android.distributor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dormetix.android.distributor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * JUnit builds a new instance for each test method, so every test starts with a fresh activity
	 * and an empty calls list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/** Each callback, with whether its dialog was still showing when it ran. */
	private final List<String> calls = new ArrayList<>();

	private void record(Dialog dialog, String name) {
		// The suffix is added only while the dialog is up, so a bare "enter" entry proves the
		// dialog was dismissed before that callback ran.
		calls.add(name + (dialog.isShowing() ? " while showing" : ""));
	}

	private int widthAt(double share) {
		// The cast truncates, so a width of 1080 at 0.82 gives 885.6, which becomes 885.
		return (int) (activity.getResources().getDisplayMetrics().widthPixels * share);
	}

	private static void click(Dialog dialog, int id) {
		// performClick returns true only when a click listener is attached, so this also checks
		// that the button is wired.
		assertTrue(dialog.findViewById(id).performClick());
	}

	private static Spanned text(Dialog dialog) {
		// Assumes the content view holds a Spanned; plain text would make this cast throw.
		return (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
	}

	private static ClickableSpan[] spans(Dialog dialog) {
		Spanned text = text(dialog);
		return text.getSpans(0, text.length(), ClickableSpan.class);
	}

	/** Each span as "start-end text color bold underline". */
	private static List<String> styles(Dialog dialog) {
		Spanned text = text(dialog);
		List<String> styles = new ArrayList<>();
		for (ClickableSpan span : spans(dialog)) {
			// A one-element array lets the anonymous subclass write a value that the enclosing
			// loop can read afterwards.
			boolean[] bold = {false};
			TextPaint paint = new TextPaint() {
				@Override
				public void setFakeBoldText(boolean fakeBold) {
					bold[0] = fakeBold;
				}
			};
			// Underline is preset to true, so a false result means the span itself turned
			// underline off.
			paint.setUnderlineText(true);
			span.updateDrawState(paint);
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			// Produces entries such as "16-28 <phrase> ff000000 true true": span bounds, the
			// covered text, the ARGB colour in hex, fake bold and underline.
			styles.add(start + "-" + end + " " + text.subSequence(start, end) + " "
					+ Integer.toHexString(paint.getColor()) + " " + bold[0] + " " + paint.isUnderlineText());
		}
		return styles;
	}

	@Test
	public void permissionNoticeShowsStyledTextAndEnterClosesBeforeDoEnter() {
		PermissionDialog dialog = new PermissionDialog(activity);
		dialog.setCallBack(() -> record(dialog, "enter"));
		assertTrue(dialog.isShowing());
		assertEquals(widthAt(0.82), dialog.getWindow().getAttributes().width);
		assertEquals(List.of("16-28 需要获取本机相机拍照权限 ff000000 true true",
				"59-70 需要获取本机存储权限。 ff000000 true true"), styles(dialog));

		click(dialog, R.id.btn_enter);
		assertFalse(dialog.isShowing());
		assertEquals(List.of("enter"), calls);
	}

	private PrivacyOneDialog privacyOne() {
		PrivacyOneDialog dialog = new PrivacyOneDialog(activity);
		dialog.setCallBack(new PrivacyOneDialog.CallBack() {
			public void doEnter() { record(dialog, "enter"); }
			public void doCancel() { record(dialog, "cancel"); }
			public void privacyYszc() { record(dialog, "policy"); }
		});
		return dialog;
	}

	@Test
	public void privacyConsentAgreeAndDeclineCloseBeforeTheirCallback() {
		PrivacyOneDialog agreed = privacyOne();
		assertTrue(agreed.isShowing());
		assertEquals(widthAt(0.82), agreed.getWindow().getAttributes().width);
		click(agreed, R.id.btn_enter);
		assertFalse(agreed.isShowing());

		PrivacyOneDialog declined = privacyOne();
		click(declined, R.id.btn_cancel);
		assertFalse(declined.isShowing());
		assertEquals(List.of("enter", "cancel"), calls);
	}

	@Test
	public void privacyPolicyPhraseIsTealAndOpensThePolicyWhileTheBlackPhrasesDoNothing() {
		PrivacyOneDialog dialog = privacyOne();
		assertEquals(List.of("32-40 《用户隐私政策》 ff009591 true false",
				"140-150 需要获取本机存储权限 ff000000 true true",
				"171-183 需要获取本机相机拍照权限 ff000000 true true",
				"199-211 需要获取本机识别码权限。 ff000000 true true"), styles(dialog));

		TextView content = dialog.findViewById(R.id.tv_content);
		for (ClickableSpan span : spans(dialog)) {
			// Every span is clicked directly. Only the policy span may log anything, and it must
			// log while the dialog stays open.
			span.onClick(content);
		}
		assertEquals(List.of("policy while showing"), calls);
		assertTrue(dialog.isShowing());
	}

	private PrivacyTwoDialog privacyTwo() {
		PrivacyTwoDialog dialog = new PrivacyTwoDialog(activity);
		dialog.setCallBack(new PrivacyTwoDialog.CallBack() {
			public void doEnter() { record(dialog, "enter"); }
			public void doCancel() { record(dialog, "cancel"); }
		});
		assertTrue(dialog.isShowing());
		assertEquals(widthAt(0.68), dialog.getWindow().getAttributes().width);
		return dialog;
	}

	@Test
	public void secondPrivacyPromptAgreeAndDeclineCloseBeforeTheirCallback() {
		PrivacyTwoDialog agreed = privacyTwo();
		// Two dialogs are shown at once to check that each button acts only on its own dialog.
		PrivacyTwoDialog declined = privacyTwo();
		click(agreed, R.id.btn_enter);
		click(declined, R.id.btn_cancel);
		assertFalse(agreed.isShowing() || declined.isShowing());
		assertEquals(List.of("enter", "cancel"), calls);
	}

	private static void assertClosesOnBackAndOutsideTouch(boolean closes, Dialog dialog) {
		// The dialog is shown again first, because an earlier step may have closed it.
		dialog.show();
		dialog.onBackPressed();
		assertEquals(closes, !dialog.isShowing());
		dialog.show();
		long now = SystemClock.uptimeMillis();
		// The point (-50, -50) lies outside the window. Both DOWN and UP are sent so that the
		// outside-touch check fires whichever action it tests.
		dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0));
		dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -50, -50, 0));
		assertEquals(closes, !dialog.isShowing());
	}

	@Test
	public void forcedDialogsCloseOnlyByTheirButtons() {
		PermissionDialog permission = new PermissionDialog(activity);
		PrivacyOneDialog one = new PrivacyOneDialog(activity);
		PrivacyTwoDialog two = new PrivacyTwoDialog(activity);
		Dialog[] dialogs = {permission, one, two};
		// true runs before false, so setForce(false) must also undo the earlier forced state.
		for (boolean force : new boolean[] {true, false}) {
			permission.setForce(force);
			one.setForce(force);
			two.setForce(force);
			for (Dialog dialog : dialogs) {
				assertClosesOnBackAndOutsideTouch(!force, dialog);
			}
		}
		// With no callback set, a button only closes its dialog.
		for (Dialog dialog : dialogs) {
			dialog.show();
			// With no callback set, the click must neither throw nor leave the dialog open.
			click(dialog, R.id.btn_enter);
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void callersSetContentViewKeepsTheDialogsLayout() {
		Dialog[] dialogs = {new PermissionDialog(activity), new PrivacyOneDialog(activity), new PrivacyTwoDialog(activity)};
		for (Dialog dialog : dialogs) {
			// Both setContentView overloads are called, and the dialog's own layout, with its
			// enter button, must survive them.
			dialog.setContentView(new TextView(activity));
			dialog.setContentView(new TextView(activity), null);
			assertNotNull(dialog.findViewById(R.id.btn_enter));
		}
	}
}
