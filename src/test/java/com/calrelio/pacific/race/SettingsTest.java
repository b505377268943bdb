/*
 * Checks under Robolectric that the screen opened by Backend.open(7) is titled Settings, and that
 * clicking its toolbar back view replaces it with the LatestNews fragment.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Fragments.LatestNews;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void showsItsTitleAndTheBackArrowReturns() {
        Dashboard dashboard = Backend.open(7);
        View screen = Backend.screen(dashboard).getView();

        assertEquals("Settings", LatestNewsTest.text(screen, R.id.toolbar_txtview_title));
        screen.findViewById(R.id.toolbar_lay_back).performClick();
        // The test waits for the LatestNews screen before asserting, since the click need not swap
        // the screen at once.
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof LatestNews);
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
    }
}
