/*
 * Exercises the two booking screens end to end: BookingActivity for a timed booking and
 * BookingQueueUpActivity for queueing. Each is opened for an artist and polled until its service
 * radio group fills. A booking is made by choosing an arrival option, then a service row, then
 * pressing ll_asBtn_confirm_appo; only BookingActivity shows a confirmation dialog before it
 * sends. Results are checked through toasts, started activities and the api helper, which posts
 * user_id to a named endpoint and parses the JSON reply. The find and button helpers walk a
 * dialog's view tree to reach the time picker's wheels and its SUBMIT and CANCEL buttons.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sec.seccustomer.ui.activity.AddMoney;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.activity.BookingActivity;
import com.sec.seccustomer.ui.activity.BookingQueueUpActivity;
import com.sec.seccustomer.ui.activity.PaymentViolationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestBase {

    @Test
    public void bookAtPickedTimeChargesWallet() throws Exception {
        signIn("1");
        Activity a = open(BookingActivity.class, "201", "Mia");
        assertTrue(texts(a.findViewById(R.id.radioGroup_service_type_appo)).contains("Full body massage\n60minute"));
        // The "longer" option opens a dialog with two NumberPicker wheels, hours first and then
        // minutes. After SUBMIT, the radio button's label shows the chosen time, here 23:59.
        a.findViewById(R.id.radioButton_arrive_in_longer).performClick();
        List<NumberPicker> wheels = find(picker(), NumberPicker.class);
        wheels.get(0).setValue(23);
        wheels.get(1).setValue(59);
        button(picker(), "SUBMIT").performClick();
        assertEquals("23:59", ((RadioButton) a.findViewById(R.id.radioButton_arrive_in_longer)).getText().toString());
        service(a, 1);
        // The MaterialDialog that appears is the confirmation step; its positive button sends the
        // booking, and the activity finishes on success.
        a.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertEquals("Booking successful", ShadowToast.getTextOfLatestToast());
        // User 1 starts with 500, as confirmRefusesMissingServiceOrTime shows, so a balance of 430
        // means 70 was taken.
        assertEquals(430, api("getWallet", "1").getJSONObject("data").getInt("amount"));
        JSONObject booking = api("getMyCurrentBookingUser", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("201", booking.getString("artist_id"));
        // The stored timestamp is in seconds, so it is scaled to milliseconds and formatted in the
        // device time zone to match the picked 23:59.
        assertEquals("23:59", new SimpleDateFormat("HH:mm").format(booking.getLong("timestamp") * 1000));
    }

    @Test
    public void queueUpBooksArtistWithStatus3() throws Exception {
        signIn("1");
        Activity a = open(BookingQueueUpActivity.class, "208", "Kiki");
        // The queue screen has no confirmation dialog, so confirm sends directly; the booking is
        // stored with booking_type "3", and the balance drops from 500 to 465.
        a.findViewById(R.id.radioButton_arrive_in_30).performClick();
        service(a, 0);
        a.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        waitFor(() -> "Booking successful".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(465, api("getWallet", "1").getJSONObject("data").getInt("amount"));
        JSONObject booking = api("getMyCurrentBookingUser", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("208", booking.getString("artist_id"));
        assertEquals("3", booking.getString("booking_type"));
    }

    @Test
    public void confirmRefusesMissingServiceOrTime() throws Exception {
        signIn("1");
        Activity queue = open(BookingQueueUpActivity.class, "208", "Kiki");
        service(queue, 0);
        // Arrival time is checked before service. The queue screen with a service but no time, and
        // the booking screen with neither, both ask for the time first.
        queue.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        assertEquals("Please select arrive time first", ShadowToast.getTextOfLatestToast());
        Activity a = open(BookingActivity.class, "201", "Mia");
        a.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        assertEquals("Please select arrive time first", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.radioButton_arrive_in_15).performClick();
        a.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        assertEquals("Please select service type", ShadowToast.getTextOfLatestToast());
        service(a, 0);
        a.findViewById(R.id.radioButton_arrive_in_longer).performClick();
        // CANCEL in the picker leaves no arrival option checked (-1), so confirm asks for the time
        // again. Nothing is charged for refused attempts, and the balance stays 500.
        button(picker(), "CANCEL").performClick();
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.radioGroup_arrive_in_appo)).getCheckedRadioButtonId());
        a.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        assertEquals("Please select arrive time first", ShadowToast.getTextOfLatestToast());
        assertEquals(500, api("getWallet", "1").getJSONObject("data").getInt("amount"));
    }

    @Test
    public void refusedBookingsLeadToTopUpViolationOrBookings() throws Exception {
        // Both screens react the same way for users 7, 6 and 8. User 7 goes to AddMoney with
        // amount_book "80", user 6 to PaymentViolationActivity, and for user 8 the screen finishes
        // while BaseActivity switches to its booking tab.
        for (Class<? extends Activity> screen : List.of(BookingActivity.class, BookingQueueUpActivity.class)) {
            Intent next = shadowOf(book(screen, "7")).getNextStartedActivity();
            assertEquals(AddMoney.class.getName(), next.getComponent().getClassName());
            assertEquals("80", next.getStringExtra("amount_book"));
            next = shadowOf(book(screen, "6")).getNextStartedActivity();
            assertEquals(PaymentViolationActivity.class.getName(), next.getComponent().getClassName());
            // The BaseActivity is built before user 8 books, so rbBooking can be checked in that
            // existing instance after the booking screen finishes.
            BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
            assertTrue(book(screen, "8").isFinishing());
            assertTrue(((RadioButton) base.findViewById(R.id.rbBooking)).isChecked());
        }
    }

    /**
     * Books Lily (202) as the given user with the _15 arrival option and the first service, and
     * also accepts the confirmation dialog on BookingActivity.
     */
    private Activity book(Class<? extends Activity> screen, String user) throws Exception {
        signIn(user);
        Activity a = open(screen, "202", "Lily");
        a.findViewById(R.id.radioButton_arrive_in_15).performClick();
        service(a, 0);
        a.findViewById(R.id.ll_asBtn_confirm_appo).performClick();
        if (screen == BookingActivity.class) {
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
        // The toast count is read after the clicks, and the wait needs it to grow, which marks
        // that the server reply has been handled.
        int toasts = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return a;
    }

    private Activity open(Class<? extends Activity> screen, String artistId, String name) {
        Intent intent = new Intent(app, screen).putExtra("artist_id", artistId).putExtra("artist_name", name);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        // Returns only once at least one service radio button exists, because service() and the
        // confirm checks need the list loaded.
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.radioGroup_service_type_appo)).getChildCount() > 0);
        return a;
    }

    private static void service(Activity a, int index) {
        ((ViewGroup) a.findViewById(R.id.radioGroup_service_type_appo)).getChildAt(index).performClick();
    }

    private static View picker() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Button button(View root, String text) {
        for (Button b : find(root, Button.class)) {
            // contentEquals compares the label with the CharSequence directly. If no button
            // matches, an AssertionError naming the label fails the test.
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Depth-first search that collects views of the type in layout order, which is why
     * wheels.get(0) is the first wheel. A matching view's own children are not searched.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private JSONObject api(String api, String userId) throws Exception {
        return new JSONObject(post(api, "user_id=" + userId));
    }
}
