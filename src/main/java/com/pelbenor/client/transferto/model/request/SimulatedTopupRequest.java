package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferTo")
public class SimulatedTopupRequest extends GenericTopupPaymentRequest {

  public SimulatedTopupRequest() {

    super("simulation");
  }
}
