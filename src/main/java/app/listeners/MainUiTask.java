/*
 * Runnable for UI work after background callbacks, with the target's type fixed by kind. Kind 0
 * replaces the friend-add loading dialog with a success tip and schedules DelayedTask kind 0 to
 * finish the screen after 2 s. Kind 1 builds the track timeline list on first use and refreshes
 * it. Kind 2 hides a LinearLayout, kind 3 refreshes the nearby fragment's items and kind 4
 * re-enables the friend refresh button. Any other kind opens the main screen from the splash
 * screen, and a mismatched target type throws ClassCastException.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleListAdapter;
import app.nearby.DelayedCallback;
import app.nearby.LocationAnimCallback;
import app.nearby.NearbyFragment;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendTrackActivity;
import cn.sollelor.location.ui.splash.SplashActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class MainUiTask implements Runnable {
   public final int kind;
   public final Object target;

   public MainUiTask(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(kind) {
      case 0:
         FriendAddCallback addCallback = (FriendAddCallback)this.target;
         addCallback.activity.dialog.dismiss();
         QMUITipDialog.Builder builder = new QMUITipDialog.Builder(addCallback.activity);
         builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
         builder.setTipWord("发送成功，等待对方授权");
         Dialog dialog = builder.create();
         dialog.show();
         addCallback.activity.contactButton.postDelayed(new DelayedTask(addCallback, dialog, 0), 2000L);
         break;
      case 1:
         FriendTrackActivity trackActivity = (FriendTrackActivity)this.target;
         // The RecyclerView and adapter are created only the first time; later runs find
         // recyclerView set and only call notifyDataSetChanged.
         if (trackActivity.recyclerView == null) {
            trackActivity.recyclerView = (RecyclerView) trackActivity.findViewById(R.id.timeline);
            // Orientation 1 is vertical, and the list is not reversed.
            trackActivity.recyclerView.setLayoutManager(new LinearLayoutManager(trackActivity, 1, false));
            // The four keys and the four view ids are given in matching order, so adding a field
            // means extending both arrays.
            SimpleListAdapter adapter = trackActivity.adapter = new SimpleListAdapter(trackActivity, trackActivity.trackRecords, R.layout.layout_item_timeline, new String[]{"timeStr", "icon", "name", "addr"}, new int[]{R.id.time, R.id.poi_icon, R.id.poi_name, R.id.poi_addr});
            trackActivity.recyclerView.setAdapter(adapter);
         }

         trackActivity.adapter.notifyDataSetChanged();
         break;
      case 2:
         ((LinearLayout)this.target).setVisibility(View.INVISIBLE);
         break;
      case 3:
         NearbyFragment fragment = ((DelayedCallback)this.target).owner;
         fragment.refreshItems();
         break;
      case 4:
         ((LocationAnimCallback)this.target).holder.rootView.findViewById(R.id.friend_refresh).setEnabled(true);
         break;
      default:
         SplashActivity splashActivity = ((SplashActivity.LoginTokenCallback)this.target).activity;
         splashActivity.openMainScreen();
      }

   }
}
