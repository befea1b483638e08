/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook SDK (can't be had here): the outcome
 * of a login started through the LoginManager stand-in.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
