package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class ForceRegistrationResponseCommand extends Command {
    private boolean success;
    private boolean verifiedNumber;

    public ForceRegistrationResponseCommand(String destinationUser, String id, boolean success, boolean verifiedNumber) {
        super(CommandType.FORCE_REGISTRATION_RESPONSE, destinationUser, id);
        this.success = success;
        this.verifiedNumber = verifiedNumber;
    }
}
