/*
 * Completes widget configuration on a button click. It saves placeholder settings for the widget
 * id, redraws the widget through the provider, and returns RESULT_OK with that id.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

class ConfigureClickListener implements View.OnClickListener {
final PodcastPlayerWidgetConfigure configure;
ConfigureClickListener(PodcastPlayerWidgetConfigure t) {
	configure = t;
}
	public void onClick(View v) {
		// store placeholder settings for this widget
		PodcastPlayerWidgetConfigure.saveWidgetSettings(configure, configure.appWidgetId, "http://www." + "EMPTY" + ".com", "EMPTY", "_" + "EMPTY");
		PodcastPlayerWidgetProvider.updateWidget(configure,AppWidgetManager.getInstance(configure),configure.appWidgetId);
		Intent resultValue = new Intent();
		// The widget host expects the widget id in the result extras; without RESULT_OK the new
		// widget is discarded.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
		configure.setResult(Activity.RESULT_OK,resultValue);
		configure.finish();
	}
}
