/*
 * Shows one news item taken from the fragment arguments: its title, description, posting date and
 * location, and an optional image, with a back button that pops the fragment back stack.
 */
package Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the details of a single news item passed in through the arguments.
 */
public class News_detail extends Fragment {

    private String time;
    private String post_id;
    TextView txt_detail, txt_time_posted, txt_title;
    LinearLayout lay_back;
    ImageView img_detail;
    private String image;

    public News_detail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_news__detail, container, false);
        getIds(rootView);
        // The fragment needs arguments that include "time", because the code below splits that
        // value without a null check.
        txt_title.setText(getArguments().getString("title"));
        txt_detail.setText(getArguments().getString("description"));
        time = getArguments().getString("time");
        // Only the text before the first "T" is shown, so an ISO-8601 date-time shows just its
        // date part. A value with no "T" is shown whole.
        String fulldatearr[] = time.split("T");
        txt_time_posted.setText("Posted on " + fulldatearr[0] + " in " + getArguments().getString("location"));
        post_id = getArguments().getString("postid");
        image = getArguments().getString("image");
        // Picasso is called only when an image URL was passed. Otherwise the image view is left as
        // the layout defines it.
        if (image != null) {
            Picasso.with(getActivity())
                    .load(image)
                    .into(img_detail);
        }
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous entry on the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
        return rootView;

    }

    private void getIds(View rootView) {
        lay_back = rootView.findViewById(R.id.toolbar_lay_back);
        img_detail = rootView.findViewById(R.id.detail_image);
        txt_title = rootView.findViewById(R.id.toolbar_txtview_title);
        txt_detail = rootView.findViewById(R.id.detail_txtview);
        txt_time_posted = rootView.findViewById(R.id.detail_timeposted);
    }
}
