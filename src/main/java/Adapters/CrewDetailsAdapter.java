/*
 * Builds a crew detail list in which position 0 is a header filled from the private "crew"
 * SharedPreferences, and each later position shows one crew member from the data list.
 * getItemViewType marks position 0 as the header and all others as items. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it, using getItem to shift the position
 * back by one before indexing the list. getItemCount adds one for the header, so an empty list
 * still yields a header row. The header's video icon opens VideoPlayer with the stored video
 * value.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrelio.pacific.race.R;
import com.calrelio.pacific.race.VideoPlayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CrewDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder picks a layout from
     * them.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 0;
    private ArrayList<NewsFeedBeens> data;
    private ClickListnerForRecyclerView clickListnerForRecyclerView;
    private String id;
    private SharedPreferences preferences;
    private MediaController mediaController;


    /**
     * The callback returns the Void object type, so an implementation must end with return null.
     */
    public interface ClickListnerForRecyclerView {
        public Void layout_clicked(View view, int postion);
    }

    public void setClickListener(ClickListnerForRecyclerView clickListnerForRecyclerView) {
        this.clickListnerForRecyclerView = clickListnerForRecyclerView;
    }


    public CrewDetailsAdapter(ArrayList<NewsFeedBeens> data, Context context) {
        this.data = data;
        this.context = context;
        // The header reads its values from this preferences file each time it binds, so values
        // saved after construction appear when the header is rebound.
        preferences = context.getSharedPreferences("crew", Context.MODE_PRIVATE);
        id = preferences.getString("crew_id", "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_members, parent, false);
            return new VHItem(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inflator_for_header, parent, false);
            return new VHHeader(view);
        }
        // Reached only for a type other than 0 or 1; getItemViewType produces just these two.
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHItem) {
            // Item rows are offset by the header: position 1 maps to data index 0, and position 3
            // maps to index 2.
            NewsFeedBeens currentItem = getItem(position);
            VHItem VHitem = (VHItem) holder;
            VHitem.txt_name.setText(currentItem.name);
            // Each detail carries a fixed label; a null field is concatenated as the text null.
            VHitem.txt_occupation.setText("Occupation :     " + currentItem.occupation);

            VHitem.txt_age.setText("Age at start :     " + currentItem.age);
            VHitem.txt_born.setText("Born in :     " + currentItem.bornin);
            VHitem.txt_representing.setText("Representing :     " + currentItem.representing);
            VHitem.txt_limit.setText("Limit :     " + currentItem.live);
            // A member without an image clears the photo that a recycled row last showed.
            if (currentItem.image != null && !currentItem.image.equals("")) {
                Picasso.with(context).load(currentItem.image).into(VHitem.img_member);
            } else {
                Picasso.with(context).load((String) null).into(VHitem.img_member);
            }

        } else if (holder instanceof VHHeader) {
            VHHeader VHheader = (VHHeader) holder;
            // Missing keys fall back to an empty string, so the header shows blanks rather than
            // failing.
            VHheader.txt_boatnumber.setText(preferences.getString("crew_id", ""));
            VHheader.txt_name.setText(preferences.getString("name", ""));
            VHheader.txt_website.setText(preferences.getString("website", ""));
            VHheader.txt_sponsers.setText(preferences.getString("sponsors", ""));
            VHheader.txt_causes.setText(preferences.getString("causes", ""));
            VHheader.txt_class.setText(preferences.getString("crewclass", ""));
            VHheader.txt_boatname.setText(preferences.getString("crewboatname", ""));
            // Captured as final so the click listener below can use it. VideoPlayer receives it
            // under the "url" extra; an empty value opens nothing.
            final String video = preferences.getString("video", "");

            // Each header bind attaches a new listener that replaces the previous one.
            VHheader.ved_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!video.equals("")) {
                        Intent intent = new Intent(context, VideoPlayer.class);
                        intent.putExtra("url", video);
                        context.startActivity(intent);

                    }
                }


            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: five members give six rows.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private NewsFeedBeens getItem(int position) {
        // Callers must pass position 1 or higher; position 0 would give index -1 and throw.
        return data.get(position - 1);
    }

    public void onScroll() {

    }

    //=========================================================//
    //========================ViewHolders===========================//

    class VHItem extends RecyclerView.ViewHolder {

        /**
         * Filled by onBindViewHolder from one NewsFeedBeens; the image is loaded or cleared
         * through Picasso.
         */
        ImageView img_member;
        TextView txt_name, txt_occupation, txt_age, txt_born, txt_representing, txt_limit;
        LinearLayout lay_dropdown;

        /**
         * Looks up the member row's views once per holder, so binding only sets their content.
         */
        public VHItem(View itemView) {
            super(itemView);

            img_member = itemView.findViewById(R.id.member_image);
            txt_name = itemView.findViewById(R.id.member_txt_name);
            txt_occupation = itemView.findViewById(R.id.member_txt_occupation);
            txt_age = itemView.findViewById(R.id.member_txt_age);
            txt_born = itemView.findViewById(R.id.member_txt_born);
            txt_representing = itemView.findViewById(R.id.member_txt_representing);
            txt_limit = itemView.findViewById(R.id.member_txt_limit);
            lay_dropdown = itemView.findViewById(R.id.lay_dropdown);
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        ImageView ved_icon;
        RelativeLayout lay_ved;
        TextView txt_name, txt_boatname, txt_boatnumber, txt_website, txt_causes, txt_sponsers, txt_class;
        VideoView videoView;

        /**
         * Looks up the header's views once; the bind step fills the text views from preferences
         * and attaches the click handler to the video icon.
         */
        public VHHeader(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            ved_icon = itemView.findViewById(R.id.ved_icon);
            lay_ved = itemView.findViewById(R.id.lay_ved);
            txt_name = itemView.findViewById(R.id.crew_txt_name);
            txt_class = itemView.findViewById(R.id.crew_txt_class);
            txt_boatname = itemView.findViewById(R.id.crew_txt_boat);
            txt_boatnumber = itemView.findViewById(R.id.crew_txt_boatNo);
            txt_causes = itemView.findViewById(R.id.crew_txt_causes);
            txt_sponsers = itemView.findViewById(R.id.crew_txt_sponsers);
            txt_website = itemView.findViewById(R.id.crew_txt_website);
        }
    }
}
