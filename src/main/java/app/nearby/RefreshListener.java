/*
 * Pull-to-refresh handler for NearbyFragment. It starts an asynchronous friend-list reload, whose
 * completion DelayedCallback handles, then ends the refresh indicator after 2000 ms whether or not
 * the load has finished.
 */
package app.nearby;

import app.friend.FriendListLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshListener implements OnRefreshListener {
    public final NearbyFragment owner;

    public RefreshListener(NearbyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        NearbyFragment owner = this.owner;
        FriendListLoader
                .fetchFriends(owner.getContext(), new DelayedCallback(owner));
        ((SmartRefreshLayout) refreshLayout).finishRefresh(2000);
    }
}
