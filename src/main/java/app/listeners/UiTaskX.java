package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendTrackActivity;
import cn.sollelor.location.ui.activity.LoginSmsActivity;

import util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 按类型在ui线程执行的任务(带参数)
 */
public final class UiTaskX implements Runnable {

	/**
	 * 任务类型
	 */
	public final int kind;

	/**
	 * 任务目标
	 */
	public final Object target;

	/**
	 * 任务参数
	 */
	public final Object arg;

	/**
	 * 创建任务(减少封装)
	 * 
	 * @param target
	 *            目标
	 * @param arg
	 *            参数
	 * @param kind
	 *            类型
	 */
	public UiTaskX(Object target, Object arg, int kind) {
		super();
		this.kind = kind;
		this.target = target;
		this.arg = arg;
	}

	@Override
	public final void run() {
		// arg must suit the kind. It is a String for 0, 2 and default, and a QMUITipDialog for 1.
		// A mismatch throws ClassCastException.
		switch (this.kind) {
		case 0: { // 显示错误提示
			FriendTrackActivity.TrackDataCallback tra = (FriendTrackActivity.TrackDataCallback) this.target;
			String message = (String) this.arg; // 错误提示文字
			Toast.makeText(tra.activity, message, Toast.LENGTH_SHORT).show();
			break;
		}
		case 1: { // 发送验证码成功，启动倒计时
			SmsCodeCallback callback = (SmsCodeCallback) this.target;
			QMUITipDialog dialog = (QMUITipDialog) this.arg;
			dialog.dismiss(); // 移除加载框
			callback.activity.codeInput.requestFocus(); // 自动获取验证码输入框焦点
			LoginSmsActivity activity = callback.activity;
			// The lock and the cancel colour are set before the first CountdownTask is posted.
			activity.sendCodeLocked = true;
			activity.sendCodeView.setTextColor(activity.getColor(R.color.color_cancel));
			// The handler is bound to the main looper, so CountdownTask runs on the UI thread. The
			// task also receives this same handler.
			Handler handler = new Handler(Looper.getMainLooper()); // 在主线程新建倒数计时器
			handler.post(new CountdownTask(activity, handler)); // 开始定时
			break;
		}
		case 2: {
			RequestShareSendCallback callback = (RequestShareSendCallback) this.target; // 执行操作的上下文对象
			String inviteCode = (String) this.arg;
			callback.activity.layoutStatus.setVisibility(View.VISIBLE); // 显示内容
			callback.activity.layoutSender.setVisibility(View.GONE); // 隐藏加载视图
			callback.activity.tvStatus.setText(inviteCode);
			break;
		}
		default: { // 显示提示
			AuthorizedUsersCallback callback = (AuthorizedUsersCallback) this.target;
			String message = (String) this.arg; // 提示文字
			// Shows the message for 1500 ms, anchored to listAuthorized.
			ToastUtils.make(callback.activity, message, 1500, callback.activity.listAuthorized).show(); // 显示1.5秒
			break;
		}
		}
	}

}
