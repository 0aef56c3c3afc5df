/*
 * Unit checks, without Robolectric, for the presence library helpers. SecurityUtils.roll and
 * unroll must round-trip only with the same secret. The Util tests cover its property lookup, MD5,
 * random strings and file copy. A JUnit TemporaryFolder supplies files that are removed after each
 * test.
 */
package com.pelbenor.presence.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelbenor.presence.client.PresenceClientConnection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** SecurityUtils roll/unroll and the Util helpers. */
public class PresenceUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rollThenUnrollNeedsTheSameSecret() {
		String message = "GET_IMSI|5215512345678|ñ";
		String rolled = SecurityUtils.roll(message, "0123456789abcdef");
		// Rolled output is one or more blocks of 32 lowercase hex digits.
		assertTrue(rolled.matches("([0-9a-f]{32})+"));
		assertEquals(message, SecurityUtils.unroll(rolled, "0123456789abcdef"));
		// Unrolling with another secret must not reproduce the message.
		assertNotEquals(message, SecurityUtils.unroll(rolled, "fedcba9876543210"));
		assertEquals("", SecurityUtils.roll("", "0123456789abcdef"));
	}

	@Test
	public void propertiesHashAndRandomStrings() {
		assertEquals("http://localhost:18480/cgi-bin/shop/topup", Util.getProperty("transferto.api.url"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.getMd5Hash("abc"));
		assertEquals("94e9342ecbb1458b6043ecd3bfcbc192", Util.getMd5Hash("ñ"));
		// Util and PresenceClientConnection must give the same hash for non-ASCII input.
		assertEquals("94e9342ecbb1458b6043ecd3bfcbc192", PresenceClientConnection.getMd5Hash("ñ"));
		String random = Util.getRandomString(64);
		assertTrue(random.matches("[0-9A-Za-z]{64}"));
		// Two 64-character draws are expected to differ.
		assertNotEquals(random, Util.getRandomString(64));
	}

	@Test
	public void copyFileReplacesTheTarget() throws Exception {
		File source = folder.newFile();
		File target = folder.newFile();
		Files.write(source.toPath(), "short".getBytes(StandardCharsets.UTF_8));
		// The target starts longer than the source, so a copy that did not truncate it would leave
		// old bytes behind.
		Files.write(target.toPath(), "a much longer old content".getBytes(StandardCharsets.UTF_8));
		Util.copyFile(source, target);
		assertEquals("short", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
	}
}
