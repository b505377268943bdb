/*
 * Contact form that sends a name, an email and an inquiry type chosen from a spinner to the
 * getInvolved endpoint. Two link texts open the same entry web page in a browser. The submit
 * button first copies the inputs into fields through getValues, then checks that name and email
 * are not empty, and only then calls getInvolved, which reads those fields. A "success" response
 * shows a thank-you toast and pops this screen, and the toolbar back button pops it too.
 */
package Fragments;

import Rest.RestApiClient;
import Rest.RestApiInterface;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calrelio.pacific.race.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetInvolved extends Fragment {

    TextView txt_title;
    LinearLayout lay_back;
    EditText ed_email, ed_name;
    View view;
    TextView link_text, link_text2;
    Spinner sp_enquiry;
    Button btn_submit;

    /**
     * Assigned by getValues right before each request; getInvolved reads them, so they must be
     * refreshed first.
     */
    private String name, email, inquiry;


    public GetInvolved() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        container.removeAllViews();
        view = inflater.inflate(R.layout.fragment_get_involved, container, false);

        initView(view);
        txt_title.setText("Get Involved");

        // back button click//
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // link click //

        link_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no app can handle the link, startActivity throws; the exception is logged and
                // a toast shown instead of crashing.
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.race-entry.example/enter/"));
                    startActivity(urlIntent);
                } catch (Exception e) {
                    Log.e("Exception URL", e.getMessage());
                    Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Opens the same page as the first link.
        link_text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.race-entry.example/enter/"));
                    startActivity(urlIntent);
                } catch (Exception e) {
                    Log.e("Exception URL2", e.getMessage());
                    Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return view;
    }

    private void initView(View view) {

        layoutManager = new LinearLayoutManager(getActivity());
        txt_title = view.findViewById(R.id.toolbar_txtview_title);
        link_text = view.findViewById(R.id.link_text);
        link_text2 = view.findViewById(R.id.link_text2);
        lay_back = view.findViewById(R.id.toolbar_lay_back);
        ed_name = view.findViewById(R.id.involved_ed_name);
        ed_email = view.findViewById(R.id.involved_ed_email);
        sp_enquiry = view.findViewById(R.id.sp_enquiry);
        btn_submit = view.findViewById(R.id.involved_btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getValues();

                // Emptiness is the only check: a whitespace-only name or email passes. The inquiry
                // needs no check because the spinner always supplies one.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(email)) {
                    Toast.makeText(getActivity(), "Please fill all details.", Toast.LENGTH_SHORT).show();
                } else {
                    getInvolved();
                }
            }
        });


    }

    private void getValues() {

        name = ed_name.getText().toString();
        email = ed_email.getText().toString();
        // Uses the string form of the selected spinner item as the inquiry type.
        inquiry = sp_enquiry.getSelectedItem().toString();

    }

    private void getInvolved() {

        // The arguments go in the order name, inquiry, email, which must match the interface
        // method's parameter order.
        RestApiClient.getClient().create(RestApiInterface.class).getInvolved(name, inquiry, email).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A missing body leaves this empty; the JSONObject parse then throws and is
                // caught, so the user gets no message.
                String jason = "";
                try {
                    if (response.body() != null) {
                        jason = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e("Get Involved :", jason);


                try {
                    JSONObject object = new JSONObject(jason);

                    // A response without a "response" key throws here and is caught silently, so
                    // the form stays open.
                    String msg = object.getString("response");

                    // Only "success", in any letter case, shows the thanks toast and leaves the
                    // screen, unless the user has left it already. Any other value keeps the form
                    // open.
                    if (msg.equalsIgnoreCase("success") && getActivity() != null) {

                        Toast.makeText(getActivity(), "Thank you for contacting us. We will reach you soon.", Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStack();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shown only while the fragment is still attached to an activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });


    }


}
