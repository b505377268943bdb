/*
 * Shows a fixed menu of six section titles in a vertical list and opens a detail page when one is
 * tapped. onCreateView rebuilds the title list and wires the toolbar back button to pop the back
 * stack. It also attaches a touch listener that passes the tapped title to a new AboutDetail under
 * the "title" argument key. AboutDetail picks its layout by comparing that string, so the titles
 * here must match its checks exactly.
 */
package Fragments;

import Adapters.AboutAdapter;

import Utils.RecyclerTouchListner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class About extends Fragment {

    RecyclerView recyclerView;
    AboutAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * This field outlives the view when the fragment comes back from the back stack. It is cleared
     * before refilling, so the menu never holds more than the six titles.
     */
    ArrayList<String> about = new ArrayList<>();
    LinearLayout lay_back;
    TextView txt_title;


    public About() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Empties the host container before inflating. This assumes the fragment is attached to a
// container, since a null container would throw here.
container.removeAllViews();
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        about.clear();
        about.add("About The Great Pacific Race");
        about.add("The History");
        about.add("The Boats");
        about.add("The Training");
        about.add("The Organisers");
        about.add("Contact Us");


        // Must run before the title and listener lines below, which use the views it finds.
        initView(view);
        txt_title.setText("About");

        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });

        adapter = new AboutAdapter(getActivity(),about);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListner.RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListner.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Open the detail page for the selected title
                try
                {
                    AboutDetail info = new AboutDetail();
                    Bundle args = new Bundle();
                    // position indexes the same list the adapter was given, so the row tapped and
                    // the title sent always agree.
                    args.putString("title", about.get(position).toString());
                    info.setArguments(args);
                    FragmentManager fr  = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fr.beginTransaction();
                    // replace swaps the detail page into content_frame, and addToBackStack lets
                    // the detail page's back button pop back to this menu.
                    fragmentTransaction.replace(R.id.content_frame, info);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }catch (Exception ex){
                    Log.e("About Exception",ex.getMessage());
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    private void initView(View view) {
        // initialize views
        recyclerView = view.findViewById(R.id.about_recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);
    }



}
