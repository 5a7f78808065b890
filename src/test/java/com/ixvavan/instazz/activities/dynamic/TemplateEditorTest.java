package com.ixvavan.instazz.activities.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.sticker.StickerView;
import com.ixvavan.instazz.sticker.TextSticker;
import com.ixvavan.instazz.template.templatemodel.Result;
import com.ixvavan.instazz.template_new_design.TemplateListingActivity;
import com.ixvavan.instazz.utilities.Constant;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The template editors as the app reaches them: a category's listing downloads a template
 * from the backend stand-in (TemplateDownload) and opens the editor it asks for.
 * Row 1 of "Birthday" (502) has two photo slots, an overlay and a text; row 2 (503) a masked
 * slot and a text.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditorTest {

    /** Taps the row of the Birthday listing and opens the editor it starts. */
    private static Activity open(int row) throws Exception {
        BackendStub.shared();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateListingActivity.class);
        intent.putExtra(Constant.DATA, new Gson().fromJson("{\"id\":\"1\",\"name\":\"Birthday\"}", Result.class));
        TemplateListingActivity listing = Robolectric.buildActivity(TemplateListingActivity.class, intent).setup().get();
        RecyclerView grid = listing.findViewById(R.id.tepmlateitem);
        waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(row) != null);
        idle(400); // the grid ignores taps in its first 300 ms
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> shadowOf(listing).peekNextStartedActivity() != null);
        Intent editor = shadowOf(listing).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(editor.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, editor).setup().get();
        RecyclerView menu = activity.findViewById(R.id.rvMain);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() >= 4);
        return activity;
    }

    @Test
    public void plainTemplateOpensWithItsSlotsOverlayAndText() throws Exception {
        Activity editor = open(1);
        assertEquals(LayoutActivitySquare.class, editor.getClass());
        ViewGroup frame = editor.findViewById(R.id.mainFrame);
        assertEquals(3, frame.getChildCount());
        StickerView stickers = editor.findViewById(R.id.sticker_view);
        assertEquals("Birthday 2", ((TextSticker) stickers.getCurrentSticker()).getText());
    }

    private static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
