/*
 * Lists search results in a ListView, one contentsrow view per alMain entry with an optional
 * alMeaning line below it, and highlights in orange every row whose alID entry equals pageId. It
 * also reports each bound position to the PositionScroler callback until isScrollered is set to
 * true from outside. The three lists are read by the same index, and the display mode given to the
 * constructor picks one of four styling branches in getView.
 */
package teldalor.com.gurbaniapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.PositionScroler;
import teldalor.com.gurbaniapp.utils.PreferenceClass;

import java.util.ArrayList;

public class SearchAdpter extends BaseAdapter {
    ArrayList<String> alMain;
    ArrayList<String> alMeaning;
    Context ctx;
    Typeface tfPunjabi, tfEnglish;
    int selectedlanguage, textSize;
    PreferenceClass pref;
    PositionScroler pScroler;
    /**
     * Public flag, false at first; while it stays false, every getView call passes its position to
     * pScroler.getPosition.
     */
    public boolean isScrollered = false;
    ListView lv;
    /**
     * pageId must not be null, because getView calls pageId.equals for every row.
     */
    String pageId, selectString;
    /**
     * alID runs parallel to alMain, so it must hold at least getCount() entries, or getView throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> alID;
    int duration = 500;
    int offset = 0;

    public SearchAdpter(Context ctx, PositionScroler pScroler, ArrayList<String> alMain, ArrayList<String> alMeaning, int selectedlanguage, ListView lv, String pageId, ArrayList<String> alID) {
        this.ctx = ctx;
        this.alMain = alMain;
        this.alMeaning = alMeaning;
        this.selectedlanguage = selectedlanguage;
        this.pScroler = pScroler;
        this.lv = lv;
        this.pageId = pageId;
        this.alID = alID;
        tfPunjabi = Typeface.createFromAsset(ctx.getAssets(), "fonts/gurakhlighter.otf");
        tfEnglish = Typeface.createFromAsset(ctx.getAssets(), "fonts/ubuntulight.ttf");
        pref = new PreferenceClass(ctx);
        // The size is taken once per adapter, so a later change to the preference needs a new
        // adapter.
        textSize = pref.getFontSize();

    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolderItem holder;
        // A new row is inflated only when the ListView offers no view to recycle; the holder in
        // the tag saves the findViewById lookups for recycled rows.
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
        // This id is compared with pageId below to decide the highlight. For example, with alID
        // holding three ids of which only the second equals pageId, only position 1 gets the
        // orange background.
        String gurmukhi_id = alID.get(position);
        String meaning = null;
        if (alMeaning.size() != 0)
            meaning = alMeaning.get(position);
        // The callback fires for each row bound, so while scrolling it may be called many times
        // and for any visible position, not only the highlighted one.
        if (!isScrollered) {
            pScroler.getPosition(position);
        }
        // Each branch sets the background to orange or to transparent, because a recycled row
        // keeps the background of the row it last showed. Without the explicit reset, a stale
        // highlight would reappear on unrelated rows.
        if (selectedlanguage == 1) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfPunjabi);
            holder.tvMeaning.setVisibility(View.GONE);
            holder.tvBani.setText(bani);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.blue));
            if (pageId.equals(gurmukhi_id))
                holder.tvBani.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
            else
                holder.tvBani.setBackgroundColor(Color.TRANSPARENT);

        } else if (selectedlanguage == 2) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfPunjabi);
            holder.tvMeaning.setTypeface(tfPunjabi);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.tvMeaning.setVisibility(View.VISIBLE);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setText(meaning);
            if (pageId.equals(gurmukhi_id)) {
                holder.tvBani.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
                holder.tvMeaning.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
            } else {
                holder.tvBani.setBackgroundColor(Color.TRANSPARENT);
                holder.tvMeaning.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if (selectedlanguage == 3) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfEnglish);
            holder.tvMeaning.setVisibility(View.GONE);
            holder.tvBani.setText(bani);
            if (pageId.equals(gurmukhi_id))
                holder.tvBani.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
            else
                holder.tvBani.setBackgroundColor(Color.TRANSPARENT);

        } else if (selectedlanguage == 4) {
            holder.tvBani.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            holder.tvBani.setTypeface(tfEnglish);
            holder.tvMeaning.setTypeface(tfEnglish);
            holder.tvBani.setTextColor(ctx.getResources().getColor(R.color.colorPrimary));
            holder.tvMeaning.setVisibility(View.VISIBLE);
            holder.tvBani.setText(bani);
            holder.tvMeaning.setText(meaning);
            if (pageId.equals(gurmukhi_id)) {
                holder.tvBani.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
                holder.tvMeaning.setBackgroundColor(ctx.getResources().getColor(R.color.orange));
            } else {
                holder.tvBani.setBackgroundColor(Color.TRANSPARENT);
                holder.tvMeaning.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return convertView;
    }

    static class ViewHolderItem {
        TextView tvBani;
        TextView tvMeaning;
    }
}
