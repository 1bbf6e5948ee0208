/*
 * Runnable that performs one of several UI updates chosen by kind, on a target whose type depends
 * on that kind. The target must match the cast for its kind, or run throws ClassCastException.
 * Kinds 0 to 5 cover a no-track tip, a load-failure toast, showing the authorized-user list,
 * refreshing two adapters and opening the main screen. Any other kind dismisses the popup held by
 * a ToastUtils target.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendTrackActivity;
import cn.sollelor.location.ui.splash.SplashActivity;

import app.nearby.PeerLocationCallback;
import app.nearby.MessageFragment;

import util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 按类型在ui线程执行的任务
 */
public final class UiTaskU implements Runnable {

	/**
	 * 任务类型
	 */
	public final int kind;

	/**
	 * 任务目标
	 */
	public final Object target;

	/**
	 * 创建任务
	 * 
	 * @param target
	 *            目标
	 * @param kind
	 *            类型
	 */
	public UiTaskU(Object target, int kind) {
		super();
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.kind) {
		case 0: { // 提示没有轨迹数据
			FriendTrackActivity tra = (FriendTrackActivity) this.target;

			QMUITipDialog.Builder builder = new QMUITipDialog.Builder(tra);
			builder.setTipWord("没有轨迹数据");
			QMUITipDialog dialog = builder.create();
			dialog.show();
			// 1.5秒后关闭
			tra.headerText.postDelayed(new DismissTask(dialog, 1), 1500L);
			break;
		}
		case 1: // 获取失败
			Toast.makeText(((FriendTrackActivity.TrackDataCallback) this.target).activity, "获取失败，错误C001", Toast.LENGTH_SHORT).show();
			break;
		case 2: {
			AuthorizedUsersCallback callback = (AuthorizedUsersCallback) this.target;
			// With an empty list nothing changes here, so the empty-state view keeps its current
			// visibility.
			if (callback.activity.authorizedItems.size() > 0) { // 有数据，显示列表界面
				callback.activity.findViewById(R.id.setting_authorized_empty).setVisibility(View.GONE);
				callback.activity.listAuthorized.setVisibility(View.VISIBLE);
				callback.activity.authorizedAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 3: {
			((PeerLocationCallback) this.target).owner.adapter.notifyDataSetChanged();
			break;
		}
		case 4:
			((MessageFragment) this.target).adapter.notifyDataSetChanged();
			break;
		case 5: {
			SplashActivity.LoginTokenCallback callback = (SplashActivity.LoginTokenCallback) this.target;
			callback.activity.openMainScreen();
			break;
		}
		default:
			((ToastUtils) this.target).popup.dismiss();
			break;
		}
	}

}
