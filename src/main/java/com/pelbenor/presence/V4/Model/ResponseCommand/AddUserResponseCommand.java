package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class AddUserResponseCommand extends Command {
    public AddUserResponseCommand(String destinationUser, String id) {
        super(CommandType.ADD_USER_RESPONSE, destinationUser, id);
    }
}
