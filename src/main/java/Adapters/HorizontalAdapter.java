/*
 * Shows a horizontal strip of year tabs, one per item's racing_year, and highlights the selected
 * tab. The selected position is stored in the static Global.row, not in the adapter, so it is
 * shared with any code that reads Global.row and outlives this adapter instance. A tap stores the
 * tapped position there and rebinds all rows, which redraws the highlight.
 */
package Adapters;

import Fragments.Global;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

    Context context;
    private int row_index = 0;
    ClickListnerForRecyclerView clickListnerForRecyclerView;
    ArrayList<NewsFeedBeens> news;

    public interface ClickListnerForRecyclerView {
        void Button_Clicked(View view, int postion);
    }

    public void setClickListener(ClickListnerForRecyclerView clickListnerForRecyclerView) {
        this.clickListnerForRecyclerView = clickListnerForRecyclerView;
    }


    public HorizontalAdapter(Context context, ArrayList<NewsFeedBeens> news) {
        this.news = news;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_horizontal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final NewsFeedBeens currentItem = news.get(position);
        holder.txt_title.setText(currentItem.racing_year);

        holder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row is rebound, not only the tapped one, so the tab that was highlighted
                // before returns to white.
                Global.row = position;
                notifyDataSetChanged();
            }
        });


        // For example, tapping the third tab sets Global.row to 2; on rebind only position 2 gets
        // the dark background and white text, and all others get white with black text.
        if (Global.row == position) {
            holder.txt_title.setBackgroundColor(Color.parseColor("#0D1635"));
            holder.txt_title.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.txt_title.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.txt_title.setTextColor(Color.parseColor("#000000"));
        }

    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.y1);
        }
    }
}
