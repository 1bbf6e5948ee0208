/*
 * Web chrome client for the web screen that copies each page title into the title bar and answers
 * file-input requests with an image picker. The WebView's callback is stored on the activity, and
 * the picker is started with request code 10000.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.sollelor.location.ui.activity.WebActivity;

public class FileChooserClient extends WebChromeClient {

    public final WebActivity activity;

    public FileChooserClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.titleBar.titleView.setText(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.activity.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent = Intent.createChooser(intent, null);
        this.activity.startActivityForResult(intent, 10000);
        // Returning true tells WebView that this client has taken over the request.
        return true;
    }
}
