/*
 * Robolectric tests for the Dashboard activity: its start state, the navigation drawer, back-stack
 * handling and the Firebase token service. The drawer test opens the drawer with the toolbar's
 * hamburger button, taps each entry and compares the screen that Backend.screen reports. Entry
 * positions 0 to 8 therefore map to the screens array in order, and entry 9 shares the app. slide
 * advances the main looper and the drawer's scroll by hand between the open and close steps.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Fragments.About;
import Fragments.Crews;
import Fragments.GetInvolved;
import Fragments.LatestNews;
import Fragments.LeaderBoard;
import Fragments.Notifications;
import Fragments.PreviousRaces;
import Fragments.Settings;
import Fragments.Tracker;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void startsWithDrawerAndLatestNewsAndRegistersTheDevice() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();

        assertNotNull(dashboard.getSupportActionBar());
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(dashboard.findViewById(R.id.fragment_drawer)));
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
        // On start the activity posts the device id and the current Firebase token as a form body
        // to the device-add path.
        String sent = Backend.request("/api/deviceadd").getBody().readUtf8();
        assertEquals("device_id=" + Backend.DEVICE_ID + "&firebase_token=" + FirebaseInstanceId.getInstance().getToken(), sent);
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndShare() {
        // Replies for the marker paths, so screens opened in the loop (the LeaderBoard among them)
        // get an answer there.
        Backend.answer("/updatemarkers", "{\"response\":\"2026-12-17T08:00:00Z\"}");
        Backend.answer("/addmap", "{\"response\":\"5 markers\"}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        RecyclerView entries = (RecyclerView) dashboard.findViewById(R.id.fragment_drawer);
        Class<?>[] screens = {LatestNews.class, LeaderBoard.class, Tracker.class, Crews.class, About.class,
                PreviousRaces.class, GetInvolved.class, Settings.class, Notifications.class};
        for (int entry = 0; entry < screens.length; entry++) {
            ArrayList<View> hamburger = new ArrayList<>();
            // The hamburger has no id; it is found by its content description, the drawer_open
            // string.
            dashboard.findViewById(R.id.dashboard_toolbar).findViewsWithText(hamburger, dashboard.getString(R.string.drawer_open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            hamburger.get(0).performClick();
            slide(drawer);
            assertTrue(drawer.isDrawerOpen(entries));
            // Tapping an entry switches the screen and closes the drawer; the second slide lets
            // that close finish.
            Backend.tap(entries, entry);
            slide(drawer);
            assertEquals(screens[entry], Backend.screen(dashboard).getClass());
            assertFalse(drawer.isDrawerOpen(entries));
        }
        // Entry 9 opens no screen. It starts a chooser whose wrapped intent shares text holding
        // the app's package id.
        Backend.tap(entries, 9);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.calrelio.pacific.race"));
    }

    /** Runs the drawer's slide: Robolectric draws no frames, which is where the drawer moves. */
    private static void slide(DrawerLayout drawer) {
        // Ten steps of 100 ms give the drawer a full second to finish moving, with computeScroll
        // applied after each step.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    @Test
    public void revisitingAScreenAddsNoBackStackEntryAndBackOnTheFirstFinishes() {
        // 7 is Settings. Picking it again while it is shown must leave the back stack at two
        // entries, not three.
        Dashboard dashboard = Backend.open(7);
        dashboard.onNavigationDrawerItemSelected(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, dashboard.getSupportFragmentManager().getBackStackEntryCount());

        // Back from Settings returns to LatestNews without finishing; a second back on LatestNews
        // finishes the activity instead of popping.
        dashboard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void tokenServiceKeepsTheRefreshedToken() {
        // Runs one start command of the service; the token it stores in the static refreshedToken
        // must equal the instance's current token.
        Robolectric.buildService(MyAndroidFirebaseInstanceIdService.class).create().startCommand(0, 1);

        assertEquals(FirebaseInstanceId.getInstance().getToken(), MyAndroidFirebaseInstanceIdService.refreshedToken);
    }
}
