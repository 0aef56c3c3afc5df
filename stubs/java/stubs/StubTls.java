/*
 * Stand-in support (not app code): the TLS context that the local stand-ins of the app's servers serve
 * with. Its key and self-signed "localhost" certificate are stubs/localhost.p12; the certificate alone is
 * src/main/assets/localhost.pem, the only one the app trusts.
 */
package stubs;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubTls {
	private static final char[] PASSWORD = "changeit".toCharArray();

	public static SSLContext serverContext() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/localhost.p12")) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagerFactory.getKeyManagers(), null, null);
		return context;
	}
}
