package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferTo")
public class TransactionInfoRequest extends TransferToRequest {

  @XStreamAlias("transactionid")
  private String transactionId;

  public TransactionInfoRequest() {

    super("trans_info");
  }

  public void setTransactionId(String transactionId) {

    this.transactionId = transactionId;
  }
}
