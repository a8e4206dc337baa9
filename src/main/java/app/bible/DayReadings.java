package app.bible;

import java.io.Serializable;

/**
 * A day's Universalis texts: the readings that ReadingPage.formatContent styles and the hours
 * that LVActivity opens. ReadingsFetcher's cache keeps it under the "v" prefix.
 */
public class DayReadings implements Serializable {

	public String title = "";
	public String firstReading = "";
	public String firstReadingCitation = "";
	public String secondReading = "";
	public String secondReadingCitation = "";
	public String gospel = "";
	public String gospelCitation = "";
	public String psalm = "";

	public String invitatory = "";
	public String officeOfReadings = "";
	public String morning = "";
	public String midMorning = "";
	public String midday = "";
	public String afternoon = "";
	public String evening = "";
	public String night = "";

}
