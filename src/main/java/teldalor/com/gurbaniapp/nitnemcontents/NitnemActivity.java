/*
 * Menu screen listing the daily prayers. Each row opens its own reading activity and the back
 * arrow closes the menu. The settings icon is hidden, so this screen opens no settings dialog of
 * its own.
 */
package teldalor.com.gurbaniapp.nitnemcontents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import teldalor.com.gurbaniapp.R;
import teldalor.com.gurbaniapp.interfaces.DialogInterface;

/**
 * This class is responsible for presenting list of Nitnem
 */
public class NitnemActivity extends Activity implements View.OnClickListener,
        DialogInterface {
    /**
     * Seven row layouts, one per prayer, each wired to onClick in initViews and matched by view
     * ID.
     */
    private LinearLayout llJapji, llJaapu, llTav, llChaupai, llAnand, llRehras, llKirtan;
    ImageView ivBack, ivSetings;
    TextView tvHeading;

    @Override
    protected void onCreate(Bundle savedInstaceState) {
        super.onCreate(savedInstaceState);
        setContentView(R.layout.activitynitnem);
        initViews();


    }

    private void initViews() {
        llJapji = (LinearLayout) findViewById(R.id.llJapji);
        llJaapu = (LinearLayout) findViewById(R.id.llJaapu);
        llTav = (LinearLayout) findViewById(R.id.llTav);
        llChaupai = (LinearLayout) findViewById(R.id.llChaupai);
        llAnand = (LinearLayout) findViewById(R.id.llAnand);
        llRehras = (LinearLayout) findViewById(R.id.llRehras);
        llKirtan = (LinearLayout) findViewById(R.id.llKirtan);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvHeading = (TextView) findViewById(R.id.tvHeading);
        ivSetings = (ImageView) findViewById(R.id.ivSetings);
        tvHeading.setText("Nitnem");
        // INVISIBLE rather than GONE keeps the icon's space in the header layout while hiding it.
        ivSetings.setVisibility(View.INVISIBLE);
        ivBack.setOnClickListener(this);
        llJapji.setOnClickListener(this);
        llJaapu.setOnClickListener(this);
        llTav.setOnClickListener(this);
        llChaupai.setOnClickListener(this);
        llAnand.setOnClickListener(this);
        llRehras.setOnClickListener(this);
        llKirtan.setOnClickListener(this);
    }

    /**
     * Each row starts its activity without finishing this one, so it stays in the back stack and
     * returning from a reading lands here again.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.llJapji) {
            startActivity(new Intent(NitnemActivity.this, JapjiSahib.class));
        } else if (view.getId() == R.id.llJaapu) {
                startActivity(new Intent(NitnemActivity.this,JaapuSahib.class));
        }else if (view.getId() == R.id.llTav) {
            startActivity(new Intent(NitnemActivity.this, TavParsad.class));
        }
        else if (view.getId() == R.id.llChaupai) {
            startActivity(new Intent(NitnemActivity.this, ChaupaiSahib.class));
        }
        else if (view.getId() == R.id.llAnand) {
            startActivity(new Intent(NitnemActivity.this, AnandSahib.class));
        }
        else if (view.getId() == R.id.llRehras) {
            startActivity(new Intent(NitnemActivity.this, RehrasSahib.class));
        }
        else if (view.getId() == R.id.llKirtan) {
            startActivity(new Intent(NitnemActivity.this, KirtanSohilla.class));
        } else if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Delegates to onResume, which here only calls the superclass, so a cancel changes nothing on
     * this screen.
     */
    public void onDialogCancel() {
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
