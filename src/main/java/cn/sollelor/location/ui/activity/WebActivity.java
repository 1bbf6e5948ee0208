/*
 * Shows the page named by the intent extra "url" in a WebView, with JavaScript and DOM storage on
 * and caching off. For one exact feedback URL it first sets version and uid cookies for that page.
 * UrlOverrideClient and FileChooserClient receive the activity. Results for request code 10000
 * come back through onActivityResult, which hands the chosen URIs to filePathCallback and then
 * clears it.
 */
package cn.sollelor.location.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import base.BaseActivity;

import cn.sollelor.location.R;

import app.listeners.FileChooserClient;
import app.listeners.UrlOverrideClient;

import storage.DatabaseHolder;

import theme.ThemeHelper;

import util.ActivityHolder;

public class WebActivity extends BaseActivity {
    public ActivityHolder titleBar;
    /**
     * Pending file-chooser callback. WebView expects one onReceiveValue call per chooser request,
     * with null when nothing was picked. The field is cleared after use so it is not called twice.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public WebView webView;

    public DatabaseHolder userSession;
    public String pageUrl;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10000) {
            if (null != filePathCallback) {
                // Stays null when the result is not RESULT_OK or carries no data, which tells the
                // page the choice was cancelled.
                Uri[] datas = null;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String dataString = data.getDataString();

                        ClipData clipData = data.getClipData();

                        // Multiple picks arrive as ClipData: three files give an array of three
                        // URIs.
                        if (clipData != null) {
                            datas = new Uri[clipData.getItemCount()];

                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                datas[i] = item.getUri();
                            }
                        }

                        // When a data URI is present, it replaces the ClipData array with a
                        // one-element array.
                        if (dataString != null)
                            datas = new Uri[]{Uri.parse(dataString)};
                    }
                }
                filePathCallback.onReceiveValue(datas);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);

        titleBar = new ActivityHolder(this, "", true);
        userSession = new DatabaseHolder(this, 1);
        Intent pageIntent = getIntent();
        pageUrl = pageIntent.getStringExtra("url");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies are set only when the URL equals this string exactly. Both cookies use the page
        // URL itself as the cookie URL.
        if (pageUrl.equals("https://www.vendor.example/b/feedback/?product=5&submit_bg=40C6FD&submit_color=ffffff")) {
            String cookieUrl = pageUrl;
            StringBuilder cookieVersionBuilder = new StringBuilder();
            cookieVersionBuilder.append("version=");
            try {
                cookieVersionBuilder.append(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, the stack trace is printed and the cookie goes out
                // as "version=" with nothing after it.
                e.printStackTrace();
            }
            cookieManager.setCookie(cookieUrl, cookieVersionBuilder.toString());

            String cookieUrl2 = pageUrl;
            StringBuilder cookieUidBuilder = new StringBuilder();
            cookieUidBuilder.append("uid=");
            cookieUidBuilder.append(userSession.getUid());
            cookieManager.setCookie(cookieUrl2, cookieUidBuilder.toString());
            // flush writes the cookies to persistent storage.
            cookieManager.flush();

        }

        webView = findViewById(R.id.webview);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches content from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        int colorId = R.attr.baseColorSurface;
        Resources.Theme theme = this.getTheme();
        int surfaceColor = ThemeHelper.getAttrColor(theme, colorId);
        // The surface colour from the theme attribute fills the WebView behind the page.
        webView.setBackgroundColor(surfaceColor);
        webView.setWebViewClient(new UrlOverrideClient(this));
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.loadUrl(pageUrl);
    }

}
