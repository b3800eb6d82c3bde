/*
 * Opens PagingActivity under Robolectric and checks the first rows. It then scrolls to the end
 * again and again so Paging appends ranges, and finally recreates the activity and checks that the
 * new adapter holds the very same PagedList. MainActivityTest.waitUntil pumps the main looper
 * while loads run in the background.
 */
package com.bravotra.mn_vip_jetpack_other.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.bravotra.mn_vip_jetpack_other.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagingActivityTest {

    @Test
    public void showsConcertsLoadsMorePagesOnScrollAndKeepsTheListOnRotation() throws Exception {
        ActivityController<PagingActivity> controller = Robolectric.buildActivity(PagingActivity.class).setup();
        RecyclerView recyclerView = controller.get().mRecyclerView;
        RecyclerAdapter adapter = (RecyclerAdapter) recyclerView.getAdapter();
        waitForRows(recyclerView, 1);
        // Ids equal positions, so the first row reads "Concert 0".
        assertEquals("Concert 0", text(recyclerView, 0));
        assertTrue(recyclerView.getChildCount() > 1);
        assertEquals("Concert 1", text(recyclerView, 1));

        // Each scroll to the end makes Paging load the next range on a background thread.
        while (adapter.getItemCount() <= 100) {
            int count = adapter.getItemCount();
            recyclerView.scrollToPosition(count - 1);
            waitForRows(recyclerView, count + 1);
        }
        int last = recyclerView.getChildCount() - 1;
        int position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(last));
        // The last laid-out row lies beyond the first loads, and its text still matches its
        // position, so ranges appended by scrolling keep ids in step with positions.
        assertTrue(position > 60);
        assertEquals("Concert " + position, text(recyclerView, last));

        PagedList<Concert> list = adapter.getCurrentList();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The identical list object shows it came from the retained ViewModel rather than from a
        // fresh load.
        assertSame(list, ((RecyclerAdapter) controller.get().mRecyclerView.getAdapter()).getCurrentList());
    }

    private static String text(RecyclerView recyclerView, int child) {
        return ((TextView) recyclerView.getChildAt(child)).getText().toString();
    }

    private static void waitForRows(RecyclerView recyclerView, int count) throws InterruptedException {
        // Also requires a laid-out child, so the text helper has a row to read.
        MainActivityTest.waitUntil(() -> recyclerView.getAdapter().getItemCount() >= count && recyclerView.getChildCount() > 0);
    }
}
