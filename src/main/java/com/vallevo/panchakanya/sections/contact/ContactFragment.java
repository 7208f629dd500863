/*
 * Shows the contact screen: address, phone, one or more emails, website and a map marker, all
 * filled from the contact resource held by ContactViewModel. A fetch starts when the activity is
 * created, and again on refresh or on the reload button. The observer then picks the loading,
 * content or error state from the resource status. On success the text views are filled and a new
 * map fragment is placed in the map container; its ready callback reads the same LiveData value to
 * position the marker. The call button reads the number from the view model's current value and
 * opens the dialer.
 */
package com.vallevo.panchakanya.sections.contact;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.vallevo.panchakanya.R;
import com.vallevo.panchakanya.base.BaseFragment;
import com.vallevo.panchakanya.data.network.Resource;
import com.vallevo.panchakanya.model.ContactUs;
import com.vallevo.panchakanya.sections.main.FabCallButtonClickListener;
import com.vallevo.panchakanya.utility.InjectorUtility;
import com.vallevo.panchakanya.view.CustomTextView;

public class ContactFragment extends BaseFragment implements FabCallButtonClickListener, OnMapReadyCallback {
    private View view;
    private CustomTextView txtLocation,txtPhone,txtEmail,txtWeb;
    private ContactViewModel viewModel;
    private SupportMapFragment mapFragment;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory supplies the view model's constructor arguments, and scoping the provider to
        // this fragment keeps the same ContactViewModel across configuration changes.
        ContactViewModelFactory factory=InjectorUtility.provideContactViewModelFactory(getContext());
        viewModel= ViewModelProviders.of(this,factory).get(ContactViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(R.layout.fragment_contact,inflater,container,savedInstanceState);
    }

    @Override
    protected void initiateViews(View view) {
        super.initiateViews(view);
        this.view=view;
        // These cached text views are what setDataInView fills, so they must be looked up before
        // the first SUCCESS reaches the observer.
        txtLocation=view.findViewById(R.id.txtLocation);
        txtPhone=view.findViewById(R.id.txtPhone);
        txtEmail=view.findViewById(R.id.txtEmail);
        txtWeb=view.findViewById(R.id.txtWeb);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered first and then the fetch starts; the view model swaps its
        // source on each fetch while this observer stays on the same LiveData.
        createObservers();
        viewModel.fetchContactData();
    }

    @Override
    protected void onRefreshing() {
        // Refresh and reload both start a new fetch, and the view model replaces its source, so
        // earlier fetches stop feeding the screen.
        viewModel.fetchContactData();
    }

    @Override
    protected void reloadBtnClicked() {
        viewModel.fetchContactData();
    }

    private void createObservers() {
            viewModel.getData().observe(this, new Observer<Resource<ContactUs>>() {
                @Override
                public void onChanged(@Nullable Resource<ContactUs> contactUsResource) {
                    // status is read without a null check because ContactViewModel only forwards
                    // non-null resources.
                    switch (contactUsResource.status){
                        case LOADING:
                            // During LOADING the loading state is shown only when the resource
                            // carries no data yet; with data the content stays on screen.
                            if(contactUsResource.data==null)
                            {
                                showLoading();
                            }
                            break;
                        case SUCCESS:
                            // A SUCCESS without data counts as an empty result and shows the error
                            // state with "No Data".
                            if(contactUsResource.data!=null)
                            {
                                setDataInView(contactUsResource.data);
                                showData();
                            }
                            else {
                                showErrorMsg("No Data");
                            }
                            break;
                        case ERROR:
                            // An ERROR that still carries data keeps the content on screen and
                            // only reports the message; without data the error state replaces the
                            // content.
                            if(contactUsResource.data==null)
                            {
                                showErrorMsg(contactUsResource.message);
                            }
                            else {
                                showData();
                                showMsg(contactUsResource.message);
                            }
                            break;
                    }
                }
            });
    }

    private void setDataInView(ContactUs data) {
        txtLocation.setText(data.getAddress());
        txtPhone.setText(data.getContactNo());
        String emails[]=data.getEmail().split(",");
        String emailText="";
        for(int i=0;i<emails.length;i++){
            emailText=emailText.concat(emails[i].trim());
            // The newline goes only between entries, so the text has no trailing blank line.
            if(i<emails.length-1) {
                emailText=emailText.concat("\n");
            }
        }
        txtEmail.setText(emailText);

        txtWeb.setText(data.getWebsiteUrl());

        // Each successful load creates a fresh map fragment and replaces whatever is in the map
        // container, so a refresh rebuilds the map; getMapAsync later calls onMapReady on this
        // fragment.
        mapFragment=SupportMapFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(R.id.map,mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void fabButtonClicked() {
        // getCallNumber returns an empty string when no contact data has arrived, so the number is
        // checked for emptiness as well as null before dialing.
        if(viewModel.getCallNumber()!=null && !viewModel.getCallNumber().isEmpty()) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + viewModel.getCallNumber()));
            // resolveActivity returns null when no installed app handles the dial intent, and in
            // that case startActivity would throw.
            if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(callIntent);
            } else {
                showMsg("Unable to find call app");
            }
        }
        else{
            showMsg("Could not find data");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        viewModel=null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The coordinates come from the view model's latest resource, not from the object passed
        // to setDataInView. They are strings parsed with Double.valueOf, so "27.7" becomes 27.7
        // and a non-numeric value throws NumberFormatException.
        ContactUs data=viewModel.getData().getValue().data;
        LatLng latLng=new LatLng(Double.valueOf(data.getLatitude()),Double.valueOf(data.getLongitude()));
        Marker marker=googleMap.addMarker(new MarkerOptions().position(latLng).title("Head Office"));

        // Bounds built from one point have zero size, so the camera centres on the marker. The
        // animation that follows sets zoom level 14. The screen size is given because the new map
        // may not be laid out yet.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(marker.getPosition());
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, 0);
        googleMap.moveCamera(cu);
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(14.0f));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setRotateGesturesEnabled(true);
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        googleMap.getUiSettings().setTiltGesturesEnabled(true);

        // Tapping the marker's info window just closes it.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                marker.hideInfoWindow();
            }
        });
    }

}
