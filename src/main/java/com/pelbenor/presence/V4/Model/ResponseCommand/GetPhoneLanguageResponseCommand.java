package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class GetPhoneLanguageResponseCommand extends Command {
    private boolean success;
    private String language;

    public GetPhoneLanguageResponseCommand(String destinationUser, String id, boolean success, String language) {
        super(CommandType.GET_PHONE_LANGUAGE_RESPONSE, destinationUser, id);
        this.success = success;
        this.language = language;
    }
}
