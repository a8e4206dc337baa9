/*
 * Prepares themed HTML and loads it into a WebView for the reading screens. formatContent reads
 * the theme and font-face preferences, sets the activity theme, builds CSS from the theme's
 * colors, and wraps the fields of an ActivityTracker or DayReadings, or a plain string, in a
 * styled body. loadPage configures a WebView by id from the zoom and font-size preferences, picks
 * a link-handling client, and then loads content in one of four modes, passing it through
 * formatContent first. The other static helpers apply the theme background, read the text size,
 * and show a toast or an input dialog.
 */
package app.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.obmenia.apps.MassReadings.R;
import com.obmenia.apps.MassReadings.ReadingsFetcher;

import java.io.File;
import java.io.FileOutputStream;

public class ReadingPage {
	/**
	 * Set to the activity passed to loadPage and null before then; the WebView clients and picture
	 * listeners created there receive this object.
	 */
	Activity activity = null;
	
	/**
	 * Inserts styling and adjusts the data for display.
	 * 
	 * @param o
	 *            An instance of ActivityTracker, DayReadings or a String, or null.
	 * @param context
	 *            The activity whose theme and preferences are used.
	 * @return The styled ActivityTracker, DayReadings or String, or null.
	 */
	public static Object formatContent(Object o, Activity context) {
		PrayerUtils.applyLocale(context);

		// The data item will be one of these
		ActivityTracker chaplet = null;
		DayReadings dayReadings = null;
		String orderOfMass = null;

		// get the object specific stuff
		if (o instanceof ActivityTracker)
			chaplet = (ActivityTracker) o;
		else if (o instanceof DayReadings)
			dayReadings = (DayReadings) o;
		else if (o instanceof String) {
			orderOfMass = (String) o;
		}

		
		String fface;
		String fontcolor;
		String bgcolor;
		int theTheme;
		
		// Main prefs object
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Any theme name that is not matched below, including the default "Sepia", falls through
		// to the sepia colors and style.
		String theme=prefs.getString("theme","Sepia");
		fface=prefs.getString("fface","Arial");

		if (theme.equals("Grey")) {
			// getColor returns an ARGB int, and substring(2) drops the alpha byte, so an opaque
			// 0xFF112233 becomes "ff112233" and then "112233".
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.blue)).substring(2);
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_white)).substring(2);
			theTheme = R.style.ThemeGrey;
		} else if (theme.equals("White")) {
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_white)).substring(2);
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_black)).substring(2);
			theTheme = R.style.ThemeWhite;
		} else if (theme.equals("Black")) {
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_black)).substring(2);
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_white)).substring(2);
			theTheme = R.style.ThemeBlack;
		} else if (theme.equals("Pink")) {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_rose_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_rose)).substring(2);
			theTheme = R.style.ThemePink;
		} else if (theme.equals("Blue")) {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_blue_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_blue)).substring(2);
			theTheme = R.style.ThemeBlue;
		} else if (theme.equals("Brown")) {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_brown_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_brown)).substring(2);
			theTheme = R.style.ThemeBrown;
		} else if (theme.equals("Red")) {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_red_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_red)).substring(2);
			theTheme = R.style.ThemeRed;
		} else if (theme.equals("Purple")) {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_purple_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_purple)).substring(2);
			theTheme = R.style.ThemePurple;
		} else if (theme.equals("Green")) {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_greenx_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_greenx)).substring(2);
			theTheme = R.style.ThemeGreen;
		} else {
			fontcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_sepia_aw_font)).substring(2);
			bgcolor = Integer.toHexString(context.getResources().getColor(R.color.ay_sepia)).substring(2);
			theTheme = R.style.ThemeSepia;
		}
		// The theme is set before the type check below, so it changes even when the method goes on
		// to return null.
		context.setTheme(theTheme);
		
		// A complete style element that sets font and text color on one resource-named selector
		// and the background on another; every wrapped field below is prefixed with it.
		String attributesTag = String.format("<style type='text/css'>%s {font-family:'%s', "
				+ "'Times', 'Serif','Times New Roman';color:%s;}%s {background-color:%s}</style>",
				context.getString(R.string.AY_WEBVIEW_STYLE_TAG), 
				fface, 
				fontcolor, 
				context.getString(R.string.AY_BACKGROUND_STYLE_TAG), 
				bgcolor);

		// A bare CSS rule without a style element, returned only for strings starting with "@" and
		// used by loadPage in iurl mode.
		String readingsBodyTag = String.format("%s {font-family:'%s', 'Times', "
				+ "'Serif','Times New Roman';color:%s;background-color:%s}",
				context.getString(R.string.AY_BODY_STYLE_TAG), 
				fface, 
				fontcolor, 
				bgcolor,
				2);

	
		// Null input or any type other than the three handled gives null.
		if (chaplet == null && dayReadings == null && orderOfMass == null)
			return null;

		// The ActivityTracker is changed in place and the same object is returned; each field
		// tested here must be non-null, since length() is called on it.
		if (chaplet != null) {
			if (chaplet.readings.length() > 0) {
				// Pages embedding these external sites are left unstyled.
				if (!chaplet.readings.contains("ccb.org/bible/readings") && 
					!chaplet.readings.contains("feed.evangelizo.org/v2/reader.php?date") && 
					!chaplet.readings.contains("/mass.htm") && 
					!chaplet.readings.contains("catholic-dlc.org.hk/") && 
					!chaplet.readings.contains("cathassist.org/getstuff/") && 
					!chaplet.readings.contains("usccb.org/bible/lecturas/") &&
					!chaplet.readings.contains("aciprensa.com/calendario/calendario.php?dia") && 
					!chaplet.readings.contains("awitatpapuri.com") && 
					!chaplet.readings.contains("www.evangelium365.hu")) {
				     // Wraps the readings text in the styled body, so readings "abc" becomes the
				     // style element followed by a body of class aybg holding a span of class aywv
				     // around "abc".
				     chaplet.readings = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
							attributesTag, 
							chaplet.readings);
			      }
			}
			// Only the length of firstReading decides whether psalm and gospel are wrapped
			// too.
			if (chaplet.firstReading.length() > 0) {
				chaplet.firstReading = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
						attributesTag, 
						chaplet.firstReading);
				chaplet.psalm = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
						attributesTag, 
						chaplet.psalm);
				chaplet.gospel = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
						attributesTag, 
						chaplet.gospel);
			}

			if (chaplet.saints.length() > 0) {
				// As with readings, saints text that embeds a page from this site is left
				// unwrapped; reflection gets the same exception below.
				if (!chaplet.saints.contains("cathassist.org/getstuff/")) {
					chaplet.saints = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
							attributesTag, 
							chaplet.saints);
				}
			}

			if (chaplet.secondReading.length() > 0) {
				chaplet.secondReading = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
						attributesTag, 
						chaplet.secondReading);
			}

			if (chaplet.reflection.length() > 0) {
				if (chaplet.reflection.contains("cathassist.org/getstuff/") == false) {
					chaplet.reflection = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
							attributesTag, 
							chaplet.reflection);
				}
			}
			return chaplet;
		} else if (dayReadings != null) {
			String jerusalemBibleCopyrightNotice = "</br></br><font size=-1>Copyright &copy; 1996-2011 Universalis"
					+ " Publishing Limited: see www.universalis.com. Scripture readings from the Jerusalem Bible are"
					+ " published and copyright &copy; 1966, 1967 and 1968 by Darton, Longman & Todd, Ltd and Doubleday,"
					+ " a division of Random House, Inc, and used by permission of the publishers.</font>";
			dayReadings.title = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
					attributesTag,
					dayReadings.title + jerusalemBibleCopyrightNotice);

			dayReadings.firstReading = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
					attributesTag,
					dayReadings.firstReading + jerusalemBibleCopyrightNotice);

			dayReadings.firstReadingCitation = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
					attributesTag,
					dayReadings.firstReadingCitation + jerusalemBibleCopyrightNotice);

			dayReadings.secondReading = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>",
					attributesTag,
					dayReadings.secondReading + jerusalemBibleCopyrightNotice);

			dayReadings.secondReadingCitation = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
					attributesTag,
					dayReadings.secondReadingCitation + jerusalemBibleCopyrightNotice);

			dayReadings.gospel = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>",
					attributesTag,
					dayReadings.gospel + jerusalemBibleCopyrightNotice);

			dayReadings.gospelCitation = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
					attributesTag,
					dayReadings.gospelCitation + jerusalemBibleCopyrightNotice);

			dayReadings.psalm = String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", 
					attributesTag,
					dayReadings.psalm + jerusalemBibleCopyrightNotice);
			return dayReadings;
		} else if (orderOfMass != null) {
			// "@" marks a request for the CSS rule alone, with no HTML wrapping.
			if (orderOfMass.startsWith("@")) {
				return readingsBodyTag;
			}
			return String.format("%s<body class='aybg'><span class='aywv'>%s</span></body>", attributesTag, orderOfMass);
		}
		return null;
	}

	/**
	 * Sets the main window background to the current theme's color.
	 * 
	 * @param context
	 *            Activity context.
	 */
	public static void applyThemeBackground(Activity context) {
		// Sepia is the starting value, so a theme name that no branch matches keeps the sepia
		// background.
		int bgcolor = context.getResources().getColor(R.color.ay_sepia);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final String theme = prefs.getString("theme", "Sepia");

		if (theme.equals("Grey")) {
			bgcolor = context.getResources().getColor(R.color.ay_white);
		} else if (theme.equals("White")) {
			bgcolor = context.getResources().getColor(R.color.ay_white);
		} else if (theme.equals("Black")) {
			bgcolor = context.getResources().getColor(R.color.ay_black);
		} else if (theme.equals("Pink")) {
			bgcolor = context.getResources().getColor(R.color.ay_rose);
		} else if (theme.equals("Blue")) {
			bgcolor = context.getResources().getColor(R.color.ay_blue);
		} else if (theme.equals("Brown")) {
			bgcolor = context.getResources().getColor(R.color.ay_brown);
		} else if (theme.equals("Green")) {
			bgcolor = context.getResources().getColor(R.color.ay_greenx);
		} else if (theme.equals("Red")) {
			bgcolor = context.getResources().getColor(R.color.ay_red);
		} else if (theme.equals("Purple")) {
			bgcolor = context.getResources().getColor(R.color.ay_purple);
		}

		// Colors the window behind the views; the alpha byte is kept here, unlike the hex strings
		// in formatContent.
		context.getWindow().setBackgroundDrawable(new ColorDrawable(bgcolor));
	}

	/**
	 * Prints a message alert.
	 * 
	 * @param message
	 *            The text to print.
	 */
	public static void showToast(String message, Activity activity) {
		// The application context and LENGTH_LONG are used, so the toast does not hold a reference
		// to the activity.
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}

	public static String showInputDialog(Activity activity, String title, String message) {

		AlertDialog.Builder alert = new AlertDialog.Builder(activity);

		alert.setTitle(title);
		alert.setMessage(message);

		// Set an EditText view to get user input
		final EditText input = new EditText(activity);
		alert.setView(input);

		// The button's listener receives the EditText so it can read the typed text when the
		// button is pressed.
		alert.setPositiveButton("Ok", new TextInputClickListener(input));

		// show returns at once, without waiting for the user to answer.
		alert.show();

		return input.toString();
	}

	/**
	 * Gets the text size preference.
	 * 
	 * @param context
	 *            An application context.
	 * @return A WebSettings.TextSize parameter.
	 */
	public static TextSize getTextSize(Activity context) {
		TextSize textSize;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The size is stored as a string; "0" to "4" map from smallest to largest, so "3" gives
		// LARGER, while "7" or a non-numeric value such as "abc" give NORMAL.
		final String sizeString = prefs.getString("fontSize", "2");
		try {
			int size = Integer.parseInt(sizeString);
			switch (size) {
			case 0:
				textSize = TextSize.SMALLEST;
				break;
			case 1:
				textSize = TextSize.SMALLER;
				break;
			case 2:
				textSize = TextSize.NORMAL;
				break;
			case 3:
				textSize = TextSize.LARGER;
				break;
			case 4:
				textSize = TextSize.LARGEST;
				break;
			default:
				textSize = TextSize.NORMAL;
			}
		} catch (Exception e) {
			textSize = TextSize.NORMAL;
		}
		return textSize;
	}


	/**
	 * Common code to load the reading part of a date page.
	 * 
	 * @param htmlID
	 *            The view ID used to locate the WebView object.
	 * @param content
	 *            The source data; its meaning depends on dataSource.
	 * @param dataSource
	 *            The mode: "html", "xurl", "iurl" or any other value for a
	 *            plain string.
	 * @param pos
	 *            The scroll position handed to the picture listener, or null.
	 * @param context
	 *            The activity holding the WebView.
	 * @param prefsX
	 *            An instance of the preference object.
	 */
	
	public void loadPage(int htmlID, String content, String dataSource, Float pos, Activity context,
			SharedPreferences prefsX) {
		activity = context;
		if (pos==null) {
			// -1 means no scroll position, and every later branch tests for it before adding a
			// ScrollOnPictureListener.
			pos = new Float(-1);
		}
		String zoomV = prefsX.getString("zoom", "no_zoom");
		WebView webView = (WebView) context.findViewById(htmlID);
     
		/* Clears out the cached entries so each page is freshly loaded */
		webView.clearCache(true);
		// Any stored zoom value other than "no_zoom" turns on the built-in zoom controls.
		if (!zoomV.equals("no_zoom")) {
			webView.getSettings().setBuiltInZoomControls(true);
		}
		LinkOpenerClient webViewClient = new LinkOpenerClient(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setWebViewClient(webViewClient);

		// Only the local page whose path contains ccc_toc.htm replaces the link-opening client
		// with LocalPageClient.
		if (dataSource.equals("iurl") && content.contains("ccc_toc.htm")) {
			LocalPageClient client = new LocalPageClient(this);
			webView.setWebViewClient(client);
		}

		final String sizeString = prefsX.getString("fontSize", "2");

		String fontSize;
		WebSettings.TextSize textSize;
		try {
			// The same mapping as getTextSize, plus a CSS font-size keyword used only in iurl
			// mode; "4" gives LARGEST and "large", an unknown number gives "medium", and an
			// unparsable value gives "12".
			int size = Integer.parseInt(sizeString);
			switch (size) {
			case 0:
				textSize = TextSize.SMALLEST;
				fontSize = "x-small";
				break;
			case 1:
				textSize = TextSize.SMALLER;
				fontSize = "small";
				break;
			case 2:
				textSize = TextSize.NORMAL;
				fontSize = "medium";
				break;
			case 3:
				textSize = TextSize.LARGER;
				fontSize = "normal";
				break;
			case 4:
				textSize = TextSize.LARGEST;
				fontSize = "large";
				break;
			default:
				textSize = TextSize.NORMAL;
				fontSize = "medium";
			}
		} catch (Exception e) {
			textSize = TextSize.NORMAL;
			fontSize = "12";
		}

		webView.getSettings().setTextSize(textSize);
		if (dataSource.equals("html")) {
			// In html mode the content is an asset file name whose text is loaded and then themed.
			String data = ReadingsFetcher.loadAssetText(content, context);

			String item = (String) formatContent(data, context);

			if (content.equals("orderofmass.html")) {
				context.getIntent().getExtras();
			}
			webView.clearCache(true);
			if (pos != -1) {
				webView.setPictureListener(new ScrollOnPictureListener(this, pos));
			}

			// The themed order of mass is also written to a file of the same name in the cache
			// directory; write failures are ignored and the page still loads.
			if (content.equals("orderofmass.html")) {
				File f;
				try {
					f = new File(context.getApplication().getApplicationContext().getCacheDir(), content);
					FileOutputStream fos = new FileOutputStream(f);
					fos.write(item.getBytes());
					fos.close();
				} catch (Exception e) {
				}
			}

			// The html branch does not return, so it falls through to the reload at the end, as
			// iurl does.
			webView.loadDataWithBaseURL(null, item, "text/html", "utf-8", "about:blank");
		} else if (dataSource.equals("xurl")) {
			if (pos != -1) {
				webView.setPictureListener(new ScrollOnPictureListener(this, pos));
			}
			String item = (String) formatContent(content, context);

			// In xurl mode the content itself is the markup to display; this branch and the
			// plain-string branch return early and skip the final reload.
			webView.loadDataWithBaseURL(null, item, "text/html", "utf-8", null);
			return;
		} else if (dataSource.equals("iurl")) {
			if (pos != -1) {
				webView.setPictureListener(new ScrollOnPictureListener(this, pos));

				// The fragment is cut only when a scroll position was given, so "page.htm#sec2"
				// loads as "page.htm" and the saved position decides where the view scrolls.
				if (content.contains("#")) {
					int index = content.indexOf('#');
					content = content.substring(0, index);
				}
			}

			// Rewrite the css file with the current font size.
			String item = (String) formatContent("@", context);
			// The FONT_SIZE placeholder is replaced with the keyword chosen above, and the result
			// is saved under the file name from the string resources before the asset page loads.
			item = item.replace("FONT_SIZE", fontSize);
			PrayerUtils.saveToFile(context.getResources().getString(R.string.ay_css_fn), item, context);
			webView.clearCache(true);	
			for (int i = 0; i < 5; i++) {
				// The same asset URL is requested five times in a row, and then the reload below
				// runs.
				webView.loadUrl("file:///android_asset/" + content);
			}		
		} else {
			/* The content is a string to display as it is */

			String item = (String) formatContent(content, context);
			// Any unrecognized mode treats the content as a string that is wrapped in the themed
			// body and shown.
			webView.loadDataWithBaseURL(null, item, "text/html", "utf-8", null);
			return;
		}
		webView.reload();
	}
}
