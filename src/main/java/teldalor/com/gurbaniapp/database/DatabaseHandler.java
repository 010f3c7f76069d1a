/*
 * Gives the app read-only access to a prebuilt SQLite file bundled in the assets. Constructing a
 * DatabaseHandler sets the shared DB_PATH to the app's external Downloads files directory. If no
 * copy exists there yet, it copies the asset there. Queries go through the static openDataBase,
 * which keeps one SQLiteDatabase in the static db field and reopens it when it is closed, so all
 * instances share one connection. Query methods either return a Cursor for the caller to read and
 * close, or read the rows into a list themselves.
 */
package teldalor.com.gurbaniapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Set by each constructor call. checkDb, copyDataBase and openDataBase all build the file path
     * from it, so a handler must be constructed before the static methods are used.
     */
    public static String DB_PATH;

    public static String DB_PATH1;
    /**
     * The leading slash matters because this name is appended directly to DB_PATH, which has no
     * trailing separator. The asset itself is named without it.
     */
    public static final String DB_NAME = "/GurbaniDb.db";
    /**
     * One connection shared by all instances and callers; openDataBase replaces it when it is null
     * or has been closed.
     */
    public static SQLiteDatabase db;
    Context context;

    public DatabaseHandler(Context context) {
        // The version passed here is 1 and onCreate and onUpgrade do nothing; the queried file is
        // opened directly by its path in openDataBase.
        super(context, DB_NAME, null, 1);
        this.context = context;
        DB_PATH = String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        boolean dbexist = checkDb();
        if (!dbexist) {
            this.copyDataBase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    // Copies the bundled database from the assets into DB_PATH
    public void copyDataBase() {
        // Copies in 1 KB chunks. An IOException deletes whatever was already written, so checkDb
        // finds no file and the next start copies it again.
        byte[] buffer = new byte[1024];
        OutputStream myOutput = null;
        int length;
        try {
            // substring(1) strips the leading slash, so the asset is looked up by its plain name
            // while the same constant, slash included, forms the destination path.
            InputStream myInput = context.getAssets().open(DB_NAME.substring(1));
            File direct = new File(DB_PATH);

            if (!direct.exists()) {
                direct.mkdir();
            }
            myOutput = new FileOutputStream(DB_PATH + DB_NAME);
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (IOException e) {
            e.printStackTrace();
            new File(DB_PATH + DB_NAME).delete();
        }
    }

    /**
     * Returns false both when the file is absent and when the check throws, in which case the
     * message is logged first.
     */
    public static boolean checkDb() {
        boolean exists = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            exists = dbfile.exists();
        } catch (Exception e) {
            Log.e("Error:", e.getMessage());
        }
        return exists;
    }

    public static SQLiteDatabase openDataBase() {

        try {
            if (db == null) {
                // CREATE_IF_NECESSARY makes a missing file open as a new empty database instead of
                // failing. Any other open failure is printed, and the previous value of db is
                // returned, which is null on first use.
                db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
            } else if (!db.isOpen()) {
                db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;
    }







    public Cursor testDatabase() {
        Cursor c = null;
        try {
            // If openDataBase returned null, rawQuery throws a NullPointerException that is caught
            // below, so the method returns null; a returned Cursor is owned by the caller, who
            // must close it.
            SQLiteDatabase mDb = openDataBase();
            String query = "select gurmukhi  from gurMantar";
            c = mDb.rawQuery(query, null);
            Log.e("length", c.getCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public Cursor getJapjiContents() {

        Cursor c = null;
        try {
            SQLiteDatabase mDb = openDataBase();

            // BETWEEN is inclusive, so rows with ID 1 through 385 are returned, at most 385 rows.
            String query = "select * from gurbani WHERE ID BETWEEN  1 AND 385";
            c = mDb.rawQuery(query, null);
            Log.e("length", c.getCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public Cursor getJaapuContents(String id) {

        Cursor c = null;
        try {
            SQLiteDatabase mDb = openDataBase();
            String query = "select lang from jaapu";
            c = mDb.rawQuery(query, null);
            Log.e("length", c.getCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public Cursor getTavContents() {

        Cursor c = null;

        try {
            SQLiteDatabase mDb = openDataBase();
            String query = "select * from TavPrshad";
            c = mDb.rawQuery(query, null);
            Log.e("length", c.getCount() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    public ArrayList<String> getChaupaiContents(String id) {

        ArrayList<String> chaupai = new ArrayList<String>();

        try {
            SQLiteDatabase mDb = openDataBase();
            String query = "select lang,meaning from Chupai_sahib";
            Cursor c = mDb.rawQuery(query, null);
            Log.e("length", c.getCount() + "");
            if (c.moveToFirst()) {
                do {
                    // Only column 0, lang, is kept for each row; meaning is selected but not
                    // added.
                    chaupai.add(c.getString(0));

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chaupai;
    }


    public ArrayList<String> getChaupaiMeaningContents(String meaning, String ph) {

        ArrayList<String> chaupai = new ArrayList<>();
        Cursor c;
        try {
            SQLiteDatabase mDb = openDataBase();
            String query = "select lang,meaning from Chupai_sahib";
            c = mDb.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    // Each row adds two entries in order, so rows (a, x) and (b, y) give [a, x, b,
                    // y]. Even indexes hold lang and each odd index holds the meaning of the entry
                    // before it.
                    chaupai.add(c.getString(0));
                    chaupai.add(c.getString(1));

                } while (c.moveToNext());
            }
            // If reading throws before this point, the returned list holds the rows added before
            // the failure.
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chaupai;
    }
}
