/*
 * Runs the feedback form: name, email, optional phone and message are validated field by field,
 * and a valid form is sent through FeedbackViewModel when the network is available. The fragment
 * observes the view model's resource LiveData. LOADING shows a progress dialog, SUCCESS hides it
 * and clears the form, and ERROR hides it and asks the user to retry. The terms link opens the
 * terms page in a browsing app, again only when online.
 */
package com.vallevo.panchakanya.sections.feedback;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.FeedbackRequest;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;
import com.vallevo.panchakanya.utility.Validator;

public class FeedbackFragment extends BaseFragment {
    private FeedbackViewModel viewModel;
    private EditText etxtName,etxtEmail,etxtPhone,etxtMsg;
    private Button btnSubmit;
    private TextView txtTermsAndCondition;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackViewModelFactory factory= InjectorUtility.provideFeedbackViewModelFactory(getContext());
        // Scoped to this fragment, so a send in progress keeps reporting to the same view model
        // after a configuration change.
        viewModel= ViewModelProviders.of(this,factory).get(FeedbackViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback,container,false);
    }

    @Override
    protected void initiateViews(View view) {
        super.initiateViews(view);
        etxtName=view.findViewById(R.id.etxtName);
        etxtEmail=view.findViewById(R.id.etxtEmail);
        etxtPhone=view.findViewById(R.id.etxtPhone);
        etxtMsg=view.findViewById(R.id.etxtMsg);

        btnSubmit=view.findViewById(R.id.btnSubmit);
        // Submit runs validation first, and nothing is sent unless every field passes.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        txtTermsAndCondition=view.findViewById(R.id.txtTermsAndCondition);
        txtTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayTermsAndConditions();
            }
        });
    }

    private void submitForm(){
        if(isFormValid()){
            // Network is checked only after validation, so form errors are reported even offline;
            // the values are trimmed the same way isFormValid trimmed them.
            if(Utility.isNetworkAvailable(getContext())){
                String name=etxtName.getText().toString().trim();
                String email=etxtEmail.getText().toString().trim();
                String phone=etxtPhone.getText().toString().trim();
                String msg=etxtMsg.getText().toString().trim();
                // Phone can be an empty string here, since isFormValid treats it as optional.
                FeedbackRequest request=new FeedbackRequest(name,email,phone,msg);
                viewModel.saveData(request);
            }
            else {
                showMsg(getString(R.string.msg_no_internet));
            }
        }
    }

    private void displayTermsAndConditions(){
        if(Utility.isNetworkAvailable(getContext())){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW on a web address lets the system pick a browsing app for the terms page.
            intent.setData(Uri.parse("https://www.vendor.example/TermsCondition"));
            startActivity(intent);
        }
        else {
            showMsg(getString(R.string.msg_no_internet));
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, which shows a message, moves focus
     * to that field and returns false. Values are trimmed first, so a name made only of spaces
     * counts as empty.
     */
    private boolean isFormValid(){
        String name=etxtName.getText().toString().trim();
        if(name.isEmpty()){
            showMsg("Please enter your name");
            etxtName.requestFocus();
            return false;
        }
        String email=etxtEmail.getText().toString().trim();
        if(email.isEmpty()){
            showMsg("Please enter your email address");
            etxtEmail.requestFocus();
            return false;
        }
        if(!Validator.isEmailValid(email)){
            showMsg("Please enter correct email address");
            etxtEmail.requestFocus();
            return false;
        }
        String phone=etxtPhone.getText().toString().trim();
        // Phone is optional and is only checked for format when something was typed.
        if(!phone.isEmpty() ){
            if((!Validator.isContactNumberValid(phone))){
                showMsg("Phone number is not valid");
                etxtPhone.requestFocus();
                return false;
            }
        }
        String msg=etxtMsg.getText().toString().trim();
        if(msg.isEmpty()){
            showMsg("Message cannot be empty");
            etxtMsg.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the observer is set up here; nothing is sent until submit is pressed.
        createObservers();
    }

    private void createObservers() {
        viewModel.getData().observe(this, new Observer<Resource>() {
            @Override
            public void onChanged(@Nullable Resource resource) {
                // resource is never null here because FeedbackViewModel forwards only non-null
                // values.
                switch (resource.status){
                    case LOADING:
                        // The dialog lives in the child fragment manager, and the SUCCESS and
                        // ERROR branches each hide it through the same manager.
                        Utility.showLoadingDialog(getChildFragmentManager(),"Sending Feedback..");
                        break;
                    case SUCCESS:
                        Utility.hideLoadingDialog(getChildFragmentManager());
                        showMsg("Feedback sent successfully.");
                        // The form is cleared only on success, so after an error the user's input
                        // stays for another try.
                        clearForm();
                        break;
                    case ERROR:
                        Utility.hideLoadingDialog(getChildFragmentManager());
                        showMsg("Unable to send feedback.Try again");
                        break;
                }
            }
        });
    }

    private void clearForm() {
        etxtMsg.setText("");
        etxtPhone.setText("");
        etxtEmail.setText("");
        etxtName.setText("");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        viewModel=null;
    }
}
