package com.pelbenor.presence.V4.Model.RequestCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;
import com.pelbenor.presence.V4.Model.MobileStatus;

public class LoginRequestCommand extends Command {
	private String username;
	private String password;
	private MobileStatus mobileStatus;

	public LoginRequestCommand(String username, String password, String id, MobileStatus mobileStatus) {
		super(CommandType.LOGIN, null, id);
		this.username = username;
		this.password = password;
		this.mobileStatus = mobileStatus;
	}
}
