package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class DisableRegistrationResponseCommand extends Command {
    public DisableRegistrationResponseCommand(String destinationUser, String id) {
        super(CommandType.DISABLE_REGISTRATION_RESPONSE, destinationUser, id);
    }
}
