/*
 * Shows the user's own entry followed by one entry per friend in a swipeable list built from map
 * rows whose keys bind to views. refreshItems rebuilds the rows from the two DatabaseHolder
 * instances, then starts one location fetch per friend; PeerLocationCallback patches the matching
 * rows when results arrive. Pull-to-refresh reloads the friend list through RefreshListener.
 * onCreateView must run before refreshItems, because it creates the holders, adapter and list that
 * refreshItems uses, and onResume rebuilds the rows each time the fragment resumes.
 */
package app.nearby;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SimpleListAdapter;
import storage.DatabaseHolder;
import util.DateUtils;
import app.friend.LocationLoader;
import app.listeners.AuthorizedCloseListener;
import app.listeners.ClickDispatcher;
import app.listeners.MessageClickListener;
import app.listeners.MultiActionClickListener;
import model.Friend;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import util.AvatarResolver;
import util.WindowInsetsHelper;

import cn.sollelor.location.ui.activity.MainActivity;

import cn.sollelor.location.R;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class NearbyFragment extends Fragment {
    /**
     * Created with argument 0; it supplies the friend list.
     */
    public DatabaseHolder peerLocator;
    /**
     * Created with argument 1; it supplies the user's uid, location time and stored address.
     */
    public DatabaseHolder myLocator;
    public SimpleListAdapter adapter;
    /**
     * The same list object is given to the adapter and edited in place by PeerLocationCallback.
     * refreshItems therefore clears it instead of assigning a new list.
     */
    public List<Map<String, Object>> items = new ArrayList<>();
    public View rootView;
    public RecyclerView recyclerView;
    public MainActivity activity;

    /**
     * The first row is the user (type 1), followed by friends (type 2) in getFriends order. The
     * adapter is notified before the asynchronous per-friend fetches start, so rows first show
     * stored values and are then patched as results arrive.
     */
    public final void refreshItems() {
        Map<String, Object> item;
        this.items.clear();
        {
            item = new HashMap<>();
            item.put("type", 1);
            item.put("uid", this.myLocator.getUid());
            item.put("avatar", AvatarResolver.getAvatarRes(this.getContext(), "avatar_0"));
            item.put("name", "我");
            item.put("update_time", DateUtils.format(this.myLocator.getLocationTime(), "yyyy-MM-dd HH:mm"));
            // A missing stored address becomes an empty string, so the row never holds null.
            String address = this.myLocator.store.getString("user", "loc_address");
            item.put("address", address != null ? address : "");
            this.items.add(item);
        }
        for (Friend peer : this.peerLocator.getFriends()) {
            item = new HashMap<>();
            item.put("type", 2);
            item.put("uid", peer.uid);
            item.put("avatar", AvatarResolver.getAvatarRes(this.getContext(), peer.avatar));
            item.put("name", peer.getName());
            String updateTime = DateUtils.format(peer.updateTime, "yyyy-MM-dd HH:mm");
            // A zero timestamp is shown as "--" instead of being formatted as a date.
            if (peer.updateTime == 0) updateTime = "--";
            item.put("update_time", updateTime);
            // An empty address is shown as the locating placeholder text.
            item.put("address", peer.address.length() == 0 ? "定位中..." : peer.address);
            this.items.add(item);
        }
        // notify the adapter's observers that the data changed
        this.adapter.notifyDataSetChanged();
        // Each friend gets a separate fetch, and each result updates rows by matching uid.
        for (Friend friend : this.peerLocator.getFriends()) {
            LocationLoader.fetchLocation(this.getContext(), friend.uid, new PeerLocationCallback(this));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_home, container, false);
        Context context = this.getContext();
        View rootView = this.rootView;
        String title = this.getString(R.string.app_name);
        LayoutInflater systemInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView mTitle = rootView.findViewById(R.id.action_bar_title);
        LinearLayout mBarLeftContainer = rootView.findViewById(R.id.action_bar_right_btn_box);
        mTitle.setText(title);
        WindowInsetsHelper.apply(this.getContext(), this.rootView.findViewById(R.id.action_bar));
        this.activity = (MainActivity) this.getActivity();
        // The holders are created here, before refreshItems reads them below.
        this.myLocator = new DatabaseHolder(this.getContext(), 1);
        this.peerLocator = new DatabaseHolder(this.getContext(), 0);
        this.recyclerView = this.rootView.findViewById(R.id.friend_list);
        {
            QMUILinearLayout radiusLayout = this.rootView.findViewById(R.id.add_friend);
            // 设置外层阴影的颜色
            radiusLayout.setShadowColor(this.getContext().getColor(R.color.blue_500));
        }
        RefreshLayout smartRefreshLayout = this.rootView.findViewById(R.id.friend_list_refresh);
        smartRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        // Keys and view ids pair by position: avatar goes to friend_avatar, name to friend_name,
        // update_time to friend_update_time and address to friend_address.
        this.adapter = new SimpleListAdapter(this.getContext(), this.items, R.layout.layout_list_item_friend, new String[]{"avatar", "name", "update_time", "address"}, new int[]{R.id.friend_avatar, R.id.friend_name, R.id.friend_update_time, R.id.friend_address});
        this.adapter.itemClickListener = new AuthorizedCloseListener(this);
        // A tap on the friend_modify child view inside a row goes to this listener with code 2,
        // separately from the whole-row click listener.
        MessageClickListener delayedFinish = new MessageClickListener(this, 2);
        SimpleListAdapter.ChildClickBinding binding = this.adapter.new ChildClickBinding();
        binding.viewId = R.id.friend_modify;
        binding.listener = delayedFinish;
        this.adapter.childClickBindings.add(binding);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
        // attach a swipe helper to the list
        SimpleListAdapter listAdapter = this.adapter;
        RecyclerView target = this.recyclerView;
        // ItemTouchHelper drives swipe gestures on the list through the adapter's SwipeCallback.
        SimpleListAdapter.SwipeCallback callback = listAdapter.new SwipeCallback(listAdapter.dragFlags, 1);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(target);
        Objects.requireNonNull(this.adapter);
        // Initial fill, which requires the adapter set above because it calls
        // notifyDataSetChanged.
        this.refreshItems();
        {
            ClickDispatcher addClickListener = new ClickDispatcher(this, 7);
            // Inflating with the container as parent but without attaching gives the button the
            // container's layout params; addView then attaches it once.
            ImageView ivEditItem = (ImageView) systemInflater.inflate(R.layout.layout_action_bar_btn, mBarLeftContainer, false);
            ivEditItem.setImageResource(R.drawable.ic_add);
            ivEditItem.setOnClickListener(addClickListener);
            mBarLeftContainer.addView(ivEditItem);
        }
        // The add_friend area also handles taps, through a listener with code 9.
        this.rootView.findViewById(R.id.add_friend).setOnClickListener(new MultiActionClickListener(this, 9));
        return this.rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rows are rebuilt and locations refetched on every resume. On first display this runs right
     * after the fill in onCreateView.
     */
    public void onResume() {
        super.onResume();
        this.refreshItems();
    }
}
