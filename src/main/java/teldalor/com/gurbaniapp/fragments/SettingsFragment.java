/*
 * Builds a settings screen with two parts: a text-size seek bar that resizes an English and a
 * Punjabi sample line, and four check boxes of which at most one stays checked, with each choice
 * written at once to PreferenceClass. onCreateView inflates the layout and calls initViews, which
 * finds the views, reads the stored font size, attaches the box and bar listeners and shows the
 * stored size. Only then does getDefaultChecked check the stored box, so that box's listener is
 * already attached. The choice is kept as a code from 1 to 4, the same code GurMantar reads back
 * to pick its columns, and the size is kept in sp.
 */
package teldalor.com.gurbaniapp.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

public class SettingsFragment extends Fragment implements View.OnClickListener {
    EditText etSearchText;
    TextView fragmentHeader;
    RelativeLayout rlSearch;
    Toolbar toolbar;
    View view;
    /**
     * Last size in sp set from the seek bar, always the bar position plus 20.
     */
    int newTextSize;
    /**
     * decrease, increase and nothing are mode codes for setTextSize's check argument; nothing is
     * passed only on the first call, whose false fromOnProgress flag means check is never read.
     */
    int decrease = 0;
    int increase = 1;
    int nothing = 2;
    int prevProgress = 0;
    int storedFontSize;
    int stordSize = 0;
    /**
     * Starts at the stored size minus 20 and is moved by each bar change; it only decides which of
     * setTextSize's two bar branches runs, and both map the position to the same size.
     */
    int checkValue;
    PreferenceClass prefclass;
    /**
     * Stored size in sp from the first setTextSize call, applied unchanged to both sample lines.
     */
    int defaultValue;
    private SeekBar seekBar;
    Typeface typePun, typeEng;
    private TextView textSize;
    private TextView textenglish;
    private TextView tvenglish;
    private TextView tvenglishmeaning;
    private TextView tvpunjabi;
    private TextView tvpunjabimeaning;
    private CheckBox cbenglish;
    private CheckBox cbenglishmeaning;
    private CheckBox cbpunjabi;
    private CheckBox cbpunjabimeaning;
    private TextView textpunjabi;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_ params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragmentsettings, null);
        // Order matters: getDefaultChecked uses prefclass and the check boxes that initViews
        // assigns.
        initViews();
        getDefaultChecked();
        return view;
    }

    /**
     * Labels the four boxes, then checks the one matching the stored code and colors its label
     * orange; a code outside 1 to 4 leaves every box unchecked. Since listeners are already
     * attached, setChecked(true) runs that box's listener, which unchecks the others and writes
     * the same code back.
     */
    private void getDefaultChecked() {
        tvenglish = (TextView) view.findViewById(R.id.tvEnglish);
        tvenglishmeaning = (TextView) view.findViewById(R.id.tvEnglishMeaning);
        tvpunjabi = (TextView) view.findViewById(R.id.tvPunjabi);
        tvpunjabimeaning = (TextView) view.findViewById(R.id.tvPunjabiMeaning);

        tvpunjabi.setTypeface(typeEng);
        tvenglish.setTypeface(typeEng);
        tvpunjabimeaning.setTypeface(typeEng);
        tvenglishmeaning.setTypeface(typeEng);
        // Label text is read through getActivity(), so the fragment must be attached when this
        // runs.
        tvpunjabi.setText(getActivity().getResources().getString(R.string.punjabi));
        tvpunjabimeaning.setText(getActivity().getResources().getString(R.string.punjabimeaning));
        tvenglish.setText(getActivity().getResources().getString(R.string.english));
        tvenglishmeaning.setText(getActivity().getResources().getString(R.string.englishmeaning));

        // 1 = Punjabi, 2 = Punjabi meaning, 3 = English, 4 = English meaning
        int checkBox = prefclass.getCheckBox();
        if (checkBox == 1) {
            cbpunjabi.setChecked(true);
            tvpunjabi.setTextColor(getResources().getColor(R.color.orange));
        } else if (checkBox == 2) {
            cbpunjabimeaning.setChecked(true);
            tvpunjabimeaning.setTextColor(getResources().getColor(R.color.orange));
        } else if (checkBox == 3) {
            cbenglish.setChecked(true);
            tvenglish.setTextColor(getResources().getColor(R.color.orange));
        } else if (checkBox == 4) {
            cbenglishmeaning.setChecked(true);
            tvenglishmeaning.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    private void initViews() {
        typeEng = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ubunturegular.ttf");
        typePun = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gurakhlighter.otf");
        // The toolbar lives in the host activity's layout, not this fragment's: its header is
        // shown with the Settings title and its search bar is hidden, so the activity must contain
        // these ids.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolBar);
        fragmentHeader = (TextView) toolbar.findViewById(R.id.fragmentHeader);
        rlSearch = (RelativeLayout) toolbar.findViewById(R.id.rlSearch);
        etSearchText = (EditText) toolbar.findViewById(R.id.etSearchText);
        fragmentHeader.setVisibility(View.VISIBLE);
        rlSearch.setVisibility(View.GONE);
        fragmentHeader.setText("Settings");

        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        textSize = (TextView) view.findViewById(R.id.textSize);
        textenglish = (TextView) view.findViewById(R.id.textEnglish);
        textpunjabi = (TextView) view.findViewById(R.id.textPunjabi);
        cbenglish = (CheckBox) view.findViewById(R.id.cbEnglish);
        cbenglishmeaning = (CheckBox) view.findViewById(R.id.cbEnglishMeaning);
        cbpunjabi = (CheckBox) view.findViewById(R.id.cbPunjabi);
        cbpunjabimeaning = (CheckBox) view.findViewById(R.id.cbPunjabiMeaning);
        prefclass = new PreferenceClass(getActivity());
        // Stored size in sp; for example 30 gives checkValue 10.
        storedFontSize = prefclass.getFontSize();
        checkValue = storedFontSize - 20;
        textSize.setTypeface(typeEng);
        textenglish.setTypeface(typeEng);
        textpunjabi.setTypeface(typePun);
        textpunjabi.setText("pMjwbI");
        // Each of the four listeners acts only when its box becomes checked: it colors its own
        // label orange and the other three black, unchecks the other boxes and stores its code (3
        // for this one). Unchecking fires the other listeners with isChecked false, which do
        // nothing, so one code is written per change.
        cbenglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvenglishmeaning.setTextColor(getResources().getColor(R.color.black));
                    tvenglish.setTextColor(getResources().getColor(R.color.orange));
                    tvpunjabi.setTextColor(getResources().getColor(R.color.black));
                    tvpunjabimeaning.setTextColor(getResources().getColor(R.color.black));
                    cbenglishmeaning.setChecked(false);
                    cbpunjabi.setChecked(false);
                    cbpunjabimeaning.setChecked(false);
                    prefclass.setCheckBox(3);
                }
            }
        });
        cbenglishmeaning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvenglishmeaning.setTextColor(getResources().getColor(R.color.orange));
                    tvenglish.setTextColor(getResources().getColor(R.color.black));
                    tvpunjabi.setTextColor(getResources().getColor(R.color.black));
                    tvpunjabimeaning.setTextColor(getResources().getColor(R.color.black));
                    cbenglish.setChecked(false);
                    cbpunjabi.setChecked(false);
                    cbpunjabimeaning.setChecked(false);
                    prefclass.setCheckBox(4);
                }
            }
        });
        cbpunjabi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvenglishmeaning.setTextColor(getResources().getColor(R.color.black));
                    tvenglish.setTextColor(getResources().getColor(R.color.black));
                    tvpunjabi.setTextColor(getResources().getColor(R.color.orange));
                    tvpunjabimeaning.setTextColor(getResources().getColor(R.color.black));
                    cbenglish.setChecked(false);
                    cbenglishmeaning.setChecked(false);
                    cbpunjabimeaning.setChecked(false);
                    prefclass.setCheckBox(1);
                }
            }
        });
        cbpunjabimeaning.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvenglishmeaning.setTextColor(getResources().getColor(R.color.black));
                    tvenglish.setTextColor(getResources().getColor(R.color.black));
                    tvpunjabi.setTextColor(getResources().getColor(R.color.black));
                    tvpunjabimeaning.setTextColor(getResources().getColor(R.color.orange));
                    cbenglish.setChecked(false);
                    cbenglishmeaning.setChecked(false);
                    cbpunjabi.setChecked(false);
                    prefclass.setCheckBox(2);
                }
            }
        });
        // Called before the bar listener is attached below, so its setProgress does not reach
        // onProgressChanged and nothing is stored. Example: stored 30 sets both samples to 30 sp,
        // the label to 20 and the bar to 10.
        setTextSize(prefclass.getFontSize(), false, nothing);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Picks the branch by comparing with checkValue, then shifts checkValue by the new
                // position; with checkValue 10 and position 5 the decrease branch runs, checkValue
                // becomes 5 and the size 25 sp.
                if (checkValue > progress) {
                    checkValue = checkValue - progress;
                    setTextSize(progress, true, decrease);
                } else {
                    checkValue = checkValue + progress;
                    setTextSize(progress, true, increase);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * With fromOnProgress false, progress is a size in sp that is shown but not stored; otherwise
     * it is a bar position, turned into size position + 20, stored in preferences and applied to
     * both samples, with the label showing position + 10.
     */
    private void setTextSize(int progress, boolean fromOnProgress, int check) {
        if (fromOnProgress == false) {
            defaultValue = progress;
            progress = progress - 10;
            seekBar.setProgress(progress - 10);
            textSize.setText("" + progress);
            textpunjabi.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultValue);
            textenglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultValue);
        } else if (check == increase) {
            // Example: position 15 gives 35 sp, label 25, stored 35. The bar is set back to the
            // position it already holds, which does not fire onProgressChanged again.
            progress = progress + 20;
            newTextSize = progress;
            seekBar.setProgress(progress - 20);
            textSize.setText("" + (progress - 10));
            prefclass.setFontSize(progress);
            textpunjabi.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            textenglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
        } else if (check == decrease) {
            // Maps the bar position to the size the same way as the increase branch.
            newTextSize = progress + 20;
            seekBar.setProgress(newTextSize - 20);
            textSize.setText("" + (newTextSize - 10));
            prefclass.setFontSize(newTextSize);
            textpunjabi.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
            textenglish.setTextSize(TypedValue.COMPLEX_UNIT_SP, newTextSize);
        }


    }

    @Override
    public void onClick(View v) {

    }
}
