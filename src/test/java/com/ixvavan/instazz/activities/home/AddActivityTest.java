/*
 * Robolectric tests of the create menu, reached the way a user reaches it. open builds
 * HomeActivity, taps its add button, and builds AddActivity from the intent home tried to start.
 * Each test clicks tiles or rows, then pops the next started intent from the shadow to check the
 * target screen and its SELECTIONTAG. Rows fed by the network are polled with waitFor, which
 * advances the main looper in steps while other threads deliver. The controller fields are set by
 * open and create and then used by over and backHome. This lets one test pause, resume and destroy
 * screens in stack order, so open must run before the other helpers.
 */
package com.ixvavan.instazz.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.collapse.SelectActivity;
import com.ixvavan.instazz.activities.cutimage.ShareCutActivity;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquare;
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity;
import com.ixvavan.instazz.activities.photoeditor.PicfyPhotoEditActivity;
import com.ixvavan.instazz.activities.photoselection.MultiPhotoSelectActivity;
import com.ixvavan.instazz.activities.pro.ProActivity;
import com.ixvavan.instazz.activities.search.UnsplashActivity;
import com.ixvavan.instazz.activities.sticker.SelectCollageActivity;
import com.ixvavan.instazz.home.HomeActivity;
import com.ixvavan.instazz.home.model.BottomSheetStoryFragment;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddActivityTest {

    /**
     * home is the live HomeActivity. homeScreen and addScreen are the controllers used to drive
     * the lifecycle by hand. addScreen is replaced each time create runs.
     */
    private HomeActivity home;
    private ActivityController<HomeActivity> homeScreen;
    private ActivityController<AddActivity> addScreen;

    /** Opens the create menu as HomeActivity's create button does. */
    private AddActivity open() throws Exception {
        // Obtained before HomeActivity is built, so it already exists when any screen's setup
        // runs.
        BackendStub.shared();
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be made accessible. get(null) then reads
        // it without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup takes home through create, start and resume, so its views can be clicked at once.
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        return create();
    }

    /**
     * Robolectric records started intents without launching them. The create menu is therefore
     * built from the exact intent home produced, extras included, and this method can be called
     * again later for a fresh menu.
     */
    private AddActivity create() {
        home.findViewById(R.id.ivAdd).performClick();
        // getNextStartedActivity removes the intent it returns, so later checks on home see only
        // newer starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), intent.getComponent().getClassName());
        addScreen = Robolectric.buildActivity(AddActivity.class, intent).setup();
        return addScreen.get();
    }

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        AddActivity add = open();
        // Arguments are list, position, expected screen and expected SELECTIONTAG. Four tiles all
        // open MultiPhotoSelectActivity and differ only by tags 1, 5, 6 and 7, so the tag is what
        // proves the right tile was wired.
        assertTile(add, R.id.rvEdit, 0, MultiPhotoSelectActivity.class, 1);
        assertTile(add, R.id.rvCreate, 0, SelectActivity.class, 0);
        assertTile(add, R.id.rvCreate, 1, SelectCollageActivity.class, 3);
        assertTile(add, R.id.rvCreate, 2, MultiPhotoSelectActivity.class, 7);
        assertTile(add, R.id.rvPhotoTools, 0, MultiPhotoSelectActivity.class, 5);
        assertTile(add, R.id.rvPhotoTools, 1, MultiPhotoSelectActivity.class, 6);

        add.findViewById(R.id.lnAllFreePhoto).performClick();
        // Because assertTile popped each earlier intent, this reads only the intent started by the
        // free-photo link.
        assertEquals(UnsplashActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // "All" next to the trending row switches home to the template tab.
        add.findViewById(R.id.lnAll).performClick();
        // The tab switch and the finish are expected only once posted work has run, hence the idle
        // before the two assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        AddActivity add = open();
        // Both permissions are granted up front, as for a user who has already allowed them.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Implicit intents sent through startActivity match only filters that carry
        // CATEGORY_DEFAULT. Registering this activity and filter gives ACTION_IMAGE_CAPTURE
        // somewhere to resolve.
        shadowOf(add.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(add.getPackageManager()).addIntentFilterForActivity(camera, capturing);

        ((RecyclerView) add.findViewById(R.id.rvEdit)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivImage).performClick();
        Intent capture = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its picture where it was asked to.
        try (OutputStream out = add.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The file written here is a 60x40 JPEG at quality 90, so the path checked later has
            // non-zero length.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent. The activity can only find the picture through the
        // EXTRA_OUTPUT URI it chose itself.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);

        // The editor is started some time after the result is handled. peekNextStartedActivity
        // checks without removing, so the next line can still pop it.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent editor = shadowOf(add).getNextStartedActivity();
        assertEquals(PhotoEditingKotlinActivity.class.getName(), editor.getComponent().getClassName());
        // CAP_GAL_PATH holds a plain file path, and the copied photo must not be empty.
        assertTrue(new File(editor.getStringExtra(ConstantUtil.CAP_GAL_PATH)).length() > 0);
    }

    @Test
    public void trendingRowOpensTheCategorySheet() throws Exception {
        AddActivity add = open();
        RecyclerView trending = add.findViewById(R.id.rvTrending);
        // The trending row is filled only after a backend answer, so the adapter and the first
        // view holder are both awaited.
        waitFor(() -> trending.getAdapter() != null && trending.findViewHolderForAdapterPosition(0) != null);
        assertTrue(trending.getAdapter().getItemCount() > 0);

        trending.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetStoryFragment sheet = null;
        // Fragments are scanned by type, and the last BottomSheetStoryFragment found is kept.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetStoryFragment) sheet = (BottomSheetStoryFragment) f;
        }
        assertNotNull(sheet);
        // The sheet's list lives in its dialog's view tree, not in the activity's.
        RecyclerView templates = sheet.getDialog().findViewById(R.id.rvList);
        waitFor(() -> templates.getAdapter() != null && templates.findViewHolderForAdapterPosition(0) != null);

        // A free template of the category: its parts are fetched and downloaded, then its editor
        // opens. The list ignores taps in its first 300 ms.
        Thread.sleep(350);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The free template starts its editor only after its parts arrive, so the test polls
        // instead of reading at once.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent editor = shadowOf(add).getNextStartedActivity();
        assertEquals(LayoutActivitySquare.class.getName(), editor.getComponent().getClassName());

        // The third is a Pro template: without Pro bought it offers Pro.
        Thread.sleep(350);
        templates.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Unlike the free template, the Pro offer is read straight after the click with no
        // waitFor.
        assertEquals(ProActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freePhotoOpensInTheEditor() throws Exception {
        AddActivity add = open();
        RecyclerView photos = add.findViewById(R.id.rvFreePhoto);
        // Position 1 must have a view holder before it can be tapped, so the test waits for it as
        // well as the adapter.
        waitFor(() -> photos.getAdapter() != null && photos.findViewHolderForAdapterPosition(1) != null);
        // Once loaded, exactly six free photos are expected.
        assertEquals(6, photos.getAdapter().getItemCount());

        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent editor = shadowOf(add).getNextStartedActivity();
        assertEquals(PhotoEditingKotlinActivity.class.getName(), editor.getComponent().getClassName());
        File photo = new File(editor.getStringExtra(ConstantUtil.CAP_GAL_PATH));
        assertTrue(photo.length() > 0);
        // After handing the photo to the editor, the create menu is expected to close.
        assertTrue(add.isFinishing());
    }

    /**
     * A discarded style editor and a saved cut grid close the screens under them (the style
     * chooser, the create menu) back to home;
     * from home, Create, a picker and a style editor then open and stay open.
     */
    @Test
    public void afterADiscardOrACutSaveTheCreateScreensStayOpen() throws Exception {
        // The returned menu is not needed here, because the later helpers work through the home
        // and addScreen fields.
        open();
        // Two red 60x40 PNGs are written to home's cache folder. Their paths become the
        // PICJOINTIMG list that the style editor opens on, twice.
        File cache = home.getCacheDir();
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            try (OutputStream out = new FileOutputStream(new File(cache, name))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(new File(cache, name).getPath());
        }
        // Layout opens the style chooser; over it the style editor as the picker starts it (the
        // picker finishes then); Back, and Yes to the sheet.
        ActivityController<SelectCollageActivity> chooser = over(Robolectric.buildActivity(SelectCollageActivity.class,
                new Intent(home, SelectCollageActivity.class).putExtra(Constant.SELECTIONTAG, 3))).pause();
        // The same intent (two photos, SELECTEDID 1, non-premium) opens both style editors in this
        // test.
        Intent style = new Intent(home, PicfyPhotoEditActivity.class).putStringArrayListExtra(Constant.PICJOINTIMG, photos)
                .putExtra(Constant.SELECTEDID, 1).putExtra(Constant.PREMIUM, false);
        // No over call here: home, the menu and the chooser are already paused beneath it.
        ActivityController<PicfyPhotoEditActivity> editor = Robolectric.buildActivity(PicfyPhotoEditActivity.class, style).setup();
        loaded(editor.get());
        // Back shows a confirmation dialog only after the looper idles. btnProject is the Yes
        // button the existing comment refers to.
        editor.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnProject).performClick();
        assertTrue(editor.get().isFinishing());
        // The editor is destroyed before the chooser resumes, as when it leaves the top of the
        // stack.
        editor.pause().stop().destroy();
        // On resuming, with the editor gone, the chooser is expected to finish itself.
        chooser.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.get().isFinishing());
        chooser.pause().stop().destroy();
        backHome();

        // Second round: a fresh menu, a picker and a style editor opened as the normal flow opens
        // them. None may finish, which shows the discard's closing did not carry over.
        AddActivity add = create();
        Intent pick = new Intent(home, MultiPhotoSelectActivity.class).putExtra(Constant.SELECTIONTAG, 3)
                .putExtra(Constant.SELECTEDID, 1).putExtra(Constant.IMAGETOSELECT, 2);
        ActivityController<MultiPhotoSelectActivity> picker = Robolectric.buildActivity(MultiPhotoSelectActivity.class, pick).setup();
        editor = Robolectric.buildActivity(PicfyPhotoEditActivity.class, style).setup();
        loaded(editor.get());
        assertFalse(add.isFinishing());
        assertFalse(picker.get().isFinishing());
        assertFalse(editor.get().isFinishing());
        editor.pause().stop().destroy();
        picker.pause().stop().destroy();

        // The cut grid's share screen: Save.
        Intent pieces = new Intent(home, ShareCutActivity.class).putStringArrayListExtra(Constant.IMAGE_ARRAY, photos);
        // over pauses home and the menu first, then sets up the share screen above them.
        ActivityController<ShareCutActivity> share = over(Robolectric.buildActivity(ShareCutActivity.class, pieces));
        share.get().findViewById(R.id.save).performClick();
        // Save is expected to finish the share screen at once; backHome then checks that the menu
        // under it closes as well.
        assertTrue(share.get().isFinishing());
        share.pause().stop().destroy();
        backHome();
        add = create();
        shadowOf(Looper.getMainLooper()).idle();
        // A menu opened after the save must stay open, even after idling, so the close does not
        // repeat.
        assertFalse(add.isFinishing());
        addScreen.pause().stop().destroy();
        homeScreen.pause().stop().destroy();
    }

    /** Starts a screen over home and the create menu, which pause under it. */
    private <T extends Activity> ActivityController<T> over(ActivityController<T> screen) {
        // Both screens are paused before the new one's setup, so neither is still resumed while it
        // runs, matching the state of screens lying under it.
        homeScreen.pause();
        addScreen.pause();
        return screen.setup();
    }

    /** Waits until the style editor has laid out its photos and menus. */
    private static void loaded(PicfyPhotoEditActivity editor) {
        // An adapter on listBackgroundbottomView is taken as the sign that the editor has finished
        // loading.
        waitFor(() -> ((RecyclerView) editor.findViewById(R.id.listBackgroundbottomView)).getAdapter() != null);
    }

    /** The create menu comes back to the front and closes; then home comes back. */
    private void backHome() {
        // The create menu is expected to finish when it resumes after the screen above it is gone.
        // Home is resumed only after the menu is destroyed.
        addScreen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(addScreen.get().isFinishing());
        addScreen.pause().stop().destroy();
        homeScreen.resume();
    }

    private static void assertTile(AddActivity add, int list, int position, Class<?> screen, int tag) {
        RecyclerView rv = add.findViewById(list);
        // The tap goes to the tile's ivImage view, not to the whole row.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivImage).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // getIntExtra defaults to 0. For the SelectActivity tile, whose tag is 0, a missing extra
        // would still pass.
        assertEquals(tag, next.getIntExtra(Constant.SELECTIONTAG, 0));
    }

    /** Lets the main looper run until the condition holds (network answers come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds, each advancing 50 ms of looper time and sleeping 20 ms of real time.
        // That is about 10 s simulated and at least 4 s real before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives background threads time to post their answers, which idling
                // alone cannot provide.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interruption is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more so that a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }
}
