/*
 * Callback contract through which a client connection handler passes on each received Command and
 * reports when its connection closes.
 */
package com.pelbenor.presence.client.listener;

import com.pelbenor.presence.V4.Model.Command;
import com.pelbenor.presence.client.ClientConnectionHandler;

public interface ClientMessageListener {

  void newMessage(ClientConnectionHandler clientConnectionHandler, Command command);
  void connectionClosed(ClientConnectionHandler connectionHandler);
}
