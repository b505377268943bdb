/*
 * Builds the navigation drawer's content as a white RecyclerView that lists the drawer_items
 * string array, and reports taps to the hosting activity. The activity must implement
 * NavigationDrawerCallbacks. It must also call setup with its DrawerLayout and toolbar before any
 * row is tapped, because closeDrawer uses the fields that setup fills. The activity receives the
 * tapped row's position, which is its index in drawer_items.
 */
package com.calrelio.pacific.race;

import Adapters.AboutAdapter;

import Utils.RecyclerTouchListner;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drawer's list of screens. A tap closes the drawer and hands the row's position to the
 * activity's NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks callbacks;
    private DrawerLayout drawerLayout;
    private View fragmentContainerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity that doesn't implement NavigationDrawerCallbacks fails here with
        // ClassCastException, as soon as the fragment attaches.
        callbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list wraps the array in a new ArrayList, so the row order is the resource's order
        // and positions match array indices.
        recyclerView.setAdapter(new AboutAdapter(getActivity(), new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.drawer_items)))));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListner.RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListner.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The drawer is closed first, then the activity switches screens.
                closeDrawer();
                callbacks.onNavigationDrawerItemSelected(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return recyclerView;
    }

    /**
     * Joins the drawer to the toolbar's hamburger button.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // fragmentId must be the id of the drawer's own view, since closeDrawer passes that view
        // to DrawerLayout.closeDrawer.
        fragmentContainerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(fragmentContainerView);
    }
}
