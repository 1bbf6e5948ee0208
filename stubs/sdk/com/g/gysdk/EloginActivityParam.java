// Stand-in for the one-click sign-in SDK's screen description: the app's views and listeners.
package com.g.gysdk;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class EloginActivityParam {
    public interface UIErrorListener {
        void onError(String message);
    }

    /**
     * Sign-in here reads only the number view, login button and both listeners; the activity,
     * slogan, privacy views and checkbox are kept but never read.
     */
    Activity activity;
    TextView numberView, sloganView, privacyView;
    View loginButton;
    CheckBox privacyCheckbox;
    UIErrorListener uiErrorListener;
    View.OnClickListener loginListener;

    public EloginActivityParam setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public EloginActivityParam setNumberTextview(TextView view) {
        numberView = view;
        return this;
    }

    public EloginActivityParam setSloganTextview(TextView view) {
        sloganView = view;
        return this;
    }

    public EloginActivityParam setLoginButton(View view) {
        loginButton = view;
        return this;
    }

    public EloginActivityParam setPrivacyCheckbox(CheckBox box) {
        privacyCheckbox = box;
        return this;
    }

    public EloginActivityParam setPrivacyTextview(TextView view) {
        privacyView = view;
        return this;
    }

    public EloginActivityParam setUiErrorListener(UIErrorListener listener) {
        uiErrorListener = listener;
        return this;
    }

    public EloginActivityParam setLoginOnClickListener(View.OnClickListener listener) {
        loginListener = listener;
        return this;
    }
}
