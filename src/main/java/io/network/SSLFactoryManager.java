/*
 * Builds an SSL context once, when the class loads, from a key store and a trust store read as
 * class-path resources beside this class, and hands its client and server socket factories to the
 * package. Both stores are JKS and opened with the same password. If either load fails, the error
 * is printed and both getters return null.
 */
package io.network;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import util.Releaser;

public class SSLFactoryManager {
	private static SSLSocketFactory socketFactory;
	private static SSLServerSocketFactory serverSocketFactory;
	static {
		String pass = "<keystore-password>";
		try {
			KeyManager[] keyManagers = getKeyManagers("ssl.key", pass);
			TrustManager[] trustManagers = getTrustManagers("ssl.trust", pass);
			SSLContext context = SSLContext.getInstance("SSL");
			// A null random source makes the context use the platform default SecureRandom.
			context.init(keyManagers, trustManagers, null);
			serverSocketFactory = context.getServerSocketFactory();
			socketFactory = context.getSocketFactory();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
		}
	}

	static SSLSocketFactory getSSLSocketFactory() {
		return socketFactory;
	}

	static SSLServerSocketFactory getSSLServerSocketFactory() {
		return serverSocketFactory;
	}

	/**
	 * The same password opens the store and unlocks its private keys, since KeyManagerFactory.init
	 * receives it too.
	 */
	private static KeyManager[] getKeyManagers(String key, String pass)
			throws IOException, GeneralSecurityException {
		InputStream is = null;
		try {
			KeyManagerFactory keyManagerFactory = KeyManagerFactory
					.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			is = SSLFactoryManager.class.getResourceAsStream(key);
			KeyStore keyStore = KeyStore.getInstance("jks");
			char[] chPass = pass.toCharArray();
			keyStore.load(is, chPass);
			keyManagerFactory.init(keyStore, chPass);
			return keyManagerFactory.getKeyManagers();
		} finally {
			Releaser.release(is);
		}
	}

	/**
	 * Trust entries are certificates, so the password only opens the store and
	 * TrustManagerFactory.init needs none.
	 */
	private static TrustManager[] getTrustManagers(String trust, String pass)
			throws IOException, GeneralSecurityException {
		InputStream is = null;
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			is = SSLFactoryManager.class.getResourceAsStream(trust);
			KeyStore keyStore = KeyStore.getInstance("jks");
			char[] chPass = pass.toCharArray();
			keyStore.load(is, chPass);
			trustManagerFactory.init(keyStore);
			return trustManagerFactory.getTrustManagers();
		} finally {
			Releaser.release(is);
		}
	}
}
