/*
 * Loads the crew list from the REST service, shows it as a two-column grid, and opens CrewDetails
 * when a crew card is tapped. onCreateView calls initView before get_Crews, because the network
 * callback uses the grid and progress dialog fields that initView and get_Crews assign. The shared
 * crew list is filled by the response parser and read by position in the click listener. Before
 * the screen is swapped, the chosen crew's fields are written to the "crew" shared preferences.
 * The toolbar back button pops the fragment back stack.
 */
package Fragments;

import Adapters.CrewsAdapter;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Crews extends Fragment {


    CrewsAdapter adapter;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Each response clears and refills this list, and the click listener indexes it by adapter
     * position, so list order must match the order the adapter was given.
     */
    ArrayList<NewsFeedBeens> crew = new ArrayList<>();
    TextView txt_title;
    LinearLayout lay_back;
    /**
     * A new dialog is built on every get_Crews call and dismissed in whichever callback arrives.
     */
    ACProgressFlower dialog;


    public Crews() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        container.removeAllViews();
        View view = inflater.inflate(R.layout.fragment_crews, container, false);

        // Must run first: the title text, the back listener and the request callback all use views
        // that initView looks up.
        initView(view);

        txt_title.setText("The Crews");
        get_Crews();
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    private void initView(View view) {

        recyclerView = view.findViewById(R.id.crews_recyclerView);
        // Two columns per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);


    }


    private void get_Crews() {

        // Stays visible until the response or failure callback dismisses it.
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        // The call runs asynchronously, and Retrofit on Android delivers the callbacks on the main
        // thread, so the views can be touched directly there.
        RestApiClient.getClient().create(RestApiInterface.class).crews().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Starts empty, so a missing or unreadable body becomes "", which fails the array
                // parse below and is caught, leaving the grid without an adapter.
                String jason = "";
                try {
                    if (response.body() != null) {
                        jason = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Cleared before parsing so that a reload replaces the entries instead of
                // appending duplicates.
                crew.clear();

                Log.e("Crews", jason);

                if (jason == null) {

                    return;
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Expects a top-level JSON array of objects, each with all nine keys. getString
                // throws on any missing key and jumps to the catch before the adapter is set, so
                // the grid shows nothing even if earlier crews were parsed.
                try {
                    JSONArray array = new JSONArray(jason);

                    for (int i = 0; i < array.length(); i++) {

                        NewsFeedBeens beens = new NewsFeedBeens();

                        JSONObject object = array.getJSONObject(i);

                        beens.id = object.getString("crew_id");
                        beens.image = object.getString("image");
                        beens.title = object.getString("name");
                        beens.crew_class = object.getString("crewclass");
                        beens.boatname = object.getString("crewboatname");
                        beens.causes = object.getString("causes");
                        beens.sponsers = object.getString("sponsors");
                        beens.website = object.getString("website");
                        // The "crewvideo" value is kept in the vedio field and stored later under
                        // the key "video".
                        beens.vedio = object.getString("crewvideo");
                        crew.add(beens);
                    }
                    // A new adapter is built for every response, over the same crew list instance.
                    adapter = new CrewsAdapter(getActivity(), crew);
                    recyclerView.setAdapter(adapter);
                    adapter.setClickListener(new CrewsAdapter.ClickListnerForRecyclerView() {
                        @Override
                        public void Button_Clicked(View v, int pos) {

                            int id = v.getId();
                            // Only taps whose view id is crew_layout act; clicks on any other view
                            // id are ignored.
                            if (id == R.id.crew_layout) {

                                // The chosen crew reaches the details screen through private
                                // preferences. Keys match the JSON names except "video". commit()
                                // writes synchronously, so the values are saved before the
                                // transaction below runs.
                                SharedPreferences pref = getActivity().getSharedPreferences("crew", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();

                                editor.putString("crew_id", crew.get(pos).id);
                                editor.putString("image", crew.get(pos).image);
                                editor.putString("name", crew.get(pos).title);
                                editor.putString("crewclass", crew.get(pos).crew_class);
                                editor.putString("crewboatname", crew.get(pos).boatname);
                                editor.putString("causes", crew.get(pos).causes);
                                editor.putString("sponsors", crew.get(pos).sponsers);
                                editor.putString("website", crew.get(pos).website);
                                editor.putString("video", crew.get(pos).vedio);
                                editor.commit();

                                CrewDetails fragment = new CrewDetails();
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = fm.beginTransaction();
                                // Replacing the content and adding to the back stack lets Back
                                // return here, which inflates the view again and fetches the list
                                // anew.
                                ft.replace(R.id.content_frame, fragment);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        }
                    });

                } catch (JSONException e) {
                    Log.e("ERROR", e.toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The fragment may already be detached when the failure arrives, so the toast is
                // shown only when a context is still available.
                if (Crews.this.getContext() != null)
                    Toast.makeText(Crews.this.getContext(), "Please Check your Internet Connection & try again.", Toast.LENGTH_SHORT).show();

                Log.e("News Feed Execption", t.toString());

                // Dismissed here as well, so the loader does not stay up after a network error.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });

    }

}
