package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferTo")
public class TopupRequest extends GenericTopupPaymentRequest {

  public TopupRequest() {

    super("topup");
  }
}
