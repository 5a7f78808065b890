/*
 * Checks BackgroundHelper's two lists end to end. A downloaded "paper" background pack is placed
 * on disk and in the Background_category table, and the helper is built over two hand-made
 * RecyclerViews. A fixed sequence of taps is then recorded through its two listener interfaces.
 * The order of the taps matters: the item list shows colours until a pack row in the strip is
 * chosen, and after that it shows that pack's pictures.
 */
package com.ixvavan.instazz.blocks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.background.BackgroundHelper;
import com.ixvavan.instazz.model.ColMod;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundHelperTest {

    @Test
    public void stripRowsOpenColoursPackPicturesAndTheStore() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Main holds the full picture whose path the item tap reports; Thumb holds a file of the
        // same name.
        File picture = writePng(new File(Constant.BACKGROUND_DIRECTORY, "paper/Main/1.png"));
        writePng(new File(Constant.BACKGROUND_DIRECTORY, "paper/Thumb/1.png"));
        ContentValues row = new ContentValues();
        row.put("name", "paper");
        row.put("download", "true");
        // The row names the pack folder and flags it as downloaded; the strip is expected to list
        // it between colour and STORE.
        SQLiteHelper.getInstance(activity).getWritableDatabase().insert("Background_category", null, row);
        RelativeLayout host = new RelativeLayout(activity);
        RecyclerView strip = list(host, R.id.listBackgroundbottomView);
        RecyclerView items = list(host, R.id.listBackgroundItemView);
        activity.setContentView(host);
        List<ColMod> colours = Arrays.asList(new ColMod(Color.RED, false), new ColMod(Color.BLUE, false));
        List<String> heard = new ArrayList<>();

        // As the style editor builds it: blur, pixelate, colour, the packs, STORE.
        BackgroundHelper helper = new BackgroundHelper(activity, host, colours);
        helper.setBgBottomInterface(position -> heard.add("store " + position));
        helper.setBackgroundInterface(new BackgroundHelper.BackgroundInterface() {
            @Override public void onBGBottomClickListener(int pos) { heard.add("row " + pos); }
            @Override public void onBGItemClickListener(String url, int pos) { heard.add(url); }
            @Override public void onBGColorItemClickListener(int pos) { heard.add("colour " + pos); }
        });
        // With nothing chosen in the strip the items are the two colours, so position 1 reports
        // "colour 1", the blue one.
        tap(items, 1);
        tap(strip, 3);
        // After the strip tap on the pack, position 0 is the pack's only picture and reports its
        // Main path.
        tap(items, 0);
        tap(strip, 4);

        // Five rows: blur, pixelate, colour, one pack, and STORE at 4. The STORE tap reaches the
        // bottom interface rather than the row listener.
        assertEquals(5, strip.getAdapter().getItemCount());
        assertEquals(Arrays.asList("colour 1", "row 3", picture.getAbsolutePath(), "store 4"), heard);
    }

    private static RecyclerView list(ViewGroup host, int id) {
        RecyclerView list = new RecyclerView(host.getContext());
        list.setId(id);
        // A fixed 200-pixel height gives the list room to lay out children; with none laid out,
        // findViewHolderForAdapterPosition returns null and the tap fails.
        host.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // Idles first so pending adapter changes and layout from the previous tap are applied
        // before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static File writePng(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 8x8 PNG is enough for the file to exist and be listed.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
