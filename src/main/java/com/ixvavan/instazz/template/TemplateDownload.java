/*
 * Downloads a template archive over HTTP into a folder named after the template id, resuming from
 * a ".part" file when one exists. After the download it unpacks the archive beside itself, records
 * the template in SQLite, and then fetches the font files that the template's text components
 * name. The constructor collects the font names and starts DownlaodTask at once. That task's
 * onPostExecute either reports completion or starts FontDownlaodTask, which reports completion
 * when it finishes. The inner tasks read and write the outer fields directly (total, lenghtOfFile,
 * mainFile, fileName, fontlist, count), and each callback overwrites the static TAG. Progress goes
 * to a CircularProgressBar, a TextView and the DownloadListener.
 */
package com.ixvavan.instazz.template;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.DataDownload;
import com.ixvavan.instazz.utilities.SQLiteHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Each instance handles one template download, and its work starts from inside the constructor.
 * Callers keep only the object and the listener callbacks.
 */
public class TemplateDownload {
    private static final char EXTENSION_SEPARATOR1 = '.';
    private static final char DIRECTORY_SEPARATOR = '/'; // unix
    private static final char FILENAME_SEPERATOR = '_';
    private static final String MODULE = "InflateDownloadRow";
    /**
     * The field is static, so every instance and every task callback overwrites the same label,
     * and a log line shows whichever callback ran last in any instance.
     */
    private static String TAG = "";
    /**
     * total counts the bytes in mainFile, resumed bytes included, and drives the percentage.
     * totalForSpeed counts only the bytes read in the current session, so the speed figure is not
     * inflated by bytes already on disk.
     */
    long total = 0, totalForSpeed = 0;
    /**
     * When true, cancelling a task deletes mainFile. When false, the partial file is kept so a
     * later DownlaodTask can resume from its length.
     */
    boolean isremove = false;
    private String fileName;
    private String fileExt;
    private File mainFile;
    /**
     * Expected full archive size: the server's content length plus the bytes already on disk. It
     * stays 0 until the first response arrives and is reset to 0 when a resume has to start over.
     */
    private long lenghtOfFile = 0;
    /**
     * Row index passed back to the listener. DownlaodTask receives the same value as
     * mDownloadIndex.
     */
    public int position = 0;
    /**
     * Shared read counter, written by the font download loops in both font tasks.
     */
    int count = 1;
    private Context mContext;
    private DownloadListener mDownloadListener;
    private DownlaodTask downlaodTask;
    private FontDownlaod fontDownlaod;
    private FontDownlaodTask fontDownlaodTask;
    private CircularProgressBar circularProgressBar;
    private TextView progresstext;
    boolean isNeedToDownloadBoth = false;
    boolean isNeedToDownloadFontOnly = false;
    boolean isNeedToDownloadZipOnly = false;
    /**
     * Distinct font file names from the template's text components. Its size decides whether the
     * archive task finishes directly or starts FontDownlaodTask.
     */
    List<String> fontlist = new ArrayList<>();
    int templateid;
    /**
     * Folder returned for this template id. mainFile and the unpacked files live here.
     */
    private String PATH;
    /**
     * Prefix that each font file name is appended to with no separator, so it must carry its own
     * trailing separator.
     */
    public String fonturl;

    public TemplateDownload(Context mContext, int position, Template templatedata, DownloadListener mDownloadListener, String url,
                            int templateid, TextView textView, CircularProgressBar circularProgressBar,
                            String objectt, String fonturl, boolean isNeedToDownloadBoth,
                            boolean isNeedToDownloadZipOnly, boolean isNeedToDownloadFontOnly) {
        TAG = "InflateDownloadRow";
        Log.d(MODULE, TAG + " called.");
        try {
            this.isNeedToDownloadBoth = isNeedToDownloadBoth;
            this.isNeedToDownloadFontOnly = isNeedToDownloadFontOnly;
            this.isNeedToDownloadZipOnly = isNeedToDownloadZipOnly;
            this.fonturl = fonturl;
            this.mContext = mContext;
            this.mDownloadListener = mDownloadListener;
            this.circularProgressBar = circularProgressBar;
            this.circularProgressBar.setColor(ContextCompat.getColor(mContext, R.color.gray),
                    ContextCompat.getColor(mContext, R.color.pitch));
            this.progresstext = textView;
            this.position = position;
            this.templateid = templateid;
            // Takes the text between the last "/" and the last "." of the URL:
            // ".../t/My%20Card.zip" gives "My%20Card", which decodes to "My Card". A URL with no
            // "." after its last "/" throws here, and the outer catch only logs it.
            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
            try {
                this.fileName = URLDecoder.decode(fileName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Extension used both to rewrite the request URL and to rename the finished file.
            fileExt = Constant.ZIP;
            PATH = DataDownload.createCategoryIdFolder("" + this.templateid);
            File dir = new File(PATH);
            dir.mkdirs();
            // The download is written under a ".part" name, so "My Card" becomes "My Card.part".
            // onPostExecute strips that suffix only after a complete read.
            this.fileName = this.fileName + ".part";
            mainFile = new File(PATH + "/" + this.fileName);

            // The helper's return value is discarded and mainFile keeps its path, so an existing
            // partial file is what DownlaodTask resumes from.
            if (mainFile.exists()) {
                DataDownload.createFileName(dir, mainFile, fileName, mContext);
            }
            // collect the distinct font files used by text components
            fontlist.clear();
            // Only components whose type is "1" contribute a font, and a null name or the value
            // "-2" is skipped.
            for (int m = 0; m < templatedata.getComponents().size(); m++) {
                String type = templatedata.getComponents().get(m).getType();
                if (type.equals("1")) {
                    String tempfontname = templatedata.getComponents().get(m).getTextFontFileName();
                    if (tempfontname != null && !tempfontname.equals("-2")) {
                        fontlist.add(tempfontname);
                    }
                }
            }
            // Passing the list through a HashSet drops duplicates: ["a.ttf", "b.ttf", "a.ttf"]
            // becomes two entries. The list then follows the set's iteration order, not the
            // component order.
            if (fontlist.size() > 0) {
                HashSet<String> hashSet = new HashSet<String>(fontlist);
                fontlist.clear();
                fontlist.addAll(hashSet);
            }

            // Runs on the thread pool executor, so downloads from several instances can proceed at
            // the same time.
            downlaodTask = new DownlaodTask(mContext, position, templatedata, objectt);
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);


        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Asks the media scanner to index the given path, and on versions before KitKat broadcasts a
     * remount of the external storage root. Any exception is swallowed.
     */
    private void noitfyPath(String PATH) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Log.d("aaa", PATH);
                MediaScannerConnection.scanFile(mContext, new String[]{PATH.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            } else {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            // Sent on every API level in addition to the branch above. Its URI is the external
            // storage root, not the PATH argument.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Compares canonical paths, which resolves ".." segments and symbolic links. A name such as
     * "../x" therefore cannot pass by string matching alone.
     */
    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator keeps a sibling folder from matching: "/d/fonts2/a" does not
        // start with "/d/fonts/". A target equal to the base also returns false.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    /**
     * Extracts every entry of the zip at path into the folder that contains that zip and returns
     * that folder. It returns "" on an IOException or when the archive has no entries, and the
     * caller treats "" as failure.
     */
    private String unpackZip(String path, String zipname) {
        InputStream is;
        ZipInputStream zis = null;
        String filename;
        String foldername;
        try {
            is = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            foldername = "";
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                // The folder of the zip itself: "/x/12/My Card.zip" gives "/x/12". The value is
                // the same on every iteration, and it stays "" if the loop never runs.
                foldername = path.substring(0, path.lastIndexOf("/"));
                // Need to create directories if not exists, or
                // it will generate an Exception...
                File entryFile = new File(foldername + "/" + filename);
                // An entry that would resolve outside the extraction folder is skipped without
                // being written.
                if (!isInsideFolder(new File(foldername), entryFile)) {
                    zis.closeEntry();
                    continue;
                }
                if (ze.isDirectory()) {
                    File fmd = entryFile;
                    fmd.mkdirs();
                    continue;
                }

                // The parent is created first because an entry's folder may not have appeared as
                // its own directory entry before its files.
                entryFile.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(entryFile);

                try {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
                zis.closeEntry();
            }

            zis.close();

            // Reached only after every entry has been written, so a non-empty return means the
            // whole archive was read.
            return foldername;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            DataDownload.closeQuietly(zis);
        }

        return "";

    }


    /**
     * Downloads each name in fontlist into the shared font directory, one after another. A file
     * that already exists is skipped. When the task finishes, it reports completion for the whole
     * template.
     */
    class FontDownlaodTask extends AsyncTask<String, Integer, String> {
        private boolean isDownloadCancel1 = false;
        private long downloadStartTime;
        private FileOutputStream fos;
        private InputStream inputStrem;
        private String url;
        private boolean isDone = false;
        private Context con;
        private String sdCardPath = "";
        private File fontfile;
        public Template mBackgroundClass;
        private String templateobject;

        /**
         * Created from DownlaodTask.onPostExecute on the main thread, so it can set the bar to 99
         * directly to show that the archive step is done.
         */
        FontDownlaodTask(Context con, Template t, String templetobject) {
            this.con = con;
            this.mBackgroundClass = t;
            this.templateobject = templetobject;

            circularProgressBar.setProgress(99);
            progresstext.setText("" + 99);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            TAG = "DownlaodTask";

            try {
                // mkdir creates only the last path level, so the font directory's parent must
                // already exist.
                File root = new File(Constant.TEMPLATE_FONT_DIRECTORY);
                if (!root.exists()) {
                    root.mkdir();
                }
                if (fontlist.size() > 0) {
                    for (int i = 0; i < fontlist.size(); i++) {
                        String filename = null;
                        File partial = null;
                        try {
                            final int finalI = i;
                            // doInBackground runs off the main thread, so the text update is
                            // posted to the main looper instead of touching the view here.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);


                                    // The text shows the list size first, then the 1-based index:
                                    // with three fonts, the second pass shows "3/2".
                                    progresstext.setText(fontlist.size() + "/" + (finalI + 1));
                                }
                            }.sendEmptyMessage(1);

                            filename = fonturl + fontlist.get(i);
                            Log.e("DownloadFontName", filename);
                            fontfile = new File(Constant.TEMPLATE_FONT_DIRECTORY + "/" + fontlist.get(i));
                            // A font name that resolves outside the font directory, for example
                            // one containing "../", is skipped.
                            if (!isInsideFolder(root, fontfile)) {
                                continue;
                            }
                            sdCardPath = fontfile.getAbsolutePath();
                            Log.e("DownloadFontName", sdCardPath);
                            // An existing file counts as complete and publishes 100 at once. This
                            // relies on the catch below deleting any file a failed download left
                            // behind.
                            if (!fontfile.exists()) {
                                URL url = new URL(filename);
                                // The content length comes from this connection. The bytes are
                                // read from a second stream opened by url.openStream.
                                URLConnection con = url.openConnection();

                                con.connect();
                                int lenghtOfFile = con.getContentLength();
                                InputStream is = new BufferedInputStream(url.openStream(), 8192);
                                OutputStream os = new FileOutputStream(Constant.TEMPLATE_FONT_DIRECTORY + "/" + fontlist.get(i));
                                // Remembers the file being written, so the catch can remove an
                                // incomplete font.
                                partial = fontfile;
                                byte data[] = new byte[1024];
                                long total = 0;
                                while ((count = is.read(data)) != -1) {
                                    total += count;

                                    if (lenghtOfFile > 0) {
                                        // Example: 5120 of 20480 bytes gives 25. A length of -1
                                        // (unknown) or 0 publishes nothing.
                                        publishProgress((int) (total * 100 / lenghtOfFile));
                                    }
                                    os.write(data, 0, count);
                                }
                                os.flush();
                                os.close();
                                is.close();
                                // Cleared only after both streams close, so only a failure during
                                // the transfer deletes the file.
                                partial = null;
                            } else {
                                publishProgress(100);
                            }

                        } catch (Exception e) {
                            e.getMessage();
                            // Deleting the partial font lets the exists() check fetch it again on
                            // a later run. The loop then moves on to the next font.
                            if (partial != null) {
                                partial.delete();
                            }
                        }


                    }
                }

            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                isDone = false;
            }
            // Every path returns "", so onPostExecute never takes its "CANTRESUME" branch for this
            // task.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            circularProgressBar.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            TAG = "onCancelled";
            Log.d(MODULE, TAG + " called.");
            try {
                System.out.println("InflateDownloadRow1.DownlaodTask.onCancelled()");
                // This affects the archive file, not the fonts: mainFile is deleted only when
                // isremove is set.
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
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            TAG = "onPostExecute";
            Log.d(MODULE, TAG + " called.");
            try {
                // With doInBackground always returning "", only the else branch below runs. That
                // branch closes this task's streams and reports success.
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
                    fontDownlaod.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fonturl);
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
                    try {
                        progresstext.setText("" + 100);
                        circularProgressBar.setProgress(100);

                        // fileName has already lost ".part", so the listener receives the bare
                        // archive name, such as "My Card". The no-font branch in DownlaodTask
                        // passes the full archive path instead.
                        mDownloadListener.onDownloadComplete(position, fileName);
                        // sdCardPath holds the path of the last font that passed the folder check,
                        // whether or not it was downloaded in this run.
                        noitfyPath(sdCardPath);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            } catch (OutOfMemoryError e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                mDownloadListener.onException(position);
            } catch (Exception e) {
                mDownloadListener.onException(position);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Downloads the single font named in its execute argument into the font directory. It does not
     * check whether the file exists and opens the output fresh, overwriting any earlier copy.
     */
    class FontDownlaod extends AsyncTask<String, Integer, String> {
        private boolean isDownloadCancel1 = false;
        private long downloadStartTime;
        private FileOutputStream fos;
        private InputStream inputStrem;
        private String url;
        private boolean isDone = false;
        Context con;
        private String sdCardPath = "";
        private File fontfile;
        public Template mBackgroundClass;
        private String templateobject;
        private int position;

        FontDownlaod(Context con, Template mBackgroundClass, String templetobject, int position) {
            this.con = con;
            this.mBackgroundClass = mBackgroundClass;
            this.templateobject = templetobject;
            this.position = position;

            // Shows "F" followed by the row position and a full bar as soon as the task is built.
            progresstext.setText("F " + this.position);
            circularProgressBar.setProgress(100);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            TAG = "DownlaodTask";

            try {
                File root = new File(Constant.TEMPLATE_FONT_DIRECTORY);
                if (!root.exists()) {
                    root.mkdir();
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                isDone = false;
                return "";
            }
            try {
                String filename = null;
                filename = fonturl + params[0];
                Log.e("DownloadFontName", params[0]);
                Log.e("DownloadFontName", filename);

                // A name that would land outside the font directory returns "" without opening a
                // connection.
                if (!isInsideFolder(new File(Constant.TEMPLATE_FONT_DIRECTORY),
                        new File(Constant.TEMPLATE_FONT_DIRECTORY + "/" + params[0]))) {
                    return "";
                }

                URL url = new URL(filename);
                URLConnection con = url.openConnection();

                con.connect();
                int lenghtOfFile = con.getContentLength();
                InputStream is = new BufferedInputStream(url.openStream(), 8192);
                // The output file is created before any byte is read, so a failed transfer leaves
                // a truncated file. The catch below ignores every exception.
                OutputStream os = new FileOutputStream(Constant.TEMPLATE_FONT_DIRECTORY + "/" + params[0]);
                sdCardPath = new File(Constant.TEMPLATE_FONT_DIRECTORY + "/" + params[0]).getAbsolutePath();
                Log.d("aaa", sdCardPath);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = is.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    }
                    os.write(data, 0, count);

                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
            }
            // Every exit returns "", so onPostExecute closes the streams and calls no listener
            // method.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            circularProgressBar.setProgress(progress[0]);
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
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            TAG = "onPostExecute";
            Log.d(MODULE, TAG + " called.");
            try {
                // Because doInBackground only returns "", this branch and its restart of
                // downlaodTask are not reached from this task.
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
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fonturl);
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
                }
            } catch (OutOfMemoryError e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                mDownloadListener.onException(position);
            } catch (Exception e) {
                mDownloadListener.onException(position);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }
    }

    /**
     * Downloads the archive into mainFile, resuming with an HTTP Range header when a partial file
     * exists. When it finishes, it unpacks the archive, records the template and hands over to the
     * font step. A CANTRESUME result makes onPostExecute start a fresh copy of this task with the
     * rewritten URL.
     */
    class DownlaodTask extends AsyncTask<String, Integer, String> {
        public int mDownloadIndex = -1;
        boolean isDownloadCancel1 = false;
        long downloadStartTime;
        FileOutputStream fos;
        InputStream inputStrem;
        String url;
        boolean isDone = false;
        Context con;
        public Template mBackgroundClass;
        String templateobject;

        DownlaodTask(Context con, int mDownloadIndex, Template mBackgroundClass, String templateobject) {
            this.con = con;

            this.mDownloadIndex = mDownloadIndex;

            this.mBackgroundClass = mBackgroundClass;
            this.templateobject = templateobject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The start time is the baseline for the speed figure passed with each progress
            // update.
            downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        @Override
        protected String doInBackground(String... params) {
            TAG = "DownlaodTask";
            try {
                url = params[0];
                // Rebuilds the last path segment with fileExt in place of its own extension:
                // ".../t/card.json" becomes ".../t/card" plus fileExt. The name is not URL-decoded
                // here, so encoded characters stay as sent.
                String fname = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                String fileextension = fname + fileExt;
                url = url.substring(0, url.lastIndexOf("/")) + "/" + fileextension;
                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " mayuri Download task url " + url);
                // Both counters restart for this session. The resume offset is put back into total
                // just below.
                total = 0;
                totalForSpeed = 0;
                URL u = new URL(String.valueOf(url));
                Log.e(MODULE, TAG + " jack Download task url " + u.toString());
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                Log.e(MODULE, TAG + " jack Download task mainFile.getName " + mainFile.getName());
                // resume from the size of an existing partial file
                if (mainFile.exists()) {
                    // Resumes from the partial file's size: a 300-byte file sends "bytes=300-" and
                    // counts those 300 bytes as already done.
                    total = (int) mainFile.length();
                    c.setRequestProperty("Range", "bytes=" + (mainFile.length()) + "-");
                } else {
                    // With no partial file the range starts at 0, which asks for the whole body.
                    c.setRequestProperty("Range", "bytes=" + total + "-");
                }
                Log.e(MODULE, TAG + " jack Download task total " + total);
                c.setRequestMethod("GET");
                c.setDoInput(true);
                c.connect();

                // a resumed request answered without a partial response sends the whole body
                if (total > 0 && c.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    total = 0;
                }
                // same length as before means the range was not honoured: start over
                if (lenghtOfFile == 0) {
                    // Example: 300 bytes on disk and a 206 reply of 700 bytes give 1000. If the
                    // server ignores the range, total was reset above, so this is just the full
                    // length. An unknown length (-1) with total 0 gives -1, and no progress is
                    // published.
                    lenghtOfFile = c.getContentLength() + total;
                } else {
                    if (lenghtOfFile == c.getContentLength()) {
                        lenghtOfFile = 0;
                        mainFile.delete();
                        return "CANTRESUME";
                    }
                }

                Log.e(MODULE, TAG + " jack Download task lenghtOfFile " + lenghtOfFile);
                String fileSize = DataDownload.totalFileSize(lenghtOfFile);
                Log.e(MODULE, TAG + " jack Download task fileSize " + fileSize);
                Log.e(MODULE, TAG + " jack Download task c.getResponseCode() " + c.getResponseCode());

                byte[] buffer = new byte[1024];
                inputStrem = new BufferedInputStream(c.getInputStream());
                // A fresh or restarted body truncates mainFile. A resumed body is appended after
                // the bytes already on disk.
                fos = (total == 0) ?
                        new FileOutputStream(mainFile) :
                        new FileOutputStream(mainFile, true);

                int count;
                // Reads in 1 KB chunks until the stream reports end of data. The percentage is
                // computed before each chunk is written.
                while ((count = inputStrem.read(buffer)) > 0) {
                    total += count;
                    totalForSpeed += count;
                    if (lenghtOfFile > 0) {
                        // Example: lenghtOfFile 1000 and total 250 publish 25. The second value is
                        // the speed, which onProgressUpdate below does not display.
                        publishProgress((int) (total * 100 / lenghtOfFile), (int) DataDownload.getDownloadSpeedKBPS(totalForSpeed, downloadStartTime));
                        Log.v("", "publishProgress " + (int) (total * 100 / lenghtOfFile));
                    }
                    fos.write(buffer, 0, count);

                    // Checked after every chunk. On cancel, the streams close and isDone stays
                    // false; AsyncTask then calls onCancelled instead of onPostExecute. The
                    // partial file is kept unless isremove is set.
                    if (isCancelled()) {
                        isDownloadCancel1 = true;
                        if (isremove) {
                            mainFile.delete();
                        }
                        fos.close();
                        inputStrem.close();
                        return "";
                    }
                }
                // The input stream stays open here and is closed in onPostExecute. isDone becomes
                // true only when the whole body has been read.
                fos.close();
                isDone = true;
            } catch (Exception e) {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                isDone = false;
            }
            return "";
        }

        /**
         * True only when the read loop itself noticed the cancellation.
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
                // Deletes the partial archive and closes this task's streams only when isremove is
                // set. Otherwise the file stays for a later resume.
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
                // Unlike the font tasks, a failure while cancelling is reported to the listener as
                // an exception.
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
                // CANTRESUME means the partial file was deleted and lenghtOfFile reset, so the new
                // task starts from byte 0.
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
                    // The outer downlaodTask field is replaced so it refers to the running task.
                    // The url it receives is the already rewritten one.
                    downlaodTask = new DownlaodTask(con, mDownloadIndex, mBackgroundClass, templateobject);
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

                    // Any exception or short read in doInBackground ends here with onException,
                    // before any rename or unpacking.
                    if (!isDone) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }

                    // "My Card.part" becomes "My Card", and the target file becomes "My Card" plus
                    // fileExt in the same folder.
                    fileName = fileName.replace(".part", "");
                    Log.i(MODULE, TAG + "filename after replace " + fileName);
                    File from = new File(mainFile.getPath());
                    File to = new File(from.getParent(), fileName + fileExt);
                    // renameTo reports failure by returning false, which is not checked. If it
                    // fails, unpackZip cannot open downloadedPath, returns "", and the listener
                    // gets onException.
                    from.renameTo(to);
                    String downloadedPath = to.getAbsoluteFile().toString();
                    Log.v(MODULE, TAG + " Downloaded FIle " + downloadedPath);
                    int start = downloadedPath.lastIndexOf("/");
                    int end = downloadedPath.lastIndexOf(".");
                    String page = downloadedPath.substring(start + 1, end);
                    // An empty return covers both an I/O failure and an archive with no entries,
                    // and both are reported as an exception.
                    if (unpackZip(downloadedPath, page).isEmpty()) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }
                    String PATH = downloadedPath.substring(0, end);


                    SQLiteHelper sqLiteHelper = new SQLiteHelper(mContext);
                    SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
                    if (db != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("id", templateid);
                        cv.put("download", "true");
                        cv.put("name", templateobject);
                        // SQLiteDatabase.insert returns -1 rather than throwing when a constraint
                        // rejects the row. A duplicate id therefore does not stop the flow.
                        db.insert("Template_Category", null, cv);
                    }
                    db.close();


                    // With no fonts the listener receives the archive path now. Otherwise
                    // completion is reported by FontDownlaodTask.onPostExecute.
                    if (fontlist.size() == 0) {
                        noitfyPath(downloadedPath);
                        progresstext.setText("100");
                        circularProgressBar.setProgress(100);
                        mDownloadListener.onDownloadComplete(position, downloadedPath);
                    } else if (fontlist.size() > 0) {

                        fontDownlaodTask = new FontDownlaodTask(mContext, mBackgroundClass, templateobject);
                        // The execute argument is not read, because the task iterates the shared
                        // fontlist.
                        fontDownlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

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

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // Runs on the main thread. The listener, the bar and the text all get the same
            // percentage, progress[0].
            mDownloadListener.onDownloadUpdate(position, progress[0]);

            circularProgressBar.setProgress(progress[0]);

            progresstext.setText("" + progress[0]);

        }
    }
}
