/*
 * Unit tests of NewsFeedBeens under Robolectric. One writes a fully filled item to a Parcel and
 * reads it back through CREATOR; the other sorts a list by the class's own ordering.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedBeensTest {

    @Test
    public void survivesAParcelExceptItsLatData() {
        NewsFeedBeens beens = new NewsFeedBeens("Isabel", 24.5, -146.25, "512", "2.4", "1");
        beens.id = "7";
        beens.title = "Arrival";
        beens.likestatus = "true";
        beens.allposition = "2";
        beens.race_time = "45d";
        beens.postworkid = "14";
        beens.vedio_image = "thumb.png";
        beens.setLatdata(new JSONArray());
        Parcel parcel = Parcel.obtain();
        beens.writeToParcel(parcel, 0);
        // Rewinds the parcel so that CREATOR reads from the first value written.
        parcel.setDataPosition(0);
        NewsFeedBeens copy = NewsFeedBeens.CREATOR.createFromParcel(parcel);

        assertEquals("7 Arrival true 2 45d 14 thumb.png", copy.id + " " + copy.title + " " + copy.likestatus + " " + copy.allposition
                + " " + copy.race_time + " " + copy.postworkid + " " + copy.vedio_image);
        assertEquals("Isabel 24.5 -146.25 512 2.4 1", copy.getName() + " " + copy.getLatitude() + " " + copy.getLongitude() + " "
                + copy.getDtf() + " " + copy.getSpeed() + " " + copy.getPositionat());
        // Every string and map field survives the parcel, but latdata comes back null even though
        // an empty array was set.
        assertNull(copy.getLatdata());
    }

    @Test
    public void sortsByDistanceThenSpeedAsText() {
        ArrayList<NewsFeedBeens> boats = new ArrayList<>(Arrays.asList(new NewsFeedBeens("A", "10", "2", "1"),
                new NewsFeedBeens("B", "9", "1", "2"), new NewsFeedBeens("C", "10", "1", "3")));
        Collections.sort(boats);

        // Compared as text, "10" sorts before "9", so both entries whose second argument is "10"
        // come before B. Their tie is settled by the third argument, where "1" puts C ahead of A.
        assertEquals("C A B", boats.get(0).getName() + " " + boats.get(1).getName() + " " + boats.get(2).getName());
    }
}
