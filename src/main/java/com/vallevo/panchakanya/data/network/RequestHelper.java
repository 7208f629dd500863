package com.vallevo.panchakanya.data.network;

/**
 * Empty class with no fields or methods.
 */
public class RequestHelper {
}
