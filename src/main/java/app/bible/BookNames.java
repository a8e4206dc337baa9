package app.bible;

import android.app.Activity;

import com.obmenia.apps.MassReadings.R;
import com.obmenia.apps.MassReadings.ReadingsFetcher;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Provides methods to access localized bible book names.
 *
 */
public abstract class BookNames {
	/**
	 * Get a list of book names for the given testament
	 * @param activity activity context
	 * @param testament "o" for the old testament, otherwise the new testament
	 * @return    A list of book names
	 */
    public static String[] getBookNames(Activity activity, String testament) {

		// Only these languages read names from bible.xml; all others use the string-array
		// resources.
		if (PrayerUtils.getLanguage2(activity.getBaseContext()).equals("it") ||
			PrayerUtils.getLanguage2(activity.getBaseContext()).equals("es") ||
			PrayerUtils.getLanguage2(activity.getBaseContext()).equals("vi")) {
	        final ArrayList<String> list = new ArrayList<String>();
			try {
				JSONArray json = ReadingsFetcher.loadJsonArray("bible.xml", activity, "Root");
				for (int i=0; i<json.length(); ++i) {
					JSONArray book = json.getJSONArray(i);
					// These reads throw if a row has fewer than four items, which ends the loop
					// through the catch below.
					book.get(0);
					book.get(3);
					
					// Index 3 holds the testament code and is compared ignoring case, unlike the
					// exact "o" test in the resource branch.
					if (testament.equalsIgnoreCase(book.getString(3))) {
						if (PrayerUtils.getLanguage2(activity.getBaseContext()).equals("vi")) {
							// Vietnamese entries combine items 0 and 2 as "name;second", separated
							// by a semicolon.
							list.add(String.format("%s;%s", book.getString(0), book.getString(2)));						
						}
						else {
							list.add(book.getString(0));
						}
					}
				}
			}
			catch (Exception x) {
				ReadingPage.showToast("8ymp - failed to get bible data: " + x.getMessage(), activity);
			}
			// After a failure, the books collected before the error are still returned, possibly
			// none.
			return list.toArray(new String[list.size()]);
        }
        else {
        	return activity.getResources().getStringArray(testament.equals("o") ? R.array.bible_ot : R.array.bible_nt);
        }
    }

}
