/*
 * Robolectric tests of the About screen, reached through drawer entry 4: its six-row list, each
 * section's detail screen, and the Contact Us form in the last section, all run against the fake
 * Backend. The helpers section and back tap a row or the toolbar back button, then wait until the
 * fragment in content_frame has changed, because the switch and the server answers arrive through
 * the main looper. Each test starts with Backend.reset(), so answers and recorded requests from
 * earlier tests don't carry over.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Fragments.About;
import Fragments.AboutDetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Row titles in list order; index 5 is the contact form that the form tests open.
     */
    private static final String[] TITLES = {"About The Great Pacific Race", "The History", "The Boats", "The Training",
            "The Organisers", "Contact Us"};

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** Opens About's section at position and returns its view. */
    static View section(Dashboard dashboard, int position) {
        // Backend.tap waits a second before touching, so several section calls in a row aren't
        // merged into a double tap.
        Backend.tap((RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.about_recyclerView), position);
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof AboutDetail);
        return Backend.screen(dashboard).getView();
    }

    static void back(Dashboard dashboard, View section) {
        section.findViewById(R.id.toolbar_lay_back).performClick();
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof About);
    }

    @Test
    public void listsTheSixSectionsAndEachOpens() {
        // The image URL points back at the fake server, so the test can check that the detail
        // screen fetched it.
        Backend.answer("/api/aboutusgpr", "[{\"title\":\"The race\",\"description\":\"Rowing to Hawaii\",\"image\":\""
                + Backend.server.url("/images/about.png") + "\"}]");
        Dashboard dashboard = Backend.open(4);
        RecyclerView list = (RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.about_recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(TITLES[i], LatestNewsTest.text(CrewsTest.row(list, i), R.id.about_txtview));
        }

        View first = section(dashboard, 0);
        // The detail text is filled in only once the answer arrives, so the test waits for it
        // before reading the title.
        Backend.waitFor(() -> "Rowing to Hawaii".equals(LatestNewsTest.text(first, R.id.detail_txtview)));
        assertEquals("The race", LatestNewsTest.text(first, R.id.toolbar_txtview_title));
        assertEquals("Rowing to Hawaii", LatestNewsTest.text(first, R.id.detail_txtview));
        assertNotNull(Backend.request("/images/about.png"));
        back(dashboard, first);
        for (int i = 1; i < 6; i++) {
            View section = section(dashboard, i);
            assertEquals(TITLES[i], LatestNewsTest.text(section, R.id.toolbar_txtview_title));
            back(dashboard, section);
        }
    }

    static void fill(View form, String first, String last, String email, String comment) {
        ((EditText) form.findViewById(R.id.contact_ed_firstname)).setText(first);
        ((EditText) form.findViewById(R.id.contact_ed_lastname)).setText(last);
        ((EditText) form.findViewById(R.id.contact_ed_email)).setText(email);
        ((EditText) form.findViewById(R.id.contact_ed_comment)).setText(comment);
        form.findViewById(R.id.contact_btn_submit).performClick();
    }

    @Test
    public void contactFormAsksForEmptyFieldsThenSendsThanksAndGoesBack() {
        Backend.answer("/api/contactus", "{\"response\":\"success\"}");
        Dashboard dashboard = Backend.open(4);
        View form = section(dashboard, 5);

        fill(form, "", "", "", "");
        assertEquals("Please fill all details.", ShadowToast.getTextOfLatestToast());
        fill(form, "Ann", "Lee", "ann@example.com", "Hello");
        // The body is form-encoded, with "@" sent as %40. Phone goes empty, and country and
        // enquiry go as United Kingdom and General, none of which the test fills in.
        assertEquals("firstname=Ann&lastname=Lee&phone=&email=ann%40example.com&country=United%20Kingdom&enquiry=General&comment=Hello",
                Backend.request("/api/contactus").getBody().readUtf8());
        // A successful send returns to the About list, and the toast then thanks the user.
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof About);
        assertEquals("Thank you for contacting us. We will reach you soon.", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.screen(dashboard) instanceof About);
    }

    @Test
    public void anUnreadableSectionClosesTheSpinnerAndAFailedSendSaysSo() {
        // "{}" is not the array the section expects, so parsing fails; the test checks that the
        // spinner closes anyway.
        Backend.answer("/api/aboutusgpr", "{}");
        // The contact request gets its connection dropped, which the form reports as "Something
        // went wrong.".
        Backend.answer("/api/contactus", Backend.FAIL);
        Dashboard dashboard = Backend.open(4);
        View first = section(dashboard, 0);
        Backend.request("/api/aboutusgpr");
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        back(dashboard, first);
        fill(section(dashboard, 5), "Ann", "Lee", "ann@example.com", "Hello");
        Backend.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactFormRefusesEachMissingRequiredField() {
        Dashboard dashboard = Backend.open(4);
        View form = section(dashboard, 5);
        // Each row blanks exactly one of the four required fields; every one must produce the same
        // toast.
        String[][] missingOne = {{"", "Lee", "a@b.c", "Hi"}, {"Ann", "", "a@b.c", "Hi"}, {"Ann", "Lee", "", "Hi"}, {"Ann", "Lee", "a@b.c", ""}};
        for (String[] values : missingOne) {
            ShadowToast.reset();
            fill(form, values[0], values[1], values[2], values[3]);
            assertEquals("Please fill all details.", ShadowToast.getTextOfLatestToast());
        }
        // Backend.request waits up to five seconds and returns null if no request came, so this
        // proves nothing was sent.
        assertNull(Backend.request("/api/contactus"));
    }
}
