/*
 * Runs the app's start path under Robolectric and records what the home screen shows. The splash
 * is built and the main looper is advanced until it starts the next screen, which is then built
 * from that intent. Its visible texts are printed depth-first and its view tree is drawn into a
 * PNG. Nothing is asserted; a missing intent or a failed write ends the run with an exception.
 */
package com.ixvavan.instazz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvavan.instazz.activities.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): launches SplashActivity under Robolectric, follows it to the home
 * screen, prints the texts on screen and writes target/start-home.png. The backend stand-in
 * runs in the same process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        // Called before any activity is built, so it is in place before any screen code runs.
        backendstub.BackendStub.shared();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of simulated main-looper time let the splash's posted work run, including
        // the start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent's component name, so whatever screen the splash chose is
        // built, and passing the intent on delivers its extras.
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        System.out.println("== " + home.getClass().getSimpleName());
        printTexts(root);
        // Layout is forced to a fixed 1080 by 2340 pixels, independent of the configured
        // qualifiers, so the bitmap below matches the laid-out tree.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap shot = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/start-home.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * A view that is invisible or gone is skipped with its whole subtree; visible ones print any
     * non-empty text, in child order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
