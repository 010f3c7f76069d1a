/*
 * Builds the dashboard list of katha entries from a JSON response cached in the application's
 * preferences, one inflated row per entry in llPdfKatha. Creating the view starts GetKathaService.
 * A receiver registered between onResume and onPause rebuilds the list whenever a KATHA_BROADCAST
 * intent arrives, so rows appear once fresh data is cached. Tapping a row opens an activity chosen
 * from the entry's katha items or from words in its decoded title, but only when a video response
 * is also cached. The host activity's toolbar is reconfigured to show a "Dashboard" header.
 */
package teldalor.com.gurbaniapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.ArdaasActivity;
import teldalor.com.gurbaniapp.AsaDiWarActivity;
import teldalor.com.gurbaniapp.GurbaniApplication;
import teldalor.com.gurbaniapp.GurbaniOpenAngActivity;
import teldalor.com.gurbaniapp.HukamnamaActivity;
import teldalor.com.gurbaniapp.KathaActivity;
import teldalor.com.gurbaniapp.LavvanActivity;
import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.SukhmaniSahibActivity;
import teldalor.com.gurbaniapp.UdaasiaanActivity;
import teldalor.com.gurbaniapp.database.DatabaseHandler;
import teldalor.com.gurbaniapp.moolmantar.MoolMantarActivity;
import teldalor.com.gurbaniapp.nitnemcontents.NitnemActivity;
import teldalor.com.gurbaniapp.pojo.Data;
import teldalor.com.gurbaniapp.pojo.Katha;
import teldalor.com.gurbaniapp.pojo.KathaAPIResponse;
import teldalor.com.gurbaniapp.service.GetKathaService;
import teldalor.com.gurbaniapp.shabad.ShabadActivity;
import teldalor.com.gurbaniapp.utils.Constants;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class DashboardFragment extends Fragment implements View.OnClickListener {
    View view;
    Toolbar toolbar;
    Typeface tf, tfhead;
    private static final String TAG = "DashboardFragment";
    private LinearLayout llMainKatha;
    TextView tvOpen;
    TextView tvShabad;
    TextView tvSukhmani;
    TextView tvNitnem;
    TextView tvBaru;
    TextView tvMool;
    TextView tvArdas, tvLavvan, tvDukhBhajan, tvAsa;
    private LinearLayout llBaru, llAsaDiWar, llSukhmani, llNitnem, llGurbani, llMoolMantar, llArdaas, llLaavan, llDukhBhajan, llShabad, llPdfKatha, llProgressBar;
    RelativeLayout rlSearch;
    TextView fragmentHeader;
    EditText etSearchText;
    DatabaseHandler handler;
    ArrayList<String> arr = new ArrayList<>();
    /**
     * Created once per view in onCreateView and reused by every onResume registration, so onPause
     * unregisters that same instance.
     */
    RefreshBroadcast rReciever;
    IntentFilter iFilter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragmentdashboard, null);
        rReciever = new RefreshBroadcast();
        iFilter = new IntentFilter(Constants.KATHA_BROADCAST);
        initViews();
        tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurakhlighter.otf");

        return view;
    }

    private void initViews() {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar);
        fragmentHeader = (TextView) toolbar.findViewById(R.id.fragmentHeader);
        rlSearch = (RelativeLayout) toolbar.findViewById(R.id.rlSearch);
        etSearchText = (EditText) toolbar.findViewById(R.id.etSearchText);

        fragmentHeader.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);

        fragmentHeader.setText("Dashboard");

        llMainKatha = view.findViewById(R.id.llMainKatha);
        llPdfKatha = view.findViewById(R.id.llPdfKatha);
        llProgressBar = view.findViewById(R.id.llProgressBar);
        // The service starts each time the view is created. The list is built at once from
        // whatever response is already cached, and later broadcasts rebuild it.
        Intent cmdIntent = new Intent(getActivity(), GetKathaService.class);
        getActivity().startService(cmdIntent);
        makeDynamicView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must stay paired with the unregister in onPause, because unregistering a receiver that
        // is not registered throws IllegalArgumentException. Broadcasts sent while the fragment is
        // paused are missed; the list is rebuilt only on a later broadcast or when the view is
        // created again.
        getActivity().registerReceiver(rReciever, iFilter, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(rReciever);
    }

    private void makeDynamicView() {
        // Both containers are emptied first, so each rebuild after a broadcast replaces the rows
        // instead of appending a second copy.
        llPdfKatha.removeAllViews();
        llMainKatha.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // While nothing is cached, the progress row stays visible and no rows are added.
        if (!GurbaniApplication.mPreferenceDataModal.getKathaResponse().equals("")) {
            llProgressBar.setVisibility(View.GONE);
            // Gson maps the cached JSON onto KathaAPIResponse, and each element of its data list
            // becomes one row, in list order.
            KathaAPIResponse kathaAPIResponse = new Gson().fromJson(GurbaniApplication.mPreferenceDataModal.getKathaResponse(), KathaAPIResponse.class);
            for (int i = 0; i < kathaAPIResponse.getData().size(); i++) {
                Data dataModel = kathaAPIResponse.getData().get(i);
                // This local view is the row and shadows the fragment's view field.
                View view = inflater.inflate(R.layout.katha_main_item, null);
                TextView tvKatha = view.findViewById(R.id.tvKatha);
                tvKatha.setTypeface(tfhead);
                try {
                    // The stored title is URL-encoded, so "Asa+Di+War" or "Asa%20Di%20War"
                    // displays as "Asa Di War". If decoding throws, the row keeps its layout's
                    // default text.
                    tvKatha.setText(URLDecoder.decode(dataModel.getTitle(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e(TAG, "onClick: V22>>>>>>>>>>>>");
                        // The row shows the decoded title, which the checks below match.
                        String title = tvKatha.getText().toString();
                        // With no cached video response, a tap does nothing.
                        if (!"".equals(GurbaniApplication.mPreferenceDataModal.getVideoResponse())) {
                            // This item check runs before any title match. An entry with exactly
                            // one katha item whose type is "2" or whose link contains ".pdf" goes
                            // to HukamnamaActivity, whatever its title says.
                            if (dataModel.getKatha().size() == 1 && (dataModel.getKatha().get(0).getType().equals("2") || dataModel.getKatha().get(0).getEmbededLink().contains(".pdf"))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("header", dataModel.getKatha().get(0).getName());
                                bundle.putString("pdfUrl", dataModel.getKatha().get(0).getEmbededLink());
                                // isPdf is true only when the type is not "2": type "2" gives
                                // false, and a type "1" item with a .pdf link gives true.
                                bundle.putBoolean("isPdf", dataModel.getKatha().get(0).getType().equals("2") ? false : true);
                                Intent intent = new Intent(getActivity(), HukamnamaActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (title.contains("Asa Di War")) {
                                Intent intent = new Intent(getActivity(), AsaDiWarActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Mool Mantar")) {
                                Intent intent = new Intent(getActivity(), MoolMantarActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Nitnem")) {
                                Intent intent = new Intent(getActivity(), NitnemActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Sukhmani Sahib")) {
                                Intent intent = new Intent(getActivity(), SukhmaniSahibActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Shabads")) {
                                Intent intent = new Intent(getActivity(), ShabadActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Lavan")) {
                                Intent intent = new Intent(getActivity(), LavvanActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Ardas")) {
                                Intent intent = new Intent(getActivity(), ArdaasActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Gurbani open ang")) {
                                Intent intent = new Intent(getActivity(), GurbaniOpenAngActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Dukh bhanjani Sahib")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("header", "Dukh Bhanjani Sahib");
                                bundle.putString("pdf_path", "dukh_bhajni.pdf");
                                Intent intent = new Intent(getActivity(), UdaasiaanActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Ardas")) {
                                Intent intent = new Intent(getActivity(), ArdaasActivity.class);
                                getActivity().startActivity(intent);
                            } else if (title.contains("Baba Iqbal Singh JI (Baru Sahib)")) {
                                Bundle bundle = new Bundle();
                                // This entry passes an empty model with IS_YOUTUBEVIDEO false,
                                // unlike the default branch below.
                                bundle.putString(Constants.KATHA_ITEM_MODEL, "");
                                bundle.putBoolean(Constants.IS_YOUTUBEVIDEO, false);
                                Intent intent = new Intent(getActivity(), KathaActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            } else {
                                Bundle bundle = new Bundle();
                                // A title that matches none of the checks above opens
                                // KathaActivity with the whole entry serialized back to JSON and
                                // IS_YOUTUBEVIDEO true.
                                bundle.putString(Constants.KATHA_ITEM_MODEL, new Gson().toJson(dataModel));
                                bundle.putBoolean(Constants.IS_YOUTUBEVIDEO, true);
                                Intent intent = new Intent(getActivity(), KathaActivity.class);
                                intent.putExtras(bundle);
                                getActivity().startActivity(intent);
                            }
                        }
                    }
                });
                llPdfKatha.addView(view);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    public class RefreshBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter registered in onResume holds only this
            // one action.
            if (intent.getAction().equals(Constants.KATHA_BROADCAST)) {
                // onReceive runs on the main thread for a receiver registered without a handler,
                // so the views can be rebuilt directly here.
                makeDynamicView();
            }
        }
    }
}
