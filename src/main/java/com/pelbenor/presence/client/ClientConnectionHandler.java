/*
 * Receives text messages from a Netty channel, turns each into a typed Command and hands it to a
 * ClientMessageListener. Parsing reads the JSON twice: first as a generic object to find the
 * commandType field, then again into the class that this CommandType maps to. Channel errors and
 * disconnection both end in a single connectionClosed call to the listener.
 */
package com.pelbenor.presence.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.V4.Model.CommandType;
import com.pelbenor.presence.client.listener.ClientMessageListener;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class ClientConnectionHandler extends SimpleChannelInboundHandler<String> {
    private static Gson gson = new Gson();

    private ClientMessageListener clientMessageListener;
    // exceptionCaught closes the channel, which fires channelInactive too: the listener hears of it once.
    private boolean connectionClosedNotified = false;

    public ClientConnectionHandler(
            ClientMessageListener clientMessageListener) {
        this.clientMessageListener = clientMessageListener;
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, String s) throws Exception {
        if (clientMessageListener != null) {
            // A message that fails to parse comes back as null and is dropped without telling the
            // listener.
            Command command = retrieveCommandFromJson(s);
            if (command != null)
                clientMessageListener.newMessage(this, command);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        ctx.close();

        if (clientMessageListener != null && !connectionClosedNotified) {
            connectionClosedNotified = true;
            clientMessageListener.connectionClosed(this);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        ctx.close();
        if (!connectionClosedNotified) {
            connectionClosedNotified = true;
            clientMessageListener.connectionClosed(this);
        }
    }

    /**
     * Returns null on any failure: malformed JSON, a missing commandType field, or a name that
     * matches no CommandType constant. The log line holds at most the first 500 characters of the
     * message.
     */
    public static Command retrieveCommandFromJson(String message) {
        try {
            if (message.length() >500)
                Log.e("ClientConnectionHandler", "Client message arrived " + message.substring(0, 500));
            else
                Log.e("ClientConnectionHandler", "Client message arrived " + message);
            JsonObject jsonObject = gson.fromJson(message, JsonObject.class);
            // valueOf needs the exact constant name, such as "PING"; a difference in case throws
            // and the method returns null.
            CommandType commandType = CommandType.valueOf(jsonObject.get("commandType").getAsString());
            return gson.fromJson(message, commandType.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
