/*
 * Shows one reading page in the tvdata WebView and decides its source from the launching Intent's
 * extras. onCreate routes by type and objectType. Types html and iurl go to ReadingPage.loadPage,
 * otMyPrayer is read from UserDataStore, the three remote object types go to ReadingsLoadTask2,
 * and anything else loads data directly. The options menu is trimmed using the same extras. A
 * bookmark goes through TextInput with request 1337 into saveBookmark, and Order of Mass anchors
 * from oom.xml become submenu ids 0..n-1, which onOptionsItemSelected passes to
 * scrollToOrderAnchor. The fetch helpers swallow errors and return an empty or fallback string.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.bible.ActivityTracker;
import app.bible.LoadingDialogFragment;
import app.bible.PrayerUtils;
import app.bible.ReadingPage;
import app.bible.SignInMethod;
import app.bible.UserDataStore;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class MassReadings extends AppCompatActivity
{
	public String data = "";
	public String source = "";
	public String type = "";
	public String breadcrumb = "";
	public String objectType = "";
	/**
	 * -1 means no saved position and is passed unchanged to loadPage.
	 */
	public float scrollPosition = -1;
	boolean hideShare = false;
	private ArrayList items = null;

	private String pendingTitle = "";
	private String pendingSubtitle = "";

	private void saveBookmark(Intent data)
	{
		final WebView wv1 = (WebView) findViewById(R.id.tvdata);

		float contentHeight = wv1.getContentHeight();
		float offset = wv1.getScrollY();
		// Saved as a fraction of the page, for example scrollY 500 over content height 2000 gives
		// 0.25.
		float scrollPosition = offset / contentHeight;

		String bookmarkTitle = data.getExtras().getString("text");
		
		// onCreate nulls type for my-prayer pages, so the bookmark gets the object type in its
		// place.
		if (this.objectType.equals("otMyPrayer"))
			this.type = "otMyPrayer";
		
		UserDataStore userDataStore = new UserDataStore(this);
		userDataStore.open();
		userDataStore.addBookmark(this.type, this.source, this.data, this.breadcrumb, "", "", "MassReadings", bookmarkTitle, scrollPosition);
		userDataStore.close();
	}

	final void loadContent(String content)
	{
		new ReadingPage().loadPage(R.id.tvdata, content, "", -1F, this, PreferenceManager.getDefaultSharedPreferences(this));
	}

	final void dismissLoadingDialog()
	{
		// Looks up the tag that showLoadingDialog uses, and does nothing when no dialog is
		// showing.
		androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) getSupportFragmentManager().findFragmentByTag("loadingDialog");
		if (f != null)
		{
			f.dismiss();
		}
	}

	final String getDateText()
	{
		try
		{
			// Any failure yields an empty string instead of an exception.
			return new ReadingsFetcher().fetchSeekFirstVerse(Calendar.getInstance(), this.getApplicationContext());
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	final String getDataText()
	{
		try
		{
			return new ReadingsFetcher().loadDailyPrayer(this.data, this);
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	final String getLinkHtml()
	{
		try
		{
			return new ReadingsFetcher().fetchUrl(this.data, "", "", SignInMethod.none, this.getApplicationContext(), false);
		}
		catch (Exception ex)
		{
			// If the fetch fails, a tappable link to the data URL is returned, using it as both
			// href and text.
			return String.format("Tap this link to retrieve Latin Mass Readings <a href='%s'>%s</a>", this.data, data);
		}
	}

	private void scrollToOrderAnchor(int ordinal)
	{
		WebView wv1 = (WebView) findViewById(R.id.tvdata);
		wv1.getSettings().setJavaScriptEnabled(true);
		wv1.getSettings().supportMultipleWindows();
		wv1.getSettings().setAllowFileAccess(true);
		wv1.getSettings().setAllowContentAccess(true);

		try
		{
	        // Each oom.xml entry is an array whose element 0 is the anchor name and element 1 the
	        // menu label, and ordinal indexes the same list used to build the submenu.
	        JSONArray array = ReadingsFetcher.loadJsonArray("oom.xml", this, "Root");
			JSONArray o = array.getJSONArray(ordinal);
			// Opens orderofmass.html from the app cache directory, with the anchor as the
			// fragment.
			wv1.loadUrl(String.format("file:///%s/orderofmass.html#%s",
				this.getApplication().getApplicationContext().getCacheDir().toString(),
				o.getString(0)));
		}
		catch (Exception ex)
		{
			ReadingPage.showToast("oomYwx - failed to get Order of Mass anchor due to: " + ex.getMessage(), this);
		}
	}

	final void showLoadingDialog()
	{
		LoadingDialogFragment newFragment = new LoadingDialogFragment();
        newFragment.show(getSupportFragmentManager(), "loadingDialog");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);		

		// -1 equals Activity.RESULT_OK, and 1337 is the request code the bookmark item uses to
		// start TextInput.
		if (requestCode == 1337 && resultCode == -1) // Activity.RESULT_OK
		{
			saveBookmark(data);
		}
	}
	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
    public void onCreate(Bundle bundle)
	{
		// Tracking and theme are set up before super.onCreate and before any layout is inflated.
		ReadingPage.formatContent(new ActivityTracker(), this);
		ReadingPage.applyThemeBackground(this);

		super.onCreate(bundle);

		setContentView(R.layout.main);

        PrayerUtils.configureActionBar(this, true);

		Bundle bundleNotNull = getIntent().getExtras();
		if (bundleNotNull != null)
		{
			this.data = (String) bundleNotNull.get("data");
			this.source = (String) bundleNotNull.get("src");
			
			// html/url
			this.type = (String) bundleNotNull.get("type");

			// breadcrumb trail for bookmarks
			this.breadcrumb = (String) bundleNotNull.get("breadc");

			this.scrollPosition = bundleNotNull.containsKey("scroll") ? (Float) bundleNotNull.get("scroll") : new Float(-1);

			if (bundleNotNull.containsKey("objecttype"))
			{
				this.objectType = (String) bundleNotNull.get("objecttype"); //bible verse, latin mass, my prayer
			
				// Nulling type sends these two object types into the objectType branch below
				// instead of the type branch.
				if (this.objectType.equals("otMyPrayer") || this.objectType.equals("otDBibleVerse"))
					this.type = null;
			}

			// Daily Prayer pages never offer share or clipboard items.
			if (this.source != null && this.source.equals("Daily Prayer"))
			{
				this.hideShare = true;
			}

			if (bundleNotNull.containsKey("hideShare"))
				this.hideShare = true;

		}

		boolean fClosingParenVisited = false;
		if (this.type != null && this.type.equals("iurl"))
		{
			fClosingParenVisited = true;
		}

		PrayerUtils.applyScreenTimeout(this);

		this.setTitle(this.source);

		if (this.type != null)
		{
			// A non-null type other than html or iurl loads nothing here.
			if (this.type.equals("html") || this.type.equals("iurl"))
				new ReadingPage().loadPage(R.id.tvdata, this.data, this.type, scrollPosition, this, PreferenceManager.getDefaultSharedPreferences(this));
		}
		else if (this.objectType != null && !this.objectType.equals(""))
		{
			if (this.objectType.equals("otMyPrayer"))
			{
				UserDataStore helper = new UserDataStore(this.getApplicationContext());

				helper.open();

				// data holds the prayer row id as text, and a non-numeric value throws
				// NumberFormatException here.
				Cursor myPrayer = helper.getMyPrayer(Integer.parseInt(this.data));
				// Column 2 is the prayer text, and its newlines become break tags for HTML
				// display.
				String content = myPrayer.getString(2).replace("\n", "</br>");
				
				new ReadingPage().loadPage(R.id.tvdata, content, "", scrollPosition, this, PreferenceManager.getDefaultSharedPreferences(this));
			}
			else if (this.objectType.equals("otLatinMass") ||
				this.objectType.equals("otDailyPrayer") ||
				this.objectType.equals("otDBibleVerse"))
			{
				// The task receives the object type and two null slots.
				new ReadingsLoadTask2(this).execute(new String[] {this.objectType, null, null});
			}
		}
		else
		{
			// With no type or object type, data is loaded as content with an empty type.
			new ReadingPage().loadPage(R.id.tvdata, this.data, "", scrollPosition, this, PreferenceManager.getDefaultSharedPreferences(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reading_page_menu, menu);
		try
		{
			// Without extras there is nothing to share or bookmark.
			if (getIntent().getExtras() == null)
			{
				menu.removeItem(R.id.item_share);
				menu.removeItem(R.id.item_bookmark);
			}
			else
			{
				if ((getIntent().getExtras().get("objecttype") != null) && getIntent().getExtras().getString("objecttype").equals("otDailyPrayer"))
				{
					menu.removeItem(R.id.item_bookmark);
				}

				// This local data shadows the field and comes straight from the Intent.
				String data = getIntent().getExtras().get("data") != null ? getIntent().getExtras().getString("data") : null;

				if (this.hideShare)
				{
					menu.removeItem(R.id.item_share);
					menu.removeItem(R.id.item_clip);
				}

				if (data == null)
				{
					menu.removeItem(R.id.item_share);
					menu.removeItem(R.id.item_bookmark);
					menu.removeItem(R.id.item_la_eng);
					menu.removeItem(R.id.item_clip);
				}
				else
				{
					// remove share from toc, verses
					if (data.contains("ccc_toc.htm"))
					{
						menu.removeItem(R.id.item_share);
						menu.removeItem(R.id.item_bookmark);
					}
					else if (data.startsWith("ccc/") || data.startsWith("la_"))
					{
						menu.removeItem(R.id.item_share);
					}
				}

				// remove bookmark w/o breadcrumb
				if (this.breadcrumb  == null || this.breadcrumb.length() == 0)
				{
					menu.removeItem(R.id.item_bookmark);
				}
				// The Latin/English switch is offered only for pages whose data starts with
				// "lat_".
				if (!data.startsWith("lat_"))
				{
					menu.removeItem(R.id.item_la_eng);
				}
				if (data.startsWith("orderofmass"))
				{
					// The submenu itself has id 99, and its children get the loop index as id,
					// from 0 upward.
					SubMenu menu0 = menu.addSubMenu(0, 99, 0, R.string.m_i_oom_anchor);
					menu0.setIcon(android.R.drawable.ic_menu_set_as);
					menu0.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					JSONArray array;

					try
					{
						array = ReadingsFetcher.loadJsonArray("oom.xml", this, "Root");
						
						for (int i = 0; i < array.length(); i++)
						{
							JSONArray o = array.getJSONArray(i);
							menu0.add(0, i, 0, o.getString(1));
						}
					}
					catch (Exception ex)
					{
						ReadingPage.showToast("oom32x - failed to get Order of Mass anchors due to: " + ex.getMessage(), this);

					}
				}
			}
		}
		catch (Exception ex)
		{
			menu.removeItem(R.id.item_share);
			menu.removeItem(R.id.item_bookmark);
		}

		return true;
	}

	public boolean onKeyUp(int keyCode, android.view.KeyEvent event)
	{
		// Before Honeycomb, releasing the menu key opens the options menu by hand.
		if(PrayerUtils.sdkVersion < Build.VERSION_CODES.HONEYCOMB && event.getAction() == KeyEvent.ACTION_UP)
		{
			if(keyCode == KeyEvent.KEYCODE_MENU) 
			{
				openOptionsMenu();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			// Handle item selection
			if (item.getItemId() == 99) //oom anchor navigation
			{
				return true;
			}
			else if (item.getItemId() <= 15) // oom anchor navigation
			{
				scrollToOrderAnchor(item.getItemId());
				return true;
			}
			else

			switch (item.getItemId())
			{
				case R.id.item_bookmark:
				// TextInput returns its text through onActivityResult with request 1337, which
				// then saves the bookmark.
				Intent intent = new Intent(this, TextInput.class);
				intent.putExtra("title", getResources().getString(R.string.bookmark_title_prompt));
				startActivityForResult(intent, 1337);
				break;

				case R.id.item_la_eng:

				Intent load_bible_ref_intent = new Intent(this, MassReadings.class);

				// Opens a new instance with every "lat_" in data replaced by "lae_", keeping the
				// type and source.
				load_bible_ref_intent.putExtra("data", this.data.replace("lat_", "lae_"));
				load_bible_ref_intent.putExtra("type", this.type);
				load_bible_ref_intent.putExtra("src", this.source);
				startActivity(load_bible_ref_intent);

				break;

				case R.id.item_clip:
					// Data ending in ".html" is treated as an asset name and its text is copied,
					// and anything else is copied as is.
					String clip_data = data.endsWith(".html") ?
							ReadingsFetcher.loadAssetText(data, this) : data;
							
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setText(PrayerUtils.stripHtml(clip_data));
					break;

				case R.id.item_share:

					String text_to_share_url;

					// HTTP URLs are shared as they are, HTML assets are loaded, and inline HTML is
					// rendered to text before tags are stripped.
					String stripped_for_share = data.startsWith("http") ? data :
							(data.endsWith(".html") ?
												ReadingsFetcher.loadAssetText(data, this) : 
												Html.fromHtml(data).toString());

					text_to_share_url = PrayerUtils.stripHtml(stripped_for_share);
							
					PrayerUtils.shareText(this, text_to_share_url);
					break;
				default:
				return false;
			}
			return true;

		}
		catch (Exception ex)
		{
			// Any exception from a handler shows a toast and reports the item as unhandled.
			ReadingPage.showToast("Error: 3b87 " + ex.getMessage(), this);
		}

		return false;
	}
}
