// Stand-in for Firebase Performance's URLConnection instrumentation (com.google.firebase:firebase-perf),
// which is not served here: the connection is handed back as it is, without network monitoring.
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
