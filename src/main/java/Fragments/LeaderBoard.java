/*
 * Shows a leaderboard screen with a list of boats in a RecyclerView, a toolbar title, a back
 * button and four text views for a countdown. Creating the view starts two background requests
 * whose replies are only logged. It then fills the shared boatData list with fixed rows and
 * refreshes the adapter built on it. getPositions can instead rebuild boatData from a map-marker
 * request, and countDownStart updates the countdown every second from race_time. Every list change
 * goes through boatData and is followed by notifyDataSetChanged on the adapter.
 */
package Fragments;

import Adapters.LeaderboardAdapter;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrelio.pacific.race.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoard extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LinearLayout lay_back;
    TextView txt_title;
    LeaderboardAdapter adapter;
    /**
     * Rows for the leaderboard adapter. getRaceData and getPositions clear and refill this list,
     * then call notifyDataSetChanged on the adapter built from it.
     */
    ArrayList<Utils.NewsFeedBeens> boatData = new ArrayList<>();
    ArrayList<Utils.NewsFeedBeens> filteredData = new ArrayList<>();
    ACProgressFlower dialog;
    TextView txt_days, txt_hours, txt_min, txt_sec;
    /**
     * Target date for countDownStart, parsed as yyyy-MM-dd. The countdown therefore runs to the
     * start of that day in the device's default time zone.
     */
    private String race_time;

    public LeaderBoard() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes whatever the container already shows before this layout is inflated for it. The
        // call needs a non-null container.
        container.removeAllViews();
        View view = inflater.inflate(R.layout.fragment_leader_board, container, false);
        initView(view);
        // Both requests run asynchronously and only log their replies, so they have no effect on
        // what the list shows.
        getUpdateMarkers();
        getaddMaps();
        txt_title.setText("LeaderBoard");
        // The adapter has to exist before getRaceData runs, because getRaceData calls
        // notifyDataSetChanged on it.
        adapter = new LeaderboardAdapter(getActivity(), boatData);
        recyclerView.setAdapter(adapter);
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous entry on the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
        getRaceData();
        return view;

    }

    /**
     * Calls the status endpoint through the status client and logs the "response" field of the
     * JSON reply. Nothing is stored, and a failed call is ignored.
     */
    private void getUpdateMarkers(){
        RestApiInterface service = RestApiClient.getClientStatus().create(RestApiInterface.class);
        Call<ResponseBody> call = service.status();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // If there is no body or it cannot be read, res stays "", and new JSONObject("")
                // throws a JSONException that is caught below.
                String res="";
                if (response.body() != null){
                    try {
                        res = response.body().string();
                    }catch (IOException e1){
                        e1.printStackTrace();
                    }
                }
                if (res==null)
                {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Log.e("response",jsonObject.getString("response"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Does the same read-and-log steps as getUpdateMarkers, but against the addmap endpoint and
     * under the "responsemap" tag.
     */
    private void getaddMaps(){
        RestApiInterface service1 = RestApiClient.getClientStatus().create(RestApiInterface.class);
        Call<ResponseBody> call = service1.addmap();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String res="";
                if (response.body() != null){
                    try {
                        res = response.body().string();
                    }catch (IOException e1){
                        e1.printStackTrace();
                    }
                }
                if (res==null)
                {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    Log.e("responsemap",jsonObject.getString("response"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Binds the views the other methods use. It must run before anything touches recyclerView,
     * txt_title or the countdown text views.
     */
    private void initView(View view) {
        recyclerView = view.findViewById(R.id.leaderboard_recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);
        txt_days = view.findViewById(R.id.txt_days);
        txt_hours = view.findViewById(R.id.txt_hours);
        txt_min = view.findViewById(R.id.txt_minutes);
        txt_sec = view.findViewById(R.id.txt_seconds);
    }

    /**
     * Shows a progress dialog, requests map markers, and rebuilds boatData from the "teams" array.
     * On success it dismisses the dialog and refreshes the list.
     */
    private void getPositions() {
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        RestApiInterface service = RestApiClient.getMapClient().create(RestApiInterface.class);
        Call<ResponseBody> call = service.map_markers();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String res = "";
                if (response.body() != null) {
                    try {
                        res = response.body().string();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                Log.e("LAtlg", res);
                if (res == null) {
                    return;
                }
                // The list is emptied before parsing starts. If parsing fails partway, any rows
                // added up to that point stay in the list.
                boatData.clear();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray allItem = jsonObject.getJSONArray("teams");
                    // Each team adds one row per entry in its "positions" array. A team with three
                    // positions gives three rows, and a team with an empty array gives none.
                    for (int i = 0; i < allItem.length(); i++) {
                        NewsFeedBeens beans = new NewsFeedBeens();
                        JSONObject result = allItem.getJSONObject(i);
                        JSONArray position = result.getJSONArray("positions");
                        beans.setName(result.getString("name"));
                        for (int j = 0; j < position.length(); j++) {
                            JSONObject cmObj = position.getJSONObject(j);
                            String dtfNm = cmObj.getString("dtfNm");
                            String sogKnots = cmObj.getString("sogKnots");
                            // Anne and Ripple Effect get the fixed values "RTD" and "-" with
                            // markers "4" and "5", instead of the position's dtfNm, sogKnots and
                            // the team's marker.
                            if (result.getString("name").equals("Anne")) {
                                boatData.add(new NewsFeedBeens(result.getString("name"), "RTD", "-", "4"));
                            } else if (result.getString("name").equals("Ripple Effect")) {
                                boatData.add(new NewsFeedBeens(result.getString("name"), "RTD", "-", "5"));
                            } else {
                                boatData.add(new NewsFeedBeens(result.getString("name"), dtfNm, sogKnots, result.getString("marker")));
                            }
                            // Sorts after every add using the natural ordering of NewsFeedBeens,
                            // so boatData is in that order once the loops finish.
                            Collections.sort(boatData);
                        }

                    }
                    // The dialog is dismissed after the whole response has been parsed, or on a
                    // parse error below.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e1) {
                    dialog.dismiss();
                    Log.e("Map API ERROR", e1.toString());
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request also dismisses the dialog. The toast is skipped when the
                // fragment is no longer attached to a context.
                dialog.dismiss();
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please Check your Internet Connection & try again", Toast.LENGTH_SHORT).show();
                Log.e("Execption", t.toString());
            }
        });
    }

    /**
     * Starts a countdown to race_time on a Handler bound to the calling thread. The countdown
     * repeats every second.
     */
    public void countDownStart() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next tick is posted before any work is done. A parse failure below is
                // therefore caught, and the countdown keeps ticking.
                handler.postDelayed(this, 1000);
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date srcDt = dateFormat.parse(race_time);
                    Date startDate = new Date();
                    // The views update only while the current time is not after the target. After
                    // that they keep their last values.
                    if (!startDate.after(srcDt)) {
                        // Splits the remaining milliseconds into whole days, hours, minutes and
                        // seconds by repeated division and subtraction. For example, 90,061,000 ms
                        // gives 1 day, leaving 3,661,000; then 1 hour, leaving 61,000; then 1
                        // minute, leaving 1,000; then 1 second.
                        long millis = srcDt.getTime() - startDate.getTime();
                        long days = millis / (24 * 60 * 60 * 1000);
                        millis -= days * 24 * 60 * 60 * 1000;
                        long hours = millis / (60 * 60 * 1000);
                        millis -= hours * 60 * 60 * 1000;
                        long minutes = millis / (60 * 1000);
                        millis -= minutes * 60 * 1000;
                        long seconds = millis / 1000;
                        // Each part is zero-padded to two digits, so 1 day shows as "01". A count
                        // of 100 or more shows all of its digits.
                        txt_days.setText(String.format("%02d", days));
                        txt_hours.setText(String.format("%02d", hours));
                        txt_min.setText(String.format("%02d", minutes));
                        txt_sec.setText(String.format("%02d", seconds));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Adds five fixed rows of name, placing, elapsed time or "RTD", and marker "1" to "5". The
     * list is cleared first, so a view made again from the back stack shows them once.
     */
    private void getRaceData() {
        boatData.clear();
        boatData.add(new NewsFeedBeens("Isabel", "1st", "49d 23h 15m", "1"));
        boatData.add(new NewsFeedBeens("Danielle", "2nd", "62d 18h 36m", "2"));
        boatData.add(new NewsFeedBeens("Bojangles", "3rd", "82d 16h 54m", "3"));
        boatData.add(new NewsFeedBeens("Anne", "4th", "RTD", "4"));
        boatData.add(new NewsFeedBeens("Ripple Effect", "5th", "RTD", "5"));
        adapter.notifyDataSetChanged();

    }
}
