/*
 * Click handler for the VIP screen whose action is fixed by kind at construction. Kind 0 closes
 * the screen; any other value checks cbAgreeAlt and unchecks cbAgree.
 */
package app.listeners;

import android.view.View;

import cn.sollelor.location.ui.activity.UserVipActivity;

/**
 * 切换功能(点击)
 */
public final class ClickActionListener implements View.OnClickListener {

	/**
	 * 任务类型
	 */
	public final int kind;

	/**
	 * 任务目标
	 */
	public final UserVipActivity activity;

	/**
	 * 处理点击事件
	 * 
	 * @param kind
	 *            类型
	 * @param activity
	 *            目标
	 */
	public ClickActionListener(UserVipActivity activity, int kind) {
		super();
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (this.kind) {
		case 0: // 关闭页面
			this.activity.finish();
			break;
		// Any nonzero kind takes this branch, not only 1.
		default: // 切换选中状态
			this.activity.cbAgreeAlt.setChecked(true);
			this.activity.cbAgree.setChecked(false);
			break;
		}
	}

}
