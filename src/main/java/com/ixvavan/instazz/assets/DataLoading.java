/*
 * Seeds an app's SQLite database with built-in overlay and filter category rows, and copies
 * bundled zip archives from the APK assets to storage, unpacking each one. getPrice is the entry
 * point and is steered by two SharePref flags. It can start a chain of two background tasks for
 * the database rows and, separately, a third task for the asset export. The database chain inserts
 * the overlay row, then the filter rows, then notifies the LoadDataPresenter, sets the download
 * flag to 1 and dismisses the progress dialog. The export task sets the backup flag to 1, so each
 * part repeats only until its own flag is set.
 */
package com.ixvavan.instazz.assets;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvavan.instazz.util.ProgressDialog;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.SharePref;
import com.ixvavan.instazz.utilities.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataLoading {

    public static String TAG = "Test";
    public static final String MODULE = "DataLoad";
    private final Context mContext;
    private SQLiteHelper helper;
    private LoadDataPresenter loadDataPresenter;
    /**
     * Opened once in the constructor and shared by both insert methods; insertCategory closes it,
     * so the overlay insert must run first, which the task chain ensures.
     */
    private SQLiteDatabase db;

    public DataLoading(Context context, LoadDataPresenter loadDataPresenter) {
        this.mContext = context;
        this.loadDataPresenter = loadDataPresenter;
        helper = new SQLiteHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Both flags are read before any task starts. With isdownload=1 and backup=0 only the export
     * runs, and no dialog is shown.
     */
    public void getPrice() {

        int backup = SharePref.getInstance(mContext).getBackup();
        int isduplicate = SharePref.getInstance(mContext).getIsdownload();
        if (isduplicate == 0 && backup == 0) {
            ProgressDialog.show(mContext);
        }
        // The database chain and the export run concurrently and getPrice returns at once; only
        // the database chain dismisses the dialog.
        databaseTask();
        if (backup == 0)
            exportAsset();
    }



    /**
     * Re-reads the download flag itself, so it does nothing once the chain has set the flag to 1.
     */
    private void databaseTask() {
        //Database Category Information
        int isduplicate = SharePref.getInstance(mContext).getIsdownload();
        if (isduplicate == 0) {
            new AsyncTask<String, String, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(String... voids) {
                    Utils.Log("ACTIVITY", "Hnadler Started doing");
                    insertOverlayCategory();

                    return null;
                }

                @Override
                protected void onProgressUpdate(String... values) {
                    super.onProgressUpdate(values);
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    // FilterDatatask is started only from here, on the main thread, so the filter
                    // rows are written after the overlay row and the database is closed only after
                    // both inserts.
                    new FilterDatatask().execute();
                }

            }.execute("");
        }
    }


    private class FilterDatatask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            insertCategory();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // loadData always receives true here, even if an insert failed, because both insert
            // methods swallow their exceptions; the flag is saved after the callback.
            loadDataPresenter.loadData(true);
            SharePref.getInstance(mContext).setIsdownload(1);
            ProgressDialog.dismiss();
        }
    }


    /**
     * Overlay zips are copied before filter zips. The backup flag is set only in onPostExecute, so
     * an interrupted export runs again next time, and copyAssets then skips zips whose folder
     * already exists.
     */
    private void exportAsset() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... voids) {

                for (int i = 0; i < zipFileNameoverlay.length; i++) {
                    copyAssets(zipFileNameoverlay[i], Constant.OVERLAY_DIRECTORY);
                }
                for (int i = 0; i < zipFileName.length; i++) {
                    copyAssets(zipFileName[i], Constant.FILTER_DIRECTORY);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                SharePref.getInstance(mContext).setBackup(1);
            }
        }.execute();

    }

    /**
     * Looks for an asset at the root of the assets whose name equals title exactly, and does
     * nothing if none matches. For "COLOR.zip" with folderName F, it writes F/COLOR.zip and
     * unpacks it into F, unless a folder F/COLOR already exists.
     */
    private void copyAssets(String title, String folderName) {
        AssetManager assetManager = mContext.getAssets();
        String[] files = null;
        try {
            // A listing failure is only logged and leaves files null, which ends the method below.
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files == null) {
            return;
        }
        for (String filename : files) {
            if (filename.equals(title)) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open(filename);
                    File outDir = new File(folderName);
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    } else {
                        Log.d("error", "dir. already exists");
                    }
                    File outFile = new File(outDir, filename);
                    // The stream is opened before the existence check below, so F/title is created
                    // or emptied even when the copy is then skipped.
                    out = new FileOutputStream(outFile);
                    File file = new File(outDir.getAbsolutePath() + "/" + title);

                    // Names with no dot, or with the dot first, are never copied. The folder name
                    // is the title up to its last dot, so "smokey.zip" gives "smokey".
                    if (title.indexOf(".") > 0) {
                        String titlename = title.substring(0, title.lastIndexOf("."));
                        String path = folderName + "/" + titlename;
                        File folderFile = new File(path);
                        if (!folderFile.exists()) {
                            // copyFile must finish before unpackZip reads the same path; out is
                            // still open, but FileOutputStream has already written every byte.
                            copyFile(in, out);
                            // The directory returned by unpackZip is not used.
                            unpackZip(file.getAbsolutePath(), titlename);
                        } else {
                            Log.d("error", "dir. already exists");
                        }
                    }
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                } finally {
                    // Both streams are closed in finally, so a failed copy or unpack does not leak
                    // them; close errors are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and leaves both streams open for the
     * caller to close.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Extracts every entry of the zip at path into the zip's own directory, keeping each entry's
     * relative path. Returns that directory, or an empty string when an IOException stops
     * extraction; entries written before the failure stay on disk.
     */
    private String unpackZip(String path, String folderName) {
        InputStream is;
        ZipInputStream zis = null;
        String filename;
        String pathlocal = "";
        try {
            is = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // The same on every pass: the part of path before its last slash, so
                // "/a/b/COLOR.zip" gives "/a/b".
                pathlocal = path.substring(0, path.lastIndexOf("/"));

                if (ze.isDirectory()) {
                    File fmd = new File(pathlocal + "/" + filename);
                    fmd.mkdirs();
                    continue;
                }

                // A file entry's parent folder must already exist, either from an earlier
                // directory entry or from before. Otherwise the FileOutputStream throws and the
                // catch ends the whole extraction.
                FileOutputStream fout = new FileOutputStream(pathlocal + "/" + filename);

                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                // Closing the entry lets getNextEntry move on to the next one.
                zis.closeEntry();
            }
            zis.close();
            return pathlocal;

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Exported into Constant.FILTER_DIRECTORY. The names must match the asset file names exactly.
     */
    private String[] zipFileName = {"COLOR.zip", "BRIGHT.zip", "ARTISTIC.zip"};

    /**
     * Exported into Constant.OVERLAY_DIRECTORY, before the filter zips.
     */
    private String[] zipFileNameoverlay = {"FREE.zip", "smokey.zip"};


    /**
     * Inserts the built-in FREE overlay row unless a row named FREE exists, so repeated runs add
     * no duplicate. If the query throws IllegalStateException, the cursor stays null and the row
     * counts as absent. Any other exception is printed and dropped.
     */
    private void insertOverlayCategory() {
        try {
            if (db != null) {
                Cursor cursor = null;
                try {
                    String query = "select * from Overlay_Category where name='FREE'";
                    cursor = db.rawQuery((query), null);
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                }

                boolean absent = cursor == null || cursor.getCount() <= 0;
                if (cursor != null)
                    cursor.close();
                if (absent) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", "FREE");
                    contentValues.put("download", "true");
                    contentValues.put("image_url", "");
                    contentValues.put("zip_url", "");
                    // Every value except id is stored as a string, including the numbers in count
                    // and value.
                    contentValues.put("count", "6");
                    contentValues.put("value", "0");
                    contentValues.put("display_name", "FREE");
                    contentValues.put("id", 3);
                    contentValues.put("date", "");
                    db.insert("Overlay_Category", null, contentValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts COLOR, BRIGHT and ARTISTIC, with ids 7, 6 and 8, only when no row named COLOR
     * exists. BRIGHT and ARTISTIC are not checked on their own, so the three act as one group.
     */
    private void insertCategory() {
        try {
            if (db != null) {
                Cursor cursor = null;
                try {
                    String query = "select * from Filter_Category1 where name='COLOR'";
                    cursor = db.rawQuery((query), null);
                } catch (IllegalStateException e) {
                    e.printStackTrace();

                }
                boolean absent = cursor == null || cursor.getCount() <= 0;
                if (cursor != null)
                    cursor.close();
                if (absent) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", "COLOR");
                    contentValues.put("download", "true");
                    contentValues.put("image_url", "");
                    contentValues.put("zip_url", "");
                    contentValues.put("count", "11");
                    contentValues.put("value", "0");
                    contentValues.put("display_name", "Color");
                    contentValues.put("id", 7);
                    contentValues.put("date", "");
                    db.insert("Filter_Category1", null, contentValues);

                    // Unlike COLOR, the BRIGHT and ARTISTIC rows set no date column.
                    contentValues = new ContentValues();
                    contentValues.put("name", "BRIGHT");
                    contentValues.put("download", "true");
                    contentValues.put("image_url", "");
                    contentValues.put("zip_url", "");
                    contentValues.put("count", "9");
                    contentValues.put("value", "0");
                    contentValues.put("display_name", "Bright");
                    contentValues.put("id", 6);
                    db.insert("Filter_Category1", null, contentValues);

                    contentValues = new ContentValues();
                    contentValues.put("name", "ARTISTIC");
                    contentValues.put("download", "true");
                    contentValues.put("image_url", "");
                    contentValues.put("zip_url", "");
                    contentValues.put("count", "9");
                    contentValues.put("value", "0");
                    contentValues.put("display_name", "Artistic");
                    contentValues.put("id", 8);
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure; only this
                    // last insert's result is logged.
                    long sw = db.insert("Filter_Category1", null, contentValues);

                    Log.d("SQL", "" + sw);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The shared handle is closed whatever happens and is not reopened by this class, so
            // no database work here may follow this method.
            if (db != null && db.isOpen())
                db.close();
        }
    }
    /**
     * Lets the caller learn that the category rows are in place. It is called once per completed
     * database chain, on the main thread, from onPostExecute.
     */
    public interface LoadDataPresenter {
        void loadData(Boolean status);
    }

}
