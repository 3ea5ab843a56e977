package com.loopj.android.http;

/**
 * A response as the handlers hand it to onSuccessAnyway, onFailureAnyway and onTerminate.
 */
public interface Response {
}
