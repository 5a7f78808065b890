/*
 * Ships a prebuilt SQLite file from the app's assets into the app's database directory and opens
 * it. The constructor works out the target path first. It then either opens an existing file into
 * its own read-write handle or, when the file is missing, has the helper create an empty file and
 * overwrites it with the asset bytes. The helper's own connection and that extra handle exist side
 * by side, and close shuts both. onUpgrade rebuilds three tables when the stored version is below
 * DB_VERSION.
 */
package com.ixvavan.instazz.utilities;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SQLiteHelper extends SQLiteOpenHelper {

    public final static String MODULE = "DatabaseHelper";
    /**
     * getInstance hands out this shared instance, but the constructor is public, so separate
     * instances can still be built.
     */
    private static SQLiteHelper mInstance = null;
    /**
     * Static log prefix that each method overwrites before logging; all instances share it.
     */
    public static String TAG = "";
    private static String DB_NAME = "instazz2.sqlite";
    /**
     * Passed to the superclass; when an opened file stores a lower version, the helper calls
     * onUpgrade.
     */
    private static int DB_VERSION = 6;
    /**
     * Second handle that opendatabase opens directly on the file; it is separate from the
     * connection that getReadableDatabase returns.
     */
    private SQLiteDatabase myDataBase = null;
    private Cursor myCursor = null;
    private Context context;
    private String DB_PATH = "";

    public SQLiteDatabase getMyDataBase() {
        return myDataBase;
    }

    public void setMyDataBase(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context from the first
     * call is the one kept.
     */
    public static synchronized SQLiteHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new SQLiteHelper(ctx);
        }
        return mInstance;
    }

    public SQLiteHelper(Context context) {
        //------- 3rd param is cursor factory & 4th is db version
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
        // Runs during construction, so creating the object already touches the disk and may copy
        // the asset.
        generateDatabase();
    }

    private void generateDatabase() {
        try {
            TAG = "onCreate";
            Log.d(MODULE, "onCreate");
            // Takes the directory of the platform's path for DB_NAME and adds a trailing slash, so
            // DB_PATH + DB_NAME gives the full file path used by the check, the copy and the open.
            DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
            if (checkdatabase()) {

                Log.d(MODULE, TAG + " Database exists");

                // Reopens only when there is no handle or it was closed, so no second handle is
                // opened on the same file.
                if (myDataBase == null || !myDataBase.isOpen())
                  {
                    opendatabase();
                }
            } else {
                // After a fresh copy myDataBase stays null, so getMyDataBase returns null until
                // opendatabase runs.
                createdatabase();
            }

        } catch (Exception exception) {
            Log.e(MODULE, TAG + ", Exception Occurs : " + exception);
        }
    }

    /**
     * If database is not present copy the database
     */
    public synchronized void createdatabase() throws IOException {
        TAG = "createdatabase";
        Log.d(MODULE, "createdatabase");
        try {
            boolean dbexist = checkdatabase();
            if (dbexist) {
                System.out.println(" Database exists.");
            } else {
                // Makes the helper create an empty database file at the target path, which the
                // copy below then overwrites.
                this.getReadableDatabase();
                try {
                    copydatabase();
                } catch (IOException e) {
                    throw new Error("Error copying database");
                }
            }
        } catch (Exception exception) {
            Log.e(MODULE, TAG + ", Exception Occurs : " + exception);
        }
    }

    /**
     *
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring ByteStream.
     */
    private void copydatabase() throws IOException {
        TAG = "copydatabase";
        Log.d(MODULE, "copydatabase");
        try {
            // Open your local db as the input stream
            InputStream myinput = context.getAssets().open(DB_NAME);
            // Path to the just created empty db
            String outfilename = DB_PATH + DB_NAME;
            // Open the empty db as the output stream
            OutputStream myoutput = new FileOutputStream(outfilename);
            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop, and each pass writes only the
            // bytes just read; for example, a 2500-byte asset is written as 1024, 1024 and 452
            // bytes.
            while ((length = myinput.read(buffer)) > 0) {
                myoutput.write(buffer, 0, length);
            }
            // Close the streams
            myoutput.flush();
            myoutput.close();
            myinput.close();

        } catch (Exception exception) {
            Log.e(MODULE, TAG + ", Exception Occurs : " + exception);
            // On any failure the partly written file is removed, so checkdatabase reports false
            // and the next construction copies again.
            context.deleteDatabase(DB_NAME);
        }
    }

    /**
     *
     * Check if the database already exist to avoid re-copying the file each time
     * you open the application.
     *
     * @return boolean it returns true if it exists otherwise false
     */
    public boolean checkdatabase() {

        boolean checkdb = false;
        try {
            String myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);
            // Only the file's existence is tested; its contents are not checked.
            checkdb = dbfile.exists();
        } catch (SQLiteException e) {
            System.out.println("Database doesn't exist");
        }
        return checkdb;
    }

    /**
     *
     * Open the database, so we can query it
     */
    public synchronized void opendatabase() throws SQLException {
        TAG = "opendatabase";
        try {
            String mypath = DB_PATH + DB_NAME;
            // Opens read-write with no cursor factory; a failure is only logged and leaves
            // myDataBase as it was.
            myDataBase = SQLiteDatabase.openDatabase(mypath, null,
                    SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception exception) {
            Log.e(MODULE, TAG + ", Exceptio Occurs : " + exception);
        }

    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Keeps the journal in rollback mode, so writes go into the single main file rather than
        // into separate write-ahead log files.
        db.disableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates nothing; the tables come from the copied asset file.
        TAG = "onCreate";
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TAG = "onUpgrade";
        Log.w("ManufacturerDBHelper", "Upgrading from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        android.util.Log.e(TAG, "Updating table from " + oldVersion + " to "
                + newVersion);

        // Dropping first lets the create statements below run against any old schema without
        // clashing with existing tables; any rows in these three tables are lost.
        db.execSQL("DROP TABLE IF EXISTS " + "RecentTemplate");
        db.execSQL("DROP TABLE IF EXISTS " + "Draft");
        db.execSQL("DROP TABLE IF EXISTS " + "ImageEditor");


        // RecentTemplate is recreated only when upgrading from version 4 and stays dropped for any
        // other old version, while Draft and ImageEditor are recreated in every case.
        if(oldVersion==4)
        {
            db.execSQL("create table RecentTemplate(rId integer primary key autoincrement,id integer,fontURL text,zipURL text,imageURL text)");
        }
        db.execSQL("create table Draft(id integer primary key autoincrement,draftName text,draftDate text,draftPath text,draftThumbPath text,draftType integer)");
        db.execSQL("create table ImageEditor(id integer primary key autoincrement,imagePath text,canvasPos integer,canvasName text,cropPos integer,cropName text,cropImage text,draftId integer,isRotate integer,rotateAngle integer,rotateDensity integer,isShadow integer,hFlip integer,vFlip integer,reset integer,adjustPos integer,adjustDensity integer,backgroundPosMain integer,backgroundPosSub integer,backgroundType integer,backgroundColor integer,backgroundImage text,backgroundDensity integer,filterPosMain integer,filterPosSub integer,filterDensity integer,filterImage text,overlayPosMain integer,overlayPosSub integer,textName text,textFontName text,textCordinate integer,textPosMain integer,textPosSub integer,textAlignment text,textOpacity integer,textColor integer,textShadowDensity integer,textShadowType integer,textShadowColor integer,textOutLineDensity integer,textOutLineColor integer,textBackgroundDensity integer,textBackgroundColor integer,textGalleryPos integer,stickerList text,memeName text,memeObject text,memeCordinate integer,mirrorPos integer,framePos integer,watermarkPos integer,watermarkText text,createdDate text,watermarkTextColor integer,watermarkImageColor integer,lastPos integer)");
    }

    /**
     * Unlike copydatabase, this variant catches nothing, so any IOException reaches the caller.
     */
    private void copyDataBase() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DB_NAME);

        String outFileName = DB_PATH;

        // Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        // transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        // Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Buffers script lines until one ends with a semicolon, then runs the buffered text as one
     * statement; for example, the lines "CREATE TABLE t(" and "a int);" run as a single execSQL
     * call. Text after the last semicolon-ending line is not executed.
     */
    private void executeSQLScript(SQLiteDatabase db, BufferedReader input)
            throws IOException {

        StringBuilder statement = new StringBuilder();

        for (String line; (line = input.readLine()) != null; ) {

            // Keeping the newline stops a trailing -- comment on one line from swallowing the next
            // line.
            statement.append(line).append("\n");

            if (line.endsWith(";")) {

                db.execSQL(statement.toString());

                // Reset main statement
                statement = new StringBuilder();

            }

        }
    }

    /**
     * Closes this class's own handle and cursor, then the helper's connection via super.close().
     */
    @Override
    public void close() {
        TAG = "closeDatabase";
        try {
            if (myDataBase != null) {
                myDataBase.close();
            }
            // Cleared so getMyDataBase returns null rather than a closed handle.
            myDataBase = null;
            if (myCursor != null) {
                myCursor.close();
            }
            // Closes the helper's own connection, the one opened through getReadableDatabase.
            super.close();
        } catch (Exception exception) {

            Log.e(MODULE, TAG + ", Exception Occurs : " + exception);
        }
    }



}
