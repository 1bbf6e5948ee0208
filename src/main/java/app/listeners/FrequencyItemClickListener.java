/*
 * Applies a location-update frequency picked from SettingFrequencyActivity's list. It saves the
 * option under the "preference"/"loc_frequency" key, moves the check mark to the tapped row, shows
 * a toast and sends a "change" action to LocationService. The items list and adapter are shared
 * with the activity, so the row maps are edited in place and then redrawn.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import util.ToastUtils;

import cn.sollelor.location.R;
import cn.sollelor.location.service.LocationService;
import cn.sollelor.location.ui.activity.SettingFrequencyActivity;

import java.util.List;
import java.util.Map;

public class FrequencyItemClickListener implements AdapterView.OnItemClickListener {
    private final SettingFrequencyActivity activity;
    private final List items;
    private final SimpleAdapter adapter;
    private final ListView listView;

    public FrequencyItemClickListener(SettingFrequencyActivity activity, List items, SimpleAdapter adapter, ListView listView) {
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row's "check" is cleared first, so once the tapped row gets the drawable, exactly
        // one row is marked.
        for (int i = 0, s = items.size(); i < s; i++) {
            ((Map) items.get(i)).put("check", 0);
        }
        // position indexes frequencyOptions directly, so the list rows must follow that array's
        // order. The chosen value is stored as a decimal string.
        this.activity.configStore.dbHelper.putString("preference", "loc_frequency",
                Integer.toString(SettingFrequencyActivity.frequencyOptions[position]));
        ((Map) items.get(position)).put("check", R.drawable.check);
        adapter.notifyDataSetChanged();

        ToastUtils.make(this.activity, "设置成功", 1500, listView).show();

        Context context = this.activity.getApplicationContext();
        Intent startIntent = new Intent(context, LocationService.class);
        startIntent.setAction("change");
        // From Android 8.0 (API 26) on, the service is started with startForegroundService; older
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(startIntent);
        }else {
            context.startService(startIntent);
        }
    }
}
