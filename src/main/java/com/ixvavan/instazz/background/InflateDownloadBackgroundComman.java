/*
 * Downloads a background category's zip archive on an AsyncTask into a .part file in the
 * background directory, then renames it, extracts it next to itself, marks the category as
 * downloaded in the Background_category table and reports to a DownloadListener. Creating an
 * instance starts the download: the constructor derives the file name from the URL, picks a
 * numbered name when a .part file already exists, and launches the task. The outer fields (file
 * name, target file, byte counters and the remembered content length) are shared by every task the
 * instance starts, including the retry launched when a range request comes back at full length.
 */
package com.ixvavan.instazz.background;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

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

public class InflateDownloadBackgroundComman {

    private static final char DIRECTORY_SEPARATOR = '/';
    private static final char EXTENSION_SEPARATOR1 = '.';
    private static final char FILENAME_SEPERATOR = '_';

    private static final String MODULE = "InflateDownloadRow";
    /**
     * Static and reassigned by almost every method, so one value is shared by all instances and
     * threads, and a log line's tag may belong to another method that ran in between.
     */
    private static String TAG = "";

    /**
     * Bytes held in the target file, counting any bytes already there before the request; progress
     * percentages are computed from this value.
     */
    private long total = 0;
    /**
     * Bytes received by the current request only; speed is computed from this value, so earlier
     * partial bytes do not inflate it.
     */
    private long totalForSpeed = 0;
    private File mainFile;
    /**
     * When true, cancelling deletes the partial file.
     */
    private boolean isremove = false;
    private DownlaodTask downlaodTask;

    private String PATH;
    private String fileName;
    private String fileExt;
    /**
     * Content length from the first request, kept across tasks on this instance; 0 means not yet
     * known and -1 means the server gave none.
     */
    private long lenghtOfFile = 0;
    private Context mContext;
    private DownloadListener mDownloadListener;
    private int position;
    /**
     * Numeric suffix for the next name createFileName tries; starts at 1 and grows by one per
     * attempt.
     */
    private int count = 1;


    /**
     * Any exception here, such as a URL with no dot after its last slash, is only logged: no task
     * starts and the listener hears nothing.
     */
    public InflateDownloadBackgroundComman(Context context, int position, StrikerCategory mBackgroundClass, DownloadListener downloadListener) {
        TAG = "InflateDownloadRow";
        Log.d(MODULE, TAG + " called.");

        try {


            mContext = context;
            this.mDownloadListener = downloadListener;
            this.position = position;
            String url = mBackgroundClass.getZipURL();

            // Takes the text between the last slash and the last dot, e.g.
            // ".../bg/Beach%20Sky.zip" gives "Beach%20Sky", which decodes to "Beach Sky".
            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            try {
                fileName = URLDecoder.decode(fileName.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fileExt = Constant.ZIP;


            PATH = Constant.BACKGROUND_DIRECTORY;
            File file = new File(PATH);

            file.mkdirs();
            fileName = fileName + ".part";
            mainFile = new File(PATH + "/" + fileName);

            // Pick a free name if a partial file with this name already exists
            if (mainFile.exists()) {
                createFileName(file);
            }


            // The thread-pool executor lets several instances download in parallel instead of
            // queuing behind one another.
            downlaodTask = new DownlaodTask(context, position, mBackgroundClass);
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Called only when mainFile exists, and recurses until a free name is found. Trace for
     * "beach.part": first "beach_1.part", and if that is taken too, "beach_1_2.part", since
     * removeExtension leaves names without a dot unchanged. When the recursion stops, fileName has
     * lost its .part suffix while mainFile keeps it.
     */
    private void createFileName(File file) {
        TAG = "createFileName";
        Log.d(MODULE, TAG + " called.");

        try {
            System.out.println("mainfile name " + mainFile.getName() + " mainFile.exists()  " + mainFile.exists());
            File f = null;


            // The suffix has to go first so the numbered name is built from the bare name rather
            // than from "beach.part".
            fileName = fileName.replace(".part", "");
            if (mainFile.exists()) {
                fileName = removeExtension(fileName) + "_" + count + (indexOfExtension1(fileName) == -1 ? "" : getExtension(fileName));

                System.out.println(fileName);

                fileName = fileName + ".part";


                f = new File(file, fileName);
                mainFile = f;
                fileName = mainFile.getName();
                System.out.println("f " + f);
                System.out.println("mainFile  " + mainFile);

                count++;

                createFileName(file);

                System.out.println("f out  " + f);
            }
        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }


    /**
     * Streams the URL into mainFile, forwards progress to the listener, and then, on the main
     * thread, renames, extracts and records the download, or starts a fresh task when resuming is
     * impossible.
     */
    class DownlaodTask extends AsyncTask<String, Integer, String> {
        FileOutputStream fos;
        InputStream inputStrem;
        public StrikerCategory mBackgroundClass;
        String url;
        long downloadStartTime;
        Context con;

        /**
         * Starts at -1 and is replaced by the constructor; this index is what the listener
         * receives for start, completion and errors.
         */
        public int mDownloadIndex = -1;

        boolean isDownloadCancel1 = false;
        boolean isDone = false;

        DownlaodTask(Context context, int position, StrikerCategory mBackgroundClass) {
            this.con = context;
            mDownloadIndex = position;
            this.mBackgroundClass = mBackgroundClass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Start time for getDownloadSpeedKBPS; it is taken once, so speed is averaged over the
            // whole task.
            downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        @Override
        protected String doInBackground(String... params) {
            TAG = "DownlaodTask";

            try {
                url = params[0];

                int i = url.lastIndexOf("/");
                int j = url.lastIndexOf(".");
                // Keeps everything up to the last slash and replaces the text from the last dot on
                // with fileExt, so the request always targets the zip form of the name.
                url = url.substring(0, i) + "/" + url.substring(i + 1, j) + fileExt;

                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " lena Download task url " + url);

                // Reset on every run so a retry task starts counting from zero before the existing
                // file length is added.
                total = 0;
                totalForSpeed = 0;

                byte data[];
                URL mUrl = new URL(url);

                Log.e(MODULE, TAG + " omar Download task url " + mUrl.toString());

                HttpURLConnection c = (HttpURLConnection) mUrl.openConnection();

                Log.e(MODULE, TAG + " omar Download task mainFile.getName " + mainFile.getName());

                // Resume from the end of an existing partial file
                if (mainFile.exists()) {
                    // The cast to int wraps for files over 2 GB, although the Range header uses
                    // the full long length.
                    total = (int) mainFile.length();
                    c.setRequestProperty("Range", "bytes=" + (mainFile.length()) + "-");
                } else {
                    c.setRequestProperty("Range", "bytes=" + (total) + "-");
                }
                Log.e(MODULE, TAG + " omar Download task total " + total);

                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();
                // On the first request the reported length is stored; on a later request an
                // unchanged length means the server ignored the Range header.
                if (lenghtOfFile == 0) {
                    lenghtOfFile = c.getContentLength();
                } else {
                    // Same length as before means the server ignored the range; restart from scratch
                    if (lenghtOfFile == c.getContentLength()) {
                        lenghtOfFile = 0;
                        mainFile.delete();
                        // The caller's onPostExecute sees this marker and starts a new task that
                        // downloads from byte 0.
                        return "CANTRESUME";
                    }
                }
                Log.e(MODULE, TAG + " omar Download task lenghtOfFile " + lenghtOfFile);

                // Only used for logging; totalFileSize returns "0" when the length is unknown.
                String fileSize = totalFileSize(lenghtOfFile);

                Log.e(MODULE, TAG + " omar Download task fileSize " + fileSize);
                Log.e(MODULE, TAG + " omar Download task c.getResponseCode() " + (c.getResponseCode()));
                inputStrem = new BufferedInputStream(c.getInputStream());

                // A fresh download truncates the file; a resumed one appends after the existing
                // bytes.
                if (total == 0)
                    fos = new FileOutputStream(mainFile);
                else
                    fos = new FileOutputStream(mainFile, true);

                data = new byte[1024];

                while (true) {
                    int len1 = inputStrem.read(data);
                    if (len1 <= 0) {
                        break;
                    }

                    total += len1;
                    totalForSpeed += len1;
                    if (lenghtOfFile > 0) {
                        // Example: total 512000 of lenghtOfFile 1024000 publishes 50. Skipped when
                        // the length is unknown, so no progress is reported.
                        publishProgress((int) ((total * 100) / lenghtOfFile), (int) getDownloadSpeedKBPS(totalForSpeed));

                        Log.v("", "publishProgress " + ((int) ((total * 100) / lenghtOfFile)));
                    }
                    fos.write(data, 0, len1);

                    // Checked only after each chunk is written, so a cancel takes effect at most
                    // 1024 bytes later; returning here makes the framework call onCancelled
                    // instead of onPostExecute.
                    if (isCancelled()) {
                        isDownloadCancel1 = true;

                        if (isremove) {
                            mainFile.delete();
                            fos.close();
                        }
                        return "";
                    }
                }
                fos.close();
                // Set only after the stream ends normally; onPostExecute relies on it to tell
                // success from failure.
                isDone = true;
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                isDone = false;
            }

            return "";
        }

        public boolean isCancel() {
            return isDownloadCancel1;
        }

        /**
         * Average speed in KB/s since onPreExecute, e.g. 2,048,000 bytes in 4000 ms gives 500.
         * With zero elapsed time the float division gives Infinity.
         */
        public float getDownloadSpeedKBPS(long downloadedBytes) {
            long downloadEndTime = System.currentTimeMillis();
            long elapsedTime = downloadEndTime - downloadStartTime;

            return downloadedBytes * 1000.0F / elapsedTime / 1024.0F;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            TAG = "onCancelled";
            Log.d(MODULE, TAG + " called.");

            try {
                System.out.println("InflateDownloadRow1.DownlaodTask.onCancelled()");
                if (isremove) {
                    mainFile.delete();
                    try {
                        if (fos != null) {
                            fos.close();

                        }
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                    }
                    try {
                        if (inputStrem != null) {
                            inputStrem.close();

                        }
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                    }

                }
            } catch (OutOfMemoryError e) {
                // Only a failure while cleaning up is reported; an ordinary cancel notifies
                // nobody.
                mDownloadListener.onException(mDownloadIndex);

                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            } catch (Exception e) {
                mDownloadListener.onException(mDownloadIndex);

                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            TAG = "onPostExecute";
            Log.d(MODULE, TAG + " called.");

            try {
                if (result.equalsIgnoreCase("CANTRESUME")) {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                    }
                    try {
                        if (inputStrem != null) {
                            inputStrem.close();
                        }
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + ", Exception Occurs " + e);
                    }
                    // The retry task keeps this index and category and receives the already
                    // rewritten url; it restarts from zero because mainFile was deleted.
                    downlaodTask = new DownlaodTask(con, mDownloadIndex, mBackgroundClass);
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                } else {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputStrem != null) {
                            inputStrem.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!isDone) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }

                    // replace matches ".part" literally, dot included.
                    fileName = fileName.replace(".part", "");
                    Log.i(MODULE, TAG + "filename after replace " + fileName);

                    // The boolean from renameTo is not checked; if the rename does not happen,
                    // unpackZip cannot open the new path and onException is reported.
                    File originalFile = new File(mainFile.getPath());
                    File f = new File(originalFile.getParent(), fileName + fileExt);


                    originalFile.renameTo(f);

                    String downloadedPath = f.getAbsoluteFile().toString();

                    Log.v(MODULE, TAG + " Downloaded FIle " + downloadedPath);


                    // Uses the last slash and last dot to pass the archive's base name as zipname;
                    // unpackZip does not use that argument.
                    int i = downloadedPath.lastIndexOf("/");
                    int j = downloadedPath.lastIndexOf(".");

                    // An empty result means an I/O error, an entry pointing outside the folder, or
                    // an archive with no entries, since the location is only set inside the entry
                    // loop.
                    if (unpackZip(downloadedPath, downloadedPath.substring(i + 1, j)).isEmpty()) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }

                    downloadedPath.substring(0, j);

                    BackgroundPojo background = new BackgroundPojo();
                    background.setName(mBackgroundClass.getName());

                    // The row's download column is set to "true" if a row with this category name
                    // exists; otherwise a new row is inserted.
                    SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(mContext);
                    SQLiteDatabase sqLiteDatabase = sqLiteHelper.getWritableDatabase();

                    try {
                        if (sqLiteDatabase != null) {
                            String query = "SELECT  * FROM Background_category WHERE name = ?";
                            Utils.Log("query", query);
                            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{mBackgroundClass.getName()});
                            ContentValues values = new ContentValues();

                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                String id = cursor.getString(cursor.getColumnIndex("Background_Pk"));
                                values.put("download", "true");

                                int update = sqLiteDatabase.update("Background_category", values, "Background_Pk = ?", new String[]{id});
                                if (update > 0) {
                                    Utils.Log("query", "update sucess");
                                } else {
                                    Utils.Log("query", "update fail");
                                }
                            } else {
                                // The image and zip URLs share the download URL's folder, so both
                                // assume the server keeps name + PNG and name + ZIP side by side.
                                String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
                                String imageUrl = baseUrl + mBackgroundClass.getName() + Constant.PNG;
                                String zipUrl = baseUrl + mBackgroundClass.getName() + Constant.ZIP;

                                values.put("name", mBackgroundClass.getName());
                                values.put("download", "true");
                                values.put("image_url", imageUrl);
                                values.put("zip_url", zipUrl);
                                values.put("count", mBackgroundClass.getCount());
                                values.put("value", mBackgroundClass.getValue());
                                values.put("display_name", mBackgroundClass.getDisplayName());
                                values.put("id", mBackgroundClass.getId());
                                values.put("date", "");

                                sqLiteDatabase.insert("Background_category", null, values);

                            }
                            cursor.close();
                        }
                        // Database errors are only printed and do not stop the completion callback
                        // below.
                        sqLiteDatabase.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reports the path of the zip file, not the folder it was extracted into.
                    mDownloadListener.onDownloadComplete(mDownloadIndex, downloadedPath);
                    // Asks the media scanner to rescan the root of external storage so newly
                    // extracted files can be indexed.
                    mContext.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .parse("file://"
                                    + Environment.getExternalStorageDirectory())));
                }
            } catch (OutOfMemoryError e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                mDownloadListener.onException(mDownloadIndex);
            } catch (Exception e) {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        /**
         * Extracts every entry into the folder that holds the zip and returns that folder, or ""
         * on failure. Files written before a failure stay on disk.
         */
        private String unpackZip(String path, String zipname) {
            InputStream is = null;
            ZipInputStream zis = null;
            FileOutputStream fout = null;
            String filename;
            try {
                is = new FileInputStream(path);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
                String locationpath = "";
                while ((ze = zis.getNextEntry()) != null) {
                    filename = ze.getName();
                    locationpath = path.substring(0, path.lastIndexOf("/"));
                    // Rejects names such as "../x" that would resolve outside the zip's folder;
                    // the thrown IOException is caught below and gives "".
                    if (!isInsideDirectory(new File(locationpath), new File(locationpath + "/" + filename))) {
                        throw new IOException("Zip entry is outside of the target directory: " + filename);
                    }
                    if (ze.isDirectory()) {

                        File fmd = new File(locationpath + "/" + filename);

                        fmd.mkdirs();
                        continue;
                    }
                    // Parent folders are only created by directory entries, so a file entry whose
                    // folder does not exist makes this constructor throw and ends extraction.
                    fout = new FileOutputStream(locationpath + "/" + filename);
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    fout = null;
                    zis.closeEntry();
                }
                zis.close();

                return locationpath;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                DataDownload.closeQuietly(fout);
                DataDownload.closeQuietly(zis);
                DataDownload.closeQuietly(is);
            }
            return "";
        }

        /**
         * Compares canonical paths, so ".." segments and links are resolved first; appending the
         * separator keeps "/a/bg2" from matching base "/a/bg".
         */
        private boolean isInsideDirectory(File dir, File file) throws IOException {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mDownloadListener.onDownloadUpdate(position, progress[0]);
        }

        /**
         * Chooses the unit from the base-1024 logarithm, e.g. 1,572,864 bytes gives digit group 2
         * and formats as "1.5 MB".
         */
        public String totalFileSize(long size) {

            if (size <= 0)
                return "0";
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
    }

    /**
     * Drops the extension and then everything from the last underscore, as long as it is not at
     * index 0: "sky_2.png" gives "sky", while "_x.png" gives "_x". A name with no dot is returned
     * unchanged, and any exception returns null.
     */
    public static String removeExtension(String filename) {
        TAG = "removeExtension";
        Log.d(MODULE, TAG + " called.");
        if (filename == null) {
            return null;
        }
        try {
            int index = indexOfExtension1(filename);

            if (index == -1) {
                return filename;
            } else {

                String extensionPos = filename.substring(0, index);

                System.out.println("extensionPos " + indexOfUNDERSCOPE(extensionPos));
                // Strip a previously appended "_<count>" suffix
                if (indexOfUNDERSCOPE(extensionPos) > 0) {
                    extensionPos = extensionPos.substring(0, indexOfUNDERSCOPE(extensionPos));

                }

                return extensionPos;
            }
        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return null;
    }

    /**
     * Returns the extension including its dot, e.g. ".png"; with no dot it returns the whole name
     * rather than an empty string.
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension1(filename);
        if (index == -1) {
            return filename;
        } else {
            return filename.substring(index);
        }
    }

    /**
     * Returns -1 when the last '/' comes after the last '.', e.g. "a.b/c", so dots in folder names
     * are not taken as extensions.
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
     * Same rule as indexOfExtension1 but for '_': an underscore inside a folder name before the
     * last '/' gives -1.
     */
    public static int indexOfUNDERSCOPE(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(FILENAME_SEPERATOR);

        int lastSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

}
