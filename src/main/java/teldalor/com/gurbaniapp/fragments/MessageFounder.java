/*
 * Shows a fixed message screen inside the host activity. onCreateView inflates the fragment's
 * layout, then reaches into the activity's toolbar to show the title row with the text "Message"
 * and hide the search row, and fills the body text view with a fixed multi-line passage.
 */
package teldalor.com.gurbaniapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.R;

public class MessageFounder extends Fragment {

    View view;
    TextView textView,fragmentHeader;
    Toolbar toolbar;
    RelativeLayout rlSearch;
    EditText etSearchText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.messagefounder,null);
        textView = (TextView) view.findViewById(R.id.tvText);
        // The toolbar belongs to the host activity, not to this layout, so it must already be
        // attached with these ids before onCreateView runs; a missing view makes the later calls
        // fail with a null pointer.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar);
        fragmentHeader= (TextView) toolbar.findViewById(R.id.fragmentHeader);
        rlSearch = (RelativeLayout) toolbar.findViewById(R.id.rlSearch);
        etSearchText= (EditText) toolbar.findViewById(R.id.etSearchText);
        fragmentHeader.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        fragmentHeader.setText("Message");
        textView.setText("The Gurbani Vichar App is progressively \n\n\n"+
                "anticipated at radiating words of the Gurus.\n\n\n"+
                "Reconcile oneself by comprehending\n\n\n"+
                "the Sri Guru Granth Sahib Ji.\n\n\n"+
                "God\u2019s benediction has incarnated this\n\n\n"+
                "ingenious information to the modern world.\n");
        return view;
    }


}
