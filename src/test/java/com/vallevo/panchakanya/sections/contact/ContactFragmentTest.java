/*
 * Tests the Contact section inside MainActivity. It covers the detail text fields filled from the
 * backend, a single map marker with the camera centred on it at zoom 14, and the call button. It
 * also pushes loading states straight into the ContactViewModel's LiveData and checks how the view
 * reacts. The offline test runs three opens in order: with no cache it shows the error screen and
 * a call tap reports no data, going online loads and caches the details, and going offline again
 * shows the cached details with a snackbar notice.
 */
package com.vallevo.panchakanya.sections.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.vallevo.panchakanya.AppTestCase;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.helper.MenuHelper;
import com.vallevo.panchakanya.model.ContactUs;
import com.vallevo.panchakanya.model.Menu;
import com.vallevo.panchakanya.sections.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactFragmentTest extends AppTestCase {

    private MainActivity open() {
        Intent i = new Intent(app, MainActivity.class);
        i.putExtra(MainActivity.KEY_MENU_ITEM, new Menu(MenuHelper.ID_CONTACT_US, "Contact Us", "x"));
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /**
     * Reads a TextView's text from the activity, so each field check is one call.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDetailsAndMapMarkerAndCallButtonDials() throws Exception {
        MainActivity a = open();
        waitUntil("contact details", () -> "+977-1-4000000".equals(text(a, R.id.txtPhone)));
        assertEquals("Industrial Area, Ward 4, Kathmandu, Nepal", text(a, R.id.txtLocation));
        assertEquals("info@vendor.example\nsales@vendor.example", text(a, R.id.txtEmail));
        assertEquals("https://www.vendor.example", text(a, R.id.txtWeb));

        SupportMapFragment mapFragment = (SupportMapFragment) a.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).getChildFragmentManager().findFragmentById(R.id.map);
        // The one-element array lets the callback hand the map out, since a lambda can only
        // capture effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        waitUntil("office marker", () -> map[0] != null && map[0].getMarkers().size() == 1);
        Marker marker = map[0].getMarkers().get(0);
        assertEquals("Head Office", marker.getTitle());
        // The 1e-9 tolerance needs the coordinates to match the served values all but exactly.
        assertEquals(27.7172, marker.getPosition().latitude, 1e-9);
        assertEquals(85.3240, marker.getPosition().longitude, 1e-9);
        // The camera target must equal the marker's position, so the map is centred on the office.
        assertEquals(marker.getPosition().latitude, map[0].getCameraTarget().latitude, 1e-9);
        assertEquals(marker.getPosition().longitude, map[0].getCameraTarget().longitude, 1e-9);
        assertEquals(14f, map[0].getZoom(), 0f);

        assertCallButtonDials(a);

        // A load that carries the shown details keeps them on screen; one with nothing yet shows the loader.
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The unchecked cast reaches setValue, so the test can push states into the same LiveData
        // the fragment observes.
        @SuppressWarnings("unchecked")
        MediatorLiveData<Resource<ContactUs>> data = (MediatorLiveData<Resource<ContactUs>>)
                ViewModelProviders.of(f).get(ContactViewModel.class).getData();
        // A loading state that still carries the current data must not hide the details.
        data.setValue(Resource.loading(data.getValue().data));
        // Idling delivers the new value to the fragment's observer before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.dataLayout).getVisibility());
        // A loading state with no data has nothing to show, so the loader appears.
        data.setValue(Resource.<ContactUs>loading());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.layoutLoading).getVisibility());
    }

    @Test
    public void offlineShowsStoredDetailsOrElseTheError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is saved before goOffline so the same network can be brought back
        // later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        MainActivity empty = open();
        waitUntil("error screen", () -> empty.findViewById(R.id.layoutErrorLoading).getVisibility() == View.VISIBLE
                && "No Internet Connection".equals(text(empty, R.id.txtErrorMsg)));
        // With nothing loaded the call button has no number to dial and reports that in a
        // snackbar.
        empty.findViewById(R.id.fabCall).performClick();
        waitUntil("no number to dial", () -> "Could not find data".equals(snackbar(empty.getWindow().getDecorView())));

        // Restoring the saved network lets the second open load and cache the details.
        shadowOf(cm).setActiveNetworkInfo(online);
        MainActivity loaded = open();
        waitUntil("details loaded", () -> "+977-1-4000000".equals(text(loaded, R.id.txtPhone)));

        // The third open runs offline again, and now it must fall back to the details cached by
        // the second.
        goOffline();
        MainActivity stored = open();
        waitUntil("stored details", () -> "+977-1-4000000".equals(text(stored, R.id.txtPhone)));
        assertEquals("info@vendor.example\nsales@vendor.example", text(stored, R.id.txtEmail));
        waitUntil("offline notice", () -> "No Internet Connection".equals(snackbar(stored.getWindow().getDecorView())));
        assertEquals(View.VISIBLE, stored.findViewById(R.id.dataLayout).getVisibility());
    }
}
