/*
 * Hands out four Retrofit instances, one per base URL, each built on its first request and then
 * reused from a static field for the life of the process. Hosts come from system properties with
 * live defaults. No converter factory is added, so service methods can only declare types Retrofit
 * handles itself, such as ResponseBody.
 */
package Rest;

import retrofit2.Retrofit;

public class RestApiClient {

    /**
     * Cached instances, null until the matching getter first runs.
     */
    private static Retrofit retrofit = null;
    private static Retrofit retrofit2 = null;
    private static Retrofit retrofit3 = null;
    private static Retrofit retrofit4 = null;
    /**
     * The system properties race.api and race.tracker point the race backend and the tracking
     * feed at another host, such as a server on this machine; by default they are the live ones.
     */
    private static final String API_HOST = System.getProperty("race.api", "https://api.example/");
     /**
      * An override of race.api should end in "/": it is joined straight onto "api/", and
      * BASE_STATUS uses it bare, where Retrofit requires a base URL ending in a slash.
      */
     private static final String BASE_URL = API_HOST + "api/";
    private static final String BASE_URL_BOATS_POSITIONS =API_HOST + "api/";
    private static final String BASE_URL_MAP =System.getProperty("race.tracker", "https://yb.tl/") + "API3/Race/gp2018/";
    private static final String BASE_STATUS =API_HOST;

    public static Retrofit getClient() {
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getMapClient()
    {
        if (retrofit2==null) {
            retrofit2 = new Retrofit.Builder()
                    .baseUrl(BASE_URL_MAP)
                    .build();
        }
        return retrofit2;
    }
    public static Retrofit getBoatsPositions() {
        if (retrofit3==null) {
            retrofit3 = new Retrofit.Builder()
                    .baseUrl(BASE_URL_BOATS_POSITIONS)
                    .build();
        }
        return retrofit3;
    }
    public static Retrofit getClientStatus() {
        if (retrofit4==null) {
            retrofit4 = new Retrofit.Builder()
                    .baseUrl(BASE_STATUS)
                    .build();
        }
        return retrofit4;
    }
}
