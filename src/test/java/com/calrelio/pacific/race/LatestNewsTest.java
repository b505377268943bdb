package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LatestNewsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    static String post(String id, String title, String image, String video, String videoImage, String likeStatus) {
        return "{\"postid\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"" + (video.isEmpty() ? "image" : "video")
                + "\",\"image\":\"" + image + "\",\"description\":\"About " + title
                + "\",\"entrytime\":\"2026-11-20T09:30:00.000Z\",\"location\":\"Monterey\",\"video\":\"" + video
                + "\",\"videoimage\":\"" + videoImage + "\",\"likescount\":\"3\",\"clapscount\":\"2\",\"fabscount\":\"1\","
                + "\"starscount\":\"0\",\"likestatus\":\"" + likeStatus + "\",\"clapstatus\":\"false\",\"fabstatus\":\"false\",\"starstatus\":\"false\"}";
    }

    /** Starts the app and waits for the feed's first card. */
    static View firstCard(Dashboard dashboard) {
        final RecyclerView feed = (RecyclerView) dashboard.findViewById(R.id.latest_news_recyclerView);
        Backend.waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null);
        return feed.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void videoPostShowsItsThumbnailAndOpensThePlayer() {
        String video = Backend.server.url("/videos/start.mp4").toString();
        Backend.answer("/api/posts/", "[" + post("7", "Start", "", video, Backend.server.url("/images/thumb.png").toString(), "false") + "]");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        View card = firstCard(dashboard);

        assertNotNull(Backend.request("/images/thumb.png"));
        assertEquals(R.drawable.ved_icon, shadowOf(((android.widget.ImageView) card.findViewById(R.id.playicon)).getDrawable()).getCreatedFromResId());
        card.findViewById(R.id.news_lay_detail).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getStringExtra("url"));
    }
}
