package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class UserInfoListResponseCommand extends Command {
    public UserInfoListResponseCommand(String destinationUser, String id) {
        super(CommandType.USER_INFO_LIST_RESPONSE, destinationUser, id);
    }
}
