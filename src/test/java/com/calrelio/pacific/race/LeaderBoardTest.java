/*
 * Robolectric tests for the LeaderBoard screen, drawer entry 1, which lists five result rows. The
 * first test checks each row's texts, flag and colour bar, and then the back button. The second
 * test registers no reply for the marker paths, leaves for Get Involved and returns. It then
 * checks the rows are listed once and not doubled.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Fragments.GetInvolved;
import Fragments.LatestNews;
import Fragments.LeaderBoard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void showsTheFiveResultRowsWithFlagsColoursAndRetiredRows() {
        // Replies for the marker paths the screen requests when opened.
        Backend.answer("/updatemarkers", "{\"response\":\"2026-12-17T08:00:00Z\"}");
        Backend.answer("/addmap", "{\"response\":\"5 markers\"}");
        Dashboard dashboard = Backend.open(1);
        View screen = Backend.screen(dashboard).getView();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.leaderboard_recyclerview);
        // Rows 4 and 5 are retired: RTD in place of a placing and a dash in place of a time.
        String[] expected = {"1 Isabel 1st 49d 23h 15m", "2 Danielle 2nd 62d 18h 36m", "3 Bojangles 3rd 82d 16h 54m",
                "4 Anne RTD -", "5 Ripple Effect RTD -"};
        int[] flags = {R.drawable.usflag, R.drawable.ukflag, R.drawable.ukflag, R.drawable.usflag, R.drawable.ukflag};
        // Row 4's colour comes from the app's blue resource; the others are fixed RGB values.
        int[] colours = {Color.rgb(82, 171, 78), Color.rgb(255, 140, 0), Color.rgb(135, 206, 250),
                ContextCompat.getColor(dashboard, R.color.blue), Color.rgb(255, 0, 0)};

        assertEquals("LeaderBoard", LatestNewsTest.text(screen, R.id.toolbar_txtview_title));
        assertEquals(5, rows.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            // No scrolling here, so all five rows must be bound at once.
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], LatestNewsTest.text(row, R.id.pos) + " " + LatestNewsTest.text(row, R.id.companyname) + " "
                    + LatestNewsTest.text(row, R.id.dtfnmleader) + " " + LatestNewsTest.text(row, R.id.knots));
            assertEquals(flags[i], LatestNewsTest.drawn(row, R.id.flag));
            assertEquals(colours[i], ((ColorDrawable) row.findViewById(R.id.fillcolor).getBackground()).getColor());
        }
        screen.findViewById(R.id.toolbar_lay_back).performClick();
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof LatestNews);
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
    }

    @Test
    public void statusErrorsAreDroppedAndComingBackShowsTheRowsOnce() {
        Dashboard dashboard = Backend.open(1);
        // Reading both marker requests ties the test to their having been sent before settle
        // handles the replies.
        Backend.request("/updatemarkers");
        Backend.request("/addmap");
        Backend.settle();
        dashboard.onNavigationDrawerItemSelected(6);
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof GetInvolved);
        dashboard.onBackPressed();
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof LeaderBoard);

        RecyclerView rows = (RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.leaderboard_recyclerview);
        // Five rows after the return, not ten.
        assertEquals(5, rows.getAdapter().getItemCount());
    }
}
