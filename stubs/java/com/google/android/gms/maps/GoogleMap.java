/*
 * Stand-in for the Google Maps SDK (only AndroidX builds are served, and they need Google Play
 * services): a plain map that shows each marker as a row with its title and position; a tapped
 * marker shows the info window adapter's window below the markers.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final LinearLayout layout;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(LinearLayout layout) {
        this.layout = layout;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(this, options.getPosition(), options.getTitle());
        TextView view = new TextView(layout.getContext());
        view.setPadding(16, 16, 16, 16);
        view.setText(marker.getTitle() + "  " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marker.showInfoWindow();
            }
        });
        layout.addView(view, layout.getChildCount() - (infoWindow == null ? 0 : 1));
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Called by Marker.showInfoWindow: the adapter's whole window, else its contents. */
    public void showInfoWindow(Marker marker) {
        if (infoWindow != null) {
            layout.removeView(infoWindow);
        }
        infoWindow = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null && infoWindowAdapter != null) {
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindow == null) {
            TextView title = new TextView(layout.getContext());
            title.setText(marker.getTitle());
            infoWindow = title;
        }
        layout.addView(infoWindow);
    }
}
