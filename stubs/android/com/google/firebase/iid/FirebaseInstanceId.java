// Stand-in for Firebase Instance ID (served Firebase versions are AndroidX-only): the "token" is this
// installation's own random id, made once and kept in SharedPreferences "stand_in_firebase_iid".
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREFS = "stand_in_firebase_iid";
    private static final String KEY = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return Tasks.forException(new IllegalStateException("no application available"));
        }
        final String token;
        synchronized (this) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY, null);
            if (stored == null) {
                stored = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY, stored).commit();
            }
            token = stored;
        }
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override public String getId() { return token; }
            // This returns the same value as getId here, while in Firebase the token is a separate
            // string issued by the service.
            @Override public String getToken() { return token; }
        });
    }
}
