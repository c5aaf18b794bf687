/*
 * Hosts the four pages in one container, swapping in a new fragment each time the bottom radio
 * group changes, and offers Help and Invitations in the options menu. On start it reads the
 * location into mylocation and the preferences and makes sure a user is stored under user_dto. If
 * that user's name is missing it fetches the user through Utils.updateUserInfo, and only then
 * checks Home. The activity keeps itself in a static field so other code can reach it, for example
 * to switch to My bookings through goBookPage. The Edit toggle on the booking page is broadcast
 * through EventBus as a DelEvent.
 */
package com.sec.seccustomer.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sec.seccustomer.DTO.UserDTO;
import com.sec.seccustomer.R;
import com.sec.seccustomer.preferences.SharedPrefrence;
import com.sec.seccustomer.ui.beans.eventbus.DelEvent;
import com.sec.seccustomer.ui.fragment.HomeP;
import com.sec.seccustomer.ui.fragment.Membership;
import com.sec.seccustomer.ui.fragment.MyBooking;
import com.sec.seccustomer.ui.fragment.NotificationFragment;
import com.sec.seccustomer.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher: a header, one container for the pages (Home, My bookings, Notifications,
 * Membership) and a bottom bar that switches between them.
 */
public class BaseActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, LocationListener {
    /**
     * Set in onCreate to the newest instance; getInstance() returns null before any onCreate has
     * run.
     */
    private static BaseActivity instance;
    /**
     * The last fix from any provider; null until the first fix arrives.
     */
    public Location mylocation;
    public TextView headerNameTV;
    private TextView tvEdit;
    private SharedPrefrence prefrence;
    /**
     * Delete mode of the booking page; reset to false whenever a page is chosen.
     */
    private boolean canDel;

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_base);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        headerNameTV = findViewById(R.id.headerNameTV);
        tvEdit = findViewById(R.id.tvEdit);
        ((RadioGroup) findViewById(R.id.rgTabs)).setOnCheckedChangeListener(this);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the mode and posts the new value: the first tap posts true and
                // shows Done, the second posts false and shows Edit.
                canDel = !canDel;
                tvEdit.setText(canDel ? R.string.done : R.string.edit);
                EventBus.getDefault().post(new DelEvent(canDel));
            }
        });
        prefrence = SharedPrefrence.getInstance(this);
        // Without the permission this only asks for it; onRequestPermissionsResult calls
        // readLocation again once it is granted.
        readLocation();

        // Sign-in is not rebuilt: the signed-in user's id is a setting, and the user is fetched
        // before the first page, since the pages read the member type. A stored user with no
        // name has not been fetched yet (the backend was down at an earlier start).
        UserDTO userDTO = prefrence.getParentUser("user_dto");
        // First start: store a user that holds only the id from resources, so the rest of the app
        // finds a user_dto.
        if (userDTO == null) {
            userDTO = new UserDTO();
            userDTO.setUser_id(getString(R.string.signed_in_user_id));
            prefrence.setParentUser(userDTO, "user_dto");
        }
        // Home is checked only from the success callback, so the first page waits for the fetched
        // user.
        if (userDTO.getName() == null) {
            Utils.updateUserInfo(this, new Utils.OnUserUpdate() {
                @Override
                public void onUserUpdateSuccess(UserDTO user) {
                    ((RadioButton) findViewById(R.id.rbHome)).setChecked(true);
                }
            });
        } else {
            ((RadioButton) findViewById(R.id.rbHome)).setChecked(true);
        }
    }

    private void readLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; each gives its last known fix at once
        // and is subscribed with a 60000 ms (one minute) minimum time and a 50 m minimum distance.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // When several providers have a fix, the last one in the loop wins.
                onLocationChanged(location);
            }
            locationManager.requestLocationUpdates(provider, 60000, 50, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since fine location is the only permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mylocation = location;
        // Stored as text through String.valueOf, so 12.5 becomes "12.5" and readers must parse it
        // back.
        prefrence.setValue("latitude", String.valueOf(location.getLatitude()));
        prefrence.setValue("longitude", String.valueOf(location.getLongitude()));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment page;
        // Choosing any page ends delete mode, and the Edit button shows only on My bookings.
        canDel = false;
        tvEdit.setText(R.string.edit);
        tvEdit.setVisibility(checkedId == R.id.rbBooking ? View.VISIBLE : View.GONE);
        if (checkedId == R.id.rbBooking) {
            page = new MyBooking();
        } else if (checkedId == R.id.rbNotification) {
            page = new NotificationFragment();
        } else if (checkedId == R.id.rbMembership) {
            page = new Membership();
        } else {
            // Only the Home branch sets the header text here.
            headerNameTV.setText(R.string.fabartist);
            page = new HomeP();
        }
        // replace drops the old page; commitAllowingStateLoss lets this run after the state is
        // saved, for example from a callback that arrives while the activity is paused.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, page).commitAllowingStateLoss();
    }

    public void goBookPage() {
        // As a tap does: RadioGroup.check reports the change more than once, adding pages twice.
        ((RadioButton) findViewById(R.id.rbBooking)).setChecked(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are added in code with ids from resources; onOptionsItemSelected matches on
        // the same ids.
        menu.add(0, R.id.menu_help, 0, R.string.help);
        menu.add(0, R.id.menu_invitations, 0, R.string.invitations);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (item.getItemId() == R.id.menu_invitations) {
            startActivity(new Intent(this, InvitationListActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
