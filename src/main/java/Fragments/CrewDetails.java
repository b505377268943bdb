/*
 * Lists crew members for the crew id stored in the "crew" shared preferences, fetched from the
 * server when the view is created. onCreateView starts the request, finds the list and gives it a
 * vertical layout manager. It also forwards every scroll change to the adapter and wires the back
 * button. The reply is a JSON array: each element becomes a NewsFeedBeens filled from seven string
 * keys, the list is rebuilt and a new CrewDetailsAdapter is attached. A progress dialog covers the
 * request and closes on response or failure.
 */
package Fragments;

import Adapters.CrewDetailsAdapter;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrelio.pacific.race.NavigationDrawerFragment;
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

public class CrewDetails extends Fragment {
    /**
     * Kept across view rebuilds. It is cleared at the start of each parse and handed to the
     * adapter as the same instance.
     */
    ArrayList<NewsFeedBeens> crews = new ArrayList<>();
    RecyclerView recyclerView;
    CrewDetailsAdapter adapter;
    ACProgressFlower dialog;
    LinearLayout lay_back;

    LinearLayoutManager layoutManager;
    NavigationDrawerFragment drawerFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * setOnScrollChangeListener is a View method from API level 23, which is why the method
     * carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Empties the host container before inflating, so the fragment must be attached to a
        // non-null container.
        container.removeAllViews();
        View view = inflater.inflate(R.layout.fragment_crew_details, container, false);
        // The reply arrives through enqueue's callback after onCreateView returns, so
        // recyclerView, assigned just below, is set by the time the callback uses it.
        crew_members();
        recyclerView = view.findViewById(R.id.crews_recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Forwards each scroll change, without its offsets, to whichever adapter the last
                // reply attached.
                adapter.onScroll();
            }
        });




        // Back press
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });
        return view;
    }


    private void crew_members(){

        // An unset crew id falls back to an empty string, and the request is still sent with it.
        final SharedPreferences prefs = getActivity().getSharedPreferences("crew", Context.MODE_PRIVATE);
          String id = prefs.getString("crew_id", "");
          dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        RestApiInterface api = RestApiClient.getClient().create(RestApiInterface.class);
        Call<ResponseBody> call = api.crew_members(id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String json = "";
                try {
                    if (response.body() != null) {
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Crew Members", json);
                if (json == null) {
                    return;
                } else {

                    // The dialog closes before parsing, so a parse error leaves no dialog, no
                    // toast and the previous list on screen.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }


                    try {
                        JSONArray jsonArray = new JSONArray(json);
                        crews.clear();
                        // getString throws if any of the seven keys is missing. The rest of the
                        // array is then skipped, entries already added stay in crews, and no new
                        // adapter is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NewsFeedBeens beens = new NewsFeedBeens();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            beens.image = jsonObject.getString("image");
                            beens.name = jsonObject.getString("name");
                            beens.occupation = jsonObject.getString("occupation");
                            beens.representing = jsonObject.getString("representing");
                            beens.age = jsonObject.getString("agestart");
                            beens.bornin = jsonObject.getString("bornin");
                            beens.live = jsonObject.getString("lives_in");

                            // crews is a field, cleared above, so a view made again from the back
                            // stack lists each member once.
                            crews.add(beens);
                        }
                        // Each reply builds a new adapter over the same crews list instead of
                        // notifying the old one.
                        adapter = new CrewDetailsAdapter(crews, getActivity());
                        recyclerView.setAdapter(adapter);
                    } catch (JSONException jsonExcpetion) {
                        Log.e("ERROR", jsonExcpetion.toString());
                        jsonExcpetion.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast needs an attached activity; the dialog is closed afterwards either
                // way.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                Log.e("News Feed Execption", t.toString());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

}
