/*
 * Callback that receives a fetched id string once retrieval finishes.
 */
package com.vallevo.panchakanya.notification.fcm;

public interface OnCompleteFcmIdWithIdListener {

    void onCompleteFetchingGcmId(String fcmId);

}
