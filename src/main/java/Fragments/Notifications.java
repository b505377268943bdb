/*
 * Lists notifications fetched from the server in a RecyclerView, under a toolbar titled
 * "Notifications" with a back button. Creating the view starts get_Notifications. That method
 * shows a progress dialog, reads the reply as a JSON array of objects with "title" and "body", and
 * fills the notifications list. Each successful parse builds a new NotificationAdapter on that
 * list and sets it on the RecyclerView, so the list stays empty until a reply arrives.
 */
package Fragments;

import Adapters.NotificationAdapter;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.graphics.Color;
import android.os.Bundle;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class Notifications extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    NotificationAdapter adapter;
    ACProgressFlower dialog;
    ArrayList<NewsFeedBeens> notifications = new ArrayList<>();
    LinearLayout lay_back;
    TextView txt_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the container's existing views before inflating into it. The call needs a
        // non-null container.
        container.removeAllViews();
        // Reuses the crews layout, which supplies the RecyclerView and toolbar views bound in
        // initView.
        View view = inflater.inflate(R.layout.fragment_crews, container, false);
        initView(view);
        txt_title.setText("Notifications");
        // Runs after initView because the asynchronous callback sets its adapter on recyclerView.
        get_Notifications();
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }


    private void initView(View view) {
        recyclerView = view.findViewById(R.id.crews_recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);

    }

    private void get_Notifications() {
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        RestApiInterface service = RestApiClient.getClient().create(RestApiInterface.class);
        Call<ResponseBody> call = service.getnotifications();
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
                // The list is cleared on every response, including one that later fails to parse.
                notifications.clear();
                Log.e("Notifications", res);
                if (res == null) {
                    return;
                }
                // The dialog closes as soon as the body has been read and before parsing. A parse
                // error therefore leaves no dialog and an empty list.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {

                    // The reply must be a top-level JSON array. An empty body makes this throw,
                    // and the list stays empty.
                    JSONArray jsonArray = new JSONArray(res);
                    JSONObject cmObj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewsFeedBeens beans = new NewsFeedBeens();
                        cmObj = jsonArray.getJSONObject(i);
                        beans.title = cmObj.getString("title");
                        // The "body" field is stored in the description field of each row.
                        beans.description = cmObj.getString("body");
                        notifications.add(beans);
                    }
                    // A new adapter is created on each successful reply, rather than notifying an
                    // existing one.
                    adapter = new NotificationAdapter(getActivity(), notifications);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e1) {
                    Log.e("ERROR", e1.toString());
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The toast is skipped once the fragment is detached, because getContext returns
                // null then.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                Log.e("News Feed Execption", t.toString());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

}
