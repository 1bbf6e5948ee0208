/*
 * Screen for choosing a friend's avatar from six built-in images. It reads the current avatar name
 * from the "avatar" extra, shows that image in currentAvatarView and keeps the name as the view's
 * tag, then fills a grid with the choices. A "完成" text button added to the action bar goes to
 * ClickDispatcher, and grid taps go to AvatarItemClickListener; both receive this activity.
 */
package cn.sollelor.location.ui.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sollelor.location.R;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import base.BaseActivity;

import app.listeners.ClickDispatcher;
import app.listeners.AvatarItemClickListener;

import util.ActivityHolder;
import util.AvatarResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendAvatarChooseActivity extends BaseActivity {
    public QMUIRadiusImageView currentAvatarView;
    public GridView avatarGrid;
    public List<Map<String, Object>> avatarItems;
    public QMUIRadiusImageView avatarPreview;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // APP SETUP
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friend_avatar_choose);
        ActivityHolder holder = new ActivityHolder(this, "修改头像", true);
        //完成按钮
        ClickDispatcher doneListener = new ClickDispatcher(this, 0);
        // Inflated with attachToRoot false so the text and listener can be set before addView
        // attaches it to rightContainer.
        TextView title2= (TextView) holder.inflater.inflate(R.layout.layout_action_bar_btn_text, holder.rightContainer, false);
        title2.setText("完成");
        title2.setOnClickListener(doneListener);
        holder.rightContainer.addView(title2);

        // FIND VIEW
        currentAvatarView = findViewById(R.id.friend_avatar_choose_current_avatar);
        avatarGrid = findViewById(R.id.friend_avatar_choose_grid);
        String avatar=getIntent().getStringExtra("avatar");
        currentAvatarView.setImageResource(AvatarResolver.getAvatarRes(this,avatar));
        // The tag holds the avatar name rather than the resource id, so the name can be read back
        // from the view.
        currentAvatarView.setTag(avatar);
        // INIT GRID VALUE
        avatarItems = new ArrayList<>();
        // Names run avatar_1 to avatar_6; for i = 3 the map gets "avatar" = "avatar_3" plus its
        // resolved resource id.
        for (int i=1;i<=6;i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("avatar","avatar_"+i);
            item.put("avatarRes",AvatarResolver.getAvatarRes(this,"avatar_"+i));
            avatarItems.add(item);
        }
        // Only "avatarRes" is bound to the cell's image view; the "avatar" name stays in
        // avatarItems at the same index as the grid cell.
        SimpleAdapter avatarAdapter=new SimpleAdapter(
                this,
                avatarItems,
                R.layout.layout_avatar_choose_grid_item,
                new String[] { "avatarRes" },
                new int[] { R.id.friend_avatar_choose_grid_avatar }
        );
        avatarGrid.setAdapter(avatarAdapter);
        avatarGrid.setOnItemClickListener(new AvatarItemClickListener(this));
    }
}
