/*
 * Callback signalling that id fetching has finished, with no value passed.
 */
package com.vallevo.panchakanya.notification.fcm;

public interface OnCompleteFetchingFcmIdListner {
    void onCompleteFetchingFcmId();
}
