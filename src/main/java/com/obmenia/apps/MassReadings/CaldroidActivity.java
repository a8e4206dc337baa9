/*
 * Shows a month calendar whose days are coloured from stored rows, and opens a pop-up with one
 * day's entry. loadEvents queries PrayerStore for a month string, turns each row into a FeedItem
 * keyed by its Calendar day in eventsByDate, and paints that day's cell with the colour from
 * colorForName. showDayPopup later reads the same map. onCreate builds the CaldroidFragment either
 * from saved state or from arguments for the current month and attaches listener objects that hold
 * this activity. loadEvents needs calendarFragment to be set first, and onSaveInstanceState writes
 * state under the key onCreate restores from.
 */
package com.obmenia.apps.MassReadings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.roomorama.caldroid.CaldroidFragment;
import app.bible.FeedItem;
import app.bible.PrayerStore;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class CaldroidActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate; until then loadEvents refuses to run and shows a toast.
     */
    CaldroidFragment calendarFragment;
    /**
     * Saved only when non-null; it is not assigned anywhere in this class.
     */
    CaldroidFragment dialogFragment;

    /**
     * Maps a Calendar day to its FeedItem. It is cleared and refilled on every loadEvents call and
     * read by showDayPopup.
     */
    private Map eventsByDate = new HashMap();

    boolean loaded = false;
    /**
     * A name that matches none of the strings keeps the default rgb(248, 248, 255). A matched name
     * returns the colour value of its R.color resource. Matching is case-sensitive.
     */
    private int colorForName(String name) {
        int c = Color.rgb(248, 248, 255);
        // These are separate ifs, not else-ifs, but the names differ, so at most one matches. A
        // null name throws at the first equals.
        if (name.equals("White"))
            c = getResources().getColor(R.color.ay_lit_white);
        if (name.equals("Green"))
            c = getResources().getColor(R.color.ay_lit_green);
        if (name.equals("Red"))
            c = getResources().getColor(R.color.ay_lit_red);
        if (name.equals("Rose"))
            c = getResources().getColor(R.color.ay_lit_rose);
        if (name.equals("Purple"))
            c = getResources().getColor(R.color.ay_lit_purple);
        String cs = Integer.toHexString(c);
        return c;
    }
    // Pop-up window display

    final void showDayPopup(Date date, View clickedView) {
        Context context = CaldroidActivity.this;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The pop-up takes three quarters of the screen width and two thirds of its height; a
        // 1080x1920 screen gives 810x1280. The last argument makes it focusable.
        final PopupWindow popup = new PopupWindow(layoutInflater.inflate(R.layout.rosary_prayer, null, false), screenWidth - screenWidth / 4, screenHeight - screenHeight / 3, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Touches inside the pop-up go to CalendarTouchListener, which is given this activity.
        popup.setTouchInterceptor(new CalendarTouchListener(this));

        final WebView wv = popup.getContentView().findViewById(R.id.RPrayerWV);
        String pageContent;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The lookup key is a Calendar set to the tapped date. With no entry for that key the page
        // body is an empty string.
        FeedItem item = (FeedItem) eventsByDate.get(cal);
        if (item != null) {
            // Builds HTML with the locale's short date and the item's title as headings, then the
            // item's link field as a paragraph.
            pageContent = String.format("<h3>%s</h3><p><h3>%s</h3><p>%s", DateFormat.getDateFormat(getBaseContext()).format(date), item.title, item.link);
        } else {
            pageContent = "";
        }
        WebSettings webSettings = wv.getSettings();
        WebSettings.TextSize textSize = ReadingPage.getTextSize(this);
        webSettings.setTextSize(textSize);
        // The content passes through ReadingPage.formatContent and is loaded as UTF-8 HTML with no
        // base URL.
        wv.loadDataWithBaseURL(null, (String) ReadingPage.formatContent(pageContent, this), "text/html", "utf-8", "about:blank");

        View top = findViewById(R.id.calendarTopView);
        // Anchored to calendarTopView at the top with zero offsets.
        popup.showAtLocation(top, Gravity.TOP, 0, 0);
    }

    /**
     * m goes straight to getCalendarMonths with the language from PrayerUtils. The cursor columns
     * are read as 0 date (yyyy-MM-dd), 1 title, 2 link and 3 colour name.
     */
    public void loadEvents(String m) {
        if (calendarFragment == null) {
            ReadingPage.showToast("Error: u33x8a. No calendar fragment. ", this);
            return;
        }
        eventsByDate.clear();
        PrayerStore store = new PrayerStore(this);
        store.open();
        String language = PrayerUtils.getLanguage2(this);
        Cursor c = store.getCalendarMonths(m, language);
        // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
        c.moveToFirst();
        SimpleDateFormat s0 = new SimpleDateFormat("yyyy-MM-dd");
        ArrayList<FeedItem> list = new ArrayList<>();
        while (!(c.isAfterLast())) {
            Calendar day = Calendar.getInstance();

            FeedItem item = new FeedItem();
            // A date that fails to parse is swallowed, so day keeps the current moment and that
            // row is painted on today's cell.
            try {
                Date d1 = s0.parse(c.getString(0));
                day.setTime(d1);
            } catch (Exception e) {
            }
            item.date = day;
            item.title = c.getString(1);
            item.link = c.getString(2);
            // The resolved colour int is kept in the item's position field and reused for the cell
            // background below.
            item.position = colorForName(c.getString(3));
            eventsByDate.put(day, item);
            calendarFragment.setBackgroundDrawableForDate(new ColorDrawable(item.position), item.date.getTime());
            c.moveToNext();
        }
        // The cursor is closed before the store that produced it.
        c.close();
        store.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReadingPage.formatContent(null, this);
        ReadingPage.applyThemeBackground(this);
        setTitle("Calendar");
        super.onCreate(savedInstanceState);
        PrayerUtils.configureActionBar(this, true);
        setContentView(R.layout.caldroid_activity);

        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

        calendarFragment = new CaldroidFragment();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (savedInstanceState != null) {
            // Reads the state written under this same key by onSaveInstanceState, so no month
            // arguments are set on this path.
            calendarFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            int month = cal.get(Calendar.MONTH);
            int year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and the fragment's month argument is one-based, so
            // January (0) is passed as 1.
            args.putInt("month", month + 1);
            args.putInt("year", year);
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            calendarFragment.setArguments(args);

        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, calendarFragment);
        t.commit();

        // Setup listener
        final CalendarSetupListener listener = new CalendarSetupListener(this, prefs);
        // The listener is built with the default shared preferences and this activity, and is set
        // before any date callbacks can arrive.
        calendarFragment.setCaldroidListener(listener);
        final TextView textView = new TextView(this);
        final Button button = new Button(this);
        // The button listener receives the button, the text view and the "dd MMM yyyy" formatter.
        button.setOnClickListener(new CalendarButtonListener(this, button, textView, formatter));
        Button cb = new Button(this);
        cb.setOnClickListener(new CalendarOpenListener(this, listener, savedInstanceState));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The Up button delegates to PrayerUtils.openTopScreen, whose result becomes the
            // return value.
            return PrayerUtils.openTopScreen(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (calendarFragment != null) {
            // This key must match the one onCreate restores from.
            calendarFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
        if (dialogFragment != null) {
            dialogFragment.saveStatesToKey(outState, "DIALOG_CALDROID_SAVED_STATE");
        }
    }

}
