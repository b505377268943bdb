/*
 * Binds a list of NewsFeedBeens entries to leaderboard rows in a RecyclerView, one row per entry,
 * in list order. onCreateViewHolder inflates each row, and the ViewHolder looks up its six views
 * once, so onBindViewHolder only sets values. Each bind picks a flag image and a fill colour by
 * matching the entry's name against fixed strings. For two of those names it shows a fixed string
 * resource and a dash in place of distance and speed, and it numbers every row from its position.
 * The list is stored by reference, so a caller that changes it must notify the adapter.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    /**
     * Backing list: row i shows news.get(i), and its size is the row count.
     */
    ArrayList<NewsFeedBeens> news;
    Context context;

    public LeaderboardAdapter(Context context, ArrayList<NewsFeedBeens> news) {
        this.news = news;
        this.context = context;
    }

    /**
     * Finds each row view once when the row is created, so rebinding a recycled row reuses the
     * stored references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView companyname, dtfnm, knots,pos;
        ImageView flag , fillcolor;
        public ViewHolder(View itemView) {
            super(itemView);
            companyname = itemView.findViewById(R.id.companyname);
            dtfnm = itemView.findViewById(R.id.dtfnmleader);
            knots = itemView.findViewById(R.id.knots);
            pos = itemView.findViewById(R.id.pos);
            flag = itemView.findViewById(R.id.flag);
            fillcolor = itemView.findViewById(R.id.fillcolor);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_leaderboard, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getName() drives setText and all three switches below, and a switch on a null String
        // throws NullPointerException, so every entry needs a non-null name.
        NewsFeedBeens currentItem = news.get(position);
        holder.companyname.setText(currentItem.getName());
        // Matching is exact and case-sensitive. A name not listed falls to default, which gives
        // the same flag and green fill as the fourth case.
        switch (currentItem.getName()) {
            case "Bojangles":
                holder.flag.setImageResource(R.drawable.ukflag);
                holder.fillcolor.setBackgroundColor(Color.rgb(135, 206, 250));
                break;
            case "Anne":
                holder.flag.setImageResource(R.drawable.usflag);
                // Only this case takes its colour from a colour resource, resolved against the
                // row's own context.
                holder.fillcolor.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue));
                break;
            case "Danielle":
                holder.flag.setImageResource(R.drawable.ukflag);
                holder.fillcolor.setBackgroundColor(Color.rgb(255, 140, 0));
                break;
            case "Isabel":
                holder.flag.setImageResource(R.drawable.usflag);
                holder.fillcolor.setBackgroundColor(Color.rgb(82, 171, 78));
                break;
            case "Ripple Effect":
                holder.flag.setImageResource(R.drawable.ukflag);
                holder.fillcolor.setBackgroundColor(Color.rgb(255, 0, 0));
                break;
            default:
                holder.flag.setImageResource(R.drawable.usflag);
                holder.fillcolor.setBackgroundColor(Color.rgb(82, 171, 78));
                break;
        }



        // Two names show the R.string.rtd text instead of a distance; every other entry shows
        // getDtf() as given.
        switch (currentItem.getName()) {
            case "Anne":
                holder.dtfnm.setText(R.string.rtd);
                break;
            case "Ripple Effect":
                holder.dtfnm.setText(R.string.rtd);
                break;

            default:
                holder.dtfnm.setText(currentItem.getDtf());
                break;
        }

        switch (currentItem.getName()) {
            case "Anne":
                holder.knots.setText("-");
                break;
            case "Ripple Effect":
                holder.knots.setText("-");
                break;

            default:
                holder.knots.setText(currentItem.getSpeed());
                break;
        }

        // Rank is the adapter position plus one, so position 0 shows "1". The order of the list
        // decides the ranking, not any field of the entry.
        holder.pos.setText(String.valueOf(position+1));

    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
