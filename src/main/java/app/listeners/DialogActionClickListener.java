/*
 * Serves three different buttons with one listener type. The constructor's kind chooses a branch
 * in onClick, and target and arg are cast there to the types that branch expects. A target or arg
 * that does not match its kind fails with a ClassCastException only when the button is clicked.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.nearby.LocationMapFragment;
import app.permission.PermissionRequester;
import cn.sollelor.location.ui.activity.LoginSmsActivity;
import cn.sollelor.location.ui.activity.RequestShareActivity;
import http.HttpRequest;
import util.PermissionUtils;

/**
 * Click on a dialog's or screen's answer button. Kind picks how target and arg are cast: 1 agrees
 * to the SMS login terms, 2 agrees to a share request (arg is its id), any other kind allows
 * location from the map's prompt.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DialogActionClickListener(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1: {
                LoginSmsActivity activity = (LoginSmsActivity) target;
                ((AlertDialog) arg).dismiss();
                // The box is ticked first, so the login attempt starts with the terms accepted.
                activity.agreementCheckBox.setChecked(true);
                activity.attemptLogin();
                break;
            }
            case 2: {
                RequestShareActivity activity = (RequestShareActivity) target;
                // Built with the activity as Context, so the signed-in uid and token are added to
                // the form.
                HttpRequest request = new HttpRequest(activity, "https://service.example/app/api/friend/agreeRequest.php");
                // The id goes through String.valueOf, so any number type works.
                request.addParam("request_id", arg);
                // The answer arrives on the request's worker thread, not on the UI thread.
                request.send(new RequestShareLoadCallback(activity));
                break;
            }
            // Reached by every kind other than 1 and 2.
            default:
                ((AlertDialog) arg).dismiss();
                // MainActivity answers request code 1001 by starting to locate.
                PermissionRequester.request(((LocationMapFragment) target).getActivity(), PermissionUtils.requiredPermissions(), 1001);
        }
    }
}
