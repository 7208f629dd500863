/*
 * Gets this device's Firebase instance-ID token and registers it with the app's server, keeping
 * the last accepted token in SharedPreferenceManagerFCM. initFcmRegister first checks Google Play
 * services through GoogleApiAvailability and shows a resolution dialog when the problem can be
 * fixed. The token is fetched asynchronously only when services are available and no token is
 * stored. The completion callback passes a non-empty token that differs from the stored one to the
 * repository's saveDeviceToken. The stored token is written only on a successful response and
 * cleared on failures; closeErrorDialog dismisses a dialog that checkPlayServices may have left
 * open.
 */
package com.vallevo.panchakanya.notification.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.data.network.ResponseCode;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.sharedPreference.SharedPreferenceManagerFCM;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;

import java.util.concurrent.atomic.AtomicInteger;

public class FcmManager {
    static final String TAG = "NEPALI-PAISA";
    GoogleApiAvailability apiAvailability;
    SharedPreferenceManagerFCM sharedPreferenceManagerFCM;
    /**
     * Resolution dialog from checkPlayServices; it stays null until one is shown.
     */
    Dialog dialog;
    /**
     * Last result code from checkPlayServices, kept as a field instead of a local.
     */
    int resultCode;


    AtomicInteger msgId = new AtomicInteger();
    Context context;
    SharedPreferences prefs;
    String regid;

    TextView mDisplay;

    BroadcastReceiver broadcastReceiver;


    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Request code handed to the resolution dialog; the hosting Activity receives it in its
     * activity-result callback.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * The context is used for every preference and repository call, and it must be an Activity for
     * the resolution dialog to appear.
     */
    public FcmManager(Context context) {
        this.context = context;
        apiAvailability = GoogleApiAvailability.getInstance();
        sharedPreferenceManagerFCM = new SharedPreferenceManagerFCM(context);
    }

    public void initFcmRegister() {
        //Check whether the device was registered
        if (checkPlayServices()) {
            // isEmpty is called on the result, so getRegistrationId must not return null; a
            // non-empty stored id skips the fetch entirely.
            String regid = sharedPreferenceManagerFCM.getRegistrationId(context);
            if (regid.isEmpty()) {
                registerInBackground();
            }
        } else {
            // Without Play services no token is fetched, and the user only sees this toast.
            Utility.showToast(context, "Google Play services not supported so push notification is not supported");
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServicesOld() {
        // Uses the static GooglePlayServicesUtil API, and the Activity cast is outside any try, so
        // a context that is not an Activity throws ClassCastException here.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");

            }
            return false;
        }
        return true;
    }


    private boolean checkPlayServices() {
        // Returns true only for SUCCESS; every other code returns false, whether or not a dialog
        // was shown.
        resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The Activity cast and the dialog creation sit inside the try, so with a
                // non-Activity context, or a failing dialog, the dialog is skipped silently and
                // the method still returns false.
                try {
                    dialog = apiAvailability.getErrorDialog((Activity) context, resultCode,
                            PLAY_SERVICES_RESOLUTION_REQUEST);
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                } catch (Exception ex) {

                }


            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public void closeErrorDialog() {
        // If no dialog was ever shown the field is null; the resulting exception is caught and
        // printed, so this may be called whether or not a dialog exists.
        try {
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void registerInBackground() {

        try {
            // Token retrieval is asynchronous: this method returns at once, and the listener runs
            // later when the task completes.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure the stored id is cleared; initFcmRegister fetches a token
                            // again whenever the stored id is empty.
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                sharedPreferenceManagerFCM.clearRegistrationId(context);
                                return;
                            }
                            // Get new Instance ID token
                            String regid = task.getResult().getToken();
                            // Only a non-empty token that differs, ignoring case, from the stored
                            // one is sent to the server.
                            if (regid != null && !regid.isEmpty()) {
                                if (!sharedPreferenceManagerFCM.getRegistrationId(context).equalsIgnoreCase(regid)) {
                                    sendRegistrationTokenToServer(regid);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while starting the request also clear the stored id.
            e.printStackTrace();
            sharedPreferenceManagerFCM.clearRegistrationId(context);
        }
    }

    private void sendRegistrationTokenToServer(final String regid) {
        // The comparison with the stored id is repeated here, so an unchanged token never reaches
        // the server even if this is called from elsewhere.
        if (!regid.equalsIgnoreCase(sharedPreferenceManagerFCM.getRegistrationId(context)))
            InjectorUtility.provideRepository(context).saveDeviceToken(regid).observeForever(new Observer<Resource>() {
                @Override
                public void onChanged(@Nullable Resource resource) {

                    // An ERROR other than DATA_ALREADY_EXIST clears the stored id.
                    // DATA_ALREADY_EXIST and any other status leave it as it is, and only SUCCESS
                    // stores the token.
                    if (resource.status == Status.ERROR && resource.exception.responseCode != ResponseCode.DATA_ALREADY_EXIST)
                        sharedPreferenceManagerFCM.clearRegistrationId(context);
                    else if (resource.status == Status.SUCCESS)
                        sharedPreferenceManagerFCM.storeRegistrationId(context, regid);
                }
            });
    }


}
