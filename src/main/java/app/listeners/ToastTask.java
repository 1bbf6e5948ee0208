/*
 * Shows a short toast for one of two callers, on behalf of whichever constructor built it. Each
 * constructor fixes kind and decides what owner and view hold, and run casts them back on that
 * assumption. Kind 0 anchors the toast to a login screen TextView. Kind 1 also closes the SMS
 * loading dialog and lets the code be sent again.
 */
package app.listeners;

import android.widget.TextView;

import cn.sollelor.location.ui.activity.LoginQuickActivity;

import util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 按类型在ui线程执行的提示任务
 */
public final class ToastTask implements Runnable {

	/**
	 * 任务类型
	 */
	public final int kind;

	/**
	 * 任务目标
	 */
	public final Object owner;

	/**
	 * 提示文字
	 */
	public final String message;

	/**
	 * 附加对象
	 */
	public final Object view;

	/**
	 * 创建任务(减少封装)
	 * 
	 * @param owner
	 *            目标
	 * @param message
	 *            参数
	 * @param view
	 *            参数
	 */
	public ToastTask(LoginQuickActivity.LoginErrorListener owner, String message, TextView view) {
		super();
		// Kind 0 ties owner to a LoginErrorListener and view to a TextView, and run relies on that
		// pairing.
		this.kind = 0;
		this.owner = owner;
		this.message = message;
		this.view = view;
	}

	/**
	 * The order of the arguments differs from the first constructor: here the dialog comes before
	 * the message.
	 */
	public ToastTask(SmsCodeCallback owner, QMUITipDialog view, String message) {
		super();
		this.kind = 1;
		this.owner = owner;
		this.view = view;
		this.message = message;
	}

	@Override
	public final void run() {
		// Which constructor was used fixes kind. The login error listener with a TextView gives 0,
		// and the SMS code callback with a QMUITipDialog gives 1.
		switch (this.kind){
			case 0: {
				LoginQuickActivity.LoginErrorListener callback = (LoginQuickActivity.LoginErrorListener) this.owner;
				String message = this.message;
				TextView time = (TextView) this.view;
				// The toast is made in the listener's activity and tied to the given TextView.
				ToastUtils.make(callback.activity, message, 1500, time).show();
				break;
			}
			// Only the second constructor sets a kind other than 0, so this branch always has an
			// SmsCodeCallback and a dialog.
			default:{
				SmsCodeCallback callback = (SmsCodeCallback) this.owner; // 当前执行任务的目标
				QMUITipDialog dialog = (QMUITipDialog) this.view; // 加载框
				String message = this.message;
				// The loading dialog closes before the 1.5 s toast. The send button is then
				// enabled again so the code can be requested once more.
				dialog.dismiss();
				ToastUtils.make(callback.activity, message, 1500, callback.activity.sendCodeView).show(); // 提示1.5秒
				callback.activity.sendCodeView.setEnabled(true); // 可以重新发送验证码
			}
		}

	}

}
