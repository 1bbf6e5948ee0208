/*
 * Screen for adding a friend by phone number. onCreate inflates the layout, hands the avatar and
 * the contact button to listener objects that receive this activity and the code 0, and builds a
 * loading dialog kept in the public dialog field. onActivityResult handles a contact pick returned
 * under request code 1 by copying that contact's first phone number into phoneInput.
 */
package cn.sollelor.location.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import cn.sollelor.location.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import base.BaseActivity;

import app.listeners.ClickHandler;
import app.listeners.ViewClickHandler;

import util.ActivityHolder;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class FriendAddActivity extends BaseActivity {
    public QMUIRadiusImageView2 avatarView;
    public TextView contactButton;
    public EditText phoneInput;

    /**
     * Built once in onCreate and never shown inside this class; other code holding the activity
     * decides when to show and dismiss it.
     */
    public QMUITipDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // APP SETUP
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_add);
        new ActivityHolder(this, "添加好友", true);

        // FIND VIEW
        phoneInput = findViewById(R.id.friend_add_phone);
        avatarView = findViewById(R.id.friend_add_avatar);
        contactButton = findViewById(R.id.friend_add_contact);

        avatarView.setOnClickListener(new ClickHandler(this, 0));
        contactButton.setOnClickListener(new ViewClickHandler(this, 0));

        // INIT LOADING DIALOG
        QMUITipDialog.Builder loadingBuilder = new QMUITipDialog.Builder(this);
        loadingBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        dialog = loadingBuilder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, leaves the input untouched.
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        // 获取联系人的 Uri
        Uri contactUri = data.getData();

        // 定义需要查询的列名
        String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

        // 查询联系人的电话号码
        Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null);

        // 如果 Cursor 为空则返回
        if (cursor == null) {
            return;
        }

        // 读取第一条电话号码
        if(cursor.moveToFirst()) {
            // 获取联系人的电话号码
            int numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // Only the first row is read, so a contact with several numbers fills in just one; an
            // empty cursor changes nothing but is still closed below.
            String phoneNumber = cursor.getString(numberIndex);

            // 将电话号码设置到输入框中
            phoneInput.setText(phoneNumber);
            // Puts the caret after the last character, e.g. an 11-digit number gives selection 11.
            phoneInput.setSelection(phoneNumber.length());
        }

        // 关闭 Cursor
        cursor.close();
    }
}
