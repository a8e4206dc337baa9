/*
 * Completes the podcast widget setup when a list item is tapped. It saves the item's record id,
 * title and subtitle under the widget id being configured, redraws that widget at once, then
 * returns RESULT_OK with the same widget id and closes the configuration screen.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import app.bible.ListItem;

class PodcastWidgetItemClickListener implements AdapterView.OnItemClickListener
{
    final PodcastPlayerWidgetConfigure widgetConfigure;

    PodcastWidgetItemClickListener(PodcastPlayerWidgetConfigure pWidgetConfigure)
    {
        widgetConfigure = pWidgetConfigure;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        String recordId = ((ListItem) widgetConfigure.listView.getItemAtPosition(position)).recordId;
        String title = ((ListItem) widgetConfigure.listView.getItemAtPosition(position)).title;
        // The subtitle is what gets saved as the widget's detail.
        String detail = ((ListItem) widgetConfigure.listView.getItemAtPosition(position)).subtitle;

        // It is the responsibility of the configuration activity to update the app widget
        //
        PodcastPlayerWidgetConfigure.saveWidgetSettings(widgetConfigure, widgetConfigure.appWidgetId, recordId, title, detail);
        // Saving comes first and the redraw second, each using the configuration activity's
        // appWidgetId.
        PodcastPlayerWidgetProvider.updateWidget(widgetConfigure, AppWidgetManager.getInstance(widgetConfigure), widgetConfigure.appWidgetId);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        // The widget host keeps the new widget only when the configuration result is RESULT_OK
        // with this id; a cancelled result would have it removed.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetConfigure.appWidgetId);
        widgetConfigure.setResult(Activity.RESULT_OK, resultValue);
        widgetConfigure.finish();
    }
}
