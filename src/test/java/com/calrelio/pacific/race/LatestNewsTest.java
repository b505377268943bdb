/*
 * Robolectric tests for the Latest News feed, the Dashboard's first screen: cards, reactions,
 * video and detail navigation, the race countdown and bad replies. post builds one feed entry, and
 * card scrolls the feed to a position and waits for its bound view. text reads a TextView's text,
 * and drawn gives the resource id an ImageView's drawable came from; the other test classes reuse
 * both. tearDown restores the default time zone that the countdown test changes.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import Fragments.LatestNews;
import Fragments.News_detail;

import java.time.Instant;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LatestNewsTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    static String post(String id, String title, String image, String video, String videoImage, String likes, String likeStatus) {
        // type is video only when a video URL is given. The clap, heart and star counts are fixed
        // at 2, 1 and 0, so a card reads likes followed by 2 1 0.
        return "{\"postid\":\"" + id + "\",\"title\":\"" + title + "\",\"type\":\"" + (video.isEmpty() ? "image" : "video")
                + "\",\"image\":\"" + image + "\",\"description\":\"About " + title
                + "\",\"entrytime\":\"2026-11-20T09:30:00.000Z\",\"location\":\"Monterey\",\"video\":\"" + video
                + "\",\"videoimage\":\"" + videoImage + "\",\"likescount\":\"" + likes + "\",\"clapscount\":\"2\",\"fabscount\":\"1\","
                + "\"starscount\":\"0\",\"likestatus\":\"" + likeStatus + "\",\"clapstatus\":\"false\",\"fabstatus\":\"false\",\"starstatus\":\"false\"}";
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int drawn(View view, int id) {
        // The drawable's shadow reports the resource it was loaded from, so tests compare it
        // against R.drawable ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The feed's card at position, scrolled into view once the feed has come. */
    static View card(Dashboard dashboard, int position) {
        final RecyclerView feed = (RecyclerView) dashboard.findViewById(R.id.latest_news_recyclerView);
        feed.scrollToPosition(position);
        // The feed arrives asynchronously; waiting for the holder covers both the load and the
        // scroll.
        Backend.waitFor(() -> feed.findViewHolderForAdapterPosition(position) != null);
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void videoPostShowsItsThumbnailAndOpensThePlayer() {
        String video = Backend.server.url("/videos/start.mp4").toString();
        // A video post with no image; its thumbnail is served by the test server.
        Backend.answer("/api/posts/", "[" + post("7", "Start", "", video, Backend.server.url("/images/thumb.png").toString(), "3", "false") + "]");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        View card = card(dashboard, 0);

        // A request for the thumbnail shows the card loads videoimage for video posts.
        assertNotNull(Backend.request("/images/thumb.png"));
        assertEquals(R.drawable.ved_icon, drawn(card, R.id.playicon));
        // On a video post, tapping the detail area starts VideoPlayer with the post's video URL
        // instead of opening the detail screen.
        card.findViewById(R.id.news_lay_detail).performClick();
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        assertEquals(video, started.getStringExtra("url"));
    }

    @After
    public void tearDown() {
        // Null resets the JVM default zone to the system one, undoing the countdown test's
        // setting.
        TimeZone.setDefault(null);
    }

    @Test
    public void feedShowsPostsWithCountsReactionAndCountdown() {
        // With a zone ten hours off GMT, the countdown only lands within the tolerance below if
        // the UTC start date is read as UTC. Reading it as local time would be 36000 seconds off.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+10:00"));
        Backend.answer("/api/posts/", "[" + post("1", "Arrival", "", "", "", "3", "true") + "]");
        Backend.answer("/api/nextrace", "{\"startdate\":\"2099-01-01T12:00:00.000Z\",\"message\":\"Next race in\"}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        View card = card(dashboard, 0);

        // The feed request sends the device id as its form body.
        assertEquals("device_id=" + Backend.DEVICE_ID, Backend.request("/api/posts/").getBody().readUtf8());
        assertEquals("Arrival", text(card, R.id.news_txt_title));
        assertEquals("About Arrival", text(card, R.id.news_txt_description));
        assertEquals("3 2 1 0", text(card, R.id.news_txt_like) + " " + text(card, R.id.news_txt_clap) + " "
                + text(card, R.id.news_txt_heart) + " " + text(card, R.id.news_txt_star));
        // likestatus true shows the hovered like icon.
        assertEquals(R.drawable.like_hover, drawn(card, R.id.news_img_like));
        final TextView timer = (TextView) dashboard.findViewById(R.id.txt_timer);
        // The timer is only filled once the next-race reply has been handled.
        Backend.waitFor(() -> timer.length() > 0);
        assertEquals("Next race in", text(dashboard.getWindow().getDecorView(), R.id.racetxt));
        // Seconds from now until the start date, worked out independently of the app.
        long left = (Instant.parse("2099-01-01T12:00:00Z").toEpochMilli() - System.currentTimeMillis()) / 1000;
        String[] shown = timer.getText().toString().split(" ");
        // Each number is followed by its unit letter and a space, so splitting on spaces puts the
        // numbers at indexes 0, 2, 4 and 6.
        assertTrue(timer.getText().toString().matches("\\d+ d \\d+ h \\d+ m \\d+ s "));
        // Example: "1 d 2 h 3 m 4 s " gives 86400 + 7200 + 180 + 4 = 93784 seconds.
        long seconds = Long.parseLong(shown[0]) * 86400 + Long.parseLong(shown[2]) * 3600 + Long.parseLong(shown[4]) * 60 + Long.parseLong(shown[6]);
        // Ten minutes of slack covers the time the test itself takes.
        assertTrue(Math.abs(seconds - left) < 600);
    }

    @Test
    public void firstReactionIsAddedLaterOnesUpdatedAndTheFeedReloads() {
        // Post 1 has no like yet and post 2 already has one, which decides whether a reaction is
        // added or updated.
        Backend.answer("/api/posts/", "[" + post("1", "Arrival", "", "", "", "3", "false") + "," + post("2", "Briefing", "", "", "", "5", "true") + "]");
        Backend.answer("/api/addlike", "{\"response\":\"success\"}");
        Backend.answer("/api/update", "{\"response\":\"success\"}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        card(dashboard, 0);
        // The reply the reload after the reaction will get, with post 1's likes raised to 4.
        Backend.answer("/api/posts/", "[" + post("1", "Arrival", "", "", "", "4", "true") + "," + post("2", "Briefing", "", "", "", "5", "true") + "]");

        card(dashboard, 0).findViewById(R.id.news_lay_like).performClick();
        // With no prior reaction, the click goes to addlike and sends all four statuses with like
        // set to true.
        assertEquals("postid=1&deviceid=" + Backend.DEVICE_ID + "&likestatus=true&clapstatus=false&favstatus=false&starstatus=false",
                Backend.request("/api/addlike").getBody().readUtf8());
        // The feed reloads after the reaction, so the card shows 4 from the new reply.
        Backend.waitFor(() -> "4".equals(text(card(dashboard, 0), R.id.news_txt_like)));
        assertEquals("4", text(card(dashboard, 0), R.id.news_txt_like));

        card(dashboard, 1).findViewById(R.id.news_lay_heart).performClick();
        // Post 2 already has a reaction, so its heart tap goes to update, and addlike still counts
        // one call.
        assertEquals("postid=2&deviceid=" + Backend.DEVICE_ID + "&likestatus=false&clapstatus=false&favstatus=true&starstatus=false",
                Backend.request("/api/update").getBody().readUtf8());
        assertEquals(1, Backend.count("/api/addlike"));

        // Two quick reactions whose reloads overlap and can't be read: no spinner stays, and the
        // feed empties.
        RecyclerView feed = (RecyclerView) dashboard.findViewById(R.id.latest_news_recyclerView);
        // Three feed requests so far: the first load plus one reload after each reaction.
        Backend.waitFor(() -> Backend.count("/api/posts/") == 3 && Backend.noSpinner());
        View first = card(dashboard, 0);
        View second = card(dashboard, 1);
        // An empty body can't be read as a feed, so both coming reloads fail to parse.
        Backend.answer("/api/posts/", "");
        first.findViewById(R.id.news_lay_clap).performClick();
        second.findViewById(R.id.news_lay_star).performClick();
        Backend.settle();
        Backend.waitFor(() -> feed.getChildCount() == 0 && Backend.noSpinner());
        // The two overlapping reloads, one per reaction, raise the count from 3 to 5.
        assertEquals(5, Backend.count("/api/posts/"));
        assertEquals(0, feed.getChildCount());
        assertTrue(Backend.noSpinner());
    }

    @Test
    public void feedFailureAfterTheAppClosedIsDropped() {
        Backend.answer("/api/posts/", "[" + post("1", "Arrival", "", "", "", "3", "false") + "]");
        Backend.answer("/api/addlike", "{\"response\":\"success\"}");
        ActivityController<Dashboard> app = Robolectric.buildActivity(Dashboard.class).setup();
        card(app.get(), 0).findViewById(R.id.news_lay_like).performClick();
        // The reload after the like is set to fail. The activity is destroyed once that reload has
        // been requested, and settle then hands the failure to a closed app, which must show no
        // toast.
        Backend.answer("/api/posts/", Backend.FAIL);
        Backend.waitFor(() -> Backend.count("/api/posts/") == 2);
        app.pause().stop().destroy();
        Backend.settle();

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void postWithoutVideoOpensItsDetailAndBackReturns() {
        // A post with an image and no video, so the detail tap opens News_detail.
        Backend.answer("/api/posts/", "[" + post("1", "Arrival", Backend.server.url("/images/detail.png").toString(), "", "", "3", "false") + "]");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        card(dashboard, 0).findViewById(R.id.news_lay_detail).performClick();
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof News_detail);
        View detail = Backend.screen(dashboard).getView();

        assertEquals("Arrival", text(detail, R.id.toolbar_txtview_title));
        assertEquals("About Arrival", text(detail, R.id.detail_txtview));
        // The posted line shows only the date part of entrytime, followed by the location.
        assertEquals("Posted on 2026-11-20 in Monterey", text(detail, R.id.detail_timeposted));
        assertNotNull(Backend.request("/images/detail.png"));
        // The detail toolbar's back area returns to the feed.
        detail.findViewById(R.id.toolbar_lay_back).performClick();
        Backend.waitFor(() -> Backend.screen(dashboard) instanceof LatestNews);
        assertTrue(Backend.screen(dashboard) instanceof LatestNews);
    }

    @Test
    public void feedWithABadEntryAndBadCountdownLeaveTheScreenEmpty() {
        // The second entry has only a postid. Parsing then fails and the feed gets no adapter at
        // all, rather than one card.
        Backend.answer("/api/posts/", "[" + post("1", "Arrival", "", "", "", "3", "false") + ",{\"postid\":\"2\"}]");
        // An empty next-race object leaves the timer text empty.
        Backend.answer("/api/nextrace", "{}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Waits for the countdown request so both bad replies are handled before the checks.
        Backend.request("/api/nextrace");
        // The spinner dialog must close despite both failures.
        Backend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) dashboard.findViewById(R.id.latest_news_recyclerView)).getAdapter());
        assertEquals("", text(dashboard.getWindow().getDecorView(), R.id.txt_timer));
    }
}
