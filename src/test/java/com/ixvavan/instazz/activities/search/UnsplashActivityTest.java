/*
 * Exercises UnsplashActivity against BackendStub in two ways: paging when the list is scrolled,
 * and opening a searched photo in the editor. Both tests build the real activity and then poll
 * with waitFor, imported from AddActivityTest, until the list reaches the expected item counts,
 * because pages arrive asynchronously.
 */
package com.ixvavan.instazz.activities.search;

import static com.ixvavan.instazz.activities.home.AddActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.activities.photoeditor.PhotoEditingKotlinActivity;
import com.ixvavan.instazz.adapters.search.PhotoAdapter;
import com.ixvavan.instazz.utilities.ConstantUtil;

import backendstub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnsplashActivityTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        BackendStub.shared();
        UnsplashActivity screen = Robolectric.buildActivity(UnsplashActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSearchList);
        // A first page of at least 20 items must be loaded before scrolling to its last position
        // asks for the next page.
        waitFor(() -> list.getAdapter().getItemCount() >= 20);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // After the scroll the adapter holds at least 40 items, that is, two pages.
        waitFor(() -> list.getAdapter().getItemCount() >= 40);

        // Every page brings photos not shown yet.
        PhotoAdapter adapter = (PhotoAdapter) list.getAdapter();
        Set<String> shown = new HashSet<>();
        int photos = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Load-more rows carry no photo, so only real photos are counted and only their
            // regular URLs are collected.
            if (!adapter.getItemPosition(i).isLoadMore()) {
                photos++;
                shown.add(adapter.getItemPosition(i).getUrls().getRegular());
            }
        }
        // Equal counts mean no regular URL appears twice; for example, 40 photos giving 40
        // distinct URLs.
        assertEquals(photos, shown.size());
    }

    @Test
    public void searchedPhotoOpensInTheEditor() throws Exception {
        BackendStub.shared();
        UnsplashActivity screen = Robolectric.buildActivity(UnsplashActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSearchList);
        // The first page fills less than the screen's look-ahead, so the second follows at once.
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        // Kept so the wait below can tell the search-result adapter apart from the browse adapter.
        RecyclerView.Adapter<?> browse = list.getAdapter();

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("sea", true);
        // Six photos match; the look-ahead asks for a second page, which is empty.
        waitFor(() -> list.getAdapter() != browse && list.getAdapter().getItemCount() == 6
                && list.findViewHolderForAdapterPosition(0) != null);

        // Taps the row's inner parentContsraintGrid view. The editor starts only after
        // asynchronous work, hence the wait that follows.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.parentContsraintGrid).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoEditingKotlinActivity.class.getName(), editor.getComponent().getClassName());
        // The path passed on must name a non-empty file, written before the editor is started.
        assertTrue(new File(editor.getStringExtra(ConstantUtil.CAP_GAL_PATH)).length() > 0);
        assertTrue(screen.isFinishing());
    }
}
