package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class EnableMoResponseCommand extends Command {
    private boolean success;
    private boolean enableMoOption;

    public EnableMoResponseCommand(String destinationUser, String id, boolean success, boolean enableMoOption) {
        super(CommandType.ENABLE_MO_OPTION_RESPONSE, destinationUser, id);
        this.success = success;
        this.enableMoOption = enableMoOption;
    }
}
