/*
 * Shows a list of strings as rows of a RecyclerView, one string per row, using the about layout.
 * The list passed in is kept by reference and read at bind time, and its size is the row count, so
 * changes to it show once the adapter is notified.
 */
package Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.ViewHolder> {

    Context context;
    ArrayList<String> news;

    public AboutAdapter(Context context, ArrayList<String> news) {
        this.news = news;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_about, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The element at the row's position is shown as it is; toString on a String returns the
        // same string.
        holder.txt_about.setText(news.get(position).toString());
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        TextView txt_about;
        LinearLayout lay_next;


        public ViewHolder(View itemView) {
            super(itemView);
            txt_about = itemView.findViewById(R.id.about_txtview);
            lay_next = itemView.findViewById(R.id.about_lay_next);
        }
    }
}
