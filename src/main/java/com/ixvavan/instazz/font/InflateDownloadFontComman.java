/*
 * Downloads a font archive from a category's zip URL into the font directory as a ".part" file,
 * then renames it, unpacks it and records it as downloaded in the Font_Category table. The
 * constructor picks a local name that does not clash with an existing part file and starts the
 * inner AsyncTask on the thread pool right away. The task streams the body in 1 KB chunks, resumes
 * with an HTTP Range header when the part file exists, and reports start, percentage, completion
 * or failure to the DownloadListener. Outer fields such as mainFile, fileName, total and
 * lenghtOfFile are shared by the constructor and the task, so the name must be settled before the
 * task runs. A "CANTRESUME" result makes onPostExecute start a fresh task from byte zero.
 */
package com.ixvavan.instazz.font;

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

/**
 * One instance handles one category download: it starts its own task in the constructor and keeps
 * the current task in downlaodTask, which a retry replaces.
 */
public class InflateDownloadFontComman {
    private static final char EXTENSION_SEPARATOR1 = '.';
    private static final char FILENAME_SEPERATOR = '_';
    private static final char DIRECTORY_SEPARATOR = '/';
    /**
     * Static, so every instance and the task overwrite the same label; it only changes log text.
     */
    private static String TAG = "";
    private static final String MODULE = "InflateDownloadRow";
    private Context mContext;
    private CircularProgressBar progressBar = null;
    private String fileName;
    private File mainFile;
    /**
     * Bytes of the file on disk, including any part kept from before, and the numerator of the
     * percentage.
     */
    private long total = 0;
    /**
     * Bytes received by the current task only, so the speed leaves out bytes that were already on
     * disk.
     */
    private long totalForSpeed = 0;
    private String PATH;
    private String fileExt;
    private DownlaodTask downlaodTask;
    private DownloadListener mDownloadListener;
    private int position;
    private StrikerCategory mItemClass;
    /**
     * When true, cancelling deletes the part file; otherwise the file is kept, so a later Range
     * request can resume it.
     */
    private boolean isremove = false;
    /**
     * Content length reported by the first connection; a later task of this instance compares
     * against it to tell whether the server ignored the Range header. It is -1 when the server
     * sends no length.
     */
    private long lenghtOfFile = 0;
    /**
     * Numeric suffix used by createFileName, starting at 1 and going up on each clash.
     */
    private int count = 1;

    /**
     * Any failure here, including a malformed URL, is only logged; no task starts and the listener
     * is not called.
     */
    public InflateDownloadFontComman(Context mContext, int position, StrikerCategory mItemClass, DownloadListener mDownloadListener, CircularProgressBar progressBar) {
        TAG = "InflateDownloadRow";
        Log.d(MODULE, TAG + " called.");
        try {
            this.progressBar = progressBar;
            this.mContext = mContext;
            this.mDownloadListener = mDownloadListener;
            this.position = position;
            this.mItemClass = mItemClass;
            String zipurl = mItemClass.getZipURL();
            // Takes the text between the last slash and the last dot, so
            // ".../fonts/Open%20Sans.zip" gives "Open%20Sans", which is decoded next to "Open
            // Sans". A URL with no dot after its last slash makes substring throw.
            fileName = zipurl.substring(zipurl.lastIndexOf("/") + 1, zipurl.lastIndexOf("."));
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            PATH = Constant.FONT_DIRECTORY;
            fileExt = Constant.ZIP;
            File file = new File(PATH);
            // Creates the font directory and any missing parents; if it already exists, mkdirs
            // just returns false.
            file.mkdirs();
            // The ".part" suffix marks an unfinished download; onPostExecute strips it once the
            // body is complete.
            fileName += ".part";
            mainFile = new File(PATH + "/" + fileName);
            // A part file with this name already exists, so a suffixed name is chosen and this
            // instance starts with a path that is free.
            if (mainFile.exists()) {
                createFileName(file);
            }

            // The name must be final by now, because the task reads mainFile on its background
            // thread.
            downlaodTask = new DownlaodTask(mContext, position, mItemClass);
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, zipurl);
        } catch (OutOfMemoryError | Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Tries fileName_1, fileName_2 and so on until mainFile names a free path in file. For
     * example, if "roboto.part" is taken, the name becomes "roboto_1.part"; if that is taken too,
     * the recursive call trims "_1" and tries "roboto_2.part". Each call strips ".part" first and
     * adds it back.
     */
    private void createFileName(File file) {
        TAG = "createFileName";
        Log.d(MODULE, TAG + " called.");
        try {
            System.out.println("mainfile name " + mainFile.getName() + " mainFile.exists()  " + mainFile.exists());
            fileName = fileName.replace(".part", "");
            if (mainFile.exists()) {
                boolean hasExtension = indexOfExtension1(fileName) != -1;
                // When there is no extension, a dot is appended so removeExtension has a place to
                // cut. removeExtension also drops everything from the last underscore on, which
                // turns "roboto_1" back into "roboto" before "_2" is added; a base name like
                // "my_font" becomes "my_1" in the same way.
                fileName = removeExtension(hasExtension ? fileName : fileName + EXTENSION_SEPARATOR1) + FILENAME_SEPERATOR + count + (hasExtension ? getExtension(fileName) : "");
                System.out.println(fileName);
                fileName += ".part";
                File f = new File(file, fileName);
                mainFile = f;
                fileName = f.getName();
                System.out.println("f " + f);
                System.out.println("mainFile  " + mainFile);
                // count is a field, so the numbering carries on across recursive calls instead of
                // starting again.
                count++;
                createFileName(file);
                System.out.println("f out  " + f);
            }
        } catch (OutOfMemoryError | Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Returns the text before the last dot. If that text has an underscore after its first
     * character, only the part before the last underscore is kept. A name with no dot comes back
     * unchanged, and null or an exception gives null.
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
            String newfilename = filename.substring(0, extensionPos);
            System.out.println("extensionPos " + indexOfUNDERSCOPE(newfilename));
            if (indexOfUNDERSCOPE(newfilename) > 0) {
                newfilename = newfilename.substring(0, indexOfUNDERSCOPE(newfilename));
            }
            return newfilename;
        } catch (OutOfMemoryError | Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
        return null;
    }

    /**
     * Returns the dot and the text after it, for example ".ttf" for "a.ttf". A name without a dot
     * comes back whole rather than empty, so callers test indexOfExtension1 first, as
     * createFileName does.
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
     * Returns the position of the last dot, or -1 when there is no dot or a slash comes after it,
     * so "dir.v2/file" has no extension. If neither character is present, both positions are -1
     * and -1 is returned.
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
     * Uses the same rule for the last underscore, so an underscore inside a directory name is
     * ignored.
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
     * One download attempt. onPreExecute records the start time and reports the start;
     * doInBackground fetches and writes the bytes; then onPostExecute or onCancelled closes the
     * streams and either finishes or retries.
     */
    class DownlaodTask extends AsyncTask<String, Integer, String> {

        public int mDownloadIndex = -1;
        public StrikerCategory mFontClass;
        Context con;
        /**
         * Set when the read loop sees a cancel; read through isCancel.
         */
        boolean isDownloadCancel1 = false;
        /**
         * True only when the read loop reached the end of the stream without an exception;
         * otherwise onPostExecute reports a failure.
         */
        boolean isDone = false;
        FileOutputStream fos;
        long downloadStartTime;
        String url;
        InputStream inputStrem;


        DownlaodTask(Context con, int mDownloadIndex, StrikerCategory mFontClass) {
            this.con = con;
            this.mDownloadIndex = mDownloadIndex;
            this.mFontClass = mFontClass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Speed is averaged from this moment, so time spent connecting lowers the early
            // readings.
            downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            TAG = "DownlaodTask";
            try {

                url = sUrl[0];
                // Replaces the extension of the given URL with fileExt, so ".../Roboto.png"
                // becomes ".../Roboto" followed by Constant.ZIP. The rebuilt address stays in url
                // for the retry and for the database URLs.
                String filenamewithout = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                url = url.substring(0, url.lastIndexOf("/")) + "/" + filenamewithout + fileExt;
                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " robin Download task url " + url);
                total = 0;
                totalForSpeed = 0;
                URL url1 = new URL(url);
                Log.e(MODULE, TAG + " casey Download task url " + url1.toString());
                HttpURLConnection c = (HttpURLConnection) url1.openConnection();
                Log.e(MODULE, TAG + " casey Download task mainFile.getName " + mainFile.getName());

                // resume from the already downloaded part, if any
                if (mainFile.exists()) {
                    // Bytes already on disk count toward total, and the request asks only for the
                    // rest; a 40,000-byte part sends "bytes=40000-".
                    total = (int) mainFile.length();
                    c.setRequestProperty("Range", "bytes=" + mainFile.length() + "-");
                } else {
                    // total was just reset to 0, so this asks for the whole body.
                    c.setRequestProperty("Range", "bytes=" + total + "-");
                }
                Log.e(MODULE, TAG + " casey Download task total " + total);

                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();
                // The first task stores the reported length. If a later task gets the same length
                // again, the server sent the whole file instead of the range, so the part is
                // deleted and "CANTRESUME" makes onPostExecute restart from byte zero with
                // lenghtOfFile reset.
                if (lenghtOfFile == 0)
                    lenghtOfFile = c.getContentLength();
                else {
                    if (lenghtOfFile == c.getContentLength()) {
                        lenghtOfFile = 0;
                        mainFile.delete();
                        return "CANTRESUME";
                    }
                }
                Log.e(MODULE, TAG + " casey Download task lenghtOfFile " + lenghtOfFile);
                String filesize = totalFileSize(lenghtOfFile);
                Log.e(MODULE, TAG + " casey Download task fileSize " + filesize);
                Log.e(MODULE, TAG + " casey Download task c.getResponseCode() " + c.getResponseCode());
                inputStrem = new BufferedInputStream(c.getInputStream());
                // When resuming, the file is opened in append mode so new bytes follow the kept
                // part; otherwise any old content is truncated.
                fos = (total == 0) ? new FileOutputStream(mainFile) : new FileOutputStream(mainFile, true);
                byte data[] = new byte[1024];
                int count;
                while ((count = inputStrem.read(data)) > 0) {
                    total += count;
                    totalForSpeed += count;
                    // Percentage of total over lenghtOfFile, so 30,720 of 102,400 bytes gives 30;
                    // a length of -1 or 0 keeps it at 0.
                    int progress_temp = lenghtOfFile > 0 ? (int) (total * 100 / (lenghtOfFile)) : 0;
                    int speed = (int) getDownloadSpeedKBPS(totalForSpeed);
                    publishProgress(progress_temp, speed);
                    Log.v("", "publishProgress " + progress_temp);
                    fos.write(data, 0, count);
                    // Cancel is checked once per chunk, after the chunk has been written, so the
                    // chunk read when the cancel arrives still lands in the file.
                    if (isCancelled()) {
                        isDownloadCancel1 = true;
                        if (isremove) {
                            mainFile.delete();
                            fos.close();
                        }
                        // Returning here leaves isDone false; a cancelled task gets onCancelled
                        // instead of onPostExecute.
                        return "";
                    }
                }
                fos.close();
                isDone = true;
            } catch (Exception ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                isDone = false;
            }
            return "";
        }

        public boolean isCancel() {
            return isDownloadCancel1;
        }

        /**
         * Average kilobytes per second since onPreExecute: bytes times 1000 divided by elapsed
         * milliseconds, then divided by 1024. For example, 2,048,000 bytes after 2,000 ms gives
         * 1,000.
         */
        public float getDownloadSpeedKBPS(long byteCountPerSecond) {
            return byteCountPerSecond * 1000.0f / (System.currentTimeMillis() - downloadStartTime) / 1024.0f;
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after a cancel, instead of onPostExecute. Without isremove
            // nothing is deleted, and the part file stays on disk for a resumed attempt.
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
                        } catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }

                    }
                    if (inputStrem != null) {
                        try {
                            inputStrem.close();
                        } catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }
                    }
                }
            } catch (OutOfMemoryError | Exception ex) {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            TAG = "onPostExecute";
            Log.d(MODULE, TAG + " called.");
            String textUnzipPath = "";
            try {
                // Retry path: the old streams are closed, and a fresh task sent the url field
                // replaces the outer downlaodTask.
                if (result.equalsIgnoreCase("CANTRESUME")) {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }
                    }
                    if (inputStrem != null) {
                        try {
                            inputStrem.close();
                        } catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }
                    }
                    downlaodTask = new DownlaodTask(con, mDownloadIndex, mFontClass);
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                } else {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (inputStrem != null) {
                        try {
                            inputStrem.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (!isDone) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }
                    // Drops ".part" and renames the finished file to fileName plus fileExt in the
                    // same folder; later steps use the new path.
                    fileName = fileName.replace(".part", "");
                    Log.i(MODULE, TAG + "filename after replace " + fileName);
                    File file = new File(mainFile.getPath());
                    File file1 = new File(file.getParent(), fileName + fileExt);
                    file.renameTo(file1);
                    String DownloadedFile = file1.getAbsoluteFile().toString();
                    Log.v(MODULE, TAG + " Downloaded FIle " + DownloadedFile);
                    // zipFolderName is the file name without its extension, for example "Roboto"
                    // for ".../fonts/Roboto.zip".
                    int lastslashPath = DownloadedFile.lastIndexOf("/");
                    int lastIndexPath = DownloadedFile.lastIndexOf(".");
                    String zipFolderName = DownloadedFile.substring(lastslashPath + 1, lastIndexPath);
                    // An empty result means an I/O error or an archive with no entries; both are
                    // reported as a failure, and nothing is written to the database.
                    if (unpackZip(DownloadedFile, zipFolderName).length() == 0) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }
                    // Archive path without its extension; it is non-empty whenever the path has a
                    // dot, so the database step runs.
                    textUnzipPath = DownloadedFile.substring(0, lastIndexPath);

                    if (textUnzipPath.length() > 0) {
                        Log.e("textUnzipPath", textUnzipPath);
                        SQLiteHelper mHelper = SQLiteHelper.getInstance(mContext);
                        SQLiteDatabase mDataBase = mHelper.getWritableDatabase();
                        if (mDataBase != null) {
                            Cursor cursor = null;
                            try {
                                // Looks up the row by category name. A matching row has download
                                // set to "true" through its font_pk. With no match, a new row is
                                // inserted, with image and zip URLs built from the download folder
                                // and the category name.
                                String query = "SELECT  * FROM Font_Category WHERE name = ?";
                                Utils.Log("query", query);
                                cursor = mDataBase.rawQuery(query, new String[]{String.valueOf(mFontClass.getName())});
                                ContentValues values = new ContentValues();
                                String font_pk = "";
                                int check = cursor.getCount();
                                if (check > 0) {
                                    cursor.moveToFirst();
                                    font_pk = cursor.getString(cursor.getColumnIndex("font_pk"));
                                    values.put("download", "true");
                                    mDataBase.update("Font_Category", values, "font_pk = ?", new String[]{String.valueOf(font_pk)});
                                } else {
                                    String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
                                    String imageurl = baseUrl + mFontClass.getName() + Constant.PNG;
                                    String zipurl = baseUrl + mFontClass.getName() + Constant.ZIP;
                                    values.put("name", mFontClass.getName());
                                    values.put("download", "true");
                                    values.put("image_url", imageurl);
                                    values.put("zip_url", zipurl);
                                    values.put("count", mFontClass.getCount());
                                    values.put("value", mFontClass.getValue());
                                    values.put("display_name", mFontClass.getDisplayName());
                                    values.put("id", mFontClass.getId());
                                    values.put("date", "");
                                    mDataBase.insert("Font_Category", null, values);
                                }
                            } catch (Exception ex) {
                                ex.getMessage();
                                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                                mDownloadListener.onException(mDownloadIndex);
                                return;
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                mDataBase.close();
                            }
                        }
                    }
                    // Completion is reported with the archive's own path, and the media scanner is
                    // asked to index that same file.
                    mDownloadListener.onDownloadComplete(mDownloadIndex, DownloadedFile);
                    MediaScannerConnection.scanFile(mContext, new String[]{DownloadedFile}, null, null);
                }
            } catch (OutOfMemoryError ex) {
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                mDownloadListener.onException(mDownloadIndex);
            } catch (Exception ex) {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            }
        }

        /**
         * Extracts the entries into the folder that holds the archive and returns that folder's
         * path. It returns "" on an I/O error or when the archive has no entries, since unzipPath
         * is only set inside the loop.
         */
        private String unpackZip(String path, String zipname) {
            InputStream is;
            ZipInputStream zis = null;
            FileOutputStream fout = null;
            String unzipPath = "";
            try {
                is = new FileInputStream(path);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;
                while ((ze = zis.getNextEntry()) != null) {
                    String filename = ze.getName();

                    unzipPath = path.substring(0, path.lastIndexOf("/"));

                    File outFile = new File(unzipPath + "/" + filename);
                    // Entries whose resolved path falls outside the folder, such as "../x.ttf",
                    // are skipped and not written.
                    if (!isInsideDirectory(new File(unzipPath), outFile)) {
                        zis.closeEntry();
                        continue;
                    }

                    // Need to create directories if not exists, or
                    // it will generate an Exception...
                    if (ze.isDirectory()) {
                        // Directory entries only create folders, including any missing parents.
                        File fmd = outFile;
                        fmd.mkdirs();
                        continue;
                    }

                    // A file entry is opened directly, so its parent folder must already exist,
                    // for example from an earlier directory entry; if not, FileOutputStream throws
                    // and the whole unpack returns "".
                    fout = new FileOutputStream(outFile);

                    while ((count = zis.read(buffer)) != -1) {

                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    // fout is set to null after closing, so the finally block does not close it a
                    // second time.
                    fout = null;
                    zis.closeEntry();
                }
                zis.close();
            } catch (IOException e) {

                e.printStackTrace();
                return "";
            } finally {
                // Closes whatever is still open after an exception; on success zis is already
                // closed.
                DataDownload.closeQuietly(fout);
                DataDownload.closeQuietly(zis);
            }
            return unzipPath;
        }

        /**
         * Compares canonical paths, which resolve ".." and links. Adding the separator stops
         * "/fonts2/a" from counting as inside "/fonts".
         */
        private boolean isInsideDirectory(File dir, File file) throws IOException {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Passes on only the percentage, tagged with the outer position; the speed in
            // progress[1] goes no further.
            mDownloadListener.onDownloadUpdate(position, progress[0]);
        }

        /**
         * Formats a size with base-1024 units. digitGroups is the whole part of the log base 1024,
         * so 1,572,864 bytes gives 2 and "1.5 MB". A size of zero or less gives "0".
         */
        public String totalFileSize(long size) {
            if (size <= 0) {
                return "0";
            }
            final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

    } // end Inner class
}
