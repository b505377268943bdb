/*
 * Hosts three tab pages of past race records and reports tab changes to the host activity.
 * onAttach takes the activity as the listener, and onCreateView then inflates the layout, wires
 * the tabs and pager through initView, and sets the toolbar title and back action. The ViewPager
 * adapter gets one child fragment per tab, each titled with a year string. On each page selection,
 * the page index goes to the activity as a string. The back action opens Dashboard and resets the
 * shared Global.pos and Global.row counters to 0.
 */
package Fragments;

import Adapters.ViewPagerAdapter;

import Utils.NewsFeedBeens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.Dashboard;
import com.calrelio.pacific.race.R;

import java.util.ArrayList;

public class PreviousRaces extends Fragment {

    TabLayout tablayoutfrag;
    ViewPager viewPager;
    /**
     * Index of the last selected tab page, set only in onPageSelected, where 0 is the first tab.
     */
    int currentPage;
    String postworkid;
    TextView txt_title;
    LinearLayout lay_back;
    ArrayList<NewsFeedBeens> race = new ArrayList<>();
    OnFragmentInteractionListener listener;

    /**
     * Reads the shared Global.post_work_id at construction; onCreateView reads it again, so the
     * field holds its value as of view creation.
     */
    public PreviousRaces() {
        postworkid = Global.post_work_id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        try {
            // The listener is the host activity, not a child page, so tab changes are reported
            // upward; a host without the interface gets a ClassCastException naming the context.
            listener = (OnFragmentInteractionListener)getActivity();
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears whatever the container already shows before this fragment's view is added.
        container.removeAllViews();
        View view= inflater.inflate(R.layout.fragment_previous_races, container, false);
        postworkid = Global.post_work_id;
        initView(view);
        // txt_title and lay_back are looked up in initView, so this and the click listener must
        // come after that call.
        txt_title.setText("Previous Races / Records");
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), Dashboard.class));
                postworkid = Global.post_work_id;
                // Resets the shared counters to 0 so the next screen starts from the first item.
                Global.pos=0;
                Global.row=0;
            }
        });
        return view;
    }

    public interface OnFragmentInteractionListener {
        public String onFragmentCreated(String name);
    }



    private void initView(View view) {
        tablayoutfrag = view.findViewById(R.id.tablayoutfrag);
        viewPager = view.findViewById(R.id.viewPager);
        tablayoutfrag.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        setUpViewPager(viewPager);
        // The adapter is set inside setUpViewPager before this call, so the tabs are built at once
        // from its three page titles.
        tablayoutfrag.setupWithViewPager(viewPager);
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);

    }

    private void setUpViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new PreviousRacesFragment(), "2014");
        adapter.addFragment(new PreviousRacesNewFragment(), "2016");
        adapter.addFragment(new NewRaceFragment(), "2018");

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Sends the page index as text, so selecting the second tab sends "1".
                listener.onFragmentCreated(String.valueOf(currentPage));
                Log.e("current Page", String.valueOf(currentPage));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(adapter);
    }

}
