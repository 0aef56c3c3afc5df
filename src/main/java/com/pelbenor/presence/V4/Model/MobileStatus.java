/*
 * Lists three mobile states: online, offline and not working.
 */
package com.pelbenor.presence.V4.Model;

public enum MobileStatus
{
	ONLINE,
	OFFLINE,
	NOT_WORKING
}
