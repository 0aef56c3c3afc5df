package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class TokenResponseCommand extends Command {
    private boolean success;
    private String token;

    public TokenResponseCommand(String destinationUser, String id, boolean success, String token) {
        super(CommandType.TOKEN_RESPONSE, destinationUser, id);
        this.success = success;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
