/*
 * Lists the fixed location-frequency choices as rows labelled in minutes, and marks the one equal
 * to the stored frequency with a check icon. FrequencyItemClickListener handles selection; it gets
 * the activity, the row maps, the adapter and the list view.
 */
package cn.sollelor.location.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import settings.LocationSettings;

import base.BaseActivity;

import cn.sollelor.location.R;

import app.listeners.FrequencyItemClickListener;

import util.ActivityHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingFrequencyActivity extends BaseActivity {

    /**
     * Choices in minutes. If the stored frequency is none of these, no row gets a check.
     */
    public static final int[] frequencyOptions = {4, 6, 8, 10};
    public LocationSettings configStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_frequency_activity);

        new ActivityHolder(this, "定位频率", true);
        configStore = new LocationSettings(this);

        int currentFrequency = configStore.getFrequency();

        ArrayList<Map<String, Object>> optionList = new ArrayList<>();
        for (int freq : frequencyOptions) {
            optionList.add(freq == currentFrequency
                    ? buildOptionItem(freq, R.drawable.check_selected)
                    : buildOptionItem(freq, 0)
            );
        }

        SimpleAdapter frequencyAdapter = new SimpleAdapter(
                this,
                optionList,
                R.layout.frequency_list_item,
                new String[]{"title", "check"},
                new int[]{R.id.tv_frequency_title, R.id.iv_frequency_check}
        );

        ListView listFrequency = (ListView) findViewById(R.id.list_frequency);
        listFrequency.setAdapter(frequencyAdapter);
        listFrequency.setOnItemClickListener(new FrequencyItemClickListener(this, optionList, frequencyAdapter, listFrequency));

    }

    /**
     * Builds one row map for SimpleAdapter. For 6 with icon 0 it gives title "6分钟" and check 0,
     * and an icon of 0 sets no image on iv_frequency_check.
     */
    public final Map<String, Object> buildOptionItem(int frequency, int iconRes) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", frequency + "分钟");
        item.put("check", iconRes);
        return item;
    }

}
