/*
 * A user info list request: a Command tagged USER_INFO_LIST_REQUEST with nothing beyond
 * destination user and id.
 */
package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class UserInfoListRequestCommand extends Command {
	public UserInfoListRequestCommand(String destinationUser, String id) {
		super(CommandType.USER_INFO_LIST_REQUEST, destinationUser, id);
	}
}
