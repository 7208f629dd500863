package com.vallevo.panchakanya.data.network;

/**
 * The three states a loaded resource can report: finished, failed or still loading.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
