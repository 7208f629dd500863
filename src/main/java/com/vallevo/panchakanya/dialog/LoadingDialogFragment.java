/*
 * Shows a progress spinner with optional text in a dialog without a title bar. onCreateDialog
 * strips the window title, and initUI tints the spinner black and shows the loading text if
 * setLoadingText was called before the view was created.
 */
package com.vallevo.panchakanya.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallevo.panchakanya.R;

public class LoadingDialogFragment extends DialogFragment {

    private ProgressBar pbLoadingDialog;
    private TextView txtLoadingText;
    private String loadingText;

    public LoadingDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is added, which is why it happens
        // here while the dialog is being built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d_fragment_loading_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initUI(view);
    }

    private void initUI(View view) {
        pbLoadingDialog = view.findViewById(R.id.pbLoadingDialog);
        // The check skips tinting if the layout lacks the progress bar; SRC_ATOP keeps the
        // drawable's shape while painting it black.
        if (pbLoadingDialog !=null)
        pbLoadingDialog.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        txtLoadingText = view.findViewById(R.id.txtLoadingText);
        // With no text set, the layout's own text is left in place.
        if (loadingText !=null)
            txtLoadingText.setText(loadingText);
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }
}
