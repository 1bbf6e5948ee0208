/*
 * Friend-list callback for NearbyFragment. On completion it posts a MainUiTask with code 3 to the
 * list view's queue, so the follow-up runs on the UI thread.
 */
package app.nearby;

import app.friend.FriendListLoader;
import app.listeners.MainUiTask;

public class DelayedCallback implements FriendListLoader.FriendCallback {
    public final NearbyFragment owner;

    public DelayedCallback(NearbyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        this.owner.recyclerView.post(new MainUiTask(this, 3));
    }

    @Override
    public void onError(String message) {
    }
}
