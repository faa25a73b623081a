// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (the SDK's dependencies are not
// served here): how the share dialog reports its outcome.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
