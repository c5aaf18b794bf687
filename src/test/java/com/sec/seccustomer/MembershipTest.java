/*
 * Tests the membership tab of BaseActivity and the renew and all-memberships screens under
 * Robolectric against the test backend. The checks cover the card shown for different stored
 * users, the screen each button opens, and the checks that guard a purchase. A successful purchase
 * must lower the wallet and move end_time, and both are read back through the user, wallet and
 * call helpers. Users are set up either by the inherited signIn or by store, which writes a
 * UserDTO straight into SharedPrefrence.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.activity.AddMoney;
import com.sec.seccustomer.ui.activity.AllMemberActivity;
import com.sec.seccustomer.ui.activity.BaseActivity;
import com.sec.seccustomer.ui.activity.CouponActivity;
import com.sec.seccustomer.ui.activity.MembershipActivity;
import com.sec.seccustomer.ui.activity.MembershipLevel;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest extends AppTestBase {

    @Test
    public void membershipPageShowsTheCardAndOpensItsScreens() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View page = membershipPage(activity);
        // end_time is in seconds; the card shows it as "MM dd yyyy" after scaling to milliseconds.
        long end = user("1").getLong("end_time");
        assertEquals("Membership", activity.headerNameTV.getText().toString());
        assertEquals("Alex Chan", text(page, R.id.text_username));
        assertEquals("Expiration of " + new SimpleDateFormat("MM dd yyyy").format(new Date(end * 1000)),
                text(page, R.id.text_time));
        int[] buttons = {R.id.tv_asBtn_extend_account, R.id.rl_asBtn_membership_level, R.id.rl_asBtn_coupon,
                R.id.rl_asBtn_all_members};
        Class<?>[] screens = {MembershipActivity.class, MembershipLevel.class, CouponActivity.class,
                AllMemberActivity.class};
        // Each click must launch the screen at the same index in screens. getNextStartedActivity
        // pops the launch, so each assertion sees only its own click.
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cardShowsMembershipStateAndExtendFollowsMemberType() {
        signIn("2");
        View page = membershipPage(Robolectric.buildActivity(BaseActivity.class).setup().get());
        // User 2 has no membership, so the card says so and hides the extend button.
        assertCard(page, "You haven't signed up yet", R.drawable.membership_vip_no, View.GONE);
        // unknown user ids keep the stored card, as the refetch fails
        store("{user_id:'99',name:'X',member_type:2,is_expire:'1'}");
        page = membershipPage(Robolectric.buildActivity(BaseActivity.class).setup().get());
        // An expired stored user with member_type 2 keeps the not-signed-up text but shows the
        // extend button.
        assertCard(page, "You haven't signed up yet", R.drawable.membership_vip_no, View.VISIBLE);
        store("{user_id:'99',name:'X',member_type:0,is_expire:'0',end_time:'1500'}");
        page = membershipPage(Robolectric.buildActivity(BaseActivity.class).setup().get());
        // member_type 0, not expired, with end_time 1500 seconds shows that date (1500000 ms), the
        // VIP image and no extend button.
        assertCard(page, "Expiration of " + new SimpleDateFormat("MM dd yyyy").format(new Date(1500000)),
                R.drawable.membership_vip_yes, View.GONE);
    }

    @Test
    public void renewBuysTheSelectedPackageFromTheWallet() throws Exception {
        signIn("1");
        long end = user("1").getLong("end_time");
        MembershipActivity activity = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        RecyclerView list = renewList(activity);
        assertEquals("$45 / 30 Days\n$120 / 90 Days\n", texts(list));
        assertEquals("Renew your All access membership from your wallet.", text(activity.getWindow().getDecorView(),
                R.id.tv_member_renew_explain));
        ((CheckBox) activity.findViewById(R.id.cb_agreement_ms)).setChecked(true);
        // Position 1 is clicked and then position 0, so the 30-day package ends up selected
        // because the last click wins.
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_asBtn_new_account_ms).performClick();
        waitFor(activity::isFinishing);
        // The wallet loses the 45 of the 30-day package, leaving 455, and end_time moves by 30 ×
        // 86400 seconds.
        assertEquals(455, wallet("1"));
        assertEquals(end + 30 * 86400, user("1").getLong("end_time"));
    }

    @Test
    public void renewChecksAgreementAndSelectionAndTopsUpAShortWallet() throws Exception {
        signIn("7");
        MembershipActivity activity = Robolectric.buildActivity(MembershipActivity.class).setup().get();
        RecyclerView list = renewList(activity);
        View buy = activity.findViewById(R.id.tv_asBtn_new_account_ms);
        // The agreement check comes before the selection check, so the first click with nothing
        // set toasts about the agreement.
        buy.performClick();
        assertEquals("Please agree to the purchase agreement!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) activity.findViewById(R.id.cb_agreement_ms)).setChecked(true);
        buy.performClick();
        assertEquals("Please select a combo!", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        // User 7's wallet is short, so buying opens AddMoney with amount "0" and currency "$"
        // instead of paying. The screen stays open and the wallet stays unchanged.
        buy.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddMoney.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("amount"));
        assertEquals("$", next.getStringExtra("currency"));
        assertFalse(activity.isFinishing());
        assertEquals(0, wallet("7"));
    }

    @Test
    public void allMembershipsShowPlansPerTypeAndBuyTheConfirmedOne() throws Exception {
        signIn("1");
        AllMemberActivity activity = Robolectric.buildActivity(AllMemberActivity.class).setup().get();
        View tabs = activity.findViewById(R.id.commonTabLayout_all_member);
        View plans = activity.findViewById(R.id.fl_layout_combo_am);
        // Plans load asynchronously. The first tab shows a 30-day and a 90-day plan, the latter
        // with its full price and saving.
        waitFor(() -> texts(plans).length() > 0);
        assertEquals("Private\nStore\nAll access\n", texts(tabs));
        assertEquals("30 Days\n$30\n90 Days\n$64\n$80\nsave 16\n", texts(plans));
        ((android.view.ViewGroup) tabs).getChildAt(2).performClick();
        idle(100);
        assertEquals("30 Days\n$50\n365 Days\n$400\n$500\nsave 100\n", texts(plans));
        // The third fragment belongs to the All access tab, and the second cell of its grid is the
        // 365-day plan.
        RecyclerView grid = activity.getSupportFragmentManager().getFragments().get(2).getView()
                .findViewById(R.id.recyclerView_member_combo);
        // With the backend down, the confirmed purchase must fail, show the failure toast and
        // close the wait dialog it opened.
        stopBackend();
        grid.getChildAt(1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Request failed"));
        assertFalse(wait.isShowing());
        startBackend();
        // end_time is read after the restart, so the comparison starts from the value left by the
        // failed attempt.
        long end = user("1").getLong("end_time");
        grid.getChildAt(1).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("You will go to pay!", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(activity::isFinishing);
        // Buying the $400 plan leaves 100 in the wallet and adds 365 days to end_time.
        assertEquals(100, wallet("1"));
        assertEquals(end + 365 * 86400, user("1").getLong("end_time"));
    }

    /**
     * Waits for the first fragment in fl_container, switches to the Membership tab and idles so
     * the swap finishes, then returns the container.
     */
    private View membershipPage(BaseActivity activity) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        activity.findViewById(R.id.rbMembership).performClick();
        idle(300);
        return activity.findViewById(R.id.fl_container);
    }

    private void store(String json) {
        // Gson parses the single-quoted JSON into a UserDTO, which replaces the stored "user_dto"
        // entry.
        SharedPrefrence.getInstance(app).setParentUser(new Gson().fromJson(json, UserDTO.class), "user_dto");
    }

    /**
     * Checks the card's date text, the resource the VIP image was created from and the extend
     * button's visibility.
     */
    private static void assertCard(View page, String time, int vip, int extend) {
        assertEquals(time, text(page, R.id.text_time));
        assertEquals(vip, shadowOf(((ImageView) page.findViewById(R.id.img_user_vip)).getDrawable()).getCreatedFromResId());
        assertEquals(extend, page.findViewById(R.id.tv_asBtn_extend_account).getVisibility());
    }

    /**
     * Waits until the renew list has laid out at least one child, so the getChildAt calls have
     * targets.
     */
    private static RecyclerView renewList(MembershipActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_renew);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JSONObject user(String id) throws Exception {
        return call("getUserInfoById", id);
    }

    /**
     * The balance is data.amount from getWallet, read as an int.
     */
    private int wallet(String id) throws Exception {
        return call("getWallet", id).getInt("amount");
    }

    /**
     * Posts user_id to api and returns the reply's data object; it throws JSONException when data
     * is missing or is not an object.
     */
    private JSONObject call(String api, String userId) throws Exception {
        return new JSONObject(post(api, "user_id=" + userId)).getJSONObject("data");
    }
}
