/*
 * Reads and writes the user's own data in the database built by DbHelper: bookmarks, personal
 * prayers in my_prayers, and the conf questions with their answers. The constructor only creates
 * the helper; db is set in open(), so open() must come before any other call, and close() releases
 * the connection. Single-row lookups return Cursors already moved to the first row, and list
 * queries return unpositioned ones. The boolean update and delete methods report whether any row
 * changed.
 */
package app.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserDataStore {

	private SQLiteDatabase db;
	private DbHelper helper;
	private final Context context;
	
	public UserDataStore(Context ctx) {
		this.context = ctx;
		helper = new DbHelper(ctx);
	}
	
	/**
	 * Removes every question and its answer, but the table itself stays.
	 */
	public void clearQuestions() {
		db.execSQL("delete from conf");
	}
	
	public void close() {
		helper.close();
 
	}
	
	public boolean deleteBookmark(long rowId) {
		return db.delete("bookmarks", "_id=" + rowId, null) > 0;
	}
	
	/**
	 * A personal prayer's bookmarks have type 'otMyPrayer' and store the prayer's row id as text
	 * in data.
	 */
	public void deleteMyPrayerBookmarks(long rowId) {
		String sql = "delete from bookmarks where type='otMyPrayer' and data ='" 
			+ rowId + "'";
		db.execSQL(sql);
	}
	
	public boolean deleteMyPrayer(long rowId) {
		// The bookmarks are removed first so that none is left pointing at a deleted prayer.
		deleteMyPrayerBookmarks(rowId);
		return db.delete("my_prayers", "_id=" + rowId, null) > 0;
	}


	public Cursor getBookmarks() {
	    Cursor cn =  db.query("bookmarks", new String[] {"_id", "src", "breadc", "usertext", "scroll"},
	                                   null, 
	                                   null,
	                                   null, 
	                                   null, 
	                                   null);
	    return cn;
	}
	
	/**
	 * An unknown id gives an empty cursor, and reading a column from it throws.
	 */
	public Cursor getBookmark(long rowId) {
		Cursor c = db.query(true, "bookmarks", new String[]{"_id", "type", "src", "data", "startp", "endp", "breadc", 
				"activity", "usertext", "scroll"}, "_id=" + rowId,
               null, null, null, null, null);
		if (c != null) {
			c.moveToFirst();			
		}

		 return c;
	}
	
	/**
	 * The empty selection applies no filter, so all questions come back ordered by seq.
	 */
	public Cursor getQuestions() {
	    Cursor c =  db.query("conf", new String[] {"_id", "question", "grp", "ans", "seq", "answertext"},
	    		"", null, 
                null, 
                null, 
                "seq");
	    return c;
	}
	
	public Cursor getQuestion(long rowId) {
		// Column order matters here, because ReadingsAdapter reads index 3 as ans.
		Cursor c = db.query(true, "conf", new String[]{"_id", "question", "grp", "ans", "answertext", "seq"}, "_id=" + rowId,
	               null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();			
			}
		 return c;
	}
	
	public Cursor getMyPrayer(long rowId) {
		Cursor c = db.query(true, "my_prayers", new String[] {"_id", "title", "content", "grp"}, "_id=" + rowId,  
	               null, null, null, null, null);
			if (c != null) {
				c.moveToFirst();			
			}
		 return c;
		
	}
	public Cursor getMyPrayersByGroup(String grp) {
		String grpWhere = "";
		
		// An empty grp returns all prayers. Otherwise single quotes are doubled, so a group named
		// it's is matched as 'it''s'.
		if (!grp.equals("")) {
			grpWhere = "grp='" + grp.replace("'", "''") + "'";
		}
	    Cursor c =  db.query("my_prayers", new String[] {"_id", "title", "content", "grp"},
	    	grpWhere,
	    		null, 
	                                   null, 
	                                   null, 
	                                   null);
	    return c;
	}


	public Cursor getAllBookmarks() {
		Cursor c = db.query(true, "bookmarks", new String[]{"_id", "type", "src", "data", "startp", "endp", "breadc", 
				"activity", "usertext", "scroll"}, 
							null,
                            null,
                            null, 
                            null, 
                            null,
                            null); 
		if (c != null) {
			c.moveToFirst();			
		}

		 return c;
	}
	
	public long addBookmark(String type, String source, String data,
			String breadc, String startp, String endp, String activity, String usertext, float scroll) {

		ContentValues initialValues = new ContentValues();
        initialValues.put("type", type);
        initialValues.put("src", source);
        initialValues.put("data", data);
        initialValues.put("breadc", breadc);
        initialValues.put("startp", startp);
        initialValues.put("endp",  endp);
        initialValues.put("activity",  activity);
        initialValues.put("usertext",  usertext);
        initialValues.put("scroll", scroll);
        // Returns the new row id, or -1 if the insert fails.
        return db.insert("bookmarks", null, initialValues);
		
	}
	
	public void  addMyPrayer(String title, String content, String grp) {
		ContentValues initialValues = new ContentValues();
		
		 initialValues.put("title", title);
	     initialValues.put("content", content);
	     initialValues.put("grp", grp);
	     db.insert("my_prayers", null, initialValues);
		
	}

	public UserDataStore open()  {
		db = helper.getWritableDatabase();
		return this;
	}
	
	/**
	 * ans is left null, which ReadingsAdapter shows as unchecked until setQuestionAnswer stores Y
	 * or N.
	 */
	public void addQuestion(String question, String grp, int seq, String answertext) {
		ContentValues ctv = new ContentValues();
		ctv.put("question", question);
		ctv.put("grp", grp);
		ctv.put("seq", seq);
		ctv.put("answertext", answertext);
		db.insert("conf", null, ctv);
	}
	
	/**
	 * Returns true only when a row with that id was updated.
	 */
	public boolean setQuestionAnswer(long rowId, String ans) {
		ContentValues ctv = new ContentValues();
		ctv.put("ans", ans);
		int i = db.update("conf", ctv, "_id=" + rowId, null);
		if (i > 0)  return true; else return false;
	}
	
	/**
	 * Overwrites all three fields and returns false when no row has that id.
	 */
	public boolean updateMyPrayer(long rowId, String title, String content, String grp) {
		ContentValues uctv = new ContentValues();
		uctv.put("title", title);
		uctv.put("content", content);
		uctv.put("grp", grp);
		int i =  db.update("my_prayers", uctv, "_id=" + rowId, null);
		if (i > 0) return true; else return false;
	}
	
}
