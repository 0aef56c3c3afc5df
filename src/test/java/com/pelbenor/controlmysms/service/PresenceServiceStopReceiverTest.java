/*
 * Checks that sending the MainActivityTabbed.BROADCAST action makes the manifest-registered
 * receiver start PresenceService. The first assertion proves no service was started before the
 * broadcast. Idling the main looper is what delivers the broadcast to the receiver, so
 * getNextStartedService reads a request the receiver made.
 */
package com.pelbenor.controlmysms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.pelbenor.controlmysms.activity.MainActivityTabbed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's broadcast restarts PresenceService through the manifest-registered receiver. */
@RunWith(RobolectricTestRunner.class)
public class PresenceServiceStopReceiverTest {

	@Test
	public void broadcastStartsPresenceService() {
		Application app = RuntimeEnvironment.getApplication();
		assertNull(shadowOf(app).getNextStartedService());
		app.sendBroadcast(new Intent(MainActivityTabbed.BROADCAST));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		// Only the component class name is compared, so any extras on the start intent are left
		// unchecked.
		assertEquals(PresenceService.class.getName(), started.getComponent().getClassName());
	}
}
