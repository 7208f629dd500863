/*
 * Makes both isGooglePlayServicesAvailable overloads return one settable result code, which is
 * SUCCESS unless a test changes it.
 */
package com.vallevo.panchakanya;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Own replacement for org.robolectric:shadows-playservices (4.13 is binary-incompatible with
 * Robolectric 4.18.1). Use with @Config(shadows = ShadowGoogleApiAvailability.class).
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    /**
     * Static, so a value set by one test would carry into the next without reset.
     */
    private static int availability = ConnectionResult.SUCCESS;

    public static void setAvailability(int connectionResult) {
        availability = connectionResult;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return availability;
    }

    @Resetter
    public static void reset() {
        availability = ConnectionResult.SUCCESS;
    }
}
