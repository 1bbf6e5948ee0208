package app.listeners;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import android.view.View;
import android.widget.CheckBox;

import http.HttpRequest;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.UserCloseActivity;

/**
 * Handles two click actions for {@link UserCloseActivity} via the {@code action} constant.
 */
public final class UserCloseClickListener implements View.OnClickListener {

    // Enable the confirm button when the agree checkbox is checked
    private static final int CLICK_AGREE_CHECKED = 0;

    private final int action;
    private final UserCloseActivity activity;

    public UserCloseClickListener(UserCloseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case CLICK_AGREE_CHECKED:
                // v must be the agree CheckBox itself; the submit button mirrors its checked
                // state.
                activity.findViewById(R.id.ll_confirm_btn).setEnabled(((CheckBox) v).isChecked());
                return;
            default: // show a loading dialog and submit the account-close request
                UserCloseActivity ua = this.activity;
                QMUITipDialog.Builder builder = new QMUITipDialog.Builder(ua);
                builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                builder.setTipWord("注销中...");
                QMUITipDialog dialog = builder.create();
                // The dialog is shown before the request starts and is handed to
                // UserCloseCallback, which must close it on both outcomes.
                dialog.show();
                new HttpRequest(ua, "https://app.locator.example/app/api/user/userClose.php")
                        .execute(new UserCloseCallback(ua, dialog));
                return;
        }
    }
}
