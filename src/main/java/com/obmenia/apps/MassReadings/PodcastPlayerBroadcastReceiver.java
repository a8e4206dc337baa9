package com.obmenia.apps.MassReadings;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled by PodcastPlayerWidgetProvider while a podcast widget is placed: when the date, the time
 * or the time zone changes, every widget is updated, so its date and mystery tokens follow the day.
 */
public class PodcastPlayerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int id : manager.getAppWidgetIds(new ComponentName(context, PodcastPlayerWidgetProvider.class)))
            PodcastPlayerWidgetProvider.updateWidget(context, manager, id);
    }
}
