/*
 * Shows the race tracker: a toolbar with a back button, above a map that gets one marker per team
 * from the tracking feed. onCreateView inflates the layout and asks the child SupportMapFragment
 * for its map. onMapReady stores the map, installs the info-window adapter and only then starts
 * getPositions, whose Retrofit callback adds markers to that stored map. A loading spinner stays
 * up from the request until its answer or failure arrives.
 */
package Fragments;

import Adapters.CustomInfoWindowGoogleMap;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrelio.pacific.race.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows every team at its latest position from the tracking feed, one marker each. A tapped
 * marker shows CustomInfoWindowGoogleMap's window for that team.
 */
public class Tracker extends Fragment implements OnMapReadyCallback {

    LinearLayout lay_back;
    TextView txt_title;
    GoogleMap map;
    ACProgressFlower dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears whatever views the container already holds, so the previous screen's views don't
        // remain under this one.
        container.removeAllViews();
        View view = inflater.inflate(R.layout.fragment_tracker, container, false);
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);
        txt_title.setText("Tracker");
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to whichever screen the fragment back stack held before this one.
                getFragmentManager().popBackStack();
            }
        });
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Installed before any marker exists, so every marker added later opens this adapter's
        // window when tapped.
        map.setInfoWindowAdapter(new CustomInfoWindowGoogleMap(getActivity()));
        // Called only from here because the callback below writes to map, which is set only once
        // the map is ready.
        getPositions();
    }

    /**
     * Adds one marker per team at the first, newest, entry of its "positions", tagged with the
     * team's name, position, distance to finish, speed and marker number.
     */
    private void getPositions() {
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        // Retrofit delivers these callbacks on the main thread, so they can work on map and dialog
        // directly.
        RestApiClient.getMapClient().create(RestApiInterface.class).map_markers().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Stays empty when the body is null or can't be read; the JSONObject constructor
                // then throws JSONException, which is logged, and the map gets no markers.
                String res = "";
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The spinner is dismissed before parsing, so it closes even when the body turns
                // out to be unreadable.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONArray teams = new JSONObject(res).getJSONArray("teams");
                    for (int i = 0; i < teams.length(); i++) {
                        JSONObject team = teams.getJSONObject(i);
                        JSONArray positions = team.getJSONArray("positions");
                        // A team with no positions gets no marker but doesn't stop the loop.
                        if (positions.length() == 0) {
                            continue;
                        }
                        JSONObject latest = positions.getJSONObject(0);
                        LatLng latLng = new LatLng(latest.getDouble("latitude"), latest.getDouble("longitude"));
                        // The tag is the object the info-window adapter gets from a tapped marker.
                        // A JSONException on any team ends the loop, so earlier teams keep their
                        // markers and later teams get none.
                        map.addMarker(new MarkerOptions().position(latLng).title(team.getString("name")))
                                .setTag(new NewsFeedBeens(team.getString("name"), latLng.latitude, latLng.longitude,
                                        latest.getString("dtfNm"), latest.getString("sogKnots"), team.getString("marker")));
                    }
                } catch (JSONException e) {
                    Log.e("Map API ERROR", e.toString());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // getContext is null once the fragment is detached, for example after the user has
                // left before the failure arrived; the toast is skipped then.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please Check your Internet Connection & try again", Toast.LENGTH_SHORT).show();
                Log.e("Execption", t.toString());
            }
        });
    }
}
