/*
 * Keeps a local SQLite table of messages in step with a server and shows it as a pull-to-refresh
 * list. onCreateView builds the title bar and the list, creates the settings store and the
 * database helper, then calls loadMessages to show the stored rows and fetchMessages to ask for
 * newer ones. fetchMessages sends the last fetch time, inserts each returned message into the
 * message table and saves the current time for the next request. loadMessages rereads the whole
 * table newest first and refills the list of maps the adapter holds, adding a display time string
 * to each row.
 */
package app.nearby;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.location.R;
import cn.sollelor.location.ui.activity.MainActivity;

import storage.DatabaseHelper;

import app.listeners.ClickDispatcher;
import app.listeners.DeleteActionListener;
import app.listeners.MessageClickListener;
import app.listeners.UiTaskU;
import app.listeners.UiRunnable;

import http.HttpCallback;
import http.HttpRequest;

import model.MessageItem;

import settings.LocationSettings;
import util.WindowInsetsHelper;

import util.DateUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment {
    /**
     * Its own dbHelper holds the msg_get_time preference, which is separate from the message table
     * reached through the dbHelper field below.
     */
    public LocationSettings store;
	public DatabaseHelper dbHelper;
	
    public View rootView;
	public RecyclerView recyclerView;
	public LinearLayout emptyView;
    public SimpleListAdapter adapter;
    public RefreshLayout refreshLayout;
	
	/**
	 * The adapter is given this same list object, so it is cleared and refilled in place rather
	 * than reassigned.
	 */
	public List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
	
	public final static int DEFAULT_VALUE = 0;
	
	public MainActivity activity;
	
	/**
	 * Keeps the hosting activity reference given by the caller.
	 */
	public MessageFragment(MainActivity activity) {
		this.activity = activity;
	}
	
	public final void fetchMessages() {
		HttpRequest request = new HttpRequest(getContext(), "https://app.example/api/message/get.php");
		// The time is stored as a string, so a missing or non-numeric value leaves msgGetTime at 0
		// and falls through to the default window.
		String msgGetTimeString = store.dbHelper.getString("preference", "msg_get_time");
		long msgGetTime = 0;
		if (msgGetTimeString != null) {
			try {
				msgGetTime = Long.parseLong(msgGetTimeString);
			} catch (NumberFormatException e) {
				
			}
		}
		long time;
		// Only a positive stored time is reused. The fallback 24 * 3600000 * 10 is 864,000,000 ms,
		// which still fits in an int, so the multiplication does not overflow before it is widened
		// to long.
		if (msgGetTime > DEFAULT_VALUE) {
			time = msgGetTime;
		} else {
			// no previous fetch: start ten days back
			time = Calendar.getInstance().getTimeInMillis() - 24 * 3600000 * 10;
		}
		request.addParam("last_time", time);
		request.send(new HttpCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					// A missing "message" array, or any missing field in an item, throws
					// JSONException. Items already inserted stay in the table, msg_get_time is not
					// advanced, and the next fetch sends the same last_time again.
					JSONArray msgList = result.getJSONArray("message");
					for (int i = 0; i < msgList.length(); i++) {
						JSONObject item = msgList.getJSONObject(i);
						long msgId = item.getLong("id");
						long msgUid = item.getLong("uid");
						String msgTitle = item.getString("title");
						String msgContent = item.getString("content");
						String msgClickType = item.getString("click_type");
						String msgClickParam = item.getString("click_param");
						// Stored as epoch milliseconds so loadMessages can sort and format by
						// msg_time.
						long msgTime = DateUtils.parseMillis(item.getString("time"));
						
						String msgImage = "";
						int msgImageWidth = 0;
						int msgImageHeight = 0;
						// When the image key is absent or null, the row gets an empty URL and zero
						// width and height.
						if (!item.isNull("image")) {
							JSONObject image = item.getJSONObject("image");
							msgImage = image.getString("url");
							msgImageWidth = image.getInt("w");
							msgImageHeight = image.getInt("h");
						}
						
						// Each item runs its own INSERT outside any transaction, so rows are
						// committed one at a time as the loop goes.
						SQLiteDatabase db = dbHelper.openHelper.getWritableDatabase();
						db.execSQL("INSERT INTO message (msg_id, msg_uid, msg_title, msg_image, msg_image_width, msg_image_height, msg_content, msg_click_type, msg_click_param, msg_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
							new Object[] {
								msgId,
								msgUid,
								msgTitle,
								msgImage,
								msgImageWidth,
								msgImageHeight,
								msgContent,
								msgClickType,
								msgClickParam,
								msgTime,
							});
					}
					// Saves the device clock at completion, not any server message time, and the
					// next request sends it as last_time.
					store.dbHelper.putLong("preference", "msg_get_time", Calendar.getInstance().getTimeInMillis());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs whether or not parsing succeeded.
				recyclerView.postDelayed(new UiRunnable(MessageFragment.this, 1), 1500);
				// Both callbacks end the refresh indicator after a 500 ms delay.
				refreshLayout.finishRefresh(500);
			}
			
			@Override
			public void onFailure(int statusCode, String error) {
				// On failure nothing is written and the stored fetch time is kept, so a retry asks
				// for the same range.
				refreshLayout.finishRefresh(500);
			}
		});
	}
	
	public final void loadMessages() {
		// The current year and today's date are taken once, so every row is compared against the
		// same moment.
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		String todayString = DateUtils.format(new Date(), "yyyy-MM-dd");
		
		messages.clear();
		SQLiteDatabase db = dbHelper.openHelper.getReadableDatabase();
		List<MessageItem> messageList = new ArrayList<MessageItem>();
		
		// The newest rows come first, and that order is the display order.
		Cursor cursor = db.rawQuery("SELECT * FROM message ORDER BY msg_time DESC", null);
		while (cursor.moveToNext()) {
			MessageItem item = new MessageItem();
			item.id = cursor.getLong(cursor.getColumnIndexOrThrow("msg_id"));
			item.uid = cursor.getLong(cursor.getColumnIndexOrThrow("msg_uid"));
			item.title = cursor.getString(cursor.getColumnIndexOrThrow("msg_title"));
			item.image = cursor.getString(cursor.getColumnIndexOrThrow("msg_image"));
			item.imageWidth = cursor.getInt(cursor.getColumnIndexOrThrow("msg_image_width"));
			item.imageHeight = cursor.getInt(cursor.getColumnIndexOrThrow("msg_image_height"));
			item.content = cursor.getString(cursor.getColumnIndexOrThrow("msg_content"));
			item.clickType = cursor.getString(cursor.getColumnIndexOrThrow("msg_click_type"));
			item.clickParam = cursor.getString(cursor.getColumnIndexOrThrow("msg_click_param"));
			// msg_read is an integer column and becomes a boolean below, where any nonzero value
			// counts as read.
			item.read = cursor.getInt(cursor.getColumnIndexOrThrow("msg_read"));
			item.time = cursor.getLong(cursor.getColumnIndexOrThrow("msg_time"));
			messageList.add(item);
		}
		cursor.close();
		
		for (MessageItem item: messageList) {
			Map<String, Object> obj = new HashMap<String, Object>();
			obj.put("id", item.id);
			obj.put("title", item.title);
			obj.put("image", item.image);
			obj.put("image_width", item.imageWidth);
			obj.put("image_height", item.imageHeight);
			obj.put("content", item.content);
			obj.put("click_type", item.clickType);
			obj.put("click_param", item.clickParam);
			obj.put("time", item.time);
			obj.put("read", item.read == 0 ? false : true);
			// The Calendar is built from msg_time only when the item does not already carry one.
			if (item.calendar == null) {	
				item.calendar = Calendar.getInstance();
				item.calendar.setTimeInMillis(item.time);
			}
			String time;
			Calendar cal = item.calendar;
			String dateString = DateUtils.format(cal.getTime(), "yyyy-MM-dd");
			// Messages from today show only the hour and minute. Other days in the current year
			// show the month and day with the 月 and 日 characters plus the time. Earlier years show
			// the full year-month-day and the time.
			if (dateString.equals(todayString)) {
				time = DateUtils.format(cal.getTime(), "HH:mm");
			} else {
				int year = cal.get(Calendar.YEAR);
				if (currentYear == year) {
					time = DateUtils.format(cal.getTime(), "MM月dd日 HH:mm");
				} else {
					time = DateUtils.format(cal.getTime(), "yyyy-MM-dd HH:mm");
				}
			}
			obj.put("time_text", time);
			messages.add(obj);
		}
		// The empty view and the list are shown exclusively, depending on whether the table has
		// any rows.
		if (messages.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		recyclerView.post(new UiTaskU(MessageFragment.this, 4));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pager_message, container, false);
		
		Context context = getContext();
		// A separate inflater from the context is used to create the settings icon view.
		LayoutInflater localInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView titleView = (TextView) rootView.findViewById(R.id.id_title);
		LinearLayout buttons = (LinearLayout) rootView.findViewById(R.id.id_buttons);
		titleView.setText("消息");
		ClickDispatcher settingClickListener = new ClickDispatcher(this, 9);
		ImageView settingImage = (ImageView) localInflater.inflate(R.layout.pager_image_view, buttons, false);
		settingImage.setImageResource(R.drawable.ic_setting_white24dp);
		settingImage.setOnClickListener(settingClickListener);
		buttons.addView(settingImage);
		// Applies the window insets to the top bar view.
		WindowInsetsHelper.apply(getContext(), rootView.findViewById(R.id.id_top_bar));
		
		// Both helpers must exist before loadMessages and fetchMessages at the end of this method,
		// since both use them.
		store = new LocationSettings(getContext());
		dbHelper = new DatabaseHelper(getContext());
		// The list, the empty view and the refresh layout must be looked up before loadMessages
		// runs, because it toggles their visibility.
		recyclerView = (RecyclerView) rootView.findViewById(R.id.id_recycler_view);
		emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
		refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
		
		refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
		
		// The adapter binds the "title", "time_text" and "content" keys of each map to the three
		// item views, in that order.
		// "read" hides the row's unread badge.
		adapter = new SimpleListAdapter(
			getContext(),
			messages,
			R.layout.collection_item_message,
			new String[] {
				"read",
				"title",
				"time_text",
				"content"
			},
			new int[] {
				R.id.badge,
				R.id.id_item_title,
				R.id.id_time,
				R.id.id_text
			});
		// Row taps go to a MessageClickListener and delete actions go to a DeleteActionListener,
		// each tied to this fragment.
		adapter.itemClickListener = new MessageClickListener(this, 3);
		adapter.deleteListener = new DeleteActionListener(this);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		
		// Stored messages are shown first, before the network request that fetchMessages starts
		// completes.
		loadMessages();
		fetchMessages();
        return rootView;
    }
	
}
