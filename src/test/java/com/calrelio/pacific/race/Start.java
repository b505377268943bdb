package com.calrelio.pacific.race;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: README's Run opens the app's start, Dashboard, under Robolectric with this, and it
 * prints the texts that the first screen shows once the feed and the countdown have come.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void dashboard() throws InterruptedException {
        // A device has an ANDROID_ID, which the app sends as its device id; Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView feed = (RecyclerView) dashboard.findViewById(R.id.latest_news_recyclerView);
        TextView timer = (TextView) dashboard.findViewById(R.id.txt_timer);
        for (int i = 0; i < 100 && (feed.getAdapter() == null || timer.length() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(dashboard.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
