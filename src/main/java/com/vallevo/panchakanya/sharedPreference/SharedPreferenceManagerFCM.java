/*
 * Keeps the push-messaging registration id in its own private preferences file under the public
 * key PROPERTY_REG_ID, with methods that store, remove and read that single entry.
 */
package com.vallevo.panchakanya.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPreferenceManagerFCM {

    public static final String PROPERTY_REG_ID = "registration_id";
    SharedPreferences sharedPreferences;
    private static final String shared_pref = "shared_pref_FCM";

    public SharedPreferenceManagerFCM(Context context) {
        sharedPreferences = context.getSharedPreferences(shared_pref, Context.MODE_PRIVATE);
    }

    public void storeRegistrationId(Context context, String regId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // commit writes synchronously, so a getRegistrationId call right after sees the new id.
        editor.commit();
    }

    public void clearRegistrationId(Context context) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(PROPERTY_REG_ID);
        editor.commit();
    }

    public String getRegistrationId(Context context) {
        String registrationId = sharedPreferences.getString(PROPERTY_REG_ID, "");
        // An absent id comes back as the default and is logged here, so callers always receive a
        // non-null string.
        if (registrationId == null || registrationId.isEmpty()) {
            Log.i("PKG", "Registration not found.");
            return "";
        }
        return registrationId;
    }


}
