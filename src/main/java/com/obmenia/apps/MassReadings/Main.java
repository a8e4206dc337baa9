/*
 * Builds the top-level screen as five tabs, each hosting its own activity through an Intent: mass
 * readings, liturgy, rosary, stations and prayers. Every tab gets a label string and an icon from
 * resources.
 */
package com.obmenia.apps.MassReadings;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import app.bible.ReadingPage;

public class Main extends TabActivity
{

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// Content formatting is applied before super.onCreate, in the same order the other
		// activities use.
		ReadingPage.formatContent(null, this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.index99);

		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost();	// The activity TabHost
		TabHost.TabSpec spec;			// Resusable TabSpec for each tab

		// Index
		spec = tabHost
		.newTabSpec("tab_test1")
		.setIndicator(res.getString(R.string.tab_mass_readings),
					  res.getDrawable(R.drawable.ic_tab_mass))
		.setContent(new Intent(this, Index.class));
		// Every spec reuses the tag "tab_test1", so the tabs differ only by the order in which
		// they are added.
		tabHost.addTab(spec);

		// Liturgy
		spec = tabHost
		.newTabSpec("tab_test1")
		.setIndicator(res.getString(R.string.tab_loh),
					  res.getDrawable(R.drawable.ic_tab_liturgy))
		.setContent(new Intent(this, LVActivity.class));
		tabHost.addTab(spec);

		// Rosary
		spec = tabHost
		.newTabSpec("tab_test1")
		.setIndicator(res.getString(R.string.tab_rosary),
					  res.getDrawable(R.drawable.ic_tab_rosary))
		.setContent(new Intent(this, RosaryActivity.class));
		tabHost.addTab(spec);

		// Stations
		spec = tabHost
		.newTabSpec("tab_test1")
		.setIndicator(res.getString(R.string.tab_stations),
					  res.getDrawable(R.drawable.ic_tab_station))
		.setContent(new Intent(this, SOCActivity.class));
		tabHost.addTab(spec);

		// Prayers
		spec = tabHost
		.newTabSpec("tab_test1")
		.setIndicator(res.getString(R.string.tab_prayers),
					  res.getDrawable(R.drawable.ic_tab_prayer))
		.setContent(new Intent(this, PrayersActivity.class)); 
		tabHost.addTab(spec);

		setTitle(res.getString(R.string.main_tab_name));
	}
}
