/*
 * Supplies a ListView with one row per entry of alMain, each built from the contentsrow layout
 * with a main line and an optional second line taken from alMeaning at the same index. The
 * constructor loads both typefaces and reads the font size once. getView then reuses or inflates a
 * row and styles it through one of four branches chosen by the selectedlanguage value given at
 * construction.
 */
package teldalor.com.gurbaniapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class ContentsAdapter extends BaseAdapter {
    ArrayList<String> alMain;
    ArrayList<String> alMeaning;
    Context ctx;
    Typeface tfPunjabi, tfEnglish;
    /**
     * selectedlanguage stays fixed for the adapter's life, so every row takes the same branch in
     * getView; textSize is applied in sp units.
     */
    int selectedlanguage, textSize;
    PreferenceClass pref;

    public ContentsAdapter(Context ctx, ArrayList<String> alMain, ArrayList<String> alMeaning, int selectedlanguage) {
        this.ctx = ctx;
        this.alMain = alMain;
        this.alMeaning = alMeaning;
        this.selectedlanguage = selectedlanguage;
        tfPunjabi = Typeface.createFromAsset(ctx.getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(ctx.getAssets(), "fonts/ubuntulight.ttf");
        pref = new PreferenceClass(ctx);
        // The size is read only here, so a later change to the stored preference reaches only
        // adapters created after it.
        textSize = pref.getFontSize();

    }

    @Override
    public int getCount() {
        // Only alMain sets the row count; alMeaning must be empty or hold at least as many
        // entries, or getView throws IndexOutOfBoundsException for the extra rows.
        return alMain.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolderItem holder;
        // The two TextViews are looked up once, when a row is first inflated, and kept in the
        // view's tag; a recycled row returns them through getTag, so scrolling skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contentsrow, null);
            holder = new ViewHolderItem();
            holder.tvBani = (TextView) convertView.findViewById(R.id.tvBani);
            holder.tvMeaning = (TextView) convertView.findViewById(R.id.tvMeaning);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderItem) convertView.getTag();
        }
        String bani = alMain.get(position);
        String meaning = null;
        // With an empty alMeaning, meaning stays null, and modes 2 and 4 show a blank second line
        // because setText(null) shows no text.
        if (alMeaning.size() != 0)
            meaning = alMeaning.get(position);

        // Modes 1 and 3 hide the second line, while 2 and 4 show it at the same size. Only modes 1
        // and 2 set a typeface, and mode 3 sets no colour, so those attributes stay as the layout
        // inflated them. A value outside 1 to 4 matches no branch and leaves the row's text
        // untouched.
        if (selectedlanguage == 1) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.blue));
            holder.tvBani.setTypeface(tfPunjabi);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setVisibility(View.GONE);
        } else if (selectedlanguage == 2) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfPunjabi);
            holder.tvMeaning.setTypeface(tfPunjabi);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.tvBani.setText(bani);
            holder.tvMeaning.setVisibility(View.VISIBLE);
            holder.tvMeaning.setText(meaning);
        } else if (selectedlanguage == 3) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setVisibility(View.GONE);
        } else if (selectedlanguage == 4) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.tvBani.setText(bani);
            holder.tvMeaning.setVisibility(View.VISIBLE);
            holder.tvMeaning.setText(meaning);
        }
        return convertView;
    }

    static class ViewHolderItem {
        TextView tvBani;
        TextView tvMeaning;
    }
}
