/*
 * Asks the user to confirm an action, showing a title, a message and two buttons. The setters only
 * store values in fields, and initUI copies them into the views when the view is created, so they
 * must be called before the dialog is shown; later calls do not update the views. The confirm
 * button runs only the listener given to setYesButtonClickListener and does not dismiss by itself,
 * while cancel dismisses unless its listener is replaced.
 */
package com.vallevo.panchakanya.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallevo.panchakanya.R;

public class ConfirmationDialogFragment extends BaseDialogFragment {


    private String title = "";
    private String message = "";
    /**
     * Label used when setConfirmButtonText is not called.
     */
    private String cofirmText= "Yes";

    private Button btnYes;
    private Button btnCancel;
    private TextView txtTitle;
    private TextView txtMessage;



    public ConfirmationDialogFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d_fragment_confirmation,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initUI(view);
    }

    private void initUI(View view) {
        txtTitle = view.findViewById(R.id.txtTitle);
        txtMessage = view.findViewById(R.id.txtMessage);
        txtTitle.setText(title);
        txtMessage.setText(message);
        btnYes = view.findViewById(R.id.btnYes);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnYes.setText(cofirmText);
        // If no yes listener was set this passes null, so tapping the button does nothing.
        btnYes.setOnClickListener(yesButtonClickListener);
        btnCancel.setOnClickListener(cancelButtonClickListener);
    }
    public void setConfirmButtonText(String confirmText){
        this.cofirmText = confirmText;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public void setMessage(String message){
        this.message = message;
    }


    private View.OnClickListener yesButtonClickListener;
    public void setYesButtonClickListener(View.OnClickListener onClickListener){
        this.yesButtonClickListener = onClickListener;
    }
    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * A replacement listener drops the default dismiss, so it has to close the dialog itself if
     * that is wanted.
     */
    public void setcancelButtonClickListener(View.OnClickListener onClickListener){
        this.cancelButtonClickListener = onClickListener;
    }
}
