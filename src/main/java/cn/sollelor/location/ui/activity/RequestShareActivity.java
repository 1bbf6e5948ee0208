/*
 * Shows one share request whose id arrives in the intent extra "request_id". The view fields are
 * public and are assigned before a request carrying the same id goes out with a
 * RequestShareSendCallback that receives this activity. The respond button's
 * DialogActionClickListener gets that id too.
 */
package cn.sollelor.location.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.layout.QMUIButton;

import app.listeners.DialogActionClickListener;

import base.BaseActivity;

import cn.sollelor.location.R;

import http.HttpRequest;

import app.listeners.RequestShareSendCallback;

import util.ActivityHolder;

public class RequestShareActivity extends BaseActivity {

    public LinearLayout layoutSender, layoutStatus;
    public TextView tvSender, tvStatus;
    public QMUIButton btnRespond;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_share_activity);

        new ActivityHolder(this, "共享请求", true);
        Intent requestIntent = getIntent();
        String requestId = requestIntent.getStringExtra("request_id");

        layoutSender = findViewById(R.id.layout_sender);
        tvSender = findViewById(R.id.tv_mobile);
        layoutStatus = findViewById(R.id.layout_status);
        tvStatus = findViewById(R.id.tv_status);
        btnRespond = findViewById(R.id.btn_respond);
        btnRespond.setShadowColor(getColor(R.color.baseColorShadow));
        // If the extra is absent, requestId is null and is passed unchanged to both the listener
        // and the request.
        btnRespond.setOnClickListener(new DialogActionClickListener(this, requestId, 2));

        String url = "https://service.example/app/api/friend/getRequest.php";
        HttpRequest httpRequest = new HttpRequest(this, url);
        httpRequest.addParam("request_id", requestId);
        httpRequest.send(new RequestShareSendCallback(this));

    }

}
