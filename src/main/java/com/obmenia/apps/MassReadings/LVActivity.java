/*
 * Lists the hours of the Liturgy of Hours for one date, either in the device language or in Latin,
 * and opens a chosen hour in another screen or through a view intent. The mode string picks the
 * list: onCreate takes it from the activityType extra, and the Latin menu item toggles it between
 * lohLatin and lohNative before rebuilding. The date and hours fields are shared with
 * ReadingsLoadTask, which onDateSet and the next-day action start again after setting date and
 * replacing hours. Both list builders replace the content view and rows, add a dated header row
 * first, then add one ListItem per hour for a ReadingsAdapter.
 */
package com.obmenia.apps.MassReadings;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.bible.DatePickerFragment;
import app.bible.DayReadings;
import app.bible.ListItem;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.ReadingsAdapter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * LVActivity lists the Liturgy of Hours for a chosen date.
 */
public class LVActivity extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener {

    /**
     * List of ListItem rows, rebuilt by whichever list builder ran last.
     */
    private ArrayList rows = null;
    private ReadingsAdapter adapter;
    /**
     * Separate listener object used by the date picker dialog with id 1. The activity's own
     * onDateSet handles dates reported to the activity directly.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new LVDatePickListener(this);
    private ArrayList unusedList = new ArrayList();
    /**
     * Selected day. The list builders hold a reference to this same Calendar object, not a copy.
     */
    Calendar date = Calendar.getInstance();
    /**
     * Hour data for the day, whose fields myClickHandler reads. It is replaced with an empty
     * DayReadings before each reload.
     */
    DayReadings hours = null;
    /**
     * Holds "lohLatin", "lohNative" or whatever activityType carried, and starts as an empty
     * string.
     */
    String mode = "";

    /**
     * Returns the fetcher's text for the day. On any exception it returns a fixed Spanish HTML
     * message pointing to an external page, so callers always get something to display.
     */
    final String fetchHours(Calendar d, String nat, String lang) {
        try {
            ReadingsFetcher rf = new ReadingsFetcher();
            return rf.fetchSpanishHours(d, nat, lang, this.getApplicationContext());
        } catch (Exception e) {
            return "Falta. </br>No encontré Liturgia de Horas para esta fecha. Por favor ve a <p><a href='https://oraciondelashoras.blogspot.com'>https://oraciondelashoras.blogspot.com</a>";
        }
    }

    /**
     * A url with a leading "URL" is opened with ACTION_VIEW after every "URL" occurrence is
     * removed. Anything else goes to MassReadings, with the url as the data extra and the name as
     * src.
     */
    final void openItem(String url, String name) {
        String invitatoryUrlShort = "URL";

        if (url.startsWith(invitatoryUrlShort)) {
            Intent i = new Intent(Intent.ACTION_VIEW).
                    setData(Uri.parse(url.replace("URL", "")));
            startActivity(i);
        } else {
            Intent intent = new Intent(this, MassReadings.class);
            intent = new Intent(this, MassReadings.class);
            intent.putExtra("data", url);
            intent.putExtra("src", name);
            startActivity(intent);
        }
    }

    /**
     * Builds the Latin list: a dated header row, then one row per entry of the table loaded from
     * lloh.xml under tag Root, with each URL template filled in for the selected date.
     */
    final void showLatinHours() {
        setTitle(getResources().getString(R.string._latin_loh));

        String format = "MMM dd, yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        setContentView(R.layout.label_list);
        ListView lView = (ListView) findViewById(R.id.DataListView);
        PrayerUtils.applyBackground(this, R.drawable.liturgyofhours_bg);

        rows = new ArrayList();

        Calendar today = date;
        rows.add(new ListItem(getResources().getString(R.string._latin_loh) + " - " + dateFormat.format(today.getTime()),
            "",
            -1, "", null));

        try {
            String tag = "Root";
            // Each entry is an array holding the title, subtitle and URL template at indexes 0, 1
            // and 2.
            JSONArray json = ReadingsFetcher.loadJsonArray("lloh.xml", this, tag);

            for (int i = 0; i < json.length(); i++) {
                JSONArray row = json.getJSONArray(i);
                String hoursTitle = row.getString(0);
                // The month is made 1-based by adding one to Calendar.MONTH, so month index 0
                // yields 1. Day and year are inserted without padding.
                String hoursUrl = row.getString(2);
                String hoursSubtitle = row.getString(1);

                // Fill the month, day and year placeholders of the URL template
                hoursUrl = hoursUrl
                        .replace("M", Integer.toString(1 + date.get(Calendar.MONTH)))
                        .replace("D", Integer.toString(date.get(Calendar.DAY_OF_MONTH)))
                        .replace("YYYY", Integer.toString(date.get(Calendar.YEAR)));

                // Rows are typed "html" for the click listener.
                rows.add(new ListItem(hoursTitle, hoursSubtitle, -1, hoursUrl, "html"));
            }

        } catch (Exception e) {
            // A failure partway through the table keeps the rows added so far, and the adapter
            // below is still installed.
            String msg = String.format("me438z - failed to get latin Liturgy of Hours due to: %s", e.getMessage());
            ReadingPage.showToast(msg, this);
        }

        adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, rows);
        lView.setAdapter(adapter);
        // Taps go to LVOpenLinkListener, which gets both this activity and the list view.
        lView.setOnItemClickListener(new LVOpenLinkListener(this, lView));
    }

    /**
     * Shows the native-language Liturgy of Hours: a header row with the date,
     * followed by one row per hour with its time of day and URL.
     */
    final void showNativeHours() {
        setTitle(getResources().getString(R.string.tab_loh));

        String format = "MMM dd, yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        setContentView(R.layout.label_list);
        ListView lView = (ListView) findViewById(R.id.DataListView);
        PrayerUtils.applyBackground(this, R.drawable.liturgyofhours_bg);

        rows = new ArrayList();

        Calendar today = date;
        // The date becomes one zero-padded eight-digit path segment: a four-digit year, then month
        // index 0 as 01 and day 7 as 07.
        String format2 = "http://www.universalis.com/%04d%02d%02d";
        String base = String.format(format2,
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH) + 1,
            today.get(Calendar.DAY_OF_MONTH));



        // The three arrays are parallel: entry i of names, labels and times describes the same
        // hour. The loop below reads labels and times by the names array's length, so those two
        // must be at least as long.
        String[] strNames = new String[] {
            "invitatory.htm",
            "readings.htm",
            "lauds.htm",
            "terce.htm",
            "sext.htm",
            "none.htm",
            "vespers.htm",
            "compline.htm"
        };

        String[] strLabels = new String[] {
            "Invitatory",
            "Office of Readings",
            "Morning (Lauds)",
            "Mid-Morning (Terce)",
            "Midday (Sext)",
            "Afternoon (None)",
            "Evening (Vespers)",
            "Night (Compline)",
        };

        String[] strTimes = new String[] {
            "Dawn or 3 am",
            "Anytime of day",
            "6 am",
            "9 am",
            "12 pm",
            "3 pm",
            "6 pm",
            "9pm"
        };

        String label = "Liturgy of Hours for " + dateFormat.format(today.getTime());
        rows.add(new ListItem(label, "", -1, "", null));

        // Spanish replaces all three arrays with seven-entry ones that have blank times. It also
        // swaps in a Spanish header and empties the base, so each URL becomes "/" followed by the
        // entry name.
        if (PrayerUtils.getLanguage2(getApplicationContext()).equals("es")) {
            strNames = Arrays.asList("LAUDES",
                    "HORA TERCIA",
                    "HORA SEXTA",
                    "HORA NONA",
                    "VÍSPERAS",
                    "COMPLETAS",
                    "Pablo Medina Ortiz")
            .toArray(new String[0]);

            strLabels = Arrays.asList("OFICIO DE LECTURA",
                    "LAUDES",
                    "HORA TERCIA",
                    "HORA SEXTA",
                    "HORA NONA",
                    "VÍSPERAS",
                    "COMPLETAS")
            .toArray(new String[0]);

            strTimes = Arrays.asList("",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "")
            .toArray(new String[0]);

            label = "Liturgia de las horas " + dateFormat.format(today.getTime());

            // Cleared so that only the Spanish header remains before the loop adds the hours.
            rows.clear();
            base = "";
            rows.add(new ListItem(label, "", -1, "", null));
        }

        int idx = 0;
        int strLen = strNames.length;
        while (idx < strLen) {
            String strName = strNames[idx];
            String strLabel = strLabels[idx];
            String strTime = strTimes[idx];
            // In English, for example, the base plus "/lauds.htm" gives the day's lauds page.
            String url = String.format("%s/%s", base, strName);
            // Rows typed "xurl" are routed by LVItemClickListener.
            String rowtype = "xurl";
            rows.add(new ListItem(strLabel, strTime, -1, url, rowtype));
            idx++;
        }

        adapter = new ReadingsAdapter(this, R.layout.index_item_row_a, rows);
        lView.setAdapter(adapter);
        lView.setOnItemClickListener(new LVItemClickListener(this, lView));
    }

    private void openDatePicker() {
        showDatePicker();
    }

    /**
     * Sets mode before building, so the next Latin menu tap toggles back to the native list.
     */
    private void switchToLatin() {
        mode = "lohLatin";
        showLatinHours();
    }

    private void switchToNative() {
        mode = "lohNative";
        showNativeHours();
    }

    /**
     * Shows the fragment under the tag "date_picker". The fragment is constructed with this
     * activity.
     */
    void showDatePicker() {
        FragmentManager fm = getSupportFragmentManager();
        DatePickerFragment dpf = new DatePickerFragment(this);
        dpf.show(fm, "date_picker");
    }

    /**
     * Click handler for row buttons. It reads the text of the first child of the clicked view's
     * parent row and maps its prefix to a field of hours. Prefixes are tested in order, and
     * "Mid-M" and "Midd" tell Mid-Morning from Midday. If none match, MassReadings is still
     * started with empty data and source. hours must be non-null whenever a prefix matches.
     */
    public void myClickHandler(View view) {
        LinearLayout vwParentRow = (LinearLayout) view.getParent();

        Button btnChild = (Button) vwParentRow.getChildAt(0);
        String buttonText = (String) btnChild.getText().toString();

        String url = "";
        String type = "";

        if (buttonText.startsWith("Invitatory")) {
            url = hours.invitatory;
            type = "Invitatory";
        } else if (buttonText.startsWith("Office")) {
            url = hours.officeOfReadings;
            type = "Office of Readings";
        } else if (buttonText.startsWith("Morning")) {
            url = hours.morning;
            type = "Morning";
        } else if (buttonText.startsWith("Mid-M")) {
            url = hours.midMorning;
            type = "Mid-Morning";
        } else if (buttonText.startsWith("Midd")) {
            url = hours.midday;
            type = "Midday";
        } else if (buttonText.startsWith("Afternoon")) {
            url = hours.afternoon;
            type = "Afternoon";
        } else if (buttonText.startsWith("Evening")) {
            url = hours.evening;
            type = "Evening";
        } else if (buttonText.startsWith("Night")) {
            url = hours.night;
            type = "Night";
        }

        Intent intent = new Intent(this, MassReadings.class);
        intent.putExtra("data", url);
        intent.putExtra("src", type);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    
        // formatContent is called with a null tracker before super.onCreate.
        ReadingPage.formatContent(null, this);
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.label_list);
        PrayerUtils.configureActionBar(this, true);
    
        if (PrayerUtils.sdkVersion >= 11) {
            // Force the overflow menu even on devices with a hardware menu key
            try {
                ViewConfiguration config = ViewConfiguration.get(this);
                // The field is private, so it is looked up by name and made accessible. Any
                // failure, such as a missing field, lands in the empty catch and leaves the
                // platform behaviour in place.
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ex) {
                
            }
        }
    
        Bundle b = getIntent().getExtras();
        // Without extras, mode keeps its initial empty value.
        if (b != null) {
            String pageType = (String) b.get("activityType");
            mode = pageType;
        }
    
        // The first load uses date as initialised, which is the current time.
        new ReadingsLoadTask(this).execute((Void[]) null);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 0 is a non-cancelable progress dialog shown right away here. Its message is
            // Spanish when the app language is "es".
            case 0:
                dialog = new ProgressDialog(this);
                String langMsg = PrayerUtils.getLanguage2(this.getApplicationContext()).equals("es")
                    ? "Obtención de liturgia de horas ..." : "Getting Liturgy of Hours ...";
                ((ProgressDialog)dialog).setMessage(langMsg);
                ((ProgressDialog)dialog).setCancelable(false);
                ((ProgressDialog) dialog).show();
                break;
            // Id 1 opens a date picker at today's date, whatever date is currently selected.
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
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.loh_menu, menu);

        return true;
    }

    // DatePickerDialog.OnDateSetListener implementation
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Starts from now and overwrites year, month and day, so the time of day stays the current
        // one. monthOfYear is 0-based, like Calendar.MONTH.
        date = Calendar.getInstance();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, monthOfYear);
        date.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // A fresh DayReadings clears the previous day's data before the reload.
        hours = new DayReadings();
        new ReadingsLoadTask(this).execute((Void[]) null);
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
        // Stays false for ids not listed, or when an exception occurs before a case sets it.
        boolean handled = false;

        try {
            switch (item.getItemId()) {
            case android.R.id.home:
                return PrayerUtils.openTopScreen(this);


            case R.id.loh_latin:
                // Toggles the list: from Latin it goes to native, and from any other mode,
                // including the empty one, it goes to Latin.
                if (mode.equals("lohLatin")) {
                    switchToNative();
                } else {
                    switchToLatin();
                }

                handled = true;
                break;

            case R.id.loh_gotodate:
                openDatePicker();
                handled = true;
                break;

            case R.id.loh_next_day:
                // Counted from the current clock, so it always means the day after today, not the
                // day after the selected date.
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);    // number of days to add
                hours = new DayReadings();
                date = tomorrow;
                new ReadingsLoadTask(this).execute((Void[]) null);
                handled = true;
                break;
            }
        } catch (Exception e) {
            // A failure in any action is shown as a toast with a fixed code prefix instead of
            // propagating.
            String msg = e.getMessage();
            String errorMsg = "Error: iu7y. " + msg;
            ReadingPage.showToast(errorMsg, this);
        }

        return handled;
    }
}
