/*
 * Carries one record of several kinds in a single mutable type: a news post with reaction counts
 * and statuses, a crew or race entry, or a boat position with coordinates, dtf, speed and position
 * text. Every field is optional and is filled by whichever constructor or setter the caller picks.
 * Instances pass between Android components as a Parcelable, and compareTo sorts them by the dtf
 * text and then by speed.
 */
package Utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.json.JSONArray;

public class NewsFeedBeens  implements Comparable <NewsFeedBeens>, Parcelable{

    /**
     * Post fields; counts and statuses are stored as strings, so any arithmetic needs parsing
     * first.
     */
    public String id;
    public String title;
    public String type;
    public String description;
    public String image;
    public String starscount;
    public String fabscount;
    public String likescount;
    public String clapscount;
    public String clapstatus;
    public String starstatus;
    public String fabstatus;
    public String likestatus;
    public String entry_time;
    public String location;

    public String name;
    public String occupation;
    public String bornin;
    public String representing;
    public String age;
    public String live;
    public String allposition;
    public String race_time;
    public String position_in_class;
    public String clas;
    public String year;
    public String racing_year;

    public String crew_class;
    public String boatname;
    public String causes;
    public String sponsers;
    public String website;

    public String vedio;
    public String postworkid;
    public String vedio_image;
    /**
     * Coordinates stay 0.0 unless a constructor or setter sets them, so an unset bean reads as the
     * point 0,0.
     */
    public double longitude;
    public double latitude;
    private String dtf;
    private String speed;
    private String positionat;
    /**
     * Not written to or read from the Parcel, so it is null in a copy rebuilt from one.
     */
    JSONArray latdata;

    public JSONArray getLatdata() {
        return latdata;
    }

    public void setLatdata(JSONArray latdata) {
        this.latdata = latdata;
    }

    public String getPositionat() {
        return positionat;
    }

    public void setPositionat(String positionat) {
        this.positionat = positionat;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value into the wrong field.
     */
    protected NewsFeedBeens(Parcel in) {

        id = in.readString();
        title = in.readString();
        type = in.readString();
        description = in.readString();
        image = in.readString();
        starscount = in.readString();
        fabscount = in.readString();
        likescount = in.readString();
        clapscount = in.readString();
        clapstatus = in.readString();
        starstatus = in.readString();
        fabstatus = in.readString();
        likestatus = in.readString();
        entry_time = in.readString();
        location = in.readString();
        crew_class = in.readString();
        boatname = in.readString();
        causes = in.readString();
        sponsers = in.readString();
        website = in.readString();

        name = in.readString();
        occupation = in.readString();
        bornin = in.readString();
        representing = in.readString();
        age = in.readString();
        live = in.readString();
        allposition = in.readString();
        race_time = in.readString();
        position_in_class = in.readString();
        clas = in.readString();
        year = in.readString();
        racing_year = in.readString();

        vedio = in.readString();
        postworkid = in.readString();
        vedio_image = in.readString();
        longitude = in.readDouble();
         latitude= in.readDouble();
        dtf = in.readString();
        positionat = in.readString();
        speed = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild instances and arrays when unparcelling.
     */
    public static final Creator<NewsFeedBeens> CREATOR = new Creator<NewsFeedBeens>() {
        @Override
        public NewsFeedBeens createFromParcel(Parcel in) {
            return new NewsFeedBeens(in);
        }

        @Override
        public NewsFeedBeens[] newArray(int size) {
            return new NewsFeedBeens[size];
        }
    };

    public String getDtf() {
        return dtf;
    }

    public void setDtf(String dtf) {
        this.dtf = dtf;
    }

    public String getName() {
        return name;
    }

    public  double getLongitude() {
        return longitude;
    }

    public  double getLatitude() {
        return latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public  void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    /**
     * Takes latitude before longitude and stores each in its matching field.
     */
    public NewsFeedBeens(String name, double lat, double lng,String dtf, String speed,String positionat){
        this.name = name;
        this.longitude=lng;
        this.latitude=lat;
        this.dtf=dtf;
        this.positionat=positionat;
        this.speed = speed;
    }

    /**
     * Leaves every field at its default: null strings and 0.0 coordinates.
     */
    public NewsFeedBeens(){

    }
    /**
     * Leaves latitude and longitude at 0.0.
     */
    public NewsFeedBeens(String name, String dtf, String speed,String positionat) {
        this.name = name;
        this.dtf = dtf;

        this.positionat = positionat;
        this.speed = speed;
    }

    /**
     * Sets only the coordinates; name, dtf and speed stay null, so compareTo throws on such a
     * bean.
     */
    public NewsFeedBeens(double latitude, double longtude)
    {
        this.latitude=latitude;
        this.longitude=longtude;
    }
    /**
     * The title argument goes into name, not into title.
     */
    public NewsFeedBeens(String title, double lati, double longtude)
    {
        this.name=title;
        this.latitude=lati;
        this.longitude=longtude;
    }

    /**
     * Orders by dtf as a plain string comparison and breaks ties by speed in the same way. Text
     * compares character by character, so "10.5" sorts before "9.2" because '1' precedes '9'. A
     * null dtf, or a null speed when the dtf values tie, throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull NewsFeedBeens beens) {

        int dtf = getDtf().compareTo(beens.getDtf());
        return dtf == 0 ? getSpeed().compareTo(beens.getSpeed()) : dtf;
    }
    /**
     * Returns only speed, which is null for beans built without it.
     */
    @Override
    public String toString() {
        return speed;
    }

    /**
     * Zero says the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings in the order the Parcel constructor reads them, with longitude before
     * latitude among the doubles, and leaves out latdata.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(starscount);
        dest.writeString(fabscount);
        dest.writeString(likescount);
        dest.writeString(clapscount);
        dest.writeString(clapstatus);
        dest.writeString(starstatus);
        dest.writeString(fabstatus);
        dest.writeString(likestatus);
        dest.writeString(entry_time);
        dest.writeString(location);
        dest.writeString(crew_class);
        dest.writeString(boatname);
        dest.writeString(causes);
        dest.writeString(sponsers);
        dest.writeString(website);

        dest.writeString(name);
        dest.writeString(occupation);
        dest.writeString(bornin);
        dest.writeString(representing);
        dest.writeString(age);
        dest.writeString(live);
        dest.writeString(allposition);
        dest.writeString(race_time);
        dest.writeString(position_in_class);
        dest.writeString(clas);
        dest.writeString(year);
        dest.writeString(racing_year);

        dest.writeString(vedio);
        dest.writeString(postworkid);
        dest.writeString(vedio_image);

        dest.writeDouble(longitude);
        dest.writeDouble(latitude);

        dest.writeString(dtf);
        dest.writeString(positionat);

        dest.writeString(speed);
    }
}
