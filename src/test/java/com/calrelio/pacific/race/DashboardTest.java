package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Fragments.LatestNews;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
    public void startsWithDrawerAndLatestNews() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();

        assertNotNull(dashboard.getSupportActionBar());
        DrawerLayout drawer = (DrawerLayout) dashboard.findViewById(R.id.drawer_layout);
        View drawerView = dashboard.findViewById(R.id.fragment_drawer);
        assertTrue(!drawer.isDrawerOpen(drawerView));
        RecyclerView entries = (RecyclerView) drawerView;
        assertEquals(10, entries.getAdapter().getItemCount());
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LatestNews);
    }
}
