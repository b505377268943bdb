/*
 * Shows one previous race record (image, title, description, year) and collects its team results
 * for a detail dialog. On view creation it inflates the layout, binds the views, and starts an
 * async previous_records request. The response's "allraces" array supplies the displayed record,
 * picked at index 1 when viewstate is "1" and at index 0 otherwise. Its postworkid then filters
 * the "positions" array into raceResults. The FullDialog button opens Custom_Dialog_Detail with
 * the last image URL and those results.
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

public class PreviousRacesFragment extends Fragment implements PreviousRaces.OnFragmentInteractionListener,View.OnClickListener {
    TextView fragraces_title, fragraces_date,fragraces_description;
    ImageView fragraces_image;
    ImageView fraground_image;
    Button FullDialog;
    /**
     * Result rows whose postworkid matches the shown record, cleared and refilled on each
     * response, read by onClick.
     */
    ArrayList<NewsFeedBeens> raceResults = new ArrayList<>();
    ACProgressFlower dialog;
    /**
     * Image URL of the shown record, handed to the detail dialog; null until a response parses.
     */
    String imageurl, ItemId;
    String fragState;
    /**
     * Record selector: "1" chooses allraces[1], any other value chooses allraces[0].
     */
    String viewstate = "0";
    int position = 0;


    /**
     * Stores pos under "pos" for onCreate to read; PreviousRaces uses the no-argument constructor,
     * so there position stays 0.
     */
    public static PreviousRacesFragment newInstance(int pos) {
        PreviousRacesFragment fragment = new PreviousRacesFragment();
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
     * Loads previous records on every view creation and fills the views from them. The progress
     * dialog is dismissed once both arrays are parsed, on a parse error, or in onFailure.
     */
    private void get_Races() {
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        RestApiInterface api = RestApiClient.getClient().create(RestApiInterface.class);

        // Retrofit runs this callback on the main thread on Android, which lets it set views and
        // Picasso targets directly.
        api.previous_records().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Stays "" when the body is null or reading fails; new JSONObject("") then throws
                // JSONException, which the catch below turns into a dismissed dialog.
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
                        // onFragmentCreated stores ItemId back into itself and returns it, so
                        // viewstate changes only when ItemId already holds a non-null value.
                        if (onFragmentCreated(ItemId) != null) {
                            viewstate = onFragmentCreated(ItemId);
                        }
                        // Every loop pass picks this same record, so views, imageurl and fragState
                        // end up from it; choosing index 1 on a one-element array throws
                        // JSONException, handled by the catch.
                        if (viewstate.equals("1")) {
                            jsobj1 = jsarray1.getJSONObject(1);

                        } else {
                            jsobj1 = jsarray1.getJSONObject(0);
                        }
                        newsFeedBeens.image = jsobj1.getString("image");
                        imageurl = newsFeedBeens.image;
                        if (newsFeedBeens.image != null) {
                            // Both image views load the same URL.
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
                        newsFeedBeens.year = jsobj1.getString("year");
                        if (newsFeedBeens.year != null) {
                            // The date view shows the record's "year" value.
                            fragraces_date.setText(newsFeedBeens.year);
                        }
                        newsFeedBeens.racing_year = jsobj1.getString("racingyear");
                        newsFeedBeens.postworkid = jsobj1.getString("postworkid");
                        // fragState is set only inside this loop. With an empty "allraces" it stays
                        // null and the positions filter below keeps no row.
                        fragState = newsFeedBeens.postworkid;
                        // Seeds the shared id from allraces[1] only while it is empty and there is
                        // a second record; an existing value is kept.
                        if (Global.post_work_id.equals("") && jsarray1.length() > 1) {
                            Global.post_work_id = jsarray1.getJSONObject(1).getString("postworkid");
                        }

                    }
                    // Clearing first keeps a repeated load from stacking duplicate rows.
                    raceResults.clear();
                    JSONArray jsonArray1 = jsonObject.getJSONArray("positions");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        NewsFeedBeens newsFeedBeens = new NewsFeedBeens();
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                        // Keeps only rows for the shown record: with fragState "7", rows whose
                        // postworkid is "7" go into raceResults and all others are skipped.
                        if (jsonObject1.getString("postworkid").equals(fragState)) {
                            newsFeedBeens.allposition = jsonObject1.getString("allposition");
                            newsFeedBeens.name = jsonObject1.getString("teamname");
                            newsFeedBeens.clas = jsonObject1.getString("raceclass");
                            newsFeedBeens.position_in_class = jsonObject1.getString("position");
                            newsFeedBeens.race_time = jsonObject1.getString("racetime");
                            newsFeedBeens.postworkid = jsonObject1.getString("postworkid");
                            raceResults.add(newsFeedBeens);

                        }

                    }
                    // Success path: the dialog closes only after both arrays are parsed and only
                    // if still shown.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }


                } catch (JSONException e) {
                    // A missing key or a malformed body lands here, leaving earlier-set views
                    // filled and raceResults as far as parsed.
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
                // getContext() is null once the fragment is detached, so the toast is shown only
                // while attached.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please Check your Internet Connection & try again", Toast.LENGTH_SHORT).show();
                Log.e("Execption", t.toString());

            }
        });
    }


    @Override
    public String onFragmentCreated(String name) {
        // Records the given name as ItemId and returns it unchanged; get_Races uses the return
        // value to decide viewstate.
        this.ItemId = name;
        return name;
    }

    @Override
    public void onClick(View view) {

        try {
            FragmentManager fm = getFragmentManager();
            // Built from the current fields, so a click before the response shows a null image URL
            // and an empty list.
            Custom_Dialog_Detail dialogFragment = Custom_Dialog_Detail.newInstance("Race Results", imageurl, raceResults);
            switch (view.getId()) {
                case R.id.FullDialog:
                    dialogFragment.show(fm, "FragDetail");
                    break;

            }
        } catch (Exception e) {
            // Any exception from building or showing the dialog is logged and the click does
            // nothing more.
            Log.e("Something Went Wrong", "Problem in PreviousRacesFragment  " + e.getMessage());
        }
    }

}
