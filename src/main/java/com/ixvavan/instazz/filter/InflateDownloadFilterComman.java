/*
 * Downloads one filter archive for a list row into a ".part" file, unpacks it next to itself and
 * marks the filter as downloaded in the local database. The constructor takes a file name from the
 * category's zip URL and picks a ".part" name that is not taken in the filter directory. It then
 * starts the inner AsyncTask on the thread pool, so creating the object is what starts the
 * download. The task reports start, percent progress, completion or failure to the
 * DownloadListener under the index given to the constructor. On success, onPostExecute renames the
 * part file, calls unpackZip, updates or inserts the Filter_Category1 row, then notifies the
 * listener and requests a media scan.
 */
package com.ixvavan.instazz.filter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ixvavan.instazz.custom.CircularProgressBar;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.model.StrikerCategory;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;
import com.ixvavan.instazz.utilities.Utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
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
 * Each instance handles a single download, and its fields are shared with the inner task, which
 * reads and writes them from both the worker thread and the main thread.
 */
public class InflateDownloadFilterComman {
    private static final String MODULE = "InflateDownloadRow";
    private int position;
    private String PATH;
    private String fileName;
    private String fileExt;
    private DownloadListener mDownloadListener;
    private Context mContext;
    private final static char EXTENSION_SEPARATOR1 = '.';
    private final static char FILENAME_SEPERATOR='_';
    private File mainFile;
    private final static char DIRECTORY_SEPARATOR = '/';
    /**
     * Points at the running task and is replaced when a CANTRESUME retry starts a new one.
     */
    private DownlaodTask downlaodTask;
    /**
     * Each method overwrites this with its own label before logging, so it only names the method
     * that logged last; being static, it is shared by all instances.
     */
    private static String TAG ="";
    /**
     * Bytes in the part file so far, including bytes already on disk when a resumed request
     * started; this drives the progress percentage.
     */
    private long total = 0;
    /**
     * Counts only bytes received by the current task, so bytes resumed from disk do not inflate
     * the speed estimate.
     */
    private long totalForSpeed = 0;
    /**
     * When true, cancelling also deletes the part file; it starts false.
     */
    private boolean isremove=false;
    /**
     * Holds the length the server reported, and is 0 until the first response; getContentLength
     * gives -1 when the length is unknown, which turns off progress updates.
     */
    private long lenghtOfFile=0;
    /**
     * Holds the next numeric suffix that createFileName tries; it starts at 1 and grows by one on
     * each clash.
     */
    private int count=1;

    public InflateDownloadFilterComman( Context context, int mDownloadIndex, StrikerCategory category, DownloadListener onDownloadListener, CircularProgressBar circleProgressBar)
    {
        TAG = "InflateDownloadRow";
        Log.d(MODULE, TAG + " called.");
        try {
            this.mContext = context;
            this.mDownloadListener = onDownloadListener;
            this.position = mDownloadIndex;
            String str = category.getZipURL();

            //--- Get file name from url
            fileName = str.substring(str.lastIndexOf("/")+1, str.lastIndexOf("."));

            //--- this line will decode passed url as it it has any special character
            try {
                fileName = URLDecoder.decode(fileName,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // This folder receives the part file and, through unpackZip, the archive's contents as
            // well.
            PATH = Constant.FILTER_DIRECTORY;
            fileExt = Constant.ZIP;

            File f = new File(PATH);
            f.mkdirs();
            // The download always writes to a ".part" name; onPostExecute strips the suffix and
            // adds fileExt only after a successful task.
            fileName = fileName + ".part";
            mainFile = new File(PATH + "/" + fileName);

            // createFileName keeps trying suffixes until mainFile names a file that does not
            // exist, so the task starts a new file instead of appending to a leftover one.
            if (mainFile.exists())
                createFileName(f);

            downlaodTask = new DownlaodTask(context, mDownloadIndex,category);
            // The original URL is passed and doInBackground rewrites its extension;
            // THREAD_POOL_EXECUTOR lets several rows download at once instead of queueing on
            // AsyncTask's serial executor.
            downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,str);

        }  catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Runs one HTTP download on a worker thread; onPreExecute, onProgressUpdate, onPostExecute and
     * onCancelled run on the main thread as AsyncTask callbacks.
     */
    class DownlaodTask extends AsyncTask<String,Integer,String> {
        public int mDownloadIndex = -1;
        public StrikerCategory mBackgroundClass;
        Context con;
        String url;
        long downloadStartTime;
        FileOutputStream fos;
        InputStream inputStrem;
        /**
         * Set only inside the download loop when AsyncTask cancellation is seen; isCancel reads
         * it.
         */
        boolean isDownloadCancel1 = false;
        /**
         * True only after the loop ends without cancellation or exception; onPostExecute treats
         * false as failure.
         */
        boolean isDone= false;

        // Constructor
        DownlaodTask(Context con, int downloadIndex,StrikerCategory backgroundClass)
        {
            this.con = con;
            this.mDownloadIndex = downloadIndex;
            this.mBackgroundClass = backgroundClass;
        }

        protected void onPreExecute()
        {
            super.onPreExecute();
            // Start time for getDownloadSpeedKBPS, taken just before doInBackground begins.
            downloadStartTime = System.currentTimeMillis();
            mDownloadListener.onDownloadStart(mDownloadIndex);
        }

        protected String doInBackground(String... params)
        {
            TAG = "DownlaodTask";
            try
            {
                url = params[0];

                int lastSlash = url.lastIndexOf("/");
                int lastDot = url.lastIndexOf(".");
                // Replaces everything after the last dot with fileExt, appended with no separator
                // added, e.g. ".../a/pack.png" becomes ".../a/pack" followed by fileExt; the
                // result stays in url and is later stored in the database and reused by a retry.
                url = url.substring(0,lastSlash) + "/" + url.substring(lastSlash+1,lastDot) + fileExt;

                System.out.println("Download task url  " + url);
                Log.e(MODULE, TAG + " riley Download task url " + url);



                total = 0;
                totalForSpeed = 0;
                URL u = new URL(url);
                Log.e(MODULE, TAG + " quinn Download task url " + u.toString());

                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                Log.e(MODULE, TAG + " quinn Download task mainFile.getName "+mainFile.getName());
                // A part file already on disk means a resume: total starts at its length and the
                // Range header asks only for the rest; otherwise Range starts at byte 0.
                if (mainFile.exists())
                {
                    total = (int)mainFile.length();
                    c.setRequestProperty("Range","bytes="+mainFile.length()+"-");
                }
                else
                {
                    c.setRequestProperty("Range","bytes="+total+"-");
                }
                Log.e(MODULE, TAG + " quinn Download task total " + total);
                c.setRequestMethod("GET");

                c.setDoInput(true);
                c.connect();

                // The first response on this object records the length; if one was already
                // recorded and the server reports the same length again, it sent the whole file
                // instead of the range, so the part file is deleted, the length reset and
                // CANTRESUME returned for onPostExecute to restart.
                if (lenghtOfFile ==0) {
                    lenghtOfFile = c.getContentLength();
                }
                else
                {
                    if(lenghtOfFile == c.getContentLength())
                    {
                        lenghtOfFile=0;
                        mainFile.delete();
                        return "CANTRESUME";
                    }

                }
                Log.e(MODULE, TAG + " quinn Download task lenghtOfFile " + lenghtOfFile);

                String fileSize = totalFileSize(lenghtOfFile);
                Log.e(MODULE, TAG + " quinn Download task fileSize " + fileSize);

                Log.e(MODULE, TAG + " quinn Download task c.getResponseCode() " + c.getResponseCode());

                inputStrem = new BufferedInputStream(c.getInputStream());

                // A total of 0 means nothing is on disk, so the file is created or truncated;
                // otherwise new bytes are appended after the existing ones.
                if (total == 0)
                    fos= new FileOutputStream(mainFile);
                else
                    fos = new FileOutputStream(mainFile, true);

                byte data[] = new byte[1024];
                int count;

                while ((count = inputStrem.read(data)) > 0)
                {
                    total += count;
                    totalForSpeed +=count;
                    // Progress is published only when the length is known, e.g. total 51200 of
                    // 102400 sends 50 percent, with the current speed in KBPS as the second value.
                    if (lenghtOfFile > 0) {
                        publishProgress((int) (total * 100 / lenghtOfFile), (int) getDownloadSpeedKBPS(totalForSpeed));
                        Log.v("", "publishProgress " + (int) (total * 100 / lenghtOfFile));
                    }
                    fos.write(data, 0, count);


                    // Cancellation is checked after each chunk of up to 1024 bytes is written, so
                    // at most one more chunk lands after cancel(); the loop then closes the
                    // streams and the connection itself.
                    if(isCancelled())
                    {
                        isDownloadCancel1 = true;
                        if(isremove)
                        {
                            //- Break this loop and exit its code from doInBackground()
                            mainFile.delete();
                            fos.close();
                        }
                        fos.close();
                        inputStrem.close();
                        c.disconnect();
                        break;
                    }

                }

                // After cancellation isDone stays false, and AsyncTask calls onCancelled instead
                // of onPostExecute.
                if(!isCancel()){

                fos.close();

                isDone= true;


                }
            }
            catch (Exception e) {
                // Network and file errors end here and reach the listener only later, when
                // onPostExecute sees that isDone is false.
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                isDone= false;

            }

            // Every path except the Range check returns an empty string; onPostExecute then
            // finishes only if isDone is set.
            return "";
        }

        /**
         * Get true if user cancel download task
         */
        public boolean isCancel()
        {
            // Unlike AsyncTask.isCancelled, this is true only once the download loop has noticed
            // the cancel.
            return isDownloadCancel1;
        }

        /**
         * Get Download Speed in KBPS
         *
         * @param sizeInByte : Downloaded size in Bytes
         *
         * @return : Download speed in KBPS
         */
        public float getDownloadSpeedKBPS (final long sizeInByte) {
            float KBPS = 0f;
            final long totalTimeMillis = System.currentTimeMillis() - downloadStartTime; // Determine total downloading time in milliseconds
            // Gives the average over the whole task, not over the last chunk: 204800 bytes after
            // 2000 ms is 102400 bytes per second, or 100 KBPS; with 0 ms elapsed, the float
            // division yields Infinity or NaN instead of throwing.
            final float bytePerTimeRate  = sizeInByte * 1000f / totalTimeMillis; // Determine average amount of bytes downloaded for a one second
            KBPS = bytePerTimeRate / 1024; // Determine average amount of Kilobytes downloaded for a one second (final result variable)
            return KBPS;
        }

        /**
         * Runs on the main thread after a cancelled doInBackground returns; without isremove it
         * does nothing, and the part file stays on disk.
         */
        protected void onCancelled() {
            super.onCancelled();
            TAG = "onCancelled";
            Log.d(MODULE, TAG + " called.");
            try
            {
                System.out.println("InflateDownloadRow1.DownlaodTask.onCancelled()");
                if(isremove)
                {
                    mainFile.delete();
                    if(fos!=null)
                        try {
                            fos.close();
                        }catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }

                    if(inputStrem!=null)
                        try {
                            inputStrem.close();
                        }
                        catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }

                }
            }
            catch(OutOfMemoryError e)
            {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
            catch (Exception e)
            {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        protected  void onPostExecute(String json)
        {
            super.onPostExecute(json);
            TAG = "onPostExecute";
            Log.d(MODULE, TAG + " called.");
            try
            {
                // Closes both streams and starts a replacement task with the rewritten url; since
                // mainFile was deleted and lenghtOfFile reset, the new task downloads from byte 0,
                // and the outer downlaodTask field now points at it.
                if(json.equalsIgnoreCase("CANTRESUME"))
                {
                    if(fos!=null)
                        try {
                            fos.close();
                        }catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }

                    if(inputStrem!=null)
                        try {
                            inputStrem.close();
                        }
                        catch (Exception ex) {
                            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
                        }
                    downlaodTask = new DownlaodTask(con,mDownloadIndex,mBackgroundClass);
                    downlaodTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
                }
                else
                {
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
                    // An exception in doInBackground goes to onException here and stops before any
                    // rename, unpack or database work.
                    if (!isDone) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }
                    // Turns "pack.part" back into "pack", then renames the file in place to "pack"
                    // followed by fileExt.
                    fileName = fileName.replace(".part", "");
                    Log.i(MODULE, TAG + "filename after replace " + fileName);
                    File f = new File(mainFile.getPath());
                    File f1 = new File(f.getParent(),fileName+fileExt);
                    f.renameTo(f1);

                    String pathOfDownloadedFile = f1.getAbsoluteFile().toString();
                    Log.v(MODULE, TAG + " Downloaded FIle " + pathOfDownloadedFile);

                    int lastSlash = pathOfDownloadedFile.lastIndexOf("/");
                    int lastDot = pathOfDownloadedFile.lastIndexOf(".");
                    // folderName is the file name without its extension, e.g.
                    // "/x/filters/pack.ext" gives "pack".
                    String folderName = pathOfDownloadedFile.substring(lastSlash+1,lastDot);
                    // unpackZip returns "" both on an IOException and for an archive with no
                    // entries, and either counts as failure.
                    if (unpackZip(pathOfDownloadedFile,folderName).isEmpty()) {
                        mDownloadListener.onException(mDownloadIndex);
                        return;
                    }

                    String underScoreSeperated = pathOfDownloadedFile.substring(0,lastDot);

                    FilterPojo filter = new FilterPojo();
                    filter.setName(mBackgroundClass.getName());

                    //======================

                    SQLiteDatabase db;
                    //=================== SQLite
                    SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(mContext);
                    db = sqliteHelper.getWritableDatabase();
                    // The filter row is matched by name: an existing row gets download = "true"
                    // through its filterpk, and a missing one is inserted with the category's
                    // fields, storing the rewritten url as both image_url and zip_url.
                    if (db != null) {
                        String selectQuery11 = "SELECT  * FROM Filter_Category1 WHERE name = ?";
                        Utils.Log("query", selectQuery11);
                        Cursor cursor = db.rawQuery(selectQuery11, new String[]{String.valueOf(mBackgroundClass.getName())});
                        ContentValues values = new ContentValues();
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            String favOrderPk = cursor.getString(cursor.getColumnIndex("filterpk"));
                            values.put("download", "true");
                            int updatendVal = db.update("Filter_Category1", values, "filterpk = ?", new String[]{String.valueOf(favOrderPk)});
                            if (updatendVal > 0) {
                                Utils.Log("query", "update sucess");
                            } else {
                                Utils.Log("query", "update fail");
                            }
                        } else {
                            values.put("name", mBackgroundClass.getName());
                            values.put("download", "true");
                            values.put("image_url", url);
                            values.put("zip_url", url);
                            values.put("count", mBackgroundClass.getCount());
                            values.put("value", mBackgroundClass.getValue());
                            values.put("display_name", mBackgroundClass.getDisplayName());
                            values.put("id", mBackgroundClass.getId());
                            values.put("date", mBackgroundClass.getDate());

                            db.insert("Filter_Category1", null, values);
                        }
                        cursor.close();
                    }
                    db.close();

                   //===========================================================
                    mDownloadListener.onDownloadComplete(mDownloadIndex,pathOfDownloadedFile);
                    // Asks the system to scan the folder holding the new files so they show up to
                    // media readers.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f1.getParentFile())));
                }
            }catch(OutOfMemoryError e)
            {
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
                mDownloadListener.onException(mDownloadIndex);
            }
            catch (Exception e)
            {
                mDownloadListener.onException(mDownloadIndex);
                Log.e(MODULE, TAG + ", Exception Occurs " + e);
            }
        }

        /* function to unpack the zip after downloading into the folder that holds it;
           returns that folder, or "" on failure
      */

        private String unpackZip(String path, String zipname)
        {
            // Extracts each entry into the archive's folder, using entry names as relative paths;
            // file entries do not create parent folders, so a folder must come as a directory
            // entry before its files, or FileOutputStream throws and the whole unpack returns ""
            // with earlier files left on disk.
            InputStream is;
            ZipInputStream zis = null;
            FileOutputStream fout = null;
            String filename;
            String stringPath = "";
            try    {

                is = new FileInputStream(path);
                zis = new ZipInputStream(new BufferedInputStream(is));
                ZipEntry ze;
                byte[] buffer = new byte[1024];
                int count;

                while ((ze = zis.getNextEntry()) != null) {
                    // zapis do souboru
                    filename = ze.getName();
                    // This is recomputed per entry but is always the archive's folder; it is also
                    // the return value and stays "" when there are no entries.
                    stringPath = path.substring(0, path.lastIndexOf("/"));
                    // skip entries that would end up outside the target folder
                    File target = new File(stringPath + "/" + filename);
                    // Appending File.separator stops a sibling folder whose name merely starts
                    // with the target folder's name from passing the check.
                    if (!target.getCanonicalPath().startsWith(new File(stringPath).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Need to create directories if not exists, or
                    // it will generate an Exception...
                    if (ze.isDirectory()) {
                        File fmd = new File(stringPath + "/"+filename);
                        fmd.mkdirs();
                        continue;
                    }

                    fout = new FileOutputStream(stringPath +"/"+ filename);
                    // cteni zipu a zapis
                    while ((count = zis.read(buffer)) != -1)
                    {
                        fout.write(buffer, 0, count);
                    }

                    fout.close();
                    zis.closeEntry();
                }

                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(fout);
                closeQuietly(zis);
                return "";
            }
            return stringPath; }

        private void closeQuietly(Closeable c) {
            // Null is accepted because a stream may not have been opened when the error happened;
            // close errors are dropped so that the caller's "" result stands.
            if (c == null) return;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }


        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Only the percentage is forwarded, under the index given to the outer constructor;
            // the speed in values[1] is not passed on.
            mDownloadListener.onDownloadUpdate(position,values[0]);
        }

        public String totalFileSize(long size) {
            long id = 1024;
            if (size<=0)
                return "0";
            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
            // digitGroups counts the powers of 1024 through logarithms: 1536 gives
            // log10(1536)/log10(1024) ≈ 1.06, so group 1, 1536/1024 = 1.5 and "1.5 KB"; any size
            // of 0 or below, including the -1 for an unknown length, gives "0".
            int digitGroups = (int) (Math.log10(size) / Math.log10(id));
            return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }
    }



    /**
     * Recurses until mainFile does not exist, bumping count on each try: if "pack.part" is taken,
     * the next name is "pack_1.part"; since "pack_1" has no dot, removeExtension keeps it whole,
     * so the next is "pack_1_2.part". For "a.b.part", removeExtension drops the earlier suffix,
     * giving "a_1.b.part" and then "a_2.b.part".
     */
    private  void createFileName( File file)
    {   TAG = "createFileName";
        Log.d(MODULE, TAG + " called.");
        try{
           System.out.println("mainfile name "+mainFile.getName()+ "  mainFile.exists()  " +mainFile.exists());
            fileName=fileName.replace(".part","");

            if (mainFile.exists()){

                fileName = removeExtension(fileName)+ FILENAME_SEPERATOR+ count +(indexOfExtension1(fileName) == -1 ? "" : getExtension(fileName));
                System.out.println(fileName);
                fileName = fileName + ".part";
                File f=new File(file,fileName);
                mainFile=f;
                fileName=mainFile.getName();
                System.out.println("f "+f);
                System.out.println("mainFile  "+mainFile);
                count++;
                createFileName(file);
                System.out.println("f out  "+f);

            }
        }catch(OutOfMemoryError e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Cuts the extension, then cuts from the last underscore if it is not the first character:
     * "a_1.b" gives "a" and "_a.b" gives "_a"; a name without an extension comes back unchanged,
     * underscores included, and errors give null.
     */
    public static String removeExtension(String filename) {
        TAG = "removeExtension";
        Log.d(MODULE, TAG + " called.");
        if (filename == null)
            return null;

        try {
            int extensionPos = indexOfExtension1(filename);
            if (extensionPos == -1)
                return filename;


            String withoutExt = filename.substring(0, extensionPos);

            System.out.println("extensionPos " + indexOfUNDERSCOPE(withoutExt));

            if (indexOfUNDERSCOPE(withoutExt) > 0) {

                withoutExt = withoutExt.substring(0, indexOfUNDERSCOPE(withoutExt));
                return withoutExt;
            } else

                return withoutExt;




        } catch (OutOfMemoryError e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        return null;
    }

    /**
     * Returns the extension with its dot, but with no dot it returns the whole name, which is why
     * createFileName checks indexOfExtension1 first.
     */
    public static String getExtension(String filename) {

        if (filename == null) return null;
        int extensionPos = indexOfExtension1(filename);

        if (extensionPos == -1)
            return filename;

        return filename.substring(extensionPos);
    }
    /**
     * Gives the index of the last '.', or -1 when there is none or a '/' comes after it, e.g.
     * "v1.0/pack" gives -1 because the dot belongs to a folder.
     */
    public static int indexOfExtension1(String filename) {
        if (filename == null)
            return -1;
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR1);
        int lastUnixPos = filename.lastIndexOf(DIRECTORY_SEPARATOR);
        return lastUnixPos > extensionPos ? -1 : extensionPos;
    }

    /**
     * Applies the same rule as indexOfExtension1 to the last '_': the result is -1 if there is
     * none or a '/' follows it.
     */
    public static int indexOfUNDERSCOPE(String filename)
    {
        if (filename == null)
            return -1;
        int extensionPos = filename.lastIndexOf(FILENAME_SEPERATOR);
        int lastUnixPos = filename.lastIndexOf(DIRECTORY_SEPARATOR);

        return lastUnixPos > extensionPos ? -1 : extensionPos;
    }
}
