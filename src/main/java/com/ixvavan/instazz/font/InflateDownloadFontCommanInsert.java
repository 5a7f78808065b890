/*
 * Downloads one font archive for a list position into a '.part' file, then unpacks it and records
 * the font in the Font_Category table. The constructor picks a '.part' name in
 * Constant.FONT_DIRECTORY that does not clash with an existing file, then starts a DownlaodTask on
 * the thread pool. The task reports start, progress, completion or failure through the
 * DownloadListener. Byte counters, the expected length and the target file live in the outer
 * object, so a retry task started after a "CANTRESUME" result reuses the same state.
 */
package com.ixvavan.instazz.font;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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

public class InflateDownloadFontCommanInsert {

    /**
     * Separators used by the name helpers below: '/' bounds the last path segment, '.' marks an
     * extension and '_' marks a numeric suffix added by createFileName.
     */
    private static final char DIRECTORY_SEPARATOR = '/';
    private static final char EXTENSION_SEPARATOR1 = '.';
    private static final char FILENAME_SEPERATOR = '_';
    private static final String MODULE = "InflateDownloadRow";
    /**
     * Static and overwritten by each method before it logs, so every instance shares it and a log
     * line shows whichever method last set it.
     */
    private static String TAG = "";
    private DownlaodTask downlaodTask;
    private String PATH;
    private DownloadListener mDownloadListener;
    private Context mContext;
    /**
     * Content length from the first response of this download. Zero means no attempt has connected
     * yet, or a failed resume reset it.
     */
    private long lenghtOfFile = 0;
    private String fileExt, fileName;
    private File mainFile;
    private StrikerCategory fontPojo;
    /**
     * total counts bytes in the part file, including resumed bytes, and drives the percentage.
     * totalForSpeed counts only the bytes read by the current task, for the speed figure.
     */
    private long total = 0, totalForSpeed = 0;
    /**
     * When true, a cancelled task deletes the partial file instead of leaving it for a later
     * resume.
     */
    private boolean isremove = false;
    private CircularProgressBar progressBar = null;
    /**
     * Next numeric suffix for createFileName. It starts at 1 and grows by one per clash, so
     * suffixes stay increasing for the life of this object.
     */
    private int count = 1;
    private int position;


    /**
     * Every step runs inside one try, so any exception, including a bad URL shape, is only logged
     * and no task is started.
     */
    public InflateDownloadFontCommanInsert(Context context,
                                           int position,
                                           StrikerCategory fontPojo,
                                           DownloadListener mDownloadListener,
                                           CircularProgressBar progressBar) {

        TAG = MODULE;
        Log.d(MODULE,TAG +" called.");
        try {
            this.progressBar = progressBar;
            this.mContext = context;
            this.mDownloadListener = mDownloadListener;
            this.position = position;
            this.fontPojo = fontPojo;
            String mFontUrl = fontPojo.getZipURL();
            // For a URL ending in "fonts/Roboto.zip" this gives "Roboto". If the last '.' comes
            // before the last '/', substring throws and the outer catch ends construction without
            // a download.
            fileName = mFontUrl.substring(mFontUrl.lastIndexOf("/") + 1, mFontUrl.lastIndexOf("."));
            try {
                // Turns percent escapes such as "%20" into characters, so the local file name
                // matches the readable name.
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            PATH = Constant.FONT_DIRECTORY;
            fileExt = Constant.ZIP;
            File dir = new File(PATH);
            dir.mkdirs();
            // The '.part' suffix marks an unfinished download. onPostExecute strips it only after
            // the whole stream was read.
            fileName = fileName + ".part";
            mainFile = new File(PATH + "/" + fileName);
            if (mainFile.exists()) {
                createFileName(dir);
            }
            // The thread-pool executor lets several row downloads run at once instead of queuing
            // on AsyncTask's default serial executor.
            downlaodTask = new DownlaodTask(context, position, fontPojo);
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mFontUrl);
        } catch (OutOfMemoryError | Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Recurses until mainFile names a file that does not exist. Trace: "Roboto.part" exists, so
     * ".part" is removed and "Roboto" has no dot. removeExtension("Roboto.") gives "Roboto", and
     * adding "_1" and ".part" gives "Roboto_1.part". If that also exists, "Roboto_1." loses the
     * text after its underscore, which gives "Roboto_2.part".
     */
    private void createFileName(File file) {
        TAG = "createFileName";
        Log.d(MODULE,TAG +" called.");
        try {
            System.out.println("mainfile name "+mainFile.getName()+" mainFile.exists()  "+mainFile.exists());
            fileName = fileName.replace(".part", "");
            if (mainFile.exists()) {
                boolean hasExtension = indexOfExtension1(fileName) != -1;
                fileName = removeExtension(hasExtension ? fileName : fileName + EXTENSION_SEPARATOR1) + FILENAME_SEPERATOR + count
                        + (hasExtension ? getExtension(fileName) : "");
                System.out.println(fileName);
                fileName = fileName + ".part";
                File newFile = new File(file, fileName);
                mainFile = newFile;
                fileName = newFile.getName();
                System.out.println("f " + newFile);
                System.out.println("mainFile  " + mainFile);
                count++;
                createFileName(file);
                System.out.println("f out  " + newFile);
            }
        } catch (OutOfMemoryError | Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Cuts the extension, then the text from the last underscore onward, so a counter suffix is
     * replaced, not stacked. "Roboto_1.x" gives "Roboto". An underscore at index 0 is kept because
     * the check needs a position above 0. Returns null on null input or on a caught exception.
     */
    public static String removeExtension(String filename) {
        TAG = "removeExtension";
        Log.d(MODULE,TAG +" called.");
        if (filename == null) {
            return null;
        }
        try {
            int index = indexOfExtension1(filename);
            if (index == -1) {
                return filename;
            } else {
                String rem = filename.substring(0, index);
                System.out.println("extensionPos " + indexOfUNDERSCOPE(rem));
                if (indexOfUNDERSCOPE(rem) > 0) {
                    rem = rem.substring(0, indexOfUNDERSCOPE(rem));
                }
                return rem;
            }
        } catch (OutOfMemoryError | Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return null;
    }

    /**
     * Returns the extension with its leading dot, e.g. ".ttf" for "a.ttf". For a name with no
     * extension it returns the whole name, so callers check indexOfExtension1 first.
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
     * Position of the last '.', or -1 when there is none or when it sits in a directory part.
     * "dir.v2/name" gives -1 because the '/' at index 6 comes after the '.' at index 3.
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
     * Same rule as indexOfExtension1 but for '_': -1 when absent or when a '/' follows it.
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
     * Performs the HTTP transfer off the main thread. The Integer progress values are percent and
     * KB/s, and the String result is "" or "CANTRESUME", which onPostExecute uses to choose retry
     * or finish.
     */
    class DownlaodTask extends AsyncTask<String, Integer, String> {
        Context con;
        public StrikerCategory mFontClass;
        /**
         * Listener index passed to start, completion and failure callbacks. Progress updates use
         * the outer position instead.
         */
        public int mDownloadIndex = -1;
        /**
         * Set only when the read loop notices cancellation, and exposed through isCancel().
         */
        boolean isDownloadCancel1 = false;
        /**
         * True only after the whole response body was written. Any exception leaves it false, so
         * onPostExecute reports failure.
         */
        boolean isDone = false;
        String url;
        /**
         * Streams are fields so onCancelled and onPostExecute, which run on the main thread, can
         * close them after the background step.
         */
        FileOutputStream fos;
        InputStream inputStrem;
        long downloadStartTime;

        DownlaodTask(Context con, int mDownloadIndex, StrikerCategory mFontClass) {
            this.con = con;
            this.mDownloadIndex = mDownloadIndex;
            this.mFontClass = mFontClass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Start time for getDownloadSpeedKBPS. It is set on the main thread before
            // doInBackground runs.
            downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        @Override
        protected String doInBackground(String... ar) {
            TAG = "DownlaodTask";
            try {
                url = ar[0];
                int lastSeparator = url.lastIndexOf("/");
                int extensionPos = url.lastIndexOf(".");
                // Swaps the URL's extension for fileExt, keeping the directory. The result is
                // stored in url, which is also reused for retries and for building the database
                // URLs.
                url = url.substring(0, lastSeparator) + "/" + url.substring(lastSeparator + 1, extensionPos) + fileExt;
                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " alex Download task url " + url);
                // Reset per task. The file-length check below then sets total for a resume.
                total = 0;
                totalForSpeed = 0;
                URL u = new URL(url);
                Log.e(MODULE, TAG + " sam Download task url " + u.toString());
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                Log.e(MODULE, TAG + " sam Download task mainFile.getName " + mainFile.getName());
                // resume from the bytes already written to the partial file
                if (mainFile.exists()) {
                    // Resumes after the bytes already on disk. A 1000-byte part file sends
                    // "bytes=1000-" and counts from 1000.
                    total = (int) mainFile.length();
                    c.setRequestProperty("Range", "bytes=" + mainFile.length() + "-");
                } else {
                    // With no part file, total is 0, so this asks for the whole body from byte 0.
                    c.setRequestProperty("Range", "bytes=" + total + "-");
                }
                Log.e(MODULE, TAG + " sam Download task total " + total);
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();
                // Only the first connection records the length. A later connection is compared
                // against it to detect a server that ignores Range.
                if (lenghtOfFile == 0)
                    lenghtOfFile = c.getContentLength();
                else if (lenghtOfFile == c.getContentLength()) {
                    // same length as the first attempt: the range was ignored, so start over
                    lenghtOfFile = 0;
                    mainFile.delete();
                    return "CANTRESUME";
                }
                Log.e(MODULE, TAG + " sam Download task lenghtOfFile " + lenghtOfFile);
                // Human-readable size, used only for the log line below.
                String fileSze = totalFileSize(lenghtOfFile);
                Log.e(MODULE, TAG + " sam Download task fileSize " + fileSze);
                Log.e(MODULE, TAG + " sam Download task c.getResponseCode() " + c.getResponseCode());
                inputStrem = new BufferedInputStream(c.getInputStream());
                // A fresh download truncates the part file. A resume appends so existing bytes
                // stay in front.
                if (total == 0)
                    fos = new FileOutputStream(mainFile);
                else
                    fos = new FileOutputStream(mainFile, true);
                byte data[] = new byte[1024];
                int count;
                while ((count = inputStrem.read(data)) > 0) {
                    total += count;
                    totalForSpeed += count;
                    // Percent of the first-reported length. total 512000 of lenghtOfFile 1024000
                    // gives 50, and an unknown length of 0 or less reports 0.
                    int progress = lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0;
                    publishProgress(progress, (int) getDownloadSpeedKBPS(totalForSpeed));
                    Log.v("", "publishProgress " + progress);
                    fos.write(data, 0, count);
                    // Cancellation is checked after each 1024-byte write, so at most one extra
                    // buffer is written after cancel() is called.
                    if (isCancelled()) {
                        isDownloadCancel1 = true;
                        if (isremove) {
                            mainFile.delete();
                        }
                        fos.close();
                        inputStrem.close();
                        c.disconnect();
                        return "";
                    }
                }
                fos.close();
                // Set only after a clean end of stream. An early exception skips it.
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
         * Average speed since onPreExecute. 2,048,000 bytes over 2000 ms gives 1,024,000 B/s,
         * which is 1000 KB/s.
         */
        public float getDownloadSpeedKBPS(long totalReadBytes) {
            long elapsedMilliseconds = System.currentTimeMillis() - downloadStartTime;
            float BPS = 1000f * totalReadBytes / elapsedMilliseconds;
            float KBPS = BPS / 1024;
            return KBPS;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            TAG = "onCancelled";
            Log.d(MODULE,TAG + " called.");
            try {
                System.out.println("InflateDownloadRow1.DownlaodTask.onCancelled()");
                // When isremove is false the partial file is left as it is, so a
                // later task can resume from the file length.
                if (isremove) {
                    mainFile.delete();
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    if (inputStrem != null)
                        try {
                            inputStrem.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                }
            } catch (OutOfMemoryError | Exception e) {
                // Only a failure during cleanup reaches the listener here. A plain cancel sends no
                // listener callback.
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        @Override
        protected void onPostExecute(final String x) {
            super.onPostExecute(x);
            TAG = "onPostExecute";
            Log.d(MODULE,TAG +" called.");
            try {
                // lenghtOfFile was reset and the part file deleted in doInBackground, so the new
                // task requests from byte 0 and records a fresh length. It reuses the already
                // rewritten url.
                if (x.equalsIgnoreCase("CANTRESUME")) {
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    if (inputStrem != null)
                        try {
                            inputStrem.close();
                        } catch (Exception e) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + e);
                        }
                    downlaodTask = new InflateDownloadFontCommanInsert.DownlaodTask(con,
                            mDownloadIndex,
                            mFontClass);
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                    return;
                }
                if (fos != null)
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                if (inputStrem != null)
                    try {
                        inputStrem.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                // Covers network and write exceptions from doInBackground. Nothing is renamed or
                // unpacked in that case.
                if (!isDone) {
                    mDownloadListener.onException(mDownloadIndex);
                    return;
                }
                // "Roboto_1.part" becomes "Roboto_1", and the file is then renamed to that name
                // plus fileExt in the same directory.
                fileName = fileName.replace(".part", "");
                Log.i(MODULE, TAG + "filename after replace " + fileName);
                File oldFile = new File(mainFile.getPath());
                File newFile = new File(oldFile.getParent(), fileName + fileExt);
                oldFile.renameTo(newFile);
                String strFile = newFile.getAbsoluteFile().toString();
                Log.v(MODULE, TAG + " Downloaded FIle " + strFile);
                int lastSeparator = strFile.lastIndexOf("/");
                int extensionPos = strFile.lastIndexOf(".");
                // An empty result means the archive could not be read or held no entries, which is
                // reported as a failure before the database is touched.
                if (unpackZip(strFile, strFile.substring(lastSeparator + 1,
                        extensionPos)).isEmpty()) {
                    mDownloadListener.onException(mDownloadIndex);
                    return;
                }

                // Path of the downloaded archive without its extension. The length check only
                // guards the database step.
                String textUnzipPath = strFile.substring(0, extensionPos);
                if (textUnzipPath.length() > 0) {
                    Log.e("textUnzipPath", textUnzipPath);
                    SQLiteDatabase db = SQLiteHelper.getInstance(mContext).getWritableDatabase();
                    try {
                        if (db != null) {
                            String selectQuery = "SELECT  * FROM Font_Category WHERE name = ?";
                            Utils.Log("query", selectQuery);
                            // The name is passed as a bound argument, so quotes in a font name do
                            // not alter the query.
                            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(fontPojo.getName())});
                            ContentValues cv = new ContentValues();
                            int rows = c.getCount();
                            // An existing row with this name is only marked downloaded. Otherwise
                            // a full row is built from fontPojo with image and zip URLs next to
                            // the download URL.
                            if (rows > 0) {
                                c.moveToFirst();
                                String pk = c.getString(c.getColumnIndex("font_pk"));
                                cv.put("download", "true");
                                db.update("Font_Category", cv, "font_pk = '" + pk + "'", null);
                            } else {
                                // Keeps the URL up to and including its last '/', so file names
                                // built from the font name share the download's directory.
                                String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
                                String img_URL = baseUrl + fontPojo.getName() + Constant.PNG;
                                String zip_URL = baseUrl + fontPojo.getName() + Constant.ZIP;

                                cv.put("name", fontPojo.getName());
                                cv.put("download", "true");
                                cv.put("image_url", img_URL);
                                cv.put("zip_url", zip_URL);
                                cv.put("count", fontPojo.getCount());
                                cv.put("value", fontPojo.getValue());

                                cv.put("display_name", fontPojo.getDisplayName());
                                cv.put("id", fontPojo.getId());
                                cv.put("date", "");

                                db.insert("Font_Category", null, cv);
                            }
                            c.close();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    } finally {
                        // Runs after a successful write and after the early return in the catch,
                        // so the connection from the helper is closed either way.
                        db.close();
                    }
                }
                // Reported with the path of the archive, not the extracted files.
                mDownloadListener.onDownloadComplete(mDownloadIndex, strFile);
                // Older Android versions need this broadcast to rescan external storage so the new
                // files become visible.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            } catch (OutOfMemoryError oome) {
                Log.e(MODULE, TAG + ", Exception Occurs " + oome);
                mDownloadListener.onException(mDownloadIndex);
            } catch (Exception e) {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        /**
         * Extracts every entry into the directory that holds the archive. It returns that
         * directory, or "" on an IOException or when the archive has no entries.
         */
        private String unpackZip(String path, String folder) {
            InputStream is = null;
            ZipInputStream zis = null;
            FileOutputStream fout = null;
            String textUnzipPath = "";
            try {
                String filename;
                is = new FileInputStream(path);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
                while ((ze = zis.getNextEntry()) != null) {
                    filename = ze.getName();
                    // The parent directory of the archive. It is the same for every entry and is
                    // also the return value.
                    textUnzipPath = path.substring(0, path.lastIndexOf("/"));

                    // Directory entries only create folders. File entries below write through a
                    // fresh stream per entry.
                    if (ze.isDirectory()) {
                        File fmd;
                        fmd = resolveZipEntry(textUnzipPath, filename);
                        fmd.mkdirs();
                        continue;
                    }

                    fout = new FileOutputStream(resolveZipEntry(textUnzipPath, filename));
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    zis.closeEntry();
                }
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                // Closes whatever an exception left open. Streams already closed in the loop are
                // closed again through the quiet helper.
                DataDownload.closeQuietly(fout);
                DataDownload.closeQuietly(zis);
                DataDownload.closeQuietly(is);
            }
            return textUnzipPath;
        }

        /**
         * Builds the output file for an entry and throws if its canonical path falls outside
         * baseDir. With base "/sd/fonts", "../x.ttf" resolves to "/sd/x.ttf" and is rejected. The
         * trailing separator check also rejects "/sd/fonts2/a", which shares the plain prefix.
         */
        private File resolveZipEntry(String baseDir, String entryName) throws IOException {
            File target = new File(baseDir + "/" + entryName);
            String basePath = new File(baseDir.isEmpty() ? "/" : baseDir).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // The target may equal the base itself, as for a directory entry named ".", or lie
            // anywhere below it.
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
                throw new IOException("Zip entry is outside of the target directory: " + entryName);
            }
            return target;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mDownloadListener.onDownloadUpdate(position, values[0]);
        }

        /**
         * Picks the unit from the base-1024 logarithm. 1536 gives floor(1.058) = 1, so 1536 / 1024
         * is shown as "1.5 KB", and sizes of 0 or below give "0".
         */
        public String totalFileSize(long size) {
            if (size <= 0) {
                return "0";
            }
            final String[] units = new String[]{"B", "KB", "MB",
                    "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size
                    / Math.pow(1024, digitGroups))
                    + " " + units[digitGroups];
        }

    }
}
