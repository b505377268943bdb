/*
 * Declares the race endpoints as Retrofit calls. Each returns a Call<ResponseBody> that the caller
 * must enqueue or execute and then parse itself, since no typed responses are declared. GET
 * methods take at most one query parameter, and POST methods send form-encoded fields. Relative
 * paths resolve against the base URL of whichever client the interface is created from.
 */
package Rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestApiInterface {

    @GET("mobilemaps")
    Call<ResponseBody> getAllMapData();

    @GET("GetPositions")
    Call<ResponseBody> map_markers();

    /**
     * Retrofit appends id as ?id=..., and a null id drops the parameter.
     */
    @GET("crewmembers")
    Call<ResponseBody> crew_members(@Query("id") String id);

    @GET("allcrews")
    Call<ResponseBody> crews();


    @GET("raceandroid")
    Call<ResponseBody> racestart();

    /**
     * The boat name is fixed inside the path, so these three calls differ only in that query value
     * and take no arguments.
     */
    @GET("getpositions?boatname=Danielle")
    Call<ResponseBody> danielle_LatLng();

    @GET("getpositions?boatname=Bojangles")
    Call<ResponseBody> bojangles_LatLng();

    @GET("getpositions?boatname=Isabel")
    Call<ResponseBody> isabel_LatLng();

    @GET("aboutusgpr")
    Call<ResponseBody> aboutusgpr();

    @GET("addmap")
    Call<ResponseBody> addmap();

    @GET("updatemarkers")
    Call<ResponseBody> status();

    @GET("previousrecords")
    Call<ResponseBody> previous_records();

    @GET("preposition")
    Call<ResponseBody> preposition(@Query("id") String id);

    @GET("getnotifications")
    Call<ResponseBody> getnotifications();

    @GET("nextrace")
    Call<ResponseBody> nextracecount();

    @FormUrlEncoded
    @POST("deviceadd")
    Call<ResponseBody> deviceadd(@Field("device_id") String device_id
            ,@Field("firebase_token") String firebase_token);


    @FormUrlEncoded
    @POST("posts/")
    Call<ResponseBody> allPosts(@Field("device_id") String device_id);

    @FormUrlEncoded
    @POST("addlike")
    Call<ResponseBody> LikeAPost(@Field("postid") String postid
            ,@Field("deviceid") String deviceid
            ,@Field("likestatus") String likestatus
            ,@Field("clapstatus") String clapstatus
            ,@Field("favstatus") String favstatus
            ,@Field("starstatus") String starstatus);

    @FormUrlEncoded
    @POST("update")
    Call<ResponseBody> UpdatePost(@Field("postid") String postid
            ,@Field("deviceid") String deviceid
            ,@Field("likestatus") String likestatus
            ,@Field("clapstatus") String clapstatus
            ,@Field("favstatus") String favstatus
            ,@Field("starstatus") String starstatus);
    /**
     * The leading slash makes this path resolve from the host root and discard any path in the
     * base URL; with the api/ base it still reaches host/api/contactus.
     */
    @FormUrlEncoded
    @POST("/api/contactus")
    Call<ResponseBody> contactus(@Field("firstname") String firstname
            ,@Field("lastname") String lastname
            ,@Field("phone") String phone
            ,@Field("email") String email
            ,@Field("country") String country
            ,@Field("enquiry") String enquiry
            ,@Field("comment") String comment);

    @FormUrlEncoded
    @POST("/api/getenvolved")
    Call<ResponseBody> getInvolved(@Field("name") String name
            ,@Field("inquiry") String inquiry
            ,@Field("email") String email);

}
