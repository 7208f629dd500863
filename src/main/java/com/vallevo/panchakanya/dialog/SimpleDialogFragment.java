/*
 * Shows a one-button message dialog by reusing the confirmation layout with its cancel button
 * hidden. Title and message are read from the fragment arguments under TITLE_KEY and
 * DISPLAY_TEXT_KEY, while the button label and click listener come from setters that must be
 * called before the view is created. Without a custom listener the button only dismisses, through
 * onClick.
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

public class SimpleDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TITLE_KEY = "TITLE_KEY";
    public static final String DISPLAY_TEXT_KEY = "DISPLAY_TEXT_KEY";

    Button btnYes;
    String dialogText;
    String dialogTitle;
    String btnText;

    private View.OnClickListener clickListener = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d_fragment_confirmation,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments is dereferenced directly, so the fragment must be given an arguments
        // Bundle; absent keys fall back to empty strings.
        dialogTitle = getArguments().getString(TITLE_KEY,"");
        dialogText = getArguments().getString(DISPLAY_TEXT_KEY,"");

        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setVisibility(View.GONE);
        btnYes = view.findViewById(R.id.btnYes);

        // A null or empty label falls back to "Ok".
        if (btnText!=null && !btnText.isEmpty())
            btnYes.setText(btnText);
        else
            btnYes.setText("Ok");

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        // An empty title hides the title view entirely, leaving only the message.
        if (dialogTitle.isEmpty()){
            txtTitle.setVisibility(View.GONE);
        }else {
            txtTitle.setText(dialogTitle);
            txtTitle.setVisibility(View.VISIBLE);
        }

        TextView txtMessage = view.findViewById(R.id.txtMessage);
        txtMessage.setText(dialogText);

        // A custom listener replaces the dismissing onClick, so it must dismiss the dialog itself
        // if the dialog should close.
        if (clickListener ==null)
            btnYes.setOnClickListener(this);
        else
            btnYes.setOnClickListener(clickListener);
    }

    public void setButtonText(String btnText){
        this.btnText = btnText;
    }

    public void setOnPositiveButtonClickListener( View.OnClickListener onPositiveButtonClickListener){
        this.clickListener = onPositiveButtonClickListener;
    }
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
