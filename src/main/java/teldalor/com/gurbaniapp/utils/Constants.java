/*
 * Holds shared static state and builds a settings dialog that lets the user pick one of four text
 * options and a font size, saving both through PreferenceClass. customDialog reloads the stored
 * font size and selection, wires four mutually exclusive option views and a seek bar, and calls
 * setTextSize to sync the bar and its label. setTextSize relies on the static seekBar, textSize
 * and prefclass that customDialog assigns, so it only works after customDialog has run. The stored
 * size, the bar progress and the label keep a fixed relation: progress is the stored size minus
 * 20, and the label is the stored size minus 10.
 */
package teldalor.com.gurbaniapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;

import java.util.ArrayList;

public class Constants {

    /**
     * These lists are static, so their contents last for the whole process and every caller shares
     * them; they start empty.
     */
    public static ArrayList<String> alGurmukhi = new ArrayList<>();
    public static ArrayList<String> alGurmukhiMeaning = new ArrayList<>();
    public static ArrayList<String > alRoman = new ArrayList<>();
    public static ArrayList<String > alRomanMeaning = new ArrayList<>();
    public static ArrayList<String> alJaapuPunjabi = new ArrayList<>();
    public static ArrayList<String> alJaapuPunjabiMeaning = new ArrayList<>();
    public static ArrayList<String > alJaapuEnglish = new ArrayList<>();
    public static ArrayList<String > alJaapuEnglishMeaning = new ArrayList<>();
    static Context ctx;
    static PreferenceClass prefclass;
    private static int fontSize;
    static int storedFontSize;
    static int checkValue;
    private static int newTextSize;
    public static String KATHA_BROADCAST="teldalor.com.gurbaniapp.utils.katha.broadcast";
    public static String KATHA_ITEM_MODEL="katha_item_model";
    public static String IS_YOUTUBEVIDEO="IS_YOUTUBEVIDEO";
    /**
     * Writes the same static fields that customDialog later rewrites, so each new instance
     * overwrites the state shared by all callers.
     */
    public Constants(Context context) {
        this.ctx = context;
        prefclass = new PreferenceClass(ctx);
        fontSize = prefclass.getFontSize();
        storedFontSize = prefclass.getFontSize();
        // With the default stored size of 20 this gives 0, which is the seek bar progress for that
        // size.
        checkValue = (storedFontSize - 20);

    }

    // it is used for email format validation
    public static boolean isValidEmail(String target) {
        // A null or empty string returns false before the pattern is tried.
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Assigned on each customDialog call and read by setTextSize, so they always point at the most
     * recently built dialog.
     */
    static SeekBar seekBar;
    static TextView textSize;
    /**
     * Action codes for setTextSize: with add true, only decrease and increase do anything, and
     * nothing is used with add false.
     */
    static  int decrease = 0;
    static  int increase = 1;
    static  int nothing = 2;
    static int defaultValue;

    /**
     * Any old dialog state is dropped here: the preferences are read again on each call, so the
     * dialog starts from the saved values.
     */
    public static void customDialog(final Context context, final DialogInterface dialogI) {
        ctx = context;
        prefclass = new PreferenceClass(ctx);
        fontSize = prefclass.getFontSize();
        storedFontSize = prefclass.getFontSize();
        checkValue = (storedFontSize - 20);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ubunturegular.ttf");
        final PreferenceClass pref = new PreferenceClass(context);
        final Dialog dialog = new Dialog(context);
        // A transparent window background leaves only what the layout itself draws visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogsetting);
        dialog.setCanceledOnTouchOutside(true);
        final TextView tvPunjabiD = (TextView) dialog.findViewById(R.id.tvPunjabiD);
        final TextView tvEnglishD = (TextView) dialog.findViewById(R.id.tvEnglishD);
        final TextView tvPunjabiDMeaning = (TextView) dialog.findViewById(R.id.tvPunjabiDMeaning);
        final TextView tvEnglishDMeaning = (TextView) dialog.findViewById(R.id.tvEnglishDMeaning);
        seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        textSize = (TextView) dialog.findViewById(R.id.textSizes);
        tvPunjabiD.setTypeface(typeface);
        tvEnglishD.setTypeface(typeface);
        tvPunjabiDMeaning.setTypeface(typeface);
        tvEnglishDMeaning.setTypeface(typeface);

        tvPunjabiD.setText(context.getResources().getString(R.string.punjabi));
        tvEnglishD.setText(context.getResources().getString(R.string.english));
        tvPunjabiDMeaning.setText(context.getResources().getString(R.string.punjabimeaning));
        tvEnglishDMeaning.setText(context.getResources().getString(R.string.englishmeaning));

        // The values 1 to 4 map to Punjabi, Punjabi meaning, English and English meaning; the
        // default is 1, and any other value highlights none of them.
        int checkBox = pref.getCheckBox();
        if (checkBox == 1) {
            tvPunjabiD.setTextColor(context.getResources().getColor(R.color.white));

        } else if (checkBox == 2) {
            tvPunjabiDMeaning.setTextColor(context.getResources().getColor(R.color.white));

        } else if (checkBox == 3) {
            tvEnglishD.setTextColor(context.getResources().getColor(R.color.white));

        } else if (checkBox == 4) {
            tvEnglishDMeaning.setTextColor(context.getResources().getColor(R.color.white));

        }

        // Each of the four listeners turns its own view white and the other three black, then
        // saves its index, so exactly one option shows as selected.
        tvPunjabiD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPunjabiD.setTextColor(context.getResources().getColor(R.color.white));
                tvEnglishD.setTextColor(context.getResources().getColor(R.color.black));
                tvPunjabiDMeaning.setTextColor(context.getResources().getColor(R.color.black));
                tvEnglishDMeaning.setTextColor(context.getResources().getColor(R.color.black));
                pref.setCheckBox(1);

            }
        });
        tvPunjabiDMeaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPunjabiD.setTextColor(context.getResources().getColor(R.color.black));
                tvEnglishD.setTextColor(context.getResources().getColor(R.color.black));
                tvPunjabiDMeaning.setTextColor(context.getResources().getColor(R.color.white));
                tvEnglishDMeaning.setTextColor(context.getResources().getColor(R.color.black));
                pref.setCheckBox(2);

            }
        });
        tvEnglishD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPunjabiD.setTextColor(context.getResources().getColor(R.color.black));
                tvEnglishD.setTextColor(context.getResources().getColor(R.color.white));
                tvPunjabiDMeaning.setTextColor(context.getResources().getColor(R.color.black));
                tvEnglishDMeaning.setTextColor(context.getResources().getColor(R.color.black));
                pref.setCheckBox(3);

            }
        });
        tvEnglishDMeaning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPunjabiD.setTextColor(context.getResources().getColor(R.color.black));
                tvEnglishD.setTextColor(context.getResources().getColor(R.color.black));
                tvPunjabiDMeaning.setTextColor(context.getResources().getColor(R.color.black));
                tvEnglishDMeaning.setTextColor(context.getResources().getColor(R.color.white));
                pref.setCheckBox(4);

            }
        });

        // Runs before the seek bar listener is attached, so setting the starting progress here
        // does not write a font size back to preferences.
        setTextSize(fontSize, false, nothing);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // checkValue only picks the branch, and both branches give the same result. For
                // example, a stored size of 30 makes checkValue 10; progress 5 then takes the
                // decrease branch and leaves checkValue at 5.
                if (checkValue > progress) {
                    checkValue -= progress;
                    setTextSize(progress, true, decrease);
                } else {
                    checkValue += progress;
                    setTextSize(progress, true, increase);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Setting this listener means dialogI is told about every dismissal, including the
        // touch-outside cancel enabled above.
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                dialog.dismiss();
                dialogI.onDialogCancel();

            }
        });
        dialog.show();

    }


    /**
     * With add false, defValue is a stored font size: 30 gives textSizes 20, progress 10 and label
     * 20. With add true, defValue is the bar progress: progress 7 stores 27, keeps the bar at 7
     * and shows 17.
     */
    private static void setTextSize(int defValue, boolean add, int action) {

        if (!add) {
            defaultValue = defValue;
            final int textSizes = (defaultValue - 10);
            // Progress is set back to the value just derived from it, which keeps the stored size
            // equal to progress plus 20.
            seekBar.setProgress((textSizes - 10));
            textSize.setText("" + (textSizes));

        } else {

            if (action == increase) {
                newTextSize = (defValue + 20);
                seekBar.setProgress((newTextSize - 20));
                textSize.setText("" + (newTextSize - 10));
                // Commits on each progress change, so dragging the bar writes many times.
                prefclass.setFontSize(newTextSize);
            } else if (action == decrease) {
                newTextSize = (defValue + 20);
                seekBar.setProgress((newTextSize - 20));
                textSize.setText("" + (newTextSize - 10));
                prefclass.setFontSize(newTextSize);
            }

        }

    }
}
