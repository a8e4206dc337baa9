/*
 * Provides a prebuilt SQLite file, laud.db, that lives in the app's databases directory and is
 * extracted from a zipped raw resource. checkDatabaseVersion compares the version string stored in
 * shared preferences with the one in the string resources. It re-extracts the file when the two
 * differ or the file cannot be opened, and records the new version only after extraction succeeds.
 * openDatabase then opens the extracted file directly, and close releases that handle along with
 * the helper's own.
 */
package app.bible;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.obmenia.apps.MassReadings.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;

/**
 * Opens the laud database, unpacking it from the raw resources when needed.
 *
 */
public class ReadingDatabase  extends SQLiteOpenHelper {
	
	/**
	 * Directory path ending in a separator, so the file name can be appended as is; set by the
	 * constructor.
	 */
	private String databasePath = "";
    final PrayerStore owner;
    private final Context context;
    /**
     * Handle opened by openDatabase outside the helper's own open methods; null until that call.
     */
    private SQLiteDatabase database;

    public ReadingDatabase(PrayerStore owner, Context context) {
    	super(context, "laud.db", null, 1);
    	this.owner = owner;
    	this.context = context;
    	
    	/* The database lives in the databases folder of the app's data directory. */
    	try {
    	    ApplicationInfo appInfo = context.getPackageManager().
    	            getApplicationInfo(context.getPackageName(), 0);
    		databasePath = appInfo.dataDir + 
    			File.separator + "databases" + File.separator;
    	    
    	    /* Create the databases directory. */
    	    File f = new File(appInfo.dataDir + 
        		File.separator + "databases");
    	    if(!f.exists())
    	    	f.mkdirs();
    	} catch (PackageManager.NameNotFoundException e) {
    	    // Looking up the app's own package is not expected to fail; if it does, construction
    	    // stops with an Error instead of a checked exception.
    	    throw new Error("Package not found for DR bible");
    	}
    }
    
	/**
	 * Both helper hooks are empty because the tables come from the extracted file, not from SQL
	 * run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/* Check if laud.db exists. */
	private boolean databaseExists() {
      boolean checkDB = false;

	  SQLiteDatabase db = null;
	  try {
		  // Any exception while opening, such as a missing or unreadable file, makes the method
		  // report the database as absent.
		  db = SQLiteDatabase.openDatabase(databasePath + "laud.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	  } catch (Exception e) {
		  return checkDB;
	  }

	  // The handle is only a probe, so it is closed at once.
	  if (db != null)
		  db.close();
	  checkDB = db != null ? true : false;
	  return checkDB;
	}
	
	/* Extracts the zipped database from the raw resources into the
     * databases directory.
     */
    @SneakyThrows
    private void copyDatabase() {
            // The raw resource is read as a zip stream, and the output file is created or
            // overwritten in the databases directory.
            InputStream istr = context.getResources().openRawResource(R.raw.laud);
            File file = new File(databasePath, "laud.db");
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath());
            BufferedInputStream bis = new BufferedInputStream(istr);
            ZipInputStream zis = new ZipInputStream(bis);

			try {
				int count;
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Every entry in the archive is appended to the same laud.db in reads of up to
				// 1024 bytes, so a one-entry archive yields exactly that entry's bytes.
				while (zis.getNextEntry() != null)
				{
					while ((count = zis.read(buffer)) != -1) {
						baos.write(buffer, 0, count);
						fos.write(baos.toByteArray());
						baos.reset();
					}
				}
			} catch (Exception e1) {
				// Any failure during extraction becomes this generic exception, which SneakyThrows
				// lets leave without a throws clause; the finally block still closes the streams
				// and ignores errors there.
				throw new Exception("h8kku - Failed to expand db file.");
			} finally {
				try {
					zis.close();
					fos.flush();					
					fos.close();
					istr.close();
				} catch (Exception e2) { }
			}
    }
	
    @SneakyThrows
    public void checkDatabaseVersion() {
        /* Main prefs object */
	 final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	 final String laud_db_version = context.getResources().getString(R.string.laud_db_version);

	 // Extraction runs when the file cannot be opened or the stored version differs from the
	 // resource; the default "0" forces extraction on a first run unless the resource version is
	 // itself "0".
	 if (!(databaseExists() && prefs.getString("laud_db_version", "0").equals(laud_db_version))) {
		 try {
			 copyDatabase();
			 // The version is saved only after copyDatabase returns, so a failed extraction is
			 // tried again on the next call.
			 SharedPreferences.Editor prefsEditor = prefs.edit();
			 prefsEditor.putString("laud_db_version", laud_db_version);
			 prefsEditor.commit();
		 } catch (Exception e) {
			 throw new Exception("Error 4cp32k: " + e.getMessage());
		 }
	 }
    }

	@Override
	public synchronized void close() {
	    // The handle from openDatabase is not owned by the helper, so it is closed here before the
	    // helper closes its own.
	    if(database != null)
			database.close();

		super.close();
	}

	public void openDatabase() {
		// The file must already exist, so checkDatabaseVersion should run first; with only
		// NO_LOCALIZED_COLLATORS as flags, the file opens read-write without setting up localized
		// collators.
		database = SQLiteDatabase.openDatabase(databasePath + "laud.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}
}
