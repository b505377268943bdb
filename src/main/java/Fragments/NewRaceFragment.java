/*
 * Shows one previous race's image, title, year and description, and opens a results dialog for it.
 * When the view is created, get_Races fetches the previous-records JSON, fills the views from one
 * entry of "allraces", and keeps that entry's postworkid in fragState. The same reply's
 * "positions" array is then filtered by fragState into raceData. Clicking the FullDialog button
 * passes imageurl and raceData to Custom_Dialog_Detail, so the dialog shows whatever the last
 * response left in those fields.
 */
package Fragments;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.graphics.Color;
import android.os.Bundle;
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

/**
 * Shows a previous race and opens its results in a dialog.
 * Use the {@link NewRaceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewRaceFragment extends Fragment implements PreviousRaces.OnFragmentInteractionListener, View.OnClickListener {

    ImageView fragraces_image, fraground_image;
    TextView fragraces_title, fragraces_date, fragraces_description;
    ACProgressFlower dialog;
    ArrayList<NewsFeedBeens> raceData = new ArrayList<>();
    /**
     * Set from the "pos" argument in onCreate. It stays 0 when the fragment has no arguments.
     */
    int position = 0;
    /**
     * Holds the last value passed to onFragmentCreated, and is null until that method is called.
     */
    String ItemId;
    String imageurl;
    /**
     * Replaced by ItemId during parsing whenever ItemId is non-null.
     */
    String viewstate = "0";
    Button FullDialog;
    /**
     * The postworkid of the race shown. Rows of "positions" with the same postworkid go into
     * raceData.
     */
    String fragState;

    public NewRaceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment NewRaceFragment.
     */
    public static NewRaceFragment newInstance(int position) {
        // The position travels in the arguments Bundle under "pos", and onCreate reads it back
        // from there.
        NewRaceFragment fragment = new NewRaceFragment();
        Log.e("Fragment Pos", String.valueOf(position));
        Bundle args = new Bundle();
        args.putInt("pos", position);
        fragment.setArguments(args);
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
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inflator_for_racesyearsfrag, container, false);
        initViews(view);
        // The request runs each time the view is created, so a view rebuilt from the back stack
        // fetches again.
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

    private void get_Races() {
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        RestApiInterface service = RestApiClient.getClient().create(RestApiInterface.class);
        Call<ResponseBody> call = service.previous_records();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String res = "";
                try {
                    if (response.body() != null) {
                        res = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Races Position", res);
                if (res == null) {
                    return;
                }
                try {

                    // An empty or unreadable body leaves res as "", which makes new JSONObject
                    // throw. The catch below then dismisses the dialog.
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray allItem = jsonObject.getJSONArray("allraces");
                    JSONObject cmObj;
                    // Each pass reads the same entry, so the views and fragState end up filled
                    // from it however many entries there are.
                    for (int i = 0; i < allItem.length(); i++) {
                        NewsFeedBeens beans = new NewsFeedBeens();
                        cmObj = new JSONObject();
                        if (onFragmentCreated(ItemId) != null) {
                            viewstate = onFragmentCreated(ItemId);
                        }
                        // Both branches pick index 2, so "allraces" needs at least three entries.
                        // With fewer, getJSONObject throws and the catch below takes over.
                        if (viewstate.equals("0")) {
                            cmObj = allItem.getJSONObject(2);
                        } else {
                            cmObj = allItem.getJSONObject(2);
                        }
                        beans.image = cmObj.getString("image");
                        imageurl = beans.image;
                        if (beans.image != null) {
                            // The same image URL is loaded into both image views.
                            Picasso.with(getActivity()).load(beans.image).into(fragraces_image);
                            Picasso.with(getActivity()).load(beans.image).into(fraground_image);
                        }
                        beans.title = cmObj.getString("title");
                        if (beans.title != null) {
                            fragraces_title.setText(beans.title);
                        }
                        beans.description = cmObj.getString("description");
                        if (beans.description != null) {
                            fragraces_description.setText(beans.description);
                        }
                        beans.location = cmObj.getString("location");
                        beans.year = cmObj.getString("year");
                        if (beans.year != null) {
                            fragraces_date.setText(beans.year);
                        }
                        beans.racing_year = cmObj.getString("racingyear");
                        beans.postworkid = cmObj.getString("postworkid");
                        fragState = beans.postworkid;
                        // Global.post_work_id is filled only while it is still "", taking the
                        // value from entry 1 of "allraces". Later responses leave an existing
                        // value unchanged.
                        if (Global.post_work_id.equals("")) {
                            Global.post_work_id = allItem.getJSONObject(1).getString("postworkid");
                        }
                    }
                    // fragState is set by the loop above. An empty "allraces" leaves it null, and
                    // then no row matches.
                    raceData.clear();
                    // Each result whose postworkid equals fragState becomes one row. The row holds
                    // the overall position, team name, race class, position in class and race
                    // time.
                    JSONArray results = jsonObject.getJSONArray("positions");
                    for (int j = 0; j < results.length(); j++) {
                        NewsFeedBeens beans = new NewsFeedBeens();
                        JSONObject jsonObject1 = results.getJSONObject(j);
                        if (jsonObject1.getString("postworkid").equals(fragState)) {
                            beans.allposition = jsonObject1.getString("allposition");
                            beans.name = jsonObject1.getString("teamname");
                            beans.clas = jsonObject1.getString("raceclass");
                            beans.position_in_class = jsonObject1.getString("position");
                            beans.race_time = jsonObject1.getString("racetime");
                            beans.postworkid = jsonObject1.getString("postworkid");
                            raceData.add(beans);
                        }
                    }
                    // The dialog is dismissed after both arrays have been parsed, or on a parse
                    // error below.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (JSONException e1) {
                    dialog.dismiss();
                    Log.e("ERROR", e1.toString());
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The dialog may already be closed, so it is dismissed only while it is showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please Check your Internet Connection & try again", Toast.LENGTH_SHORT).show();
                Log.e("Execption", t.toString());
            }
        });
    }

    @Override
    public String onFragmentCreated(String fragmentname) {
        ItemId = fragmentname;
        return fragmentname;
    }

    @Override
    public void onClick(View view) {
        try {
            FragmentManager fm = getFragmentManager();
            // The dialog fragment is built on every click but shown only for the FullDialog
            // button. If no reply has arrived yet, raceData is empty and imageurl is null.
            Custom_Dialog_Detail dialogFragment = Custom_Dialog_Detail.newInstance("Race Results", imageurl, raceData);
            if (view.getId() == R.id.FullDialog) {
                dialogFragment.show(fm, "FragDetail");
            }
        } catch (Exception e){
            // Any exception while building or showing the dialog is logged, and the click has no
            // further effect.
            Log.e("Something Went Wrong","Problem in PreviousRacesNewFragment  "+e.getMessage());
        }

    }
}
