/*
 * Sets up the process-wide Application object and offers static helpers that screens call.
 * attachBaseContext installs MultiDex before anything else runs. onCreate stores the instance in
 * mInstance, clears Displayed and applies the saved night mode, and getInstance and hasNetwork
 * rely on that having happened. The helpers cover screen sizes and dp conversion, network checks,
 * Gson round-trips of BannerPojo and TemplatePojo through the default SharedPreferences, a
 * purchase flag, text share intents, a slide animation, bitmap scaling to fit 1080 px and toasts.
 * Saved objects use the string "null" both as the stored value for a null object and as the read
 * default, and Gson parses that back to null.
 */
package com.ixvavan.instazz;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.ixvavan.instazz.home.BannerPojo;
import com.ixvavan.instazz.template.templatemodel.TemplatePojo;
import com.ixvavan.instazz.utilities.SharePref;
import com.ixvavan.instazz.utilities.Utils;

import java.util.List;

public class InstazzApplication extends Application
{
    /**
     * Set in onCreate and never cleared in this class, so it is null only until the Application
     * has been created.
     */
    private static InstazzApplication mInstance;
    /**
     * Public static flag that onCreate resets to false at each process start.
     */
    public static boolean Displayed;
    public static int filterSelectionPosition;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    /**
     * Nineteen pale ColorDrawable instances parsed once when the class loads; because the array is
     * static, every caller gets the same drawable objects.
     */
    public static ColorDrawable vibrantLightColorList[] = {new ColorDrawable(Color.parseColor("#FBFCF8")),
            new ColorDrawable(Color.parseColor("#FFFAF2")), new ColorDrawable(Color.parseColor("#F4FEFD")),
            new ColorDrawable(Color.parseColor("#FEF6E5")), new ColorDrawable(Color.parseColor("#FFFADC")),
            new ColorDrawable(Color.parseColor("#FEF8E4")), new ColorDrawable(Color.parseColor("#F9FAF6")),
            new ColorDrawable(Color.parseColor("#FAFAF3")), new ColorDrawable(Color.parseColor("#F8EFED")),
            new ColorDrawable(Color.parseColor("#FBF3EC")), new ColorDrawable(Color.parseColor("#EAFCFC")),
            new ColorDrawable(Color.parseColor("#FFFEFC")), new ColorDrawable(Color.parseColor("#FCF5E1")),
            new ColorDrawable(Color.parseColor("#FFE7D8")), new ColorDrawable(Color.parseColor("#F6F6F6")),
            new ColorDrawable(Color.parseColor("#F1FFFF")), new ColorDrawable(Color.parseColor("#EFF9FF")),
            new ColorDrawable(Color.parseColor("#FCF0E7")), new ColorDrawable(Color.parseColor("#FFF9E5"))};

    public static int LUT_INTENSITY = 60;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes in secondary dex
        // files can be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Must be set before any call to getInstance or hasNetwork, which read it without a null
        // check.
        mInstance = this;
        Displayed = false;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The mode last chosen in Profile (themeMode 1 is dark), so the screens match its switch.
        AppCompatDelegate.setDefaultNightMode(SharePref.getInstance(this).getThememode() == 1
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Return screen width
     * */
    public static int getScreenWidth(Context mContext){
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Return screen height
     * */
    public static int getScreenHeight(Context mContext){
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
    /**
     * Convert dp to px
     * */
    public static int dpToPx(Context mContext, int dp){
        // Stays 0 when context is null, so callers get a zero size instead of an exception.
        int px = 0;
        if(mContext != null){
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            // Scales by xdpi, the measured horizontal pixels per inch, divided by 160; for example
            // 10 dp at xdpi 320 gives round(10 * 2.0) = 20 px.
            px = Math.round(dp * (displayMetrics.xdpi / 160.0F));
        }
        return px;
    }

    public static void logPrint(String msg){
        Log.e("MMM",msg);
    }

    public static boolean isConnectingToInternet(Context context){
        // Returns true as soon as any network, not only the active one, is CONNECTED; a missing
        // service or a null network list gives false.
        ConnectivityManager cm=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /***
     * @return instance of this class
     */
    public static synchronized InstazzApplication getInstance()
    {
        return mInstance;
    }

    public static void setUserDetailsPOJO(BannerPojo userPojo, Context context) {
        if (userPojo == null) {
            // A null object is stored as the literal string "null", the same value
            // getPreferenceString returns for a missing key, so a later read yields null either
            // way.
            savePreference("UserDetailsPOJO", "null", context);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(userPojo);
            savePreference("UserDetailsPOJO", json, context);
        }

    }

    public static BannerPojo getUserDetailsPOJO(Context context) {
        String json = InstazzApplication.getPreferenceString("UserDetailsPOJO", context);
        System.out.println("AppUtill.getUserDetailsPOJO()");
        System.out.println(json);
        Gson gson = new Gson();
        // Gson returns null for the text "null" and for a null string, so a missing key, a cleared
        // entry or a null context all give null rather than an exception; malformed JSON would
        // throw JsonSyntaxException here.
        BannerPojo userPojo = gson.fromJson(json, BannerPojo.class);
        return userPojo;
    }

    public static void saveTemplatePOJO(TemplatePojo templatePOJO, Context context) {
        if (templatePOJO == null) {
            savePreference("TemplateDetailsPOJO", "null", context);
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(templatePOJO);
            savePreference("TemplateDetailsPOJO", json, context);
        }

    }

    public static TemplatePojo getTemplateDetailsPOJO(Context context) {
        String json = InstazzApplication.getPreferenceString("TemplateDetailsPOJO", context);
        System.out.println("AppUtill.getTemplateDetailsPOJO()");
        System.out.println(json);
        Gson gson = new Gson();
        // Same null handling as getUserDetailsPOJO, read from the TemplateDetailsPOJO key.
        TemplatePojo userPojo = gson.fromJson(json, TemplatePojo.class);
        return userPojo;
    }

    /**
     * Both object savers write through here, so every key lives in the app's default
     * SharedPreferences file.
     */
    public static void savePreference(String key, String value, Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
        editor.commit();
    }

    public static String getPreferenceString(String key, Context context) {
        if (context != null) {
            try {
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(context);
                // A missing key reads as the string "null" rather than Java null, matching what
                // the savers store for a null object.
                String value = sharedPreferences.getString(key, "null");
                return value;
            } catch (Exception e) {
                e.printStackTrace();
                return "null";
            }
        }
        // A null context returns Java null, unlike the "null" string returned by the other
        // branches.
        return null;
    }

    /**
     * Only ever sets the flag to true; no method here resets it.
     */
    public static void savePurchasePreference(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("Purchased", true);
        editor.apply();
        editor.commit();
    }

    public static boolean getPurchasePreference(Context context) {
        if (context != null) {
            try {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // Defaults to false when the flag was never saved, and false is also returned on a
                // read error or a null context.
                boolean value = sharedPreferences.getBoolean("Purchased", false);
                return value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static int getHeight(int width, int height) {

        // Height as an integer percentage of width, truncated: 1080 x 1920 gives 192000 / 1080 =
        // 177. A width of 0 throws ArithmeticException.
        int percent = (height * 100) / width;
        return percent;
    }


    public static void whatsUpShare(Context con) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String shareMessage = "";
        shareMessage = "\nI am using PICFY !! A Greate Photo & Video editor,have a try this !!\n\n";
        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.ixvavan.instazz" + "\n\n";
        sendIntent.setType("text/plain");
        // Restricts the intent to that one package; if it is not installed, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        try {
            con.startActivity(sendIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(con, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareMore(Context con) {
        try {
            String shareMessage = "\nI am using PICFY !! A Greate Photo & Collage editor,have a try this !!\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.ixvavan.instazz" + "\n\n";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Instazz");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            // A chooser lets the user pick the target app; any failure is printed and otherwise
            // ignored.
            con.startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shares the app link through the first installed app whose package or activity name contains intentName
     **/
    public static void share(String shareAppName, Context con, String intentName) {
        try {
            String allreadyShartetText = "\nI am using PICFY !! A Greate Photo & Collage editor,have a try this !!\n\n";
            String mShareText = allreadyShartetText + "https://play.google.com/store/apps/details?id=" + "com.ixvavan.instazz" + "\n\n";
            boolean isAppInstalled = false;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, mShareText);
            PackageManager packageManager = con.getPackageManager();
            // Lists every activity that accepts plain-text ACTION_SEND; the loop starts only the
            // first match and then stops.
            List<ResolveInfo> activityList = packageManager.queryIntentActivities(sendIntent, 0);
            // check is there any application with package name is like as intent name
            if (!activityList.isEmpty()) {
                for (final ResolveInfo app : activityList) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // Names are lowercased but intentName is not, so only lowercase letters in
                    // intentName can match; for example "mail" matches a package such as
                    // "org.sample.mailclient".
                    if ((app.activityInfo.packageName.toLowerCase().contains(intentName)) || (app.activityInfo.name.toLowerCase().contains(intentName))) {
                        shareIntent.setPackage(app.activityInfo.packageName);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mShareText);
                        isAppInstalled = true;
                        con.startActivity(shareIntent);
                        break;
                    }
                }
                // if application is not installed in device then give alert for same.
                if (!isAppInstalled) {
                    // Reached only when at least one activity accepts text but none matched; an
                    // empty list shows no alert at all.
                    Utils.showAlertDialogBox(con, "Share", "No " + shareAppName + " application available, please install to share.");
                }
            }
        } catch (Exception e) {
            // Any exception, for example a null intentName passed to contains, is logged and
            // swallowed.
            Log.v("VM", "Exception while sending image on" + shareAppName + " " + e.getMessage());
        }
    }

    public static void slideDown(Context context, View view, View mainlayout) {
        Animation animSlideDown = AnimationUtils.loadAnimation(context, R.anim.slidedown);
        Animation animMainlayoutDown = AnimationUtils.loadAnimation(context, R.anim.mainlayoutslidedown);
        // Both animations start together; view is then made visible, while mainlayout's visibility
        // is left as it was.
        view.startAnimation(animSlideDown); // for apply animation to view
        mainlayout.startAnimation(animMainlayoutDown); // for apply animation to main view
        view.setVisibility(View.VISIBLE); // for show view
    }

    public static Bitmap getResizeBitmap(Bitmap bitmap){

        Matrix m = new Matrix();
        float w_size = 1080;
        try {

            // Takes the smaller factor so the result fits a 1080 x 1080 box with its aspect kept:
            // 4000 x 3000 gives min(0.27, 0.36) = 0.27, about 1080 x 810. Smaller images are
            // scaled up the same way, for example 540 x 400 by 2.0 to 1080 x 800.
            float ratio = Math.min((float) w_size / bitmap.getWidth(), (float) w_size / bitmap.getHeight());

            m.postScale(ratio, ratio);

        } catch (Exception e) {
            e.getMessage();
        }
        // Passing true for filter smooths the scaled pixels with bilinear filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    public static void normalToast(Context context, String text) {
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }


    public static boolean hasNetwork() {
        // Goes through the stored instance, so it throws NullPointerException if called before
        // onCreate.
        return mInstance.isNetworkConnected();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the active network is checked, and a connecting state also counts, unlike
        // isConnectingToInternet, which needs CONNECTED on any network.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }



}
