/*
 * Adapts two parallel string lists to a ListView, showing each alMain entry in a contentsrow view
 * with the alMeaning entry at the same index as an optional second line. The constructor loads two
 * typefaces, reads the font size from PreferenceClass and fetches the inflater once for all rows.
 * getView then picks one of four styling branches from the fixed selectedlanguage value. Unlike
 * the similar adapters, every branch sets a typeface, and a recycled view that belongs to a header
 * layout is never reused for a row.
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
import teldalor.com.gurbaniapp.interfaces.LavvanCount;
import teldalor.com.gurbaniapp.pojo.ListViewHeader;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class LavanAdapter extends BaseAdapter {
    ArrayList<String> alMain;
    ArrayList<String> alMeaning;
    Context ctx;
    Typeface tfPunjabi, tfEnglish;
    PreferenceClass pref;
    int selectedlanguage, textSize;
    private LayoutInflater layoutInflater;
    ArrayList<ListViewHeader> alList;
    LavvanCount lavvanI;
    ArrayList<Object> alBani;

    public LavanAdapter(Context ctx, ArrayList<String> alMain, ArrayList<String> alMeaning, int selectedlanguage) {
        this.ctx = ctx;
        this.alMain = alMain;
        this.alMeaning = alMeaning;
        this.selectedlanguage = selectedlanguage;
        tfPunjabi = Typeface.createFromAsset(ctx.getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(ctx.getAssets(), "fonts/ubuntulight.ttf");
        pref = new PreferenceClass(ctx);
        // Read once; a changed preference takes effect only when a new adapter is created.
        textSize = pref.getFontSize();
        // The inflater is fetched once here instead of on every getView call.
        layoutInflater = (LayoutInflater) this.ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count comes from alMain only; a non-empty alMeaning shorter than alMain makes
        // getView throw for the rows beyond its end.
        return alMain.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the position itself, boxed as an Integer, so getItem(3) yields 3.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolderItem holder = null;
        // A recycled view that contains lvHeader comes from a header layout and has no
        // ViewHolderItem tag, so casting its tag would fail; such a view is discarded and a fresh
        // contentsrow is inflated, just as when view is null.
        if (view == null || (view != null && view.findViewById(R.id.lvHeader) != null)) {
            view = layoutInflater.inflate(R.layout.contentsrow, null);
            holder = new ViewHolderItem();
            holder.tvBani = (TextView) view.findViewById(R.id.tvBani);
            holder.tvMeaning = (TextView) view.findViewById(R.id.tvMeaning);
            view.setTag(holder);
        } else {
            holder = (ViewHolderItem) view.getTag();
        }
        String bani = alMain.get(position);
        String meaning = null;
        // When alMeaning is empty, meaning stays null and the visible second line in modes 2 and 4
        // is blank.
        if (alMeaning.size() != 0)
            meaning = alMeaning.get(position);
        // Modes 1 and 2 use the Gurmukhi typeface and modes 3 and 4 the Ubuntu one; the odd modes
        // hide the second line and the even modes show it at textSize. Mode 3 sets no colour, so
        // the layout's colour remains.
        if (selectedlanguage == 1) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfPunjabi);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.blue));
            holder.tvBani.setText(bani);
            holder.tvMeaning.setVisibility(View.GONE);
        } else if (selectedlanguage == 2) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfPunjabi);
            holder.tvMeaning.setTypeface(tfPunjabi);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.tvMeaning.setVisibility(View.VISIBLE);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setText(meaning);
        } else if (selectedlanguage == 3) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfEnglish);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setVisibility(View.GONE);
        } else if (selectedlanguage == 4) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfEnglish);
            holder.tvMeaning.setTypeface(tfEnglish);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.tvMeaning.setVisibility(View.VISIBLE);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setText(meaning);
        }

        return view;
    }

    static class ViewHolderItem {
        TextView tvBani;
        TextView tvMeaning;
    }
}
