/*
 * Shows a list of news posts and a countdown to the next race start. onCreateView builds the list
 * and starts two Retrofit requests. getNewsFeeds downloads the posts, and fetchAllData turns them
 * into NewsFeedBeens rows bound to a LatestNewsAdapter, whose click listener opens a video, opens
 * a detail fragment or sends one of four reactions. getRaceTime reads the start date and message
 * and starts a CountDownTimer through count. A successful reaction reloads the whole feed, and the
 * scroll state saved by the scroll listener is restored after each rebind; the timer is cancelled
 * when the view is destroyed or a detail page opens.
 */
package Fragments;

import Adapters.LatestNewsAdapter;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import Utils.NewsFeedBeens;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrelio.pacific.race.R;
import com.calrelio.pacific.race.VideoPlayer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestNews extends Fragment  {
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    LatestNewsAdapter adapter;
    /**
     * Rows of the current feed, emptied and refilled by fetchAllData on every load; the click
     * listener indexes it by adapter position, so it must keep the order the adapter was built
     * with.
     */
    ArrayList<NewsFeedBeens> news=new ArrayList<NewsFeedBeens>();
    TextView txt_timer;
    /**
     * race_time holds the start date string and race_text the message from the race endpoint;
     * count parses race_time, while countdifference parses both race_time and update.
     */
    String race_time,race_text,update;
    /**
     * The device's ANDROID_ID, sent with the feed request and with every reaction request.
     */
    public String device_id;
    /**
     * Reaction flags sent to the server as the strings "true" or "false"; the click listener sets
     * exactly one of them to "true" right before calling LikePost or UpdatePost, which read all
     * four when building the request.
     */
    String like_status,clap_status,fav_status,star_status;
    /**
     * Loading dialog for the feed request; getNewsFeeds creates a new one on each call and both of
     * its callbacks dismiss the current one.
     */
    ACProgressFlower dialog;
    TextView racetxt;
    int getPos;
    /**
     * The running countdown, replaced by each call to count or countdifference; onDestroyView and
     * opening a detail page cancel it.
     */
    CountDownTimer mCountDownTimer;
    /**
     * count sets startTime to the clock time and lowers it on each tick; countdifference sets
     * time, todaytime and diff.
     */
    private long time,startTime,todaytime,diff;
    boolean isPaused = false;
    /**
     * Layout manager state captured on every scroll change and handed back after fetchAllData sets
     * a new adapter.
     */
    private Parcelable recyclerViewState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * API 23 is required because View.setOnScrollChangeListener, used below, was added in that
     * level.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        container.removeAllViews();
        View view=inflater.inflate(R.layout.fragment_latest_news, container, false);
        device_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        recyclerView = view.findViewById(R.id.latest_news_recyclerView);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        txt_timer=view.findViewById(R.id.txt_timer);
        racetxt=view.findViewById(R.id.racetxt);

        // Both calls only enqueue requests, so their results arrive later in the callbacks; this
        // try catches only errors raised while starting them.
        try {
            getNewsFeeds();
            getRaceTime();
        }catch (Exception e){
            Log.e("methods",e.toString());
        }

        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                // Saving on every scroll change keeps the state current, so a reload caused by a
                // reaction can put the list back at the same offset.
                recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
            }
        });
        return view;
    }

    /**
     * Fetches the next race's start date and message, shows the message in racetxt and starts the
     * countdown through count.
     */
    private void getRaceTime(){
        RestApiInterface api = RestApiClient.getClient().create(RestApiInterface.class);
        Call<ResponseBody> calls = api.nextracecount();
        calls.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String json = "";
                try {
                    if (response.body() !=null ){
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Race Time Data",json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when a key is absent, so both fields must be
                    // present for the message to show and the timer to start.
                    race_time = jsonObject.getString("startdate");
                    race_text = jsonObject.getString("message");
                    if (race_time!=null || race_text!=null){
                        racetxt.setText(race_text);
                        // count parses race_time, so it must run only after race_time has been set
                        // on the line above.
                        count();
                    }
                } catch (JSONException e) {
                    Log.e("ERROR",e.toString());
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                try {
                    // The try catches any exception raised while showing the toast, such as when
                    // the fragment no longer has a context.
                    Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                    Log.e("Execption",t.toString());
                } catch (Exception e) {
                    Log.e("Exception", e.toString());
                }
            }
        });
    }

    /**
     * Runs a countdown over the span between race_time and update, both parsed in the device's
     * default time zone because no zone is set on this format. diff, which is update minus
     * race_time in milliseconds, becomes the timer length with a one-second tick. For example,
     * 10:00:00.000 and 10:01:30.000 on the same day give 90000 ms, so the first tick shows about 0
     * d 0 h 1 m 30 s.
     */
    public void countdifference(){

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            Date date1 = sdf.parse(race_time);
            Date date2 = sdf.parse(update);

            diff = date2.getTime() - date1.getTime();
            todaytime = date2.getTime();
            time = System.currentTimeMillis();

            Log.e("today time",String.valueOf(todaytime));
            Log.e("difference",String.valueOf(diff));
            Log.e("race start",String.valueOf(date1.getTime()));

                mCountDownTimer= new CountDownTimer(diff, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        Log.e("milliuntillfinished", String.valueOf(millisUntilFinished));

                        diff = diff - 1;
                        // The seconds are split by taking out 86400, then 3600, then 60 in turn:
                        // 93784 s gives 1 d, leaving 7384; that gives 2 h, leaving 184; that gives
                        // 3 m and 4 s.
                        Long seconds = millisUntilFinished / 1000;
                        String days = String.format("%d", seconds / (24 * 60 * 60));
                        String hours = String.format("%d", seconds % (24 * 60 * 60) / (60 * 60));
                        String minutes = String.format("%d", seconds % (24 * 60 * 60) % (60 * 60) / 60);

                        String sec = String.format("%d", seconds % (24 * 60 * 60) % (60 * 60) % 60);

                        // Negative values: drop the minus sign and show each unit with a leading "+"
                        if (days.contains("-")) {
                            // Splitting on "-" and keeping the last piece leaves the digits after
                            // the sign, so "-3" splits into "" and "3" and yields "3"; the same is
                            // done for each unit below.
                            String[] parts = days.split("-");
                            String regPart = null;
                            for (String part : parts) {
                                regPart = part;
                            }

                            String[] hour = hours.split("-");
                            String regHour = null;
                            for (String part : hour) {
                                regHour = part;
                            }

                            String[] min = minutes.split("-");
                            String regMin = null;
                            for (String part : min) {
                                regMin = part;
                            }

                            String[] sec_part = sec.split("-");
                            String regSec = null;
                            for (String part : sec_part) {
                                regSec = part;
                            }

                            txt_timer.setText("+" + regPart + "d +" + regHour + "h " + "+" + regMin + "m " + "+" + regSec + "s ");
                        } else {

                            // A non-negative day count is shown as plain numbers with unit
                            // letters.
                            txt_timer.setText(days + " d " + hours + " h " + minutes + " m " + sec + " s ");
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the countdown in txt_timer from race_time. The parsed instant, in milliseconds since
     * the epoch, is the timer length, and each tick subtracts startTime (the clock when the timer
     * began) from the remaining milliseconds. The result is about the number of seconds left until
     * the race start. For example, if the start is 90061000 ms after startTime, the first tick
     * shows 1 d 1 h 1 m 1 s, and each later tick shows one second less.
     */
    public void count() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The trailing 'Z' marks the start time as UTC.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Non-lenient parsing rejects out-of-range fields, such as a thirteenth month, instead of
        // rolling them into the next year.
        simpleDateFormat.setLenient(false);

            long millis;
            try {
                millis = simpleDateFormat.parse(race_time).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                // An unparseable start time leaves the timer length at zero.
                millis = 0;
            }

            startTime = System.currentTimeMillis();
             mCountDownTimer =  new CountDownTimer(millis, 1000) {

                public void onTick(final long millisUntilFinished) {
                    // Lowering startTime by one millisecond per tick shifts the shown value by
                    // only a millisecond for each second that passes.
                    startTime = startTime - 1;
                    Long seconds = (millisUntilFinished - startTime) / 1000;
                    String days = String.format("%d", seconds / (24 * 60 * 60));
                    String hours = String.format("%d", seconds % (24 * 60 * 60) / (60 * 60));
                    String minutes = String.format("%d", seconds % (24 * 60 * 60) % (60 * 60) / 60);
                    String sec = String.format("%d", seconds % (24 * 60 * 60) % (60 * 60) % 60);
                    txt_timer.setText(days+" d "+hours+" h "+minutes+" m "+sec+" s ");
                }
                public void onFinish() {
                }
  }.start();
    }

    /**
     * Updates txt_timer once a second on a Handler, reading race_time as a plain millisecond count
     * and showing it as days, hours and minutes.
     */
    public void countDownStart() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Posting the next run first keeps the one-second loop going even when the parse
                // below throws.
                handler.postDelayed(this, 1000);
                try {

                    // race_time must hold a whole number of milliseconds here, or parseLong throws
                    // and the catch leaves the text unchanged. For example, 93784000 gives 1 day,
                    // 26 % 24 = 2 hours and 1563 % 60 = 3 minutes, shown as "01d 02h 03m".
                    long time = Long.parseLong(race_time);
                    long minutes = ((time / (1000*60)) % 60);
                    long hours   = ((time / (1000*60*60)) % 24);
                    long days = (time / (1000*60*60*24));
                    txt_timer.setText(String.format("%02dd %02dh %02dm",days,hours,minutes));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Shows a loading dialog and requests all posts for device_id. Any response closes the dialog
     * and passes the body to fetchAllData, and a failure closes it and shows a toast asking the
     * user to check the connection.
     */
    private void getNewsFeeds(){
        // A reload that overlaps another replaces its dialog, so the one still showing goes first.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
        Call<ResponseBody> call = RestApiClient.getClient().create(RestApiInterface.class).allPosts(device_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String json = "";
                try {
                    if (response.body() !=null ){
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("News Feed",json);
                // json starts as "" and is only replaced by a body string, so this branch
                // is always taken. An empty body makes the JSON parse in fetchAllData fail.
                if (json!=null){
                    if (dialog.isShowing())
                        dialog.dismiss();

                    fetchAllData(json);
                }else {
                    return;
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (dialog.isShowing())
                    dialog.dismiss();
                // The context check keeps a failure that arrives after the fragment has detached
                // from showing a toast.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please Check your Internet Connection & try again.", Toast.LENGTH_SHORT).show();

                Log.e("News Feed Execption",t.toString());
            }
        });
    }

    /**
     * Rebuilds news from a JSON array of post objects, then binds a new adapter and click listener
     * and restores the saved scroll position.
     */
    private void fetchAllData(String data) {
        // Clearing first makes each load replace the rows instead of adding to them, so a reload
        // after a reaction does not duplicate posts.
        news.clear();

        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsFeedBeens newsfeed = new NewsFeedBeens();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every key is read with getString, which throws on a missing key; that ends the
                // loop and skips the adapter and listener setup below, so on a reload the previous
                // adapter stays in place.
                newsfeed.id = jsonObject.getString("postid");
                newsfeed.image = jsonObject.getString("image");
                newsfeed.title = jsonObject.getString("title");
                newsfeed.type = jsonObject.getString("type");
                newsfeed.starscount = jsonObject.getString("starscount");
                newsfeed.fabscount = jsonObject.getString("fabscount");
                newsfeed.likescount = jsonObject.getString("likescount");
                newsfeed.clapscount = jsonObject.getString("clapscount");
                newsfeed.description = jsonObject.getString("description");
                newsfeed.starstatus = jsonObject.getString("starstatus");
                newsfeed.fabstatus = jsonObject.getString("fabstatus");
                newsfeed.likestatus = jsonObject.getString("likestatus");
                newsfeed.clapstatus = jsonObject.getString("clapstatus");
                newsfeed.entry_time = jsonObject.getString("entrytime");
                newsfeed.location = jsonObject.getString("location");
                newsfeed.vedio = jsonObject.getString("video");
                newsfeed.vedio_image = jsonObject.getString("videoimage");
                news.add(newsfeed);
            }
            adapter = new LatestNewsAdapter(getActivity(),news);
            recyclerView.setAdapter(adapter);
            // Restoring after setAdapter returns the list to the offset saved by the scroll
            // listener instead of the top.
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
            adapter.setClickListener(new LatestNewsAdapter.ClickListnerForRecyclerView() {
                @Override
                public void Button_Clicked(View view, int position) {

                    // Each clickable area of a row reports its own view id, and position indexes
                    // news.
                    switch (view.getId()) {
                        case R.id.news_lay_detail:
                            // A post with a non-empty video URL opens VideoPlayer with that URL;
                            // any other post opens News_detail with its fields passed in a Bundle.
                            if (!news.get(position).vedio.equals("")){

                                Intent video = new Intent(getActivity(), VideoPlayer.class);
                                video.putExtra("url",news.get(position).vedio);
                                startActivity(video);

                            }else {

                                News_detail news_Detail_frag = new News_detail();
                                Bundle bundle = new Bundle();
                                bundle.putString("postid",news.get(position).id);
                                bundle.putString("title",news.get(position).title);
                                bundle.putString("description",news.get(position).description);
                                bundle.putString("image",news.get(position).image);
                                bundle.putString("time",news.get(position).entry_time);
                                bundle.putString("location",news.get(position).location);
                                news_Detail_frag.setArguments(bundle);
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                                transaction.replace(R.id.content_frame, news_Detail_frag);
                                // Adding the replacement to the back stack lets Back return to
                                // this feed.
                                transaction.addToBackStack(null);
                                transaction.commit();
                                // The timer stops only when the detail page replaces this
                                // fragment; the video branch leaves it running.
                                if (mCountDownTimer !=null){
                                    mCountDownTimer.cancel();
                                    isPaused = true;
                                }
                            }
                            break;
                        // Each reaction case sets only its own flag to "true". If all four of the
                        // post's statuses are "false", meaning this device has not reacted yet,
                        // the flags go to LikePost to create a reaction; otherwise they go to
                        // UpdatePost. For example, tapping clap on a post with starstatus "true"
                        // sends clap_status "true" through UpdatePost.
                        case R.id.news_lay_like:
                            like_status = "true";
                            star_status = "false";
                            fav_status = "false";
                            clap_status = "false";
                            if (news.get(position).clapstatus.equals("false") &&
                                    news.get(position).likestatus.equals("false") &&
                                    news.get(position).starstatus.equals("false") &&
                                    news.get(position).fabstatus.equals("false")) {
                                LikePost(news.get(position).id);
                            } else {
                                UpdatePost(news.get(position).id);
                            }
                            break;
                        case R.id.news_lay_clap:
                            like_status = "false";
                            star_status = "false";
                            fav_status = "false";
                            clap_status = "true";
                            if (news.get(position).clapstatus.equals("false") &&
                                    news.get(position).likestatus.equals("false") &&
                                    news.get(position).starstatus.equals("false") &&
                                    news.get(position).fabstatus.equals("false")) {
                                LikePost(news.get(position).id);
                            } else {
                                UpdatePost(news.get(position).id);
                            }
                            break;
                        case R.id.news_lay_star:
                            like_status = "false";
                            star_status = "true";
                            fav_status = "false";
                            clap_status = "false";
                            if (news.get(position).clapstatus.equals("false") &&
                                    news.get(position).likestatus.equals("false") &&
                                    news.get(position).starstatus.equals("false") &&
                                    news.get(position).fabstatus.equals("false")) {
                                LikePost(news.get(position).id);
                            } else {
                                UpdatePost(news.get(position).id);
                            }
                            break;
                        case R.id.news_lay_heart:
                            like_status = "false";
                            star_status = "false";
                            fav_status = "true";
                            clap_status = "false";
                            if (news.get(position).clapstatus.equals("false") &&
                                    news.get(position).likestatus.equals("false") &&
                                    news.get(position).starstatus.equals("false") &&
                                    news.get(position).fabstatus.equals("false")) {
                                LikePost(news.get(position).id);
                            } else {
                                UpdatePost(news.get(position).id);
                            }
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            Log.e("ERROR",e.toString());
            e.printStackTrace();
        }

        // Also reached after a parse failure, when the list holds only the rows read before the
        // bad entry, or none. On a first load that failed there is no adapter yet.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the four current flags for postid. When the reply's response field equals "success" in
     * any letter case, the whole feed is reloaded so that counts and statuses come from the
     * server.
     */
    private void UpdatePost(String postid){
        Call<ResponseBody> call = RestApiClient.getClient().create(RestApiInterface.class).
                UpdatePost(postid,device_id,like_status,clap_status,fav_status,star_status);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String json = "";
                try {
                    if (response.body() !=null ){
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Like Post", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // A reply without a response key throws here and is only printed, so no reload
                    // happens.
                    String resp = jsonObject.getString("response");
                    if (resp.equalsIgnoreCase("success")){
                        getNewsFeeds();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Creates a reaction for postid with the four current flags and reloads the feed when the
     * reply's response field equals "success" in any letter case.
     */
    private void LikePost(final String postid){
        Call<ResponseBody> call = RestApiClient.getClient().create(RestApiInterface.class).
                LikeAPost(postid,device_id,like_status,clap_status,fav_status,star_status);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String json = "";
                try {
                    if (response.body() !=null ){
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Like Post", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String resp = jsonObject.getString("response");
                    if (resp.equalsIgnoreCase("success")){
                        // getNewsFeeds only enqueues the request, so the notify below refreshes
                        // the adapter with the rows as they stand; the new rows are bound later
                        // when fetchAllData runs.
                        getPos = layoutManager.findFirstVisibleItemPosition();
                        getNewsFeeds();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCountDownTimer !=null){
            mCountDownTimer.cancel();
            isPaused = true;
        }
    }
}
