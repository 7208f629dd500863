/*
 * Coordinates loading one resource from local storage and the network and publishes the state as
 * Resource values on result. The no-argument constructor fetches from the network only and stores
 * the reply in the background. The other constructor first reads loadFromLocalStorage once and
 * lets shouldFetch decide whether to call the network. Each LiveData observer removes itself on
 * its first value, so every load reacts once. Subclasses supply createCall, loadFromLocalStorage,
 * saveCallResult and shouldFetch. These run from the constructor, so they must not depend on
 * subclass fields set after super().
 */
package com.vallevo.panchakanya.data.network;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.vallevo.panchakanya.exeption.BasicException;
import com.vallevo.panchakanya.exeption.ServerErrorException;
import com.vallevo.panchakanya.exeption.UnknownException;

import java.net.SocketTimeoutException;

public abstract class NetworkBoundResource<RequestType, ResponseType> {

    /**
     * Single output stream; everything observing getAsLiveData sees loading, then success or
     * error.
     */
    private final MediatorLiveData<Resource<RequestType>> result = new MediatorLiveData<>();

    public NetworkBoundResource() {
        // backupOnly is true, so a successful reply is both saved in the background and published
        // directly.
        fetchFromNetwork(null, false, true);
    }

    public NetworkBoundResource(final boolean saveDataLocally) {

        // postValue rather than setValue, since the constructor may run off the main thread. A
        // later setValue from the observer can still land before this posted loading value.
        result.postValue(Resource.loading());

        final LiveData<RequestType> dbSource = loadFromLocalStorage();
        if (dbSource != null) {
            dbSource.observeForever(new Observer<RequestType>() {
                @Override
                public void onChanged(@Nullable RequestType requestType) {

                    // Removing the observer on the first value makes this a one-time read, so
                    // later database changes do not start new fetches.
                    dbSource.removeObserver(this);

                    if (shouldFetch(requestType)) {

                        if (saveDataLocally) {
                            // When saving locally, the stored value is shown as success while the
                            // network call runs. fetchFromNetwork then posts loading with the same
                            // value.
                            result.setValue(Resource.success(requestType));
                        }

                        fetchFromNetwork(dbSource, saveDataLocally, false);

                    } else {
                        // With no fetch to follow, the stored value is the result either way.
                        result.setValue(Resource.success(requestType));
                    }
                }
            });
        } else {
            // With no local source, the method falls back to a network-only fetch that saves
            // nothing.
            fetchFromNetwork(null, false, false);
        }
    }

    /**
     * saveLocally means: on success, store the reply and republish from local storage, and on
     * failure report the stored value with the error. backupOnly means: store the reply in the
     * background but publish the network value itself. Only the constructor's shouldFetch path
     * passes saveLocally true, and it always passes a non-null dbSource, which the failure branch
     * relies on.
     */
    private void fetchFromNetwork(final LiveData<RequestType> dbSource, final boolean saveLocally, final boolean backupOnly) {
        final GenericRequestHandler<ResponseType> apiResponse = createCall();

        if (dbSource != null) {
            result.postValue(Resource.loading(dbSource.getValue()));
        } else {
            result.postValue(Resource.loading());
        }

        apiResponse.getLiveData().observeForever(new Observer<ResponseType>() {

            @Override
            public void onChanged(@Nullable final ResponseType responseType) {

                // One reply per call, so the observer detaches on its first value.
                apiResponse.getLiveData().removeObserver(this);

                // Checks the handler's flag rather than the value, because the handler posts null
                // on every failure.
                if (apiResponse.isSuccess()) {

                    if (saveLocally) {
                        saveResultAndReInit(responseType);
                    } else {
                        if(backupOnly){
                            saveData(responseType);
                        }
                        result.postValue(Resource.success(responseType));
                    }

                } else {

                    // Runs before the error is published, whichever branch follows.
                    onFetchFailed();

                    if (saveLocally) {
                        // Reads the stored data once more so the error Resource carries it,
                        // letting the UI keep showing cached content.
                        dbSource.observeForever(new Observer<RequestType>() {
                            @Override
                            public void onChanged(@Nullable RequestType requestType) {
                                dbSource.removeObserver(this);
                                result.postValue(
                                        Resource.error(
                                                new BasicException(
                                                        apiResponse.getException()), requestType));
                            }
                        });
                    } else {
                        // Without local data, a BasicException is passed through as is, a socket
                        // timeout becomes ServerErrorException, and anything else becomes
                        // UnknownException. In each case the data is null.
                        if(apiResponse.getException() instanceof BasicException) {
                            result.postValue(
                                    Resource.<RequestType>error(
                                            (BasicException) apiResponse.getException(), null));
                        }
                        else if (apiResponse.getException() instanceof SocketTimeoutException){
                            result.postValue(Resource.<RequestType>error(new ServerErrorException(), null));
                        }
                        else{
                            result.postValue(Resource.<RequestType>error(new UnknownException(), null));
                        }
                    }
                }
            }
        });
    }

    private void saveData(final ResponseType responseType){
        // Saves on a background thread. The network value is posted without waiting for the save
        // to finish.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                saveCallResult(responseType);
                return null;
            }
        }.execute();
    }


    private void saveResultAndReInit(final ResponseType responseType) {

        // Saves on a background thread, then reloads from local storage on the main thread in
        // onPostExecute. The published success therefore holds the stored form, not the raw reply.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                saveCallResult(responseType);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                loadFromLocalStorage().observeForever(
                        new Observer<RequestType>() {
                            @Override
                            public void onChanged(@Nullable RequestType requestType) {
                                loadFromLocalStorage().removeObserver(this);
                                result.postValue(Resource.success(requestType));
                                Log.i("stored_data", requestType != null ? requestType.toString() : "");
                                Log.i("Networkbound", "setvaluein networkbound class result");
                            }
                        });
            }
        }.execute();
    }

    /**
     * Hook with an empty default; subclasses override it to react to a failed fetch.
     */
    protected void onFetchFailed() {
    }

    public final LiveData<Resource<RequestType>> getAsLiveData() {
        return result;
    }

    /**
     * Called from an AsyncTask's doInBackground, so it runs off the main thread and may block on
     * the database.
     */
    protected abstract void saveCallResult(
            @NonNull ResponseType responseType);

    /**
     * Receives the first stored value, which may be null. Returning false publishes that value as
     * success with no network call.
     */
    protected abstract boolean shouldFetch(
            @Nullable RequestType requestType);

    @NonNull
    protected abstract LiveData<RequestType> loadFromLocalStorage();

    @NonNull
    protected abstract GenericRequestHandler<ResponseType> createCall();

}
