/*
 * Robolectric tests for drafts. A draft is made with the one-photo editor helpers from
 * PhotoEditingTest: add a text sticker, then tap tvEditDraft. The Draft table is counted directly
 * through SQLiteHelper. Drafts are reached through HomeActivity's third pager page. The counts of
 * one and zero assume each test starts from an empty database.
 */
package com.ixvavan.instazz.activities.photoeditor;

import static com.ixvavan.instazz.activities.photoeditor.PhotoEditingTest.click;
import static com.ixvavan.instazz.activities.photoeditor.PhotoEditingTest.open;
import static com.ixvavan.instazz.activities.photoeditor.PhotoEditingTest.openPhoto;
import static com.ixvavan.instazz.activities.photoeditor.PhotoEditingTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.draft.ScheduledListFragment;
import com.ixvavan.instazz.fragment.profile.RecentDraftListFragment;
import com.ixvavan.instazz.home.HomeActivity;
import com.ixvavan.instazz.sheet.DeleteItemBottomSheet;
import com.ixvavan.instazz.sticker.StickerView;
import com.ixvavan.instazz.sticker.TextSticker;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** Drafts: saved from the editor, listed in the drafts tab, reopened in the draft editor, deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftTest {

    /**
     * A new helper is opened for each count, and every row of Draft is selected just to read
     * getCount. The cursor is closed before returning.
     */
    private static int draftCount() {
        Cursor cur = new SQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .rawQuery("select * from Draft", null);
        int count = cur.getCount();
        cur.close();
        return count;
    }

    /** Edits a photo with one text and saves it as a draft; returns the editor. */
    private static PhotoEditingKotlinActivity draftWithText(String text) throws IOException {
        PhotoEditingKotlinActivity editor = openPhoto(photo());
        click(editor, R.id.tvToolText);
        // The text tool opens its input dialog, which is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_bubble_input)).setText(text);
        dialog.findViewById(R.id.tv_action_done).performClick();
        // The editor stays open after saving the draft, so callers can keep using it.
        click(editor, R.id.tvEditDraft);
        return editor;
    }

    private static Intent openDraftFromTheTab(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.tepmlateitem);
        // The activity window gets no real layout pass here, so without a manual measure and
        // layout the RecyclerView binds no view holders and position 0 would be null. measure(0,
        // 0) passes UNSPECIFIED specs, and layout fixes a 480x800 box.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void draftIsSavedAndReopensWithItsText() throws IOException {
        draftWithText("Hello");
        assertEquals(1, draftCount());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Idling lets the tab's fragment load the saved draft into its list.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = openDraftFromTheTab(home);
        assertEquals(DraftPhotoEditingKotlinActivity.class.getName(), next.getComponent().getClassName());
        // The draft is reopened from a stored file path, which must still exist.
        assertTrue(new File(next.getStringExtra(ConstantUtil.CAP_GAL_PATH)).exists());

        DraftPhotoEditingKotlinActivity draft = open(DraftPhotoEditingKotlinActivity.class, next);
        // The text sticker must be rebuilt from the saved draft, not just shown as part of a
        // flattened image.
        TextSticker text = (TextSticker) ((StickerView) draft.findViewById(R.id.stickerView)).getCurrentSticker();
        assertEquals("Hello", text.getText());
        // Saving again keeps the one draft.
        click(draft, R.id.tvEditDraft);
        assertEquals(1, draftCount());
    }

    @Test
    public void longPressInTheDraftsTabDeletesTheDraft() throws IOException {
        draftWithText("Bye");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.tepmlateitem);
        // The same manual measure and layout as in openDraftFromTheTab, so position 0 has a view
        // holder to long-press.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecentDraftListFragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecentDraftListFragment) tab = (RecentDraftListFragment) f;
        }
        // The delete sheet is added to the tab's child fragment manager and is expected to be its
        // first child. tab would be null if the drafts tab were not among the activity's
        // fragments.
        DeleteItemBottomSheet sheet = (DeleteItemBottomSheet) tab.getChildFragmentManager().getFragments().get(0);
        TextView yes = sheet.getView().findViewById(R.id.btnProject);
        // The label is checked before the tap, so the test presses the confirming button and not a
        // cancel.
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after the tap lets the deletion run before the table is counted.
        assertEquals(0, draftCount());
    }

    @Test
    public void scheduledListShowsItsEmptyState() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ScheduledListFragment()).commitNow();
        TextView text = host.findViewById(R.id.tvNodata);
        assertEquals(host.getString(R.string.no_post_schedule), text.getText().toString());
        // isShown also needs every ancestor to be visible, so this checks that the empty-state
        // text is actually on screen.
        assertTrue(text.isShown());
    }
}
