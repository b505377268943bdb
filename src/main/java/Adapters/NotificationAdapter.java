/*
 * Binds a list of NewsFeedBeens to RecyclerView rows built from the platform's two-line list
 * layout, with each item's title on the top line and its description underneath. The adapter holds
 * the caller's list itself, not a copy, so the row count and contents follow that list, and the
 * caller has to notify the adapter after changing it.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows one row per notification: its title, and its body below.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    Context context;
    ArrayList<NewsFeedBeens> news;

    public NotificationAdapter(Context context, ArrayList<NewsFeedBeens> news) {
        this.news = news;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses android.R.layout.simple_list_item_2, whose text1 and text2 views ViewHolder looks
        // up; attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the item at position on every bind, so a recycled holder is overwritten with the
        // current item's fields.
        holder.txt_title.setText(news.get(position).title);
        holder.txt_description.setText(news.get(position).description);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title, txt_description;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(android.R.id.text1);
            txt_description = itemView.findViewById(android.R.id.text2);
        }
    }
}
