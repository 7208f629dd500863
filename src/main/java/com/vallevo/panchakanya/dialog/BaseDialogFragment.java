package com.vallevo.panchakanya.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Common parent of the app's own dialogs; each lays out its title and buttons itself.
 */
public class BaseDialogFragment extends DialogFragment {
}
