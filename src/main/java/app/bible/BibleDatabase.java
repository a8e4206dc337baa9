package app.bible;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/* Convenience wrapper for querying the bible database.
 * */
public class BibleDatabase {
	private final Context context;
	private SQLiteDatabase database;
	private DatabaseHelper helper;
	
	public BibleDatabase(Context context) {
        this.context = context;
        try {
        	// Any failure while locating or extracting the file is fatal for this object.
        	helper = new DatabaseHelper(this, context);
        	helper.prepareDatabase();
        } catch (Exception e) {
            throw new Error("Unable to create database");
        }   
        // This opens the helper's own handle. Queries here use the field set by open(), so open()
        // must be called before getChapters or getVerses.
        helper.openDatabase();
	}
	
	public void close() {
		helper.close();
	}

	/**
	 * Get all chapters for a given book id
	 * @param id - the book of the bible
	 * @return cursor over the distinct chapters
	 */
	public Cursor getChapters(String id) {
	    String whereArgs[] = new String[1];
	    whereArgs[0] = id;
	    // Distinct, so each chapter number appears once even though there is a row per verse.
	    return database.query(true, "verses", new String[] {"chapter"}, "id=?", whereArgs, null, null, "chapter", null);
	}

	/**
	 * Get all verses for a given book id and chapter
	 * @param id - The book of the bible
	 * @param chapter - The chapter in the book
	 * @return cursor over the verses and their text
	 */
	public Cursor getVerses(String id, String chapter) {
	    String whereArgs[] = new String[2];
	    whereArgs[0] = id;
	    whereArgs[1] = chapter;
	    // Verses come back in the order of the orderby column, not sorted by verse number.
	    return database.query(true, "verses", new String[] {"verse","text"}, "id=? AND chapter=?", whereArgs, null, null, "orderby", null);
	}

	//Handle upgrading, opening or creating the local database
	public BibleDatabase open() {
		database = helper.getWritableDatabase();
		return this;
	}
}
