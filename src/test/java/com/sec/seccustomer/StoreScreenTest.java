/*
 * Exercises the store screen (ScInfoActivity) under Robolectric, with the store given as
 * brothel_id and an optional artist_id, and checks its artist rows, store info gallery, ratings
 * and notices against the data the app loads. The helpers open the activity and let pending work
 * run, scroll a RecyclerView so a row is bound before it is read, and capture the intent that a
 * click starts. Every test signs in as user "1" before opening the screen.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sec.seccustomer.ui.activity.ArtistProfileView;
import com.sec.seccustomer.ui.activity.BookingActivity;
import com.sec.seccustomer.ui.activity.BookingQueueUpActivity;
import com.sec.seccustomer.ui.activity.ScInfoActivity;
import com.sec.seccustomer.ui.activity.WebViewActivity;
import com.sec.seccustomer.ui.fragment.ScGirlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest extends AppTestBase {

    /**
     * artist_id is added only when given, so passing null leaves the extra absent; the second test
     * relies on that to see the screen open on pager page 3 instead of the artists page.
     */
    private Activity open(String storeId, String artistId) {
        Intent intent = new Intent(app, ScInfoActivity.class).putExtra("brothel_id", storeId);
        if (artistId != null) {
            intent.putExtra("artist_id", artistId);
        }
        // setup() runs the activity through create, start and resume, and idle(200) then gives the
        // first requests time to finish before callers look at views.
        Activity activity = Robolectric.buildActivity(ScInfoActivity.class, intent).setup().get();
        idle(200);
        return activity;
    }

    private static View row(RecyclerView rv, int position) {
        // Scrolling first is needed because findViewHolderForAdapterPosition gives null for a
        // position that has no bound holder, which would make the itemView read throw.
        rv.scrollToPosition(position);
        idle(50);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent clicked(Activity activity, View view) {
        view.performClick();
        idle(50);
        // Gives null when the click started no activity; each call takes the intent off
        // Robolectric's queue, so a later call sees only what its own click started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void artistsTabBooksQueuesLikesAndOpensProfile() {
        signIn("1");
        // Opening for artist "202" puts Lily, whose id is 202, in row 0 ahead of Mia (201), which
        // the asserts below depend on.
        Activity activity = open("101", "202");
        RecyclerView rv = activity.findViewById(R.id.recyclerView_sc_angel);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        View lily = row(rv, 0);
        assertEquals("Name:Lily", text(lily, R.id.tv_girl_name_sga));
        assertEquals("Working", text(lily, R.id.tv_asBtn_book));
        // Lily's button reads "Working", so it leads to the queue-up screen rather than a direct
        // booking, and it still passes her id.
        Intent queue = clicked(activity, lily.findViewById(R.id.tv_asBtn_book));
        assertEquals(BookingQueueUpActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals("202", queue.getStringExtra("artist_id"));

        View mia = row(rv, 1);
        assertEquals("Book Now", text(mia, R.id.tv_asBtn_book));
        Intent book = clicked(activity, mia.findViewById(R.id.tv_asBtn_book));
        assertEquals(BookingActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("201", book.getStringExtra("artist_id"));
        assertEquals("Mia", book.getStringExtra("artist_name"));
        Intent profile = clicked(activity, mia);
        assertEquals(ArtistProfileView.class.getName(), profile.getComponent().getClassName());
        assertEquals("201", profile.getStringExtra("artist_id"));

        lily.findViewById(R.id.star_button_sga).performClick();
        // Polls the backend's own artist record until user 1's favourite shows as fav_id "1", then
        // rebinds the rows so row 0's star can be checked against it.
        waitFor(() -> post("getArtistByid", "user_id=1&artist_id=202").contains("\"fav_id\":\"1\""));
        rv.getAdapter().notifyDataSetChanged();
        assertTrue(((CompoundButton) row(rv, 0).findViewById(R.id.star_button_sga)).isChecked());
    }

    @Test
    public void withoutArtistOpensOnInfoThenArtistRowsFollowStatusCountdownGalleryAndPaging() {
        signIn("1");
        Activity activity = open("101", null);
        ViewPager pager = activity.findViewById(R.id.viewPager_sc_info);
        // With no artist_id the pager starts on page 3, the store info page.
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_opening_hours_sc_store).endsWith("23:00"));
        assertEquals("12 Nathan Road, Mong Kok", text(activity.getWindow().getDecorView(), R.id.tv_address_sc_store));
        RecyclerView gallery = activity.findViewById(R.id.recyclerView_sc_store_info);
        Intent web = clicked(activity, row(gallery, 1));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/golden-lotus", web.getStringExtra("url"));
        assertNull(clicked(activity, row(gallery, 0)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView rv = activity.findViewById(R.id.recyclerView_sc_angel);
        // The artists list stays empty until its page is shown, and paging to 0 starts the load.
        assertEquals(0, rv.getAdapter().getItemCount());
        pager.setCurrentItem(0);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        View nana = row(rv, 2);
        assertEquals("Book Next Available", text(nana, R.id.tv_asBtn_book));
        assertFalse(nana.findViewById(R.id.tv_asBtn_book).isEnabled());
        assertNull(clicked(activity, nana.findViewById(R.id.tv_asBtn_book)));
        // The countdowns are checked as ranges because time passes between loading the data and
        // reading the row; for example Nana's text may be anything from 00:40:00 to 00:50:59.
        assertTrue(text(nana, R.id.tv_count_down_sga).matches("00:(4\\d|50):\\d\\d"));
        assertTrue(text(row(rv, 1), R.id.tv_count_down_sga).matches("01:(1\\d|20):\\d\\d"));
        View mia = row(rv, 0);
        assertEquals("00:00:00", text(mia, R.id.tv_count_down_sga));

        Dialog before = ShadowDialog.getLatestDialog();
        nana.findViewById(R.id.iv_show_girl_img).performClick();
        // Tapping Nana's image must open no dialog, while the same tap on Mia's must show a new
        // one.
        assertSame(before, ShadowDialog.getLatestDialog());
        mia.findViewById(R.id.iv_show_girl_img).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());

        ScGirlFragment fragment = (ScGirlFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ScGirlFragment).findFirst().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.smartRefreshLayout_store_angel);
        // The fragment's load-more and refresh handlers are called directly; the count stays at 3
        // both times, so loading more adds no rows and a refresh replaces the list instead of
        // appending to it.
        fragment.onLoadMore(refresh);
        idle(300);
        assertEquals(3, rv.getAdapter().getItemCount());
        fragment.onRefresh(refresh);
        idle(300);
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void commentsShowAveragesAndNoticesTheirEmptyState() {
        signIn("1");
        Activity activity = open("101", "201");
        View root = activity.getWindow().getDecorView();
        // Waits until the store score has text, so the three ratings are read only after they have
        // loaded.
        waitFor(() -> text(root, R.id.tv_brothel_score).length() > 0);
        assertEquals("4.0", text(root, R.id.tv_brothel_score));
        assertEquals("4.5", text(root, R.id.tv_angel_score));
        // 4.3 equals the mean of the two scores above, (4.0 + 4.5) / 2 = 4.25, rounded to one
        // decimal.
        assertEquals("4.3", text(root, R.id.tv_overall_rating_cm));
        ((ViewPager) activity.findViewById(R.id.viewPager_sc_info)).setCurrentItem(2);
        RecyclerView notices = activity.findViewById(R.id.recyclerView_sc_bulletin);
        waitFor(() -> notices.getAdapter().getItemCount() == 2);
        assertTrue(text(row(notices, 0), R.id.tv_content_bro).startsWith("Members get"));
        // With two notices loaded, the empty-state image must stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_no_data).getVisibility());
        RecyclerView comments = activity.findViewById(R.id.recyclerView_sc_comment);
        assertEquals(3, comments.getAdapter().getItemCount());

        Activity empty = open("103", null);
        ((ViewPager) empty.findViewById(R.id.viewPager_sc_info)).setCurrentItem(2);
        // Store "103" is expected to give no notices, so the same page must show the empty-state
        // image.
        waitFor(() -> empty.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
    }
}
