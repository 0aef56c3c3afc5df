/*
 * A reply to an IMSI query: a GET_IMSI_RESPONSE Command with a success flag and the IMSI string.
 * The client connection keeps replies of this type in its cache by id for five minutes and does
 * not pass them to the caller's listener.
 */
package com.pelbenor.presence.V4.Model.ResponseCommand;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;

public class ImsiResponseCommand extends Command {
    private boolean success;
    private String imsi;

    public ImsiResponseCommand(String destinationUser, String id, boolean success, String imsi) {
        super(CommandType.GET_IMSI_RESPONSE, destinationUser, id);
        this.success = success;
        this.imsi = imsi;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
}
