/*
 * Checks that a loop report is delivered even when it is sent before the phone has a presence
 * connection. The command is handed to sendLoopDetectedCommand first and the connection is opened
 * afterwards, so delivery depends on sendMessage retrying until presence is up. The expected JSON
 * is the Gson form of the same confirmation plus the fields the report adds.
 */
package com.pelbenor.controlmysms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbenor.controlmysms.TestPhone;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageConfirmationRequestCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubs.Stubs;

/** SendLoopDetectedCommand reports LOOP_DETECTED; sent before presence is up, sendMessage retries until it is. */
@RunWith(RobolectricTestRunner.class)
public class LoopDetectedCommandTest {

	@Test
	public void loopReportReachesTheServerOnceConnected() throws Exception {
		Stubs stubs = Stubs.start();
		try {
			TestPhone.asPhone(true);
			MessageConfirmationRequestCommand confirmation = new MessageConfirmationRequestCommand("Server", "confirmation-7",
					TestPhone.CELL, "+5215598765432", "Loop 1a2b3c4d", "subject", "1a2b3c4d", "Loop 1a2b3c4d shown",
					"+5294000000", "America/Mexico_City", "1736944440000", Arrays.asList("07915892000000f0", "040c9125"));
			PelbenorUtil.sendLoopDetectedCommand(confirmation);
			assertTrue(TestPhone.connectPresence(stubs.presence));

			// JsonObject equality compares every member, so the received command must carry
			// exactly these fields and no extra ones.
			JsonObject expected = new Gson().toJsonTree(confirmation).getAsJsonObject();
			expected.addProperty("commandType", "LOOP_DETECTED");
			expected.addProperty("sourceUser", TestPhone.CELL);
			// The 40-second wait covers the retries made before the connection came up.
			assertEquals(expected, stubs.presence.awaitCommand("LOOP_DETECTED", 40000));
		} finally {
			stubs.stop();
		}
	}
}
