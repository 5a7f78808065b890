/*
 * Drives the app's template screens through Robolectric, with the app's requests answered by
 * BackendStub. Before each test, openFeed builds HomeActivity, switches its pager to the feed tab
 * and waits for the first page. Each test then follows the intent a tap started, building the next
 * screen (listing, detail, search or editor) from that intent. Downloads are checked in three
 * ways: a Template_Category row read by hasRow, files on disk, and the editor intent's extras.
 * Taps go through idle first, and results are polled with waitFor, because both mix main-looper
 * time with real sleeps.
 */
package com.ixvavan.instazz.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquare;
import com.ixvavan.instazz.activities.dynamic.LayoutActivitySquareMask;
import com.ixvavan.instazz.activities.search.SearchTemplateActivity;
import com.ixvavan.instazz.home.HomeActivity;
import com.ixvavan.instazz.template.templatemodel.Template;
import com.ixvavan.instazz.template_new_design.TempateStoryJavaPaginationAdapter;
import com.ixvavan.instazz.template_new_design.TemplateDetailActivity;
import com.ixvavan.instazz.template_new_design.TemplateListingActivity;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.ConstantUtil;
import com.ixvavan.instazz.utilities.SQLiteHelper;

import backendstub.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The template jobs as the program reaches them: the feed tab of HomeActivity, a category's
 * listing from its "All", a template's detail from a tap in the feed, the search from the feed's
 * search button, and downloads from the listing and the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

    /**
     * Built anew by openFeed for every test; openListing and the detail and search tests read the
     * intents its taps start.
     */
    private HomeActivity home;
    /**
     * The feed tab's list. After the first page loads it holds ten categories and then one loading
     * row.
     */
    private RecyclerView feed;

    @Before
    public void openFeed() throws Exception {
        // Runs before the activity is built so that the feed's first request reaches the shared
        // backend. The offline test calls it again in its finally block, after pointing the app at
        // another stub.
        BackendStub.shared();
        // setup() takes the activity through create, start and resume, so its views exist when
        // they are looked up below.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the view pager is the feed tab.
        feed = home.findViewById(R.id.rvTemplate);
        // the first page: 10 categories and the loading row
        waitFor(() -> feed.getAdapter().getItemCount() == 11);
    }

    /**
     * Checks the first page's content, then checks that the next page is fetched when the last row
     * comes into view.
     */
    @Test
    public void feedShowsCategoriesAndPagesOn() throws Exception {
        // The cast is needed because getItem, which returns the category behind a row, is on this
        // adapter and not on RecyclerView.Adapter.
        TempateStoryJavaPaginationAdapter adapter = (TempateStoryJavaPaginationAdapter) feed.getAdapter();
        assertEquals("Birthday", adapter.getItem(0).getName());
        assertEquals(3, adapter.getItem(0).getTemplate().size());
        // Scrolls to the last row, index 10, which is the loading row. Index 11 can exist only
        // once a second page has been added.
        feed.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getItemCount() >= 12 && "Music".equals(adapter.getItem(11).getName()));
    }

    /**
     * Checks that the feed falls back to what is stored locally when no server answers.
     */
    @Test
    public void feedShowsTheSavedCategoriesWhenTheServerCannotBeReached() throws Exception {
        // A stub of its own that the app is pointed at and that is then stopped, so every request
        // from the new HomeActivity fails.
        BackendStub gone = BackendStub.start().useForApp();
        gone.stop();
        try {
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
            RecyclerView saved = again.findViewById(R.id.rvTemplate);
            // the first page that openFeed loaded, without the loading row
            waitFor(() -> saved.getAdapter().getItemCount() == 10);
            // The view animation_view must be hidden once the stored categories are shown.
            assertEquals(View.GONE, again.findViewById(R.id.animation_view).getVisibility());
        } finally {
            // Runs even when the wait or the assertion fails.
            BackendStub.shared();
        }
    }

    /**
     * Opens the first category's listing and checks its title, its size and its second template.
     */
    @Test
    public void listingShowsTheTemplatesOfACategory() throws Exception {
        TemplateListingActivity listing = openListing();
        RecyclerView grid = listing.findViewById(R.id.tepmlateitem);
        assertEquals("Birthday", ((TextView) listing.findViewById(R.id.title)).getText().toString());
        // Three templates, the same count that feedShowsCategoriesAndPagesOn finds for Birthday in
        // the feed.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("birthday2", ((CategoryItemAdapter) grid.getAdapter()).getItem(1).getName());
    }

    /**
     * Checks that a search returns matching templates and that a search with no match shows the
     * empty state.
     */
    @Test
    public void searchFindsTemplatesByKeyword() throws Exception {
        // The feed's search button starts SearchTemplateActivity, which the test then builds from
        // that intent.
        home.findViewById(R.id.fabSearch).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchTemplateActivity.class.getName(), intent.getComponent().getClassName());
        SearchTemplateActivity search = Robolectric.buildActivity(SearchTemplateActivity.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("travel", true);
        RecyclerView results = search.findViewById(R.id.rvSearchList);
        // The adapter can be null until the first result arrives, so both conditions are checked.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3);
        Template first = ((CategoryItemAdapter) results.getAdapter()).getItem(0);
        assertEquals("travel1", first.getName());

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("nothing like this", true);
        // When nothing matches, tvNodata is shown and the result list is hidden, as the next
        // assertion checks.
        waitFor(() -> search.findViewById(R.id.tvNodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
    }

    /**
     * Checks that a download stores the template and its files and then opens the editor.
     */
    @Test
    public void downloadStoresTheTemplateAndItsFilesThenOpensIt() throws Exception {
        TemplateListingActivity listing = openListing();
        RecyclerView grid = listing.findViewById(R.id.tepmlateitem);
        // Position 1 is birthday2. The assertions that follow show that its id is 502.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // the editor opens once the archive and the fonts are in
        waitFor(() -> shadowOf(listing).peekNextStartedActivity() != null);
        // The download must leave a database row with id 502, the archive unpacked under
        // TEMPLATE_DIRECTORY/502, and the font file under TEMPLATE_FONT_DIRECTORY.
        assertTrue(hasRow(listing, "502"));
        assertTrue(new File(Constant.TEMPLATE_DIRECTORY + "/502/overlay.png").length() > 0);
        assertTrue(new File(Constant.TEMPLATE_FONT_DIRECTORY, "TemplateSans.ttf").length() > 0);
        // The peek in the wait above leaves the intent in place; this call takes it.
        Intent editor = shadowOf(listing).getNextStartedActivity();
        assertEquals(LayoutActivitySquare.class.getName(), editor.getComponent().getClassName());
        assertEquals(502, editor.getIntExtra(Constant.SELECTEDID, 0));
        // The editor intent carries the template's id, PREMIUM set to true and a size of 1000 by
        // 1000.
        assertTrue(editor.getBooleanExtra(Constant.PREMIUM, false));
        assertEquals(1000, editor.getIntExtra(Constant.WIDTH, 0));
        assertEquals(1000, editor.getIntExtra(Constant.HEIGHT, 0));
        LayoutActivitySquare opened = Robolectric.buildActivity(LayoutActivitySquare.class, editor).setup().get();
        android.view.ViewGroup frame = opened.findViewById(R.id.mainFrame);
        // The editor has laid out the downloaded template once mainFrame has a child.
        waitFor(() -> frame.getChildCount() > 0);
    }

    @Test
    public void detailShowsATemplateAndUsesIt() throws Exception {
        // Without this pause the tap below would come within 300 ms of the feed's setup and would
        // be dropped.
        idle();
        // The horizontal list inside the first category's row; its first item is birthday1, id
        // 501.
        RecyclerView row = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvStoryTrending);
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
        // The detail screen shows lnBottom once its data is in, and a click on lnBottom downloads
        // the template and opens it.
        waitFor(() -> detail.findViewById(R.id.lnBottom).getVisibility() == View.VISIBLE);
        RecyclerView strip = detail.findViewById(R.id.rvItem);
        assertEquals("birthday1", ((TemplateItemAdapter) strip.getAdapter()).getItem(0).getName());
        detail.findViewById(R.id.lnBottom).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertTrue(hasRow(detail, "501"));
        assertEquals(501, shadowOf(detail).getNextStartedActivity().getIntExtra(Constant.SELECTEDID, 0));
    }

    /**
     * Position 2 of the grid is template 503.
     */
    @Test
    public void premiumTemplateAsksForProWhileUnpaidAndOpensInTheMaskEditorOnceBought() throws Exception {
        TemplateListingActivity listing = openListing();
        RecyclerView grid = listing.findViewById(R.id.tepmlateitem);
        // With the flag at its usual value, this tap starts ProActivity and nothing is fetched.
        // That is why a fixed idle comes next rather than a wait.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals("com.ixvavan.instazz.activities.pro.ProActivity",
                shadowOf(listing).getNextStartedActivity().getComponent().getClassName());
        // Neither a database row nor a directory for 503 may exist after the refusal.
        assertFalse(hasRow(listing, "503"));
        assertFalse(new File(Constant.TEMPLATE_DIRECTORY + "/503").exists());

        // The flag is changed only for the second attempt.
        ConstantUtil.isInAppPurchesed = false; // what a purchase in ProActivity sets
        try {
            // A new tap on "All" in the same HomeActivity, which gives a fresh listing.
            TemplateListingActivity again = openListing();
            ((RecyclerView) again.findViewById(R.id.tepmlateitem)).findViewHolderForAdapterPosition(2).itemView.performClick();
            waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
            Intent editor = shadowOf(again).getNextStartedActivity();
            // Template 503 opens in LayoutActivitySquareMask rather than LayoutActivitySquare, and
            // its archive brings mask.png.
            assertEquals(LayoutActivitySquareMask.class.getName(), editor.getComponent().getClassName());
            assertEquals(503, editor.getIntExtra(Constant.SELECTEDID, 0));
            assertTrue(new File(Constant.TEMPLATE_DIRECTORY + "/503/mask.png").length() > 0);
        } finally {
            // Puts the flag back to true even on failure, so later tests see the value they
            // expect.
            ConstantUtil.isInAppPurchesed = true;
        }
    }

    /** Taps "All" of the first category in the feed and opens the listing it asks for. */
    private TemplateListingActivity openListing() throws Exception {
        // Pauses so the "All" tap is not dropped by the 300 ms guard.
        idle();
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lnAll).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        TemplateListingActivity listing = Robolectric.buildActivity(TemplateListingActivity.class, intent).setup().get();
        RecyclerView grid = listing.findViewById(R.id.tepmlateitem);
        // Waits until a view holder exists at position 2, so the taps on positions 1 and 2 in the
        // tests have a view to click.
        waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(2) != null);
        // A second pause, because tests tap the grid straight after this method returns.
        idle();
        return listing;
    }

    /**
     * Opens the app's database through SQLiteHelper on each call and looks for a row whose id
     * matches the string, passed as a bound argument. It returns true for one or more rows, and
     * try-with-resources closes the cursor.
     */
    private static boolean hasRow(android.content.Context context, String id) {
        try (Cursor c = new SQLiteHelper(context).getReadableDatabase()
                .rawQuery("select * from Template_Category where id=?", new String[]{id})) {
            return c.getCount() > 0;
        }
    }

    /** The adapters drop taps within 300 ms of wall-clock time after they are made. */
    private static void idle() throws InterruptedException {
        // Robolectric's looper clock does not move wall-clock time, so a real sleep is needed to
        // pass the 300 ms guard. Then 400 ms of looper time run whatever was posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Polls the condition up to 200 times. Each round advances the looper by 50 ms and then sleeps
     * 20 ms of real time, so the limit is about 10 s of looper time and at least 4 s of real time.
     * The final assertTrue turns a timeout into a test failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
