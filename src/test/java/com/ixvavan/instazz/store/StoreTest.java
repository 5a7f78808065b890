/*
 * Robolectric end-to-end tests of the store screens, run against a BackendStub that serves the API
 * and the pack files over HTTP. Each test builds HomeActivity, StoreActivity or a screen opened
 * from them, then clicks rows, bottom sheet actions and dialog buttons. It then polls with waitFor
 * until the background work shows up in the UI, the SQLiteHelper tables or local broadcasts. A
 * pack counts as downloaded once its table holds a row with that name whose download column is
 * 'true'. Coins are set up by posting straight to the stub's Signup and earnCoins endpoints and
 * saving the reply in SharedPrefHelper. Balances are read back the same way, through
 * getAvailableReward.
 */
package com.ixvavan.instazz.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.blanding.InflateDownloadOverlayComman;
import com.ixvavan.instazz.activities.blanding.OverlayList;
import com.ixvavan.instazz.activities.pro.ProActivity;
import com.ixvavan.instazz.activities.sticker.StickerList;
import com.ixvavan.instazz.background.BackgroundList;
import com.ixvavan.instazz.filter.FilterList;
import com.ixvavan.instazz.font.FontList;
import com.ixvavan.instazz.activities.store.StoreActivity;
import com.ixvavan.instazz.fragment.profile.store.PhotoFragment;
import com.ixvavan.instazz.fragment.profile.store.StoreFragmentViewPager;
import com.ixvavan.instazz.fragment.profile.store.activity.SpecialCategoryActivity;
import com.ixvavan.instazz.fragment.profile.store.activity.StickerDownloadActivity;
import com.ixvavan.instazz.fragment.profile.store.model.Category;
import com.ixvavan.instazz.home.HomeActivity;
import com.ixvavan.instazz.interfaces.DownloadListener;
import com.ixvavan.instazz.model.StrikerCategory;
import com.ixvavan.instazz.retrofit.ApiClient;
import com.ixvavan.instazz.util.SharedPrefHelper;
import com.ixvavan.instazz.utilities.Constant;
import com.ixvavan.instazz.utilities.SQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backendstub.BackendStub;

/** The store: the design store tab, its banners and collections, coins, and the five pack tabs. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // The stub's baseUrl prefixes every request that call makes and the pack URL one test
        // builds.
        backend = BackendStub.shared();
    }

    /** Runs the main looper until the condition holds (downloads and calls finish on other threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling and a 20 ms sleep, about 10 seconds, before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle and check, so a condition met during the final sleep still passes and a real
        // timeout fails with its message.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> {
            // Measuring and laying out on every poll makes the RecyclerView bind its rows; a 4000
            // px height leaves room for rows far down the list.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // The wait above guarantees a holder at this position, so itemView is the row's own view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView storeList(HomeActivity home) throws InterruptedException {
        StoreFragmentViewPager store = fragment(home, StoreFragmentViewPager.class);
        RecyclerView list = store.requireView().findViewById(R.id.rvList);
        // The store data arrives asynchronously; the list is ready once its adapter holds at least
        // one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static boolean hasRow(String table, String name) {
        // The table name is joined into the SQL, so callers pass only fixed table names, while the
        // pack name is bound as a parameter; try-with-resources closes the cursor.
        try (Cursor c = SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM " + table + " WHERE name = ? AND download = 'true'", new String[]{name})) {
            return c.getCount() > 0;
        }
    }

    /** A backend call made for the test's own set-up. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String fn, String form) throws Exception {
        // Posts a form-encoded body to baseUrl + "api/" + fn and parses the JSON reply into a map,
        // where Gson gives every number as a Double.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "api/" + fn).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a failed set-up call fails the test
        // at once.
        return new Gson().fromJson(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), Map.class);
    }

    /** Signs a new user up (and in, as the sign-in screen does) with the given coins earned. */
    private String signedInUser(boolean withBonus) throws Exception {
        // nanoTime makes each email different, so every call signs up a fresh user with no coins
        // spent.
        Map<String, Object> user = call("Signup", "userEmail=u" + System.nanoTime() + "@x.org&userPassword=pw&userName=U");
        // userID arrives as a JSON number that Gson reads as a Double: 12.0 becomes "12".
        String id = String.valueOf(((Double) ((Map<String, Object>) user.get("Result")).get("userID")).intValue());
        if (withBonus) {
            // Only the bonus variant earns coins; without it the user holds none, as the refusal
            // test expects.
            call("earnCoins", "userID=" + id + "&earn_type=1");
        }
        // The whole reply is saved under userData, which the app reads as the signed-in user.
        SharedPrefHelper.INSTANCE.save("userData", new Gson().toJson(user));
        return id;
    }

    @Test
    public void storeTabListsTheSectionsAndCachesThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = storeList(home);
        // the banner category feeds the pager; five pack rows and the collection remain
        assertEquals(6, list.getAdapter().getItemCount());
        // The first row of the list is the Stickers pack row.
        assertEquals("Stickers", ((TextView) row(list, 0).findViewById(R.id.tvStoreName)).getText().toString());
        // The store reply is cached in SharedPrefHelper under result, and that cache must include
        // the collection's data.
        assertTrue(SharedPrefHelper.INSTANCE.get("result", "").contains("picks"));
    }

    @Test
    public void storeTabShowsTheCacheOffline() throws Exception {
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        storeList(first);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second HomeActivity must build its list from the cache the
        // first one stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = storeList(offline);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** Taps the store's banner at the position, as the user does. */
    private static void tapBanner(HomeActivity home, int position) throws Exception {
        storeList(home);
        StoreFragmentViewPager store = fragment(home, StoreFragmentViewPager.class);
        ViewPager banners = store.requireView().findViewById(R.id.viewPager);
        // Moving without animation creates the page at this position at once.
        banners.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoFragment banner = null;
        // The pager's pages are PhotoFragments; the one whose POS argument matches the position is
        // the banner that is now shown.
        for (Fragment f : store.getChildFragmentManager().getFragments()) {
            if (f instanceof PhotoFragment && f.requireArguments().getInt(Constant.POS) == position) {
                banner = (PhotoFragment) f;
            }
        }
        assertNotNull(banner);
        // Tapping the banner image opens its target.
        banner.requireView().findViewById(R.id.image).performClick();
    }

    @Test
    public void bannerOpensItsCollection() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapBanner(home, 0);
        // Banner 0 opens a collection screen.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SpecialCategoryActivity.class.getName(), opened.getComponent().getClassName());

        SpecialCategoryActivity collection = Robolectric.buildActivity(SpecialCategoryActivity.class, opened).setup().get();
        RecyclerView items = collection.findViewById(R.id.rvStickerList);
        // The collection lists three items and is titled with the collection's name.
        assertEquals(3, items.getAdapter().getItemCount());
        assertEquals("Editor's picks", ((TextView) collection.findViewById(R.id.tvCategoryName)).getText().toString());
    }

    @Test
    public void stickerBannerDownloadsItsFreePack() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        // Banner 1 is a sticker pack: tapping it shows a bottom sheet whose action starts the
        // download.
        tapBanner(screen.get(), 1);
        tapSheetAction(screen.get());
        // The test passes once the hearts pack is stored as downloaded in the sticker table.
        waitFor(() -> hasRow("striker_category1", "hearts"));
        screen.pause().stop().destroy(); // the open sheet leaves the event bus
    }

    /** Opens the Filters row's "view all", as the design store does. */
    private StickerDownloadActivity filtersViewAll() throws Exception {
        return viewAll(1, StickerDownloadActivity.class);
    }

    /** Opens the "View all" screen of the store's row, with its three items listed. */
    private <T extends FragmentActivity> T viewAll(int row, Class<T> type) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = storeList(home);
        row(list, row).findViewById(R.id.tvViewAll).performClick();
        // Clicking "View all" only records an intent on the home shadow; the screen is then built
        // from that intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, opened).setup().get();
        RecyclerView items = screen.findViewById(R.id.rvStickerList);
        // Items load asynchronously; each view-all screen must list exactly three.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 3);
        return screen;
    }

    /**
     * Returns the first fragment of the type among the activity's top-level fragments or fails the
     * test; child fragments are not searched.
     */
    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the action of the bottom sheet the screen shows. */
    private static void tapSheetAction(FragmentActivity screen) {
        // Idling first attaches the sheet that the previous click posted, before the fragments are
        // scanned.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The tvAction of each DialogFragment shown is clicked; if none is shown, nothing is
            // clicked.
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).getDialog().findViewById(R.id.tvAction).performClick();
            }
        }
        // Idling again runs the work the action posts, such as showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the item's button, then the sheet's action, then the dialog's OK. */
    private static void buy(FragmentActivity screen, int position) throws Exception {
        RecyclerView items = screen.findViewById(R.id.rvStickerList);
        row(items, position).findViewById(R.id.btnGetStriker).performClick();
        // The item's button opens the sheet; the sheet's action then leads to an AlertDialog whose
        // positive button confirms.
        tapSheetAction(screen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyingWithCoinsLowersTheBalanceAndDownloads() throws Exception {
        // A user with the bonus holds enough coins to buy.
        String user = signedInUser(true);
        StickerDownloadActivity screen = filtersViewAll();
        buy(screen, 1);
        waitFor(() -> hasRow("Filter_Category1", "cool"));
        Map<String, Object> rewards = call("getAvailableReward", "userID=" + user);
        // The 50 bonus coins less the filter pack's price of 20 leave 30; the refusal test names
        // the same price of 20.
        assertEquals(30, ((Double) rewards.get("coinBalance")).intValue());
    }

    @Test
    public void stickerAndFontViewAllGetTheFreePackAndBuyOneWithCoins() throws Exception {
        String user = signedInUser(true);
        // Each entry holds the store row index, the pack table, the free pack's name and the
        // priced pack's name.
        Object[][] rows = {{0, "striker_category1", "hearts", "stars"}, {3, "Font_Category", "classic", "script"}};
        for (Object[] r : rows) {
            // the banner and tab tests may have got the free pack already
            SQLiteHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                    .delete((String) r[1], "name = ?", new String[]{(String) r[2]});
            // Item 0 is the free pack; its button and the sheet's action download it without
            // spending coins.
            StickerDownloadActivity screen = viewAll((int) r[0], StickerDownloadActivity.class);
            row(screen.findViewById(R.id.rvStickerList), 0).findViewById(R.id.btnGetStriker).performClick();
            tapSheetAction(screen);
            waitFor(() -> hasRow((String) r[1], (String) r[2]));
            // a new screen: the sticker download ends only after the media scan, which the test host does not run
            buy(viewAll((int) r[0], StickerDownloadActivity.class), 1);
            waitFor(() -> hasRow((String) r[1], (String) r[3]));
        }
        Map<String, Object> rewards = call("getAvailableReward", "userID=" + user);
        // From 50 bonus coins the two priced packs take 15 and 30, leaving 5.
        assertEquals(50 - 15 - 30, ((Double) rewards.get("coinBalance")).intValue());
    }

    @Test
    public void buyingWithTooFewCoinsIsRefused() throws Exception {
        // Without the bonus the user holds no coins.
        signedInUser(false);
        StickerDownloadActivity screen = filtersViewAll();
        buy(screen, 1);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast names the pack's price, 20, and the balance, 0.
        assertEquals("Not enough coins: 20 needed, 0 held", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachStoreTabDownloadsAFreePack() throws Exception {
        // Parallel arrays indexed by tab: the pack table, download directory, free pack name, list
        // id name and page class.
        String[] tables = {"striker_category1", "Filter_Category1", "Background_category", "Font_Category", "Overlay_Category"};
        String[] dirs = {Constant.STRIKER_DIRECTORY, Constant.FILTER_DIRECTORY, Constant.BACKGROUND_DIRECTORY,
                Constant.FONT_DIRECTORY, Constant.OVERLAY_DIRECTORY};
        String[] packs = {"hearts", "warm", "pastel", "classic", "bokeh"};
        String[] lists = {"lvStrikers", "lvFilter", "lvBackground", "lvFont", "lvFilter"};
        List<Class<? extends Fragment>> pages = List.of(StickerList.class, FilterList.class, BackgroundList.class,
                FontList.class, OverlayList.class);
        // the open editor hears of each new pack; the sticker downloader tells it only after the
        // media scan, which the test host does not run
        String[] news = {null, Constant.UPDATE_FILTER, Constant.UPDATE_BACKGROUND, Constant.UPDATE_FONT,
                Constant.UPDATE_OVERLAY};
        List<String> told = new ArrayList<>();
        IntentFilter updates = new IntentFilter();
        // Starts at 1 because the sticker tab has no update action to listen for; its entry is
        // null.
        for (int i = 1; i < news.length; i++) {
            updates.addAction(news[i]);
        }
        // Records every update action broadcast locally, in the order it arrives.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, updates);

        for (int tab = 0; tab < 5; tab++) {
            // The STORE extra picks the tab the screen opens on; the pager's current item is
            // checked next.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("STORE", tab);
            StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
            assertEquals(tab, ((ViewPager) store.findViewById(R.id.storeViewPager)).getCurrentItem());
            Fragment page = fragment(store, pages.get(tab));
            RecyclerView list = page.requireView().findViewById(
                    store.getResources().getIdentifier(lists[tab], "id", store.getPackageName()));
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
            // The first row of each tab is its free pack.
            row(list, 0).performClick();
            tapSheetAction(store);
            String table = tables[tab];
            String pack = packs[tab];
            String update = news[tab];
            // The sticker tab waits only for its table row; every other tab also waits for its
            // update broadcast.
            waitFor(() -> hasRow(table, pack) && (update == null || told.contains(update)));
            File unpacked = new File(dirs[tab], pack);
            // The pack must be unzipped into a folder named after it under the tab's directory,
            // holding at least one entry.
            assertTrue(unpacked + " holds the pack", unpacked.isDirectory() && unpacked.list().length > 0);
        }
    }

    @Test
    public void failedOverlayDownloadIsNotMarkedDownloaded() throws Exception {
        // A pack whose zip the server does not hold: the download fails and must not count.
        StrikerCategory pack = new StrikerCategory();
        pack.setName("missing");
        pack.setZipURL(backend.baseUrl() + "public/data/v1/overlay/missing.zip");
        List<String> heard = new ArrayList<>();
        // Nothing else starts the download, so constructing the downloader must begin it; the
        // listener collects the outcomes.
        new InflateDownloadOverlayComman(RuntimeEnvironment.getApplication(), 0, pack, new DownloadListener() {
            public void onDownloadStart(int position) { }
            public void onDownloadUpdate(int position, int percent) { }
            public void onException(int position) { heard.add("failed"); }
            public void onDownloadComplete(int position, String filePath) { heard.add("done"); }
        }, null);
        // The first outcome ends the wait; the only outcome accepted is a single failure, with no
        // done.
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of("failed"), heard);
        // A failed download must leave no downloaded row for the pack.
        assertFalse(hasRow("Overlay_Category", "missing"));
    }

    @Test
    public void premiumPackAsksForPro() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("STORE", 1);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        RecyclerView list = fragment(store, FilterList.class).requireView().findViewById(R.id.lvFilter);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Row 2 of the filter tab is the premium pack.
        row(list, 2).performClick();
        tapSheetAction(store);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button opens the Pro screen instead of downloading.
        Intent opened = shadowOf((Activity) store).getNextStartedActivity();
        assertEquals(ProActivity.class.getName(), opened.getComponent().getClassName());
        // The vintage pack must stay undownloaded.
        assertFalse(hasRow("Filter_Category1", "vintage"));
    }
}
