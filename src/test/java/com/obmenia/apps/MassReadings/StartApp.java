/*
 * main runs the single test through JUnitCore and turns its result into the exit code. start()
 * builds Top and prints it with show(). For each tap it asks tap() to find a date, a list row, a
 * spinner entry or a menu item on the current screen. An intent aimed at a class in the app's own
 * package becomes the next screen; any other intent is only printed. show() waits for lists and
 * the main looper, then prints the view tree, any dialog, the latest toast, any further intents
 * and the visible menu titles.
 */
package com.obmenia.apps.MassReadings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.bible.ListItem;

import web.WebStub;

/**
 * The start of the app on this machine, which has no device: runs the launcher Top under
 * Robolectric, with the web sites served by stubs/web, and prints what its screen shows (the
 * view tree with its texts, the list rows, the options menu). The system property start.taps
 * ("row>row>menu item>yyyy-mm-dd", rows by title or row id, a date for an open date picker) taps
 * on from there, printing each screen reached.
 * Run it with `mvn -q test-compile exec:exec [-Dstart.taps=...]` (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * The exit status is 0 only when the test passed; each failure's trace goes to stderr.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The stubs are started before Top is built, so pages fetched at launch already come from
		// them.
		WebStub.start();
		Activity screen = Robolectric.buildActivity(Top.class).setup().get();
		show(screen);
		// then the taps the user asks for: rows (by title or id) or menu items (by title)
		for (String tap : System.getProperty("start.taps", "").split(">")) {
			if (tap.trim().length() == 0)
				continue;
			System.out.println("\n>>> tap \"" + tap.trim() + "\"");
			// Stops at the first tap that matches nothing, after the screen has already been
			// printed.
			if (!tap(screen, tap.trim())) {
				System.out.println("No row or menu item \"" + tap.trim() + "\" on this screen.");
				return;
			}
			// Only the first intent the tap started is followed; show() prints any others as "Also
			// opened".
			Intent next = shadowOf(screen).getNextStartedActivity();
			// An intent with no component, or one for another package, is printed but not built,
			// and the same screen is then printed again.
			if (next != null && next.getComponent() != null
					&& next.getComponent().getPackageName().equals(screen.getPackageName())) {
				// asSubclass throws if the named class is not an Activity.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
			} else if (next != null) {
				System.out.println("Handed on to another app: " + next.toUri(0));
			}
			show(screen);
		}
	}

	/**
	 * Tries a date for an open date picker, then a row in any visible list or spinner, then an
	 * options menu title, and stops at the first match.
	 */
	static boolean tap(Activity screen, String tap) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A tap counts as a date only in exact yyyy-mm-dd form, and only while the latest dialog
		// is a date picker that is showing.
		if (dialog instanceof DatePickerDialog && dialog.isShowing() && tap.matches("\\d{4}-\\d{2}-\\d{2}")) {
			String[] date = tap.split("-");
			((DatePickerDialog) dialog).updateDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
					Integer.parseInt(date[2]));
			List<AdapterView<?>> lists = lists(screen.getWindow().getDecorView());
			// Remembers the last visible list's adapter; a different adapter afterwards means the
			// list was refilled for the new date.
			Object before = lists.isEmpty() ? null : lists.get(lists.size() - 1).getAdapter();
			((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// the list is filled anew for the picked date (10 s at most)
			for (long end = System.currentTimeMillis() + 10000; !lists.isEmpty() && System.currentTimeMillis() < end
					&& lists.get(lists.size() - 1).getAdapter() == before; ) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					break;
				}
			}
			return true;
		}
		for (AdapterView<?> list : lists(screen.getWindow().getDecorView())) {
			// A row matches by ListItem record id or title, by the item's string form, or by any
			// text in a freshly built row view.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				View row = list.getAdapter().getView(i, null, list);
				if ((item instanceof ListItem && (tap.equals(((ListItem) item).recordId) || tap.equals(((ListItem) item).title)))
						|| tap.equals(String.valueOf(item)) || texts(row).contains(tap)) {
					// Spinners take the match as their selection; lists get an item click carrying
					// the row's id.
					if (list instanceof AbsSpinner)
						list.setSelection(i);
					else
						list.performItemClick(row, i, list.getAdapter().getItemId(i));
					return true;
				}
			}
		}
		// The menu is built fresh through onCreateOptionsMenu; unlike show(), this matching does
		// not skip hidden items.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (tap.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				screen.onOptionsItemSelected(menu.getItem(i));
				return true;
			}
		}
		return false;
	}

	/** Prints the screen (view tree, lists, web page, dialog, toast) and its options menu. */
	static void show(Activity screen) {
		// Gives each ListView up to 10 s to fill, then runs the looper 25 times at 20 ms, about
		// half a second, for other posted work.
		for (AdapterView<?> list : lists(screen.getWindow().getDecorView()))
			if (list instanceof ListView)
				settle(list);
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + screen.getTitle());
		print(screen.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The picker's month is zero-based, so one is added for the printed date.
		if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
			DatePicker picker = ((DatePickerDialog) dialog).getDatePicker();
			System.out.println(String.format("Date picker at %d-%02d-%02d (tap a date as yyyy-mm-dd)",
					picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
		} else if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		// Drains every queued intent, so the next tap's getNextStartedActivity sees only what that
		// tap started.
		for (Intent also; (also = shadowOf(screen).getNextStartedActivity()) != null; )
			System.out.println("Also opened: " + also.toUri(0));
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		System.out.println("Options menu:");
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.isVisible())
				System.out.println("  " + item.getTitle());
		}
	}

	/** The visible lists and spinners of a screen, in layout order. */
	static List<AdapterView<?>> lists(View view) {
		// A hidden view ends the walk for its whole subtree. An AdapterView is added without
		// walking into it, since its rows come from its adapter.
		List<AdapterView<?>> lists = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE)
			return lists;
		if (view instanceof AdapterView)
			lists.add((AdapterView<?>) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
		return lists;
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// Collects every TextView's text in the subtree, hidden or not; tap() matches against
		// these.
		if (view instanceof TextView)
			texts.add(String.valueOf(((TextView) view).getText()));
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** Runs the main looper until the loader tasks have filled the list (10 s at most). */
	static void settle(AdapterView<?> list) {
		// Returns as soon as the adapter has a row; a list that stays empty is waited on for the
		// full 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (list.getAdapter() != null && list.getAdapter().getCount() > 0)
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static void print(View view, String indent) {
		// A hidden view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			// An id with no resource entry, such as one set in code, makes getResourceEntryName
			// throw; the name is then left out.
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception e) {
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			line.append(" \"").append(((TextView) view).getText()).append('"');
		if (view instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) view);
			// Prints the loaded HTML as plain text: style blocks and tags become spaces and runs
			// of whitespace shrink to one. A page loaded by URL prints its URL instead.
			if (web.getLastLoadDataWithBaseURL() != null)
				line.append(" text: ").append(web.getLastLoadDataWithBaseURL().data.replaceAll("<style.*?</style>|<[^>]*>", " ")
						.replaceAll("\\s+", " ").trim());
			else if (web.getLastLoadedUrl() != null)
				line.append(" url: ").append(web.getLastLoadedUrl());
		}
		System.out.println(line);
		// Adapter rows are printed from fresh getView calls labelled with their index, not from
		// the AdapterView's own children.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			Adapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
				print(adapter.getView(i, null, list), indent + "  [" + i + "] ");
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				print(group.getChildAt(i), indent + "  ");
		}
	}
}
