/*
 * Fills a Google Maps marker info window from the NewsFeedBeens stored as the marker's tag.
 * Returning null from getInfoWindow makes the map keep its default frame and call getInfoContents
 * for the inner view.
 */
package Adapters;

import Utils.NewsFeedBeens;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.calrelio.pacific.race.R;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CustomInfoWindowGoogleMap(Context ctx) {
        context = ctx;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The context must be an Activity, since its inflater is used; a fresh view is inflated on
        // each call.
        View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.custom_info_window, null);
        TextView lat = view.findViewById(R.id.lat);
        TextView lng = view.findViewById(R.id.lng);
        TextView dtfnm = view.findViewById(R.id.dtfnm);
        TextView title = view.findViewById(R.id.titlecompany);
        TextView owner = view.findViewById(R.id.owner);
        ImageView badge = view.findViewById(R.id.badge);
        TextView speed = view.findViewById(R.id.speed);
        TextView position = view.findViewById(R.id.position);
        // Every marker shown with this adapter needs a NewsFeedBeens tag, or the next line throws.
        NewsFeedBeens infowindowshow = (NewsFeedBeens)marker.getTag();
        speed.setText(infowindowshow.getSpeed());
        position.setText(infowindowshow.getPositionat());
        owner.setText(infowindowshow.getName());
        title.setText(infowindowshow.getName());
        // Coordinates are turned into text with String.valueOf.
        lat.setText(String.valueOf(infowindowshow.getLatitude()));
        lng.setText(String.valueOf(infowindowshow.getLongitude()));
        dtfnm.setText(infowindowshow.getDtf());

        return view;
    }
}
