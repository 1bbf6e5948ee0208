package app.nearby;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RefreshListener2 implements OnRefreshListener {
    public final MessageFragment owner;

    @Override
    public void onRefresh(RefreshLayout refresh) {
        owner.fetchMessages();
    }

    public RefreshListener2(MessageFragment messageFragment) {
        this.owner = messageFragment;
    }
}
