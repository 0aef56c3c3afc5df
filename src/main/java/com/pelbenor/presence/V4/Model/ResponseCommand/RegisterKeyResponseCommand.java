package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class RegisterKeyResponseCommand extends Command {
    private boolean success;
    private boolean keyRegistered;

    public RegisterKeyResponseCommand(String destinationUser, String id, boolean success, boolean keyRegistered) {
        super(CommandType.REGISTER_KEY_RESPONSE, destinationUser, id);
        this.success = success;
        this.keyRegistered = keyRegistered;
    }
}
