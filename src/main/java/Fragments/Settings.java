/*
 * Shows the settings layout with a toolbar titled "Settings", whose back control pops the fragment
 * back stack. onCreateView clears the container, inflates, and binds the two toolbar views before
 * using them.
 */
package Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

public class Settings extends Fragment {

    LinearLayout lay_back;
    TextView txt_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the container's current children so only this fragment's view remains.
        container.removeAllViews();
        View view= inflater.inflate(R.layout.fragment_settings, container, false);
        initView(view);
        txt_title.setText("Settings");
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous back stack entry instead of starting a new activity.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    private void initView(View view) {

        lay_back = view.findViewById(R.id.toolbar_lay_back);
        txt_title = view.findViewById(R.id.toolbar_txtview_title);
    }
}
