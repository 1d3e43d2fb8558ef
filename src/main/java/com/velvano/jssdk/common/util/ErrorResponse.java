/*
 * Holds the fixed error message text for an empty localId.
 */
package com.velvano.jssdk.common.util;

public class ErrorResponse {
    public final static String LOCALID_EMPTY = "localId is empty";
}
