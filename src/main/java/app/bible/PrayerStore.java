/*
 * Reads prayers and liturgical calendar data through ReadingDatabase. The constructor builds the
 * helper, runs its version check and opens it, turning a failure in the first two steps into an
 * Error. The db handle every query uses is set only in open(), so open() must come first. Text
 * lookups fold errors into the returned String, while list lookups return Cursors.
 */
package app.bible;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PrayerStore {

	private SQLiteDatabase db;
	private ReadingDatabase helper;
	private final Context context;

	public PrayerStore(Context ctx) {
		this.context = ctx;
		try {
			helper = new ReadingDatabase(this, ctx);
			helper.checkDatabaseVersion();
		} catch(Exception e) {
			throw new Error("Unable to create database");
		}
		helper.openDatabase();
	}
	
	public void close() {
		helper.close();
 
	}
	
	public String getPrayerText(String fileName, String loc) {
		String content = "";
		String sqlStmt = "";
		try {
			
			sqlStmt = "select txt from prayers where fn=? and loc=? ";
			Cursor c = db.rawQuery(sqlStmt, new String[] { fileName, loc });
			c.moveToFirst();
			while (!c.isAfterLast()) {
				// Each blob is decoded with the charset chosen for loc. If several rows match, the
				// last one's text is kept; if none match, the empty string is returned.
				String psMissal = new String((c.getBlob(0)), PrayerUtils.charsetForLanguage(loc));
				// A stored "Amen." becomes "Amen". An empty text makes substring throw, and the
				// catch turns that into the error string.
				content = psMissal.substring(0,psMissal.length()-1); // drop the trailing character
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			content = "Error dp923e. Content:" + e.getMessage();
		}
		
		return content;
	}
	
	/**
	 * Maps the day's color name from cal to an RGB int. A missing date, an unknown name or any
	 * error gives 0. ReadingsAdapter also matches the White value to switch header text to black.
	 */
	public int getDayColor(String dt) {
		int color = 0;
		try {
			String sqlStmt = "select color from cal where dt=?";
			Cursor c = db.rawQuery(sqlStmt, new String[] { dt });
			String color1 = "";
			c.moveToFirst();
			if (!c.isAfterLast()) {
				color1 = c.getString(0);
			}
			c.close();
			if (color1.equals("White")) color =  Color.rgb(248, 248, 255);
			if (color1.equals("Green")) color =  Color.rgb(46, 139, 87);
			if (color1.equals("Red")) color =  Color.rgb(178, 34, 34);
			if (color1.equals("Rose")) color =  Color.rgb(255, 192, 203);
			if (color1.equals("Purple")) color =  Color.rgb(138, 43, 226);
		} catch (Exception e) {
			// errors are ignored; 0 is returned
		}
		
		return color;
	}
	
	public String getDayDescription(String dt) {
		String desc = "";
		try {
			String sqlStmt = "select sd from cal where dt=?";
			Cursor c = db.rawQuery(sqlStmt, new String[] { dt });
			c.moveToFirst();
			if (!c.isAfterLast()) {
				desc = c.getString(0);
			}
			c.close();
			
		} catch (Exception e) {
			desc = "";
		}
		
		return desc;
	}
	
	/**
	 * Parses monthProcessed as yyyy-MM and widens it by one month each way, so a March input
	 * selects February through April. The bounds are compared as yyyy-MM strings, which sort in
	 * date order, and between includes both ends.
	 */
	public Cursor getCalendarMonths(String monthProcessed, String latinDate) {
		Cursor cn = null;
		Calendar dtmin = null;
		Calendar dtmax = null;
		
		DateFormat df = new SimpleDateFormat("yyyy-MM");
		Date d;
		
		try {
			d = df.parse(monthProcessed);
			dtmin = Calendar.getInstance();
			dtmax = Calendar.getInstance();
			dtmin.setTime(d);
			dtmax.setTime(d);
			// Load 1 month before/after
			dtmin.add(Calendar.MONTH, -1); 
			dtmax.add(Calendar.MONTH, 1);
		} catch (ParseException e) {
			e.printStackTrace();
		}


		String sqlStmt = "" +
			"select datetime(dt) as dtx, sd, ld, color " +
			"From cal " +
			"Where strftime('%Y-%m', dt) between '" + df.format(dtmin.getTime()) + "' and '" + df.format(dtmax.getTime()) + "' " + 
			" order by dt";
		cn = db.rawQuery(sqlStmt, null);
		return cn;
	}
	
	public Cursor getGroups(String loc) {
		// The group '_' is excluded here and in the other prayer list queries.
		String sqlCriteria = "where loc=? and grp<>'_'";
		String sqlStmt = "select distinct grp from prayers " + sqlCriteria + " group by grp";
	    Cursor cn = db.rawQuery(sqlStmt, new String[] { loc });
	    return cn;
		
	}

	public Cursor getPrayers(String grp, String loc) {
		String sqlCriteria = "";
		String[] criteriaArgs;
		// An empty grp lists every group except '_'; otherwise only that group is listed. Both
		// cases are ordered by title.
		if (grp.equals("")) {
			sqlCriteria = "loc=? and grp<>'_'";
			criteriaArgs = new String[] { loc };
		}
		else {
			sqlCriteria = "loc=? and grp = ?";
			criteriaArgs = new String[] { loc, grp };
		}
	    Cursor cn = db.query("prayers",  new String[] {"fn", "ttl", "grp", "loc", "subt"}, sqlCriteria, criteriaArgs,
	                        null, null, "ttl" );
	    return cn;
	}
	
	public PrayerStore open() {
		db = helper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Keeps rows for 'lat', 'lae' and the given location, then vacuums to shrink the file. Returns
	 * an empty string on success, otherwise the error text.
	 */
	public String purgeOtherLocations(String loc) {
		String errorMsg = "";
		try {
			String sqlStmt = "delete from prayers where loc not in ('lat', 'lae',?)";
			db.execSQL(sqlStmt, new Object[] { loc });
			db.execSQL("vacuum;");
		} catch (Exception e) {
			errorMsg = "Error mprg4: " + e.getMessage();
		}
		return errorMsg;
	}
	
	public Cursor searchPrayers(String txt, String loc) {
		// full-text match on all words; Chinese locales use a like search instead
		String matchClause = "";
		// The words are joined for the full-text match, so "holy spirit" becomes "holy AND spirit"
		// and a row must contain both.
		String words[] = txt.split(" ");
		for (int k = 0; k < words.length; k++ ) {
			if (k == 0) matchClause = words[k];
			else matchClause = String.format("%s AND %s", matchClause, words[k]);
		}
	    String whereStr = "(loc = ? or loc = 'lat') and grp <> '_' and prayers match ? ";
	    String[] whereArgs = new String[] { loc, matchClause };
	    
	    // Locations containing zh- search the whole phrase as a substring of txt instead. 'lat'
	    // rows are included either way.
	    if (loc.contains("zh-")) {
	    	whereStr = "(loc = ? or loc = 'lat') and grp <> '_' and txt like ? ";
	    	whereArgs = new String[] { loc, "%" + txt + "%" };
	    }
	    
	    Cursor c = db.query("prayers", new String[] { "fn", "ttl", "grp", "loc"}, whereStr, whereArgs, null, null, "ttl");
	    return c;
	}


}
