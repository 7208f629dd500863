/*
 * Holds the network request object and executors for repository subclasses, plus one static lock
 * object shared by every subclass and instance.
 */
package com.vallevo.panchakanya.data.repository;

import com.vallevo.panchakanya.data.network.ApiRequest;
import com.vallevo.panchakanya.utility.AppExecutors;

public class BaseRepository {

    protected AppExecutors mExecutors;
    protected static final Object LOCK = new Object();
    protected ApiRequest networkRequest;

    protected BaseRepository(ApiRequest networkRequest, AppExecutors mExecutors) {
        this.networkRequest = networkRequest;
        this.mExecutors = mExecutors;
    }
}
