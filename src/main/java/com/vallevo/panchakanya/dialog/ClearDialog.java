/*
 * Shows a three-button dialog and reports which button was tapped before closing itself.
 * onViewCreated finds the buttons and attaches one shared click handler, which maps the view id to
 * a BtnType, calls the listener if one is set, and then dismisses. The listener lives in a plain
 * field set through setBtnClickListener, so it is not restored when the system recreates the
 * fragment.
 */
package com.vallevo.panchakanya.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.vallevo.panchakanya.R;

public class ClearDialog extends DialogFragment {

    Button btnClear, btnClearAll, btnCancel;
    BtnClickListener btnClickListener;
    public enum BtnType {
        CLEAR, CLEAR_ALL, CANCEL
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d_fragment_clear_data,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnClear = view.findViewById(R.id.btnClear);
        btnClearAll = view.findViewById(R.id.btnClearAll);
        btnCancel = view.findViewById(R.id.btnCancel);

        btnClear.setOnClickListener(clickListener);
        btnClearAll.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // CANCEL is the starting value, so a click from any id not matched below is reported
            // as cancel.
            BtnType type = BtnType.CANCEL;
            switch (v.getId()){
                case R.id.btnClear:
                    type = BtnType.CLEAR;
                    break;
                case R.id.btnClearAll:
                    type = BtnType.CLEAR_ALL;
                    break;
                case R.id.btnCancel:
                    type = BtnType.CANCEL;
                    break;
            }
            if (btnClickListener !=null)
                btnClickListener.btnClicked(type);
            // Dismissal runs even when no listener is set, so every tap closes the dialog.
            dismiss();
        }
    };

    public void setBtnClickListener(BtnClickListener btnClickListener){
        this.btnClickListener = btnClickListener;
    }
    public interface BtnClickListener{
        void btnClicked(BtnType btnType);
    }
}
