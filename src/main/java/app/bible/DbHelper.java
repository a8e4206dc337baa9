/*
 * Creates and upgrades the app's writable SQLite file, which holds bookmarks, personal prayers in
 * my_prayers and the conf question table. SQLiteOpenHelper runs onCreate for a new file and
 * onUpgrade when the stored version is below DATABASE_VERSION. UserDataStore reaches the database
 * through this helper.
 */
package app.bible;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmenia.apps.MassReadings.R;

class DbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "cathone.db";
	/**
	 * Raising this makes existing installs run onUpgrade with their stored version as oldVersion,
	 * so each new value needs a branch there.
	 */
	private static final int DATABASE_VERSION = 12;
	Context context;

	DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table bookmarks (_id integer primary key autoincrement, type text not null, src text not null, data"
			+ " text not null,breadc text not null,startp text ,endp text, activity text not null, "
			+ "scroll real, usertext text);");
		db.execSQL("create table my_prayers (_id integer primary key autoincrement, title text not null, content text not null,grp text, seq integer);");
		String sampleMsg = context.getResources().getString(R.string.mp_hint_text);
		String msg2 = context.getResources().getString(R.string.mp_sample);
		String sampleSql = "insert into my_prayers(title, content, grp) values (?, '...', ?)";
		// A new database gets one sample row: the title comes from mp_hint_text, the content is
		// '...', and grp comes from mp_sample.
		db.execSQL(sampleSql, new Object[] { sampleMsg, msg2 });
		
		db.execSQL("create table conf (_id integer primary key autoincrement, question text not null, grp text not null," +
				"seq integer not null, ans text,answertext text);");
		
	}

	/**
	 * Stored versions below 7 match no branch and leave the schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch keys on the old version only. The version-7 branch rebuilds through onCreate.
		if (oldVersion == 7) {
			if (newVersion >= 8) {
				db.execSQL("DROP TABLE IF EXISTS bookmarks");
				// onCreate also creates my_prayers and conf without IF NOT EXISTS, so this
				// succeeds only if those tables are absent.
				onCreate(db);
			}
				
		}
		else if (oldVersion == 8) {
			// the new my_prayers table already has the grp column
			db.execSQL("create table my_prayers (_id integer primary key autoincrement, title text not null, content text not null,grp text, seq integer);");
			// Unlike the row onCreate inserts, this sample row uses fixed text and no grp.
			db.execSQL("insert into my_prayers(title, content) values ('Menu -> Add Prayer; Long press Edit or Delete', '...')");
			db.execSQL("create table conf (_id integer primary key autoincrement, question text not null, grp text not null," +
					"seq integer not null, ans text,answertext text);");
		}
		else if (oldVersion == 9) {
			// At this version my_prayers already exists without grp, so only that column is added
			// before conf is created.
			db.execSQL("alter table my_prayers add grp text");
			db.execSQL("create table conf (_id integer primary key autoincrement, question text not null, grp text not null," +
			"seq integer not null, ans text,answertext text);");
		}
		else if (oldVersion == 10) {
			db.execSQL("create table conf (_id integer primary key autoincrement, question text not null, grp text not null," +
			"seq integer not null, ans text,answertext text);");
		}
		else if (oldVersion == 11) {
			// Dropping conf discards every stored answer, and the table is rebuilt empty.
			db.execSQL("drop table conf");
			db.execSQL("create table conf (_id integer primary key autoincrement, question text not null, grp text not null," +
			"seq integer not null, ans text,answertext text);");
		}
	}
}
