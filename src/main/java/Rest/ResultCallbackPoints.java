/*
 * Callback that receives one list of NewsFeedBeens per result.
 */
package Rest;

import Utils.NewsFeedBeens;

import java.util.List;

public interface ResultCallbackPoints {

    public void onResultList(List<NewsFeedBeens> ourApplications);

}
