/*
 * The reply a client sends to a server PING: a PONG Command that holds the phone's MobileStatus
 * and a free-text description. Its constructor takes status and description first, then
 * destination user and id, which is a different order from the other commands.
 */
package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;
import com.pelbenor.presence.V4.Model.MobileStatus;

public class PongResponseCommand extends Command {
    private MobileStatus mobileStatus;
    private String description;

    public PongResponseCommand(MobileStatus mobileStatus, String description, String destinationUser, String id) {
        super(CommandType.PONG, destinationUser, id);
        this.mobileStatus = mobileStatus;
        this.description = description;
    }

    public MobileStatus getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(MobileStatus mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
