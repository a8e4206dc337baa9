/*
 * Plain holder for one prayer's title, file name, location and group.
 */
package app.bible;

public class PrayerEntry {
	public String title;
	public String fileName;
	public String location;
	public String group;
}
