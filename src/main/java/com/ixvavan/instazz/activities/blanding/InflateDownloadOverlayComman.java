/*
 * Downloads one overlay pack archive in the background into a ".part" file, then unpacks it and
 * records it in the local database. The constructor derives the part-file name from the pack's zip
 * URL, picks a free name through createFileName and the static name helpers, and starts a
 * DownlaodTask. The task streams bytes into mainFile and reports start, progress, completion or
 * failure to the DownloadListener. Its onPostExecute renames the part file, extracts it beside
 * itself, and marks or inserts the Overlay_Category row. The outer fields fileName, mainFile,
 * total and lenghtOfFile are shared with the task, which reads and updates them.
 */
package com.ixvavan.instazz.activities.blanding;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.model.StrikerCategory;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.DataDownload;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InflateDownloadOverlayComman {

    private static final char FILENAME_SEPERATOR = '_';
    private static final char EXTENSION_SEPARATOR1 = '.';
    private static final char DIRECTORY_SEPARATOR = '/';

    /**
     * Index sent with each progress update; the task keeps its own copy as mDownloadIndex for the
     * other listener calls.
     */
    public int position;

    /**
     * Bytes in mainFile so far, including any length already on disk before this run; it is the
     * numerator of the progress percentage.
     */
    private long total = 0;
    /**
     * Bytes received in the current run only, so the speed is measured against this run's elapsed
     * time.
     */
    private long totalForSpeed = 0;
    /**
     * Content length of the first response; zero means no response has been seen yet, and a later
     * response with the same length leads to CANTRESUME.
     */
    private long lenghtOfFile = 0;
    /**
     * When true, cancelling also deletes the partial file.
     */
    private boolean isremove = false;

    /**
     * fileName keeps the ".part" suffix until completion; fileExt is appended both to the final
     * file name and to the rebuilt download URL.
     */
    private String fileName, fileExt, PATH;
    private File mainFile;

    private Context mContext;
    /**
     * Static and overwritten by each method for log text, so every instance and task shares one
     * value.
     */
    private static String TAG = "";
    private DownloadListener mDownloadListener;
    /**
     * Suffix counter for createFileName; it starts at 1 and grows once for each name already
     * taken.
     */
    private int count = 1;

    private static final String MODULE = "InflateDownloadRow";

    /**
     * Replaced by a new task when a download has to start over.
     */
    private DownlaodTask downlaodTask;


    /**
     * Any exception or OutOfMemoryError is only logged, so a URL whose last '.' does not come
     * after its last '/' starts no task and the listener is never called. Example:
     * ".../packs/Sun%20Set.zip" gives fileName "Sun Set", then "Sun Set.part" in
     * Constant.OVERLAY_DIRECTORY.
     */
    public InflateDownloadOverlayComman(Context context, int position, StrikerCategory strikerlist, DownloadListener downloadListener, CircularProgressBar circularProgressBar) {
        TAG = MODULE;
        Log.d(MODULE, TAG + " called.");
        try {
            mContext = context;
            mDownloadListener = downloadListener;
            this.position = position;
            String url = strikerlist.getZipURL();
            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            PATH = Constant.OVERLAY_DIRECTORY;
            fileExt = Constant.ZIP;

            File dir = new File(PATH);
            dir.mkdirs();
            fileName = fileName + ".part";
            mainFile = new File(PATH + "/" + fileName);
            // An existing part file of this name makes createFileName choose another, so each new
            // instance writes to a file that is not yet on disk.
            if (mainFile.exists()) {
                createFileName(dir);
            }
            downlaodTask = new DownlaodTask(context, position, strikerlist);
            // The thread pool executor lets several downloads run at once instead of queueing on
            // AsyncTask's serial executor.
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (OutOfMemoryError | Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    // Appends an increasing counter to the file name until no such file exists
    private void createFileName(File dir) {
        TAG = "createFileName";
        Log.d(MODULE, TAG + " called.");
        try {
            System.out.println("mainfile name " + mainFile.getName() + " mainFile.exists()  " + mainFile.exists());
            // The suffix is stripped so the counter goes before it; the existence check below
            // still uses the current mainFile.
            fileName = fileName.replace(".part", "");
            if (mainFile.exists()) {
                // Example: "pack.part" exists, so "pack" has no dot and becomes "pack_1.part"; if
                // that exists too, removeExtension leaves "pack_1" whole and the next name is
                // "pack_1_2.part".
                fileName = removeExtension(fileName) + "_" + count + (indexOfExtension1(fileName) == -1 ? "" : getExtension(fileName));
                System.out.println(fileName);
                fileName = fileName + ".part";
                File f = new File(dir, fileName);
                mainFile = f;
                fileName = mainFile.getName();
                System.out.println("f " + f);
                System.out.println("mainFile  " + mainFile);
                count++;
                // The recursion rechecks the new mainFile and stops at the first name not on disk;
                // count keeps its value across calls.
                createFileName(dir);
                System.out.println("f out  " + f);
            }
        } catch (OutOfMemoryError | Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Cuts at the last '.' after the last '/', then, if an '_' lies after the first character,
     * also cuts at the last '_': "a_3.zip" gives "a". A name with no such dot is returned whole,
     * underscores included. Null input or any exception gives null.
     */
    public static String removeExtension(String filename) {
        TAG = "removeExtension";
        Log.d(MODULE, TAG + " called.");
        if (filename == null) {
            return null;

        }
        try {
            int extensionPos = indexOfExtension1(filename);
            if (extensionPos == -1) {
                return filename;

            }
            filename = filename.substring(0, extensionPos);
            System.out.println("extensionPos " + indexOfUNDERSCOPE(filename));
            if (indexOfUNDERSCOPE(filename) > 0) {
                return filename.substring(0, indexOfUNDERSCOPE(filename));
            }
            return filename;
        } catch (OutOfMemoryError | Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            return null;
        }
    }

    /**
     * Returns the text from the last dot, dot included, so "x.zip" gives ".zip"; with no dot it
     * returns the whole name, which is why createFileName checks indexOfExtension1 first.
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int extensionPos = indexOfExtension1(filename);
        if (extensionPos == -1) {
            return filename;
        }
        return filename.substring(extensionPos);
    }

    /**
     * Index of the last '.', or -1 when there is none or a '/' follows it, so the dot in
     * "v1.2/file" is not taken as an extension.
     */
    public static int indexOfExtension1(String filename) {
        if (filename == null) {
            return -1;

        }
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR1);
        int lastSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Same rule as indexOfExtension1, applied to the last '_': -1 when absent or when it lies in a
     * directory part.
     */
    public static int indexOfUNDERSCOPE(String filename) {
        if (filename == null) {
            return -1;

        }
        int extensionPos = filename.lastIndexOf(FILENAME_SEPERATOR);
        int lastSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);

        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Downloads the archive for one pack. doInBackground runs on a worker thread and the other
     * callbacks on the main thread; a task runs once, so a restart needs a new instance.
     */
    class DownlaodTask extends AsyncTask<String, Integer, String> {
        FileOutputStream fos;
        String url;
        InputStream inputStrem;
        public int mDownloadIndex = -1;
        Context con;
        public StrikerCategory mBackgroundClass;
        /**
         * Set when doInBackground stops because of cancellation; read through isCancel.
         */
        boolean isDownloadCancel1 = false;
        /**
         * True only when the read loop reached end of stream with no cancel or exception;
         * onPostExecute relies on it to tell success from failure.
         */
        boolean isDone = false;
        long downloadStartTime;

        DownlaodTask(Context c, int id, StrikerCategory mBackgroundClass) {
            con = c;
            mDownloadIndex = id;
            this.mBackgroundClass = mBackgroundClass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Start time for getDownloadSpeedKBPS; it is taken before the connection opens, so
            // connection time counts against the speed.
            downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        @Override
        protected String doInBackground(String... str) {
            TAG = "DownlaodTask";
            try {
                url = str[0];
                // The text after the URL's last '.' is replaced with fileExt and the directory
                // part is kept; the rewritten URL is stored in url so a restart reuses it.
                int unzipindexurl = url.lastIndexOf("/");
                int index = url.lastIndexOf(".");

                String unzipurl = url.substring(0, unzipindexurl);
                String filename = url.substring(unzipindexurl + 1, index);
                String zipfile = unzipurl + "/" + filename + fileExt;

                url = zipfile;
                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " robin Download task url " + url);
                // Counters are reset so a restarted task counts from zero before adding the part
                // file's length.
                total = 0;
                totalForSpeed = 0;
                final URL u1 = new URL(url);
                Log.e(MODULE, TAG + " casey Download task url " + u1.toString());
                HttpURLConnection c = (HttpURLConnection) u1.openConnection();
                Log.e(MODULE, TAG + " casey Download task mainFile.getName " + mainFile.getName());
                // With a part file on disk, the request asks for bytes from its length onward and
                // new data is appended; otherwise it asks from byte zero and the file is written
                // fresh.
                if (mainFile.exists()) {
                    total = (int) mainFile.length();
                    c.setRequestProperty("Range", "bytes=" + mainFile.length() + "-");
                } else {
                    c.setRequestProperty("Range", "bytes=" + total + "-");
                }
                Log.e(MODULE, TAG + " casey Download task total " + total);
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();

                // The first response's length is stored. A later run on the same instance that
                // gets the same length is treated as not resumable: the part file is deleted, the
                // stored length cleared, and CANTRESUME returned so onPostExecute starts over.
                if (lenghtOfFile == 0) {
                    lenghtOfFile = c.getContentLength();
                } else {
                    if (lenghtOfFile == c.getContentLength()) {
                        lenghtOfFile = 0;
                        mainFile.delete();
                        return "CANTRESUME";
                    }
                }
                Log.e(MODULE, TAG + " casey Download task lenghtOfFile " + lenghtOfFile);
                String fileString = totalFileSize(lenghtOfFile);
                Log.e(MODULE, TAG + " casey Download task fileSize " + fileString);
                Log.e(MODULE, TAG + " casey Download task c.getResponseCode() " + c.getResponseCode());

                inputStrem = new BufferedInputStream(c.getInputStream());
                if (total == 0) {
                    fos = new FileOutputStream(mainFile);
                } else {
                    fos = new FileOutputStream(mainFile, true);
                }

                // Reads in 1 KB chunks; each chunk is counted, reported and written before the
                // cancel check, so a cancel takes effect between chunks.
                byte data[] = new byte[1024];
                int count;

                while ((count = inputStrem.read(data)) > 0) {
                    total += count;
                    totalForSpeed += count;
                    // Skipped when the length is unknown or zero. Example: total 512,000 of
                    // 1,024,000 bytes publishes 50 percent.
                    if (lenghtOfFile > 0) {
                        publishProgress((int) (total * 100 / lenghtOfFile), (int) getDownloadSpeedKBPS(totalForSpeed));
                        Log.v("", "publishProgress " + (int) ((total * 100) / lenghtOfFile));
                    }
                    fos.write(data, 0, count);

                    if (isCancelled()) {
                        isDownloadCancel1 = true;
                        fos.close();
                        inputStrem.close();
                        // The part file is deleted only when isremove is set; otherwise it stays
                        // on disk.
                        if (isremove) {
                            mainFile.delete();
                        }
                        return "";
                    }
                }
                fos.close();
                isDone = true;
                // Success and failure both return an empty string; onPostExecute tells them
                // apart by isDone.
                return "";
            } catch (Exception e) {
                // Any network or file error ends here with isDone false, so onPostExecute reports
                // onException.
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                isDone = false;
            }
            return "";
        }

        public boolean isCancel() {
            return isDownloadCancel1;
        }

        /**
         * Average speed since onPreExecute in KB per second: 2,048,000 bytes after 4,000 ms is
         * 512,000 B/s, or 500 KB/s.
         */
        public float getDownloadSpeedKBPS(long bytesDownloaded) {
            float timeTakenMillis = System.currentTimeMillis() - downloadStartTime;
            float timeTakenSecs = timeTakenMillis / 1000;
            float speedBPS = bytesDownloaded / timeTakenSecs;
            return (speedBPS / 1024);
        }

        /**
         * Called on the main thread instead of onPostExecute after a cancel, so no completion is
         * reported; cleanup happens only when isremove is set, and only an exception here reaches
         * onException.
         */
        protected void onCancelled() {
            super.onCancelled();
            TAG = "onCancelled";
            Log.d(MODULE, TAG + " called.");
            try {
                System.out.println("InflateDownloadRow1.DownlaodTask.onCancelled()");
                if (isremove) {
                    mainFile.delete();
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }
                    if (inputStrem != null) {
                        try {
                            inputStrem.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }
                }
            } catch (OutOfMemoryError | Exception e) {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        /**
         * Handles three outcomes: CANTRESUME starts a new task, a failed run reports onException,
         * and a finished run is renamed, unpacked, recorded and reported.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            TAG = "onPostExecute";
            Log.d(MODULE, TAG + " called.");
            try {
                if (result.equalsIgnoreCase("CANTRESUME")) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }
                    if (inputStrem != null) {
                        try {
                            inputStrem.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    }
                    // restart download from the beginning
                    downlaodTask = new DownlaodTask(con, mDownloadIndex, mBackgroundClass);
                    // url already holds the rewritten archive URL; the new task also replaces the
                    // outer downlaodTask field.
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                    return;
                } else {
                    String filepath = "";
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStrem != null) {
                        try {
                            inputStrem.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isDone) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }
                    // The literal ".part" text is removed from the name.
                    fileName = fileName.replace(".part", "");
                    Log.i(MODULE, TAG + "filename after replace " + fileName);
                    File file = null;
                    File newfile = null;
                    file = new File(mainFile.getPath());
                    // The part file is renamed in place to fileName plus fileExt, and filepath
                    // below names that target path.
                    newfile = new File(file.getParent(), fileName + fileExt);
                    file.renameTo(newfile);

                    filepath = newfile.getAbsoluteFile().toString();

                    Log.v(MODULE, TAG + " Downloaded FIle " + filepath);

                    int unzipindexurl = filepath.lastIndexOf("/");
                    int index = filepath.lastIndexOf(".");

                    String unzipfile = filepath.substring(unzipindexurl + 1, index);
                    String unzipurl = filepath.substring(0, index);

                    // Extraction goes into the archive's own directory; a null result, from an
                    // IOException, reports onException and skips the database step.
                    if (unpackZip(filepath, unzipfile) == null) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }

                    BlandPoJo poj = new BlandPoJo();
                    poj.setName(mBackgroundClass.getName());

                    SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(mContext);
                    SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();
                    try {
                        if (sqLiteDatabase != null) {
                            // The row is found by name. An existing row only gets download set to
                            // "true"; otherwise a full row is inserted from the pack's fields with
                            // download already "true".
                            String query = "SELECT  * FROM Overlay_Category WHERE name = ?";
                            Utils.Log("query", query);
                            Cursor cur = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(mBackgroundClass.getName())});
                            ContentValues values = new ContentValues();
                            // Inserting Row
                            int count = cur.getCount();
                            String pk;
                            if (count > 0) {
                                cur.moveToFirst();
                                pk = cur.getString(cur.getColumnIndex("overlay_pk"));
                                values.put("download", "true");
                                int affectedRowCount = sqLiteDatabase.update("Overlay_Category", values, "overlay_pk = ?", new String[]{String.valueOf(pk)});
                                if (affectedRowCount > 0) {
                                    Utils.Log("query", "update sucess");
                                    //--update Successfully --//
                                } else {
                                    Utils.Log("query", "update fail");
                                    //--Update failure--//
                                }
                            } else {
                                values.put("name", mBackgroundClass.getName());
                                values.put("image_url", mBackgroundClass.getImageURL());
                                values.put("zip_url", mBackgroundClass.getZipURL());
                                values.put("count", mBackgroundClass.getCount());
                                values.put("value", mBackgroundClass.getValue());
                                values.put("display_name", mBackgroundClass.getDisplayName());
                                values.put("id", mBackgroundClass.getId());
                                values.put("date", "");
                                values.put("download", "true");
                                // insert data
                                sqLiteDatabase.insert("Overlay_Category", null, values);
                            }
                            cur.close();
                        }
                    } catch (Exception e) {
                        // Database errors are swallowed here, so onDownloadComplete below still
                        // runs and the database is still closed.
                        e.getMessage();
                    } finally {
                        sqLiteDatabase.close();
                    }
                    // Reports the archive path, not the extraction directory.
                    mDownloadListener.onDownloadComplete(mDownloadIndex, filepath);
                    // Asks the media scanner to scan the downloaded file.
                    MediaScannerConnection.scanFile(mContext, new String[]{filepath}, null, null);
                }
            } catch (OutOfMemoryError | Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                mDownloadListener.onException(mDownloadIndex);
            }
        }

        /**
         * Extracts entries into the directory holding the archive and returns that directory, or
         * null on an IOException. An archive with no entries returns the empty string, because
         * pathfile is only set inside the loop.
         */
        private String unpackZip(String path, String zipname) {
            InputStream is;
            java.util.zip.ZipInputStream zis = null;
            FileOutputStream fout = null;
            try {
                String filename;
                is = new FileInputStream(path);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
                String pathfile = "";

                while ((ze = zis.getNextEntry()) != null) {

                    filename = ze.getName();
                    pathfile = path.substring(0, path.lastIndexOf("/"));
                    // Entries whose canonical path leaves that directory, such as "../x.png", are
                    // skipped instead of written.
                    if (!isInsideDirectory(pathfile, pathfile + "/" + filename)) {
                        zis.closeEntry();
                        continue;
                    }
                    // Need to create directories if not exists, or
                    // it will generate an Exception...
                    if (ze.isDirectory()) {
                        File fmd = new File(pathfile + "/" + filename);
                        fmd.mkdirs();
                        continue;
                    }

                    // A file entry whose parent directory has not been created yet makes this
                    // constructor throw, which ends extraction with null; an existing file of the
                    // same name is overwritten.
                    fout = new FileOutputStream(pathfile + "/" + filename);

                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }

                    fout.close();
                    zis.closeEntry();
                }

                zis.close();

                // Returns the extraction directory, or null if reading or writing throws.
                return pathfile;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                DataDownload.closeQuietly(fout);
                DataDownload.closeQuietly(zis);
            }
            return null;
        }

        /**
         * Compares canonical paths, so ".." segments are resolved first; appending the separator
         * stops "/a/ov2" from passing as inside "/a/ov".
         */
        private boolean isInsideDirectory(String baseDir, String target) throws IOException {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(target).getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mDownloadListener.onDownloadUpdate(position, values[0]);
        }

        /**
         * Formats a byte count in 1024-based units: 1,572,864 gives digitGroups 2 and "1.5 MB";
         * zero or negative sizes give "0". Here the result is only logged.
         */
        public String totalFileSize(long size) {
            if (size <= 0) {
                return "0";
            }
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
    }//End of DownloadTask
}
