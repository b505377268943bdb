/*
 * Robolectric tests of the camera flow. The dashboard's camera button asks for three permissions
 * and then starts MyCamera; MyCamera picks overlay frames by swipe, captures, saves and exits.
 * swipe is a shared helper that OnSwipeTouchListnerTest also uses to feed touch sequences to a
 * view.
 */
package com.calrelio.pacific.race;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Before
    public void setUp() {
        Backend.reset();
    }

    /** A finger's swipe across the view, dx pixels sideways and dy down, taking the given time. */
    public static void swipe(View view, float dx, float dy, long millis) {
        // Sends a DOWN at (200,200), then five evenly spaced events ending in UP. For example, dx
        // 300 over 100 ms moves 60 px every 20 ms and lifts at (500,200).
        long start = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + millis * step / 5, step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    200 + dx * step / 5, 200 + dy * step / 5, 0));
        }
    }

    @Test
    public void cameraButtonAsksForPermissionsThenOpensTheCamera() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.dash_lay_camera).performClick();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The permissions must be asked for together, in this order, in a single request.
        assertArrayEquals(asked, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions);
        // Feeds back an all-granted answer, which makes the dashboard start MyCamera.
        dashboard.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        assertEquals(MyCamera.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipesPickAFrameAndACaptureIsSavedShownAndSavedAgain() {
        // Registers a back camera at 0 and a front-facing one at 1.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        MyCamera camera = Robolectric.buildActivity(MyCamera.class).setup().get();
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.cameraSurfaceView);
        // The surface callbacks are called by hand with a 320 by 480 size, so the camera preview
        // gets set up.
        camera.surfaceCreated(preview.getHolder());
        camera.surfaceChanged(preview.getHolder(), 0, 320, 480);

        // The first right swipe hides the swipe hint and shows frame1 as the preview's background;
        // the next one moves on to frame2.
        swipe(preview, 300, 0, 100);
        assertEquals(View.GONE, camera.findViewById(R.id.swipe_layout).getVisibility());
        assertEquals(R.drawable.frame1, shadowOf(preview.getBackground()).getCreatedFromResId());
        swipe(preview, 300, 0, 100);
        assertEquals(R.drawable.frame2, shadowOf(preview.getBackground()).getCreatedFromResId());

        camera.findViewById(R.id.btn_capture).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "GreatPacificRace");
        // A capture writes one file to the GreatPacificRace folder and swaps the camera layout for
        // the image preview.
        assertEquals(1, folder.listFiles().length);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.lay_imagePreview).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_layout).getVisibility());
        // Moves the clock on between the capture and the save; the folder must then hold two
        // files.
        SystemClock.sleep(5);
        camera.findViewById(R.id.camera_btn_save).performClick();
        assertEquals(2, folder.listFiles().length);

        // Back from the image preview starts MyCamera again, while back from the camera screen
        // starts Dashboard.
        camera.findViewById(R.id.image_lay_back).performClick();
        assertEquals(MyCamera.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        camera.findViewById(R.id.camera_lay_back).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
    }
}
