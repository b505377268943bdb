/*
 * Robolectric tests for the Notifications screen, drawer entry 8. The screen lists one two-line
 * row per notification from the notifications path. A failing reply that arrives after the screen
 * is left is dropped.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Fragments.LatestNews;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void showsOneRowPerNotification() {
        Backend.answer("/api/getnotifications", "[{\"title\":\"Race start\",\"body\":\"Saturday at noon\"},"
                + "{\"title\":\"Tracker live\",\"body\":\"Follow the boats\"}]");
        Dashboard dashboard = Backend.open(8);
        View screen = Backend.screen(dashboard).getView();
        // The list reuses the crews RecyclerView id.
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.crews_recyclerView);
        View second = CrewsTest.row(rows, 1);

        assertEquals("Notifications", LatestNewsTest.text(screen, R.id.toolbar_txtview_title));
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows use the platform's text1 and text2 ids for the title and the body.
        assertEquals("Tracker live", LatestNewsTest.text(second, android.R.id.text1));
        assertEquals("Follow the boats", LatestNewsTest.text(second, android.R.id.text2));
    }

    @Test
    public void failureAfterGoingBackIsDropped() {
        Backend.answer("/api/getnotifications", Backend.FAIL);
        Dashboard dashboard = Backend.open(8);
        // Back is pressed before the failing reply is handled; settle then delivers it, and
        // neither a toast nor a screen change may follow.
        dashboard.onBackPressed();
        Backend.request("/api/getnotifications");
        Backend.settle();

        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
