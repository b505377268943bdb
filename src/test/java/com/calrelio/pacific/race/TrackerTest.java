package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    @Test
    public void marksEachTeamAtItsLatestPositionAndATapShowsItsInfoWindow() {
        Backend.answer("/API3/Race/gp2018/GetPositions", "{\"teams\":["
                + "{\"name\":\"Isabel\",\"marker\":\"1\",\"positions\":["
                + "{\"latitude\":24.5,\"longitude\":-146.25,\"dtfNm\":\"512\",\"sogKnots\":\"2.4\"},"
                + "{\"latitude\":24.75,\"longitude\":-146.5,\"dtfNm\":\"524\",\"sogKnots\":\"2.1\"}]},"
                + "{\"name\":\"Danielle\",\"marker\":\"2\",\"positions\":["
                + "{\"latitude\":26.1,\"longitude\":-141.8,\"dtfNm\":\"790\",\"sogKnots\":\"1.9\"}]}]}");
        Dashboard dashboard = Backend.open(2);
        // The first child of the R.id.map view is the layout that GoogleMap.addMarker fills with
        // one row per marker.
        final ViewGroup markers = (ViewGroup) ((ViewGroup) dashboard.findViewById(R.id.map)).getChildAt(0);
        // Markers appear only after the positions answer arrives, so the test waits for both rows.
        Backend.waitFor(() -> markers.getChildCount() == 2);

        assertEquals("Tracker", LatestNewsTest.text(Backend.screen(dashboard).getView(), R.id.toolbar_txtview_title));
        assertEquals(2, markers.getChildCount());
        markers.getChildAt(0).performClick();
        // Index 2 is the info window, which showInfoWindow adds after the two marker rows.
        View window = markers.getChildAt(2);
        // The expected values come from Isabel's first listed position (24.5, -146.25, 2.4 knots,
        // 512), not her second; her name fills both the title and owner fields, and her marker "1"
        // fills the position field.
        assertEquals("Isabel Isabel 2.4 512 1 24.5 -146.25", LatestNewsTest.text(window, R.id.titlecompany) + " "
                + LatestNewsTest.text(window, R.id.owner) + " " + LatestNewsTest.text(window, R.id.speed) + " "
                + LatestNewsTest.text(window, R.id.dtfnm) + " " + LatestNewsTest.text(window, R.id.position) + " "
                + LatestNewsTest.text(window, R.id.lat) + " " + LatestNewsTest.text(window, R.id.lng));
    }
}
