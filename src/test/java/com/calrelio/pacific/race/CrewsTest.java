/*
 * Robolectric tests for the crews list and a crew's details screen. The crews and crew-members
 * paths get JSON replies registered with Backend. The helpers build crew and member JSON, open the
 * crews screen and tap a row (details), and fetch a row once the RecyclerView has bound it (row).
 * Each test starts from Backend.reset in setUp. The tests cover the details header, members and
 * video, a member without a photo, returning from another screen, a late failure and a crew with
 * missing fields.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fragments.CrewDetails;
import Fragments.Crews;
import Fragments.Notifications;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrewsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /**
     * Builds one crew object with every field the list reads. The image is empty and the video URL
     * ends in the id, so crew("2", ...) gives a video path ending in 2.mp4, which the first test
     * checks.
     */
    static String crew(String id, String name) {
        return "{\"crew_id\":\"" + id + "\",\"name\":\"" + name + "\",\"image\":\"\",\"crewclass\":\"Fours\",\"crewboatname\":\"Boat "
                + name + "\",\"causes\":\"Ocean health\",\"sponsors\":\"Harbour\",\"website\":\"http://crew.example/\","
                + "\"crewvideo\":\"http://crew.example/" + id + ".mp4\"}";
    }

    /**
     * The member's image points at the test server; the second test strips that URL out to get a
     * member whose image is empty.
     */
    static String member(String name) {
        return "{\"name\":\"" + name + "\",\"image\":\"" + Backend.server.url("/images/member.png") + "\",\"occupation\":\"Doctor\",\"representing\":\"UK\","
                + "\"agestart\":\"41\",\"bornin\":\"Leeds\",\"lives_in\":\"London\"}";
    }

    /**
     * Scrolls first because RecyclerView only binds holders for positions it lays out; waitFor
     * then polls until the holder at that position exists.
     */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aTappedCrewOpensItsDetailsWithItsMembersAndVideo() {
        Backend.answer("/api/allcrews", "[" + crew("1", "Isabel") + "," + crew("2", "Danielle") + "]");
        Backend.answer("/api/crewmembers", "[" + member("Tom Baker") + "," + member("Amy Hart") + "]");
        // Position 1 is the second crew, Danielle with id 2, which both the stored preference and
        // the members query must match.
        Dashboard dashboard = details(1);
        RecyclerView details = (RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.crews_recyclerView);
        View header = row(details, 0);

        assertEquals("2", dashboard.getSharedPreferences("crew", 0).getString("crew_id", ""));
        // The members request carries the tapped crew's id as a query parameter.
        assertEquals("/api/crewmembers?id=2", Backend.request("/api/crewmembers").getPath());
        assertEquals("Danielle Fours Boat Danielle 2", LatestNewsTest.text(header, R.id.crew_txt_name) + " "
                + LatestNewsTest.text(header, R.id.crew_txt_class) + " " + LatestNewsTest.text(header, R.id.crew_txt_boat) + " "
                + LatestNewsTest.text(header, R.id.crew_txt_boatNo));
        // Three items: one header row for the crew plus one row per member.
        assertEquals(3, details.getAdapter().getItemCount());
        assertEquals("Tom Baker", LatestNewsTest.text(row(details, 1), R.id.member_txt_name));
        assertEquals("Occupation :     Doctor", LatestNewsTest.text(row(details, 1), R.id.member_txt_occupation));
        // The video icon sits in the header row and starts VideoPlayer with the crew's video URL.
        header.findViewById(R.id.ved_icon).performClick();
        Intent video = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("http://crew.example/2.mp4", video.getStringExtra("url"));
    }

    /** Opens the details of the crew at position in the crews list. */
    static Dashboard details(int position) {
        // 3 is the Crews entry in the drawer order that DashboardTest lists.
        Dashboard dashboard = Backend.open(3);
        row((RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.crews_recyclerView), position).performClick();
        // The tap switches fragments later on, so this waits until CrewDetails is the current
        // screen.
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof CrewDetails);
        return dashboard;
    }

    @Test
    public void aMemberWithoutPhotoShowsNoneAndComingBackListsEachMemberOnce() {
        Backend.answer("/api/allcrews", "[" + crew("1", "Isabel") + "]");
        Backend.answer("/api/crewmembers", "[" + member("Tom Baker") + "," + member("Amy Hart").replace(Backend.server.url("/images/member.png").toString(), "") + "]");
        Dashboard dashboard = details(0);
        RecyclerView members = (RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.crews_recyclerView);
        // Row 2 is the member whose image was emptied, so its ImageView holds no drawable.
        assertNull(((ImageView) row(members, 2).findViewById(R.id.member_image)).getDrawable());

        // Entry 8 is Notifications; going there and back makes CrewDetails load its members again.
        dashboard.onNavigationDrawerItemSelected(8);
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof Notifications);
        dashboard.onBackPressed();
        // The second members request shows the reload happened. A count of 3 afterwards means the
        // two members replaced the first load's rows instead of being appended to them.
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof CrewDetails && Backend.count("/api/crewmembers") == 2);
        RecyclerView again = (RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.crews_recyclerView);
        Backend.waitFor(() -> again.getAdapter() != null);
        assertEquals(3, again.getAdapter().getItemCount());
    }

    @Test
    public void membersFailingAfterGoingBackIsDropped() {
        Backend.answer("/api/allcrews", "[" + crew("1", "Isabel") + "]");
        // The members reply fails, and the screen is left before that reply is handled.
        Backend.answer("/api/crewmembers", Backend.FAIL);
        Dashboard dashboard = details(0);
        dashboard.onBackPressed();
        // Reading the members request ties the check to the call having been made. settle then
        // lets its failing reply be handled after back was pressed: the crews list must stay and
        // no toast may show.
        Backend.request("/api/crewmembers");
        Backend.settle();

        assertTrue(Backend.screen(dashboard) instanceof Crews);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCrewWithAMissingFieldLeavesTheGridEmpty() {
        // A crew with only an id and a name: the list sets no adapter at all instead of showing a
        // partial grid.
        Backend.answer("/api/allcrews", "[{\"crew_id\":\"1\",\"name\":\"Isabel\"}]");
        Dashboard dashboard = Backend.open(3);
        // The loading dialog closing marks the end of the reply's handling.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertNull(((RecyclerView) Backend.screen(dashboard).getView().findViewById(R.id.crews_recyclerView)).getAdapter());
    }
}
