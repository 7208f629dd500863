/*
 * Shows the splash layout, starts push-messaging registration and decides where to go next.
 * Offline, it waits two seconds and opens the grid menu; online, it asks the view model for the
 * latest app version. The observer compares the installed version with the server's Android
 * version, then either opens the grid menu or shows a non-cancelable update dialog whose buttons
 * open the store listing or close the screen. One Runnable shared by onResume and onPause carries
 * the delayed navigation, so pausing cancels it.
 */
package com.vallevo.panchakanya.sections.splash;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.base.BaseActivity;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.dialog.ConfirmationDialogFragment;
import com.vallevo.panchakanya.model.AppVersion;
import com.vallevo.panchakanya.notification.fcm.FcmManager;
import com.vallevo.panchakanya.sections.gridMenu.GridMenuActivity;
import com.vallevo.panchakanya.utility.Constants;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;

public class SplashActivity extends BaseActivity {

    SplashViewModel viewModel;

    Handler handler;
    /**
     * Shared by onResume, which posts it, and onPause, which removes it; using this one instance
     * is what lets removeCallbacks find the pending post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            navigateToNextPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Registration is started on every create, before the view model exists.
        new FcmManager(getApplicationContext()).initFcmRegister();
        // The factory wraps a repository from InjectorUtility, and ViewModelProviders returns the
        // same SplashViewModel across configuration changes of this activity.
        viewModel = ViewModelProviders.of(this, InjectorUtility
                .provideSplashViewModelFactpry(getApplicationContext())).get(SplashViewModel.class);

        // Observers are attached once here while fetches happen in onResume, so each resume's
        // result reaches the same observer.
        createObservers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume; offline, the version check is skipped and the grid menu opens
        // after 2000 ms.
        if (!Utility.isNetworkAvailable(this)) {
            // A new main-looper Handler replaces any earlier one.
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, 2000);
        } else {
            // Online, navigation waits on the observer in createObservers and nothing is posted to
            // the handler.
            viewModel.fetchAppVersion();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Keeps the delayed navigation from starting the grid menu after the user has left
            // this screen.
            handler.removeCallbacks(runnable);
        }
    }

    private void createObservers() {
        viewModel.getAppVersion().observe(this, new Observer<Resource<AppVersion>>() {
            @Override
            public void onChanged(@Nullable Resource<AppVersion> resource) {
                // Only SUCCESS and ERROR act; any other status leaves the splash showing until a
                // later value arrives.
                switch (resource.status) {
                    case SUCCESS:
                        // Both sides are compared as floats, so an installed 1.2 against "1.3"
                        // shows the dialog, while "1.2" or "1.1" opens the grid menu.
                        if (Utility.getAppVersion(SplashActivity.this) < Float.valueOf(resource.data.getAndroidVersionNo())) {
                            showUpdateDialog();
                        } else {
                            navigateToNextPage();
                        }
                        break;
                    case ERROR:
                        // A failed version check does not block the user; the app continues as if
                        // up to date.
                        navigateToNextPage();
                        break;
                }

            }
        });
    }

    private void navigateToNextPage() {
        Intent intent = new Intent(this, GridMenuActivity.class);
        startActivity(intent);
        // finish drops the splash from the back stack, so back from the grid menu does not return
        // here.
        finish();
    }

    private void showUpdateDialog() {
        ConfirmationDialogFragment confirmationDialogFragment = new ConfirmationDialogFragment();
        confirmationDialogFragment.setStyle(R.style.AlertDialogCustom, R.style.DialogTheme);
        confirmationDialogFragment.setTitle("Update app");
        confirmationDialogFragment.setMessage("New version of app is available. This app may not run properly unless you update it.");
        confirmationDialogFragment.setConfirmButtonText("Update");
        confirmationDialogFragment.setYesButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Tries the store app's market scheme first; if no activity handles it, the
                    // catch opens the web URL made from PLAY_STORE_QUERY plus the package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException ignored) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PLAY_STORE_QUERY + appPackageName)));
                }
                finish();
            }
        });
        confirmationDialogFragment.setcancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining the update also closes the splash, without opening the grid menu.
                finish();
            }
        });
        // Back presses and outside taps cannot dismiss it, so one of the two buttons must be used.
        confirmationDialogFragment.setCancelable(false);
        confirmationDialogFragment.show(getSupportFragmentManager(), ConfirmationDialogFragment.class.getSimpleName());
    }
}
