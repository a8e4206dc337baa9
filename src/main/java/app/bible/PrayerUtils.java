/*
 * Static helpers shared by the reading screens: regex and HTML text cleanup, locale and theme
 * setup driven by the default SharedPreferences, popup, share and audio intents, plain-text record
 * import and export, and RSS-style feed parsing. Every method is static, and the only shared state
 * is a few public static fields. The preference keys "language", "theme", "show_bg_img",
 * "screen_timeout" and "player" are read here, and "theme" falls back to "Sepia" wherever it is
 * read. writeRecords and importRecords work as a pair: one escapes & when writing, and the other
 * splits records on a closing tag, reverses the escape and checks the field count.
 */
package app.bible;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.obmenia.apps.MassReadings.ReadingsFetcher;
import com.obmenia.apps.MassReadings.R;
import com.obmenia.apps.MassReadings.StreamingMp3Player;
import com.obmenia.apps.MassReadings.Top;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class PrayerUtils extends ReadingsFetcher {

	/**
	 * Charset names exposed to callers as public static strings; they are not final, so any caller
	 * can reassign them.
	 */
	public static String charsetUtf8 = "UTF-8";
	public static String charsetLatin2 = "ISO-8859-2";
	/**
	 * Read once at class initialisation from Build.VERSION.SDK_INT, whereas fixKeepAlive parses
	 * the older string field.
	 */
	public final static int sdkVersion = Build.VERSION.SDK_INT;
	public static String defaultText = "";

	/**
	 * Picks one of eight fixed browser user-agent strings, each equally likely; a new Random is
	 * created on every call.
	 */
	public static String randomUserAgent() {
		String[] agents = {
				"Mozilla/5.0 (Macintosh; Intel Mac OS X x.y; rv:10.0) Gecko/20100101 Firefox/10.0",
				"Mozilla/5.0 (Macintosh; PPC Mac OS X x.y; rv:10.0) Gecko/20100101 Firefox/10.0",
				"Mozilla/5.0 (Windows NT x.y; Win64; x64; rv:10.0) Gecko/20100101 Firefox/10.0",
				"Mozilla/5.0 (X11; Linux i686 on x86_64; rv:10.0) Gecko/20100101 Firefox/10.0",
				"Mozilla/5.0 (iPad; CPU OS 9_3_5 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13G36 Safari/601.1",
				"Mozilla/5.0 (iPhone; CPU iPhone OS 12_0_1 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.0 Mobile/15E148 Safari/604.1",
				"Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/44.0.2403.157 Safari/537.36",
				"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.132 Safari/537.36",
		};

		Random rand = new Random();

		return agents[rand.nextInt(agents.length)];
	}

	public static String stripHtml(String data) {

		// HTML is converted to displayed text first, so the break and paragraph replacements act
		// only on tags that are still present as literal text in the result.
		String s = Html.fromHtml(data).toString().replace("</br>", "\n").replace("<br>", "\n").replace("<p>", "\n").replace("</p>", "\n");
		// removeSpan is greedy, so each call removes everything from the first start marker to the
		// last end marker in one piece.
		s = removeSpan(".aywv", ".aybg", s);
		s = s.replace("background-color:", "");

		// remove text enclosed by strip pattern (i.e. complex scripture expressions)
		s = removeSpan("##mc", "Lectionary", s);
		// The braces are escaped because removeSpan builds a regex from them; for example
		// "a{b}c{d}e" becomes "ae".
		s = removeSpan("\\{", "\\}", s);

		return s;
	}

	/**
	 * Applies patterns[i] with replacements[i], in order, so replacements needs at least as many
	 * entries as patterns or an ArrayIndexOutOfBoundsException follows. Each regex gets
	 * case-insensitive and dotall flags, and each match is replaced as literal text (so $ has no
	 * special meaning) everywhere it occurs. Example: patterns {"a+"} and replacements {"x"} on
	 * "aa b aa" give "x b x" after the first find, and the second find of "aa" changes nothing
	 * more.
	 */
	public static String replaceEach(String[] patterns, String[] replacements, String line) {

		int each = 0;
		String result = line;
		for (String str : patterns) {

			Pattern pt = Pattern.compile("(?is)(?s)" + str);
			// The matcher scans the text as it was before this pattern's replacements, and each
			// later find is applied to the updated result by text.
			Matcher mt = pt.matcher(result);

			while (mt.find()) {

				result = result.replace(mt.group(), replacements[each]);

			}

			each++;

		}


		return result;

	}

	/**
	 * start and end are regex fragments placed into "(?s)start.*end", so the caller must escape
	 * any metacharacters, and matching ignores case. Because .* is greedy, removing start "<a>"
	 * and end "</a>" from "x<a>1</a>y<a>2</a>z" deletes everything from the first <a> to the last
	 * </a> and gives "xz".
	 */
	public static String removeSpan(String start, String end, String data) {

		String phrase = data;
		String pattern = String.format("(?s)%s.*%s", start, end);

		Pattern pt = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

		Matcher mt = pt.matcher(phrase);


		while (mt.find()) {

			phrase = phrase.replace(mt.group(), "");

		}

		return phrase;
	}

	public static String passThrough(String s, Activity a) {
		return s;
	}

	/**
	 * Writes the text to app-private internal storage under fileName and replaces any earlier file
	 * of that name; any exception is caught and ignored, so the caller gets no signal of failure.
	 */
	public static void saveToFile(String fileName, String prayerBody, Activity act) {

		try {

			PrintStream myOutputStream = new PrintStream(act.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE));

			myOutputStream.print(prayerBody);
			myOutputStream.close();

		} catch (Exception e) {
		}


	}

	/**
	 * Resolves the language from preferences or the device and maps Chinese script tags to fixed
	 * locales. It then applies the result both as the JVM default locale and to the activity's
	 * resources. Examples: "zh-Hant" gives TRADITIONAL_CHINESE, "zh-TW" falls to the zh- prefix
	 * rule and gives SIMPLIFIED_CHINESE, and "de" gives new Locale("de").
	 */
	public static void applyLocale(Activity a) {

		String language = PrayerUtils.resolveLanguage(a);

		Locale appLocale = new Locale(language);

		if (language.equals("zh-Hans")) {
			appLocale = Locale.SIMPLIFIED_CHINESE;
		} else if (language.equals("zh-Hant")) {
			appLocale = Locale.TRADITIONAL_CHINESE;
		} else if (language.startsWith("zh-")) {
			appLocale = Locale.SIMPLIFIED_CHINESE;
		}


		// After this call Locale.getDefault returns the applied locale, so a later resolveLanguage
		// call with no stored preference tests this locale and not the device's original one.
		Locale.setDefault(appLocale);
		Configuration appConfiguration = new Configuration();
		appConfiguration.locale = appLocale;
		a.getBaseContext().getResources().updateConfiguration(appConfiguration, null);
	}

	/**
	 * Returns the stored "language" preference when one is set. The value "xx", which is also the
	 * default when the key is missing, means no choice was made; the device language is then used
	 * only if it is one of the twelve listed codes, and "en" otherwise. Examples: no preference on
	 * a "ja" device gives "en", no preference on a "pl" device gives "pl", and a stored "zh-Hant"
	 * is returned whatever the device uses. An argument that is not a Context also gives "en".
	 */
	private static String resolveLanguage(Object o) {
		SharedPreferences prefs;

		if (o instanceof Context) {
			prefs = PreferenceManager.getDefaultSharedPreferences((Context) o);
		} else if (o instanceof Activity) {
			prefs = PreferenceManager.getDefaultSharedPreferences((Activity) o);
		} else return "en";

		String deviceLang = Locale.getDefault().getLanguage();

		String userLangPreference = prefs.getString("language", "xx");
		String language = "en";

		if (userLangPreference.equals("xx")) {

			if (deviceLang.equals("es") || deviceLang.equals("pt")
					|| deviceLang.equals("pl") || deviceLang.equals("lt")
					|| deviceLang.equals("it") || deviceLang.equals("in")
					|| deviceLang.equals("en") || deviceLang.equals("de")
					|| deviceLang.equals("fr") || deviceLang.equals("hu")
					|| deviceLang.equals("sl")
					|| deviceLang.equals("ig")) {

				language = deviceLang;
			}
		} else {
			language = userLangPreference;
		}

		return language;

	}

	/**
	 * Shows an asset HTML file in a focusable popup that is three quarters of the screen width and
	 * two thirds of its height; on a 1080 by 1920 display that is 1080 - 270 = 810 by 1920 - 640 =
	 * 1280 pixels.
	 */
	public static void showPrayerPopup(View mainView, Activity activity, String filePath, boolean center) {

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		ViewGroup container = null;
		View layout = inflater.inflate(R.layout.rosary_prayer, container, false);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		int dialogWidth = screenWidth - (screenWidth / 4);
		int dialogHeight = screenHeight - (screenHeight / 3);

		final PopupWindow pw = new PopupWindow(layout, dialogWidth, dialogHeight, true);

		// A non-null background is set because on older Android versions PopupWindow needs one
		// before outside touches and Back can dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setTouchInterceptor(new NoOpTouchListener());

		WebView webView = (WebView) pw.getContentView().findViewById(R.id.RPrayerWV);
		// The asset text is formatted by ReadingPage.formatContent before display, and the WebView
		// takes its text size from ReadingPage.getTextSize.
		String data = loadAssetText(filePath, activity);
		data = (String) ReadingPage.formatContent(data, activity);

		WebSettings.TextSize textSize = ReadingPage.getTextSize(activity);
		webView.getSettings().setTextSize(textSize);

		String mime = "text/html";
		String encoding = "utf-8";


		webView.loadDataWithBaseURL(null, data, mime, encoding, "about:blank");

		// When center is true the popup is placed in the middle of mainView's window; otherwise it
		// drops down anchored below mainView.
		if (center) pw.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		else pw.showAsDropDown(mainView);

	}


	/**
	 * Cleans HTML-like text and offers it as plain text through the system chooser; if no app can
	 * take ACTION_SEND, a toast is shown instead of the exception escaping.
	 */
	public static void shareText(Activity activity, String text) {


		Bundle extra = activity.getIntent().getExtras();

		String start_tag_style = activity.getString(R.string.AY_WEBVIEW_STYLE_TAG);
		String end_tag_style = "\\}";

		String bg_start_tag_style = activity.getString(R.string.AY_BACKGROUND_STYLE_TAG);
		String bg_end_tag_style = "\\}";

		// Blocks that open with one of the two style tags from string resources and close with a
		// brace are removed by removeBetween before any entities are handled.
		text = removeBetween(start_tag_style, end_tag_style, text);
		text = removeBetween(bg_start_tag_style, bg_end_tag_style, text);

		// Only the listed entities are handled: &quot; and &#39; become apostrophes, the others
		// become a space, and any other entity stays as written.
		text = text.replace("&quot;", "'");
		text = text.replace("&nbsp;", " ");
		text = text.replace("&copy;", " ");
		text = text.replace("&#39;", "'");
		text = text.replace("&#160;", " ");
		text = text.replace("&#8211;", " ");
		text = text.replace("&#8217;", " ");
		text = text.replace("&#8220;", " ");
		text = text.replace("&#8221;", " ");
		text = text.replace("&#8216;", " ");
		text = text.replace("&#65533;", " ");

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setType("text/plain");
		try {

			// A null chooser title lets the system use its default title.
			activity.startActivity(Intent.createChooser(sendIntent, null));
		} catch (android.content.ActivityNotFoundException e) {
			ReadingPage.showToast("Error:d4c4. No application to share found", activity);
		}
	}

	/**
	 * Deletes every match of each pattern in turn, using case-insensitive dotall flags, and
	 * removes each match as literal text everywhere it occurs. Example: patterns {"<b>.*?</b>"} on
	 * "a<b>x</b>c" give "ac".
	 */
	public static String removePatterns(String[] patterns, String input) {

		String result = input;
		for (String pre_sign : patterns) {
			Pattern pt = Pattern.compile("(?is)(?s)" + pre_sign);
			Matcher mt = pt.matcher(result);

			while (mt.find()) result = result.replace(mt.group(), "");
		}

		return result;
	}

	/**
	 * Removes each <...> run with a non-greedy match, so "<p>Hi <b>all</b></p>" becomes "Hi all".
	 */
	public static String stripTags(String data) {

		return data.replaceAll("\\<.*?\\>", "");
	}

	/**
	 * Maps the "theme" preference to a color resource id. The default "Sepia", and any name not
	 * listed, keep R.color.ay_sepia; the names tested are all different, so at most one assignment
	 * applies.
	 */
	private static int getThemeColor(Context context) {


		String theme = PreferenceManager.getDefaultSharedPreferences(context).getString("theme", "Sepia");

		int colorToUse = R.color.ay_sepia;


		if (theme.equals("Grey")) colorToUse = R.color.blue;
		if (theme.equals("White")) colorToUse = R.color.ay_white;
		if (theme.equals("Black")) colorToUse = R.color.ay_black;
		if (theme.equals("Pink")) colorToUse = R.color.ay_rose;
		if (theme.equals("Blue")) colorToUse = R.color.ay_blue;
		if (theme.equals("Brown")) colorToUse = R.color.ay_brown;
		if (theme.equals("Red")) colorToUse = R.color.ay_red;
		if (theme.equals("Green")) colorToUse = R.color.ay_greenx;
		if (theme.equals("Purple")) colorToUse = R.color.ay_purple;


		return colorToUse;
	}

	/**
	 * For the Black theme the drawable gets a color matrix that inverts each RGB channel (c
	 * becomes 255 - c, so white 255 turns into 0) and keeps alpha. Any other theme multiplies the
	 * drawable by the theme color. The choice compares resource ids, not color values.
	 */
	public static Drawable getThemedDrawable(Context context, int rsrc_id) {

		int color1 = getThemeColor(context);

		Drawable themedDrawable = context.getResources().getDrawable(rsrc_id);

		if (color1 == R.color.ay_black)
			themedDrawable.setColorFilter(new ColorMatrixColorFilter(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0}));
		else
			themedDrawable.setColorFilter(context.getResources().getColor(color1), PorterDuff.Mode.MULTIPLY);


		return themedDrawable;


	}

	/**
	 * Uses the tinted background image when "show_bg_img" is true, which is its default, and
	 * otherwise a plain fill in the theme color.
	 */
	public static void applyBackground(Activity activity, int rsrc_id) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("show_bg_img", true))
			activity.getWindow().setBackgroundDrawable(getThemedDrawable(activity.getApplicationContext(), rsrc_id));
		else
			activity.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(getThemeColor(activity.getApplicationContext()))));

	}

	/**
	 * When "screen_timeout" is true (default false), the window goes fullscreen and keeps the
	 * screen on; these flags are only added here and never cleared.
	 */
	public static void applyScreenTimeout(Activity activity) {
		if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("screen_timeout", false))
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static String getPreferenceText(Activity activity) {
		PreferenceManager.getDefaultSharedPreferences(activity);
		return "";
	}

	/**
	 * Makes the support action bar transparent unless the caller handles its background, and
	 * always turns on the Up arrow; the activity must have a support action bar for this to run.
	 */
	public static void configureActionBar(AppCompatActivity act, boolean caller_handles_bk) {

		final androidx.appcompat.app.ActionBar actionBar = act.getSupportActionBar();

		if (!caller_handles_bk)
			actionBar.setBackgroundDrawable(new ColorDrawable(act.getResources().getColor(android.R.color.transparent)));

		actionBar.setDisplayHomeAsUpEnabled(true);

	}

	/**
	 * Left-justifies s in a field n characters wide through a format spec, so padRight("ab", 5)
	 * gives "ab   "; a string longer than n is returned whole.
	 */
	public static String padRight(String s, int n) {
		return String.format("%-" + n + "s", s);
	}

	/**
	 * Opens Top with CLEAR_TOP, so if Top is already in the task the activities above it are
	 * finished; it returns true on every call.
	 */
	public static boolean openTopScreen(AppCompatActivity activity) {
		Intent intent = new Intent(activity, Top.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		return true;

	}

	/**
	 * Starts playback of one or more audio URLs. A "|" in mp3_url splits it into several URLs and
	 * forces the in-app StreamingMp3Player, whatever the "player" preference says. A single URL
	 * uses the in-app player only if the preference is "native" (its default) and the URL does not
	 * contain "usccb"; otherwise it goes to ACTION_VIEW. Examples: "a.mp3|b.mp3" plays both in the
	 * app, and a single URL containing "usccb" opens externally even with the native preference.
	 */
	public static void openPlayerOrBrowser(String mp3_url, String url_info, String text, int image_id, Activity activity) {

		SharedPreferences m_prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String player = m_prefs.getString("player", "native");

		ArrayList<String> urlList = new ArrayList<String>();

		boolean audioURLseparator = mp3_url.contains("|");

		if (audioURLseparator) {

			String[] audioURLs = mp3_url.split("\\|");
			for (String audioURL : audioURLs) urlList.add(audioURL);
		} else {

			urlList.add(mp3_url);
		}


		boolean usingNativePlayer = player.equals("native");
		if (audioURLseparator) usingNativePlayer = true;


		if ((!mp3_url.contains("usccb") || audioURLseparator) && usingNativePlayer) {


			Intent to_play = new Intent(activity, StreamingMp3Player.class);


			to_play.putStringArrayListExtra("url_to_play", urlList);
			to_play.putExtra("url_info", url_info);
			to_play.putExtra("html_data", text);
			to_play.putExtra("image_id", image_id);

			activity.startActivity(to_play);

		} else {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(mp3_url));
			// If no app handles the URL, a toast shows the exception message.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException activit) {

				ReadingPage.showToast("Error: de87w. " + activit.getMessage(), activity);
			}

		}
	}


	/**
	 * Issues a GET with a 3 second connect timeout and treats any response code except 404 as
	 * reachable, so 500 still counts. Any exception, such as a malformed URL or a timeout, gives
	 * false. The call blocks on the network, so on Android it has to run off the main thread.
	 */
	public static boolean isUrlReachable(String strUrl) {
		HttpURLConnection con;
		int code;
		boolean result = false;
		try {
			con = (HttpURLConnection) new URL(strUrl).openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(3000);
			con.connect();
			code = con.getResponseCode();
			result = code != HttpURLConnection.HTTP_NOT_FOUND;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Parses the legacy string Build.VERSION.SDK and, below API level 8, turns off HTTP keep-alive
	 * for the whole process through a system property.
	 */
	public static void fixKeepAlive() {
		String SDK_Ver = Build.VERSION.SDK;

		int Compare = Integer.parseInt(SDK_Ver);

		if (Compare < 8) System.setProperty("http.keepAlive", "false");

	}

	/* Checks if external storage is available for reading */
	private static boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
			return true;

		return false;
	}


	/**
	 * True only for the "Black" theme; the default "Sepia" and every other theme give false.
	 */
	public static boolean isBlackTheme(Activity activity) {
		SharedPreferences m_prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

		String theme = m_prefs.getString("theme", "Sepia");
		return theme.equals("Black");

	}

	/**
	 * Spanish and Portuguese map to ISO-8859-1 and every other code maps to utf-8; the comparison
	 * is exact, so "ES" gets utf-8.
	 */
	public static String charsetForLanguage(String language_iso) {
		String charset = "utf-8";

		if (language_iso.equals("es") || language_iso.equals("pt")) charset = "ISO-8859-1";

		return charset;
	}

	@SuppressWarnings("unchecked")
	public static ArrayList importRecords(String backup_file_name, InputStream stream_from_asset, String table__name) {

		String[] lines;


		try {
			// Any table name other than "prayers" is handled with the bookmark tag and field
			// count.
			String end_tag = table__name.equals("prayers") ? "</prayer>" : "</bookmark>";
			int record_length = table__name.equals("prayers") ? 3 : 9;


			if (stream_from_asset != null) {
				BufferedReader r = new BufferedReader(new InputStreamReader(stream_from_asset));

				StringBuilder total = new StringBuilder();
				String line;

				while ((line = r.readLine()) != null) total.append(line + "\n");

				stream_from_asset.close();
				String text = total.toString();
				lines = text.split(end_tag);
			} else {

				if (!isStorageMounted()) {
					throw new Exception("sd978 - SD Card not available for export.");
				}

				File sdCard = Environment.getExternalStorageDirectory();

				File file = new File(sdCard.getAbsolutePath() + "/Laudate/" + table__name + "/import/" + backup_file_name);
				byte[] bytes = new byte[(int) file.length()];
				FileInputStream fis = new FileInputStream(file);
				fis.read(bytes);
				fis.close();
				String text = new String(bytes);
				lines = text.split(end_tag);
			}


			ArrayList records = new ArrayList();

			for (String each : lines) {
				// Whitespace-only chunks, such as the tail after the last closing tag, are
				// skipped.
				if (each.trim().length() == 0) continue;
				each = each.replace("<?xml version=\"1.0\" encoding=\"UTF-8\"?>", "");
				// Removing the slash from the end tag gives the opening tag, so "</prayer>" yields
				// "<prayer>".
				each = each.replace(end_tag.replace("/", ""), "");

				// The \n\r and \r\n pairs are replaced before the single characters, so each pair
				// becomes one </br>. A newline left before an opening tag remains as a leading
				// </br>: "<prayer>A|B|C</prayer>\n<prayer>D|E|F</prayer>" gives "A|B|C" and
				// "</br>D|E|F".
				each = each.replace("\n\r", "</br>").replace("\r\n", "</br>").replace("\n", "</br>").replace("\r", "</br>");
				each = each.replace("&amp;", "&"); // writeRecords escapes it

				if (each.length() == 0) continue;

				String[] columns = each.split("\\|");

				// A | inside a field changes the count and rejects the whole import, not just that
				// record.
				if (columns.length != record_length) {
					throw new Exception("Error m342k. Record in file has incorrect number of field separated by |. Record is:" +
							each +
							".Expecting " + record_length + " fields.");
				}

				records.add(each);

			}


			return records;
		} catch (Exception e) {
			// sneakyThrow rethrows the original exception unchanged and unchecked, so callers can
			// receive checked exceptions even though the method declares none.
			throw sneakyThrow(e);
		}

	}

	public static String getLanguage2(Context context) {
		return resolveLanguage(context);
	}


	/**
	 * Parses an RSS string into one "|"-joined string per item, and fmt picks which elements fill
	 * each item. atEWTN takes the title, then description and link in document order;
	 * atRegnumChristi takes link, then content:encoded; atCBytes takes title, the first enclosure
	 * attribute and pubDate; atHMWF and atBSE take title and link; atPAG takes title and guid. A
	 * fmt value not listed matches no branch and gives an empty list.
	 */
	public static ArrayList parseFeed(String feed, String fmt) throws IOException, XmlPullParserException {

		ArrayList stories = new ArrayList();

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();

		xpp.setInput(new StringReader(feed));


		int eventType = xpp.getEventType();

		boolean inside_item = false;
		String story = "";
		// content holds the most recent text event, and an end tag uses it as that element's
		// value.
		String content = "";


		while (eventType != XmlPullParser.END_DOCUMENT) {

			// getName returns null for text events, but names are compared only in the START_TAG
			// and END_TAG cases.
			String tagname = xpp.getName();

			if (fmt.equals("atEWTN")) {


				switch (eventType) {
					case XmlPullParser.START_TAG:

						// The start of an item clears story, so text from before the item never
						// carries into it.
						if (tagname.equalsIgnoreCase("item")) {
							story = "";
							inside_item = true;
							break;
						}


						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("item")) {
							stories.add(story);
							inside_item = false;
							break;
						}



						if (tagname.equalsIgnoreCase("title")) {
							// The end of the title resets story to the title text, so the title
							// must come first and anything appended earlier in the item is lost.
							// Example:
							// <item><title>T</title><link>L</link><description>D</description></item>
							// gives "T|L|D".
							if (inside_item) story = content;
							break;
						}

						if (tagname.equalsIgnoreCase("description") || tagname.equalsIgnoreCase("link")) {
							if (inside_item) story += "|" + content;
							break;
						}

						break;
					case XmlPullParser.TEXT:
						content = xpp.getText();
						break;

					default:
						break;
				}


			}

			if (fmt.equals("atRegnumChristi")) {

				switch (eventType) {
					case XmlPullParser.START_TAG:

						if (tagname.equalsIgnoreCase("item")) {
							story = "";
							inside_item = true;
							break;
						}


						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("item")) {
							stories.add(story);
							inside_item = false;
							break;
						}


						if (tagname.equalsIgnoreCase("link")) {
							// In this format the link starts the record and the encoded body is
							// appended; the parser is namespace aware, so content:encoded is
							// reported under its local name.
							if (inside_item) story = content;
							break;
						}

						if (tagname.equalsIgnoreCase("encoded")) {
							if (inside_item) story += "|" + content;
							break;
						}

						break;
					case XmlPullParser.TEXT:
						content = xpp.getText();
						break;

					default:
						break;
				}


			}

			if (fmt.equals("atCBytes")) {

				switch (eventType) {
					case XmlPullParser.START_TAG:

						if (tagname.equalsIgnoreCase("item")) {
							story = "";
							inside_item = true;
							break;
						}

						if (tagname.equalsIgnoreCase("enclosure")) {
							// The value comes from attribute index 0 at the enclosure's start tag,
							// whatever that attribute is; an enclosure that appears before the
							// title ends is overwritten by the title reset.
							if (inside_item) story += "|" + xpp.getAttributeValue(0);
							break;
						}


						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("item")) {
							stories.add(story);
							inside_item = false;
							break;
						}



						if (tagname.equalsIgnoreCase("title")) {
							if (inside_item) story = content;
							break;
						}


						if (tagname.equalsIgnoreCase("pubdate")) {
							if (inside_item) story += "|" + content;
							break;
						}

						break;
					case XmlPullParser.TEXT:
						content = xpp.getText();
						break;

					default:
						break;
				}


			}

			if (fmt.equals("atHMWF") || fmt.equals("atBSE")) {

				switch (eventType) {
					case XmlPullParser.START_TAG:

						if (tagname.equalsIgnoreCase("item")) {
							story = "";
							inside_item = true;
							break;
						}


						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("item")) {
							stories.add(story);
							inside_item = false;
							break;
						}




						if (tagname.equalsIgnoreCase("title")) {
							if (inside_item) story = content;
							break;
						}

						if (tagname.equalsIgnoreCase("link")) {
							if (inside_item) story += "|" + content;
							break;
						}

						break;
					case XmlPullParser.TEXT:
						content = xpp.getText();
						break;

					default:
						break;
				}


			}

			if (fmt.equals("atPAG")) {

				switch (eventType) {
					case XmlPullParser.START_TAG:

						if (tagname.equalsIgnoreCase("item")) {
							story = "";
							inside_item = true;
							break;
						}



						break;
					case XmlPullParser.END_TAG:
						if (tagname.equalsIgnoreCase("item")) {
							stories.add(story);
							inside_item = false;
							break;
						}



						if (tagname.equalsIgnoreCase("title")) {
							if (inside_item) story = content;
							break;
						}

						if (tagname.equalsIgnoreCase("guid")) {
							if (inside_item) story += "|" + content;
							break;
						}

						break;
					case XmlPullParser.TEXT:
						content = xpp.getText();
						break;

					default:
						break;
				}


			}


			eventType = xpp.next();
		}


		return stories;
	}

	/**
	 * Writes the XML declaration once, then each record as given with & escaped to &amp;
	 * (importRecords reverses this). Bytes are encoded in the platform default charset, and the
	 * stream is closed at the end, so the caller must not write to it afterwards.
	 */
	public static void writeRecords(String[] records, FileOutputStream stream) throws IOException {
		stream.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>".getBytes());
		for (String record : records) stream.write(record.replace("&", "&amp;").getBytes());
		stream.close();
	}

	/* Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T, which is inferred as RuntimeException at the call site, lets a
		// checked exception escape unchanged; the declared return type only lets callers write
		// throw sneakyThrow(e).
		throw (T) thrown;
	}


}
