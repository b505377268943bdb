/*
 * Lists race results, one row per item, showing the name, overall position, race time, class and
 * position in class. Rows are inflated from the races layout. The list passed to the constructor
 * is read directly at bind time, and its size is the row count.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class DialogRVAdapter extends RecyclerView.Adapter<DialogRVAdapter.VHItem> {

    Context context;

    private ArrayList<NewsFeedBeens> data;


    public DialogRVAdapter(Context context, ArrayList<NewsFeedBeens> data) {
        this.data = data;
        this.context = context;

    }

    @Override
    public VHItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_races, parent, false);
        return new VHItem(view);
    }

    @Override
    public void onBindViewHolder(VHItem holder, int position) {

        // The position indexes the list directly; no header row is counted here.
        NewsFeedBeens currentItem = data.get(position);
        holder.txt_name.setText(currentItem.name);
        holder.txt_overall_position.setText(currentItem.allposition);
        // Each field is shown as given, with no label or formatting.
        holder.txt_race_time.setText(currentItem.race_time);
        holder.txt_class.setText(currentItem.clas);
        holder.txt_positon_in_class.setText(currentItem.position_in_class);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class VHItem extends RecyclerView.ViewHolder {

        TextView txt_name, txt_overall_position, txt_class, txt_positon_in_class, txt_race_time;


        /**
         * Caches the five text views so that each bind only sets text.
         */
        VHItem(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.races_txt_name);
            txt_overall_position = itemView.findViewById(R.id.races_txt_overall_position);
            txt_class = itemView.findViewById(R.id.races_txt_class);
            txt_positon_in_class = itemView.findViewById(R.id.races_txt_position);
            txt_race_time = itemView.findViewById(R.id.race_txt_time);
        }
    }

}
