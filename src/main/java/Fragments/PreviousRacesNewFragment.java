/*
 * Shows one previous race record and gathers its team results, using the same request and parsing
 * flow as PreviousRacesFragment with a different record choice. On view creation it inflates the
 * layout, binds the views, and requests previous_records asynchronously. From "allraces" it
 * displays index 1 while viewstate is "0" (the default) and index 0 otherwise, putting the
 * record's location in the date view. The record's postworkid filters "positions" into raceData,
 * which the FullDialog button passes to Custom_Dialog_Detail with the image URL.
 */
package Fragments;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrelio.pacific.race.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousRacesNewFragment extends Fragment implements PreviousRaces.OnFragmentInteractionListener, View.OnClickListener {
    TextView fragraces_title, fragraces_date, fragraces_description;
    ImageView fragraces_image;
    ImageView fraground_image;
    /**
     * Result rows for the shown record, rebuilt on each response and read by onClick.
     */
    ArrayList<NewsFeedBeens> raceData = new ArrayList<>();
    /**
     * imageurl and fragState come from the chosen record; ItemId is set only through
     * onFragmentCreated.
     */
    String imageurl,fragState,ItemId;
    Button FullDialog;
    ACProgressFlower dialog;
    /**
     * Default "0" selects allraces[1]; any other value selects allraces[0].
     */
    String viewstate = "0";
    int position = 0;

    /**
     * Puts pos under "pos" for onCreate; PreviousRaces constructs this page without it, so
     * position stays 0 there.
     */
    public static  PreviousRacesNewFragment newInstance(int pos) {
        PreviousRacesNewFragment fragment = new PreviousRacesNewFragment();
        Log.e("Fragment Pos", String.valueOf(pos));
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("pos");
        }

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inflator_for_racesyearsfrag, container, false);
        initViews(view);
        get_Races();
        return view;
    }

    private void initViews(View view) {
        fragraces_image = view.findViewById(R.id.fragraces_image);
        fraground_image = view.findViewById(R.id.fraground_image);
        fragraces_title = view.findViewById(R.id.fragraces_title);
        fragraces_date = view.findViewById(R.id.fragraces_date);
        fragraces_description = view.findViewById(R.id.fragraces_description);
        FullDialog = view.findViewById(R.id.FullDialog);
        FullDialog.setOnClickListener(this);

    }


    /**
     * Requests previous records each time the view is created. The dialog closes after both arrays
     * parse, on a parse error, or in onFailure.
     */
    private void get_Races() {
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        RestApiInterface api = RestApiClient.getClient().create(RestApiInterface.class);

        // Retrofit delivers this callback on the Android main thread, so the views can be updated
        // in it.
        api.previous_records().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Left as "" when there is no body or reading fails; parsing "" throws
                // JSONException and the catch dismisses the dialog.
                String val = "";
                try {
                    if (response.body() != null) {
                        val = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Races Position", val);


                if (val == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(val);
                    JSONArray jsarray1 = jsonObject.getJSONArray("allraces");
                    for (int i = 0; i < jsarray1.length(); i++) {
                        NewsFeedBeens newsFeedBeens = new NewsFeedBeens();
                        JSONObject jsobj1 = new JSONObject();
                        // onFragmentCreated writes ItemId back to itself and returns it; viewstate
                        // changes only if ItemId is non-null.
                        if (onFragmentCreated(ItemId) != null) {
                            viewstate = onFragmentCreated(ItemId);
                        }
                        // The choice is the same on every pass, so the views and fragState end
                        // from one record; with a single record and viewstate "0",
                        // getJSONObject(1) throws JSONException.
                        if (viewstate.equals("0")) {
                            jsobj1 = jsarray1.getJSONObject(1);
                        } else {
                            jsobj1 = jsarray1.getJSONObject(0);
                        }
                        newsFeedBeens.image = jsobj1.getString("image");
                        imageurl = newsFeedBeens.image;
                        if (newsFeedBeens.image != null) {
                            // Both image views get the same URL.
                            Picasso.with(getActivity()).load(newsFeedBeens.image).into(fragraces_image);
                            Picasso.with(getActivity()).load(newsFeedBeens.image).into(fraground_image);
                        }
                        newsFeedBeens.title = jsobj1.getString("title");
                        if (newsFeedBeens.title != null) {
                            fragraces_title.setText(newsFeedBeens.title);
                        }
                        newsFeedBeens.description = jsobj1.getString("description");
                        if (newsFeedBeens.description != null) {
                            fragraces_description.setText(newsFeedBeens.description);
                        }
                        newsFeedBeens.location = jsobj1.getString("location");
                        if (newsFeedBeens.location != null) {
                            // The date view shows the record's "location" value here, not its
                            // year.
                            fragraces_date.setText(newsFeedBeens.location);
                        }
                        newsFeedBeens.year = jsobj1.getString("year");
                        newsFeedBeens.racing_year = jsobj1.getString("racingyear");
                        newsFeedBeens.postworkid = jsobj1.getString("postworkid");
                        // fragState is assigned only in this loop; with an empty "allraces" the
                        // filter below keeps no row.
                        fragState = newsFeedBeens.postworkid;
                        // Fills the shared id from allraces[1] only while it is empty; an array
                        // shorter than two throws JSONException here and skips the rest of
                        // parsing.
                        if (Global.post_work_id.equals("")) {
                            Global.post_work_id = jsarray1.getJSONObject(1).getString("postworkid");
                        }
                    }
                    // Cleared first so a second response does not append onto the first one's
                    // rows.
                    raceData.clear();
                    JSONArray jsonArray1 = jsonObject.getJSONArray("positions");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        NewsFeedBeens newsFeedBeens = new NewsFeedBeens();
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        // Only rows whose postworkid equals the chosen record's are kept: with
                        // fragState "12", a row with "12" is added and one with "9" is skipped.
                        if (jsonObject1.getString("postworkid").equals(fragState)) {
                            newsFeedBeens.allposition = jsonObject1.getString("allposition");
                            newsFeedBeens.name = jsonObject1.getString("teamname");
                            newsFeedBeens.clas = jsonObject1.getString("raceclass");
                            newsFeedBeens.position_in_class = jsonObject1.getString("position");
                            newsFeedBeens.race_time = jsonObject1.getString("racetime");
                            newsFeedBeens.postworkid = jsonObject1.getString("postworkid");
                            raceData.add(newsFeedBeens);

                        }

                    }
                    // Closes the dialog after both arrays parse, if it is still showing.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }


                } catch (JSONException e) {
                    // Reached on any missing key or malformed body; views already set keep their
                    // values.
                    dialog.dismiss();
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Shows the toast only while attached, since getContext() returns null after
                // detach.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please Check your Internet Connection & try again", Toast.LENGTH_SHORT).show();
                Log.e("Execption", t.toString());

            }
        });
    }

    @Override
    public String onFragmentCreated(String name) {
        // Saves the passed name as ItemId and returns it as is, which get_Races reads as the next
        // viewstate.
        this.ItemId = name;

        return name;
    }

    @Override
    public void onClick(View view) {
        try {
            FragmentManager fm = getFragmentManager();
            // Uses the fields as they are at click time, so before a response the dialog gets a
            // null URL and an empty list.
            Custom_Dialog_Detail dialogFragment = Custom_Dialog_Detail.newInstance("Race Results", imageurl, raceData);
            switch (view.getId()) {
                case R.id.FullDialog:
                    dialogFragment.show(fm, "FragDetail");
                    break;
            }
        } catch (Exception e) {
            // Failures while building or showing the dialog are logged and otherwise ignored.
            Log.e("Something Went Wrong", "Problem in PreviousRacesNewFragment  " + e.getMessage());
        }
    }

}
