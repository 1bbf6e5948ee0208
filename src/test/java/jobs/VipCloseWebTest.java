/*
 * Exercises four screens through shared helpers such as open, tap, next and idle. The VIP page
 * must build three goods rows with one selected background and keep two linked agreement boxes.
 * The close-account page must confirm, empty every local table and leave the server refusing the
 * old token. The web page must set cookies, follow titles and links, and pass chosen files back to
 * the page. The location test page must list a fix and refresh it.
 */
package jobs;

import static helpers.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.*;
import android.widget.TextView;
import app.nearby.ProfileFragment;
import cn.sollelor.location.MyApplication;
import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.*;
import com.baidu.location.LocationClient;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.*;
import storage.PreferenceStore;

/** VIP page, closing the account, web page, location test. */
public class VipCloseWebTest extends SettingsUi {

	@Test
	public void theVipPageListsTheGoodsAndKeepsOneChoice() throws Exception {
		storeSession(signUp("13900013001"));
		UserVipActivity a = open(UserVipActivity.class, null);
		// The goods arrive asynchronously, so the test waits for all three rows before reading
		// them.
		waitFor(() -> a.layoutGoods.getChildCount() == 3);
		View first = a.layoutGoods.getChildAt(0), second = a.layoutGoods.getChildAt(1);
		assertEquals("推荐 月度会员 18", text(first, R.id.goods_tag) + " " + text(first, R.id.goods_name) + " " + text(first, R.id.goods_price));
		assertEquals("¥30", text(first, R.id.goods_price_orig));
		// The original price is drawn struck through, which shows as the strike-through bit in the
		// paint flags.
		assertTrue((((TextView) first.findViewById(R.id.goods_price_orig)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Selection is shown by sharing one drawable: the chosen background object must move to
		// the clicked row, checked by identity, not equality.
		Object chosen = first.getBackground();
		assertNotSame(chosen, second.getBackground());
		second.performClick();
		assertSame(chosen, second.getBackground());
		assertNotSame(chosen, first.getBackground());

		View[] clicks = {a.findViewById(R.id.ll_btn_checkbox_alt), a.findViewById(R.id.ll_btn_checkbox),
				a.cbAgreeAlt, a.cbAgree};
		for (int i = 0; i < clicks.length; i++) {
			clicks[i].performClick();
			// Each click must check its own box and clear the other. After i = 0 only the
			// alternate box is checked, after i = 1 only the main one, and the boxes themselves
			// repeat the pattern, so exactly one is checked after every click.
			assertTrue(a.cbAgree.isChecked() == (i % 2 == 1) && a.cbAgreeAlt.isChecked() == (i % 2 == 0));
		}
		TextView terms = a.findViewById(R.id.tv_text_privacy);
		((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
		next(a, WebActivity.class);

		// With a token the server rejects, the page finishes and shows the relogin toast instead
		// of goods.
		new PreferenceStore(context()).putString("user", "token", "expired");
		UserVipActivity failed = open(UserVipActivity.class, null);
		waitFor(failed::isFinishing);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closingTheAccountEmptiesEveryTableAndReturnsToLogin() throws Exception {
		JSONObject me = signUp("13900013011");
		storeSession(me);
		PreferenceStore store = new PreferenceStore(context());
		// A friend row is inserted by hand so the wipe has something to remove from that table.
		store.getWritableDatabase().execSQL("INSERT INTO friend (friend_id) VALUES (7)");
		UserCloseActivity a = open(UserCloseActivity.class, null);
		View root = a.getWindow().getDecorView();
		tap(root, R.id.ll_vip_btn);
		assertTrue(shown(root, R.id.close_confirm));
		// Tapping tv_cancel_btn opens a web page, as next checks.
		tap(root, R.id.tv_cancel_btn);
		next(a, WebActivity.class);
		tap(root, R.id.tv_close_btn);
		tap(root, R.id.ll_confirm_btn);
		// The close request completes asynchronously, so the test waits until an activity has been
		// started.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// FLAG_ACTIVITY_CLEAR_TASK removes the closed account's screens from the back stack.
		assertTrue((next(a, LoginQuickActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Every listed table must be empty, user and preference included; the table name is the
		// failure message.
		for (String table : new String[]{"user", "preference", "friend", "message", "track_cache", "track_cache_whole"}) {
			assertEquals(table, 0, DatabaseUtils.queryNumEntries(store.getReadableDatabase(), table));
		}
		// Code 5 from loginToken is the answer the splash treats as logged out.
		assertEquals(5, post("user/loginToken", "uid", me.getString("uid"), "token", me.getString("token")).getInt("code"));
	}

	@Test
	public void onlyTheCheckedBoxEnablesSubmitAndAFailureToastsItsMessage() throws Exception {
		// The token is replaced before storing, so the close request fails on the server.
		storeSession(signUp("13900013021").put("token", "expired"));
		UserCloseActivity a = open(UserCloseActivity.class, null);
		View submit = a.findViewById(R.id.ll_confirm_btn), box = a.findViewById(R.id.tv_close_btn);
		// Submit follows the box: disabled at first, enabled after one tap and disabled after two.
		// The third tap leaves it enabled for the submit.
		assertFalse(submit.isEnabled());
		box.performClick();
		assertTrue(submit.isEnabled());
		box.performClick();
		assertFalse(submit.isEnabled());
		box.performClick();
		submit.performClick();
		waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		tap(a.getWindow().getDecorView(), R.id.ll_terms_btn);
		assertTrue(a.isFinishing());
	}

	/** What reaches the page's callback. */
	private static List<Uri[]> chooseFile(WebActivity page) {
		List<Uri[]> answers = new ArrayList<>();
		ValueCallback<Uri[]> callback = answers::add;
		// Returning true tells the WebView the callback will be answered; every answer is
		// collected so the tests can count them.
		assertTrue(shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, callback, null));
		return answers;
	}

	@Test
	public void theWebPageLoadsWithCookiesTitleLinksAndChosenFiles() throws Exception {
		storeSession(signUp("13900013031"));
		MainActivity main = open(MainActivity.class, null);
		main.tabProfile.performClick();
		// The profile fragment is ready only after idling; the feedback row then starts the
		// WebActivity that is opened next.
		idle();
		tap(((ProfileFragment) main.profileFragment).rootView, R.id.ll_feedback);
		WebActivity page = open(WebActivity.class, shadowOf(main).getNextStartedActivity());
		WebView web = page.webView;
		assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
		// The page loads the URL it holds in pageUrl, which came from the feedback intent.
		assertEquals(page.pageUrl, shadowOf(web).getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie(page.pageUrl);
		// The cookies for the page must carry version and uid; the whole cookie string is the
		// failure message.
		assertTrue(cookies, cookies.contains("version=1.0") && cookies.contains("uid=" + page.userSession.getUid()));
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "意见反馈");
		assertEquals("意见反馈", page.titleBar.titleView.getText().toString());
		// Returning true means the page handles the link itself, here by starting a new
		// WebActivity with the link as its url extra.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example/a.html"));
		assertEquals("https://help.example/a.html", next(page, WebActivity.class).getStringExtra("url"));

		List<Uri[]> answers = chooseFile(page);
		Uri[] files = {Uri.parse("content://a/1"), Uri.parse("content://a/2")};
		// Two files come back as ClipData items, the form a multiple selection takes; the result
		// is fed to the chooser request the page started.
		ClipData clip = ClipData.newRawUri("files", files[0]);
		clip.addItem(new ClipData.Item(files[1]));
		Intent picked = new Intent();
		picked.setClipData(clip);
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		// Both URIs must arrive in one callback call, in order.
		assertEquals(1, answers.size());
		assertArrayEquals(files, answers.get(0));
	}

	@Test
	public void aCancelledFileChooserAnswersNothingOnce() {
		WebActivity page = open(WebActivity.class, new Intent().putExtra("url", "https://help.example/upload.html"));
		List<Uri[]> answers = chooseFile(page);
		var request = shadowOf(page).getNextStartedActivityForResult();
		shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		// The page must answer null on cancel, and only once even when a second result arrives.
		shadowOf(page).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
	}

	@Test
	public void theLocationTestListsOneFixAndRefreshes() {
		((MyApplication) context()).initSdks();
		fix(31.25);
		LocationTestActivity a = open(LocationTestActivity.class, null);
		idle();
		assertEquals(9, a.items.size());
		// Item 2 shows the fix as longitude,latitude; only the latitude changes between the two
		// fixes.
		assertEquals("121.5,31.25", a.items.get(2).get("value"));
		fix(31.5);
		((ViewGroup) a.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
		idle();
		assertEquals("121.5,31.5", a.items.get(2).get("value"));

		// Without privacy consent the page lists a single error item, and a refresh leaves it at
		// one.
		LocationClient.setAgreePrivacy(false);
		LocationTestActivity failing = open(LocationTestActivity.class, null);
		assertEquals(1, failing.items.size());
		assertEquals("错误: ", failing.items.get(0).get("title"));
		((ViewGroup) failing.findViewById(R.id.action_bar_right_btn_box)).getChildAt(0).performClick();
		idle();
		assertEquals(1, failing.items.size());
	}
}
