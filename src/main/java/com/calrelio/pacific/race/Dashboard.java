/*
 * Main activity that hosts the app's screens. On creation it starts crash reporting, reads the
 * device's Android ID and Firebase token, and sends both to the backend through Deviceadd. It then
 * sets up the toolbar and navigation drawer and shows the latest-news screen. Drawer picks flow
 * through onNavigationDrawerItemSelected into launchFragment, which swaps the content frame and
 * builds the back stack that onBackPressed reads to decide when to close. The camera button checks
 * permissions first, and onRequestPermissionsResult opens the camera once the user answers.
 */
package com.calrelio.pacific.race;

import Fragments.About;
import Fragments.Crews;
import Fragments.GetInvolved;
import Fragments.Global;
import Fragments.LatestNews;
import Fragments.LeaderBoard;
import Fragments.Notifications;
import Fragments.PreviousRaces;
import Fragments.Tracker;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class Dashboard extends AppCompatActivity implements NavigationDrawerCallbacks, PreviousRaces.OnFragmentInteractionListener {

    Toolbar toolbar;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognize the
     * camera and storage request.
     */
    private static final int CAMERA_PHOTO_REQUEST_CODE = 0;
    /**
     * Fragment tags; launchFragment uses them to look up an existing fragment, one tag per drawer
     * screen.
     */
    private String TAG_LATEST_NEWS = "Latest News";
    private String TAG_LEADER_BOARD = "Leader Board";
    private String TAG_CREWS = "Crews";
    private String TAG_ABOUT = "About";
    private String TAG_RACES = "Races";
    private String TAG_TRACKER = "Tracker";
    private String TAG_GET_INVOLVED = "Get Involved";
    private String TAG_NOTIFICATIONS = "Notifications";
    private static final String TAG_SETTINGS = "Settings";
    public static int camera_face;
    LinearLayout lay_camera;

    NavigationDrawerFragment navigationDrawerFragment;
    /**
     * Both values are read by Deviceadd when it builds its request, so onCreate assigns them
     * before calling it.
     */
    private String refreshToken;
    private String device_id;
    ACProgressFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout and drawer setup, so failures in the later
        // steps are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_dashboard);
        // Resets the shared static Global.row every time this activity is created.
        Global.row = 0;
        device_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        // Can be null if Firebase has not issued a token yet; the value is sent as is.
        refreshToken = FirebaseInstanceId.getInstance().getToken();
        Deviceadd();
        toolbar = findViewById(R.id.dashboard_toolbar);
        setSupportActionBar(toolbar);
        // Removes the gap between the navigation icon and the title.
        toolbar.setContentInsetStartWithNavigation(0);

        // The drawer comes from the platform fragment manager, while content screens go through
        // the support manager in launchFragment.
        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        navigationDrawerFragment.setup(R.id.fragment_drawer, findViewById(R.id.drawer_layout), toolbar);
        navigationDrawerFragment.closeDrawer();

        // The back stack is empty here, so this first screen always gets a back-stack entry,
        // bringing the count to 1.
        launchFragment(new LatestNews(), TAG_LATEST_NEWS);


        lay_camera = findViewById(R.id.dash_lay_camera);
        // Open the camera, asking for camera and storage permissions first if needed
        lay_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three is denied, all three are requested together.
                if (ContextCompat.checkSelfPermission(Dashboard.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission(Dashboard.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission(Dashboard.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    ActivityCompat.requestPermissions(Dashboard.this,
                            new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            CAMERA_PHOTO_REQUEST_CODE);
                } else {
                    // The request passes frame 0 to the camera.
                    startActivity(new Intent(Dashboard.this, MyCamera.class).putExtra("frame", 0));
                }
            }
        });
    }

    /**
     * Prefers the token stored by MyAndroidFirebaseInstanceIdService over the one read in
     * onCreate, and re-registers the device.
     */
    private void tokenChecking() {

        if (MyAndroidFirebaseInstanceIdService.refreshedToken == null && refreshToken == null){
            tokenChecking();
        } else if(MyAndroidFirebaseInstanceIdService.refreshedToken == null) {
            Deviceadd();
        } else {
            refreshToken = MyAndroidFirebaseInstanceIdService.refreshedToken;
            Deviceadd();
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case 0:
                launchFragment(new LatestNews(), TAG_LATEST_NEWS);
                break;
            case 1:
                launchFragment(new LeaderBoard(), TAG_LEADER_BOARD);
                break;
            case 2:
                launchFragment(new Tracker(), TAG_TRACKER);
                break;
            case 3:
                launchFragment(new Crews(), TAG_CREWS);
                break;
            case 4:
                launchFragment(new About(), TAG_ABOUT);
                break;
            case 5:
                launchFragment(new PreviousRaces(), TAG_RACES);
                break;
            case 6:
                launchFragment(new GetInvolved(), TAG_GET_INVOLVED);
                break;
            case 7:
                // Written in full because android.provider.Settings is also imported.
                launchFragment(new Fragments.Settings(), TAG_SETTINGS);
                break;
            case 8:
                launchFragment(new Notifications(), TAG_NOTIFICATIONS);
                break;
            case 9:
                // Sharing leaves the current screen in place and opens the system chooser with a
                // plain-text download message.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                share.putExtra(android.content.Intent.EXTRA_TEXT, "Download Great Pacific Race from here \n" + "https://play.google.com/store/apps/details?id=com.calrelio.pacific.race");
                startActivity(Intent.createChooser(share, "Share via"));
                break;

        }

    }

    /**
     * A new fragment is always built by the caller; the tag decides whether the swap adds a
     * back-stack entry.
     */
    public void launchFragment(Fragment anyfragment, String TAG) {
        Fragment fragment;
        // With an empty stack the lookup is skipped, so the first call always pushes an entry.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fragment = getSupportFragmentManager().findFragmentByTag(TAG);
        } else {
            fragment = null;
        }
        if (fragment == null) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, anyfragment, TAG);
            // Each pushed entry raises the count that onBackPressed compares to 1.
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        } else {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, anyfragment, TAG);
            mFragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // A count of 1 means only the first screen remains; popping it would leave the content
        // frame empty, so the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calling super lets the support library pass results on to fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PHOTO_REQUEST_CODE) {
            // Only the first result, CAMERA, is read; the two storage results at indices 1 and 2
            // are not checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Unlike the button path, this start sends no "frame" extra.
                startActivity(new Intent(this, MyCamera.class));
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public String onFragmentCreated(String share) {
        // Returns the given string unchanged.
        return share;
    }

    /**
     * Sends device_id and refreshToken through Retrofit's enqueue, so the call runs off the main
     * thread and this method returns at once. The response body is read, logged and parsed for its
     * "response" field.
     */
    private void Deviceadd() {

        RestApiInterface apiService = RestApiClient.getClient().create(RestApiInterface.class);
        Call<ResponseBody> call = apiService.deviceadd(device_id, refreshToken);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Starts empty, so a missing body is logged as "" and the parse below throws
                // JSONException, which is caught.
                String responseData = "";
                try {
                    if (response.body() != null) {
                        // string() consumes the body and can only be read once.
                        responseData = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Add device :", responseData);
                Log.e("device id", device_id);
                JSONObject jsonObject = null;
                try {

                    jsonObject = new JSONObject(responseData);
                    // getString throws JSONException when the key is absent; the catch below
                    // handles that too.
                    String Status = jsonObject.getString("response");
                    Status.equalsIgnoreCase("success");

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });



    }
}
