/*
 * Shows the day's Mass readings as a list of tappable rows, and lets the user move to another
 * date, refresh, or inspect and clear the cache. onCreate starts a LoadReadingsTask. fetchReadings
 * fills the shared readings tracker only while that tracker's title is empty, so the next-day and
 * Sunday actions first set date and swap in a fresh ActivityTracker before starting another task.
 * populateList then turns the tracker's non-empty fields into ListItem rows, in a fixed order, for
 * a ReadingsAdapter. The loading dialog is found again by its fragment tag, and a back press
 * cancels the tasks held in loadTask and cacheTask.
 */
package com.obmenia.apps.MassReadings;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.bible.ActivityTracker;
import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ProgressDialogFragment;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Index extends AppCompatActivity {
    /**
     * List of ListItem rows, rebuilt from scratch on each populateList call and handed to the
     * adapter.
     */
    private ArrayList rows = null;
    MediaPlayer player = new MediaPlayer();
    /**
     * Starts empty. fetchReadings only fetches while the title is null or empty, so replacing this
     * with a new tracker is what forces the next load to fetch again.
     */
    ActivityTracker readings = new ActivityTracker();
    /**
     * Day whose readings are loaded. onCreate resets it to now, and the next-day and Sunday
     * actions replace it. populateList also checks it for the Sunday-only row.
     */
    Calendar date = Calendar.getInstance();
    String source = "";
    public String lastSource = "";
    private ReadingsAdapter adapter;
    /**
     * Listener built around this activity. onCreateDialog gives it to the date picker opened from
     * the previous-day menu item.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new ReadingsDateSetListener(this);

    // Task references for cancellation support
    LoadReadingsTask loadTask = null;
    ClearCacheTask cacheTask = null;

    /**
     * Reports a failed load. The message goes to a toast with a fixed code prefix and to the
     * label. The list is emptied by giving it an adapter over a zero-length array, so rows from an
     * earlier day do not stay on screen.
     */
    final void showError(String msg) {
        String errorMsg = "Error: ia87hhl. " + msg;
        ReadingPage.showToast(errorMsg, this);

        TextView labelTextView = (TextView) findViewById(R.id.LabelTextView);
        labelTextView.setText(msg);

        ListView lView = (ListView) findViewById(R.id.DataListView);
        String[] values = {};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.lv, R.id.lv_button, values);
        lView.setAdapter(adapter);
    }

    /**
     * Returns "" on success or the exception's message on failure, so callers test the result for
     * emptiness instead of catching. The date parameter, not the date field, decides which day is
     * fetched. Nothing happens when the tracker already has a title.
     */
    final String fetchReadings(Calendar date, String lang) {
        try {
            if (this.readings != null && (this.readings.title == null || this.readings.title.equals(""))) {
                // The fetcher gets this activity, the refresh flag and the requested day. Its
                // result replaces the empty tracker.
                this.readings = new ReadingsFetcher().getReadings(this, getIntent().getBooleanExtra("refresh", false), date);
                getIntent().removeExtra("refresh"); // only the first load after a refresh skips the cache
                DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");

                // An empty title after fetching counts as a failure only outside English. For
                // English, the empty tracker goes on to formatting, and populateList then shows
                // only the rows not tied to empty fields.
                if (this.readings.title.equals("") && ! PrayerUtils.getLanguage2(getApplicationContext()).equals("en")) {
                    // The message names the requested day in the MMM dd, yyyy pattern and reaches
                    // the caller through the catch below.
                    throw new Exception(String.format("Readings for %s not found or connection slow. Please retry.",
                            dateFormat.format(date.getTime())));
                }
                // The tracker returned by formatContent replaces the fetched one, so later reads
                // see the formatted content.
                this.readings = (ActivityTracker) ReadingPage.formatContent(this.readings, this);
            }
        } catch (Exception e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * Starts a new Index and finishes this one, so onCreate reloads today's readings from a fresh
     * tracker, fetched again rather than read from the cache.
     */
    private void restart() {
        Intent i = new Intent(this, Index.class);
        i.putExtra("refresh", true);
        startActivity(i);
        finish();
    }

    /**
     * Replaces the whole content view before building rows, so any earlier list, label and error
     * text is discarded. Each optional row is added only when its tracker field is non-empty, and
     * the order of the blocks below is the order shown on screen.
     */
    final void populateList() {
        setContentView(R.layout.label_list);
        ListView lView = (ListView) findViewById(R.id.DataListView);
        lView.setScrollingCacheEnabled(false);
        PrayerUtils.applyBackground(this, R.drawable.dailyreadings_bg);

        rows = new ArrayList();

        // The header row shows the day title with tags stripped and line breaks turned into
        // spaces. It carries the saints text as its data.
        if (this.readings.title.length() > 0) {
            String title = PrayerUtils.stripTags(this.readings.title).replace("\n", " ");
            rows.add(new ListItem(title, "", -1, this.readings.saints, null));
        }

        // English and Filipino get an in-app row whose data is the key "oom" with type "iurl",
        // rather than a web address.
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en") || PrayerUtils.getLanguage2(getApplicationContext()).equals("fil")) {
            String labelName = getApplicationContext().getResources().getString(R.string.tab_oom);
            rows.add(new ListItem(labelName, "", -1, "oom", "iurl"));
        }

        // The saint-of-the-day row opens the same saints text as the header, under a localized
        // label.
        if (this.readings.saints.length() > 0) {
            String subtitle = PrayerUtils.stripTags(this.readings.saints).replace("\n", " ");
            int stringLength = subtitle.length();
            if (stringLength > 60) {
                stringLength = 60;
            }

            String labelName = getResources().getString(R.string.saint_of_day_more);
            rows.add(new ListItem(labelName,
                "",
                -1, this.readings.saints, null));
        }

        // There are two layouts. When only the combined readings text exists and there is no
        // separate first reading, one combined row is shown with the stripped title as its
        // subtitle. Otherwise each separate reading gets its own row, and the combined text, if
        // present, follows them.
        if (this.readings.readings.length() > 0 && this.readings.firstReading.length() <= 0) {
            String labelName = getResources().getString(R.string.a_readings);
            String subtitle = String.format("%s  ", PrayerUtils.stripTags(this.readings.title));
            ListItem item = new ListItem(labelName,
                    subtitle,
                    -1, this.readings.readings, null);
            rows.add(item);
        } else {
            if (this.readings.firstReading.length() > 0) {
                String labelName = getResources().getString(R.string.f_reading);
                rows.add(new ListItem(labelName,
                        "",
                        -1, this.readings.firstReading, null));
            }

            if (this.readings.psalm.length() > 0) {
                String labelName = getResources().getString(R.string.resp_psalm);
                rows.add(new ListItem(labelName,
                        "",
                        -1, this.readings.psalm, null));
            }

            if (this.readings.secondReading.length() > 0) {
                String labelName = getResources().getString(R.string.s_reading);
                rows.add(new ListItem(labelName,
                        "",
                        -1, this.readings.secondReading, null));
            }

            if (this.readings.gospel.length() > 0) {
                String labelName = getResources().getString(R.string.gospel);
                rows.add(new ListItem(labelName,
                        "",
                        -1, this.readings.gospel, null));
            }

            if (this.readings.readings.length() > 0) {
                String labelName = getResources().getString(R.string.a_readings);
                ListItem item = new ListItem(labelName,
                        "",
                        -1, this.readings.readings, null);
                rows.add(item);
            }
        }

        // The rows from here on appear whichever readings layout was chosen above.
        if (this.readings.reflection.length() > 0) {
            String labelName = getResources().getString(R.string.refl);
            rows.add(new ListItem(labelName,
                    "",
                    -1, this.readings.reflection, null));
        }

        if (this.readings.latinMassUrl.length() > 0) {
            String labelName = getResources().getString(R.string._latin_mass);
            rows.add(new ListItem(labelName,
                    "",
                    -1, this.readings.latinMassUrl, null));
        }

        if (this.readings.bibleVerse.length() > 0) {
            rows.add(new ListItem("Daily Bible Verse",
                    "",
                    -1, this.readings.bibleVerse, null));
        }

        // Polish adds two external rows of type "xurl" with fixed web addresses.
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("pl")) {
            rows.add(new ListItem("Msze Święte na żywo po polsku",
                    "",
                    -1, "https://msza-online.net/msze-swiete-na-zywo-po-polsku/", "xurl"));

            rows.add(new ListItem("Adoracja Najświętszego Sakramentu na żywo",
                    "",
                    -1, "https://msza-online.net/adoracja-najswietszego-sakramentu/", "xurl"));
        }

        // English-only rows: two in-app rows keyed "rrm" and "dp", two external live video rows, a
        // Sunday-only row and a combined podcast row.
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("en")) {
            String labelName = getResources().getString(R.string.tab_rrm);
            rows.add(new ListItem(labelName,
                    "",
                    -1, "rrm", "iurl"));

            rows.add(new ListItem("Daily Prayer",
                    "",
                    -1, "dp", "iurl"));

            rows.add(new ListItem("Daily Holy Mass live video",
                    "",
                    -1, "https://www.youtube.com/results?search_query=catholic+mass&sp=EgJAAQ%253D%253D", "xurl"));

            rows.add(new ListItem("Daily Holy Mass Worldwide live video",
                    "",
                    -1, "https://mass-online.org/daily-holy-mass-live-online/", "xurl"));

            // Tests the loaded date, so after moving to the next Sunday this row shows even on a
            // weekday.
            if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                rows.add(new ListItem("Sunday Mass video",
                        "",
                        -1, "http://www.heartofthenation.org/online-mass/sunday-mass", "xurl"));
            }
            
            String podcast = "";
            String delimiter = "|";
            // Joins the podcast sources with "|". Each optional source adds its delimiter only
            // when it is non-empty, benedictus is always included, and the main podcast always
            // gets a leading delimiter. Example: regnum "a", benedictus "b", the two optional ones
            // empty and podcast "c" give "a|b|c"; with podcast also empty, the result is "a|b|".
            String regnum = this.readings.regnum.length() == 0 ? "" : this.readings.regnum + delimiter;
            String benedictus = this.readings.benedictus;
            String prayAsYouGo = this.readings.prayAsYouGo.length() == 0 ? "" : delimiter + this.readings.prayAsYouGo;
            String presentation = this.readings.presentation.length() == 0 ? "" : delimiter + this.readings.presentation;
            String pod = delimiter + this.readings.podcast;
            
            podcast = String.format("%s%s%s%s%s", regnum, benedictus, prayAsYouGo, presentation, pod);
            
            rows.add(new ListItem("All podcasts together",
                    "",
                    -1, podcast, null));
        }

        // Separate rows for each podcast source follow, each subtitled with the localized podcast
        // info string.
        if (this.readings.podcast.length() > 0) {
            String labelName = getResources().getString(R.string.dr_podcast);
            String labelInfo = getResources().getString(R.string.podcast_info);
            rows.add(new ListItem(labelName,
                    labelInfo,
                    -1, this.readings.podcast, null));
        }

        if (this.readings.regnum.length() > 0) {
            String labelName = getResources().getString(R.string.podcast_info);
            rows.add(new ListItem("Regnum Christi Daily meditations from regnumchristi.com",
                    labelName,
                    -1, this.readings.regnum, null));
        }

        if (this.readings.benedictus.length() > 0) {
            String labelName = getResources().getString(R.string.podcast_info);
            rows.add(new ListItem("Benedictus Moments from stlukeproductions.com",
                    labelName,
                    -1, this.readings.benedictus, null));
        }

        if (this.readings.prayAsYouGo.length() > 0) {
            String labelName = getResources().getString(R.string.podcast_info);
            rows.add(new ListItem("pray-as-you-go.org daily meditation podcast",
                    labelName,
                    -1, this.readings.prayAsYouGo, null));
        }

        if (this.readings.presentation.length() > 0) {
            String labelName = getResources().getString(R.string.podcast_info);
            rows.add(new ListItem("PresentationMinistries.com daily meditation podcast",
                    labelName,
                    -1, this.readings.presentation, null));
        }

        // The tracker's dayColor is handed to the adapter as its selected-row value.
        int selectedRow_duplicate = this.readings.dayColor;

        adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, rows, selectedRow_duplicate);
        lView.setAdapter(adapter);
        // Taps go to ReadingItemClickListener, which gets both this activity and the list view.
        lView.setOnItemClickListener(new ReadingItemClickListener(this, lView));
    }

    /**
     * Finds the dialog by the tag that showLoading registers. When no fragment has that tag, it
     * does nothing, so calling it before showLoading or twice is a no-op.
     */
    final void dismissLoading() {
        DialogFragment dialog = (DialogFragment) getSupportFragmentManager()
                .findFragmentByTag("loadingDialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Registers the progress dialog under "loadingDialog", the tag dismissLoading searches for.
     */
    final void showLoading() {
        ProgressDialogFragment frag = new ProgressDialogFragment();
        frag.show(getSupportFragmentManager(), "loadingDialog");
    }

    /**
     * Cancels with interruption allowed. Either task may be null, and any exception from
     * cancelling is ignored so the back press still goes on to super.
     */
    private void cancelTasks() {
        try {
            if (loadTask != null) {
                loadTask.cancel(true);
            }
            if (cacheTask != null) {
                cacheTask.cancel(true);
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Reformats the current tracker and discards the returned value.
        ReadingPage.formatContent(this.readings, this);
        super.onActivityResult(reqCode, resultCode, data);

        // Every result, whatever its request or result code, ends this screen and opens Main.
        Intent welcomeActivity = new Intent(this, Main.class);
        startActivity(welcomeActivity);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the app's chosen locale before the framework handles the change, so localized
        // strings keep the app's language.
        PrayerUtils.applyLocale(this);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle b) {

        // formatContent runs on the still-empty tracker before super.onCreate, and its return
        // value is discarded here.
        ReadingPage.formatContent(this.readings, this);
        super.onCreate(b);

        PrayerUtils.configureActionBar(this, true);

        setTitle(getResources().getString(R.string.tab_mass_readings));
        setContentView(R.layout.label_list);

        // Resets the date to now on each creation, so a recreated activity loads today rather than
        // a previously chosen day.
        date = Calendar.getInstance();
        // Kept in loadTask so that a back press can cancel it.
        loadTask = new LoadReadingsTask(this);
        loadTask.execute((Void[]) null);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        // Id 1 is what the previous-day menu item requests through showDialog. The picker starts
        // on today's date, not on the loaded date.
        case 1:
            Calendar today = Calendar.getInstance();
            dialog = new DatePickerDialog(this,
                    this.dateSetListener,
                    today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH));
            break;

        default:
            dialog = null;
            break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        PrayerUtils.applyLocale(this);
        
        String lang = PrayerUtils.getLanguage2(getApplicationContext());

        // Polish gets no menu items: returning true before inflating leaves the menu empty.
        if (lang.equals("pl")) {
            return true;
        }
        
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);

        // English drops both cache items, and Romanian also drops the next-day and Sunday actions.
        // Other languages keep the full menu.
        if (lang.equals("en")) {
            menu.removeItem(R.id.cache_dr);
            menu.removeItem(R.id.dr_show_cache);
        } else if (lang.equals("ro")) {
            menu.removeItem(R.id.cache_dr);
            menu.removeItem(R.id.dr_show_cache);
            menu.removeItem(R.id.next_day);
            menu.removeItem(R.id.sunday_day);
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ke) {
        // Only the first event of a back press is acted on; repeats from a held key are ignored.
        // The event still goes to super, so the activity closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && ke.getRepeatCount() == 0) {
            // Cancel running tasks when user presses back
            cancelTasks();
        }
        return super.onKeyDown(keyCode, ke);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On platform versions below 11, releasing the hardware menu key opens the options menu
        // and consumes the event.
        if ((PrayerUtils.sdkVersion < 11)
                && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                openOptionsMenu();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for ids not listed, and also when an exception is thrown before a case sets
        // it.
        boolean handled = false;

        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    return PrayerUtils.openTopScreen(this);
    
                case R.id.refresh:
                    this.restart();
                    handled = true;
                    break;
    
                case R.id.prv_day:
                    this.showDialog(1);
                    handled = true;
                    break;
    
                case R.id.next_day:
                    // Tomorrow is counted from the current clock, not from the loaded date, so
                    // repeated taps keep showing the same day.
                    Calendar tomorrow = Calendar.getInstance();
                    tomorrow.add(Calendar.DATE, 1);
                    // A fresh tracker has an empty title, which is what makes fetchReadings fetch
                    // again for the new date.
                    this.readings = new ActivityTracker();
                    this.date = tomorrow;
                    new LoadReadingsTask(this).execute((Void[]) null);
                    handled = true;
                    break;
    
                case R.id.sunday_day:
                    // Walks back from today to the most recent Sunday, which is today itself on a
                    // Sunday, then adds a week. Example: on a Wednesday it steps back three days
                    // and forward seven, landing four days ahead; on a Sunday it lands seven days
                    // ahead.
                    Calendar today = new GregorianCalendar();
                    // Building from year, month and day alone drops the time of day.
                    Calendar sunday = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
                    while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        sunday.add(Calendar.DATE, -1);
                    }
    
                    Calendar nextSunday = (Calendar)sunday.clone();
                    nextSunday.add(Calendar.DATE, 7);
    
                    this.readings = new ActivityTracker();
                    this.date = nextSunday;
                    new LoadReadingsTask(this).execute((Void[]) null);
                    handled = true;
                    break;
    
                case R.id.cache_dr:
                    // Clearing the cache runs in a background task that is given this activity.
                    new ClearCacheTask(this).execute((Void[]) null);
                    handled = true;
                    break;
    
                case R.id.dr_show_cache:
                    ActivityTracker dr = new ActivityTracker();
                    ReadingsFetcher rf = new ReadingsFetcher();
                    // Asks the fetcher for the newest cached day using a blank tracker, then shows
                    // it in month/day/year form in a short toast.
                    Calendar cal = rf.latestCachedDate(dr, this.getApplicationContext());
                    String dateText = new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime());
                    String msg = String.format("Last cached date is %s", dateText);
                    Context context = getApplicationContext();
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    handled = true;
                    break;
            }
        } catch (Exception e) {
            // A failure in any action is shown as a toast with a fixed code prefix instead of
            // propagating.
            String msg = e.getMessage();
            String errorMsg = "Error: 3ef0. " + msg;
            ReadingPage.showToast(errorMsg, this);
        }

        return handled;
    }
}
