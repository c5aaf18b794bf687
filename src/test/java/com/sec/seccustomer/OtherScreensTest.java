/*
 * Opens the remaining screens directly with Robolectric: membership level, coupons, help,
 * invitations, add money, web view and payment violation. It checks their text, visibility
 * toggles, results and sizes. Small helpers click by visible text, count a coupon page's rows and
 * read a TextView.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.seccustomer.ui.activity.AddMoney;
import com.sec.seccustomer.ui.activity.CouponActivity;
import com.sec.seccustomer.ui.activity.HelpActivity;
import com.sec.seccustomer.ui.activity.InvitationListActivity;
import com.sec.seccustomer.ui.activity.MembershipLevel;
import com.sec.seccustomer.ui.activity.PaymentViolationActivity;
import com.sec.seccustomer.ui.activity.WebViewActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends AppTestBase {

    @Test
    public void membershipLevelAndCouponsShowTheirScreens() {
        Activity level = Robolectric.buildActivity(MembershipLevel.class).setup().get();
        assertEquals("Membership Level", text(level, R.id.m_tvNameHedar));
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The tab titles carry counts, while the pager pages are checked by adapter item counts of
        // 10 and 5.
        assertTrue(texts(coupons.findViewById(R.id.tabLayout_coupon))
                .startsWith("AVAILABLE COUPONS(1)\nUNAVAILABLE COUPONS(0)\n"));
        ViewPager pager = coupons.findViewById(R.id.viewPager_coupon);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(10, rows(pages.getItem(0).getView()));
        assertEquals(5, rows(pages.getItem(1).getView()));
    }

    @Test
    public void helpSectionsToggleAndItsImageZooms() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View root = help.getWindow().getDecorView();
        View detail = help.findViewById(R.id.tv_detail_new);
        View rule = help.findViewById(R.id.tv_rule);
        View zoom = help.findViewById(R.id.rlZoomImg);
        // How to book opens its detail while Rules stays closed.
        click(root, "How to book");
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(View.GONE, rule.getVisibility());
        // Sections toggle independently: after Rules opens, clicking How to book again closes only
        // that section.
        click(root, "Rules");
        click(root, "How to book");
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(View.VISIBLE, rule.getVisibility());
        // Customer service shows the zoomed image, and the close icon hides it again.
        click(root, "Customer service");
        assertEquals(View.VISIBLE, zoom.getVisibility());
        help.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, zoom.getVisibility());
    }

    @Test
    public void invitationsListTheInvitedUsersWithTheirRebate() {
        signIn("1");
        Activity activity = Robolectric.buildActivity(InvitationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);
        String shown = texts(list);
        // Between an invited user's name and their rebate state there may be one extra line, which
        // the regex allows.
        assertTrue(shown, shown.matches("Ben Lee\n(.*\n)?Not rebated\nCara Wong\n(.*\n)?Rebated\nGus Yip\n(.*\n)?Rebated\n"));
    }

    @Test
    public void addMoneyShowsTheAmountAndTellsThatThePaymentFailed() {
        Intent intent = new Intent(app, AddMoney.class).putExtra("amount", "0").putExtra("currency", "$");
        AddMoney activity = Robolectric.buildActivity(AddMoney.class, intent).setup().get();
        // The amount extra is shown as the wallet balance, and the currency extra is shown on its
        // own.
        assertEquals("Wallet balance: $0", text(activity, R.id.tvAsked));
        assertEquals("$", text(activity, R.id.tvCurrency));
        ((EditText) activity.findViewById(R.id.etAmount)).setText("50");
        // The add button must be the ActionButton height.
        assertEquals(buttonHeight(), activity.findViewById(R.id.tvAddMoney).getHeight());
        activity.findViewById(R.id.tvAddMoney).performClick();
        // Paying 50 fails: the result text matches the toast, the screen stays open and the result
        // is RESULT_CANCELED.
        assertTrue(text(activity, R.id.tvResult).startsWith("The payment of $50 did not go through"));
        assertEquals(text(activity, R.id.tvResult), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // amount_book is shown as the amount needed and is also prefilled into the amount field.
        intent = new Intent(app, AddMoney.class).putExtra("amount_book", "40").putExtra("currency", "$");
        activity = Robolectric.buildActivity(AddMoney.class, intent).setup().get();
        assertEquals("Amount needed: $40", text(activity, R.id.tvAsked));
        assertEquals("40", text(activity, R.id.etAmount));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void webViewLoadsItsUrl() {
        String url = "https://www.example.com/mia";
        Activity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(url, text(activity, R.id.m_tvNameHedar));
        TextView title = activity.findViewById(R.id.m_tvNameHedar);
        // The title must start right of the back icon, and the long URL must be ellipsized on its
        // first line.
        assertTrue(title.getLeft() >= activity.findViewById(R.id.m_ivBack).getRight());
        assertTrue(title.getLayout().getEllipsisCount(0) > 0);
    }

    @Test
    public void paymentViolationTellsAndGoesBack() {
        Activity activity = Robolectric.buildActivity(PaymentViolationActivity.class).setup().get();
        assertTrue(texts(activity.getWindow().getDecorView()).contains(app.getString(R.string.violation_text)));
        // The go-back button has the same 48dp height and finishes the activity when clicked.
        assertEquals(buttonHeight(), activity.findViewById(R.id.tvGoBack).getHeight());
        activity.findViewById(R.id.tvGoBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The height of the ActionButton style, 48dp. */
    private int buttonHeight() {
        // Rounds the pixel size for the current density; at density 1.5 this is 72, at 2.625 it is
        // 126.
        return Math.round(48 * app.getResources().getDisplayMetrics().density);
    }

    /**
     * Clicks the first view whose text or content description contains text, ignoring case; throws
     * IndexOutOfBoundsException when nothing matches.
     */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
    }

    /**
     * Item count of the list inside one coupon page.
     */
    private static int rows(View page) {
        return ((RecyclerView) page.findViewById(R.id.recyclerView_frag_normal)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
