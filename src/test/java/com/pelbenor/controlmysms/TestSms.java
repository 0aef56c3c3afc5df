/*
 * Builds an incoming SMS as raw PDU bytes and broadcasts it the way the telephony stack does, so
 * the app's SMS receiver parses real PDU data. pdu assembles the service centre, originator, time
 * stamp and UTF-16 body in order, using semiOctets for the swapped-digit address encoding. deliver
 * then idles the main looper so the receiver has run before it returns the PDU.
 */
package com.pelbenor.controlmysms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Test helper: an SMS arriving as the radio delivers it, a 3GPP SMS-DELIVER PDU broadcast as SMS_RECEIVED. */
public final class TestSms {
	public static final String ORIGIN = "+5215598765432";
	public static final String CENTRE = "+5294000000";
	/** The service centre time stamp every PDU carries: 2025-01-15 12:34:00 UTC. */
	public static final long SENT = 1736944440000L;

	/** Broadcasts the SMS as the telephony stack does and runs the main looper until the app's receiver has handled it. */
	public static byte[] deliver(String body) {
		byte[] pdu = pdu(body);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
		// A single PDU in the "pdus" array, with the format extra naming 3GPP so it is parsed as
		// an SMS-DELIVER PDU.
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp");
		// Only receivers holding RECEIVE_SMS get the broadcast, as with a real incoming SMS.
		app.sendBroadcast(intent, Manifest.permission.RECEIVE_SMS);
		shadowOf(Looper.getMainLooper()).idle();
		return pdu;
	}

	private static byte[] pdu(String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] centre = semiOctets(CENTRE.substring(1));
		// The length byte counts the address-type byte written next plus the digit octets. For
		// "5294000000" that is 5 octets, so 6 is written.
		out.write(centre.length + 1);
		out.write(0x91);
		out.write(centre, 0, centre.length);
		out.write(0x04);
		// The originator length is given in digits, not octets: "+5215598765432" has 13 digits
		// after the plus, which semiOctets packs into 7 octets.
		out.write(ORIGIN.length() - 1);
		out.write(0x91);
		byte[] origin = semiOctets(ORIGIN.substring(1));
		out.write(origin, 0, origin.length);
		out.write(0x00);
		out.write(0x08);
		byte[] time = {0x52, 0x10, 0x51, 0x21, 0x43, 0x00, 0x00};
		out.write(time, 0, time.length);
		// UTF-16BE takes two bytes per character, so the length written is twice the character
		// count; "ControlMySMS code 1234" (22 characters) writes 44.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		out.write(text.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	private static byte[] semiOctets(String digits) {
		// An odd digit count is padded with F so each octet holds a pair.
		String even = digits.length() % 2 == 0 ? digits : digits + "F";
		byte[] octets = new byte[even.length() / 2];
		for (int i = 0; i < octets.length; i++) {
			// Each octet holds the second digit in its high nibble and the first in its low
			// nibble: "52" becomes 0x25, and "521F" becomes 0x25, 0xF1.
			octets[i] = (byte) (Character.digit(even.charAt(2 * i + 1), 16) << 4 | Character.digit(even.charAt(2 * i), 16));
		}
		return octets;
	}
}
