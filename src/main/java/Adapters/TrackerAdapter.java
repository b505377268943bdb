/*
 * Supplies a RecyclerView with one row per string in the first list, each row inflated from the
 * tracker row layout. No views are looked up and nothing is set at bind time, so every row shows
 * the layout as inflated.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class TrackerAdapter extends RecyclerView.Adapter<TrackerAdapter.ViewHolder> {

    ArrayList<String> news;
   ArrayList<NewsFeedBeens> mapData;

    Context context;
    public TrackerAdapter(Context context, ArrayList<String> list, ArrayList<NewsFeedBeens> map) {
        this.news = list;
        this.context = context;
        this.mapData = map;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_tracker, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


    }

    @Override
    public int getItemCount() {
        // Row count comes from the string list alone, so its size, not the second list's, sets how
        // many rows appear.
        return news.size();
    }
}
