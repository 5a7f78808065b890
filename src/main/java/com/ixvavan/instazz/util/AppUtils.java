/*
 * Static helpers with no shared state: intents that open a browser, share the app, open its store
 * page or prefill the dialer; a toast and an email check; date reformatting; and bitmap resizing
 * and shadow drawing. Each method stands alone. The intent helpers need a Context that can start
 * activities.
 */
package com.ixvavan.instazz.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtils {

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    public static void openBrowser(final Context context, String url) {
        if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) {
            url = HTTP + url;
        }

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(Intent.createChooser(browserIntent, "Choose browser"));
    }

    public static void showMessage(Context context, String message) {
        // Null or empty messages are skipped, so no blank toast appears.
        if(message != null && !message.isEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty rejects null and "" before the platform email pattern is applied.
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    public static void shareApp(Context context) {
        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName);
        i.setType("text/plain");
        context.startActivity(i);
    }

    public static void openAppInGooglePlay(Context context) {
        String appPackageName = context.getPackageName();
        try {
            // The market scheme is tried first. If no app handles it, ActivityNotFoundException
            // falls back to the web store page for the same package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static void dialPhone(Context context, String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }

    public static String formattedDateFromString(String inputFormat, String outputFormat, String inputDate){
        String inputDatePattern = inputFormat;
        String outputDatePattern = outputFormat;

        // An empty pattern is replaced by a default, and both formats use the device locale.
        if (inputFormat.equals("")) {
            inputDatePattern = "yyyy-MM-dd hh:mm:ss";
        }
        if (outputFormat.equals("")) {
            outputDatePattern = "EEEE d 'de' MMMM 'del' yyyy";
        }

        SimpleDateFormat inputFormatDate = new SimpleDateFormat(inputDatePattern, Locale.getDefault());
        SimpleDateFormat outputFormatDate = new SimpleDateFormat(outputDatePattern, Locale.getDefault());

        String date = "";

        try {
            // If parsing fails, the error is logged and the method returns an empty string.
            date = outputFormatDate.format(inputFormatDate.parse(inputDate));
        } catch (Exception e) {
           Log.e("formattedDateFromString", "Exception in formateDateFromstring(): " + e.getMessage());
        }

        return date;
    }

    public static Bitmap resizeBitmap(Context context, Bitmap bitmap, int width, int height) {
        // An exact size match returns the same instance. Every other path returns a mutable copy,
        // either scaled or unscaled.
        if(bitmap.getHeight() == height && bitmap.getWidth() == width) {
            return bitmap;
        } else {
            // The shorter side is capped at the smaller target dimension and the aspect ratio is
            // kept. For a 1080x1920 target, maxSize is 1080: a 2000x3000 bitmap becomes 1080x1620,
            // and a 3000x2000 bitmap becomes 1620x1080. A bitmap already within the cap is
            // returned as an unscaled copy.
            int maxSize = Math.min(width, height);
            Bitmap resizedBitmap = null;
            try {
                bitmap = bitmap.copy(bitmap.getConfig(), true);
                resizedBitmap = bitmap;
                if(resizedBitmap.getHeight() > resizedBitmap.getWidth()) {
                    if(resizedBitmap.getWidth() > maxSize) {
                        resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, maxSize,
                                (int)(maxSize * ((double)resizedBitmap.getHeight() / (double)resizedBitmap.getWidth())), false);
                    }
                } else {
                    if( resizedBitmap.getHeight() > maxSize) {
                        resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap,
                                (int)(maxSize * ((double)resizedBitmap.getWidth() / (double)resizedBitmap.getHeight())), maxSize, false);
                    }
                }
            } catch (Exception e) {
                // On failure, the method returns whatever bitmap holds at that point: the copy if
                // copying succeeded, otherwise the original.
                resizedBitmap = bitmap;
            }

            return resizedBitmap;
        }
    }

    public static boolean isValidContextForGlide(Context context) {
        // A null context, or an Activity that is destroyed or finishing, is rejected; any other
        // Context passes.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public static Bitmap createShadowBitmap(Bitmap input) {
        BlurMaskFilter blurFilter = new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER);
        Paint shadowPaint = new Paint();
        shadowPaint.setMaskFilter(blurFilter);

        int[] offsetXY = new int[2];
        // extractAlpha produces the alpha mask widened by the outer blur and fills offsetXY with
        // the mask's position relative to the input.
        Bitmap shadowImage = input.extractAlpha(shadowPaint, offsetXY);
        // The copy is mutable ARGB_8888 so the Canvas below can draw colour into what was an
        // alpha-only image.
        shadowImage = shadowImage.copy(Bitmap.Config.ARGB_8888, true);

        Canvas c = new Canvas(shadowImage);
        // Drawing at the negated offset places the input exactly over its own blurred halo.
        c.drawBitmap(input, -offsetXY[0], -offsetXY[1], null);
        return shadowImage;
    }

    public static Bitmap getDropShadow3(Bitmap original) {
        if (original == null) {
            return null;
        }

        int impWidth = original.getWidth();
        int impHeight = original.getHeight();
        int width = impWidth;
        int height = impHeight;

        Bitmap bmpDrop = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The output keeps the original size. The image shrinks by 6 px on each axis and sits at
        // the top-left, leaving 6 px strips on the right and bottom for the shadow.
        Bitmap bmpShadow = Bitmap.createScaledBitmap(original, impWidth - 6, impHeight - 6, false);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bmpDrop);

//////////////////////////////// right edge ////////////////////////////////////
        paint.setShader(new LinearGradient(impWidth - 6, 0, width, 0, Color.GRAY, Color.LTGRAY, Shader.TileMode.CLAMP));
        // For a 100x100 input, the right strip covers x 94–100 and y 6–94. Starting it 6 px down
        // leaves the top-right corner transparent.
        canvas.drawRect(impWidth - 6, 6, width, impHeight - 6, paint);

////////////////////////////////// bottom edge ////////////////////////////////////
        paint.setShader(new LinearGradient(0, impHeight - 6, 0, height, Color.GRAY, Color.LTGRAY, Shader.TileMode.CLAMP));
        // The bottom strip covers x 6–94 and y 94–100, so the bottom-left corner stays transparent
        // as well.
        canvas.drawRect(6, impHeight - 6, impWidth - 6, height, paint);

////////////////////////////////////// bottom right corner /////////////////////
        paint.setShader(new LinearGradient(0, impHeight - 6, 0, height, Color.LTGRAY, Color.LTGRAY, Shader.TileMode.CLAMP));
        // The corner square uses the same colour at both ends, so it is filled solid light gray.
        canvas.drawRect(impWidth - 6, impHeight - 6, width, height, paint);

        // The shrunken image is drawn last so it sits above the shadow strips.
        canvas.drawBitmap(bmpShadow, 0, 0, null);
        return bmpDrop;
    }
}
