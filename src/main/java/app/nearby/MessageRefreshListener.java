/*
 * Each pull-to-refresh on the message list asks the MessageFragment given to the constructor to
 * fetch messages again. The RefreshLayout argument is not used here.
 */
package app.nearby;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MessageRefreshListener implements OnRefreshListener {
    public final MessageFragment owner;

    @Override
    public void onRefresh(RefreshLayout refresh) {
        owner.fetchMessages();
    }

    public MessageRefreshListener(MessageFragment messageFragment) {
        this.owner = messageFragment;
    }
}
