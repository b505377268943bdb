/*
 * Full-screen dialog that shows a title over a vertical list of NewsFeedBeens items. newInstance
 * packs the title, an image URL and the list into the fragment arguments, so they survive
 * recreation. onCreateView unpacks the arguments before calling InitViews, because InitViews sets
 * the toolbar title from tbtitle. The close button dismisses the dialog.
 */
package Fragments;

import Adapters.DialogRVAdapter;

import Utils.NewsFeedBeens;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelio.pacific.race.R;

import java.util.ArrayList;

/*
* Custom Dialog window
* */
public class Custom_Dialog_Detail extends DialogFragment {

    RecyclerView detailrace_RView;
    DialogRVAdapter dialogRVAdapter;
    String imageurl, tbtitle;
    LinearLayout toolbar_lay_close;
    TextView tb_txtview_title;
    ArrayList<NewsFeedBeens> list;

    /**
     * The list travels as a parcelable array list, so NewsFeedBeens must be Parcelable for this
     * bundle to be written.
     */
    public static Custom_Dialog_Detail newInstance(String tbtitle, String imageurl, ArrayList<NewsFeedBeens> crew) {
        Custom_Dialog_Detail custom_dialog_detail = new Custom_Dialog_Detail();
        Bundle bundle = new Bundle();
        bundle.putString("tbtitle", tbtitle);
        bundle.putString("imageurl", imageurl);
        bundle.putParcelableArrayList("list", crew);
        custom_dialog_detail.setArguments(bundle);
        return custom_dialog_detail;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no title, the dialog's own title bar is removed, and the toolbar inside the layout
        // carries the title instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // The custom window animation is applied only from KitKat up. getDialog() already exists
        // here because the dialog is created before onActivityCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getDialog().getWindow();
            window.getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, list and tbtitle stay null, so the adapter receives a null list and
        // the title is empty.
        if (getArguments() != null) {
            imageurl = getArguments().getString("imageurl", null);
            tbtitle = getArguments().getString("tbtitle", null);
            list = getArguments().getParcelableArrayList("list");
        }

        View view = inflater.inflate(R.layout.detail_raceyearsfrag, container, false);

        InitViews(view);

        // The adapter is created after InitViews, because InitViews installs the linear layout
        // manager on the same RecyclerView.
        dialogRVAdapter = new DialogRVAdapter(getActivity(), list);
        detailrace_RView.setAdapter(dialogRVAdapter);

        return view;
    }

    private void InitViews(View view) {
        toolbar_lay_close = view.findViewById(R.id.toolbar_lay_close);
        tb_txtview_title = view.findViewById(R.id.tb_txtview_title);
        detailrace_RView = view.findViewById(R.id.detailrace_RView);
        detailrace_RView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tb_txtview_title.setText(tbtitle);

        toolbar_lay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


}
