/*
 * Tests the friend edit screen: renaming through a dialog, choosing an avatar in the chooser
 * screen, saving to both the server and the local database, a save with no change, a save refused
 * for an expired token, confirmed deletion, and opening an id that is no longer a friend. The
 * first open builds a real friendship on the server, loads it into the database with
 * FriendListLoader, and opens the screen. The second open only builds the activity for a given id.
 * The tests and stored read owner and friend after that first open.
 */
package jobs;

import static helpers.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import app.friend.FriendListLoader;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.FriendAvatarChooseActivity;
import cn.sollelor.location.ui.activity.FriendEditActivity;
import model.Friend;
import storage.DatabaseHolder;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FriendEditTest {
    /**
     * Both are set by the first open and read afterwards by the tests and by stored.
     */
    private JSONObject owner;
    private JSONObject friend;

    /** Owner adds friend, friend agrees, FriendListLoader stores the list; opens the edit screen. */
    private FriendEditActivity open(String ownerMobile, String friendMobile) throws Exception {
        owner = signUp(ownerMobile);
        friend = signUp(friendMobile);
        as(owner, "friend/addMobile", "mobile", friendMobile);
        // The request id reaches the friend as click_param of its first message, which
        // agreeRequest takes.
        String requestId = as(friend, "message/get", "last_time", "0")
                .getJSONArray("message").getJSONObject(0).getString("click_param");
        as(friend, "friend/agreeRequest", "request_id", requestId);
        // The owner's session is stored before the fetch, so the loader fetches the owner's
        // friends.
        storeSession(owner);
        AtomicBoolean stored = new AtomicBoolean();
        // The fetch completes asynchronously; onError leaves the flag unset, so the wait below
        // succeeds only through onComplete.
        FriendListLoader.fetchFriends(context(), new FriendListLoader.FriendCallback() {
            @Override
            public void onComplete() {
                stored.set(true);
            }

            @Override
            public void onError(String message) {
            }
        });
        waitFor(stored::get);
        return open(friend.getLong("uid"));
    }

    private static FriendEditActivity open(long friendId) {
        // The screen reads the friend from the friendId extra.
        return Robolectric.buildActivity(FriendEditActivity.class, new Intent().putExtra("friendId", friendId)).setup().get();
    }

    private Friend stored() throws Exception {
        // A new DatabaseHolder reads the friend's row by uid; after deletion the tests expect
        // null.
        return new DatabaseHolder(context(), 0).getFriend(friend.getLong("uid"));
    }

    private static void rename(FriendEditActivity screen, String name) {
        screen.findViewById(R.id.friend_edit_remove).performClick();
        ((EditText) inDialog(screen.nameView.getText().toString())).setText(name);
        // Confirming applies the typed name.
        inDialog("确定").performClick();
    }

    @Test
    public void renameChooseAvatarSave() throws Exception {
        FriendEditActivity screen = open("13900012101", "13900012102");
        assertEquals("avatar_1", screen.avatarView.getTag());
        assertEquals("13900012102", screen.nameView.getText().toString());
        // An empty name is ignored and the mobile stays as the shown name.
        rename(screen, "");
        assertEquals("13900012102", screen.nameView.getText().toString());
        rename(screen, "老王");
        assertEquals("老王", screen.nameView.getText().toString());

        screen.findViewById(R.id.friend_edit_id).performClick();
        // The chooser is built from the intent the edit screen started, and its result is copied
        // back through receiveResult below.
        ShadowActivity.IntentForResult choose = shadowOf(screen).getNextStartedActivityForResult();
        FriendAvatarChooseActivity chooser = Robolectric.buildActivity(FriendAvatarChooseActivity.class, choose.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = chooser.avatarGrid;
        assertEquals(6, grid.getAdapter().getCount());
        // Position 3 is the fourth of six avatars, hence the avatar_4 tag.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(chooser.getColor(R.color.link), chooser.avatarPreview.getBorderColor());
        assertEquals("avatar_4", chooser.currentAvatarView.getTag());
        find(chooser.getWindow().getDecorView(), "完成").performClick();
        shadowOf(screen).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("avatar_4", screen.avatarView.getTag());

        screen.findViewById(R.id.friend_edit_settings).performClick();
        // Saving runs over the network; the screen finishes only after the save, and then both the
        // server record and the local row carry the new name and avatar.
        waitFor(screen::isFinishing);
        JSONObject onServer = as(owner, "friend/getFriend").getJSONArray("friend").getJSONObject(0);
        assertEquals("老王 avatar_4", onServer.getString("nickname") + " " + onServer.getString("avatar"));
        assertEquals("老王 avatar_4", stored().nickname + " " + stored().avatar);
    }

    @Test
    public void unchangedSaveJustCloses() throws Exception {
        FriendEditActivity screen = open("13900012103", "13900012104");
        screen.findViewById(R.id.friend_edit_settings).performClick();
        // With nothing changed, the screen finishes at once, inside the click, and never shows the
        // loading dialog.
        assertTrue(screen.isFinishing());
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void failureShowsThenDeleteAsksFirst() throws Exception {
        FriendEditActivity screen = open("13900012105", "13900012106");
        // A copy of the owner's session with another token makes the server refuse the save.
        storeSession(new JSONObject(owner.toString()).put("token", "stale"));
        rename(screen, "小李");
        screen.findViewById(R.id.friend_edit_settings).performClick();
        waitFor(() -> inDialog("登录已失效，请重新登录") != null);
        assertFalse(screen.isFinishing());
        // The local nickname stays empty, so the failed save wrote nothing.
        assertEquals("", stored().nickname);

        // The valid session is restored before deleting.
        storeSession(owner);
        ((ViewGroup) screen.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
        // The first child of the right action-bar box asks for confirmation before anything is
        // deleted.
        assertNotNull(inDialog("确定要删除吗"));
        inDialog("删除").performClick();
        waitFor(screen::isFinishing);
        assertNull(stored());
        assertEquals(0, as(owner, "friend/getFriend").getJSONArray("friend").length());

        // The deleted id has no stored row, so this screen shows the load failure and finishes.
        FriendEditActivity missing = open(friend.getLong("uid"));
        assertNotNull(inDialog("获取好友信息失败"));
        assertTrue(missing.isFinishing());
    }
}
