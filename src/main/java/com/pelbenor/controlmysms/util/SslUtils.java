/*
 * Builds TLS configuration that trusts a single certificate read from the app's assets, whose file
 * name comes from a string resource. getSslContextForCertificateFile uses getKeyStore to load that
 * certificate into an in-memory key store and wraps the store in an SSLContext. createClient
 * repeats the same loading inline and installs the result, along with NullHostNameVerifier, on a
 * new OkHttpClient. The two entry points report failure differently: the first throws a
 * RuntimeException, the second returns null.
 */
package com.pelbenor.controlmysms.util;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.pelbenor.controlmysms.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {

	public static SSLContext getSslContextForCertificateFile(Context context) {
	    try {
	        KeyStore keyStore = getKeyStore(context, context.getString(R.string.certificate_name));
	        SSLContext sslContext = SSLContext.getInstance("SSL");
	        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        trustManagerFactory.init(keyStore);
	        // Null key managers mean no client certificate is offered; only the trust managers
	        // built from the single-entry store are used.
	        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
	        return sslContext;
	    } catch (Exception e) {
	        String message = "Cannot load certificate from file";
	        Log.i("SslUtils", message);
	        throw new RuntimeException(message);
	    }
	}

	/**
	 * Returns a store holding the asset certificate under the alias "ca". Any exception is logged
	 * and swallowed, so the result is null if the failure happened before the store was created.
	 */
	private static KeyStore getKeyStore(Context context, String certificateFileName) {
	    KeyStore keyStore = null;
	    try {
	        // Load CAs from an InputStream
	        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
	        InputStream inputStream = context.getAssets().open(certificateFileName);
	        Certificate certificate;
	        try {
	            certificate = certificateFactory.generateCertificate(inputStream);
	            Log.i("SslUtils", "ca={}" + ((X509Certificate)certificate).getSubjectDN());
	        } finally {
	            // Closing in finally releases the asset stream even when parsing fails.
	            inputStream.close();
	        }
	        // Create a KeyStore containing the trusted CAs
	        keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
	        // Loading with a null stream and password initializes an empty store;
	        // setCertificateEntry throws on a store that was never loaded.
	        keyStore.load(null, null);
	        keyStore.setCertificateEntry("ca", certificate);
	    } catch (Exception e) {
	        Log.i("SslUtils", "Error during getting keystore", e);
	    }
	    return keyStore;
	}
	public static OkHttpClient createClient(Context con) {


		OkHttpClient client = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			String certificateFileName =con.getString(R.string.certificate_name);
			InputStream caInput = con.getAssets().open(certificateFileName);			
			Certificate ca = cf.generateCertificate(caInput);
			caInput.close();
			// Create a KeyStore containing our trusted CAs
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);

			// Create a TrustManager that trusts the CAs in our KeyStore
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(keyStore);
			// Create an SSLContext that uses our TrustManager
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustManagerFactory.getTrustManagers(), null);
			client = new OkHttpClient();
			client.setSslSocketFactory(context.getSocketFactory());
			client.setHostnameVerifier(new NullHostNameVerifier());

		} catch (KeyStoreException | CertificateException
				| NoSuchAlgorithmException | IOException
				| KeyManagementException e) {
			e.printStackTrace();
		}
		// Null when any of the caught exceptions occurred, so callers must check the result before
		// using it.
		return client;
	}
}
