/*
 * Covers the booking banners BaseActivity shows for the signed-in user, the My Bookings list, and
 * two countdown pieces. home signs in and builds BaseActivity. The pending banner view_order_state
 * and the running banner view_order_doing fill in after setup, so each test polls with waitFor
 * before acting. User 5 has a pending booking with Lily, user 8 a running one and user 6 an unpaid
 * one. The last two tests check AdapterCustomerBooking's id joining and Anticlockwise's formatting
 * without any activity.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sec.seccustomer.DTO.UserBooking;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.adapter.AdapterCustomerBooking;
import com.sec.seccustomer.utils.Anticlockwise;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentBookingTest extends AppTestBase {

    @Test
    public void pendingBannerCountsDownAndCancels() throws Exception {
        BaseActivity base = home("5");
        View banner = base.findViewById(R.id.view_order_state);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(texts(banner).contains("Lily"));
        // The pending countdown starts near 20 minutes, so it reads 19:xx or 20:xx depending on
        // how long loading took.
        assertTrue(text(banner, R.id.chronometer).matches("(19|20):\\d\\d"));
        // Declining asks again in an AlertDialog, and its negative button goes ahead; the banner
        // then hides, and user 5's balance reads 380.
        banner.findViewById(R.id.llDecline).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> banner.getVisibility() == View.GONE);
        assertEquals(380, api("getWallet", "5").getJSONObject("data").getInt("amount"));
    }

    @Test
    public void arrivalCountsOnlyNearTheArtist() throws Exception {
        BaseActivity base = home("5");
        View banner = base.findViewById(R.id.view_order_state);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.findViewById(R.id.llAccept).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first location is 2073 m away. onLocationChanged with a point near the store lets
        // the second accept pass, which swaps to the running banner and shows a confirmation
        // toast.
        assertEquals("You are 2073 m away; please come within 500 m of the store", ShadowToast.getTextOfLatestToast());
        Location near = new Location("gps");
        near.setLatitude(22.3191);
        near.setLongitude(114.1693);
        base.onLocationChanged(near);
        banner.findViewById(R.id.llAccept).performClick();
        View doing = base.findViewById(R.id.view_order_doing);
        waitFor(() -> doing.getVisibility() == View.VISIBLE && banner.getVisibility() == View.GONE);
        assertEquals("Arrival confirmed, your service has started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runningBannerShowsRemainingMinutesAndSeconds() {
        signIn("8");
        ActivityController<BaseActivity> base = Robolectric.buildActivity(BaseActivity.class).setup();
        View doing = base.get().findViewById(R.id.view_order_doing);
        waitFor(() -> doing.getVisibility() == View.VISIBLE);
        assertEquals("Time remaining", text(doing, R.id.txtTimeDes));
        // The running banner counts down the time remaining and is in its 49th minute when first
        // checked.
        assertTrue(text(doing, R.id.chronometer).matches("49:\\d+"));
        // Tearing the activity down and then idling 50 minutes lets any countdown still posted on
        // the looper run out after destroy within this test.
        base.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
    }

    @Test
    public void unpaidBookingAsksToPayThenShowsBookings() {
        BaseActivity base = home("6");
        // The unpaid-booking alert appears after loading, and its negative button moves to My
        // Bookings instead of paying.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_pay_hint), text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals("My Bookings", base.headerNameTV.getText().toString());
    }

    @Test
    public void myBookingsDeletesTheSelection() throws Exception {
        BaseActivity base = home("5");
        base.findViewById(R.id.rbBooking).performClick();
        idle(50);
        RecyclerView list = base.findViewById(R.id.rvBooking);
        // User 5 has one booking, Lily's, and Edit then reveals the delete bar.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("Lily"));
        base.findViewById(R.id.tvEdit).performClick();
        assertEquals(View.VISIBLE, base.findViewById(R.id.ctl_bottom_bar_del).getVisibility());
        base.findViewById(R.id.tv_asBtn_del).performClick();
        // Deleting with nothing selected only shows a toast. After select all, delete empties the
        // list and shows tvNo, and the server's list call then returns status 0.
        assertEquals("Please select...", ShadowToast.getTextOfLatestToast());
        base.findViewById(R.id.cb_del_all).performClick();
        base.findViewById(R.id.tv_asBtn_del).performClick();
        waitFor(() -> base.findViewById(R.id.tvNo).getVisibility() == View.VISIBLE);
        assertEquals(0, api("getMyCurrentBookingUser", "5").getInt("status"));
    }

    @Test
    public void deleteSelectionJoinsIdsWithBars() {
        UserBooking[] rows = new Gson().fromJson("[{id:'11'},{id:'12'},{id:'13'}]", UserBooking[].class);
        // The adapter is built with a null context and listener because id joining touches no
        // views. An empty selection gives "", and cancelAll brings it back to "".
        AdapterCustomerBooking adapter = new AdapterCustomerBooking(null, new ArrayList<>(Arrays.asList(rows)), null);
        assertEquals("", adapter.getSelectedBookingID());
        adapter.selectAll();
        assertEquals("11|12|13", adapter.getSelectedBookingID());
        adapter.cancelAll();
        assertEquals("", adapter.getSelectedBookingID());
    }

    @Test
    public void countdownShowsMinutesOrHoursAndCompletes() {
        Anticlockwise clock = new Anticlockwise(app);
        // reStart takes seconds: 3725 s is shown with hours as "01:02:05", while 61 s shows only
        // minutes and seconds as "01:01".
        clock.reStart(3725);
        assertEquals("01:02:05", clock.getText().toString());
        int[] calls = new int[2];
        clock.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
            @Override
            public void onTimeComplete() {
                calls[0]++;
            }

            @Override
            public void onTick() {
                calls[1]++;
            }
        });
        clock.reStart(61);
        assertEquals("01:01", clock.getText().toString());
        // Each second of looper time takes one second off the display.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:00", clock.getText().toString());
        // Idling past the end stops at 00:00. Across the 61 seconds, the listener sees 60 onTick
        // calls and one onTimeComplete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("00:00", clock.getText().toString());
        assertEquals(1, calls[0]);
        assertEquals(60, calls[1]);
    }

    private BaseActivity home(String userId) {
        signIn(userId);
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private JSONObject api(String api, String userId) throws Exception {
        return new JSONObject(post(api, "user_id=" + userId));
    }
}
