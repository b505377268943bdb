package com.calrelio.pacific.race;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The race backend and the tracking feed for the tests: one MockWebServer that both host settings
 * point at, answering each path with the body a test gives it (404 otherwise) and keeping every
 * request; a path given FAIL has its connection dropped 300 ms later, partway through the body.
 * Each test calls reset() first, so the settings are in place before the app's first call.
 */
public class Backend {

    static final String DEVICE_ID = "test-device";
    static final String FAIL = "drop the connection";
    static final MockWebServer server = new MockWebServer();
    private static final Map<String, String> bodies = new ConcurrentHashMap<>();
    static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String body = bodies.get(request.getPath().split("\\?")[0]);
                if (FAIL.equals(body)) {
                    return new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS).setBody("[]")
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("race.api", server.url("/").toString());
        System.setProperty("race.tracker", server.url("/").toString());
    }

    static void reset() {
        bodies.clear();
        requests.clear();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    static void answer(String path, String body) {
        bodies.put(path, body);
    }

    /** Runs the main looper, where Retrofit hands over its answers, until done or 5 s have passed. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app and opens the screen at that drawer entry, as the drawer does. */
    static Dashboard open(int drawerEntry) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.onNavigationDrawerItemSelected(drawerEntry);
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    static Fragment screen(Dashboard dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A finger's tap on the list's row at position, a second after any earlier tap. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the answers on their way a second to come, then runs the main looper once. */
    static void settle() {
        sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many requests to path have come, whatever their query. */
    static long count(String path) {
        return requests.stream().filter(request -> request.getPath().split("\\?")[0].equals(path)).count();
    }

    /** True when no dialog, such as a loading spinner, is showing. */
    static boolean noSpinner() {
        return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
    }

    /** The last request to path, after waiting for one to come. */
    static RecordedRequest request(final String path) {
        waitFor(() -> last(path) != null);
        return last(path);
    }

    private static RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest request : requests) {
            if (request.getPath().split("\\?")[0].equals(path)) {
                found = request;
            }
        }
        return found;
    }
}
