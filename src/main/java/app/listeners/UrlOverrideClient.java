/*
 * WebView client that leaves the current page in place and opens each navigated link in a new
 * WebActivity, passing the URL as the "url" extra.
 */
package app.listeners;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollelor.location.ui.activity.WebActivity;

public class UrlOverrideClient extends WebViewClient {

    public final WebActivity activity;

    public UrlOverrideClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        // 打开新页面
        Intent intent = new Intent(this.activity, WebActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivity(intent);
        // Returning true stops this WebView from loading the URL itself.
        return true;
    }
}
