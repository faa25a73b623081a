// Stand-in for the Facebook SDK's com.facebook.CallbackManager (the SDK's dependencies are not
// served here). The stand-in share dialog starts no activity for a result, so there is nothing
// to forward: onActivityResult handles nothing and answers false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
