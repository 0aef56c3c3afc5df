package com.pelbenor.controlmysms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageConfirmationRequestCommand;
import com.pelbenor.presence.client.PresenceClientConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives SMS_RECEIVED: a text holding the stored random_code verifies the number; once verified,
 * a text holding a key the server registered is confirmed to the server over presence.
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) return;

        StringBuilder text = new StringBuilder();
        StringBuilder displayBody = new StringBuilder();
        List<String> pdus = new ArrayList<>();
        for (SmsMessage msg : messages) {
            text.append(msg.getMessageBody());
            displayBody.append(msg.getDisplayMessageBody());
            pdus.add(PelbenorUtil.bytesToHex(msg.getPdu()));
        }
        SmsMessage first = messages[0];
        String origin = first.getOriginatingAddress();
        String smsCenter = first.getServiceCenterAddress();
        String header = first.getPseudoSubject();
        String date = String.valueOf(PelbenorUtil.getDateInGmt(first.getTimestampMillis(), TimeZone.getDefault()));

        SmsCheckerPreferenceManager smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(context);
        PelbenorUtil util = new PelbenorUtil(context);
        String randomCode = smsCheckerPreferenceManager.getPreferenceStringValue("random_code");

        if (!smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")) {
            if (!randomCode.isEmpty() && text.toString().contains(randomCode)) {
                util.registerCellUser(text.toString(), origin, smsCenter, header);
            }
        } else {
            String key = PresenceService.verifyArrivingMessage(text.toString());
            if (key != null) {
                PresenceService.sendMessage(new MessageConfirmationRequestCommand(
                        "Server",
                        PresenceClientConnection.getRandomString(64),
                        util.getCellPhoneNumber(),
                        origin,
                        text.toString(),
                        header,
                        key,
                        displayBody.toString(),
                        smsCenter,
                        TimeZone.getDefault().getID(),
                        date,
                        pdus
                ));
            }
        }
    }
}
