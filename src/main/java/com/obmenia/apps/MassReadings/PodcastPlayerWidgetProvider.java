/*
 * Draws each podcast widget instance and cleans up after it. For a widget id, updateWidget reads
 * the saved title, URL and subtitle through PodcastPlayerWidgetConfigure.loadWidgetSettings. It
 * expands placeholder tokens in the URL for the current mystery set or date. It then makes the
 * whole widget a tap target that either opens the app's streaming player or hands the URL to any
 * viewer. The "player" value in the app's default preferences file chooses between the two.
 * onUpdate redraws each id, onDeleted removes its saved settings, and onEnabled/onDisabled turn
 * PodcastPlayerBroadcastReceiver on and off.
 */
package com.obmenia.apps.MassReadings;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;

public class PodcastPlayerWidgetProvider extends AppWidgetProvider {

    
    private static String expandTokens(String original, Context context) {

        Calendar calendar = Calendar.getInstance();


        String expanded = original;
        int d = 0;

        // only the first matching token kind is expanded
        if (original.contains("@ML")) {
            // @ML becomes the current set name in lower case.
            expanded = expanded.replace("@ML", new ReadingsFetcher().getMysteryNameFromContext(context, false).toLowerCase());
        } else if (original.contains("@MU")) {
            // URLs containing "JPIIRosary" need a word, not the plain set name. So the numeric
            // form of the set (true) is parsed and mapped to a word. parseInt throws if that value
            // is not a number.
            if (original.contains("JPIIRosary")) {
                int index = Integer.parseInt(new ReadingsFetcher().getMysteryNameFromContext(context, true));
                String item = "";
                // Indexes outside 0 to 3 leave item at its initial value.
                switch (index) {
                    case 0:
                        item = "Joyful";
                        break;
                    case 1:
                        item = "Sorrowful";
                        break;
                    case 2:
                        item = "Glorious";
                        break;
                    case 3:
                        item = "Joyful";
                        break;
                }
                expanded = expanded.replace("@MU", item);
            } else {
                // Other URLs take the set name as returned, without changing its case.
                expanded = expanded.replace("@MU", new ReadingsFetcher().getMysteryNameFromContext(context, false));
            }
        } else if (original.contains("@D1")) {
            // @D1 becomes year-month-day with a four-digit year. Month is zero-based in Calendar,
            // hence the +1, and month and day are padded to two digits. @D0 is replaced with the
            // year only when it sits in a URL that also has @D1.
            expanded = expanded.replace("@D1", String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
            if (original.contains("@D0")) {
                expanded = expanded.replace("@D0", String.format("%d", calendar.get(Calendar.YEAR)));
            }
        } else if (original.contains("@D2")) {
            // @D2 becomes month_day, each two digits, so month index 2 on day 5 gives 03_05.
            expanded = expanded.replace("@D2", String.format("%02d_%02d", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
        } else if (original.contains("@D3")) {
            // @D3 becomes day, month and a two-digit year, since 2000 is subtracted. Each part is
            // padded to two digits.
            expanded = expanded.replace("@D3", String.format("%02d%02d%02d", calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR) - 2000));
        } else if (original.contains("@D4")) {
            calendar = (Calendar) calendar.clone();

            // DAY_OF_WEEK is 7 for Saturday and 1 for Sunday. Saturday moves the clone forward one
            // day to Sunday. Both weekend cases keep the full year (d = 0), while other days drop
            // to a two-digit year (d = 2000).
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case 7:
                    calendar.add(Calendar.DATE, 1);
                    d = 0;
                    break;
                case 1:
                    d = 0;
                    break;
                default:
                    d = 2000;
                    break;
            }

            // Writes year, month, day with no separators, giving eight digits on weekends and six
            // on weekdays. The date uses the possibly shifted clone.
            expanded = expanded.replace("@D4", String.format("%02d%02d%02d", calendar.get(Calendar.YEAR) - d, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
        }


        return expanded;
    }

    
    /**
     * Redraws one widget from its saved settings. Tokens are expanded at draw time, so date
     * placeholders reflect the day of the last update, not the day of the tap.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager, int id) {

        // The saved settings are read three times: index 1 is the title, index 0 the URL
        // (expanded), and index 2 the subtitle shown as the widget text.
        String title = PodcastPlayerWidgetConfigure.loadWidgetSettings(context, id)[1];
        String url = PodcastPlayerWidgetProvider.expandTokens(PodcastPlayerWidgetConfigure.loadWidgetSettings(context, id)[0], context);
        String subtitle = PodcastPlayerWidgetConfigure.loadWidgetSettings(context, id)[2];
        Intent intent;

        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider);
        views.setTextViewText(R.id.appwidget_text, subtitle);

        // Reads the app's default preference file, named after the package. The "player" key
        // defaults to "native" when unset.
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        final String player = prefs.getString("player", "native");

        if (player.equals("native")) {
            // setup intent
            intent = new Intent(context, StreamingMp3Player.class);
            final ArrayList arrayList = new ArrayList();
            arrayList.add(url);
            // The streaming player receives a one-element URL list under "url_to_play" and the
            // title under "url_info".
            intent.putExtra("url_to_play", (ArrayList<String>) arrayList);
            intent.putExtra("url_info", title);
        } else {
            // setup intent
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
        }

        // The widget id is the request code, so each widget keeps its own PendingIntent. Without
        // it, one widget's intent would overwrite another's. FLAG_UPDATE_CURRENT replaces the
        // extras on redraw, and FLAG_IMMUTABLE is required for pending intents on recent Android
        // releases.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        views.setOnClickPendingIntent(R.id.player_widget_root, pendingIntent);

        // instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(id, views);
    }

    @Override
    
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every id the platform passes is redrawn from its own stored settings.
        final int n = appWidgetIds.length;
        for (int i = 0; i < n; ++i) {
            int appWidgetId = appWidgetIds[i];
            String l = PodcastPlayerWidgetConfigure.loadWidgetSettings(context, appWidgetId)[1];
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }


    @Override
    
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Removes the three stored keys for each deleted widget id.
        final int n = appWidgetIds.length;
        for (int i = 0; i < n; ++i) {
            int appWidgetId = appWidgetIds[i];
            PodcastPlayerWidgetConfigure.deleteWidgetSettings(context, appWidgetId);
        }
    }

    @Override
    
    public void onEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        // Called when the first widget instance is placed. It enables the receiver component, and
        // DONT_KILL_APP keeps the app's process running through the change.
        pm.setComponentEnabledSetting(new ComponentName("com.obmenia.apps.MassReadings", "com.obmenia.apps.MassReadings.PodcastPlayerBroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }


    @Override
    
    public void onDisabled(Context context) {
        PackageManager pm = context.getPackageManager();
        // Called when the last widget instance is removed. It disables the same receiver so it
        // stops receiving broadcasts.
        pm.setComponentEnabledSetting(new ComponentName("com.obmenia.apps.MassReadings", "com.obmenia.apps.MassReadings.PodcastPlayerBroadcastReceiver"), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
