package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class ForceMoResponseCommand extends Command {
    private boolean success;
    private boolean moEnabled;

    public ForceMoResponseCommand(String destinationUser, String id, boolean success, boolean moEnabled) {
        super(CommandType.FORCE_MO_OPTION_RESPONSE, destinationUser, id);
        this.success = success;
        this.moEnabled = moEnabled;
    }
}
