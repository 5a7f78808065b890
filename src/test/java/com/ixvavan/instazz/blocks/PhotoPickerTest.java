/*
 * Tests SingleselectActivity and MultiPhotoSelectActivity against FakeMediaStore, which each test
 * registers under MediaStore.AUTHORITY and fills through addPhoto. Each picker is built with the
 * extras its callers pass. It is then driven with tap, which sends real touch events so the row
 * ripples pass clicks on, and with waitFor, which advances the looper and really sleeps while
 * background loads finish. Results are read from the picker's shadow (the result intent or the
 * next started activity) or from the path list caught by sentOnNext. Native graphics mode makes
 * the bitmaps written by photoFile real JPEG images.
 */
package com.ixvavan.instazz.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.cutimage.CutImageActivity;
import com.ixvavan.instazz.activities.mirror.MirrorActivity;
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity;
import com.ixvavan.instazz.activities.photoeditor.PicfyPhotoEditActivity;
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity;
import com.ixvavan.instazz.activities.photoselection.SingleselectActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {

    /**
     * Application context used to build intents and to reach the content resolver and the cache
     * dir.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoGoesBackToTheEditorThatAskedForIt() {
        // Registers a new FakeMediaStore instance for this test, so photos added by other tests
        // are not in it.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        addPhoto("/sdcard/DCIM/beach.jpg", 1000L);
        addPhoto("/sdcard/DCIM/party.jpg", 2000L);
        // As the collage and template editors start it: SELECTIONTAG 1, for a result.
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.SELECTIONTAG, 1);
        Intent intent = new Intent(app, SingleselectActivity.class).putExtras(bundle);
        SingleselectActivity picker = Robolectric.buildActivity(SingleselectActivity.class, intent).setup().get();

        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The picker lists newest first, so party (taken 2000) is row 0 and beach (taken 1000) is
        // row 1; tapping row 1 must return beach.
        tap(grid.findViewHolderForAdapterPosition(1).itemView);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("/sdcard/DCIM/beach.jpg", shadowOf(picker).getResultIntent().getStringExtra(ConstantUtil.CAP_GAL_PATH));
    }

    @Test
    public void multiPickerOpensTheToolOfItsTagWithTheTappedPhoto() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Real JPEG files here, unlike the bare paths elsewhere, because the mirror path writes a
        // compressed copy of the picture.
        addPhoto(photoFile("old.jpg"), 1000L);
        String newest = photoFile("new.jpg");
        addPhoto(newest, 2000L);
        // As the create menu starts it: only SELECTIONTAG.
        assertEquals(newest, tapFirst(1, PhotoEditingKotlinActivity.class).getStringExtra(ConstantUtil.CAP_GAL_PATH));
        assertEquals(newest, tapFirst(5, CutImageActivity.class).getStringExtra(ConstantUtil.CAP_GAL_PATH));
        // Mirror gets a compressed copy.
        Intent mirror = tapFirst(6, MirrorActivity.class);
        assertTrue(new File(mirror.getStringExtra(Constant.PICNAME)).length() > 0);
    }

    @Test
    public void styleTakesExactlyItsNumberOfPhotos() throws Exception {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        for (int i = 1; i <= 4; i++) {
            // Photos p1 to p4 get DATE_TAKEN 1 to 4, so the grid shows p4, p3, p2, p1 at rows 0 to
            // 3.
            addPhoto("/sdcard/DCIM/p" + i + ".jpg", i);
        }
        // As the layout chooser starts it: style 11 is a three-cell regular style.
        Intent intent = new Intent(app, MultiPhotoSelectActivity.class)
                .putExtra(Constant.SELECTEDID, 11).putExtra(Constant.SELECTIONTAG, 3).putExtra(Constant.PREMIUM, false);
        MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, intent).setup().get();
        RecyclerView grid = loadedGrid(picker);
        // Only p4 is picked; next must refuse with a dialog naming 3 and must start nothing.
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        picker.findViewById(R.id.tvEditTitlenext).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("3"));
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        for (int i = 1; i <= 3; i++) {
            // Picks p3, p2 and p1; the last of these would make four picks, one more than the
            // style's three cells.
            tap(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        // The fourth photo is refused; the strip holds the three picked.
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rv_selectedimagelist)).getAdapter().getItemCount());
        List<String> sent = sentOnNext(picker);
        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PicfyPhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        // Paths arrive in pick order: p4 first, then p3 and p2. p1 was refused.
        assertEquals(Arrays.asList("/sdcard/DCIM/p4.jpg", "/sdcard/DCIM/p3.jpg", "/sdcard/DCIM/p2.jpg"), sent);
        assertEquals(11, editor.getIntExtra(Constant.SELECTEDID, -1));
    }

    @Test
    public void folderFilterShowsOnlyThatFolder() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        // Bucket id "1" is Camera, holding a and c; bucket id "2" is Party, holding only b.
        addPhoto("/sdcard/DCIM/Camera/a.jpg", 1L, "1", "Camera");
        addPhoto("/sdcard/Pictures/Party/b.jpg", 2L, "2", "Party");
        addPhoto("/sdcard/DCIM/Camera/c.jpg", 3L, "1", "Camera");
        Intent intent = new Intent(app, MultiPhotoSelectActivity.class).putExtra(Constant.SELECTIONTAG, 1);
        MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, intent).setup().get();
        assertEquals(3, loadedGrid(picker).getAdapter().getItemCount());

        // Folder rows after "All photos" follow each folder's newest photo. Camera (c, taken 3) is
        // row 1 and Party (b, taken 2) is row 2, so row 2 shows the one Party photo.
        assertEquals(1, openFolder(picker, 2).getAdapter().getItemCount());
        assertEquals("Party", ((TextView) picker.findViewById(R.id.tv_folder_name_photopic)).getText().toString());
    }

    @Test
    public void picksFromTwoFoldersAllGoToTheEditorAndBackDropsThem() {
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        addPhoto("/sdcard/DCIM/Camera/a.jpg", 1L, "1", "Camera");
        addPhoto("/sdcard/Pictures/Party/b.jpg", 2L, "2", "Party");
        // As the layout chooser starts it: style 1 is a two-cell regular style.
        Intent intent = new Intent(app, MultiPhotoSelectActivity.class)
                .putExtra(Constant.SELECTEDID, 1).putExtra(Constant.SELECTIONTAG, 3).putExtra(Constant.PREMIUM, false);
        // A pick left with the phone's Back is not in the next picker.
        MultiPhotoSelectActivity left = Robolectric.buildActivity(MultiPhotoSelectActivity.class, intent).setup().get();
        tap(loadedGrid(left).findViewHolderForAdapterPosition(0).itemView);
        // Back with one pick made. The next picker, built from the same intent, must start with an
        // empty selection strip.
        left.onBackPressed();
        MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, intent).setup().get();
        loadedGrid(picker);
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv_selectedimagelist)).getAdapter().getItemCount());
        // Here Party holds the newest photo (b, taken 2), so it is row 1 and Camera is row 2.
        tap(openFolder(picker, 1).findViewHolderForAdapterPosition(0).itemView); // Party
        tap(openFolder(picker, 2).findViewHolderForAdapterPosition(0).itemView); // Camera
        // Both picks, from different folders, are sent in pick order.
        assertEquals(Arrays.asList("/sdcard/Pictures/Party/b.jpg", "/sdcard/DCIM/Camera/a.jpg"), sentOnNext(picker));
        assertEquals(PicfyPhotoEditActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent tapFirst(int tag, Class<?> screen) {
        // Only SELECTIONTAG is set, as the create menu does; row 0 is the newest photo.
        Intent intent = new Intent(app, MultiPhotoSelectActivity.class).putExtra(Constant.SELECTIONTAG, tag);
        MultiPhotoSelectActivity picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, intent).setup().get();
        tap(loadedGrid(picker).findViewHolderForAdapterPosition(0).itemView);
        // The next screen may start only after background work, so this polls instead of reading
        // the result at once.
        waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
        return next;
    }

    /**
     * Opens the picker's folder list and taps this row ("All photos" first, then one row a folder,
     * newest first); returns the grid once that folder's photos are in it.
     */
    private static RecyclerView openFolder(Activity picker, int row) {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // The grid gets a new adapter when a folder is chosen; the old one is kept so the wait
        // below can tell the swap happened.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // Tapping the folder name opens the folder list.
        picker.findViewById(R.id.tv_folder_name_photopic).performClick();
        RecyclerView folders = picker.findViewById(R.id.rv_folder);
        waitFor(() -> folders.findViewHolderForAdapterPosition(row) != null);
        tap(folders.findViewHolderForAdapterPosition(row).itemView);
        waitFor(() -> grid.getAdapter() != before && grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    /** Taps next and returns the paths sent on; the picker empties its list once the start is sent. */
    private static List<String> sentOnNext(Activity picker) {
        List<String> sent = new ArrayList<>();
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Reads the list at the moment of the start, before the picker empties it.
                // Returning null lets the start go ahead, so the shadow still records it.
                sent.addAll(intent.getStringArrayListExtra(Constant.PICJOINTIMG));
                return null;
            }
        });
        // The list is expected to be filled by the time this click returns, because the caller
        // reads it right after.
        picker.findViewById(R.id.tvEditTitlenext).performClick();
        return sent;
    }

    private static RecyclerView loadedGrid(Activity picker) {
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        // Row 0 being bound means the media query has finished and the grid has laid out its first
        // photo.
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        return grid;
    }

    private String photoFile(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 40x30 JPEG at quality 90 into the cache dir; its absolute path goes into
            // the store's DATA column.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * A finger down and up on the middle of the view; the row's ripple passes the click on
     * when its animation ends.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Touches the view's centre; the up event comes 50 ms after the down, which makes a short
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time lets the ripple finish and deliver the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // At most 200 rounds of 50 ms looper time plus a 20 ms real sleep: about 10 s of looper
        // time and 4 s of wall time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A real pause: the loads and compressions run on background threads, and
            // SystemClock.sleep only moves Robolectric's clock.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(condition.getAsBoolean());
    }

    private void addPhoto(String path, long taken, String bucket, String folder) {
        FakeMediaStore.add(app, path, taken, bucket, folder);
    }

    private void addPhoto(String path, long taken) {
        // Bucket id and folder name are stored as null, which suits the tests that never filter by
        // folder.
        FakeMediaStore.add(app, path, taken, null, null);
    }
}
