/*
 * Screen for editing one friend. onCreate adds a "more" button to the action bar, hands the
 * settings, id and remove rows to listener objects, then loads the friend named by the "friendId"
 * extra from DatabaseHolder and shows its avatar and name. If the extra is missing or no friend
 * matches, a failure tip is shown and the activity finishes at once. onActivityResult takes a new
 * avatar name returned under request code 1 and shows it, so the avatar view's tag always holds
 * the current choice.
 */
package cn.sollelor.location.ui.activity;

import storage.DatabaseHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.sollelor.location.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import model.Friend;

import base.BaseActivity;

import app.listeners.ClickDispatcher;
import app.listeners.ClickHandler;
import app.listeners.DialogDismissTask;
import app.listeners.DialogShowTask;
import app.listeners.MultiActionClickListener;
import app.listeners.ViewClickHandler;

import util.ActivityHolder;
import util.AvatarResolver;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class FriendEditActivity extends BaseActivity {
  public QMUIRadiusImageView2 avatarView;
  public TextView nameView;

  /**
   * Set in onCreate; stays null when the screen closes early.
   */
  public Friend friend;
  public DatabaseHolder friendStore;

  public QMUITipDialog loadingDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // APP SETUP
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_friend_edit);
    new ActivityHolder(this, "编辑好友", true).addRightImageButton(R.drawable.icon_more, new MultiActionClickListener(this, 0));

    // FIND VIEW
    avatarView = findViewById(R.id.friend_edit_avatar);
    nameView = findViewById(R.id.friend_edit_name);
    View settingsBtn = findViewById(R.id.friend_edit_settings);
    View idBtn = findViewById(R.id.friend_edit_id);
    View removeBtn = findViewById(R.id.friend_edit_remove);
    settingsBtn.setOnClickListener(new ClickHandler(this, 1));
    idBtn.setOnClickListener(new ViewClickHandler(this, 1));
    removeBtn.setOnClickListener(new ClickDispatcher(this, 1));

    // GET FRIEND
    Intent intent = getIntent();
    // Without the "friendId" extra, the error dialog shows and the screen closes.
    long friendId = 0;
    if (intent.hasExtra("friendId")) {
      friendId = intent.getLongExtra("friendId", 0);
    } else {
      // 额外参数丢失
      QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
      builder.setTipWord("获取好友信息失败");
      builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
      QMUITipDialog dialog = builder.create();
      dialog.show();

      // The tip's follow-up task is posted on nameView for 1.5 s later, while finish() runs
      // straight away.
      nameView.postDelayed(new DialogDismissTask(dialog, 1), 1500);
      finish();
      return;
    }
    friendStore = new DatabaseHolder(this, 0);
    friend = friendStore.getFriend(friendId);
    // No stored friend for this id gives the same failure tip and exit as a missing extra.
    if (friend == null) {
      // 获取信息失败
      QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
      builder.setTipWord("获取好友信息失败");
      builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
      QMUITipDialog dialog = builder.create();
      dialog.show();

      nameView.postDelayed(new DialogShowTask(dialog, 2), 1500);
      finish();
      return;
    }

    // RENDER FRIEND
    avatarView.setImageResource(AvatarResolver.getAvatarRes(this, friend.avatar));
    // The avatar name goes on the tag so a later change can replace it without touching friend.
    avatarView.setTag(friend.avatar);
    nameView.setText(friend.getName());

    // INIT LOADING
    QMUITipDialog.Builder loadingBuilder = new QMUITipDialog.Builder(this);
    loadingBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
    loadingDialog = loadingBuilder.create();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && resultCode == RESULT_OK) {
      String avatarFile = data.getStringExtra("avatar");
      // Only the view and its tag change here; friend.avatar and the database keep the old value.
      avatarView.setTag(avatarFile);
      avatarView.setImageResource(AvatarResolver.getAvatarRes(this, avatarFile));
    }
  }

}
