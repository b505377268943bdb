/*
 * Callback for a result that arrives as four NewsFeedBeens lists in one call; the implementer
 * decides what each list holds.
 */
package Rest;

import Utils.NewsFeedBeens;

import java.util.ArrayList;

public interface ResultCallbackListData {


    public void onResultList(ArrayList<NewsFeedBeens> ourApplications,
                             ArrayList<NewsFeedBeens> haversineLatLng,
                             ArrayList<NewsFeedBeens> lastLastLatLng,
                             ArrayList<NewsFeedBeens> HavLastLatLng);


}
