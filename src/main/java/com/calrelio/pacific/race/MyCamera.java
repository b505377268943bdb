/*
 * Runs a full-screen, portrait-locked preview from a camera onto a SurfaceView and lets swipes
 * choose one of two frame overlays. The capture button then takes a JPEG. The JPEG callback draws
 * the chosen frame over the photo, mirrors it horizontally, writes it to a timestamped file under
 * external storage, asks the media scanner to index it, restarts the preview and shows the saved
 * image in a preview layout. On one manufacturer it also rotates the image and saves it again. The
 * surface callbacks own the camera: surfaceCreated opens it, surfaceChanged configures it and
 * starts the preview, and surfaceDestroyed releases it. The shared fields camera, previewing,
 * frame and frameSelected connect these steps.
 */
package com.calrelio.pacific.race;

import Utils.OnSwipeTouchListner;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MyCamera extends Activity implements Callback {

    /**
     * Set by surfaceCreated. It stays null when opening fails and is reset to null by
     * surfaceDestroyed, so callers check it before use.
     */
    private Camera camera = null;
    private SurfaceView cameraSurfaceView = null;
    private SurfaceHolder cameraSurfaceHolder = null;
    /**
     * True only after surfaceChanged has started the preview successfully. surfaceChanged reads it
     * to stop a running preview before reconfiguring, and surfaceDestroyed resets it.
     */
    private boolean previewing = false;
    private Display display = null;
    private LayoutInflater layoutInflater = null;
    private View cameraViewControl = null;
    private ActionBar.LayoutParams layoutParamsControl = null;
    /**
     * Decides which frame the next swipe shows. Both swipe directions share it, so a right swipe
     * then a left swipe both land on frame1: right from true gives frame1 and sets false, then
     * left from false also gives frame1.
     */
    private boolean swipe = true;
    private Button btnCapture = null;
    private int cameraId;
    int degrees;
    Button btn_save;
    /**
     * Stays empty until the first swipe, then holds "1" or "2". The JPEG callback maps it to
     * capture-time artwork.
     */
    String frame = "";
    private static Uri URI;
    File myImage;
    RelativeLayout lay_swipe, lay_camera, lay_preview;
    LinearLayout lay_back, camera_back;
    String device_name = Build.MANUFACTURER;
    /**
     * newImage is the photo with the frame drawn on it, and bOutput is its mirrored copy, recycled
     * once written. myBitmap is the saved file decoded again; it is shown in the preview and
     * written again by the save button.
     */
    Bitmap bOutput, newImage, myBitmap;
    /**
     * Holds the preview artwork until capture, when the JPEG callback replaces it with the
     * device-specific version. It stays null until the first swipe.
     */
    Drawable frameSelected;
    /**
     * Static, and first set to the display size. The JPEG callback overwrites both with the
     * decoded photo's size, so the frame bounds match the photo.
     */
    private static int wid, hgt;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        display = getWindowManager().getDefaultDisplay();
        wid = display.getWidth();
        hgt = display.getHeight();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.camera_preview);

        // Must run before the listeners below, which dereference lay_back, camera_back and
        // btn_save.
        getIds();

        cameraSurfaceView = findViewById(R.id.cameraSurfaceView);
        cameraSurfaceHolder = cameraSurfaceView.getHolder();
        // Registers this activity so that the surface's creation, change and destruction drive the
        // camera's open, configure and release.
        cameraSurfaceHolder.addCallback(MyCamera.this);
        cameraSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        lay_swipe = findViewById(R.id.swipe_layout);
        // Swiping toggles between the two overlay frames
        cameraSurfaceView.setOnTouchListener(new OnSwipeTouchListner(
                MyCamera.this) {
            // The first swipe also hides the swipe hint layout for good. Repeated right swipes
            // alternate frame1, frame2, frame1 and so on.
            public void onSwipeRight() {
                lay_swipe.setVisibility(View.GONE);
                if (swipe) {
                    cameraSurfaceView
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.frame1));
                    frameSelected = getResources().getDrawable(
                            R.drawable.frame1);
                    swipe = false;
                    frame = "1";
                } else {
                    cameraSurfaceView
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.frame2));
                    frameSelected = getResources().getDrawable(
                            R.drawable.frame2);
                    swipe = true;
                    frame = "2";
                }
            }

            // Mirrors onSwipeRight with the frames swapped: from the initial state it shows
            // frame2.
            public void onSwipeLeft() {
                lay_swipe.setVisibility(View.GONE);
                if (swipe) {
                    cameraSurfaceView
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.frame2));
                    frameSelected = getResources().getDrawable(
                            R.drawable.frame2);
                    swipe = false;
                    frame = "2";
                } else {
                    cameraSurfaceView
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.frame1));
                    frameSelected = getResources().getDrawable(
                            R.drawable.frame1);
                    swipe = true;
                    frame = "1";
                }

            }

            public void onSwipeTop() {
            }

            public void onSwipeBottom() {
            }
        });

        layoutInflater = LayoutInflater.from(getBaseContext());
        layoutParamsControl = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        cameraViewControl = layoutInflater.inflate(R.layout.btn_capture, null);
        MyCamera.this.addContentView(cameraViewControl, layoutParamsControl);

        btnCapture = findViewById(R.id.btn_capture);
        btnCapture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the JPEG callback does anything. It overlays the frame, mirrors, saves and
                // shows the preview. Without an open camera there is nothing to take.
                if (camera != null)
                    camera.takePicture(cameraShutterCallback,
                            cameraPictureCallbackRaw, cameraPictureCallbackJpeg);
            }
        });

        // Starts a new instance of this activity. The current one is not finished, so it stays on
        // the back stack.
        lay_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCamera.this, MyCamera.class));
            }
        });
        camera_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCamera.this, Dashboard.class));
            }
        });

        // SaveImage logs write failures instead of throwing, so the toast appears either way. Each
        // press writes a new timestamped file.
        btn_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save File Here
                SaveImage(myBitmap);
                Toast.makeText(MyCamera.this, "Image saved.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Looks up the views of camera_preview that the listeners and the JPEG callback use.
     */
    private void getIds() {
        lay_camera = findViewById(R.id.camera_layout);
        lay_preview = findViewById(R.id.lay_imagePreview);
        btn_save = findViewById(R.id.camera_btn_save);
        lay_back = findViewById(R.id.image_lay_back);
        camera_back = findViewById(R.id.camera_lay_back);

    }

    ShutterCallback cameraShutterCallback = new ShutterCallback() {

        @Override
        public void onShutter() {
        }
    };

    PictureCallback cameraPictureCallbackRaw = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    PictureCallback cameraPictureCallbackJpeg = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The camera delivers JPEG bytes here. Once decoded, they set the size of everything
            // drawn below.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            wid = bitmap.getWidth();
            hgt = bitmap.getHeight();

            // A fresh mutable ARGB_8888 bitmap is needed because Canvas can only draw into a
            // mutable bitmap, and the decoded one may be immutable.
            newImage = Bitmap
                    .createBitmap(wid, hgt, Bitmap.Config.ARGB_8888);

            Canvas newCanvas = new Canvas(newImage);
            newCanvas.drawBitmap(bitmap, 0, 0, null);

            // Samsung devices use their own frame artwork
            if (device_name.equals("samsung")) {
                // When frame is still empty because there has been no swipe, neither branch
                // matches and frameSelected keeps its preview value, which is then null.
                if (frame != "" && frame.equals("1")) {
                    frameSelected = getResources().getDrawable(
                            R.drawable.sam1);
                } else if (frame != "" && frame.equals("2")) {
                    frameSelected = getResources().getDrawable(
                            R.drawable.sam2);
                }
            } else {
                if (frame != "" && frame.equals("1")) {
                    frameSelected = getResources().getDrawable(
                            R.drawable.rotated1);
                } else if (frame != "" && frame.equals("2")) {
                    frameSelected = getResources().getDrawable(
                            R.drawable.rotated2);
                }
            }
            // With no frame selected the photo is saved without an overlay. setBounds stretches
            // the artwork over the whole photo, whatever its own size.
            if (frameSelected != null) {
                frameSelected.setBounds(0, 0, wid, hgt);
                frameSelected.draw(newCanvas);
            }

            File sdcard = Environment.getExternalStorageDirectory();
            File folder = new File(sdcard.getAbsoluteFile()
                    + "/GreatPacificRace/");
            // mkdirs returns false when the folder already exists. Its result is not checked,
            // because the write below reports its own failure.
            folder.mkdirs();

            // The file name is the current time in milliseconds plus ".jpg", the same scheme
            // SaveImage uses.
            myImage = new File(folder, Long.toString(System
                    .currentTimeMillis())
                    + ".jpg");
            // Mirror horizontally
            Matrix matrix = new Matrix();
            // A scale of -1 on x flips the image left to right. createBitmap with the matrix
            // shifts the result back into view, so a 1280-wide photo keeps its width and pixel x
            // lands near 1279 - x.
            matrix.preScale(-1.0f, 1.0f);

            bOutput = Bitmap.createBitmap(newImage, 0, 0,
                    newImage.getWidth(), newImage.getHeight(),
                    matrix, true);

            // Quality 80 trades size for detail. Open or write errors are only logged, and the
            // code below still runs.
            try {
                FileOutputStream out = new FileOutputStream(myImage);
                bOutput.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
                out.close();

            } catch (FileNotFoundException e) {
                Log.d("In Saving File", "" + e);
            } catch (IOException e) {
                Log.d("In Saving File", "" + e);
            }

            // Scanning lets the gallery see the new file. The listener runs asynchronously and
            // only logs the resulting path and URI.
            MediaScannerConnection.scanFile(MyCamera.this,
                    new String[]{myImage.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":");
                            Log.i("ExternalStorage", "-> uri=" + uri);
                        }
                    });

            Camera.CameraInfo info = new Camera.CameraInfo();

            // Stores the index of the first front-facing camera in cameraId, and leaves cameraId
            // unchanged when there is none.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            // Taking a picture stops the preview, so it is restarted on the camera this activity
            // already holds; opening that camera a second time would throw.
            camera.startPreview();

            // The mirrored pixels are on disk by now, so recycling frees their memory early. The
            // decoded source is likewise no longer needed after being drawn onto newImage.
            bOutput.recycle();
            bOutput = null;

            bitmap.recycle();
            // If the write failed, the file may not exist; the view then stays on the camera
            // layout.
            if (myImage.exists()) {

                // Decoding from disk means the preview shows exactly what was saved: framed and
                // mirrored.
                myBitmap = BitmapFactory.decodeFile(myImage
                        .getAbsolutePath());
                ImageView myImage_view = findViewById(R.id.image_preview);
                lay_preview.setVisibility(View.VISIBLE);
                lay_camera.setVisibility(View.GONE);

                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(String.valueOf(myImage));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The orientation tag is read from the file just written.
                String exif = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                if (device_name.equals("samsung")) {
                    // Every case, default included, rotates 90 degrees clockwise, so the result
                    // does not depend on the tag. A 1280x720 image becomes 720x1280.
                    switch (Integer.parseInt(exif)) {
                        case ExifInterface.ORIENTATION_ROTATE_270: {
                            myBitmap = rotateImage(myBitmap, 90.0f);
                            break;
                        }
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            myBitmap = rotateImage(myBitmap, 90.0f);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            myBitmap = rotateImage(myBitmap, 90.0f);
                            break;
                        default:
                            myBitmap = rotateImage(myBitmap, 90.0f);
                            break;
                    }

                    // Replace the unrotated file with the rotated one
                    File file = new File(String.valueOf(myImage));
                    file.delete();

                    if (file.exists()) {
                        try {
                            file.getCanonicalFile().delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (file.exists()) {
                            getApplicationContext().deleteFile(file.getName());
                        }
                    }

                    // The rotated image is saved under a new timestamp. myImage still names the
                    // deleted file.
                    SaveImage(myBitmap);
                }

                // On other devices this shows the decoded file unrotated.
                myImage_view.setImageBitmap(myBitmap);
            }
        }
    };

    /**
     * Returns a new bitmap and leaves the source untouched. For 90 or 270 degrees the width and
     * height swap, and filtering smooths the resampling.
     */
    public static Bitmap rotateImage(Bitmap passed_src, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Create a Bitmap rotated by the matrix
        return (Bitmap.createBitmap(passed_src, 0, 0, passed_src.getWidth(),
                passed_src.getHeight(), matrix, true));
    }

    /**
     * Each call writes a new file in the same folder as a capture, logs any failure and requests a
     * media scan.
     */
    private void SaveImage(Bitmap finalBitmap) {
        File sdcard = Environment.getExternalStorageDirectory();
        File folder = new File(sdcard.getAbsoluteFile()
                + "/GreatPacificRace/");
        folder.mkdirs();

        File imageFile = new File(folder, Long.toString(System
                .currentTimeMillis())
                + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            Log.d("In Saving File", "" + e);
        } catch (IOException e) {
            Log.d("In Saving File", "" + e);
        }

        MediaScannerConnection.scanFile(this,
                new String[]{imageFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width,
                               int height) {
        int rotation;

        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        // Orientation is read for the same camera id that surfaceCreated opens.
        android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);

        // Maps the display's rotation constant to degrees so it can be combined with the sensor
        // orientation.
        rotation = MyCamera.this.getWindowManager().getDefaultDisplay()
                .getRotation();
        degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Adding 360 keeps the value non-negative before the modulo. A sensor at 270 in portrait
        // (0) gives 270; at rotation 90 it gives (270 - 90 + 360) % 360 = 180.
        int result = (info.orientation - degrees + 360) % 360;

        // surfaceCreated leaves camera null when it could not be opened.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size prevSize = null;
        List<android.hardware.Camera.Size> prevSizes = camera.getParameters()
                .getSupportedPreviewSizes();
        // Pick the largest supported preview size
        prevSize = prevSizes.get(0);
        for (int i = 1; i < prevSizes.size(); i++) {
            if (prevSizes.get(i).width * prevSizes.get(i).height > prevSize.width
                    * prevSize.height) {
                prevSize = prevSizes.get(i);
            }
        }

        // Sets YV12 when the camera lists it; otherwise the default preview format stays.
        for (Integer i : parameters.getSupportedPreviewFormats()) {
            if(i == ImageFormat.YV12) parameters.setPreviewFormat(i);
        }

        parameters.setPreviewSize(prevSize.width, prevSize.height);
        // Where the camera supports it, the picture size is set to the preview size, so the
        // captured JPEG has the preview's dimensions and the frame is drawn at that size.
        if (parameters.getSupportedPictureSizes().contains(prevSize)) {
            parameters.setPictureSize(prevSize.width, prevSize.height);
        }


        // Tells the camera how much rotation to apply or record for the JPEG it produces. It does
        // not affect the preview.
        parameters.setRotation(result);
        // Fixed at 90 because the activity is locked to portrait. The preview is turned a quarter
        // clockwise to match.
        camera.setDisplayOrientation(90);

        int[] range = new int[2];
        parameters.getPreviewFpsRange(range);

        // Prefer a variable fps range over a fixed one
        if (range[0] == range[1]) {
            for (int[] r : parameters.getSupportedPreviewFpsRange()) {
                if (r[0] != r[1]) {
                    parameters.setPreviewFpsRange(r[0], r[1]);
                    break;
                }
            }
        }

        // All changes take effect together here. A value the camera rejects makes this throw a
        // RuntimeException.
        camera.setParameters(parameters);


        // surfaceChanged can run more than once per surface, so a running preview is stopped
        // before the display is re-pointed.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }

        if (camera != null) {
            try {
                // previewing is set only after both calls succeed. An IOException leaves it false.
                camera.setPreviewDisplay(cameraSurfaceHolder);
                camera.startPreview();
                previewing = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The constant passed is used as a camera id. On failure a toast is shown and camera
            // stays null, so surfaceChanged returns early and the capture button does nothing.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        }catch (RuntimeException e) {
            Toast.makeText(getApplicationContext(), "Device camera is not working properly, please try after sometime.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        // The preview is stopped before release. Releasing lets other apps open the camera, and
        // the null marks this activity as holding no camera.
        camera.stopPreview();
        camera.release();
        camera = null;
        previewing = false;
    }
}
