package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class SendPhoneNotificationResponseCommand extends Command {
    private boolean success;

    public SendPhoneNotificationResponseCommand(String destinationUser, String id, boolean success) {
        super(CommandType.SEND_PHONE_NOTIFICATION_RESPONSE, destinationUser, id);
        this.success = success;
    }
}
