/*
 * Robolectric tests for the Get Involved form, drawer entry 6: a sent form, a failed send, a late
 * success after leaving, and missing fields. fill types a name and an email and taps submit. The
 * tests then read the form body the server received and the toasts shown. Every send or refusal is
 * judged by those two outputs and by the current screen.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fragments.LatestNews;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetInvolvedTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /**
     * Sets both fields and presses submit without waiting for the request or its reply.
     */
    static void fill(View form, String name, String email) {
        ((EditText) form.findViewById(R.id.involved_ed_name)).setText(name);
        ((EditText) form.findViewById(R.id.involved_ed_email)).setText(email);
        form.findViewById(R.id.involved_btn_submit).performClick();
    }

    @Test
    public void sendsTheFormThanksAndGoesBackAndBothLinksOpenTheEntryPage() {
        Backend.answer("/api/getenvolved", "{\"response\":\"success\"}");
        Dashboard dashboard = Backend.open(6);
        View form = Backend.screen(dashboard).getView();

        assertEquals("Get Involved", LatestNewsTest.text(form, R.id.toolbar_txtview_title));
        // Both links open the same entry page in a browser through ACTION_VIEW.
        for (int link : new int[]{R.id.link_text, R.id.link_text2}) {
            form.findViewById(link).performClick();
            Intent browser = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("http://www.race-entry.example/enter/", browser.getDataString());
        }
        fill(form, "Ann", "ann@example.com");
        // The body is form-encoded, so the @ in the email arrives as %40, and the inquiry goes as
        // General.
        assertEquals("name=Ann&inquiry=General&email=ann%40example.com", Backend.request("/api/getenvolved").getBody().readUtf8());
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof LatestNews);
        assertEquals("Thank you for contacting us. We will reach you soon.", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
    }

    @Test
    public void aFailedSendSaysSoAndAThanksAfterGoingBackIsDropped() {
        Backend.answer("/api/getenvolved", Backend.FAIL);
        Dashboard dashboard = Backend.open(6);
        View form = Backend.screen(dashboard).getView();
        fill(form, "Ann", "ann@example.com");
        Backend.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());

        // A second, successful send is made, and back is pressed before its reply is handled. One
        // toast in total, the earlier failure, shows that the late thanks was dropped.
        Backend.answer("/api/getenvolved", "{\"response\":\"success\"}");
        // Clearing the recorded requests makes the next request lookup find the second send, not
        // the failed one.
        Backend.requests.clear();
        fill(form, "Ann", "ann@example.com");
        dashboard.onBackPressed();
        Backend.request("/api/getenvolved");
        Backend.settle();
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void refusesAMissingNameOrEmail() {
        Dashboard dashboard = Backend.open(6);
        View form = Backend.screen(dashboard).getView();
        // Each pair blanks one field; the toast is reset for each pair so the check reads that
        // pair's own message.
        for (String[] values : new String[][]{{"", "ann@example.com"}, {"Ann", ""}}) {
            ShadowToast.reset();
            fill(form, values[0], values[1]);
            assertEquals("Please fill all details.", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused attempt reached the server.
        assertNull(Backend.request("/api/getenvolved"));
    }
}
