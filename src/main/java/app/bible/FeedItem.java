/*
 * Serializable record of one feed entry: position, title, link and date.
 */
package app.bible;

import java.io.Serializable;
import java.util.Calendar;

public class FeedItem implements Serializable {

    public int position;
    public String title;
    public String link;
    public Calendar date;

}
