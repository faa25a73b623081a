// Stand-in for Firebase Performance's OkHttp instrumentation (com.google.firebase:firebase-perf),
// which is not served here: the call runs as it is, without network monitoring.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
