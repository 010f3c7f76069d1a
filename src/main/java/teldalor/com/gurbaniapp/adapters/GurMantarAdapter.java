/*
 * Fills a ListView from two parallel string lists, one contentsrow view per alMain entry, with the
 * matching alMeaning entry as an optional second line. It follows the same construct-then-bind
 * flow as the other row adapters but loads its Gurmukhi-side typeface from bulara_5.ttf. The
 * display mode fixed in the constructor decides, in getView, which lines appear and how they are
 * styled.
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

public class GurMantarAdapter extends BaseAdapter {
    ArrayList<String> alMain;
    ArrayList<String> alMeaning;
    Context ctx;
    int selectedlanguage, textSize;
    PreferenceClass pref;
    Typeface tfPunjabi, tfEnglish;

    public GurMantarAdapter(Context ctx, ArrayList<String> alMain, ArrayList<String> alMeaning, int selectedlanguage) {
        this.ctx = ctx;
        this.alMain = alMain;
        this.alMeaning = alMeaning;
        this.selectedlanguage = selectedlanguage;
        // This typeface is the one modes 1 and 2 apply to both text lines; modes 3 and 4 keep the
        // layout's own font.
        tfPunjabi = Typeface.createFromAsset(ctx.getAssets(), "fonts/bulara_5.ttf");
        tfEnglish = Typeface.createFromAsset(ctx.getAssets(), "fonts/ubuntulight.ttf");
        pref = new PreferenceClass(ctx);
        // The preference is read once per adapter, so rows already on screen keep the old size
        // until a new adapter is built.
        textSize = pref.getFontSize();

    }

    @Override
    public int getCount() {
        // The count follows alMain alone, so alMeaning must be empty or no shorter than alMain.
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
        // Inflation and the two findViewById lookups happen only when the ListView has no view to
        // recycle; otherwise the holder stored in the tag gives back the same TextViews.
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
        // An empty alMeaning is allowed and leaves meaning null, which modes 2 and 4 show as an
        // empty second line.
        if (alMeaning.size() != 0)
            meaning = alMeaning.get(position);

        // Mode 1 shows only the main line in blue, and mode 2 adds the second line with the main
        // line in colorPrimary. Mode 3 shows only the main line with no colour or font change, and
        // mode 4 is mode 2 without the typeface. Any other mode skips all four branches.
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
