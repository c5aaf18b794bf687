/*
 * Drives the home screen of BaseActivity under Robolectric against the test backend. Each test
 * signs a user in, builds the activity and may switch to the private home page. It then finds
 * fragments, their lists and rows to check names, likes, taps, sorting, paging and member-type
 * blurring. The helpers build on each other: page finds a fragment, find locates a view inside it,
 * list waits for its data, row forces a bound holder, and tap with started turns the next launched
 * activity into a short string that the tests compare. The field a holds the activity built last,
 * and every helper that reads it needs that build to have happened first.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.adapter.AngelGridAdapter;
import com.sec.seccustomer.ui.beans.AngelBean;
import com.sec.seccustomer.ui.beans.AtristBean;
import com.sec.seccustomer.ui.beans.StoreBean;
import com.sec.seccustomer.ui.fragment.*;
import com.sec.seccustomer.ui.widget.BlurringView;
import com.sec.seccustomer.ui.widget.InterceptRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest extends AppTestBase {
    /**
     * The activity under test, set by home or directly by a test body, and read by page, started
     * and shown.
     */
    private BaseActivity a;

    /**
     * Signs in the given user id and then builds and sets up BaseActivity. With privatePage, the
     * second child of the home switch is clicked; otherwise the home stays on the page it opens
     * with. The short idle lets the resulting fragment transactions run before tests look pages
     * up.
     */
    private void home(String user, boolean privatePage) {
        signIn(user);
        a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        if (privatePage) {
            ((ViewGroup) a.findViewById(R.id.tab_home_switch)).getChildAt(1).performClick();
        }
        idle(50);
    }

    /**
     * Depth-first search over the fragments of fm and, recursively, over each fragment's child
     * manager. Only the exact class matches, so a subclass is not returned. The first match in
     * fragment order wins, and the result is null when nothing matches.
     */
    private static <T extends Fragment> T page(FragmentManager fm, Class<T> c) {
        for (Fragment f : fm.getFragments()) {
            T t = f.getClass() == c ? c.cast(f) : page(f.getChildFragmentManager(), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Starts from the activity's own fragment manager, so a must already be built.
     */
    private <T extends Fragment> T page(Class<T> c) {
        return page(a.getSupportFragmentManager(), c);
    }

    /**
     * Depth-first view search that returns v itself when it is an instance of c, otherwise the
     * first matching descendant in child order, or null. The loop condition stops descending as
     * soon as v matches and skips views that are not groups.
     */
    private static <T extends View> T find(View v, Class<T> c) {
        for (int i = 0; !c.isInstance(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) {
                return t;
            }
        }
        return c.isInstance(v) ? c.cast(v) : null;
    }

    /**
     * Takes the first RecyclerView in the fragment's view and blocks until its adapter holds at
     * least one item, so later row lookups see loaded data. If the fragment is absent, page
     * returns null and this throws.
     */
    private RecyclerView list(Class<? extends Fragment> c) {
        RecyclerView rv = find(page(c).getView(), RecyclerView.class);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    /**
     * findViewHolderForAdapterPosition only sees laid-out holders, so the list is scrolled and
     * laid out synchronously first. Without the layout the scroll stays pending, the lookup
     * returns null and itemView throws.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Re-measures with the view's current size as exact specs and lays it out in its existing
     * bounds. This forces RecyclerView to process pending scrolls and data changes now rather than
     * on a later frame.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(v.getHeight(), View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    /**
     * Joins the text of view id from every adapter position, reaching each one through row so that
     * off-screen items get bound; rows named A, B and C give "A,B,C".
     */
    private static String names(RecyclerView rv, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((TextView) row(rv, i).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /**
     * Clicks v and reports the activity launch it caused, or null when the click started nothing.
     */
    private String tap(View v) {
        v.performClick();
        return started();
    }

    /**
     * Pops the next started activity and formats it as short class name, brothel_id and artist_id
     * joined by colons. The regex drops everything up to the last dot, and missing extras print as
     * "null", e.g. "ArtistProfileView:null:203". Each call consumes one launch.
     */
    private String started() {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + ":" + i.getStringExtra("brothel_id") + ":" + i.getStringExtra("artist_id");
    }

    /**
     * Brings row 0 to the top first, then sends down, move and up events to the list's parent.
     * Together they form a 400-pixel downward drag from y 10 to y 410 at x 10.
     */
    private static void pullDown(RecyclerView rv) {
        row(rv, 0);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            ((View) rv.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, 10 + e[1], 0));
        }
    }

    /**
     * Asks the backend about the artist for user 1 and counts it as liked when the raw reply text
     * contains fav_id "1". The match is on the JSON text, so other spacing or a numeric value
     * would not count.
     */
    private boolean liked(String artist) {
        return post("getArtistByid", "user_id=1&artist_id=" + artist).contains("\"fav_id\":\"1\"");
    }

    /**
     * Clicks the row's star and waits until the backend reports the wanted state. It then rebinds
     * the same holder, so the assertion checks what the adapter renders from its data rather than
     * the box the click toggled.
     */
    private void like(RecyclerView rv, int position, String artist, boolean on) {
        ((CheckBox) row(rv, position).findViewById(R.id.star_button_hot)).performClick();
        waitFor(() -> liked(artist) == on);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(holder, position);
        assertEquals(on, ((CheckBox) holder.itemView.findViewById(R.id.star_button_hot)).isChecked());
    }

    /**
     * Idles so a tab click's fragment swap completes, then names the fragment now in the main
     * container.
     */
    private String shown() {
        idle(50);
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_container).getClass().getSimpleName();
    }

    @Test
    public void startShowsHomeAndReachesPages() {
        // The first activity is built while the backend is down and then dropped; the second
        // build, after the restart, must still reach HomeP and the stored user.
        stopBackend();
        Robolectric.buildActivity(BaseActivity.class).setup();
        idle(100);
        startBackend();
        a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        waitFor(() -> page(HomeP.class) != null);
        assertEquals("Alex Chan", SharedPrefrence.getInstance(app).getParentUser("user_dto").getName());
        assertEquals("FabArtist", a.headerNameTV.getText().toString());
        // Each bottom tab swaps the fragment in fl_container; the Booking tab also shows the
        // header's edit button.
        a.findViewById(R.id.rbBooking).performClick();
        assertEquals("MyBooking", shown());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvEdit).getVisibility());
        a.findViewById(R.id.rbMembership).performClick();
        assertEquals("Membership", shown());
        a.findViewById(R.id.rbNotification).performClick();
        assertEquals("NotificationFragment", shown());
        a.findViewById(R.id.rbHome).performClick();
        assertEquals("HomeP", shown());
        // Menu items launch activities without brothel or artist extras, hence the two nulls.
        shadowOf(a).clickMenuItem(R.id.menu_help);
        assertEquals("HelpActivity:null:null", started());
        shadowOf(a).clickMenuItem(R.id.menu_invitations);
        assertEquals("InvitationListActivity:null:null", started());
    }

    @Test
    public void homeSwitchesStoreAndPrivate() {
        home("1", true);
        assertTrue(texts(page(HomePrivate.class).getView()).startsWith("Hot\nNew Arrival\nDiscover\nNearBy\n"));
        assertTrue(page(HomeStore.class).isHidden());
        ((ViewGroup) a.findViewById(R.id.tab_home_switch)).getChildAt(0).performClick();
        idle(50);
        assertFalse(page(HomeStore.class).isHidden());
        assertTrue(page(HomePrivate.class).isHidden());
        assertTrue(texts(page(HomeStore.class).getView()).startsWith("Recommend\nStore\nAngel\nNearBy\n"));
        // Detaching and reattaching rebuilds each fragment's view, and its pager must again offer
        // four pages.
        for (Fragment f : List.of(page(HomeStore.class), page(HomePrivate.class))) {
            f.getFragmentManager().beginTransaction().detach(f).commitNow();
            f.getFragmentManager().beginTransaction().attach(f).commitNow();
            assertEquals(4, ((ViewPager) f.getView().findViewById(R.id.viewPager_h)).getAdapter().getCount());
        }
        // Lets work queued by the reattachments run before the test ends.
        idle(300);
    }

    @Test
    public void recommendListLikesRefreshesAndOpens() {
        home("1", false);
        RecyclerView rv = list(RecommendFragment.class);
        assertEquals("Coco,Mia,Amy,Lily,Kiki,Nana,Rose,Yuki", names(rv, R.id.tv_girl_name_hot));
        // Position 0 is artist 204 and gets liked. Position 1 is artist 201 and gets unliked, so
        // that artist starts out liked for user 1.
        like(rv, 0, "204", true);
        like(rv, 1, "201", false);
        // Tapping row 3 starts nothing, while row 5 opens the profile of artist 203.
        assertNull(tap(row(rv, 3)));
        assertEquals("ArtistProfileView:null:203", tap(row(rv, 5)));
        // Adds a favorite on the backend behind the list's back, so only a refetch from the
        // pull-down can make the row at position 2 show as checked.
        post("add_favorites", "user_id=1&artist_id=207");
        pullDown(rv);
        waitFor(() -> ((CheckBox) row(rv, 2).findViewById(R.id.star_button_hot)).isChecked());
    }

    @Test
    public void hotListLikesAndOpens() {
        home("1", true);
        RecyclerView rv = list(HotFragment.class);
        assertEquals("Nana,Mia,Lily,Amy,Yuki,Rose,Kiki,Coco", names(rv, R.id.tv_girl_name_hot));
        // In the hot list, position 5 is artist 206, which gets liked and then opened; tapping row
        // 2 opens nothing.
        like(rv, 5, "206", true);
        assertEquals("ArtistProfileView:null:206", tap(row(rv, 5)));
        assertNull(tap(row(rv, 2)));
    }

    @Test
    public void storeListSortsAppendsAndOpens() {
        home("1", false);
        RecyclerView rv = list(StoreFragment.class);
        // Cuts the adapter down to the third store alone, then scrolls far past the end. The list
        // must load further stores until it holds three.
        StoreFragment.RvAdapter adapter = (StoreFragment.RvAdapter) rv.getAdapter();
        adapter.setDatas(new ArrayList<>(adapter.getDatas().subList(2, 3)));
        layout(rv);
        rv.scrollBy(0, 5000);
        waitFor(() -> adapter.getItemCount() == 3);
        assertEquals("Blue Orchid Studio,Golden Lotus Spa,Jade Garden Wellness", names(rv, R.id.tv_brothel_name_ss));
        // Tapping the first store's image opens ScInfoActivity with brothel 103 and no artist.
        assertEquals("ScInfoActivity:103:null", tap(row(rv, 0).findViewById(R.id.iv_brothel_img_ss)));
        // Each store row nests its own staff list; tapping the second staff avatar passes both
        // brothel 103 and artist 208.
        RecyclerView staff = row(rv, 0).findViewById(R.id.recyclerView_brothel_subcoat_girl);
        assertEquals("ScInfoActivity:103:208", tap(row(staff, 1).findViewById(R.id.riv_girl_ss)));
    }

    @Test
    public void angelGridOpensUnlessOffOrWorking() {
        home("1", false);
        RecyclerView rv = list(AngelFragment.class);
        StringBuilder ids = new StringBuilder();
        // The grid data keeps the backend's artist order, 201 through 208.
        for (AngelBean bean : ((AngelGridAdapter) rv.getAdapter()).getDatas()) {
            ids.append(bean.getUser_id()).append(' ');
        }
        assertEquals("201 202 203 204 205 206 207 208 ", ids.toString());
        assertEquals("ArtistProfileView:null:201", tap(row(rv, 0)));
        assertEquals("ArtistProfileView:null:202", tap(row(rv, 1)));
        // Tapping positions 2 and 4 starts no screen, unlike positions 0 and 1.
        assertNull(tap(row(rv, 2)));
        assertNull(tap(row(rv, 4)));
    }

    @Test
    public void newArrivalDiscoverAndNearByPages() {
        home("1", true);
        RecyclerView rv = list(NewArrivalFragment.class);
        assertEquals("Coco,Kiki,Amy,Lily,Nana,Mia,Rose,Yuki", names(rv, R.id.tv_girl_name_hot));
        like(rv, 1, "208", true);
        assertEquals("ArtistProfileView:null:208", tap(row(rv, 1)));
        RecyclerView discover = list(DiscoverFragment.class);
        // Discover lists seven artists, while New arrival and NearBy list eight.
        assertEquals("Coco,Amy,Lily,Kiki,Nana,Rose,Yuki", names(discover, R.id.tv_girl_name_hot));
        like(discover, 0, "204", true);
        RecyclerView near = list(NearByFragment.class);
        assertEquals("Coco,Yuki,Rose,Kiki,Amy,Lily,Nana,Mia", names(near, R.id.tv_girl_name_hot));
        assertEquals("ArtistProfileView:null:204", tap(row(near, 0)));
    }

    @Test
    public void blurAndTouchBlockByMemberType() {
        // Each case pairs a user id with the pages expected to block touches, written as class
        // names with "Fragment" replaced by a space, e.g. HotFragment becomes "Hot ". User 1 is
        // expected to have none.
        String[][] cases = {{"2", "Recommend Hot "}, {"3", "Recommend Store Angel "}, {"4", "Hot "}, {"1", ""}};
        for (String[] c : cases) {
            home(c[0], true);
            StringBuilder blurred = new StringBuilder();
            for (Class<? extends Fragment> type : List.of(RecommendFragment.class, HotFragment.class, StoreFragment.class, AngelFragment.class)) {
                View view = page(type).getView();
                // A synthetic ACTION_DOWN at (1,1) asks the page's InterceptRelativeLayout whether
                // it would take the touch. The blur view must be visible exactly when it does.
                boolean blocks = find(view, InterceptRelativeLayout.class).onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                assertEquals(blocks, find(view, BlurringView.class).getVisibility() == View.VISIBLE);
                blurred.append(blocks ? type.getSimpleName().replace("Fragment", " ") : "");
            }
            // The user id is the assertion message, so a failing case names its user.
            assertEquals("user " + c[0], c[1], blurred.toString());
        }
    }

    /**
     * Builds a store whose name also serves as its user_id. It gets staff artists that all have
     * status 1, and more becomes the staff number; store("A", 12, 3) gives twelve staff and number
     * 3.
     */
    private static StoreBean store(String name, int staff, int more) {
        StoreBean bean = new StoreBean();
        bean.setName(name);
        bean.setUser_id(name);
        List<AtristBean> list = new ArrayList<>();
        for (int i = 0; i < staff; i++) {
            AtristBean artist = new AtristBean();
            artist.setStatus(1);
            list.add(artist);
        }
        bean.setStaff(new StoreBean.Staff());
        bean.getStaff().setList(list);
        bean.getStaff().setNumber(more);
        return bean;
    }

    @Test
    public void storeIndexJumpsToLetterGroup() {
        home("1", false);
        RecyclerView rv = list(StoreFragment.class);
        List<StoreBean> stores = new ArrayList<>();
        // The names are unsorted and mixed in case, and one of them starts with a digit.
        for (String name : "Zen,Mint,2nd Spa,Amber,kiwi,Moon,Fern,Bay,Cove,Dew,Echo,Glow".split(",")) {
            stores.add(store(name, 1, 0));
        }
        ((StoreFragment.RvAdapter) rv.getAdapter()).setDatas(stores);
        // The adapter orders the names case-insensitively with the digit-led one first, so "kiwi"
        // lands between Glow and Mint.
        assertEquals("2nd Spa,Amber,Bay,Cove,Dew,Echo,Fern,Glow,kiwi,Mint,Moon,Zen", names(rv, R.id.tv_brothel_name_ss));
        View bar = page(StoreFragment.class).getView().findViewById(R.id.side_bar);
        for (String[] c : new String[][]{{"M", "9"}, {"#", "0"}, {"F", "6"}, {"K", "8"}}) {
            // The side bar is treated as 27 equal slots, A to Z then #, and y is the middle of the
            // letter's slot; for M (index 12) y is height × 12.5 / 27.
            float y = bar.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(c[0]) + 0.5f) / 27;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
            layout(rv);
            // The first visible row must start that letter's group: M gives 9 (Mint), F gives 6, K
            // gives 8 (kiwi), and # gives 0, the digit-led name.
            assertEquals(c[0], Integer.parseInt(c[1]), rv.getChildAdapterPosition(rv.getChildAt(0)));
        }
    }

    @Test
    public void staffGridShowsNineAndOverflowCount() {
        home("1", false);
        RecyclerView rv = list(StoreFragment.class);
        // The staff counts are 12, 10 and 9, with 3, 1 and 0 extra.
        List<StoreBean> stores = new ArrayList<>(List.of(store("A", 12, 3), store("B", 10, 1), store("C", 9, 0)));
        ((StoreFragment.RvAdapter) rv.getAdapter()).setDatas(stores);
        // Each staff grid holds nine cells. The ninth reads "+N Angels", singular for one and
        // blank for zero, and the first cell never has text.
        for (String[] c : new String[][]{{"0", "+3 Angels"}, {"1", "+1 Angel"}, {"2", ""}}) {
            RecyclerView staff = row(rv, Integer.parseInt(c[0])).findViewById(R.id.recyclerView_brothel_subcoat_girl);
            assertEquals(9, staff.getAdapter().getItemCount());
            assertEquals(c[1], texts(row(staff, 8)).trim());
            assertEquals("", texts(row(staff, 0)).trim());
        }
    }
}
