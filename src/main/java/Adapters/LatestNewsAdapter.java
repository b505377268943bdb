/*
 * Shows news cards with a title, a description, four reaction counts and an image, and reports
 * taps on the card and on each of its four reaction buttons to the registered listener with the
 * row's position. setClickListener must be called before any tap, since every handler calls the
 * listener directly. Reaction icons switch to their hover drawable from the item's status strings
 * when bound, and again right after a tap. Holders are marked non-recyclable when bound, so a
 * holder's icon state is not carried over to another item.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {

    Context context;
    ClickListnerForRecyclerView clickListnerForRecyclerView;
    ArrayList<NewsFeedBeens> news;

    public interface ClickListnerForRecyclerView {
        void Button_Clicked(View view, int postion);
    }

    public void setClickListener(ClickListnerForRecyclerView clickListnerForRecyclerView) {
        this.clickListnerForRecyclerView = clickListnerForRecyclerView;
    }

    public LatestNewsAdapter(Context context, ArrayList<NewsFeedBeens> news) {
        this.news = news;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The bind only ever sets hover and video icons and never resets them, so a reused holder
        // could show another item's icons; keeping holders out of reuse avoids that.
        holder.setIsRecyclable(false);

        NewsFeedBeens currentItem = news.get(position);
        holder.txt_title.setText(currentItem.title);
        holder.txt_description.setText(currentItem.description);
        holder.txt_heart.setText(currentItem.fabscount);
        holder.txt_clap.setText(currentItem.clapscount);
        holder.txt_like.setText(currentItem.likescount);
        holder.txt_star.setText(currentItem.starscount);

        // Only the first status equal to "true", checked in the order like, clap, fab, star, gets
        // its hover icon; if likestatus and clapstatus are both "true", only the like icon
        // changes. The status strings must not be null here, since this is outside the try block.
        if (currentItem.likestatus.equals("true")) {
            holder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_hover));
        } else if (currentItem.clapstatus.equals("true")) {
            holder.img_clap.setImageDrawable(context.getResources().getDrawable(R.drawable.clap_hover));
        } else if (currentItem.fabstatus.equals("true")) {
            holder.img_heart.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_hover));
        } else if (currentItem.starstatus.equals("true")) {
            holder.img_star.setImageDrawable(context.getResources().getDrawable(R.drawable.star_hover));
        }

        // An exception here, for example from a null type or image string, is printed and skips
        // the rest of this block, but the click handlers below are still attached.
        try {
            if (currentItem.type.equals("video")) {
                holder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ved_icon));
            }
            holder.image = currentItem.image;
            if (!holder.image.equals("")) {
                // If the load fails, the logo drawable is shown instead.
                Picasso.with(context).load(holder.image).error(context.getResources().getDrawable(R.drawable.logo1024)).into(holder.news_imageView);
            }
            // A video thumbnail loads into the same view after the plain image, so it is the last
            // request made for that view.
            if (!currentItem.vedio_image.equals("")) {
                Picasso.with(context).load(currentItem.vedio_image).error(context.getResources().getDrawable(R.drawable.logo1024)).into(holder.news_imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.lay_news_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListnerForRecyclerView.Button_Clicked(v, position);
            }
        });

        // Each reaction handler reports the tap first, then shows the hover icon at once without
        // waiting for any result; the three handlers below follow the same pattern.
        holder.lay_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListnerForRecyclerView.Button_Clicked(v, position);
                holder.img_star.setImageDrawable(context.getResources().getDrawable(R.drawable.star_hover));
            }
        });

        holder.lay_clap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListnerForRecyclerView.Button_Clicked(v, position);
                holder.img_clap.setImageDrawable(context.getResources().getDrawable(R.drawable.clap_hover));
            }
        });

        holder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListnerForRecyclerView.Button_Clicked(v, position);
                holder.img_like.setImageDrawable(context.getResources().getDrawable(R.drawable.like_hover));
            }
        });

        holder.lay_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListnerForRecyclerView.Button_Clicked(v, position);
                holder.img_heart.setImageDrawable(context.getResources().getDrawable(R.drawable.heart_hover));
            }
        });


    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The current item's image URL, set during bind.
         */
        String image;
        LinearLayout lay_news_detail;
        ImageView news_imageView;
        RelativeLayout lay_heart, lay_clap, lay_like, lay_star;
        ImageView img_heart, img_like, img_star, img_clap, img_icon;
        TextView txt_title, txt_description, txt_clap, txt_like, txt_star, txt_heart;

        /**
         * Looks up the card's views once per holder; with recycling turned off in bind, each
         * position builds its own holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            lay_news_detail = itemView.findViewById(R.id.news_lay_detail);
            news_imageView = itemView.findViewById(R.id.news_imageView);
            img_heart = itemView.findViewById(R.id.news_img_heart);
            img_like = itemView.findViewById(R.id.news_img_like);
            img_clap = itemView.findViewById(R.id.news_img_clap);
            img_star = itemView.findViewById(R.id.news_img_star);
            img_icon = itemView.findViewById(R.id.playicon);
            lay_heart = itemView.findViewById(R.id.news_lay_heart);
            lay_clap = itemView.findViewById(R.id.news_lay_clap);
            lay_like = itemView.findViewById(R.id.news_lay_like);
            lay_star = itemView.findViewById(R.id.news_lay_star);
            txt_title = itemView.findViewById(R.id.news_txt_title);
            txt_description = itemView.findViewById(R.id.news_txt_description);
            txt_star = itemView.findViewById(R.id.news_txt_star);
            txt_like = itemView.findViewById(R.id.news_txt_like);
            txt_clap = itemView.findViewById(R.id.news_txt_clap);
            txt_heart = itemView.findViewById(R.id.news_txt_heart);
        }
    }
}
