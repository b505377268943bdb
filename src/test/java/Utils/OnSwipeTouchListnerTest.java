/*
 * Checks which flings OnSwipeTouchListner reports, and in which direction. Each swipe goes to a
 * fresh view that uses a recording listener, and the recorded directions are compared in order.
 */
package Utils;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.View;

import com.calrelio.pacific.race.CameraTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListnerTest {

    private final List<String> swipes = new ArrayList<>();
    private final OnSwipeTouchListner listener = new OnSwipeTouchListner(RuntimeEnvironment.getApplication()) {
        public void onSwipeRight() {
            swipes.add("right");
        }

        public void onSwipeLeft() {
            swipes.add("left");
        }

        public void onSwipeTop() {
            swipes.add("top");
        }

        public void onSwipeBottom() {
            swipes.add("bottom");
        }
    };

    private void fling(float dx, float dy, long millis) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnTouchListener(listener);
        CameraTest.swipe(view, dx, dy, millis);
        // Puts a second between swipes, so the events of one swipe aren't timed against the next.
        SystemClock.sleep(1000);
    }

    @Test
    public void aSwipeNeedsMoreThanAHundredPixelsAtMoreThanAHundredPerSecondAlongItsLongerAxis() {
        fling(150, 20, 100);
        fling(-150, 20, 100);
        fling(20, 150, 100);
        fling(20, -150, 100);
        fling(90, 0, 50);
        fling(150, 0, 2000);
        fling(150, 150, 100);

        // 90 px is too short and 150 px over 2 s is only 75 px/s, so neither is recorded; the
        // equal 150 by 150 fling counts as vertical and comes out as bottom.
        assertEquals("[right, left, bottom, top, bottom]", swipes.toString());
    }
}
