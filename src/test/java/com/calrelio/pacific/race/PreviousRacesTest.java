/*
 * Robolectric tests for the Previous Races screen, drawer entry 5. It shows one tab per race, each
 * page showing that race, and a results dialog filtered by the race's postworkid. setUp also
 * clears the static Global.post_work_id, since a static keeps its value from one test to the next.
 * The second test checks that one race, no races or an unreadable reply all end with no spinner
 * left.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Fragments.Global;

import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviousRacesTest {

    @Before
    public void setUp() {
        Backend.reset();
        Global.post_work_id = "";
    }

    /**
     * Each race gets the same image URL and a location ending in its year.
     */
    static String race(String id, String year) {
        return "{\"postworkid\":\"" + id + "\",\"year\":\"" + year + "\",\"racingyear\":\"" + year + "\",\"title\":\"Race " + year
                + "\",\"description\":\"The " + year + " race\",\"location\":\"Monterey " + year + "\",\"image\":\""
                + Backend.server.url("/images/race.png") + "\"}";
    }

    /**
     * A result belongs to a race through its postworkid.
     */
    static String result(String id, String team) {
        return "{\"postworkid\":\"" + id + "\",\"allposition\":\"1\",\"teamname\":\"" + team
                + "\",\"raceclass\":\"Fours\",\"position\":\"1\",\"racetime\":\"45d 6h\"}";
    }

    @Test
    public void eachYearsTabShowsItsRaceAndOnlyItsResults() {
        Backend.answer("/api/previousrecords", "{\"allraces\":[" + race("14", "2014") + "," + race("16", "2016") + "," + race("18", "2018")
                + "],\"positions\":[" + result("14", "Wave Riders") + "," + result("16", "Salt Spray") + "," + result("14", "Blue Horizon")
                + "," + result("18", "Isabel") + "]}");
        Dashboard dashboard = Backend.open(5);
        Fragment races = Backend.screen(dashboard);
        TabLayout tabs = (TabLayout) races.getView().findViewById(R.id.tablayoutfrag);
        // The second tab's date line shows the race location; the other two show the year.
        String[] dates = {"2014", "Monterey 2016", "2018"};
        String[] firstResult = {"Wave Riders", "Salt Spray", "Isabel"};
        // Race 14 has two results (Wave Riders and Blue Horizon); races 16 and 18 have one each.
        int[] results = {2, 1, 1};

        assertEquals(3, tabs.getTabCount());
        for (int tab = 0; tab < 3; tab++) {
            String year = String.valueOf(2014 + 2 * tab);
            assertEquals(year, tabs.getTabAt(tab).getText().toString());
            tabs.getTabAt(tab).select();
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds the page fragment for the selected tab.
            final View page = races.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView();
            Backend.waitFor(() -> LatestNewsTest.text(page, R.id.fragraces_title).length() > 0);
            assertEquals("Race " + year, LatestNewsTest.text(page, R.id.fragraces_title));
            assertEquals(dates[tab], LatestNewsTest.text(page, R.id.fragraces_date));

            page.findViewById(R.id.FullDialog).performClick();
            // The results dialog is a child fragment tagged FragDetail, and closing it must remove
            // it before the next tab is tried.
            Backend.waitFor(() -> races.getChildFragmentManager().findFragmentByTag("FragDetail") != null);
            DialogFragment dialog = (DialogFragment) races.getChildFragmentManager().findFragmentByTag("FragDetail");
            RecyclerView rows = (RecyclerView) dialog.getView().findViewById(R.id.detailrace_RView);
            assertEquals("Race Results", LatestNewsTest.text(dialog.getView(), R.id.tb_txtview_title));
            assertEquals(results[tab], rows.getAdapter().getItemCount());
            assertEquals(firstResult[tab], LatestNewsTest.text(CrewsTest.row(rows, 0), R.id.races_txt_name));
            dialog.getView().findViewById(R.id.toolbar_lay_close).performClick();
            Backend.waitFor(() -> races.getChildFragmentManager().findFragmentByTag("FragDetail") == null);
        }
    }

    @Test
    public void oneRaceNoRacesOrAnUnreadableReplyLeaveNoSpinner() {
        // Every reply carries one result for race 14: first one race, then no races, then an empty
        // object with neither list.
        String results = ",\"positions\":[" + result("14", "Wave Riders") + "]}";
        for (String reply : new String[]{"{\"allraces\":[" + race("14", "2014") + "]" + results, "{\"allraces\":[]" + results, "{}"}) {
            Backend.answer("/api/previousrecords", reply);
            // Clearing the requests before each open makes the count of three apply to this reply
            // alone.
            Backend.requests.clear();
            Fragment again = Backend.screen(Backend.open(5));
            ((TabLayout) again.getView().findViewById(R.id.tablayoutfrag)).getTabAt(2).select();
            Backend.waitFor(() -> Backend.count("/api/previousrecords") == 3 && Backend.noSpinner());
            assertTrue(Backend.noSpinner());
        }
    }
}
