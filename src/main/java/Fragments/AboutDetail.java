/*
 * Shows one About section chosen by the "title" argument, inflating a layout for each title. For
 * the main section it fetches content over Retrofit and fills the detail text, toolbar title and
 * image, with a progress dialog covering the request. The other sections use static layouts and
 * only set the toolbar title. The contact section also wires a form: submit copies every input
 * into fields, checks the required ones and posts them, and a success reply closes the page.
 * Retrofit delivers both callbacks on the Android main thread, so they update views directly.
 */
package Fragments;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrelio.pacific.race.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutDetail extends Fragment {
    LinearLayoutManager layoutManager;
    LinearLayout lay_back;
    TextView txt_title, txt_detail;
    ImageView img_detail;
    /**
     * title starts as the argument value, but aboutus() overwrites it with the server's title.
     */
    private String title, description, image;
    Call<ResponseBody> call;
    ACProgressFlower dialog;
    /**
     * Filled by getContactValues on each submit, then read by the empty check and by ContactUs, so
     * the copy must run before both.
     */
    private String firstname, lastname, email, phone,country,enquiry,comment;
    EditText ed_first_name, ed_last_name, ed_email, ed_comment, ed_phone;
    Button btn_submit;
    View view;
    Spinner sp_country, sp_enquiry;

    public AboutDetail() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // get data through bundle
        title = getArguments().getString("title");

        // Comparison is exact and case-sensitive against six titles. The same chain runs twice,
        // first to choose the layout and then to fill content.
        if (title.equals("About The Great Pacific Race")) {
            view = inflater.inflate(R.layout.fragment_about_detail, container, false);
        } else if (title.equals("The History")) {
            view = inflater.inflate(R.layout.fragment_about_history, container, false);
        } else if (title.equals("The Boats")) {
            view = inflater.inflate(R.layout.fragment_about_boats, container, false);
        } else if (title.equals("The Training")) {
            view = inflater.inflate(R.layout.fragment_about_training, container, false);
        } else if (title.equals("The Organisers")) {
            view = inflater.inflate(R.layout.fragment_about_organiser, container, false);
        } else if (title.equals("Contact Us")) {
            view = inflater.inflate(R.layout.fragment_about_contact, container, false);
            // Only the contact layout holds form views, so initContact runs only for that title,
            // right after inflation.
            initContact(view);
        }
        // Finds the toolbar views in every layout. The detail text and image are filled only for
        // the server-loaded section.
        initView(view);

        //get data from server

        if (title.equals("About The Great Pacific Race")) {
            // The main section gets its toolbar title from the server reply rather than a fixed
            // string.
            aboutus();
        } else if (title.equals("The History")) {
            txt_title.setText("The History");
        } else if (title.equals("The Boats")) {
            txt_title.setText("The Boats");
        } else if (title.equals("The Training")) {
            txt_title.setText("The Training");
        } else if (title.equals("The Organisers")) {
            txt_title.setText("The Organisers");
        } else if (title.equals("Contact Us")) {
            txt_title.setText("Contact Us");
        }


        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });
        return view;
    }


    /**
     * getSelectedItem() returns null when a spinner has no entries, so both spinners must be
     * populated before submit.
     */
    private void getContactValues(){

        firstname = ed_first_name.getText().toString();
        lastname = ed_last_name.getText().toString();
        email = ed_email.getText().toString();
        phone = ed_phone.getText().toString();
        comment = ed_comment.getText().toString();
        country = sp_country.getSelectedItem().toString();
        enquiry = sp_enquiry.getSelectedItem().toString();
    }



    private void initContact(View view){
        ed_first_name = view.findViewById(R.id.contact_ed_firstname);
        ed_last_name = view.findViewById(R.id.contact_ed_lastname);
        ed_email = view.findViewById(R.id.contact_ed_email);
        ed_comment = view.findViewById(R.id.contact_ed_comment);
        ed_phone = view.findViewById(R.id.contact_ed_phone);
        sp_country = view.findViewById(R.id.sp_country);
        sp_enquiry =view.findViewById(R.id.sp_enquiry);
        btn_submit = view.findViewById(R.id.contact_btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContactValues();
                // Phone, country and enquiry are not checked. TextUtils.isEmpty counts only null
                // or zero-length text as empty, so a field of spaces passes.
                if (!TextUtils.isEmpty(firstname) && !TextUtils.isEmpty(lastname) && !TextUtils.isEmpty(comment) && !TextUtils.isEmpty(email)) {
                    ContactUs();
                } else {
                    Toast.makeText(getActivity(), "Please fill all details.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    private void initView(View view) {

        layoutManager = new LinearLayoutManager(getActivity());
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);
        txt_detail = view.findViewById(R.id.detail_txtview);
        img_detail = view.findViewById(R.id.detail_image);

    }

    private void aboutus() {


        // Shown before the request. onResponse dismisses it after parsing or in the JSON error
        // branch, and onFailure dismisses it too.
        dialog = new ACProgressFlower.Builder(getActivity())
                .direction(100)
                .themeColor(Color.WHITE)
                .text("Loading...")
                .fadeColor(Color.DKGRAY).build();
        dialog.show();


        RestApiInterface api = RestApiClient.getClient().create(RestApiInterface.class);
        call = api.aboutusgpr();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // If the body is missing or cannot be read, json stays empty, and the array parse
                // below fails into the JSONException branch.
                String json = "";
                try {
                    // get string from server

                    if (response.body() != null) {
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("About Us", json);

                try {
                    JSONArray jsonArray = new JSONArray(json);
                    // Each element overwrites title, description and image, so only the last
                    // object is shown. A three-element reply displays element 2.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        title = jsonObject.getString("title");
                        description = jsonObject.getString("description");
                        image = jsonObject.getString("image");
                    }

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    txt_detail.setText(description);
                    txt_title.setText(title);
                    // getString never returns null, so image is null here only when the array was
                    // empty and no element was read.
                    if (image != null) {
                        // load image using picasso
                        Picasso.with(getActivity()).load(image).into(img_detail);
                    }


                } catch (JSONException jsonException) {
                    dialog.dismiss();
                    Log.e("ERROR", jsonException.toString());
                    jsonException.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, @NonNull Throwable t) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The fragment may be detached by the time the call fails, so the toast is shown
                // only while a context exists.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                Log.e("Execption", t.toString());
            }
        });

    }

    private void ContactUs() {
        RestApiInterface api = RestApiClient.getClient().create(RestApiInterface.class);

        // Sends the values just copied by getContactValues. No progress dialog covers this
        // request, and nothing stops a second tap from sending again.
        Call<ResponseBody> call = api.contactus(firstname, lastname, phone, email,country,enquiry,comment);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String json = "";
                try {
                    if (response.body() != null) {
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Contact Us :", json);
                try {
                    JSONObject object = new JSONObject(json);
                    // The reply must be an object with a "response" key. Only "success" (any case)
                    // shows the thank-you message and closes the form, unless the user has left it
                    // already. Any other value leaves the form open with no message.
                    String result = object.getString("response");

                    if (result.equalsIgnoreCase("success") && getActivity() != null) {
                        Toast.makeText(getActivity(), "Thank you for contacting us. We will reach you soon.", Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the form stays open with the entered values, and the toast appears
                // only while the fragment is attached.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        });


    }
}
