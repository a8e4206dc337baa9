package app.bible;

import java.io.Serializable;

/**
 * The readings of one day and the links that go with them. Written by ReadingsFetcher, cached as
 * an "r" file, styled by ReadingPage.formatContent and shown by Index. Every String field starts
 * as "" because the readers call length() on each.
 */
public class ActivityTracker implements Serializable {

	public String title = "";
	public String readings = "";
	public String saints = "";
	public String reflection = "";
	public String firstReading = "";
	public String psalm = "";
	public String secondReading = "";
	public String gospel = "";
	public String bibleVerse = "";
	public String latinMassUrl = "";
	public String podcast = "";
	public String regnum = "";
	public String benedictus = "";
	public String prayAsYouGo = "";
	public String presentation = "";
	public String dailyBreadUrl = "";
	public String videoReflectionUrl = "";
	public String reading1 = "";
	public String reading2 = "";
	public String reading3 = "";
	public String reading4 = "";
	public int dayColor;

}
