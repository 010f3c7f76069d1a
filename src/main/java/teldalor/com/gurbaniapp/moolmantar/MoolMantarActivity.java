/*
 * Menu screen with three entries, each opening one verse screen: MahaMoolMantar, MolMantar or
 * GurMantar. initViews sets the titles and font and registers the activity as the click listener
 * for the back icon and the three rows, and onClick routes each tap by view id. The settings icon
 * is hidden on this screen.
 */
package teldalor.com.gurbaniapp.moolmantar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;

public class MoolMantarActivity extends Activity implements View.OnClickListener, DialogInterface {
    LinearLayout llmahaMool, llMool, llGur;
    ImageView ivBack, ivSetings;
    TextView tvHeading, tvMahaMool, tvMool, tvGur;
    Typeface tfhead;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitymoolmantar);
        initViews();

    }

    private void initViews() {
        llMool = (LinearLayout) findViewById(R.id.llMool);
        llGur = (LinearLayout) findViewById(R.id.llGur);
        llmahaMool = (LinearLayout) findViewById(R.id.llmahaMool);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        tvHeading.setText("Mool Mantar-Maha Mool Mantar-Gur Mantar");
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        // INVISIBLE keeps its space in the layout, and no click listener is set on it, so the
        // settings dialog cannot be opened from this screen.
        ivSetings.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this);
        llmahaMool.setOnClickListener(this);
        llMool.setOnClickListener(this);
        llGur.setOnClickListener(this);
        tvGur = (TextView) findViewById(R.id.tvGur);
        tvMool = (TextView) findViewById(R.id.tvMool);
        tvMahaMool = (TextView) findViewById(R.id.tvMahaMool);
        tfhead = Typeface.createFromAsset(getAssets(), "fonts/ubunturegular.ttf");
        tvGur.setTypeface(tfhead);
        tvMool.setTypeface(tfhead);
        tvMahaMool.setTypeface(tfhead);
        tvMahaMool.setText("Maha Mool Mantar");
        tvGur.setText("Gur Mantar");
        tvMool.setText("Mool Mantar");
    }

    @Override
    public void onClick(View v) {
        // Each row starts its screen on top of this one, so back from there returns here; ivBack
        // finishes this menu.
        if (v.getId() == R.id.ivBack) {
            finish();
        } else if (v.getId() == R.id.llmahaMool) {
            Intent intent = new Intent(MoolMantarActivity.this, MahaMoolMantar.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llMool) {
            Intent intent = new Intent(MoolMantarActivity.this, MolMantar.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llGur) {
            Intent intent = new Intent(MoolMantarActivity.this, GurMantar.class);
            startActivity(intent);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDialogCancel() {
        // onResume here only calls super, so this reloads nothing.
        onResume();
    }
}
