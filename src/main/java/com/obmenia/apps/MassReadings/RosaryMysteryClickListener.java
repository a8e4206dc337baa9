/*
 * Handles a tap on a mystery line of the rosary. It checks that the bead may be done now, marks
 * and saves it, then shows the mystery's prayer in a popup over the rosary scroll view. The tapped
 * TextView carries two tags: the bead id and the asset file that holds the prayer text.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import app.bible.ReadingPage;

class RosaryMysteryClickListener implements View.OnClickListener {

	final RosaryActivity activity;

	RosaryMysteryClickListener(RosaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView mystery = (TextView) arg0;
		String dataFile = (String) mystery.getTag(R.integer.bead_data_file);

		int id = ((Integer) mystery.getTag(R.integer.bead_id))
				.intValue();

		// An out-of-order tap only shows a toast; nothing is marked, saved or displayed.
		if (!activity.isBeadReached(id, activity.beads))
		{
			ReadingPage.showToast(activity.getResources()
					.getString(R.string.rosary_error_follow), activity);
			return;
		}

		// Get a reference to the parent row.
		TableRow tv = (TableRow) mystery.getParent();
		activity.markBeadDone(id, tv, activity.beads);

		// Save the beads
		try {
			ReadingsFetcher loader = new ReadingsFetcher();
			// If saving throws, a toast shows the message, but the popup below still opens.
			loader.saveBeads(activity, activity.beads, activity.useLatin ? "l" : "r");
			activity.scrollView.scrollBy(0, tv.getHeight());
		} catch (Exception e) {
			ReadingPage.showToast("wk4m5 " + e.getMessage(), activity);
		}

		// Display the prayer in a popup window
		activity.popupWindow = new PopupWindow(inflater.inflate(R.layout.rosary_prayer, null, false),
				activity.__sw - activity.__sw / 4,
				activity.__sh - activity.__sh / 3, true);

		// The popup created above is three quarters of __sw wide and two thirds of __sh high, with
		// integer division: 800 by 1200 gives 600 by 800.
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		activity.popupWindow.setTouchInterceptor(new RosaryTouchListener(this));

		WebView prayerContainer = (WebView) activity.popupWindow.getContentView()
				.findViewById(R.id.RPrayerWV);

		// The asset text is formatted by ReadingPage, then loaded into the WebView as UTF-8 HTML
		// with no base URL.
		String prayer = (String) ReadingPage.formatContent(
				ReadingsFetcher.loadAssetText(dataFile, activity), activity);

		prayerContainer.getSettings().setTextSize(
				ReadingPage.getTextSize(activity));

		prayerContainer.loadDataWithBaseURL(null, prayer, "text/html", "utf-8",
				"about:blank");
		activity.popupWindow.showAtLocation((View) activity.findViewById(R.id.rosary_scroll_view_id), Gravity.TOP, 0, 0);

	}
}
