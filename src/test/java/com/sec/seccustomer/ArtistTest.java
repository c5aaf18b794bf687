/*
 * Drives the artist profile and gallery screens under Robolectric for a signed-in test user.
 * profile builds ArtistProfileView for an artist id, and each test waits for the artist's name to
 * load before it touches any button. click returns the next activity intent the shadow recorded,
 * and the gallery intent it returns is fed straight into ViewGallery. The tests cover artist 201
 * with two gallery items, 203 with an empty gallery, and 299, which loads no artist.
 */
package com.sec.seccustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sec.seccustomer.ui.activity.ArtistProfileView;
import com.sec.seccustomer.ui.activity.BookingActivity;
import com.sec.seccustomer.ui.activity.ViewGallery;
import com.sec.seccustomer.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArtistTest extends AppTestBase {

    /**
     * Signs in before building the screen. The 300 ms idle runs work posted during setup, but
     * callers still poll with waitFor because the name arrives later.
     */
    private Activity profile(String artistId) {
        signIn("1");
        Intent intent = new Intent(app, ArtistProfileView.class).putExtra("artist_id", artistId);
        Activity activity = Robolectric.buildActivity(ArtistProfileView.class, intent).setup().get();
        idle(300);
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click sees only what its own
     * button started, or null when nothing was started.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls and idles first because findViewHolderForAdapterPosition returns a holder only for a
     * row that has been laid out; an unbound row would make itemView throw.
     */
    private static View item(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        idle(50);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void profileShowsArtistAndOpensGalleryAndBooking() {
        Activity activity = profile("201");
        // Waiting on the name makes sure the artist data, which the booking and gallery extras
        // come from, has loaded before the buttons are clicked.
        waitFor(() -> text(activity, R.id.tvName).equals("Mia"));
        assertEquals("$40", text(activity, R.id.tvPrice));
        assertTrue(text(activity, R.id.tvServices).contains("Full body massage  60min  $80"));
        // Booking gets the id and display name as plain extras, while the gallery instead gets a
        // serializable artist_dto.
        Intent book = click(activity, R.id.tvBook);
        assertEquals(BookingActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("201", book.getStringExtra("artist_id"));
        assertEquals("Mia", book.getStringExtra("artist_name"));
        Intent gallery = click(activity, R.id.tvGallery);
        assertEquals(ViewGallery.class.getName(), gallery.getComponent().getClassName());
        assertNotNull(gallery.getSerializableExtra("artist_dto"));
    }

    @Test
    public void galleryZoomsImagesAndOpensLinks() {
        Activity profile = profile("201");
        waitFor(() -> text(profile, R.id.tvName).equals("Mia"));
        Intent intent = click(profile, R.id.tvGallery);
        Activity activity = Robolectric.buildActivity(ViewGallery.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvGallery);
        // Mia's gallery holds two items: position 0 is an image and position 1 is a link, which
        // the play icon marks.
        assertEquals(2, rv.getAdapter().getItemCount());
        View image = item(rv, 0);
        assertEquals(View.GONE, image.findViewById(R.id.img_play).getVisibility());
        // Tapping an image opens the in-page zoom overlay rather than a new activity, and ivClose
        // hides it again.
        image.findViewById(R.id.iv_bottom_foster).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlZoomImg).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.ivClose).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlZoomImg).getVisibility());

        View link = item(rv, 1);
        assertEquals(View.VISIBLE, link.findViewById(R.id.img_play).getVisibility());
        // Tapping a link item starts WebViewActivity with that item's url and leaves the zoom
        // overlay hidden.
        link.findViewById(R.id.iv_bottom_foster).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/mia", web.getStringExtra("url"));
        assertEquals(View.GONE, activity.findViewById(R.id.rlZoomImg).getVisibility());
    }

    @Test
    public void emptyGalleryShowsNotFoundAndUnknownArtistOpensNothing() {
        Activity nana = profile("203");
        waitFor(() -> text(nana, R.id.tvName).equals("Nana"));
        // Artist 203 has no gallery items, so ViewGallery shows tvNotFound and hides the rlView
        // content.
        Activity gallery = Robolectric.buildActivity(ViewGallery.class, click(nana, R.id.tvGallery)).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvNotFound).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.rlView).getVisibility());
        // Built with no intent at all, ViewGallery still falls back to the not-found state.
        gallery = Robolectric.buildActivity(ViewGallery.class).setup().get();
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.tvNotFound).getVisibility());

        // Artist 299 yields a toast mentioning "artist", and with no data loaded neither the
        // gallery nor the booking button starts an activity.
        Activity unknown = profile("299");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("artist"));
        assertNull(click(unknown, R.id.tvGallery));
        assertNull(click(unknown, R.id.tvBook));
    }
}
