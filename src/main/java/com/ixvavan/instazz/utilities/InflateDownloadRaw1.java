/*
 * Downloads a sticker-category zip into a ".part" file, then renames it, extracts it, records the
 * category in SQLite and tells listeners it is done. The constructor builds a local file name from
 * the zip URL, picks a name that is not taken yet, and starts the nested AsyncTask on the
 * thread-pool executor. doInBackground streams the bytes and publishes percent and speed.
 * onPostExecute closes the streams, swaps ".part" for the zip extension, extracts, inserts or
 * updates a striker_category1 row, starts a media scan and reports through DownloadListener and a
 * sticky UpdateSticker event. The outer fields total, lenghtOfFile, mainFile and fileName are
 * shared by the constructor, the background thread and the UI-thread callbacks.
 */
package com.ixvavan.instazz.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.eventbus.UpdateSticker;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.model.StrikerCategory;

import de.greenrobot.event.EventBus;

import ir.mahdi.mzip.zip.ZipArchive;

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

public class InflateDownloadRaw1 {
    /**
     * MODULE is the fixed log tag. TAG is static and is overwritten by every method on every
     * instance, so it only changes log text.
     */
    private final static String MODULE = "InflateDownloadRow";
    private TextView progress;
    private RelativeLayout relativeprogress;

    private static String TAG = "";
    /**
     * Read on cancellation to decide whether the partial file is deleted and its streams closed.
     * It starts false and nothing shown sets it.
     */
    private boolean isremove = false;

    /**
     * total counts every byte in the output file, including any resumed prefix. totalForSpeed
     * counts only bytes received by the current task, so the speed figure leaves out data that was
     * already on disk.
     */
    private long total = 0;
    private long totalForSpeed = 0;
    private CircularProgressBar progressBar = null;
    private int position;
    private String PATH;
    private Context mContext;
    private String fileName;
    private File mainFile;
    private String fileExt;
    private DownlaodTask downlaodTask;

    private static final char EXTENSION_SEPARATOR1 = '.';
    private static final char DIRECTORY_SEPARATOR = '/';
    /**
     * Content length reported by the first response of this instance. Zero means not yet known.
     */
    private long lenghtOfFile = 0;
    /**
     * Suffix number for the next collision name. createFileName increments it on each retry.
     */
    private int count = 1;
    private static final char FILENAME_SEPERATOR =
            '_';
    private DownloadListener mDownloadListener;

    /**
     * Sets up the progress bar colours, derives the file name and starts the download. Any error,
     * including OutOfMemoryError, is only logged, so a failed constructor starts no task and calls
     * no listener method.
     */
    public InflateDownloadRaw1(Context context, int position, StrikerCategory mStickerClasss, DownloadListener mDownloadListeners, CircularProgressBar progressBars) {
        TAG = "InflateDownloadRow";
        Log.d(MODULE, TAG + " called.");
        try {
            progressBar = progressBars;
            progressBar.setColor(ContextCompat.getColor(context, R.color.gray), ContextCompat.getColor(context, R.color.pitch));

            mContext = context;
            mDownloadListener = mDownloadListeners;
            this.position = position;
            String url = mStickerClasss.getZipURL();
            // Takes the text between the last '/' and the last '.'. For example
            // "host/dir/pack%20one.zip" gives "pack%20one", which decodes to "pack one". A URL
            // without a '.' after its last '/' throws here, and the catch below handles it.
            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            try {
                fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            PATH = Constant.STRIKER_DIRECTORY;
            fileExt = Constant.ZIP;
            File file = new File(PATH);
            // The mkdirs result is ignored. The call returns false when the directory already
            // exists, which is harmless here.
            file.mkdirs();
            fileName = fileName + ".part";

            mainFile = new File(PATH + "/" + fileName);
            // If a file with this ".part" name is already there, createFileName moves mainFile to
            // a free suffixed name. As a result, a newly built instance normally starts with no
            // file on disk.
            if (mainFile.exists()) {
                createFileName(file);
            }
            downlaodTask = new DownlaodTask(context, position, mStickerClasss);
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Retries through recursion until mainFile names a file that does not exist. When it returns,
     * fileName holds the chosen name without ".part", while mainFile still ends in ".part". For
     * example, if "pack.part" exists, it tries "pack_1.part", then "pack_1_2.part", because
     * removeExtension strips an underscore suffix only when the name also has a dot.
     */
    private void createFileName(File file) {
        TAG = "createFileName";
        Log.d(MODULE, TAG + " called.");

        try {
            System.out.println("mainfile name " + mainFile.getName() + " mainFile.exists()  " + mainFile.exists());
            fileName = fileName.replace(".part", "");

            if (mainFile.exists()) {
                // Append a counter suffix and retry until an unused name is found
                fileName = removeExtension(fileName) + FILENAME_SEPERATOR + count + (indexOfExtension1(fileName) == -1 ? "" : getExtension(fileName));
                System.out.println(fileName);

                fileName = fileName + ".part";
                File f = new File(file, fileName);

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
     * Cuts at the last '.', then also cuts at the last '_' if it is past position 0. For example
     * "pack_2.zip" becomes "pack_2" and then "pack", while "_x.zip" becomes "_x". A name with no
     * dot comes back unchanged, underscores included. It returns null for null input or a caught
     * error.
     */
    public static String removeExtension(final String filename) {
        TAG = "removeExtension";
        Log.d(MODULE, TAG + " called.");

        if (filename == null) {
            return null;
        }

        try {
            final int extensionPos = indexOfExtension1(filename);

            if (extensionPos == -1) {
                return filename;
            } else {
                String filename1 = filename.substring(0, extensionPos);
                System.out.println("extensionPos " + indexOfUNDERSCOPE(filename1));

                if (indexOfUNDERSCOPE(filename1) > 0) {
                    int index = indexOfUNDERSCOPE(filename1);
                    return filename1.substring(0, index);
                } else {
                    return filename1;
                }
            }
        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return null;
    }

    /**
     * Returns the extension with its dot, for example ".zip" from "pack.zip". When there is no
     * dot, it returns the whole name rather than an empty string, which is why createFileName
     * checks indexOfExtension1 first.
     */
    public static String getExtension(final String filename) {
        if (filename == null) {
            return null;
        }
        final int extensionPos = indexOfExtension1(filename);
        if (extensionPos == -1) {
            return filename;
        } else {
            return filename.substring(extensionPos);
        }
    }

    /**
     * Index of the last '.', or -1 when a '/' comes after it. For example "a.b/c" gives -1,
     * because that dot belongs to a directory name.
     */
    public static int indexOfExtension1(final String filename) {
        if (filename == null) {
            return -1;
        }
        final int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR1);
        final int lastSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Same rule as indexOfExtension1, applied to the last '_': it returns -1 when a '/' comes
     * after it.
     */
    public static int indexOfUNDERSCOPE(final String filename) {
        if (filename == null) {
            return -1;
        }
        final int extensionPos = filename.lastIndexOf(FILENAME_SEPERATOR);
        final int lastSeparator = filename.lastIndexOf(DIRECTORY_SEPARATOR);
        return lastSeparator > extensionPos ? -1 : extensionPos;
    }

    /**
     * Runs one HTTP download of the zip. Its progress values are percent and KB/s, and its result
     * is "" or "CANTRESUME". Outcome flags are set on the worker thread and read in the UI-thread
     * callbacks.
     */
    class DownlaodTask extends AsyncTask<String, Integer, String> {
        public int mDownloadIndex = -1;
        String url;
        Context con;
        InputStream inputStrem;
        FileOutputStream fos;
        boolean isDownloadCancel1 = false, isDone = false;
        public StrikerCategory mStickerClass;
        long downloadStartTime;

        /**
         * Turns a byte count into kilobytes per second since onPreExecute. For example, 204800
         * bytes after 2000 ms gives 204800*1000/2000 = 102400 B/s, and dividing by 1024 gives 100.
         */
        public float getDownloadSpeedKBPS(long downloadedKBytes) {
            final long currentTimeInMillis = System.currentTimeMillis();
            return ((downloadedKBytes * 1000f) / (currentTimeInMillis - downloadStartTime)) / 1024f;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recorded on the UI thread before doInBackground starts, so the speed figure includes
            // connection time.
            this.downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        DownlaodTask(Context context, int i, StrikerCategory mStickerClasss) {
            con = context;
            mDownloadIndex = i;
            mStickerClass = mStickerClasss;
        }

        @Override
        protected String doInBackground(String... params) {
            TAG = "DownlaodTask";
            int count;

            try {

                url = params[0];
                // Keeps everything up to the last '/' and the base name, but ends the URL with
                // fileExt in place of its own extension. The result is stored in the url field,
                // which the CANTRESUME restart and the base URL in onPostExecute both reuse.
                url = url.substring(0, url.lastIndexOf("/")) + "/" + url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + fileExt;
                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " nora Download task url " + url);

                // Reset so that a restarted task counts from zero before adding any resumed
                // length.
                total = 0;
                totalForSpeed = 0;
                URL obj = new URL(url);
                Log.e(MODULE, TAG + " otto Download task url " + obj.toString());

                HttpURLConnection c = (HttpURLConnection) obj.openConnection();
                Log.e(MODULE, TAG + " otto Download task mainFile.getName " + mainFile.getName());

                // Resume from the end of an existing partial file
                if (mainFile.exists()) {
                    total = (int) mainFile.length();
                    // "bytes=N-" asks the server for everything from byte N onward. In the else
                    // branch total is 0, so "bytes=0-" requests the whole file.
                    c.setRequestProperty("Range", "bytes=" + mainFile.length() + "-");
                } else {
                    c.setRequestProperty("Range", "bytes=" + total + "-");
                }
                Log.e(MODULE, TAG + " otto Download task total " + total);
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();

                // When a length is already stored and the new response reports the same length,
                // the server is taken to have sent the whole file instead of the remainder. The
                // partial file is then deleted and "CANTRESUME" makes onPostExecute start a fresh
                // task from byte 0.
                if (lenghtOfFile == 0) {
                    lenghtOfFile = c.getContentLength();
                } else {
                    if (lenghtOfFile == c.getContentLength()) {
                        lenghtOfFile = 0;
                        mainFile.delete();
                        return "CANTRESUME";
                    }
                }
                Log.e(MODULE, TAG + " otto Download task lenghtOfFile " + lenghtOfFile);
                // The formatted size is only logged.
                String fileSize = totalFileSize(lenghtOfFile);
                Log.e(MODULE, TAG + " otto Download task fileSize " + fileSize);
                Log.e(MODULE, TAG + " otto Download task c.getResponseCode() " + c.getResponseCode());
                inputStrem = new BufferedInputStream(c.getInputStream());
                // A zero total creates or truncates the file. Otherwise the file is opened in
                // append mode so the bytes already on disk stay in front of the new ones.
                if (total == 0) {
                    fos = new FileOutputStream(mainFile);
                } else {
                    fos = new FileOutputStream(mainFile, true);
                }

                byte data[] = new byte[1024];
                // read returns -1 at the end of the stream, which ends the loop. Each pass copies
                // at most 1024 bytes.
                while ((count = inputStrem.read(data)) > 0 ) {
                    total += count;
                    totalForSpeed += count;

                    // getContentLength gives -1 when the server sends no length, and then no
                    // progress is published. For example, 250 of 1000 bytes publishes 25 percent.
                    if (lenghtOfFile > 0) {
                        publishProgress((int) (total * 100 / lenghtOfFile), (int) getDownloadSpeedKBPS(totalForSpeed));
                        Log.v("", "publishProgress " + (int) (total * 100 / lenghtOfFile));
                    }
                    fos.write(data, 0, count);

                    // Cancellation is checked only after each chunk has been written. Returning
                    // here leaves isDone false, and AsyncTask then calls onCancelled instead of
                    // onPostExecute.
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
                // isDone becomes true only when the read loop finishes without an exception or a
                // cancel.
                isDone = true;

            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                // Any I/O or URL failure ends up here, and onPostExecute then reports onException
                // because isDone is false.
                isDone = false;
            }

            return "";
        }

        /**
         * True only when the read loop itself saw the cancel request.
         */
        public boolean isCancel() {
            return isDownloadCancel1;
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
            } catch (OutOfMemoryError e) {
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
                String fileName1;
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
                    // The new task replaces the outer downlaodTask and reuses the already rebuilt
                    // url. Rebuilding that url again yields the same string, and the file and
                    // length were cleared, so the new task downloads from the start.
                    downlaodTask = new DownlaodTask(con, mDownloadIndex, mStickerClass);
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
                    return;
                }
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
                // Background failures stop here: the listener gets onException and the file is
                // left unrenamed.
                if (!isDone) {
                    mDownloadListener.onException(mDownloadIndex);
                    return;
                }
                // Removes ".part" and adds fileExt below. For example "pack_1" becomes "pack_1" +
                // fileExt in the same directory. The rename result is not checked.
                fileName = fileName.replace(".part", "");
                Log.i(MODULE, TAG + "filename after replace " + fileName);

                File from = new File(mainFile.getPath());
                File to = new File(from.getParent(), fileName + fileExt);
                from.renameTo(to);
                fileName1 = to.getAbsoluteFile().toString();
                Log.v(MODULE, TAG + " Downloaded FIle " + fileName1);
                // The base name between the last '/' and the last '.', for example "/d/pack.zip"
                // gives "pack".
                String path = fileName1.substring(fileName1.lastIndexOf("/") + 1, fileName1.lastIndexOf("."));
                String unzipPath = "";
                // The id must parse as an integer. A non-numeric id throws NumberFormatException,
                // which the outer catch reports as onException. Id 116 goes through the ZipArchive
                // library and every other id through unpackZip.
                if (Integer.parseInt(mStickerClass.getId()) == 116) {
                    unzipPath = unpackZipUsingLibrary(fileName1, path);

                } else {
                    // An empty string from unpackZip means extraction failed or the zip had no
                    // entries.
                    if (unpackZip(fileName1, path).length() == 0) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }
                    // After a successful extraction, the scanned path is the zip path without its
                    // extension. For example, "/d/pack.zip" gives "/d/pack".
                    unzipPath = fileName1.substring(0, fileName1.lastIndexOf("."));

                }
                // Inserts or updates the category row by name, then scans the extracted path. The
                // library branch always returns a non-empty path, so it always reaches this point.
                if (unzipPath.length() > 0) {
                    SQLiteDatabase db = SQLiteHelper.getInstance(mContext).getWritableDatabase();
                    if (db != null) {
                        try {
                            ContentValues values;

                            String query1 = "SELECT  * FROM striker_category1 WHERE name = ?";
                            Utils.Log("query", query1);
                            Cursor cursor1 = db.rawQuery(query1, new String[] {String.valueOf(mStickerClass.getName())});
                            values = new ContentValues();
                            // An existing row only has its download flag set to "true", matched by
                            // its pk column.
                            if (cursor1.getCount() > 0) {
                                String pk;
                                cursor1.moveToFirst();
                                pk = cursor1.getString(cursor1.getColumnIndex("pk"));
                                values.put("download", "true");
                                int updatedRowsup = db.update("striker_category1", values, "pk = ?", new String[] {String.valueOf(pk)});
                                if (updatedRowsup > 0) {
                                    Utils.Log("query", "update sucess");
                                } else {
                                    Utils.Log("query", "update fail");
                                }

                            } else {
                                // Keeps the trailing slash. For example "host/dir/pack.zip" gives
                                // "host/dir/", so the image and zip URLs become "host/dir/" + name
                                // + Constant.PNG or Constant.ZIP.
                                String baseURL = url.substring(0, url.lastIndexOf("/") + 1);
                                String imageURL = baseURL + mStickerClass.getName() + Constant.PNG;
                                String zipURL = baseURL + mStickerClass.getName() + Constant.ZIP;


                                values.put("name", mStickerClass.getName());
                                values.put("download", "true");
                                values.put("image_url", imageURL);
                                values.put("zip_url", zipURL);
                                values.put("is_color", mStickerClass.getIsColor());
                                values.put("count", mStickerClass.getCount());

                                values.put("value", mStickerClass.getValue());
                                values.put("display_name", mStickerClass.getDisplayName());
                                values.put("date", "");
                                values.put("id", mStickerClass.getId());
                                db.insert("striker_category1", null, values);
                            }
                            cursor1.close();
                        } catch (Exception e) {
                            // Database errors are swallowed here. The finally block below still
                            // closes the database and reports completion.
                            e.getMessage();
                        } finally {
                            db.close();
                            final String finalUnzipPath = unzipPath;

                            // From KITKAT on, completion is reported only from the scan callback,
                            // after a scan-file broadcast for the returned URI. This means
                            // listeners hear of success only once the scanner has handled the
                            // path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                MediaScannerConnection.scanFile(mContext, new String[] {finalUnzipPath}, null, new MediaScannerConnection.OnScanCompletedListener() {

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        mediaScanIntent.setData(uri);
                                        mContext.sendBroadcast(mediaScanIntent);
                                        mDownloadListener.onDownloadComplete(mDownloadIndex, fileName1);
                                        EventBus.getDefault().postSticky(new UpdateSticker(position));

                                    }
                                });
                            } else {
                                // Before KITKAT, a media-mounted broadcast for the whole external
                                // storage asks for a rescan, and completion is reported right
                                // away.
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                mDownloadListener.onDownloadComplete(mDownloadIndex, fileName1);
                                EventBus.getDefault().postSticky(new UpdateSticker(position));

                            }
                        }
                    } else {

                        db.close();
                        final String finalUnzipPath = unzipPath;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            MediaScannerConnection.scanFile(mContext, new String[] {finalUnzipPath}, null, new MediaScannerConnection.OnScanCompletedListener() {


                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(uri);
                                    mContext.sendBroadcast(mediaScanIntent);
                                    mDownloadListener.onDownloadComplete(mDownloadIndex, fileName1);
                                    EventBus.getDefault().postSticky(new UpdateSticker(position));

                                }
                            });
                        } else {
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                            mDownloadListener.onDownloadComplete(mDownloadIndex, fileName1);
                            EventBus.getDefault().postSticky(new UpdateSticker(position));

                        }
                    }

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
         * Extracts each entry into the zip's own directory and returns that directory, or "" on
         * IOException. It also returns "" when the zip has no entries, because zipFilePath is only
         * set inside the loop. Entries whose canonical path falls outside the directory, such as
         * "../x", are skipped. The fileName parameter is not read.
         */
        private String unpackZip(String path, String fileName) {
            InputStream is;
            ZipInputStream zis = null;
            FileOutputStream fout = null;
            String filename;
            String zipFilePath = "";
            try {
                is = new FileInputStream(path);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;

                while ((ze = zis.getNextEntry()) != null) {
                    filename = ze.getName();

                    // Entries are extracted next to the zip file
                    zipFilePath = path.substring(0, path.lastIndexOf("/"));
                    File entryFile = new File(zipFilePath + "/" + filename);
                    // Entries are skipped here rather than failing the whole archive.
                    if (!isInsideDirectory(new File(zipFilePath), entryFile)) {
                        zis.closeEntry();
                        continue;
                    }
                    if (ze.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }

                    // Creates parent folders for entries in subfolders that have no directory
                    // entry of their own in the archive.
                    entryFile.getParentFile().mkdirs();
                    fout = new FileOutputStream(entryFile);

                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }

                    // Each entry's stream is closed before the next entry opens. The finally block
                    // closes the last stream if an exception cut the loop short.
                    fout.close();
                    zis.closeEntry();
                }
                zis.close();
                return zipFilePath;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                DataDownload.closeQuietly(fout);
                DataDownload.closeQuietly(zis);
            }
        }

        /**
         * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
         * stops "/d/packx" from counting as inside "/d/pack". The directory itself, with no
         * separator after it, also fails the check.
         */
        private boolean isInsideDirectory(File directory, File file) throws IOException {
            String basePath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }

        /**
         * Extracts into a fixed absolute directory through the ZipArchive library, passing "" as
         * its third argument. It returns that directory whatever happens, so the caller always
         * goes on to record the row and scan.
         */
        private String unpackZipUsingLibrary(String path, String fileName) {
            ZipArchive zipArchive = new ZipArchive();

            zipArchive.unzip(path, "/storage/emulated/0/instazz/.nomedia/strikers1", "");
            return "/storage/emulated/0/instazz/.nomedia/strikers1";

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            mDownloadListener.onDownloadUpdate(position, values[0]);
        }

        /**
         * digitGroups is the whole part of log base 1024 of size. For example, 1536 gives 1.06, so
         * 1, and 1536/1024 formats as "1.5 KB". A size of zero or less, including the -1 used for
         * an unknown length, gives "0".
         */
        public String totalFileSize(long size) {
            if (size <= 0) {
                return "0";
            }
            final String[] units = new String[] {"B", "KB", "MB", "GB", "TB"};
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
    }
}
