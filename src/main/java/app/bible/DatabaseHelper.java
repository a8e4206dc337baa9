package app.bible;

import android.content.Context;
import android.content.SharedPreferences;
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
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;
    private SQLiteDatabase database;
    private String dbPath = "";
    final BibleDatabase owner;

    //The bible database is shipped zipped as a raw resource.
    //It is expanded into the app's databases directory when missing or outdated.
    public DatabaseHelper(BibleDatabase owner, Context context) {
        // Schema version stays 1 and the callbacks below are empty. Updates come from replacing
        // the file, keyed by the dr_db_version preference.
        super(context, "bible.db", null, 1);
        this.owner = owner;
        this.context = context;
        // get the path to the app's databases directory.
        try {
            String mainPath  = context.getPackageManager().getApplicationInfo(context.getPackageName(),0).dataDir;
            // Ends with a separator so "bible.db" can be appended directly.
            dbPath = mainPath + File.separator + "databases" + File.separator;
            // insure the path exists and create it if it doesn't
            File xpath = new File(mainPath + File.separator + "databases");
            if (xpath.exists() == false) {
                xpath.mkdirs();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app's own data directory there is no place for the file, so this is
            // treated as unrecoverable.
            throw new java.lang.Error("Package not found for DR bible");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private boolean databaseExists() {
        boolean bexists = false;
        SQLiteDatabase checkdb;
        try {
            // use SQLiteDatabase has a convenient static method for file existence/validity check...
            checkdb = SQLiteDatabase.openDatabase(dbPath + "bible.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            // no worries...database doesn't exist
            return bexists;
        }
        if (checkdb != null) {
            checkdb.close();
        }
        bexists = checkdb != null;
        return bexists;
    }
    private void extractDatabase() throws Exception {
        InputStream is = context.getResources().openRawResource(R.raw.dr);
        File bible_db = new File(dbPath, "bible.db");
        OutputStream os = new FileOutputStream(bible_db.getAbsolutePath());
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
        try {
            byte[] buffer = new byte[1024];
            int count;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Every entry in the archive is appended to the same bible.db, so the archive is
            // expected to hold a single entry.
            while (zis.getNextEntry() != null) {
                while ((count = zis.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    os.write(out.toByteArray());
                    out.reset();
                }
            } 
        }
        catch (Exception ex) {
            // Any read or write failure is rethrown with this message, and the original cause is
            // dropped.
            throw new Exception("dr88uh - Failed to expand db file.");
        }
        finally {
            // close file handles
            try {
                zis.close();
                os.flush();
                os.close();
                is.close();
            }
            catch (Exception ex) {}
        }        
    }
    /**
     * Prepares the database by insuring it exists, and overwrites when necessary
     */
    public void prepareDatabase() {
        // check to see if database is current
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	// The default "0" makes a first run differ from the bundled version, which forces
    	// extraction.
    	String current_version = prefs.getString("dr_db_version", "0");
    	String version = context.getResources().getString(R.string.dr_db_version);
        boolean upgrade_needed = current_version.equals(version) == false;
        if (databaseExists() == false || upgrade_needed) {
            // need to update database
            try {
                // overwrite existing db with raw data
                extractDatabase();
                
                // set flag to indicate that this extraction was fine
                File bible_db = new File(dbPath, "bible.db");
                // The version flag is written only after the file exists, so a failed expansion is
                // retried on the next start.
                if (bible_db.exists() == false) {
                	throw new java.lang.Error("rk9n3 - DR file failed to expand.");
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("dr_db_version", version);
                edit.commit();
            }
            catch(Exception e) {
                throw new Error("Error copying database:" + e.getMessage());
            }
        }
    }
    @Override
    public synchronized void close() {
        if(database != null) {
            database.close();
        }
        super.close();
    }
  
    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(dbPath + "bible.db", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }
}
