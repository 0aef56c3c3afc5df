/*
 * Logs each hostname being checked, then returns OkHttp's standard hostname verifier result for
 * that hostname and session unchanged.
 */
package com.pelbenor.controlmysms.util;

import android.util.Log;

import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class NullHostNameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        Log.i("RestUtilImpl", "Checking certificate for " + hostname);
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
    
}
