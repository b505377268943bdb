/*
 * Shows one image per crew row and reports taps on a row to the registered listener, together with
 * that row's position. Images come from each item's image field through Picasso. setClickListener
 * must be called before any row is tapped, because the click handler calls the listener directly.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrelio.pacific.race.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CrewsAdapter extends RecyclerView.Adapter<CrewsAdapter.ViewHolder> {

    Context context;
    private ArrayList<NewsFeedBeens> news;
    private ClickListnerForRecyclerView clickListnerForRecyclerView;


    public interface ClickListnerForRecyclerView {
        void Button_Clicked(View view, int postion);
    }

    public void setClickListener(ClickListnerForRecyclerView clickListnerForRecyclerView) {
        this.clickListnerForRecyclerView = clickListnerForRecyclerView;
    }

    public CrewsAdapter(Context context, ArrayList<NewsFeedBeens> news) {
        this.news = news;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_crews, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        String image = news.get(position).image;

        // An empty image string skips the load and leaves the image view as it is.
        if (!"".equals(image)) {
            Picasso.with(context).load(image).into(holder.img_crews);
        }

        // The position is captured when the row binds, and each bind attaches a new listener that
        // replaces the old one.
        holder.lay_crew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListnerForRecyclerView.Button_Clicked(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return news.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lay_crew;
        ImageView img_crews;


        /**
         * Caches the row's container, which takes the taps, and its image view.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            lay_crew = itemView.findViewById(R.id.crew_layout);
            img_crews = itemView.findViewById(R.id.img_crews);
        }
    }
}
