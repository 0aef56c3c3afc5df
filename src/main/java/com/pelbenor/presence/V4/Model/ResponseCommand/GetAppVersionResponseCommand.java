package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class GetAppVersionResponseCommand extends Command {
    private boolean success;
    private int versionCode;
    private String version;

    public GetAppVersionResponseCommand(String destinationUser, String id, boolean success, int versionCode, String version) {
        super(CommandType.GET_APP_VERSION_RESPONSE, destinationUser, id);
        this.success = success;
        this.versionCode = versionCode;
        this.version = version;
    }
}
