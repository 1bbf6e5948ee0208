package app.nearby;

import refreshlayout.PullLayout;
import refreshlistener.PullRefreshListener;

public class RefreshListener2 implements PullRefreshListener {
    public final MessageFragment owner;

    @Override
    public void onRefresh(PullLayout refresh) {
        owner.fetchMessages();
    }

    public RefreshListener2(MessageFragment messageFragment) {
        this.owner = messageFragment;
    }
}
