/*
 * Handles a tap in FriendAvatarChooseActivity's avatar grid. It moves the highlight border to the
 * tapped image and shows the chosen avatar in currentAvatarView, storing the avatar's name as that
 * view's tag.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import util.AvatarResolver;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendAvatarChooseActivity;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class AvatarItemClickListener implements AdapterView.OnItemClickListener {

    private final FriendAvatarChooseActivity activity;

    public AvatarItemClickListener(FriendAvatarChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // avatarPreview is null until the first tap, so only later taps have an old border to
        // clear, using color 0.
        if (activity.avatarPreview != null) {
            activity.avatarPreview.setBorderColor(0);
        }
        activity.avatarPreview = (QMUIRadiusImageView) view;
        activity.avatarPreview.setBorderColor(activity.getColor(R.color.link));
        String avatarName = (String) activity.avatarItems.get(position).get("avatar");
        activity.currentAvatarView.setImageResource(AvatarResolver.getAvatarRes(activity, avatarName));
        activity.currentAvatarView.setTag(avatarName);
    }
}
