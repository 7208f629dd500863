/*
 * Shows saved quotation products grouped under keys in an expandable list, with a grand total
 * below it. Quantity, discount and delete callbacks from the adapter are passed to
 * QuotationViewModel, followed by a fresh fetch of the total, and of the list for deletes. The
 * download menu item asks for storage permissions. Once they are granted, the list is scrolled to
 * its end and back, then the adapter's changed quotations plus a grand-total row are written to a
 * PDF on the disk IO executor. The loading dialog and the result message are handled on the main
 * thread.
 */
package com.vallevo.panchakanya.sections.quotation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;
import com.diegocarloslima.fgelv.lib.WrapperExpandableListAdapter;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.adapter.QuantityValueChangeListener;
import com.vallevo.panchakanya.adapter.QuotationExpandableAdapter;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Status;
import com.vallevo.panchakanya.helper.CallbackPdfCreator;
import com.vallevo.panchakanya.helper.PdfHelper;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.SavedProduct;
import com.vallevo.panchakanya.model.Total;
import com.vallevo.panchakanya.utility.AnimUtils;
import com.vallevo.panchakanya.utility.AppExecutors;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.utility.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuotationFragment extends BaseFragment implements QuantityValueChangeListener
        ,QuotationExpandableAdapter.DeleteClickListener
        ,QuotationExpandableAdapter.DiscountPercentChangeListener{

    /**
     * Created in onCreate and set to null in onDetach.
     */
    QuotationViewModel viewModel;
    private final String directory="panchakanya/Download";
    /**
     * The request code sent with the storage permission request and checked when the answer comes
     * back.
     */
    private final int PERMISSION_REQUEST_ID=1125;
    FloatingGroupExpandableListView exQuotation;
    QuotationExpandableAdapter adapter;
    TextView txtGrandTotal;

    public QuotationFragment(){

    }

    public static QuotationFragment newInstance(){
        return new QuotationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this, ...) scopes the view model to this fragment, so the same
        // instance and its data outlive a configuration change; setHasOptionsMenu makes the system
        // call onCreateOptionsMenu for this fragment.
        QuotationViewModelFactory factory=InjectorUtility.provideQuotationViewModelFactory(getContext());
        viewModel= ViewModelProviders.of(this,factory).get(QuotationViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_quotation,inflater,container,savedInstanceState);
    }

    @Override
    protected void initiateViews(View view) {
        super.initiateViews(view);
        exQuotation=view.findViewById(R.id.exQuotation);
        // The raw adapter stays in a field because its getChangedQuotations is what the PDF is
        // built from; the list itself sees it only through the wrapper.
        adapter=new QuotationExpandableAdapter();
        exQuotation.setAdapter(new WrapperExpandableListAdapter(adapter));
        txtGrandTotal=view.findViewById(R.id.txtGrandTotal);
        // The fragment itself handles the quantity, delete and discount callbacks from the rows.
        adapter.setChangeListener(this);
        adapter.setDeleteClickListener(this);
        adapter.setDiscountPercentChangeListener(this);
        AnimUtils.blinkTextView(view.findViewById(R.id.txtDiscount));
        exQuotation.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the start of a finger drag clears the focused view and hides the keyboard;
                // flings and the idle state do nothing.
                if(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL==scrollState){
                    View focusedView=getActivity().getCurrentFocus();
                    if(focusedView!=null){
                        focusedView.clearFocus();
                        Utility.hideKeyboard(getActivity());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are attached before the first fetches; each fetch's source is removed after
        // one value, so a later refresh needs another fetch call.
        createObservable();
        viewModel.fetchQuotation();
        viewModel.fetchGrandTotal();
    }

    private void createObservable(){
        viewModel.getQuotationData().observe(this, new Observer<Map<String, List<SavedProduct>>>() {
            @Override
            public void onChanged(@Nullable Map<String, List<SavedProduct>> stringListMap) {
                // A null or empty map shows the message; an empty one also empties the adapter, so
                // deleted rows are neither shown nor written to the PDF.
                if(stringListMap==null||stringListMap.size()==0){
                    if(stringListMap!=null){
                        adapter.setQuotations(stringListMap);
                    }
                    showErrorMsgNoRetryBtn("No Data");
                }
                else{
                    adapter.setQuotations(stringListMap);
                    // Expands groups 0 to size minus 1, so a map with three keys opens all three
                    // groups.
                    for(int i=0;i<stringListMap.size();i++){
                        exQuotation.expandGroup(i);
                    }
                }
            }
        });

        viewModel.getTotalData().observe(this, new Observer<Total>() {
            @Override
            public void onChanged(@Nullable Total total) {
               if(total!=null){
                   // The total is shown with thousands separators, no decimals and a trailing
                   // "/-"; with no total yet it reads "0/-".
                   txtGrandTotal.setText(Utility.formatWithCommaWithoutDecimal(total.totalValue)+"/-");
               }
               else{
                   txtGrandTotal.setText("0/-");
               }
            }
        });

    }

    @Override
    public void quantityChanged(int quantity, double totalPrice,Product product) {
        // The edited row is saved with its new quantity and total price, then only the grand total
        // is fetched again; the list keeps what the row already shows.
        SavedProduct savedProduct=new SavedProduct(product,quantity,totalPrice);
        viewModel.saveProduct(savedProduct);
        viewModel.fetchGrandTotal();
    }

    @Override
    public void deleteClicked(Product product) {
        // Deleting changes both the grouping and the total, so both are fetched again after the
        // repository call.
        viewModel.deleteSavedProduct(product);
        viewModel.fetchQuotation();
        viewModel.fetchGrandTotal();
    }

    @Override
    public void discountChanged(String category, float percent) {
        // A category's discount only affects the grand total, which is fetched again.
        viewModel.saveDiscountPercent(category,percent);
        viewModel.fetchGrandTotal();
    }

    /**
     * After detach viewModel is null, so callbacks that use it must not run later; the PDF
     * callbacks check isAdded first.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        viewModel=null;
    }

    /*USE FOR PDF CREATION*/

    private void requestReadWritePermission(){
        // Both storage permissions are asked for in one request; the answer comes back in
        // onRequestPermissionsResult under PERMISSION_REQUEST_ID.
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},PERMISSION_REQUEST_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode==PERMISSION_REQUEST_ID){
            // Results follow the order the permissions were asked for, so grantResults[0] is the
            // read permission's answer; an empty array goes to the denial dialog.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // Without an adapter, or with no changed quotations, there is nothing to write,
                // and the user is asked to add data instead.
                if(adapter!=null&&adapter.getChangedQuotations()!=null&&adapter.getChangedQuotations().size()!=0){

                    Utility.showLoadingDialog(getChildFragmentManager(),"Creating Pdf..");

                    // A LinkedHashMap keeps insertion order, so the adapter's groups come first
                    // and the "Grand Total" entry is added last.
                    final Map<String,List<SavedProduct>> map=new LinkedHashMap<>();

                    // The list is set to stack from the bottom with an always-scroll transcript
                    // and jumped to its last position; 500 ms later it is put back and returned to
                    // the top before the map is read.
                    exQuotation.setStackFromBottom(true);
                    exQuotation.setTranscriptMode(FloatingGroupExpandableListView.TRANSCRIPT_MODE_NORMAL);
                    exQuotation.setTranscriptMode(FloatingGroupExpandableListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    exQuotation.setSelection(exQuotation.getCount());

                    exQuotation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The list goes back to its normal stacking and scrolling first.
                            exQuotation.setStackFromBottom(false);
                            exQuotation.setTranscriptMode(FloatingGroupExpandableListView.TRANSCRIPT_MODE_DISABLED);
                            exQuotation.setSelection(0);
                            // Posting runs the read in a later main-thread message, after the list
                            // has applied the reset selection.
                            exQuotation.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Nothing is written once the user has left the screen.
                                    if(!isAdded()){
                                        return;
                                    }
                                    // The grand total goes in as a one-item list under its own
                                    // key, with id -2 set on that single row; a total not loaded
                                    // yet counts as 0, as on screen.
                                    Total total=viewModel.getTotalData().getValue();
                                    SavedProduct grandTotal=new SavedProduct(total!=null?total.totalValue:0);
                                    grandTotal.setProductId(-2);
                                    List<SavedProduct> list=new ArrayList<>();
                                    list.add(grandTotal);
                                    // putAll takes the adapter's group keys and list references as
                                    // they are at this moment; the put below then replaces any
                                    // existing "Grand Total" key.
                                    map.putAll(adapter.getChangedQuotations());
                                    map.put("Grand Total",list);
                                    final AppExecutors appExecutors=AppExecutors.getInstance();
                                    // The activity is taken here on the main thread, so the
                                    // background task works with the instance that was current
                                    // when the PDF was started.
                                    final Activity activity=getActivity();
                                    // PDF writing runs on the disk IO executor; dialog and
                                    // messages are posted back to the main thread, unless the
                                    // user has left the screen meanwhile.
                                    appExecutors.diskIO().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Whatever thread the callback comes back on, the
                                            // dialog and message are handled on the main thread
                                            // through mainThread().
                                            new PdfHelper().startPdfCreation(activity, map, new CallbackPdfCreator() {
                                                @Override
                                                public void pdfCreationComplete(final Status status) {
                                                    appExecutors.mainThread().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if(!isAdded()){
                                                                return;
                                                            }
                                                            Utility.hideLoadingDialog(getChildFragmentManager());
                                                            // Any status other than SUCCESS is reported as an
                                                            // error.
                                                            if(status==Status.SUCCESS){
                                                                showMsg("Pdf saved at Downloads folder");
                                                            }
                                                            else{
                                                                showMsg("Error creating pdf.Please try again.");
                                                            }
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    });
                                }
                            });

                        }
                    },500);

                }
                else{
                    showMsg("Please add data before creating pdf");
                }

            }
            else{
                //User denied the permission
                AlertDialog.Builder builder=new AlertDialog.Builder(getContext(),R.style.AlertDialogCustom);
                builder.setTitle("Info");
                builder.setMessage("This application need to read and write to your storage media " +
                        "for saving quotaion in pdf file.Please grant the permission and try again");
                builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface warningDialog, int which) {
                    }
                });
                Dialog dialog=builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_quotation,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The download item always goes through the permission request; when the permissions are
        // already held the system answers at once as granted, so the PDF flow starts from
        // onRequestPermissionsResult either way.
        if(id==R.id.download){
            requestReadWritePermission();
        }
        // The super result is returned even for the download item.
        return super.onOptionsItemSelected(item);
    }

}
