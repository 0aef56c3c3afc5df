package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class LoginResponseCommand extends Command {
    private boolean success;

    public LoginResponseCommand(String destinationUser, String id, boolean success) {
        super(CommandType.LOGIN_RESPONSE, destinationUser, id);
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
