/*
 * Starts PresenceService again whenever any broadcast reaches this receiver, logging the event; an
 * already running service only gets onStartCommand.
 */
package com.pelbenor.controlmysms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PresenceServiceStopReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(PresenceServiceStopReceiver.class.getSimpleName(), "Service Stops! Oooooooooooooppppssssss!!!!");
        context.startService(new Intent(context, PresenceService.class));
    }
}
