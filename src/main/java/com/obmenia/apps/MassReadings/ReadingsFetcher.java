/*
 * Assembles a day's Mass readings, reflections, saints and media links from web pages and feeds
 * chosen by the app language, caches them as serialized objects in the app's private files, and
 * builds and caches rosary and chaplet bead lists. getReadings is the main path: it may move a
 * Saturday to Sunday, tries loadFromCache, and otherwise checks the network and lets
 * buildByLanguage pick a per-language builder. Each builder downloads through fetchPage and
 * downloadPage and cuts page sections out with extractBetween. Cache file names carry a type
 * letter and a yyyyMMdd date while bead lists use fixed names, so saveToCache, loadFromCache,
 * isCacheFileWanted, latestCachedDate and the delete methods must agree on them. hasCachedData
 * wipes the cache when the stored app version changes, and loading any cached item first prunes
 * files outside the wanted date window; prayer text comes from a PrayerStore database or bundled
 * assets through loadAssetText.
 */
package com.obmenia.apps.MassReadings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bible.ActivityTracker;
import app.bible.DayReadings;
import app.bible.PrayerStore;
import app.bible.PrayerUtils;
import app.bible.SignInMethod;
import app.bible.StreamUtils;

public class ReadingsFetcher {
    private String cachePath = ""
            + Environment.getExternalStorageDirectory()
            + Environment.getDataDirectory() + File.separator + "ddd";

    /**
     * Package looked up by hasCachedData to read the installed versionName; if the lookup fails,
     * the exception is caught there and hasCachedData returns false without touching the cache.
     */
    String packageName = "com.obmenia.apps.MassReadings";

    /**
     * Builds a tracker of links only, with no downloads: the readings, saints and reflection
     * fields hold page URLs for the chosen date, and the title is the short date followed by the
     * a_readings string with no separator.
     */
    private ActivityTracker buildZhReadings(Context context, Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        ActivityTracker activityTracker = new ActivityTracker();

        DateFormat df = new SimpleDateFormat("EEE, MMM d");

        // Only the exact value zh-Hans takes this branch; any other language that buildByLanguage
        // routes here because it contains zh- falls into the else branch.
        if (PrayerUtils.getLanguage2(context).equals("zh-Hans")) {
            activityTracker.readings = String
                    .format("http://www.cathassist.org/getstuff/getstuff.php?date=%d-%02d-%02d&mode=mass",
                            year, month, day);

            activityTracker.saints = String
                    .format("http://www.cathassist.org/getstuff/getstuff.php?date=%d-%02d-%02d&mode=saint",
                            year, month, day);

            activityTracker.reflection = String
                    .format("http://www.cathassist.org/getstuff/getstuff.php?date=%d-%02d-%02d&mode=thought",
                            year, month, day);
        } else {// Traditional Chinese
            String liturgicalYear = "";

            String[] yearTypes = {"lk", "mt", "mk"};

            // The year modulo 3 selects the prefix: 2024 % 3 = 2 gives mk, 2025 gives lk and 2026
            // gives mt.
            liturgicalYear = yearTypes[year % 3];

            // Page name is the prefix, the year minus 2000 printed without padding, then the
            // two-digit month and day; year 2024, month 3 and day 5 give mk240305.htm.
            activityTracker.readings = String.format(
                    "http://catholic-dlc.org.hk/%s%d%02d%02d.htm",
                    liturgicalYear, year - 2000, month, day);

            activityTracker.saints = String
                    .format("http://www.cathassist.org/getstuff/getstuff.php?date=%d-%02d-%02d&mode=saint",
                            year, month, day);

            activityTracker.reflection = String
                    .format("http://www.cathassist.org/getstuff/getstuff.php?date=%d-%02d-%02d&mode=thought",
                            year, month, day);
        }

        // The SimpleDateFormat above has no explicit locale, so weekday and month names follow the
        // device default locale.
        activityTracker.title = df.format(calendar.getTime())
                + context.getResources().getString(R.string.a_readings);

        activityTracker.latinMassUrl = buildArchiveUrl(calendar, context);
        return activityTracker;
    }

    /**
     * Returns prayer or asset text for a file name, picking the source from its prefix: lat__ and
     * lae__ names, and any other name that is neither .xml nor under challoner/, are read from the
     * PrayerStore database; int_ names and the .xml or challoner/ names are read from bundled
     * assets with a charset chosen per folder. A failed asset read gives an empty string, while a
     * database miss gives an error message naming the file.
     */
    public static String loadAssetText(String fname, Activity activity) {
        StringBuilder buf = new StringBuilder();
        String folder = "";// regular text

        String file = fname;
        String charType;

        boolean isDailyPrayer = false;

        // The two daily-prayer prefixes fix the database folder and are stripped below; int_ only
        // fixes the asset folder, and its prefix is removed later by substring(4).
        if (fname.startsWith("lat__")) {
            isDailyPrayer = true;
            folder = "lat";
        } else if (fname.startsWith("lae__")) {
            isDailyPrayer = true;
            folder = "lae";
        } else if (fname.startsWith("int_")) {
            folder = "int";
        } else {
            // regular text assets are some html files, challoner bible, and fast
            // cards.
            if (fname.endsWith(".xml") || fname.startsWith("challoner/")) {
                isDailyPrayer = false;// it's regular text (the bible and/or fast
                // card data)
            } else
                isDailyPrayer = true;// daily prayers are individual html files
        }

        if (isDailyPrayer) {

            // With no prefix folder, the app language from PrayerUtils.getLanguage2 becomes the
            // database folder, so the same file name resolves per language.
            if (folder.length() <= 0)
                folder = PrayerUtils.getLanguage2(activity
                        .getApplicationContext());
            // Strips the prefix before the lookup, so lat__glory.html is looked up as glory.html
            // in the lat folder.
            String file2 = fname.replace("lat__", "").replace("lae__", "");
            PrayerStore prayerStore = new PrayerStore(activity);
            prayerStore.open();
            String buffer = prayerStore.getPrayerText(file2, folder);
            prayerStore.close();

            // The stored HTML refers to images under the data.images placeholder; rewriting it to
            // the android_asset images path lets the page load the bundled image files.
            String insert = "data.images";
            String replacement = "file:///android_asset/images";
            buffer = buffer.replace(insert, replacement);

            int i = buffer.length();

            // An empty database result for a name of the form yyyy-MM-dd falls back to the 2017
            // entry with the same month and day, and every 2017 in that text is rewritten to the
            // requested year. Names not in that form skip the fallback.
            if (i == 0) {
                String f1 = file2.replace(".html", "");

                if (f1.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    // fall back to the same day of the 2017 prayers
                    String year = file2.substring(0, 4);
                    file2 = file2.replace(year, "2017");

                    // The store is reopened because it was closed right after the first query;
                    // each query is bracketed by its own open and close.
                    prayerStore.open();
                    String buffer1 = prayerStore.getPrayerText(file2, folder);
                    prayerStore.close();

                    buffer1 = buffer1.replace("2017", year);
                    buffer = buffer1.toString();
                }

                int i1 = buffer.length();

                // Still empty after any fallback: the caller receives this message text instead of
                // an empty string, naming the file name that was last tried.
                if (i1 == 0)
                    buffer = String.format("Error nf83ke. File:%s not found",
                            file2);
            }

            return buffer;
        }

        // A non-empty folder can only come from the int_ prefix here, because the daily-prayer
        // branch has already returned; substring(4) drops int_, turning int_about.html into
        // about.html.
        if (folder.length() > 0) {
            file = fname.substring(4);
        } else
            folder = PrayerUtils.getLanguage2(activity.getApplicationContext());

        // Chinese language codes map to the zh-rCN and zh-rTW asset folders, read as UTF-8; every
        // other folder starts with ISO-8859-2 and may be overridden below.
        if (folder.equals("zh-Hans")) {
            folder = "zh-rCN";
            charType = "utf8";// zh-Hans
        } else if (folder.equals("zh-Hant")) {
            folder = "zh-rTW";
            charType = "utf8";// zh-Hant
        } else
            charType = "ISO-8859-2";

        AssetManager assetManager = activity.getResources().getAssets();

        // Charset overrides by folder: es, pt and vi read HTML files as ISO-8859-1 but .xml files
        // as UTF-8, and the listed European languages and int read as UTF-8.
        if (folder.equals("es") || folder.equals("pt") || folder.equals("vi")) {
            if (file.endsWith(".xml") == false) {
                charType = "ISO-8859-1";
            } else {
                charType = "utf-8";
            }
        } else if (folder.equals("it") || folder.equals("pl")
                || folder.equals("de") || folder.equals("fr")
                || folder.equals("lt") || folder.equals("hu")
                || folder.equals("ro") || folder.equals("sl")) {
            charType = "utf-8";
        } else if (folder.equals("ml"))
            charType = "ISO 639-1";// Malayalam
        else if (folder.equals("int"))
            charType = "utf-8";
        try {

            // Reads the whole asset in 1024-character chunks; a missing asset, a charset name
            // Charset.forName rejects or a read error lands in the catch and returns an empty
            // string, so callers cannot tell a failure from an empty file.
            InputStream inputStream = assetManager.open(folder + "/" + file);

            InputStreamReader inputreader = new InputStreamReader(inputStream,
                    Charset.forName(charType));

            BufferedReader bufferedreader = new BufferedReader(inputreader);

            char buffer[] = new char[1024];

            int i;

            while ((i = bufferedreader.read(buffer)) >= 0)
                buf.append(new String(buffer, 0, i));
        } catch (Exception e) {
            return "";
        }
        return buf.toString();
    }

    /**
     * Serializes obj into the app's private files under a name built from its type and the date,
     * overwriting any earlier file of that name. The object graph has to be Serializable or
     * writeObject throws. The names must match the ones loadFromCache and isCacheFileWanted
     * expect.
     */
    private void saveToCache(Object obj, String type, Calendar calendar,
            Context context) throws Exception {
        String prefix = "";

        if (obj instanceof ActivityTracker)
            prefix = "r";
        else if (obj instanceof DayReadings)
            prefix = "v";
        else if (obj instanceof ArrayList)
            prefix = "b";

        // Dated name is the type letter then yyyyMMdd, so an ActivityTracker for year 2024, month
        // 3, day 5 is stored as r20240305.
        String fname = String.format("%s%04d%02d%02d", prefix,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));

        // Bead lists ignore the date and use one fixed name per type, r, c or l, so each type has
        // a single cached list; any other type throws.
        if (prefix.equals("b")) {
            if (type.equals("r"))
                fname = "rosary";
            else if (type.equals("c"))
                fname = "chaplet";
            else if (type.equals("l"))
                fname = "rosaryl";
            else
                throw new Exception("4mhhw - internal error. Invalid beads");
        } else if (prefix.equals("e")) {
            fname = "version";
        }

        File savedFile = new File(context.getCacheDir(), fname);

        // openFileOutput writes into the directory that context.fileList, openFileInput and
        // deleteFile use, which is where loadFromCache and the delete methods look.
        FileOutputStream fileOutputStream = context.openFileOutput(fname, Context.MODE_PRIVATE);

        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                fileOutputStream);

        objectOutputStream.writeObject(obj);

        objectOutputStream.close();
    }

    /*
     * Removes the text from the first match of tag1 up to and including the
     * character at the first match of tag2.
     */
    public static String removeBetween(String tag1, String tag2, String data) {
        // Both tags are regular expressions, and tag2 is searched from the start of data rather
        // than after tag1. For tag1 <b> and tag2 </b> on x<b>y</b>z, the start is 1 and the end 5,
        // so the result is x followed by /b>z.
        Matcher m1 = Pattern.compile(tag1).matcher(data);

        int nStart1 = -1;

        if (m1.find()) {
            try {
                nStart1 = m1.start();
            } catch (IllegalStateException ie) {
                nStart1 = -1;
            }
        }

        // Without a tag1 match the input is returned unchanged.
        if (nStart1 == -1)
            return data;

        Matcher m2 = Pattern.compile(tag2).matcher(data);

        int nEnd2 = -1;

        if (m2.find()) {
            try {
                nEnd2 = m2.start();
            } catch (IllegalStateException ie) {
                nEnd2 = -1;
            }
        }

        // Without a tag2 match everything from the tag1 match to the end is removed.
        if (nEnd2 == -1)
            nEnd2 = data.length();

        String result = nStart1 == 0 ? "" : data.substring(0, nStart1);

        // When the tag2 match starts at the last character, or the end was set to the length,
        // nothing after it is appended.
        if (nEnd2 + 1 < data.length())
            result += data.substring(nEnd2 + 1, data.length());

        return result;
    }

    /**
     * Parses the asset or prayer text as a JSON object and returns the array under jsonTag.
     * Because loadAssetText returns an empty string on failure, a missing file surfaces here as a
     * JSONException, as does a missing tag.
     */
    public static JSONArray loadJsonArray(String filePath, Activity activity,
            String jsonTag) throws JSONException {

        String filedata = loadAssetText(filePath, activity);
        JSONObject jObjectliturgicalDay = new JSONObject(filedata);
        JSONArray jsonArray = jObjectliturgicalDay.getJSONArray(jsonTag);
        return jsonArray;
    }

    /**
     * Returns the start of the first regex match of tag1 in data, or -1; buildUsccbReadings uses
     * it to see which spelling of the second-reading heading a page contains.
     */
    private int indexOfPattern(String tag1, String data) {
        Matcher m = Pattern.compile(tag1).matcher(data);

        boolean foundPattern = m.find();

        int nPosition = -1;

        if (foundPattern == true) {
            try {
                nPosition = m.start();
            } catch (IllegalStateException ie) {
                nPosition = -1;
            }
        }

        return nPosition;
    }

    /**
     * Decides whether a cache file survives pruning: it does when its name contains today's
     * yyyyMMdd, the yyyyMMdd of latestDate, one of the next days dates counted from today, or one
     * of the fixed names. Matching uses contains, so r20240305 matches 20240305, rosaryl matches
     * rosary and show_rn_ marker files match show_rn.
     */
    private boolean isCacheFileWanted(String fileName, Calendar latestDate,
            int days) {
        Calendar calendar = Calendar.getInstance();

        ArrayList<String> list = new ArrayList<String>();

        list.add(String.format("%04d%02d%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)));

        list.add(String.format("%04d%02d%02d", latestDate.get(Calendar.YEAR),
                latestDate.get(Calendar.MONTH) + 1,
                latestDate.get(Calendar.DAY_OF_MONTH)));

        // The future window starts from the current date, not from latestDate; with days 3 on day
        // 5 of a month, days 6 to 8 are kept.
        Calendar futureCal = Calendar.getInstance();

        for (int i = 1; i <= days; i++) {
            futureCal.add(Calendar.DATE, 1);
            list.add(String.format("%04d%02d%02d", futureCal.get(Calendar.YEAR),
                    futureCal.get(Calendar.MONTH) + 1,
                    futureCal.get(Calendar.DAY_OF_MONTH)));
        }

        list.add("rosary");
        list.add("chaplet");
        list.add("version");
        list.add("show_rn");

        // The chaplet file is kept through its fixed entry; any other dated file returns false and
        // is deleted by loadFromCache.
        for (String i : list)
            if (fileName.contains(i)) {
                return true;
            }

        return false;
    }

    // returns the text from the first match of p1 up to the first match of p2 after it
    private String extractBetween(String p1, String p2, String data)
            throws Exception {
        // Both markers are compiled as regular expressions, so metacharacters in them keep their
        // regex meaning. The result starts at the p1 match and stops before the p2 match.
        Pattern pa1 = Pattern.compile(p1);

        Matcher m1 = pa1.matcher(data);

        int nStart1 = -1;

        boolean foundPattern = m1.find();
        if (foundPattern == true)
        {
            try {
                nStart1 = m1.start();
            } catch (IllegalStateException ie) {
                nStart1 = -1;
            }
        }

        // No p1 match yields an empty string, which callers treat as a missing section.
        if (nStart1 == -1)
            return "";

        int nEnd2 = -1;
        Pattern pa2 = Pattern.compile(p2);

        Matcher m2 = pa2.matcher(data);

        foundPattern = m2.find();

        // Walks p2 matches until one starts strictly after p1. If every p2 match lies before p1,
        // nEnd2 keeps the last such position and the check below throws r2mqa. On aXbYcY with p1 b
        // and p2 Y the start is 2, the Y at 3 is accepted and the result is b.
        while (foundPattern == true) {
            try {
                nEnd2 = m2.start();
                if (nEnd2 > nStart1) {
                    break;
                }
            } catch (IllegalStateException ie) {
                nEnd2 = -1;
                break;
            }

            foundPattern = m2.find();
        }

        // No p2 match at all lets the section run to the end of data; the gospel extraction in
        // buildUsccbReadings depends on this.
        if (nEnd2 == -1)
            nEnd2 = data.length();

        if (nStart1 > nEnd2)
        {
            throw new Exception(String.format("r2mqa. Internal error", ""));
        }

        String result = data.substring(nStart1, nEnd2);

        return result;
    }

    /**
     * Throws when there is no active network or it is not connected, so callers fail before any
     * download is tried.
     */
    private void checkNetwork(Context context) throws Exception {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isConnected()) {
            // nop
        } else {
            throw (new Exception("No Internet connection."));
        }
    }

    /**
     * Deletes every file in the app's private file list, cached readings and bead lists included,
     * except names starting with show_rn, which keeps the first-run markers written by
     * isFirstRunForVersion. Errors are swallowed, so a partial delete can go unnoticed.
     */
    private void deleteCachedFiles(Context context) {
        try {
            /*
             * Remove previous cache files so that cache doesn't get corrupted
             * with old files
             */
            String[] children = context.fileList();

            for (String i : children)
                if (!i.startsWith("show_rn"))
                    context.deleteFile(i);
        } catch (Exception ex) {
            // ignore these - not important
        }
    }

    /**
     * Builds readings from one feed URL for the date and language code by requesting each part
     * with type and content parameters: the liturgical title, then first reading, psalm, optional
     * second reading and gospel, each as a heading plus body, then the commentary and saints. A
     * missing or failed required part returns the tracker early with later fields unset, and an
     * unguarded body fetch that throws propagates.
     */
    private ActivityTracker buildEvangelizoReadings(Calendar date,
                                                    Context context, String lang) throws Exception {
        ActivityTracker activityTracker = new ActivityTracker();

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String charset = PrayerUtils.charsetUtf8;

        // Query date is yyyyMMdd, so year 2024, month 3, day 5 gives 20240305; each request below
        // appends its own type and content values.
        String url = String.format(
                "http://feed.evangelizo.org/v2/reader.php?date=%d%02d%02d&lang=%s",
                year, month, day, lang);

        activityTracker.saints = fetchSaints(context, date, lang, charset);

        // For SP the feed saints fetched just above are replaced by the blog post text from
        // fetchSantoPorDia.
        if (lang.equals("SP") == true)
            activityTracker.saints = fetchSantoPorDia(date, context);

        DateFormat df = new SimpleDateFormat("EEE, MMM d");

        // A failed title fetch leaves a single space, which passes the Error check below and lets
        // the parts still be tried.
        try {
            activityTracker.title = df.format(date.getTime())
                    + " - "
                    + fetchPage(String.format("%s&type=%s", url, "liturgic_t"),
                    "", "", context, SignInMethod.none, charset);

        } catch (Exception e) {
            activityTracker.title = " ";
        }

        // Any title text containing Error, such as an error message returned by the feed, aborts
        // the whole build with ev87o2.
        if (activityTracker.title.contains("Error") == true)
            throw new Exception(String.format(
                    "ev87o2 - failed to retrieve daily readings for %s",
                    df.format(date.getTime())));

        // first reading
        String title = " ";

        // Title is preset to one space so a failed fetch keeps length 1; the empty-length check
        // then stops only on a truly empty response.
        try {
            title = fetchPage(String.format("%s&type=%s&content=%s", url,
                    "reading_st", "FR"), "", "", context,
                    SignInMethod.none, charset);
        } catch (Exception e) {
            // keep the blank title
        }

        if (title.contains("Error") == true)
            return activityTracker;
        if (title.length() == 0)
            return activityTracker;

        // The body fetch is not guarded, so a network failure here propagates out of the method
        // instead of returning early.
        String result = fetchPage(String.format("%s&type=%s&content=%s",
                url, "reading", "FR"), "", "", context,
                SignInMethod.none, charset);

        if (result.contains("Error") == true)
            return activityTracker;

        // Each part becomes an h3 heading with its title, a break, and the body text.
        String myResult = "<h3>" + title + "</h3>";
        activityTracker.firstReading = myResult + "</br>" + result;

        // responsorial psalm
        title = " ";

        try {
            title = fetchPage(String.format("%s&type=%s&content=%s", url,
                    "reading_st", "PS"), "", "", context,
                    SignInMethod.none, charset);
        } catch (Exception e) {
            // keep the blank title
        }

        if (title.contains("Error") == true)
            return activityTracker;
        if (title.length() == 0)
            return activityTracker;

        result = fetchPage(String.format("%s&type=%s&content=%s",
                url, "reading", "PS"), "", "", context,
                SignInMethod.none, charset);

        if (result.contains("Error") == true)
            return activityTracker;

        myResult = "<h3>" + title + "</h3>";
        activityTracker.psalm = myResult + "</br>" + result;

        // second reading
        title = " ";

        try {
            title = fetchPage(String.format("%s&type=%s&content=%s", url,
                    "reading_st", "SR"), "", "", context,
                    SignInMethod.none, charset);
        } catch (Exception e) {
            // keep the blank title
        }

        // The second reading is optional: an Error title, an empty title or a No Text placeholder
        // leaves it empty and the build continues to the gospel.
        if (title.contains("Error") == true)
            activityTracker.secondReading = "";
        else if (title.length() == 0)
            activityTracker.secondReading = "";
        else if (title.contains("No Text"))
            activityTracker.secondReading = "";
        else {
            // Body fetch failures still propagate; only Error or No Text content turns into an
            // empty second reading.
            result = fetchPage(String.format(
                    "%s&type=%s&content=%s", url, "reading", "SR"), "", "",
                    context, SignInMethod.none, charset);

            if (result.contains("Error") == true)
                result = "";
            else if (result.contains("No Text"))
                result = "";

            if (result.length() == 0)
                activityTracker.secondReading = "";
            else {

                myResult = "<h3>" + title + "</h3>";
                activityTracker.secondReading = myResult + "</br>" + result;
            }
        }

        // gospel
        title = " ";

        try {
            title = fetchPage(String.format("%s&type=%s&content=%s", url,
                    "reading_st", "GSP"), "", "", context,
                    SignInMethod.none, charset);
        } catch (Exception e) {
            // keep the blank title
        }

        if (title.contains("Error") == true)
            return activityTracker;
        if (title.length() == 0)
            return activityTracker;

        result = fetchPage(String.format("%s&type=%s&content=%s",
                url, "reading", "GSP"), "", "", context,
                SignInMethod.none, charset);

        if (result.contains("Error") == true)
            return activityTracker;

        myResult = "<h3>" + title + "</h3>";
        activityTracker.gospel = myResult + "</br>" + result;

        String tmp = "";
        String dailyReflection;
        // Commentary title and source are read with downloadPage directly; with no start and end
        // markers cleanData has no effect, so this matches fetchPage for these URLs. Exceptions
        // here propagate.
        tmp += downloadPage(
                String.format("%s&type=%s", url, "comment_t"), "", "",
                context, SignInMethod.none, charset, true)
                + "</br>";
        tmp += downloadPage(String.format("%s&type=%s", url, "comment_s"),
                "", "", context, SignInMethod.none, charset, true)
                + "</br>";

        dailyReflection = fetchPage(
                String.format("%s&type=%s", url, "comment"), "", "",
                context, SignInMethod.none, charset);

        tmp += dailyReflection;
        activityTracker.reflection = tmp;

        // Full text joins the title, the four parts, the reflection and the saints in that order
        // with </p> between them; an empty second reading leaves two separators side by side.
        activityTracker.readings = String
                .format("%s</p>%s</p>%s</p>%s</p>%s</p>%s</p>%s",
                        activityTracker.title, activityTracker.firstReading,
                        activityTracker.psalm, activityTracker.secondReading,
                        activityTracker.gospel,
                        activityTracker.reflection, activityTracker.saints);

        activityTracker.latinMassUrl = buildArchiveUrl(date, context);

        return activityTracker;
    }

    private ActivityTracker buildGermanReadings(Context context, Calendar date) throws Exception {
        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String lang = "DE";

        return buildEvangelizoReadings(date, context, lang);
    }

    /**
     * Builds the English readings. With an empty url it downloads the dated readings page plus
     * reflections, a daily prayer, saints pages, a Bible verse, a meditation feed and media links,
     * then cuts the page into parts. A non-empty url makes it read that page as the readings page
     * and skips the reflection and daily-prayer downloads; each link of a multiple-readings day is
     * processed this way. Most side downloads swallow their failures and leave empty text.
     */
    private ActivityTracker buildUsccbReadings(Context context, Calendar date, String url) throws Exception {
        PrayerUtils.fixKeepAlive();
        final ActivityTracker activityTracker = new ActivityTracker();
        final Locale locale = new Locale("en", "US");
        // English short month names indexed by Calendar.MONTH; month index 2 gives Mar, used
        // lower-cased in the reflection page path.
        final String[] monthsShort = new DateFormatSymbols(locale)
                .getShortMonths();
        // Full month name from android.text.format.DateFormat in the device locale, used in the
        // saints page paths such as 5-March.
        String monthName = (String) android.text.format.DateFormat.format(
                "MMMM", date.getTime());

        boolean bDownloadReadings = true;

        String strMonth = "";

        for (int i = 0; i < monthsShort.length; ++i) {
            if (date.get(Calendar.MONTH) == i) {
                strMonth = monthsShort[i];
                break;
            }
        }

        // Throws uy7lk when the month index found no short name.
        if (strMonth.equals("")) {
            throw new Exception("uy7lk. Failed to get current month");
        }

        // Page name is MMdd followed by the year minus 2000: month 3, day 5, year 2024 gives
        // 030524.cfm.
        String urlReadings = String
                .format("https://www.usccb.org/bible/readings/%02d%02d%d.cfm",
                        date.get(Calendar.MONTH) + 1, date
                                .get(Calendar.DAY_OF_MONTH), date
                                .get(Calendar.YEAR) - 2000);

        String urlEvangelizo = String.format(
                "http://feed.evangelizo.org/v2/reader.php?date=%d%02d%02d&type=all&lang=AM",
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));

        String urlUniversalis = String.format(
                "http://www.universalis.com/%d%02d%02d/mass.htm",
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));

        // a given url means only the readings page is wanted
        if (url.length() > 0) {
            bDownloadReadings = false;
            urlReadings = url;
        }

        // fetchPage turns cleaning off for usccb.org URLs; a failure leaves the page empty, so
        // every section extracted from it below comes out empty.
        String usccbPage = "";
        try {
            usccbPage = fetchPage(urlReadings, "", "", context, SignInMethod.none, PrayerUtils.charsetUtf8);
        } catch (Exception e) {
            // the readings stay a link to the page
        }

        String reflection = "";

        try {
            String content = "";
            activityTracker.latinMassUrl = buildArchiveUrl(date, context);

            if (bDownloadReadings)// download
            {
                // Fetches only the span from <b>Scripture: to before <b>Psalm of a page named by
                // the year and the lower-case short month plus unpadded day, such as 2024 and
                // mar5.htm, decoded as Latin-2.
                content = fetchPage(String.format("%s/%d/%s%d.htm",
                        "https://dailyscripture.servantsoftheword.org/readings/", date.get(Calendar.YEAR),
                        strMonth.toLowerCase(locale),
                        date.get(Calendar.DAY_OF_MONTH)), "<b>Scripture:",
                        "<b>Psalm", context, SignInMethod.none,
                        PrayerUtils.charsetLatin2);
            }

            if (content.length() > 0) {
                content = content.replace("bgcolor=\"#ffffff\"", "");

                String start = "<h1>Daily Reading &amp; Meditation</h1>";
                String end = "<b>Scripture";

                extractBetween(start, end, content);

                // Attribution header goes first; if anything in this block throws, the catch
                // clears the header as well.
                reflection = "<i><font size=-1>The following reflection is courtesy of Alex Sample &copy; "
                        + date.get(Calendar.YEAR)
                        + ". Alex's website is located at <a href='http://dailyscripture.net'>Dailyscripture.net</a></font></i></br>"
                        + "";

                String start1 = "<b>Scripture:";
                String end1 = "<b>Psalm";

                // Extracts the Scripture span again and appends it after the header with a <p>
                // between them.
                String dailyPrayer = extractBetween(start1, end1, content);
                reflection = String.format("%s<p>%s", reflection, dailyPrayer);
            }

        } catch (Exception e) {
            reflection = "";
        }

        String prayer = "";

        try {
            String content2 = "";

            if (bDownloadReadings) {
                // Page name ends with year, month and day unpadded plus -en, such as 2024-3-5-en;
                // the kept span starts at Similar Reflections</a> and stops before expressed.</p>.
                content2 = fetchPage(
                        String.format(
                                "%s-%d-%d-%d-en",
                                "https://www.presentationministries.com/series/obob/obob",
                                date.get(Calendar.YEAR),
                                date.get(Calendar.MONTH) + 1,
                                date.get(Calendar.DAY_OF_MONTH)),
                        "Similar Reflections</a>", "expressed.</p>", context,
                        SignInMethod.none, PrayerUtils.charsetUtf8);
            }

            if (content2.length() > 0) {
                String start = "Similar Reflections</a>";

                // Removes the marker and the table and font markup so the snippet reads as flowing
                // HTML; the repeated </font> line is harmless because replace already removes
                // every occurrence.
                content2 = content2.replace(start, "");
                content2 = content2.replace("font-size: 60%", "");
                content2 = content2.replace("</td>", "");
                content2 = content2.replace("</tr>", "");
                content2 = content2.replace("</font>", "");
                content2 = content2.replace("<td>", "");
                content2 = content2.replace("<tr>", "");
                content2 = content2.replace("</font>", "");
                content2 = content2.replace("<td colspan=3>", "");
                content2 = content2
                        .replace("<font class=\"pageText\">", "");
                content2 = content2.replace("<td colspan=3 align=center>", "");

                // Attribution line, then the cleaned text, then a trailing <p>.
                prayer = String
                        .format("<p/><p/><p/><hr/><p/><i><font size=-1>The following reflection is from <a href='http://www.presentationministries.com/series/obob'>One Bread, One Body</a> courtesy of <a href='http://www.presentationministries.com'>Presentation Ministries</a>  &copy; %d.</font></i><p/>%s <p/> %s",
                                date.get(Calendar.YEAR), content2, "<p>");
            }

        } catch (Exception e) {
            // do nothing.

            prayer = "";
        }

        // Commentaries are the first reflection followed by the second; either is empty when its
        // download failed.
        String commentaries = String.format("%s%s", reflection, prayer);

        String urlUniversalisToday = String.format(
                "http://www.universalis.com/%04d%02d%02d/today.htm",
                date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH));

        String dailyPrayer = "";

        try {
            if (bDownloadReadings)// download
            {
                // Keeps the table from the each-class opening tag up to Mid-morning reading,
                // without cleaning.
                dailyPrayer = downloadPage(urlUniversalisToday,
                        "<table class=\"each\" width=\"100%\">",
                        "Mid-morning reading", context, SignInMethod.none,
                        PrayerUtils.defaultText, false);
            }

        } catch (Exception ex) {
            dailyPrayer = "";
        }

        // A page showing the Check this page regularly notice is treated like no content.
        if (dailyPrayer.contains("Check this page regularly")
                || dailyPrayer.length() == 0)
            dailyPrayer = "";
        else {
            // Rewrites the table and header cells into plain tags and drops span closers and the
            // DK text.
            dailyPrayer = dailyPrayer.replace(
                    "<table class=\"each\" width=\"100%\">", "<table>");

            dailyPrayer = dailyPrayer.replace("</span>", "");
            dailyPrayer = dailyPrayer.replace("DK", "");
            dailyPrayer = dailyPrayer.replace("<th>", "<strong>");
            dailyPrayer = dailyPrayer.replace("</th>", "</strong>");

        }

        try {
            // Saints for the AM feed language; relative image paths become absolute, and style and
            // head blocks, body tags and left header cells are removed before the result is
            // appended after the daily prayer. Any failure keeps the daily prayer alone.
            String daintsInfo = fetchSaints(context, date, "AM",
                    PrayerUtils.charsetUtf8);// extract Evangelizo page contents
            daintsInfo = daintsInfo
                    .replace("src=\"/", "src=\"http://evangelizo.com/");

            daintsInfo = PrayerUtils.removeSpan("<style type=\"text/css\">",
                    "</style>",
                    daintsInfo);

            daintsInfo = PrayerUtils.removeSpan("<head>",
                    "</head>",
                    daintsInfo);

            String[] tr = {"<body>", "</body>", "<th align=\"left\">"};
            daintsInfo = PrayerUtils.removePatterns(tr, daintsInfo);

            // The table and <td pairs are handed to PrayerUtils.replaceEach together with xtable
            // and <xtd.
            String[] to = {"table", "<td"};
            String[] from = {"xtable", "<xtd"};

            daintsInfo = PrayerUtils.replaceEach(to, from, daintsInfo);

            dailyPrayer = String.format("%s </hr> %s", dailyPrayer, daintsInfo);
        } catch (Exception ex) {
            // do nothing
        }

        // fetchSeekFirstVerse returns an empty string on failure, so this line does not throw.
        activityTracker.bibleVerse = fetchSeekFirstVerse(date, context);

        try {
            // Saints page by unpadded day and full month name; the catholicSaintsOrgUrl slug, such
            // as 5-March, is reused to rebuild relative links.
            String catholicSaintsOrg = String.format(
                    "http://catholicsaints.mobi/calendar/%d-%s.htm",
                    date.get(Calendar.DAY_OF_MONTH), monthName);

            String catholicSaintsOrgUrl = String.format("%d-%s",
                    date.get(Calendar.DAY_OF_MONTH), monthName);

            String saintsDetails = "";

            // A reachable primary page is used whole unless it contains CONSTRUCTION; then, and
            // whenever the primary is unreachable, the alternative page is cut from <table
            // border="0"> to the noprint div.
            if (PrayerUtils.isUrlReachable(catholicSaintsOrg) == true) {
                saintsDetails = downloadPage(catholicSaintsOrg, "", "",
                        context, SignInMethod.none, PrayerUtils.defaultText, false);

                if (saintsDetails.contains("CONSTRUCTION")) {
                    catholicSaintsOrg = String.format(
                            "http://catholicsaints.info/%d-%s",
                            date.get(Calendar.DAY_OF_MONTH), monthName);

                    saintsDetails = downloadPage(catholicSaintsOrg,
                            "<table border=\"0\">", "<div class=\"noprint\">",
                            context, SignInMethod.none, PrayerUtils.defaultText, false);

                }
            } else {
                catholicSaintsOrg = String.format(
                        "http://catholicsaints.info/%d-%s",
                        date.get(Calendar.DAY_OF_MONTH), monthName);
                saintsDetails = downloadPage(catholicSaintsOrg,
                        "<table border=\"0\">", "<div class=\"noprint\">",
                        context, SignInMethod.none, PrayerUtils.defaultText, false);
            }

            // Pages reporting 404 Not Found are dropped and the daily prayer stays as it was.
            if (saintsDetails.contains("404 Not Found") == false) {

                // make relative links absolute
                Pattern pat = Pattern.compile("href=\"[^h]");
                // The regex finds href=" followed by any character but h, so links starting with h
                // count as absolute. Each match is replaced everywhere by the site prefix, the
                // date slug, a slash and that character, so href="img.htm" on 5-March gets
                // /5-March/img.htm after the prefix. The matcher keeps scanning the original text
                // while replacements go into the new string.
                Matcher m = pat.matcher(saintsDetails);
                while (m.find() == true) {
                    String last = m.group().substring(m.group().length() - 1);

                    saintsDetails = saintsDetails
                            .replace(
                                    m.group(),
                                    String.format(
                                            "href=\"http://catholicsaints.info/%s/%s",
                                            catholicSaintsOrgUrl, last));
                }

                // Navigation labels and bullets are removed and image paths made absolute; the
                // saints details then go before the daily prayer with separator tags between.
                saintsDetails = saintsDetails.replace(">yesterday<", "");
                saintsDetails = saintsDetails.replace(">tomorrow<", "");
                saintsDetails = saintsDetails.replace(">prayers<", "");
                saintsDetails = saintsDetails.replace("src=\"images",
                        "src=\"http://catholicsaints.mobi/calendar/images");
                saintsDetails = saintsDetails.replace("&bull;&nbsp;", "");

                dailyPrayer = String.format(
                        "%s </p></p></hr></hr></hr></p></p> %s",
                        saintsDetails, dailyPrayer);

            }
        } catch (Exception e) {
            // do nothing.

        }

        // Video file name joins the year minus 2000, the two-digit month and the unpadded day.
        String bibleReflection = String
                .format("http://ccc.usccb.org/video/reflections/dr_%02d%02d%d.flv",
                        date.get(Calendar.YEAR) - 2000,
                        date.get(Calendar.MONTH) + 1, date
                                .get(Calendar.DAY_OF_MONTH));

        // The combined saints and prayer HTML becomes the saints field with target="_blank"
        // attributes removed.
        activityTracker.saints = dailyPrayer.replace("target=\"_blank\"", "");

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The en_readings preference picks which URL becomes the readings field: evan and univ
        // select the alternative sites, and any other value, default usccb, selects the readings
        // page. In a call made with url, urlReadings is that url.
        String readingsSource = prefs.getString("en_readings", "usccb");

        if (readingsSource.equals("evan")) {
            activityTracker.readings = urlEvangelizo;

        } else if (readingsSource.equals("univ")) {
            activityTracker.readings = urlUniversalis;
        } else {
            activityTracker.readings = urlReadings;
        }

        String strDate = date.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.ENGLISH);

        // Podcast path uses the English full month name and the unpadded day and year, giving
        // March-5-2024 for that day.
        activityTracker.podcast = String.format(
                "https://bible.usccb.org/podcasts/audio/daily-mass-reading-podcast-%s-%d-%d", strDate, date
                        .get(Calendar.DAY_OF_MONTH), date.get(Calendar.YEAR));

        activityTracker.videoReflectionUrl = bibleReflection;
        activityTracker.reflection = commentaries;
        // Title is taken from the first text block of the readings page; text longer than 300
        // characters or containing list items falls back to Daily Mass Readings. The day
        // description assigned below replaces it.
        String result = extractBetween("<div class=\"CS_Textblock_Text\">",
                "</div>", usccbPage);
        if (result.length() > 300 || result.contains("<li>"))
            result = "Daily Mass Readings";

        activityTracker.title = String.format("%s", result);

        PrayerStore prayerStore = new PrayerStore(context);
        prayerStore.open();
        // PrayerStore key is yyyy-MM-dd with padded month and day. The description becomes the
        // title, and the multiple-readings branch below tests that value.
        String dayDescription = prayerStore.getDayDescription(String.format(
                "%d-%02d-%02d",
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)));
        prayerStore.close();

        activityTracker.title = dayDescription;

        // The clone keeps date unchanged; on a Saturday the copy moves to Sunday for the prayer
        // player and for the year of the daily-bread URL.
        Calendar mCalendar = (Calendar) date.clone();
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            mCalendar.add(Calendar.DATE, 1);

        String urlPPG = String.format("%s%d-%02d-%02d", "https://pray-as-you-go.org/player/",
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH) + 1,
                mCalendar.get(Calendar.DAY_OF_MONTH));
        activityTracker.prayAsYouGo = "";
        try {
            // fetchUrl checks the network and rethrows failures unchecked; this catch swallows
            // them and prayAsYouGo stays empty. The regex takes the first numbered o.mp3 link on
            // the player page.
            String fetchedData2 = fetchUrl(urlPPG, "", "", SignInMethod.none, context,
                    false);
            Pattern pa = Pattern
                    .compile("https:\\/\\/rezando.es\\/public\\/prayasyougo\\/oraciones\\/\\d+\\/o.mp3");
            Matcher ma = pa.matcher(fetchedData2);

            boolean isStarted = ma.find();
            if (isStarted == true)
                activityTracker.prayAsYouGo = ma.group();
        } catch (Exception e) {
        }// don't complain if ppg player isn't working

        // Media file named by two-digit month and day, such as 03_05.mp3.
        activityTracker.benedictus = String.format(
                "http://www.stlukeproductions.com/benedictus-media/mp3/%02d_%02d.mp3",
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));


        // The lower-case month name in the default locale plus unpadded day and year form the
        // slug, such as march-5-2024, searched for in the feed item links; a non-English default
        // locale gives a month name in that language.
        String daily1 = date.getDisplayName(Calendar.MONTH, Calendar.LONG,
                Locale.getDefault());

        String month2 = daily1.toLowerCase();

        String day2 = String.format("%d", date.get(Calendar.DAY_OF_MONTH));
        String year = String.format("%d", date.get(Calendar.YEAR));

        String getUrl = String.format("%s-%s-%s", month2, day2, year);

        String monthStringAbbr = String.format("%s-%02d", daily1.substring(0, 3), date.get(Calendar.DAY_OF_MONTH));
        String RCReflectionHeader = "<i><font size=-1>The following reflection is courtesy of Regnum Christi &copy; "
                + date.get(Calendar.YEAR)
                + ". Regnum Christi website is located at <a href='http://www.regnumchristi.com'>RegnumChristi.com</a></font></i></br>";
        try {
            String fetchedData = fetchUrl("https://www.regnumchristi.com/en/category/daily-meditations/feed", "", "",
                    SignInMethod.none, context,
                    false);
            // PrayerUtils.parseFeed returns the items, each split below at the first | into a link
            // and a description; an empty list throws zh6r.
            ArrayList regnumDocs = PrayerUtils.parseFeed(fetchedData, "atRegnumChristi");

            if (regnumDocs.size() <= 0)
                throw (new Exception("error zh6r. Failed to extract data from Regnum Christi rss feed. Please notify Laudate support."));

            boolean rcfound = false;
            String rcDescription = "", rcLink = "", rcTitle = "";
            // Stops at the first item whose link contains the slug; an item without | throws m8gx
            // and no match throws h4ge, both reaching the catch below.
            for (Object regnumDocResult : regnumDocs) {
                String s = (String) regnumDocResult;
                String[] tokens = s.split("\\|", 2);
                if (tokens.length < 2)
                    throw (new Exception("error m8gx. Failed to extract data from Regnum Christi rss feed. Please notify Laudate support."));

                rcLink = tokens[0];
                rcDescription = tokens[1];

                rcfound = rcLink.contains(getUrl);

                if (rcfound)
                    break;
            }

            if (!rcfound)
                throw (new Exception("error h4ge. Failed to extract data from Regnum Christi rss feed. Please notify Laudate support."));

            // A found meditation goes in front of the commentaries: header, the empty rcTitle, the
            // description with its fixed 900 by 600 size attributes removed, then a rule.
            activityTracker.reflection = RCReflectionHeader + "</p>" + (rcTitle + "</p>" + rcDescription).replace("width=\"900\" height=\"600\"", "") + "</strong></p>" + "<hr>" + activityTracker.reflection;
        } catch (Exception e) {
            // On any feed failure the header and a fallback message go in front of the
            // commentaries and regnum is cleared.
            activityTracker.reflection = RCReflectionHeader + "</br>Please copy this URL and open  with your device browser:</p> https://www.regnumchristi.com/en/rc-daily-meditations/</p>" + " </p>" + "<hr>" + activityTracker.reflection;
            activityTracker.regnum = "";
        }

        // File name is DailyBread plus yyyyMMdd, with the year from the possibly shifted copy and
        // month and day from date.
        activityTracker.dailyBreadUrl = String.format(
                "http://traffic.libsyn.com/dailybread/DailyBread%d%02d%02d.mp3",
                mCalendar.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));

        // Saturday and Sunday clear the URL; on weekdays it is kept only if
        // PrayerUtils.isUrlReachable reports it reachable.
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            activityTracker.dailyBreadUrl = "";
        else if (PrayerUtils.isUrlReachable(activityTracker.dailyBreadUrl) == false)
            activityTracker.dailyBreadUrl = "";

        /*
         * Retrieve multiple readings for the day.
         */
        if (activityTracker.title.equals("Daily Mass Readings")) {
            // Matches links on the readings page to the same MMddyy page with one or more -suffix
            // parts, such as /bible/readings/030524-vigil.cfm.
            Pattern pa = Pattern.compile(String.format("href=\"/bible/readings/%02d%02d%02d(-[a-zA-Z0-9]+)+\\.cfm",
                    date.get(Calendar.MONTH) + 1,
                    date.get(Calendar.DAY_OF_MONTH),
                    date.get(Calendar.YEAR) - 2000));

            // split returns a single piece when nothing matches, so n <= 1 means no such link and
            // 4h3dx is thrown out of the method.
            int n = pa.split(usccbPage).length;
            if (n <= 1) {
                throw new Exception("4h3dx - Failed to retrieve possible multi day readings.");
            } else {
                Matcher ma = pa.matcher(usccbPage);

                boolean isStarted = ma.find();
                while (isStarted == true) {
                    String t = ma.group();

                    // Each link is read by a nested call with its full URL, which parses that page
                    // in place of the dated one.
                    String readings = "https://www.usccb.org/" + t.replace("href=\"", "");
                    ActivityTracker multiReadings = buildUsccbReadings(context, date,
                            readings);

                    // While readings still holds a readings-page URL it is replaced by a heading;
                    // each link then appends its title and four parts after it.
                    if (activityTracker.readings.contains("/bible/readings/")) {
                        activityTracker.readings = "<h3>Multiple Readings for Today</h3>";
                    }

                    activityTracker.readings += multiReadings.title + "</p></p>" +
                            multiReadings.firstReading + "</p>" + multiReadings.psalm + "</p>" + multiReadings.secondReading + "</p>" + multiReadings.gospel + "</p>";

                    isStarted = ma.find();
                }

            }

        } else {
            // Single-page case: each part runs from its heading to the next heading, and the
            // replace closes the h4 and adds a break right after the heading word.
            activityTracker.firstReading = extractBetween("<h4>Reading 1",
                    "<h4>Responsorial Psalm", usccbPage);
            activityTracker.firstReading = activityTracker.firstReading.replace("<h4>Reading 1",
                    "<h4>Reading 1</h4></br>");

            // Pages differ in the case of the second-reading heading; the psalm ends before
            // Reading 2 or reading 2 when one exists, otherwise before the gospel heading.
            if (indexOfPattern("<h4>Reading 2", usccbPage) != -1) {
                activityTracker.psalm = extractBetween(
                        "<h4>Responsorial Psalm", "Reading 2", usccbPage);
                activityTracker.psalm = activityTracker.psalm.replace(
                        "<h4>Responsorial Psalm",
                        "<h4>Responsorial Psalm</h4></br>");

                activityTracker.secondReading = extractBetween("<h4>Reading 2",
                        "<h4>Gospel", usccbPage);

                activityTracker.secondReading = activityTracker.secondReading
                        .replace("<h4>Reading 2",
                                "<h4>Reading 2</h4></br>");
            } else if (indexOfPattern("<h4>reading 2", usccbPage) != -1) {
                activityTracker.psalm = extractBetween(
                        "<h4>Responsorial Psalm", "reading 2", usccbPage);
                activityTracker.psalm = activityTracker.psalm.replace(
                        "<h4>Responsorial Psalm",
                        "<h4>Responsorial Psalm</h4></br>");

                activityTracker.secondReading = extractBetween("<h4>reading 2",
                        "<h4>Gospel", usccbPage);

                activityTracker.secondReading = activityTracker.secondReading
                        .replace("<h4>reading 2",
                                "<h4>reading 2</h4></br>");
            } else {
                activityTracker.psalm = extractBetween(
                        "<h4>Responsorial Psalm", "<h4>Gospel", usccbPage);
                activityTracker.psalm = activityTracker.psalm.replace(
                        "<h4>Responsorial Psalm",
                        "<h4>Responsorial Psalm</h4></br>");
            }

            // Unless xyz occurs after the gospel heading, extractBetween finds no end and the
            // gospel runs to the end of the page.
            activityTracker.gospel = extractBetween("<h4>Gospel", "xyz", usccbPage);
            activityTracker.gospel = activityTracker.gospel.replace("<h4>Gospel",
                    "<h4>Gospel</h4></br>");
        }

        // A non-empty title is prefixed with the short date in the default locale, such as Tue,
        // Mar 5 in an English locale, and a dash.
        if (activityTracker.title.length() > 0) {

            activityTracker.title = String.format("%s - %s", (new SimpleDateFormat(
                    "EEE, MMM d")).format(date.getTime()), activityTracker.title);

        }

        return activityTracker;
    }

    /**
     * Starts from the Evangelizo readings for SP and adds a second Spanish reflection, then lets
     * the es_readings preference, default evan, keep that content or swap in one of two other
     * sites' readings URLs.
     */
    private ActivityTracker buildSpanishReadings(Context context, Calendar date) throws Exception {

        ActivityTracker activityTracker = buildEvangelizoReadings(date, context,
                "SP");

        String dailyPrayer = "";

        try {

            String max = String.format(
                    "%s-%d-%d-%d-es",
                    "https://www.presentationministries.com/series/obob/obob",
                    date.get(Calendar.YEAR),
                    date.get(Calendar.MONTH) + 1,
                    date.get(Calendar.DAY_OF_MONTH));

            // Spanish page variant with the -es suffix; the span runs from Reflexiones
            // Similares</a> to before <h4>Volume, and a failure leaves it empty.
            dailyPrayer = fetchPage(
                    max,
                    "Reflexiones Similares</a>",
                    "<h4>Volume",
                    context, SignInMethod.none, PrayerUtils.charsetUtf8);

        } catch (Exception e) {
            dailyPrayer = "";
        }

        if (dailyPrayer.length() > 0) {

            String results = dailyPrayer;
            String start = "Reflexiones Similares</a>";

            // Same cleanup as the English reflection in buildUsccbReadings.
            results = results.replace(start, "");
            results = results.replace("font-size: 60%", "");
            results = results.replace("</td>", "");
            results = results.replace("</tr>", "");
            results = results.replace("</font>", "");
            results = results.replace("<td>", "");
            results = results.replace("<tr>", "");
            results = results.replace("</font>", "");
            results = results.replace("<td colspan=3>", "");
            results = results.replace("<font class=\"pageText\">", "");
            results = results.replace("<td colspan=3 align=center>", "");

            dailyPrayer = String
                    .format("<p/><p/><p/><hr/><p/><i><font size=-1>Esta reflexi&oacute;n es cortes&iacute;a de Presentation Ministries &copy; %d. Su p&aacute;gina web se encuentra en <a href='http://www.presentationministries.com'>presentationministries.com</a></font></i><p/>%s <p/> %s",
                            date.get(Calendar.YEAR), results, "<p>");
        }

        // Appended after any existing reflection with a rule between them, or used alone when
        // there is none.
        if (dailyPrayer.length() > 0) {
            if (activityTracker.reflection.length() > 0)
                activityTracker.reflection += "</br><hr></br>" + dailyPrayer;
            else
                activityTracker.reflection = dailyPrayer;
        }

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        String readingsSource = prefs.getString("es_readings", "evan");

        // Spanish readings page named MMdd plus the year minus 2000.
        String urlUsccb = String.format(
                "https://www.usccb.org/bible/lecturas/%02d%02d%d.cfm",
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.YEAR) - 2000);

        // Calendar page addressed by unpadded day, month and full year query values.
        String urlAci = String
                .format("https://www.aciprensa.com/calendario/calendario.php?dia=%d&mes=%d&ano=%d",
                        date.get(Calendar.DAY_OF_MONTH), date
                                .get(Calendar.MONTH) + 1, date
                                .get(Calendar.YEAR));

        if (readingsSource.equals("usccb")) {
            activityTracker.readings = urlUsccb;
        } else if (readingsSource.equals("acip")) {
            activityTracker.readings = urlAci;
        } else {
            return activityTracker;// default is to use evangelizo
        }

        // only reached for the USCCB or Aci Prensa url

        activityTracker.firstReading = "";
        // The four parts are emptied and readings holds the chosen site's URL; title, reflection
        // and saints keep the feed content.
        activityTracker.psalm = "";
        activityTracker.secondReading = "";
        activityTracker.gospel = "";

        return activityTracker;
    }

    /**
     * Delegates to the feed builder with the upper-case code buildByLanguage passes, PT or NL.
     */
    private ActivityTracker buildReadingsForLang(Context context, Calendar date, String lang) throws Exception {

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        return buildEvangelizoReadings(date, context, lang);

    }

    /**
     * Returns HTML for the day's saints: fetches the saint list from the feed, follows every http
     * link in it and cuts each linked page from the img marker to </body>. On any failure it
     * returns the text built so far, which is empty when the first fetch fails.
     */
    private String fetchSaints(Context context, Calendar date, String lang,
                               String charset) {
        String saints = "";

        // Start marker each linked page is cut from; DE pages use the more.gif image tag instead.
        // extractBetween keeps the marker in the text, so it is removed after the loop.
        String img = "sz=full\" target=\"_blank\" border=\"0\">";

        if (lang.equals("DE"))
            img = "<img src=\"/img/more.gif\" border=\"0\" align=\"absmiddle\" width=\"11\" height=\"11\" border=\"0\" alt=\"image\">";

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String url = String.format(
                "http://feed.evangelizo.org/v2/reader.php?date=%d%02d%02d&lang=%s",
                year, month, day, lang);

        try {

            String urlSaints = fetchPage(String.format("%s&type=%s", url,
                    "saint"), "", "", context, SignInMethod.none, charset);

            if (urlSaints.contains("Error") == false) {
                if (urlSaints.length() != 0) {

                    String DELIMIERS2 = "http://.*?>";

                    Pattern pa = Pattern.compile(DELIMIERS2);
                    String[] splitStr2 = pa.split(urlSaints);

                    // split gives more than one piece only when at least one link matched.
                    if (splitStr2.length > 1) {
                        Matcher ma = pa.matcher(urlSaints);

                        saints = "";
                        boolean isStarted = ma.find();

                        while (isStarted == true) {
                            String t = ma.group();

                            t = t.replace("'", "");
                            t = t.replace("\">", "");

                            String mystate = downloadPage(t,
                                    img,
                                    "</body>",
                                    context, SignInMethod.none, charset, true);

                            // Each page goes in front of the earlier ones, so the last link
                            // appears first.
                            saints = mystate + "</p></br></br>" + saints;

                            isStarted = ma.find();
                        }

                        saints = saints.replace(img, "");
                        saints = saints.replace("src=\"/",
                                "src=\"http://evangelizo.com/");

                        // Style blocks, body tags and left header cells are removed, and table and
                        // <td are handed to PrayerUtils.replaceEach with xtable and <xtd, as for
                        // the English saints.
                        saints = PrayerUtils.removeSpan("<style type=\"text/css\">",
                                "</style>",
                                saints);

                        String[] tr = {"<body>", "</body>", "<th align=\"left\">"};
                        saints = PrayerUtils.removePatterns(tr, saints);

                        String[] to = {"table", "<td"};
                        String[] from = {"xtable", "<xtd"};

                        saints = PrayerUtils.replaceEach(to, from, saints);

                        // Drops the German more-saints link text left over from DE pages.
                        saints = saints
                                .replace("Weitere Heilige des Tages...</a>", "");
                    }
                }
            }

        } catch (Exception e2) {
            // do
            // nothing.

        }

        return saints;

    }

    private ActivityTracker buildFrenchReadings(Context context, Calendar date) throws Exception {
        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String lang = "FR";

        return buildEvangelizoReadings(date, context, lang);

    }

    /**
     * Returns links only, without downloads: readings point to the site home page, and the title
     * and archive URL are built as in buildZhReadings.
     */
    private ActivityTracker buildFilipinoReadings(Context context, Calendar date) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        final ActivityTracker activityTracker = new ActivityTracker();

        DateFormat df = new SimpleDateFormat("EEE, MMM d");

        String pageUrl = String.format(
                "http://www.awitatpapuri.com/2016/10/08/mga-pagbasa-sabado-oktubre-%02d-%d/", year, month,
                day);

        activityTracker.readings = "http://www.awitatpapuri.com";

        activityTracker.title = df.format(date.getTime())
                + context.getResources().getString(R.string.a_readings);

        activityTracker.latinMassUrl = buildArchiveUrl(date, context);
        return activityTracker;
    }

    /**
     * Downloads only the saints page, by two-digit month and day in Latin-2, and puts the archive
     * index link in front; a failure leaves saints unset. Readings point to the site home page and
     * the title carries the long Hungarian date.
     */
    private ActivityTracker buildHungarianReadings(Context context, Calendar date) {

        final ActivityTracker activityTracker = new ActivityTracker();

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String charset = PrayerUtils.charsetUtf8;

        String urlReadings = String.format(
                "https://www.evangelium365.hu/evangelium/%d-%02d-%02d", year, month,
                day);

        Locale locale = new Locale("hu");

        Date currentTime = date.getTime();

        String date2 = DateFormat
                .getDateInstance(DateFormat.LONG, locale)
                .format(currentTime);

        try {
            activityTracker.saints = fetchPage(
                    String.format(
                            "https://archiv.katolikus.hu/szentek/%02d%02d.html",
                            month, day), "", "", context, SignInMethod.none,
                    PrayerUtils.charsetLatin2);

            activityTracker.saints = "<a href='https://archiv.katolikus.hu/szentek'>https://archiv.katolikus.hu/szentek</a></br></br>"
                    + activityTracker.saints;

        } catch (Exception e) {
        }

        activityTracker.title = "Udvariass&aacute;g www.evangelium365.hu - " + date2;
        // The second assignment wins: the same credit text, written with a Unicode escape instead
        // of an HTML entity.
        activityTracker.title = "Udvariass\u00e1g www.evangelium365.hu - " + date2;

        activityTracker.readings = "https://www.evangelium365.hu";

        activityTracker.latinMassUrl = buildArchiveUrl(date, context);
        return activityTracker;
    }

    /**
     * Wraps downloadPage, turning cleanup off for any URL containing usccb.org, so its anchors and
     * spans are kept, and on for every other URL.
     */
    private String fetchPage(String urlReadings, String start, String end,
                             Context myContext, SignInMethod method, String charset) throws Exception {
        boolean cleanData = true;
        if (urlReadings.contains("usccb.org") == true)
            cleanData = false;

        return downloadPage(urlReadings, start, end, myContext, method, charset,
                cleanData);
    }

    /**
     * Downloads a page over HTTP GET, optionally through a proxy chosen by method, decodes it with
     * charset, and returns either the whole page or the span between the start and end regexes,
     * optionally cleaned. Failures during the request are rethrown as ght8p carrying the message
     * or the URL.
     */
    private String downloadPage(final String urlReadings, final String start,
                                final String end, Context myContext, SignInMethod method,
                                String charset, boolean cleanData) throws Exception {

        InputStream is = null;
        BufferedInputStream bis = null;
        HttpURLConnection conn = null;

        String result = "";
        String originalUrl = urlReadings;
        String urlLink = urlReadings;

        String u1 = "", u2 = "";

        // Proxy methods wrap the original URL, encoded by URLEncoder.encode in the platform
        // default charset, into the proxy's query; SignInMethod.none keeps the URL unchanged.
        if (method.equals(SignInMethod.google)) {
            u1 = "http://www.google.com/gwt/x?u=";
            u2 = urlReadings;

            u2 = URLEncoder.encode(urlReadings);
            urlLink = String.format("%s%s%s", u1, u2, "&ct=pg1&noimg=1");
        } else if (method.equals(SignInMethod.ip)) {
            u1 = "http://mobilizer.instapaper.com/m?u=";
            u2 = urlReadings;
            u2 = URLEncoder.encode(urlReadings);
            urlLink = String.format("%s%s", u1, u2);
        }

        // Downloads run only when the SDK level parsed from Build.VERSION.SDK is 8 or more; below
        // that the result stays empty and only the extraction step runs.
        if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
            // These system properties affect every HttpURLConnection in the process, turning off
            // persistent connections and capping connections at one.
            System.setProperty("http.keepAlive", "false");
            System.setProperty("http.maxConnections", "1");

            URL url = new URL(urlLink);
            conn = (HttpURLConnection) url.openConnection();
            // The 15 s read and 45 s connect limits stay only when urlLink contains usccb.org;
            // proxied links are tested too, and URL encoding leaves usccb.org intact because
            // letters and dots are not escaped. All other links get 5 s for both.
            conn.setReadTimeout(15000 /* milliseconds */);
            conn.setConnectTimeout(45000 /* milliseconds */);

            // shorter time outs for sites other than usccb.org
            if (urlLink.contains("usccb.org") == false) {
                conn.setReadTimeout(5000 /* milliseconds */);
                conn.setConnectTimeout(5000 /* milliseconds */);
            }

            conn.setRequestMethod("GET");

            conn.setRequestProperty("User-Agent",
                    PrayerUtils.randomUserAgent());

            try {

                // getContentEncoding opens the connection; gzip or zip responses are read through
                // GZIPInputStream, others through a buffered stream.
                String contentEncoding = conn.getContentEncoding() == null ? ""
                        : conn.getContentEncoding();

                int response = conn.getResponseCode();

                if (contentEncoding.equalsIgnoreCase("gzip")
                        || contentEncoding.equalsIgnoreCase("zip")) {
                    is = new GZIPInputStream(conn.getInputStream());
                } else {
                    bis = new BufferedInputStream(conn.getInputStream());
                    is = bis;
                }

                String language = PrayerUtils.getLanguage2(myContext);

                // StreamUtils.readStream turns the stream into text using the app language and
                // charset.
                result = StreamUtils.readStream(is, language, charset);

                // if the google proxy fails, try again through instapaper
                if (method.equals(SignInMethod.google)
                        && result.contains("Oops")) {
                    // When the SignInMethod.google proxy returns a page containing Oops, the
                    // request is repeated through the second proxy with Accept-Encoding identity,
                    // so the plain buffered stream reads it without gzip handling.
                    urlLink = String
                            .format("%s%s", "http://mobilizer.instapaper.com/m?u=",
                                    URLEncoder.encode(originalUrl));
                    conn.disconnect();
                    url = new URL(urlLink);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(15000 /* milliseconds */);
                    conn.setConnectTimeout(45000 /* milliseconds */);
                    conn.setRequestMethod("GET");

                    conn.setRequestProperty("User-Agent",
                            PrayerUtils.randomUserAgent());
                    conn.setRequestProperty("Accept-Encoding", "identity");

                    response = conn.getResponseCode();
                    bis = new BufferedInputStream(conn.getInputStream());
                    is = bis;

                    result = StreamUtils.readStream(is, language, charset);
                }

            } catch (Exception ex) {
                // Every failure inside the request, including HTTP error statuses for which
                // getInputStream throws, becomes ght8p with the cause message, or with the URL
                // when the exception has none.
                throw new Exception(
                        "ght8p - Server not responding."
                                + (ex.getMessage() == null ? (" Data server is unreachable or refused request for url:" + urlLink)
                                : ((ex.getMessage() + "," + ex.getCause()))));

            } finally {
                // Close and disconnect errors are swallowed so they do not replace the result or
                // the ght8p exception.
                try {
                    is.close();
                    conn.disconnect();
                } catch (Exception ex2) {
                    // ignore these exceptions
                }
            }
        }

        // Both markers empty returns the whole page; otherwise extractBetween applies, so a
        // missing start marker gives an empty string.
        if (start.equals("") && end.equals(""))
            ; // just return webpage
        else {

            result = extractBetween(start, end, result);

            if (cleanData) {
                result = result.replace("</span>", "");

                // Cleaning removes </span> and, by the lazy regex, each stretch from <a h to the
                // next </a>, so x<a href="y">z</a>w becomes xw.
                result = result.replaceAll("\\<a h.*?>*?</a>", "");
            }
        }

        return result;
    }

    private ActivityTracker buildDefaultReadings(Context context, Calendar date) throws Exception {
        return buildUsccbReadings(context, date, "");
    }

    private ActivityTracker buildItalianReadings(Context context, Calendar date) throws Exception {
        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String lang = "IT";

        return buildEvangelizoReadings(date, context, lang);
    }

    private String buildArchiveUrl(Calendar date, Context context) {
        String urlReadings = "";

        try {

            urlReadings = String.format(
                    "http://divinumofficium.com/cgi-bin/missa/missa.pl?date=%d-%d-%d",
                    date.get(Calendar.MONTH) + 1, date
                            .get(Calendar.DAY_OF_MONTH), date.get(Calendar.YEAR));

            // This is the value returned: the archive page named yyyy-MM-dd.html with padded month
            // and day, replacing the first assignment.
            urlReadings = String.format("https://archive.org/download/latinmass2/%d-%02d-%02d.html",
                    date.get(Calendar.YEAR), date
                            .get(Calendar.MONTH) + 1, date
                            .get(Calendar.DAY_OF_MONTH));

        } catch (Exception ex) {
        }

        return urlReadings;
    }

    /*
     * Loads a cached object from internal storage and removes cache files that
     * are no longer wanted.
     */
    private Object loadFromCache(Calendar calendar, Context context,
                                 Object obj, String type) throws Exception {

        // Returns the deserialized object for the date and type, or null when no such file exists;
        // pruning of other files happens only after the requested file has opened.
        Object cachedObject = null;

        // CachedDays is a numeric string resource; a non-numeric value makes parseInt throw out of
        // this method.
        int cachedDays = Integer.parseInt(context.getResources().getString(
                R.string.CachedDays));

        String prefix = "";

        if (obj instanceof ActivityTracker)
            prefix = "r";
        else if (obj instanceof DayReadings)
            prefix = "v";
        else if (obj instanceof ArrayList)
            prefix = "b";// beads

        // Same naming as saveToCache: the type letter plus yyyyMMdd, or a fixed bead name.
        String fname = String.format("%s%04d%02d%02d", prefix,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));

        if (prefix.equals("b")) {
            if (type.equals("r"))
                fname = "rosary";
            else if (type.equals("c"))
                fname = "chaplet";
            else if (type.equals("l"))
                fname = "rosaryl";
            else
                throw new Exception(
                        "u4i22x - internal error. Invalid beads");
        } else if (prefix.equals("e"))
            fname = "version";

        FileInputStream fis;

        try {
            String[] files = context.fileList();
            // Opening first means a missing file returns null before any pruning. The pruning
            // passes this calendar as latestDate, so the just-opened file, whose name carries that
            // date, is kept, and bead files are kept through their fixed names.
            fis = context.openFileInput(fname);
            for (String file : files) {
                String fname2 = file;
                if (isCacheFileWanted(fname2, calendar, cachedDays) == false) { // mark
                    // for
                    // deletion
                    context.deleteFile(fname2);
                }
            }

        } catch (FileNotFoundException f) {
            return null;
        }

        // Reads back by prefix; a file holding another type throws ClassCastException and a
        // corrupt file throws from readObject, both out of this method.
        ObjectInputStream ois = new ObjectInputStream(fis);

        if (prefix.equals("r"))
            cachedObject = (ActivityTracker) ois.readObject();
        else if (prefix.equals("v"))
            cachedObject = (DayReadings) ois.readObject();
        else if (prefix.equals("b"))
            cachedObject = (ArrayList) ois.readObject();
        else
            return null;

        ois.close();

        return cachedObject;
    }

    private ActivityTracker buildPolishReadings(final Context context, final Calendar date) throws Exception {

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String lang = "PL";

        return buildEvangelizoReadings(date, context, lang);
    }

    /**
     * Fetches one page per year, named by the full year, and keeps the span from </form> to before
     * diferite pentru dreapta, decoded as Latin-2; a failed download propagates. The title carries
     * the long Romanian date.
     */
    private ActivityTracker buildRomanianReadings(Context context, Calendar date) throws Exception {

        final ActivityTracker activityTracker = new ActivityTracker();

        int day = date.get(Calendar.DAY_OF_MONTH);
        int month = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);

        String charset = PrayerUtils.charsetLatin2;

        String urlReadings = String
                .format("http://www.ercis.ro/liturgie/lecturi%d.asp", year);

        Locale locale = new Locale("ro");

        Date currentTime = date.getTime();

        String date2 = DateFormat
                .getDateInstance(DateFormat.LONG, locale)
                .format(currentTime);

        activityTracker.title = "Curtoazie www.ercis.ro" + " - " + date2;

        activityTracker.readings = fetchPage(String.format("%s", urlReadings),
                "</form>", "diferite pentru dreapta", context,
                SignInMethod.none, charset);

        activityTracker.latinMassUrl = buildArchiveUrl(date, context);
        return activityTracker;
    }

    /**
     * Checks the network first, so a missing connection throws before any builder runs, then
     * dispatches on the app language: listed codes go to their builders, zh- variants to
     * buildZhReadings, and in and every unlisted code to the English builder.
     */
    private ActivityTracker buildByLanguage(Context context, Calendar date) throws Exception {
        ActivityTracker activityTracker = null;
        checkNetwork(context);

        String lang = PrayerUtils.getLanguage2(context);

        if (lang.equals("en")) {
            activityTracker = buildUsccbReadings(context, date, "");
        } else if (lang.equals("es")) {
            activityTracker = buildSpanishReadings(context, date);
        } else if (lang.equals("pt")) {
            lang = "PT";
            activityTracker = buildReadingsForLang(context, date, lang);
        } else if (lang.equals("nl")) {
            lang = "NL";
            activityTracker = buildReadingsForLang(context, date, lang);
        } else if (lang.equals("it")) {
            activityTracker = buildItalianReadings(context, date);
        } else if (lang.equals("pl")) {
            activityTracker = buildPolishReadings(context, date);
        } else if (lang.equals("in"))
            activityTracker = buildDefaultReadings(context, date);
        else if (lang.equals("de")) {
            activityTracker = buildGermanReadings(context, date);
        } else if (lang.equals("fr")) {
            activityTracker = buildFrenchReadings(context, date);
        } else if (lang.equals("hu")) {
            activityTracker = buildHungarianReadings(context, date);
        } else if (lang.equals("ro")) {
            activityTracker = buildRomanianReadings(context, date);
        } else if (lang.contains("zh-")) {
            activityTracker = buildZhReadings(context, date);
        } else if (lang.equals("fil")) {
            activityTracker = buildFilipinoReadings(context, date);
        } else {// for unsupported languages use usccb by default
            activityTracker = buildUsccbReadings(context, date, "");
        }

        return activityTracker;
    }

    /**
     * Prepares the rosary beads and saves them to an ArrayList. Each bead has
     * a title and the file name to be opened when the title is clicked.
     *
     * @param activity    current activity
     * @param mysteryName name of the mysteries, or empty for the mysteries of
     *                    the day
     * @param longFormat  whether the long versions of the prayers are used
     * @return ArrayList of RosaryBead records
     */
    public ArrayList buildRosaryBeads(Activity activity, String mysteryName, Boolean longFormat) {
        Context context = activity.getBaseContext();

        // Long-format beads use file names with _l, such as hailmary_l.html, and the _l label
        // strings.
        String l = "";
        if (longFormat)
            l = "_l";

        String[] decadeTitles = new String[5];// titles of the 5 decades

        String url_name = "";

        // Mysteries of the day follow the current weekday: Sunday and Wednesday glorious, Tuesday
        // and Friday sorrowful, Thursday luminous, Monday and Saturday joyful, the same table
        // getMysteryName uses.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        Resources rs = context.getResources();

        if (mysteryName.length() == 0) { // default given date

            if (weekDay == Calendar.SUNDAY || weekDay == Calendar.WEDNESDAY) {
                url_name = PrayerUtils
                        .passThrough("gl", activity);
                decadeTitles = rs.getStringArray(R.array.glorious_titles);
            } else if (weekDay == Calendar.TUESDAY
                    || weekDay == Calendar.FRIDAY) {
                url_name = PrayerUtils
                        .passThrough("so", activity);
                decadeTitles = rs.getStringArray(R.array.sorowfull_titles);
            } else if (weekDay == Calendar.THURSDAY) {
                url_name = PrayerUtils.passThrough("lu",
                        activity);
                decadeTitles = rs.getStringArray(R.array.luminous_titles);
            } else if (weekDay == Calendar.MONDAY || weekDay == Calendar.SATURDAY) {
                url_name = PrayerUtils.passThrough("jo",
                        activity);
                decadeTitles = rs.getStringArray(R.array.joyfull_titles);
            }
        } else { // mystery name passed
            // A given name is matched by its first letter g, j, l or s; any other letter leaves
            // decadeTitles as five nulls, so the decade labels are null.
            url_name = PrayerUtils.passThrough(mysteryName, activity);
            if (mysteryName.charAt(0) == 'g') {
                decadeTitles = rs.getStringArray(R.array.glorious_titles);
            } else if (mysteryName.charAt(0) == 'j') {
                decadeTitles = rs.getStringArray(R.array.joyfull_titles);
            } else if (mysteryName.charAt(0) == 'l') {
                decadeTitles = rs.getStringArray(R.array.luminous_titles);
            } else if (mysteryName.charAt(0) == 's') {
                decadeTitles = rs.getStringArray(R.array.sorowfull_titles);
            }

        }

        // Beads get consecutive positions: 0 cross, 1 creed, 2 Our Father, 3 to 5 Hail Marys, 6
        // Glory, then five decades of 13 beads at 7 to 71, and Hail Holy Queen at 72, 73 beads in
        // all.
        ArrayList rosaryBeads = new ArrayList();
        RosaryBead signOfCross = new RosaryBead();
        RosaryBead gloryOpenPr = new RosaryBead();
        RosaryBead hailPr = new RosaryBead();
        RosaryBead aceOfProsPr = new RosaryBead();
        RosaryBead holyQueenPr = new RosaryBead();
        RosaryBead mysteryPr = new RosaryBead();
        RosaryBead creedPr = new RosaryBead();
        RosaryBead myJesus1 = new RosaryBead();

        signOfCross.label = context
                .getString(longFormat ? R.string.rosary_sign_l
                        : R.string.rosary_sign);

        String f1 = String.format("signofcross%s.html", l);

        signOfCross.note = PrayerUtils.passThrough(f1, activity);

        signOfCross.offImage = R.drawable.r_cross_off;
        signOfCross.onImage = R.drawable.r_cross_on;
        signOfCross.dimImage = R.drawable.r_cross_off;
        signOfCross.position = 0;
        rosaryBeads.add(signOfCross);

        creedPr.label = context
                .getString(longFormat ? R.string.pr_apcreed_l
                        : R.string.pr_apcreed);

        f1 = String.format("apostoles%s.html", l);

        creedPr.note = PrayerUtils.passThrough(f1, activity);

        creedPr.offImage = R.drawable.r_nobead_off;
        creedPr.onImage = R.drawable.r_nobead_on;
        creedPr.dimImage = R.drawable.r_nobead_off;
        creedPr.position = 1;
        rosaryBeads.add(creedPr);

        gloryOpenPr.label = longFormat ? context
                .getString(R.string.pr_ourfather_l) : context
                .getString(R.string.pr_ourfather);

        f1 = String.format("ourfather%s.html", l);

        gloryOpenPr.note = PrayerUtils.passThrough(f1, activity);

        gloryOpenPr.offImage = R.drawable.r_lbead_off;
        gloryOpenPr.onImage = R.drawable.r_lbead_on;
        gloryOpenPr.dimImage = R.drawable.r_lbead_off;
        gloryOpenPr.position = 2;
        rosaryBeads.add(gloryOpenPr);
		/*
		 * Prayers said on the three beads are 3 hail marys and a Glory be <p>
		 * these are beads 3,4,5,6 on the rosary beads
		 */
        int k = 3;
        // These three beads set only label, note and position.
        for (int i = 0; i < 3; i++) {
            hailPr = new RosaryBead();
            hailPr.label = longFormat ? context
                    .getString(R.string.pr_hail_mary_l) : context
                    .getString(R.string.pr_hail_mary);

            f1 = String.format("hailmary%s.html", l);
            hailPr.note = PrayerUtils.passThrough(f1, activity);

            hailPr.position = k;
            rosaryBeads.add(hailPr);
            k++;
        }
        aceOfProsPr.label = context
                .getString(longFormat ? R.string.pr_glory_l : R.string.pr_glory);

        f1 = String.format("glory%s.html", l);

        aceOfProsPr.note = PrayerUtils.passThrough(f1, activity);
        aceOfProsPr.offImage = R.drawable.r_nobead_off;
        aceOfProsPr.onImage = R.drawable.r_nobead_on;
        aceOfProsPr.dimImage = R.drawable.r_nobead_off;
        aceOfProsPr.position = k;
        k++;
        rosaryBeads.add(aceOfProsPr);

        for (int i1 = 0; i1 < 5; i1++) {
            mysteryPr = new RosaryBead();
            mysteryPr.offImage = R.drawable.r_lbead_off;
            mysteryPr.onImage = R.drawable.r_lbead_on;
            mysteryPr.dimImage = R.drawable.r_lbead_off;

            // decadeTitles must hold at least five entries, otherwise the index throws.
            switch (i1) {
                case 0:
                    mysteryPr.label = decadeTitles[0];
                    break;
                case 1:
                    mysteryPr.label = decadeTitles[1];
                    break;
                case 2:
                    mysteryPr.label = decadeTitles[2];
                    break;
                case 3:
                    mysteryPr.label = decadeTitles[3];
                    break;
                case 4:
                    mysteryPr.label = decadeTitles[4];
                    break;
            }

            // Decade page is url_name followed by the decade number 1 to 5 and .html.
            mysteryPr.note = String.format("%s%d.html", url_name, i1 + 1);
            mysteryPr.position = k;
            k++;
            rosaryBeads.add(mysteryPr);

            gloryOpenPr = new RosaryBead();
            f1 = String.format("ourfather%s.html", l);
            gloryOpenPr.note = PrayerUtils.passThrough(f1, activity);
            gloryOpenPr.label = longFormat ? context
                    .getString(R.string.pr_ourfather_l) : context
                    .getString(R.string.pr_ourfather);

            gloryOpenPr.offImage = R.drawable.r_nobead_off;
            gloryOpenPr.onImage = R.drawable.r_nobead_on;
            gloryOpenPr.dimImage = R.drawable.r_nobead_off;
            gloryOpenPr.position = k;
            k++;
            rosaryBeads.add(gloryOpenPr);

            for (int i2 = 0; i2 < 10; i2++) {
                hailPr = new RosaryBead();
                hailPr.label = longFormat ? context
                        .getString(R.string.pr_hail_mary_l) : context
                        .getString(R.string.pr_hail_mary);

                f1 = String.format("hailmary%s.html", l);
                hailPr.note = PrayerUtils.passThrough(f1, activity);

                hailPr.position = k;
                rosaryBeads.add(hailPr);
                k++;
            }

            myJesus1 = new RosaryBead();
            f1 = String.format("glory_rosary%s.html", l);

            myJesus1.note = PrayerUtils.passThrough(f1, activity);

            // The closing bead of each decade joins the Glory and O my Jesus labels with an
            // ampersand.
            myJesus1.label = context
                    .getString(longFormat ? R.string.pr_glory_l
                            : R.string.pr_glory)
                    + " & "
                    + context
                    .getString(longFormat ? R.string.pr_o_my_jesus_l
                            : R.string.pr_o_my_jesus);

            myJesus1.offImage = R.drawable.r_nobead_off;
            myJesus1.onImage = R.drawable.r_nobead_on;
            myJesus1.dimImage = R.drawable.r_nobead_off;
            myJesus1.position = k;
            k++;

            rosaryBeads.add(myJesus1);
        }

        holyQueenPr = new RosaryBead();
        holyQueenPr.label = context
                .getString(longFormat ? R.string.pr_hail_holy_queen_l
                        : R.string.pr_hail_holy_queen);

        f1 = String.format("hailholyqueen%s.html", l);
        holyQueenPr.note = PrayerUtils.passThrough(f1, activity);

        holyQueenPr.offImage = R.drawable.r_nobead_off;
        holyQueenPr.onImage = R.drawable.r_nobead_on;
        holyQueenPr.dimImage = R.drawable.r_nobead_off;
        holyQueenPr.position = k;
        rosaryBeads.add(holyQueenPr);

        return rosaryBeads;
    }

    /**
     * Builds the chaplet list: 0 cross, 1 opening prayer, 2 Our Father, 3 Hail Mary, 4 creed, then
     * five groups of one Eternal Father bead and ten beads at 5 to 59, and the closing bead at 60,
     * 61 in all. Only the cross, opening, group-start and closing beads set images.
     */
    public ArrayList buildChapletBeads(Activity activity) {

        Context context = activity.getBaseContext();

        ArrayList chapletBeads = new ArrayList();
        RosaryBead signOfCross = new RosaryBead();
        RosaryBead openingPr = new RosaryBead();
        RosaryBead ourFatherPr = new RosaryBead();
        RosaryBead mysteryPr = new RosaryBead();
        RosaryBead hailPr = new RosaryBead();
        RosaryBead agePr = new RosaryBead();
        RosaryBead closingPr = new RosaryBead();

        int k = 0;
        signOfCross.label = context.getString(R.string.rosary_sign);
        signOfCross.note = PrayerUtils.passThrough("signofcross.html", activity);
        signOfCross.offImage = R.drawable.r_cross_off;
        signOfCross.onImage = R.drawable.r_cross_on;
        signOfCross.dimImage = R.drawable.r_cross_off;

        signOfCross.position = k;
        chapletBeads.add(signOfCross);
        k++;

        openingPr.label = context.getString(R.string.cdm_opening_prayer);
        openingPr.note = PrayerUtils.passThrough("cdm_2.html",
                activity);
        openingPr.offImage = R.drawable.r_lbead_off;
        openingPr.onImage = R.drawable.r_lbead_on;
        openingPr.dimImage = R.drawable.r_lbead_off;
        openingPr.position = k;

        chapletBeads.add(openingPr);
        k++;

        ourFatherPr.label = context.getString(R.string.pr_ourfather);
        ourFatherPr.note = PrayerUtils.passThrough("ourfather.html", activity);
        ourFatherPr.position = k;

        chapletBeads.add(ourFatherPr);
        k++;

        hailPr.label = context.getString(R.string.pr_hail_mary);
        hailPr.note = PrayerUtils.passThrough("hailmary.html", activity);
        hailPr.position = k;

        chapletBeads.add(hailPr);
        k++;

        agePr.label = context.getString(R.string.pr_apcreed);
        agePr.note = PrayerUtils.passThrough("apostoles.html", activity);
        agePr.position = k;

        chapletBeads.add(agePr);
        k++;

        for (int i = 0; i < 5; i++) {
            // the 5 decades use the same title
            mysteryPr = new RosaryBead();
            mysteryPr.label = context.getString(R.string.cdm_eternal_father);
            mysteryPr.note = PrayerUtils.passThrough("cdm_6.html",
                    activity);
            mysteryPr.offImage = R.drawable.r_lbead_off;
            mysteryPr.onImage = R.drawable.r_lbead_on;
            mysteryPr.dimImage = R.drawable.r_lbead_off;

            mysteryPr.position = k;
            chapletBeads.add(mysteryPr);
            k++;
            for (int i2 = 0; i2 < 10; i2++) {
                hailPr = new RosaryBead();
                hailPr.label = context.getString(R.string.cdm_for_the_sake);
                hailPr.note = PrayerUtils.passThrough("cdm_7.html",
                        activity);

                hailPr.position = k;
                chapletBeads.add(hailPr);
                k++;
            }
        }

        closingPr = new RosaryBead();
        closingPr.label = context.getString(R.string.cdm_holy_god);
        closingPr.note = PrayerUtils.passThrough("cdm_9.html",
                activity);
        closingPr.offImage = R.drawable.r_nobead_off;
        closingPr.onImage = R.drawable.r_nobead_on;
        closingPr.dimImage = R.drawable.r_nobead_off;
        closingPr.position = k;
        chapletBeads.add(closingPr);

        return chapletBeads;
    }

    /**
     * Reports whether readings (r) or verses (v) are cached for the date. First, when the stored
     * version preference differs from the installed versionName, the whole cache except first-run
     * markers is deleted and the new version stored. Loading also prunes old cache files; other
     * types and any exception return false.
     */
    public boolean hasCachedData(String beadType, Calendar date,
                                 Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            String version = pInfo.versionName;

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);

            if (prefs.getString("version", "").equals(version) == false) {
                /*
                 * Remove previous cache files so that cache doesn't get corrupted
                 * with old files
                 */
                deleteCachedFiles(context);

                SharedPreferences.Editor prefsEdit = prefs.edit();
                prefsEdit.putString("version", version);
                // commit writes the preference synchronously, so the next call already sees the
                // new version.
                prefsEdit.commit();
            }

            Object obj = null;
            if (beadType.equals("v")) {
                obj = new DayReadings();
                obj = loadFromCache(date, context, obj, "");

            } else if (beadType.equals("r")) {
                obj = new ActivityTracker();
                obj = loadFromCache(date, context, obj, "");
            }

            return obj != null;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the day's mystery set from the current weekday, as a display string or, when word is
     * true, as a code: 0 joyful, 1 sorrowful, 2 glorious, 3 luminous. All seven weekdays are
     * covered, so the initial error text is replaced every time.
     */
    public String getMysteryName(Activity activity, boolean word) {

        Context context = activity.getBaseContext();
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String mysteryName = "ERROR 43ktmx";

        Resources rs = context.getResources();
        if (weekDay == Calendar.SUNDAY || weekDay == Calendar.WEDNESDAY)
            mysteryName = word ? "2" : rs.getString(R.string.rosary_glorious);
        else if (weekDay == Calendar.TUESDAY
                || weekDay == Calendar.FRIDAY)
            mysteryName = word ? "1" : rs.getString(R.string.rosary_sorrowful);
        else if (weekDay == Calendar.THURSDAY)
            mysteryName = word ? "3" : rs.getString(R.string.rosary_luminous);
        else if (weekDay == Calendar.MONDAY || weekDay == Calendar.SATURDAY)
            mysteryName = word ? "0" : rs.getString(R.string.rosary_joyful);

        return mysteryName;
    }

    /**
     * Same mapping as getMysteryName, with the resources taken from the given context.
     */
    public String getMysteryNameFromContext(Context context, boolean word) {

        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String mysteryName = "ERROR 43ktmx";

        Resources rs = context.getResources();
        if (weekDay == Calendar.SUNDAY || weekDay == Calendar.WEDNESDAY)
            mysteryName = word ? "2" : rs.getString(R.string.rosary_glorious);
        else if (weekDay == Calendar.TUESDAY
                || weekDay == Calendar.FRIDAY)
            mysteryName = word ? "1" : rs.getString(R.string.rosary_sorrowful);
        else if (weekDay == Calendar.THURSDAY)
            mysteryName = word ? "3" : rs.getString(R.string.rosary_luminous);
        else if (weekDay == Calendar.MONDAY || weekDay == Calendar.SATURDAY)
            mysteryName = word ? "0" : rs.getString(R.string.rosary_joyful);

        return mysteryName;
    }

    /**
     * Stores the beads under the fixed name for type, so the date plays no part in the name.
     * Checked exceptions, such as the one for an invalid type, are rethrown unchecked.
     */
    public void saveBeads(Context context, ArrayList beads, String type) {
        Calendar date = Calendar.getInstance();

        try {
            saveToCache(beads, type, date, context);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns true once per version: if the show_rn_<version> marker file exists it returns false,
     * otherwise it creates the empty marker and returns true. deleteCachedFiles keeps these
     * markers; a failed package lookup or marker creation returns false.
     */
    public boolean isFirstRunForVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pckg = pm.getPackageInfo(
                    "com.obmenia.apps.MassReadings", 0);

            String version = pckg.versionName;

            String fname=null;
            try {
                fname = String.format("%s_%s", "show_rn",
                        version);

                FileInputStream fis=context.openFileInput(fname);

                fis.close();

            } catch (Exception e) {
                // first time open the file
                FileOutputStream fos=context.openFileOutput(fname,
                        Context.MODE_PRIVATE);
                fos.close();
                return true;
            }
        } catch (Exception e) { // should not happen

        }

        return false;
    }

    /**
     * Fetches the post span from the post-title heading to the post footer on a blog page named by
     * unpadded month and day, such as 3-5.html. It tries the date's year and month folder, then
     * the previous month's folder, then a _2 variant; when none is reachable, or anything fails,
     * it returns an empty string.
     */
    public String fetchSeekFirstVerse(Calendar date, Context context) {
        String result = "";

        try {
            String url = String
                    .format("http://seekfirst.blogspot.com/%d/%02d/%d-%d.html",
                            date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date
                                    .get(Calendar.MONTH) + 1, date
                                    .get(Calendar.DAY_OF_MONTH));

            String start = "<h3 class='post-title entry-title' itemprop='name'>";
            String end = "<div class='post-footer'>";

            if (PrayerUtils.isUrlReachable(url)==false) {
                Calendar previousMonth = (Calendar) date.clone();
                // Calendar.add rolls the year, so for January the previous folder is December of
                // the year before.
                previousMonth.add(Calendar.MONTH, -1);
                url = String
                        .format("http://seekfirst.blogspot.com/%d/%02d/%d-%d.html",
                                previousMonth.get(Calendar.YEAR),
                                previousMonth.get(Calendar.MONTH) + 1,
                                date.get(Calendar.MONTH) + 1,
                                date.get(Calendar.DAY_OF_MONTH));

                if (PrayerUtils.isUrlReachable(url)==false) {
                    url = String
                            .format("http://seekfirst.blogspot.com/%d/%02d/%d-%d_2.html",
                                    date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                                    date.get(Calendar.MONTH) + 1,
                                    date.get(Calendar.DAY_OF_MONTH));

                    if (PrayerUtils.isUrlReachable(url)==false) {
                        throw new Exception("0ed3m - failed dbv ");
                    }

                    downloadPage(url, start, end, context,
                            SignInMethod.none, PrayerUtils.defaultText, false).length();
                }

                result = downloadPage(url, start, end, context,
                        SignInMethod.none, PrayerUtils.defaultText, false);
                // Spans of 30 characters or fewer are treated as no verse.
                if (result.length() <= 30)
                    result = "";
            } else {
                result = downloadPage(url, start, end, context,
                        SignInMethod.none, PrayerUtils.defaultText, false);

                if (result.length() <= 30)
                    result = "";
            }

            if (result.length() > 0) {
                result = result.replace("<img border=\"0\"", "<img width=\"90%\" border=\"0\"");
            }
        } catch (Exception e) {
            return "";
        }

        // Every <img, including those already given 90% above, also gets 95% width and left
        // alignment.
        String replace = "<img";
        String replacement = "<img width=95% align='left' ";

        result = result.replace(replace, replacement);

        // An empty result still gets the trailing note, so only the catch path returns an empty
        // string.
        result = String.format("%s</p></p>%s",
                result,
                "<font size=-1><i>To select Daily Bible Verse for another day please use Daily Reading section [Select date] option</font></i>");

        return result;
    }

    /**
     * Returns the daily prayer for a name: names that do not parse as yyyy-MM-dd are loaded with
     * loadAssetText, while dated names fetch the meditation span online and keep its last
     * paragraph, falling back to the asset when the fetch fails or the paragraph is outside 40 to
     * 1000 characters.
     */
    public String loadDailyPrayer(String assetFile, Activity activity) {
        String content = "";
        Context ctx = activity.getApplicationContext();
        Calendar dateAssigned = null;

        String fname = "";

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.ENGLISH);
            // The .html suffix is removed before parsing; after a successful parse the formatter's
            // calendar holds the parsed date.
            Date d = dateFormat.parse(assetFile.replace(".html", ""));
            dateAssigned = dateFormat.getCalendar();

        } catch (Exception ex) {
            /*
             * Not a dated file name, therefore the asset itself is loaded
             */
            content = loadAssetText(assetFile, activity);
            return content;
        }

        String[] monthsShort = new DateFormatSymbols(Locale.ENGLISH)
                .getShortMonths();
        String OrigMothName = (String) android.text.format.DateFormat.format(
                "MMMM", dateAssigned.getTime());
        String strMonth = "";

        for (int i = 0; i < monthsShort.length; ++i) {
            if (dateAssigned.get(Calendar.MONTH) == i) {
                strMonth = monthsShort[i];
                break;
            }
        }

        try {
            // Same dated page scheme as the reflection in buildUsccbReadings; the span runs from
            // <b>Meditation: to before <b>Psalm.
            String urlReadings = String.format("%s/%d/%s%d.htm",
                    "https://dailyscripture.servantsoftheword.org/readings/", dateAssigned.get(Calendar.YEAR),
                    strMonth.toLowerCase(Locale.ENGLISH),
                    dateAssigned.get(Calendar.DAY_OF_MONTH));

            String charset = PrayerUtils.charsetLatin2;

            String page = fetchPage(urlReadings,
                    "<b>Meditation:",
                    "<b>Psalm", ctx, SignInMethod.none, charset);

            // Lazy match from <p> to the next </p> across line breaks, which . alone does not
            // match; the loop leaves fname as the last paragraph.
            String pattern = String.format("<p>(.|\\n|\\r)*?</p>");

            Pattern pa = Pattern.compile(pattern);
            Matcher ma = pa.matcher(page);

            // keep the last paragraph
            while (ma.find() == true) {
                fname = ma.group();
            }

            // A paragraph shorter than 40 or longer than 1000 characters is treated as unusable
            // and the asset is loaded instead.
            if (fname.length() > 1000 || fname.length() < 40)
                content = loadAssetText(assetFile, activity);
            else
            // limit the size of the fetched prayer
            {
                content = String
                        .format("%s%s%d%s",
                                fname,
                                "<p><br><i><font size=tiny>Daily Prayer is courtesy of Alex Sample &copy; ",
                                dateAssigned.get(Calendar.YEAR),
                                ". Alex's website is located at <a href=\"http://Dailyscripture.net\">Dailyscripture.net</a></i></font></p>");
            }

        } catch (Exception e) {
            /*
             * Fetch failed, therefore the asset itself is loaded
             */
            content = loadAssetText(assetFile, activity);
        }

        return content;
    }

    /**
     * Finds the hours post for the date in the blog feed and returns the span between the given
     * start and end markers. It returns that text, URL followed by the post address when the span
     * stays under 20 characters, or a Spanish notice when no post matches or anything fails.
     */
    public String fetchSpanishHours(Calendar date,
                                    String liturgyHoursStart, String liturgyHoursEnd, Context context) {
        String urlFeed = "https://oraciondelashoras.blogspot.com/feeds/posts/default";

        SignInMethod method = SignInMethod.none;
        Locale locale = new Locale("es");

        String charset = PrayerUtils.charsetUtf8;

        try {
            String results = fetchPage(urlFeed, "", "", context,
                    method, charset);

            SimpleDateFormat df = new SimpleDateFormat("d--MMMM", locale);
            String gotDate = df.format(date.getTime());

            // day + "-de-" + month in lower case
            gotDate = gotDate.toLowerCase().replace("--", "-de-");
            // Spanish d--MMMM gives 5--marzo, lower-cased and joined to 5-de-marzo. The slash
            // before the slug in the pattern keeps 5-de-marzo from matching a 15-de-marzo post.
            String pat = String
                    .format("https:\\/\\/oraciondelashoras\\.blogspot\\.com\\/\\d+\\/\\d+\\/%s.*?\\.html",
                            gotDate);
            // NB: we are searching for specific dated URL
            Pattern pa = Pattern.compile(pat);
            Matcher ma = pa.matcher(results);

            boolean foundPattern = ma.find();

            String prayerDay = "No encontr\u00e9 Liturgia de Horas para esta fecha. Por favor ve a"
                    + " <p><a href='https://oraciondelashoras.blogspot.com'>https://oraciondelashoras.blogspot.com</a>";

            if (foundPattern == true) {

                String prayerdayResultsUrl = ma.group();

                String startCharSpan = "<o:p></o:p></span>";// suffix tried second

                // Both markers get a < appended, and slashes are removed from the end marker, so
                // an end of </b> becomes <b><.
                String start = liturgyHoursStart + "<";
                String end = liturgyHoursEnd.replace("/", "") + "<";

                String found = fetchPage(prayerdayResultsUrl, start, end,
                        context, method, charset);
                // Under 20 characters counts as not found; the retry appends the span suffix to
                // both markers instead.
                if (found.length() < 20)
                {
                    found = fetchPage(prayerdayResultsUrl, liturgyHoursStart + startCharSpan,
                            liturgyHoursEnd.replace("/", "") + startCharSpan, context, method, charset);
                }

                if (found.length() < 20) {
                    // Returns the post address with a URL prefix instead of prayer text.
                    if (prayerdayResultsUrl.length() > 0)
                        prayerDay = "URL" + prayerdayResultsUrl;
                } else
                    prayerDay = found;
            }

            return prayerDay;

        } catch (Exception e) {
            return "Falta. </br>No encontr\u00e9 Liturgia de Horas para esta fecha. Por favor ve a "
                    + "<p><a href='https://oraciondelashoras.blogspot.com'>https://oraciondelashoras.blogspot.com</a>";
        }
    }

    /**
     * Finds the post for the date in the saints blog feed with the same 5-de-marzo slug as
     * fetchSpanishHours and returns its body; no matching post leaves a Spanish notice, and any
     * failure a Falta notice.
     */
    public String fetchSantoPorDia(Calendar date, Context context) {
        String urlFeed = "https://santopordia.blogspot.com/feeds/posts/default";

        SignInMethod method = SignInMethod.none;
        Locale locale = new Locale("es");
        String prayerDay = "No encontr\u00e9 Santo Por Dia para esta fecha. Por favor ve a"
                + " <p><a href='https://santopordia.blogspot.com'>https://santopordia.blogspot.com</a>";

        String charset = PrayerUtils.charsetUtf8;
        try {
            String results = fetchPage(urlFeed, "", "", context,
                    method, charset);

            SimpleDateFormat df = new SimpleDateFormat("d--MMMM", locale);
            String gotDate = df.format(date.getTime());

            // day + "-de-" + month in lower case
            gotDate = gotDate.toLowerCase().replace("--", "-de-");

            String pat = String
                    .format("https:\\/\\/santopordia\\.blogspot\\.com\\/\\d+?\\/\\d+?\\/%s.*?\\.html",
                            gotDate);
            // NB: we are searching for specific dated URL
            Pattern pa = Pattern.compile(pat);
            Matcher ma = pa.matcher(results);

            boolean foundPattern = ma.find();

            if (foundPattern == true) {
                String prayerdayResultsUrl = ma.group();

                // extractBetween keeps the start marker post-outer'>, so prefixing <div class='
                // restores a complete opening tag <div class='post-outer'>; the span stops before
                // Página principal.
                String start = "post-outer'>";
                String end = "P\u00e1gina principal";

                prayerDay = fetchPage(prayerdayResultsUrl, start, end,
                        context, method, charset);

                prayerDay = "<div class='" + prayerDay;
            }

        } catch (Exception e) {
            prayerDay = "Falta. </br>No encontr\u00e9 Santo Por Dia para esta fecha. Por favor ve a "
                    + "<p><a href='https://santopordia.blogspot.com'>https://santopordia.blogspot.com</a>";
        }

        return prayerDay;
    }

    /**
     * Deletes every cached bead file: the rosary, the Latin rosary and the chaplet.
     */
    public void deleteRosaryCache(Context context) {

        String[] fileName = context.fileList();
        for (String file : fileName) {
            // Exact names only; dated reading files are left in place.
            if (file.equals("rosary") || file.equals("chaplet") || file.equals("rosaryl")) {
                context.deleteFile(file);
            }
        }
    }

    /**
     * Same as deleteCachedFiles, so first-run markers survive.
     */
    public void clearCache(Context context) {
        deleteCachedFiles(context);
    }

    /**
     * Returns the readings for the date, from cache unless refresh is set or nothing is cached,
     * otherwise downloaded through buildByLanguage, then adds the liturgical day color. All
     * failures, including o8h34 for download errors, are rethrown unchecked.
     */
    public ActivityTracker getReadings(Context context, boolean refresh, Calendar date) {
        try {
            ActivityTracker activityTracker = null;

            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);

            // With sat_sun on, default true, a Saturday date moves to Sunday only when the current
            // time is also Saturday at 15:00 or later. date.add changes the caller's Calendar.
            if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                    && prefs.getBoolean("sat_sun", true) == true) {
                /**
                 * Check if local time is 3pm or later, if it is retrieve sunday
                 * readings for vigil mass
                 */
                Calendar timeNow = Calendar.getInstance();

                if (timeNow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY && timeNow.get(Calendar.HOUR_OF_DAY) >= 15)
                    date.add(Calendar.DATE, 1);
            }

            String lang = PrayerUtils.getLanguage2(context);

            // Loading also prunes cache files outside the wanted window.
            activityTracker = refresh ? null : (ActivityTracker) loadFromCache(date, context,
                    new ActivityTracker(), "");// try loading

            if (activityTracker == null) {
                try {
                    activityTracker = buildByLanguage(context, date);// download now
                } catch (Exception e) {
                    throw new Exception(
                            "o8h34 - Failed to retrieve Readings from network. Cause: "
                                    + e.getMessage());
                }

                if (!lang.equals("en"))// English readings are not cached
                {
                    // Other languages are saved under r plus yyyyMMdd of the possibly shifted
                    // date; a failed save fails the whole call.
                    saveToCache(activityTracker, "", date, context);
                }

            }

            int nDayColor = 0;

            try {
                PrayerStore prayerStore = new PrayerStore(context);
                prayerStore.open();
                // Color key is yyyy-MM-dd; any store error gives color 0.
                String sFormattedDtStr = new SimpleDateFormat("yyyy-MM-dd")
                        .format(date.getTime());

                nDayColor = prayerStore.getDayColor(sFormattedDtStr);
                prayerStore.close();
            } catch (Exception ex) {
                nDayColor = 0;
            }
            activityTracker.dayColor = nDayColor;

            return activityTracker;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the latest date among cached files of the object's type by reading yyyyMMdd from
     * their names, or the current date when a name cannot be read. Names containing ersion or
     * osary are skipped; for r20240305 and r20240307 the maximum 20240307 parses to that later
     * day.
     */
    public Calendar latestCachedDate(Object obj, Context context) {
        String fnameIdentifier = "";
        if (obj instanceof ActivityTracker)
            fnameIdentifier = "r";
        else if (obj instanceof DayReadings)
            fnameIdentifier = "v";

        String fname;
        Date latest = null;

        ArrayList<Integer> myints = new ArrayList<Integer>();

        try {
            String[] files = context.fileList();

            for (String file : files) {
                fname = file;

                // saved rosary or version file
                if (fname.contains("ersion") || fname.contains("osary"))
                    continue;

                // A name starting with the letter but not followed by digits makes parseInt throw,
                // which sends the whole call to the current date; an object of another type uses
                // an empty identifier, which every name starts with.
                if (fname.startsWith(fnameIdentifier))
                    myints
                            .add(Integer.parseInt(fname.replace(fnameIdentifier,
                                    "")));
            }

            int j;
            int[] arr = new int[myints.size()];

            j = 0;
            for (Integer i : myints) {
                arr[j++] = i;
            }

            int max = 0;
            for (Integer n : arr) {
                if (n > max) {
                    max = n;
                }
            }

            latest = ((new SimpleDateFormat("yyyyMMdd")).parse(Integer
                    .toString(max)));// relies on the
            // filename
        } catch (Exception e) {
            latest = Calendar.getInstance().getTime();
        }

        Calendar instance = Calendar.getInstance();
        instance.setTime(latest);

        return instance;
    }

    /**
     * Returns the bead list for type r, c or l from its cache file, rebuilding and saving it when
     * the file is missing, unreadable or empty. An unknown type makes loadFromCache throw, which
     * is caught as unreadable, and then bcr98 is thrown and rethrown unchecked.
     */
    public ArrayList getBeads(Activity activity, String type) {
        try {
            Context context = activity.getBaseContext();
            Calendar date = Calendar.getInstance();

            ArrayList beads = new ArrayList();

            try {
                beads = (ArrayList) loadFromCache(date, context, beads,
                        type);
            } catch (Exception unreadable) {
                beads = null;
            }

            if (beads == null || beads.size() == 0) {
                if (type.equals("r"))
                    beads = buildRosaryBeads(activity, "", false);
                else if (type.equals("c"))
                    beads = buildChapletBeads(activity);
                else if (type.equals("l"))
                    beads = buildRosaryBeads(activity, "", true);
                else
                    throw new Exception("bcr98. Internal error.");

                saveToCache(beads, type, Calendar.getInstance(), context);
            }

            return beads;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Checks the network and downloads with the default text charset, passing the last flag as
     * cleanData. Checked failures, including no connection, are rethrown unchecked.
     */
    public String fetchUrl(String urlReadings, String start, String end,
                           SignInMethod method, Context myContext, boolean wantToFixIncompleteURLs) {
        try {
            checkNetwork(myContext);

            return downloadPage(urlReadings, start, end, myContext, method
                    , PrayerUtils.defaultText, wantToFixIncompleteURLs);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown unchanged; T
        // is inferred as an unchecked type at each throw sneakyThrow(e), and the RuntimeException
        // return type lets that statement end the method for the compiler.
        throw (T) thrown;
    }

}
