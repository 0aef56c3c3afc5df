package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class GetPhoneVersionResponseCommand extends Command {
    private boolean success;
    private int versionCode;
    private String version;

    public GetPhoneVersionResponseCommand(String destinationUser, String id, boolean success, int versionCode, String version) {
        super(CommandType.GET_PHONE_VERSION_RESPONSE, destinationUser, id);
        this.success = success;
        this.versionCode = versionCode;
        this.version = version;
    }
}
