package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferTo")
public class TransferToPingRequest extends TransferToRequest {

  public TransferToPingRequest() {

    super("ping");
  }
}
