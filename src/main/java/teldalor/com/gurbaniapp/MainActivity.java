/*
 * Sets up the main screen. The toolbar's navigation button opens the drawer. Each drawer entry
 * either swaps the fragment in frameLayout or, for tvForm, starts ActivityDonationForm. The
 * activity is the one click listener for all entries, so onClick dispatches on the view id and
 * then closes the drawer. Fragments are swapped by replace with no back stack, so Back leaves the
 * activity instead of stepping through earlier fragments.
 */
package teldalor.com.gurbaniapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import teldalor.com.gurbaniapp.fragments.DailyHukamnama;
import teldalor.com.gurbaniapp.fragments.DashboardFragment;
import teldalor.com.gurbaniapp.fragments.MessageFounder;
import teldalor.com.gurbaniapp.fragments.PeaceFoundationFragment;
import teldalor.com.gurbaniapp.fragments.SearchFragment;
import teldalor.com.gurbaniapp.fragments.SettingsFragment;

/**
 * Hosts the fragments in frameLayout under the shared toolBar, whose header and search row the
 * fragments set. The drawer panel picks the fragment, or opens the donation form.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    View navigationLayout;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationLayout = findViewById(R.id.navigationLayout);
        toolbar = findViewById(R.id.toolBar);
        // Opens the same panel that onClick closes after each choice.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(navigationLayout);
            }
        });
        // All seven drawer entries share this activity as their listener. An entry whose id
        // onClick does not handle only closes the drawer when tapped.
        findViewById(R.id.dashBoard).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
        findViewById(R.id.messageFounder).setOnClickListener(this);
        findViewById(R.id.peaceFoundation).setOnClickListener(this);
        findViewById(R.id.hukamnama).setOnClickListener(this);
        findViewById(R.id.tvForm).setOnClickListener(this);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(new DashboardFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dashBoard) {
            showFragment(new DashboardFragment());
        } else if (v.getId() == R.id.search) {
            showFragment(new SearchFragment());
        } else if (v.getId() == R.id.settings) {
            showFragment(new SettingsFragment());
        } else if (v.getId() == R.id.messageFounder) {
            showFragment(new MessageFounder());
        } else if (v.getId() == R.id.peaceFoundation) {
            showFragment(new PeaceFoundationFragment());
        } else if (v.getId() == R.id.hukamnama) {
            showFragment(new DailyHukamnama());
        } else if (v.getId() == R.id.tvForm) {
            // The donation form is a separate activity, so the current fragment stays in place
            // beneath it.
            startActivity(new Intent(this, ActivityDonationForm.class));
        }
        // Runs for every click routed here, including the form entry, so the drawer is already
        // closed when the user comes back.
        drawerLayout.closeDrawer(navigationLayout);
    }

    private void showFragment(Fragment fragment) {
        // Each call gets a new fragment instance. replace removes whatever fragment frameLayout
        // held, and commit schedules the swap on the main thread instead of running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }
}
