/*
 * Unit checks for two model helpers, run on the plain JVM without Robolectric. messages builds a
 * ListUserPendingMessages from bare ids, because the comparison only looks at each item's id. The
 * second test pins the integer values that ControlMySMSPaymentMethod.getEnumByValue maps to its
 * constants.
 */
package com.pelbenor.controlmysms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** ListUserPendingMessages new-items comparison and ControlMySMSPaymentMethod.getEnumByValue. */
public class PendingMessagesAndPaymentMethodTest {

	/**
	 * Only the id is set on each UserPendingMessage; every other field stays at its default.
	 */
	private static ListUserPendingMessages messages(long... ids) {
		List<UserPendingMessage> list = new ArrayList<>();
		for (long id : ids) {
			UserPendingMessage message = new UserPendingMessage();
			message.setIdUserPendingMessage(id);
			list.add(message);
		}
		ListUserPendingMessages messages = new ListUserPendingMessages();
		messages.setListPendingMessages(list);
		return messages;
	}

	@Test
	public void comparisonCountsNewItemsAndFlagsGoneOnes() {
		// Against {1,2}: {2,3} brings one new id, so 1. {3,4,1} brings 3 and 4, so 2. {1} brings
		// nothing and lacks 2, so -1. {2,1} is the same set in another order, so 0.
		ListUserPendingMessages current = messages(1, 2);
		assertEquals(1, current.compareToGetNewItemsFromList(messages(2, 3)));
		assertEquals(2, current.compareToGetNewItemsFromList(messages(3, 4, 1)));
		assertEquals(-1, current.compareToGetNewItemsFromList(messages(1)));
		assertEquals(0, current.compareToGetNewItemsFromList(messages(2, 1)));
		// A list that never had setListPendingMessages called counts every item of the other list
		// as new.
		assertEquals(1, new ListUserPendingMessages().compareToGetNewItemsFromList(messages(5)));
	}

	@Test
	public void paymentMethodByValue() {
		assertEquals(ControlMySMSPaymentMethod.PAYPAL, ControlMySMSPaymentMethod.getEnumByValue(1));
		assertEquals(ControlMySMSPaymentMethod.TRANSFER_TO_TOPUPS, ControlMySMSPaymentMethod.getEnumByValue(2));
		// An unmapped value gives null rather than an exception.
		assertNull(ControlMySMSPaymentMethod.getEnumByValue(3));
	}
}
