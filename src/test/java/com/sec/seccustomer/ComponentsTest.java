/*
 * Robolectric tests for single UI pieces: BookDialog, several adapters, the Membership payment
 * dialog and the Home fragment. Each test starts with a bare FragmentActivity from openHost.
 * Adapters are shown in a RecyclerView that show installs as the host's content and that layout
 * forces to a fixed 1080 by 6000 size, so every row gets bound. Test data is built from lenient
 * JSON with Gson via list, and callbacks record their arguments in calls for later assertions.
 * baseWith instead builds the real BaseActivity for a signed-in user and swaps a fragment into
 * fl_container.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sec.seccustomer.DTO.MembershipDTO;
import com.sec.seccustomer.DTO.NotificationDTO;
import com.sec.seccustomer.DTO.ProductDTO;
import com.sec.seccustomer.DTO.TicketCommentDTO;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.activity.MembershipActivity;
import com.sec.seccustomer.ui.activity.WebViewActivity;
import com.sec.seccustomer.ui.adapter.AdapterViewCommentTicket;
import com.sec.seccustomer.ui.adapter.MembershipAdapter;
import com.sec.seccustomer.ui.adapter.NotificationAdapter;
import com.sec.seccustomer.ui.adapter.ScGrilAdapter;
import com.sec.seccustomer.ui.beans.AtristBean;
import com.sec.seccustomer.ui.fragment.BookDialog;
import com.sec.seccustomer.ui.fragment.Home;
import com.sec.seccustomer.ui.fragment.Membership;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest extends AppTestBase {
    private FragmentActivity host;
    /**
     * Collects callback arguments; JUnit creates a new test object for each method, so each test
     * starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void openHost() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * TypeToken.getParameterized gives Gson the element type at runtime, so items deserialize as
     * the DTO class rather than as maps. Gson's lenient parsing accepts the unquoted keys and
     * single quotes used here.
     */
    private static <T> ArrayList<T> list(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        host.setContentView(rv);
        return layout(rv);
    }

    /**
     * Idles before measuring so the adapter's posted updates land, then measures with exact specs
     * at a height of 6000 px so all rows fit and are created. The final idle runs work posted
     * during layout.
     */
    private static RecyclerView layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    private BaseActivity baseWith(String userId, Fragment page) {
        signIn(userId);
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The header is blanked so that a fragment which sets it, like Home, can be told apart
        // from what BaseActivity showed on its own.
        a.headerNameTV.setText("");
        // commitNow attaches the page synchronously, and idle(200) then lets its startup work run.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, page).commitNow();
        idle(200);
        return a;
    }

    @Test
    public void bookDialogChecksTimeThenServiceAndReturnsTheChoice() {
        BookDialog dialog = new BookDialog();
        dialog.productList = list("[{id:'31',product_name:'Nails',duration_time:30,price:'40'},"
                + "{id:'32',product_name:'Massage',duration_time:60,price:'90'}]", ProductDTO.class);
        dialog.setCallBack((time, serviceId) -> calls.addAll(Arrays.asList(time, serviceId)));
        dialog.show(host.getSupportFragmentManager(), "book");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        ViewGroup times = view.findViewById(R.id.group_time);
        // The sixth time option and each service row's fee view must have a width and end inside
        // their parents, so nothing is cut off at this size.
        assertTrue(times.getChildAt(5).getWidth() > 0 && times.getChildAt(5).getRight() <= times.getWidth());
        RecyclerView services = view.findViewById(R.id.recycler_product);
        for (int i = 0; i < 2; i++) {
            ViewGroup row = (ViewGroup) services.getChildAt(i);
            View fee = row.findViewById(R.id.fee);
            assertTrue(fee.getWidth() > 0 && fee.getRight() <= row.getWidth() && row.getRight() <= services.getWidth());
        }
        // The dialog checks time before service: the first toast asks for the time, and only after
        // radio_20 does it ask for the service.
        click(view, R.id.confirm);
        assertEquals("Please select arrive time first", ShadowToast.getTextOfLatestToast());
        click(view, R.id.radio_20);
        click(view, R.id.confirm);
        assertEquals("Please select service type", ShadowToast.getTextOfLatestToast());
        // The recycler is laid out again so its rows are bound; row 1 is the Massage product with
        // id 32.
        click(layout(view.findViewById(R.id.recycler_product)).getChildAt(1), R.id.radio_check);
        click(view, R.id.confirm);
        shadowOf(Looper.getMainLooper()).idle();
        // radio_20 gives now plus 20 × 60 = 1200 seconds as a Unix time in seconds, allowed to
        // differ by 2. The dialog removes itself after calling back.
        assertEquals(System.currentTimeMillis() / 1000 + 1200, (long) calls.get(0), 2);
        assertEquals("32", calls.get(1));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("book"));
    }

    @Test
    public void notificationAdapterSelectsAndRemovesRows() {
        ArrayList<NotificationDTO> items = list("[{id:'4',title:'A',msg:'a',created_at:'"
                + System.currentTimeMillis() / 1000 + "'},{id:'9',title:'B',msg:'b'},{id:'12',title:'C',msg:'c'}]",
                NotificationDTO.class);
        NotificationAdapter adapter = new NotificationAdapter(host, items);
        RecyclerView rv = show(adapter);
        // A created_at of now prints "Today" under the title, while a row without created_at
        // prints only its title and message.
        assertTrue(texts(rv.getChildAt(0)).startsWith("A\nToday\na\n"));
        assertEquals("C\nc\n", texts(rv.getChildAt(2)));
        // Checkboxes stay INVISIBLE until isShowCheckBox(true) and a relayout rebind the rows.
        assertEquals(View.INVISIBLE, rv.getChildAt(1).findViewById(R.id.cb_want2_del).getVisibility());
        adapter.isShowCheckBox(true);
        layout(rv);
        click(rv.getChildAt(1), R.id.cb_want2_del);
        // Selected ids are joined with "|" in list order: clicking row 1 gives "9", selectInverse
        // flips that to "4|12", and selectAll gives "4|9|12".
        assertEquals("9", adapter.getSelectedID());
        adapter.selectInverse();
        assertEquals("4|12", adapter.getSelectedID());
        adapter.selectAll();
        assertEquals("4|9|12", adapter.getSelectedID());
        adapter.removeDatas(new ArrayList<>(Arrays.asList(items.get(0), items.get(2))));
        layout(rv);
        // After items 4 and 12 are removed, getSelectedID returns null, so the remaining row 9 no
        // longer counts as selected, and one row is left.
        assertNull(adapter.getSelectedID());
        assertEquals(1, rv.getChildCount());
        assertTrue(texts(rv.getChildAt(0)).startsWith("B\n"));
    }

    @Test
    public void commentRowsUseTheOwnLayoutForTheUsersRole() {
        AdapterViewCommentTicket adapter = new AdapterViewCommentTicket(host, list(
                "[{role:1,comment:'Hi',userName:'Staff',created_at:'1551800700'},{role:2,comment:'Me',userName:'Ann'}]",
                TicketCommentDTO.class), new Gson().fromJson("{role:2}", UserDTO.class));
        FrameLayout parent = new FrameLayout(host);
        // Row 0 has role 1 and row 1 has role 2, the same role as the user, which decides which
        // layout each row gets.
        LinearLayout other = (LinearLayout) adapter.getView(0, null, parent);
        LinearLayout own = (LinearLayout) adapter.getView(1, null, parent);
        // The relative horizontal mask strips the vertical bits, so START marks another role's
        // comment and END marks the user's own.
        assertEquals(Gravity.START, other.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(Gravity.END, own.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // Timestamp 1551800700 falls in March 2019; the regex leaves day and time open because
        // formatting uses the device's time zone.
        assertTrue(texts(other).matches("Staff\nHi\n\\d\\d Mar 2019 \\d\\d:\\d\\d [AP]M\n"));
        assertTrue(texts(own).startsWith("Ann\nMe\n"));
    }

    @Test
    public void membershipAdapterNamesPeriodsAndShowsDiscounts() {
        MembershipAdapter adapter = new MembershipAdapter(host, list("[{name:'14',amount_value:'80',discount_amount:'64',"
                + "is_discount:'1'},{name:'60',is_discount:'0'},{name:'365',is_discount:'0'},{name:'10',is_discount:'0'}]",
                MembershipDTO.class), (item, position) -> calls.addAll(Arrays.asList(item.getName(), position)));
        RecyclerView rv = show(adapter);
        // Period names come from day counts: 14 → "2 Week", 60 → "2 Month", 365 → "1 Year" and 10
        // → "10 Day". A discounted plan shows a "Discount" label with its amount_value and
        // discount_amount prices.
        assertEquals("2 Week\nDiscount\n$80\n$64\n", texts(rv.getChildAt(0)));
        assertEquals("2 Month", texts(rv.getChildAt(1)).split("\n")[0]);
        assertEquals("1 Year", texts(rv.getChildAt(2)).split("\n")[0]);
        assertEquals("10 Day", texts(rv.getChildAt(3)).split("\n")[0]);
        // Without a discount, tvTitleSeall is only made INVISIBLE, so it keeps its space, while
        // text_message is removed with GONE.
        assertEquals(View.INVISIBLE, rv.getChildAt(3).findViewById(R.id.tvTitleSeall).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(3).findViewById(R.id.text_message).getVisibility());
        // A row click reports the item and its adapter position, here name "365" at position 2.
        rv.getChildAt(2).performClick();
        assertEquals(Arrays.asList("365", 2), calls);
    }

    @Test
    public void scGrilAdapterShowsStatusAndCountsDown() {
        ScGrilAdapter adapter = new ScGrilAdapter(host);
        adapter.setmOnBtnClickListener((v, position) -> calls.add(position));
        // Timestamps are set to now plus 90 seconds, so row 0 counts down from about 00:01:30,
        // while Lily (status 3) reads "Working" with 00:00:00.
        adapter.setDatas(list("[{name:'Mia',height:'165',price:'50',duration_time:'60',status:1,booking_timestamp:"
                + (System.currentTimeMillis() / 1000 + 90) + "},{name:'Lily',status:3},{name:'Nana',status:2,"
                + "booking_timestamp:" + (System.currentTimeMillis() / 1000 + 90) + "}]", AtristBean.class));
        RecyclerView rv = show(adapter);
        String first = texts(rv.getChildAt(0));
        assertTrue(first, first.contains("Name:Mia\n") && first.contains("Height:165cm\n")
                && first.contains("$50/60min\n") && first.contains("Book Now\n") && !first.contains("Working"));
        // (?s) lets .* cross line breaks, and the seconds field allows 00:01:00 to 00:01:39 to
        // absorb time spent before the check.
        assertTrue(first, first.matches("(?s).*Free in \n00:01:[0-3]\\d\n.*"));
        String second = texts(rv.getChildAt(1));
        assertTrue(second, second.contains("Working\n") && second.contains("00:00:00\nBook Next Available\n"));
        // The book button reports only the row's position, so Lily's "Book Next Available" button
        // records 1.
        click(rv.getChildAt(1), R.id.tv_asBtn_book);
        assertEquals(Arrays.asList(1), calls);
        // With the timers cancelled, 91 more seconds leave row 2 frozen at 00:01:xx instead of
        // reaching zero.
        adapter.cancelAllTimers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(texts(rv.getChildAt(2)).contains("00:01:"));
        // Rebinding row 0 starts a new timer, which after another 91 seconds stops at 00:00:00
        // rather than going below zero.
        adapter.notifyItemChanged(0);
        layout(rv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(texts(rv.getChildAt(0)).contains("Free in \n00:00:00\n"));
        // The static formatter takes milliseconds: 3725000 ms is 3725 s, or 1 h 2 min 5 s, printed
        // as "01:02:05".
        assertEquals("01:02:05", ScGrilAdapter.getCountTimeByLong(3725000));
    }

    @Test
    public void membershipPaymentDialogOpensPayPalOrStripe() {
        BaseActivity a = baseWith("1", new Membership());
        Membership page = (Membership) a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Both arguments reappear at the end of the Stripe URL as /make_payment/1/12. The wallet
        // option is hidden, and a back press does not dismiss the dialog.
        page.dialogPayment("1", "12");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.wallet).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Each payment option dismisses the dialog and starts an activity: PayPal leads to
        // MembershipActivity and Stripe to WebViewActivity.
        dialog.findViewById(R.id.llPaypall).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MembershipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        page.dialogPayment("1", "12");
        ShadowDialog.getLatestDialog().findViewById(R.id.llStripe).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").endsWith("/make_payment/1/12"));
        page.dialogPayment("1", "12");
        // Cancel closes the dialog and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.llCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void homeOrdersItsSevenTabsByMemberTypeAndShowsThePendingBooking() {
        // Each case pairs a signed-in user id with the tab titles Home shows: "New Arrival" comes
        // second for user 2 but fifth for user 1. Home also sets the header to fabartist.
        String[][] cases = {{"2", "Recommend\nNew Arrival\nHot\nStore\nAngel\nDiscover\nNearBy\n"},
                {"1", "Recommend\nHot\nStore\nAngel\nNew Arrival\nDiscover\nNearBy\n"}};
        for (String[] c : cases) {
            BaseActivity a = baseWith(c[0], new Home());
            assertEquals(a.getString(R.string.fabartist), a.headerNameTV.getText().toString());
            assertEquals(c[1], texts(a.findViewById(R.id.tabLayout_h)));
        }
        Fragment home = baseWith("1", new Home()).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Detaching and attaching rebuilds Home's view; the pager must still report seven pages
        // afterwards.
        home.getFragmentManager().beginTransaction().detach(home).commitNow();
        home.getFragmentManager().beginTransaction().attach(home).commitNow();
        assertEquals(7, ((ViewPager) home.getView().findViewById(R.id.viewPager_h)).getAdapter().getCount());
        // Lets the earlier screen's pending work finish before user 5's Home is built.
        idle(300);
        // User 5 has a pending booking with Lily. Accepting while far from the store is refused
        // with a toast that compares 2073 m with the 500 m limit.
        View banner = baseWith("5", new Home()).findViewById(R.id.view_order_state);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(texts(banner).contains("Lily"));
        banner.findViewById(R.id.llAccept).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You are 2073 m away; please come within 500 m of the store", ShadowToast.getTextOfLatestToast());
    }
}
