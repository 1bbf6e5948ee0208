/*
 * Home-screen widget provider. On each update broadcast it logs the event and starts
 * LocationService with the action "start" as a foreground service. The base class then dispatches
 * the broadcast to onUpdate, which pushes a fresh appwidget layout to every widget id.
 */
package cn.sollelor.location.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import cn.sollelor.location.R;
import cn.sollelor.location.service.LocationService;

import com.elvishew.xlog.XLog;
import com.elvishew.xlog.Logger;

/**
 * 桌面小部件
 * 安卓小组件实现类
 */
public class AppWidget extends AppWidgetProvider {
  @Override
  public void onReceive(Context context, Intent intent) {
    // The literal is the value of AppWidgetManager.ACTION_APPWIDGET_UPDATE.
    if (intent.getAction().equals(
            "android.appwidget.action.APPWIDGET_UPDATE")) {
      Logger.Builder logBuilder = XLog.tag("AppWidgetProvider");
      logBuilder.build().log(4, "android.appwidget.action.APPWIDGET_UPDATE");
    Intent locationServiceIntent = new Intent(context.getApplicationContext(), LocationService.class);
    locationServiceIntent.setAction("start");
    // From Android 8 a broadcast in the background may only start a foreground service.
    ContextCompat.startForegroundService(context.getApplicationContext(), locationServiceIntent);
    }
    // Needed so AppWidgetProvider still routes the broadcast to onUpdate and the other callbacks.
    super.onReceive(context, intent);
  }
  
  @Override
  public void onEnabled(Context context) {
  }
  
  @Override
  public void onDisabled(Context context) {
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                       int[] appWidgetIds) {
    // An empty id array updates nothing; each widget gets a new RemoteViews with no bound data or
    // click handlers, so it shows the static layout.
    final int N = appWidgetIds.length;
    for (int i = 0; i < N; i++) {
      int appWidgetId = appWidgetIds[i];
      RemoteViews remoteView = new RemoteViews(context.getPackageName(),
              R.layout.appwidget);
      appWidgetManager.updateAppWidget(appWidgetId, remoteView);
    }
  }

  @Override
  public void onAppWidgetOptionsChanged(Context context,
                                        AppWidgetManager appWidgetManager, int appWidgetId,
                                        Bundle newOptions) {
    super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
            newOptions);
  }
}
