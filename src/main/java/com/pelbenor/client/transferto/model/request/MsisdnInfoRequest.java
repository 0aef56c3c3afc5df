package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferTo")
public class MsisdnInfoRequest extends TransferToRequest {

  @XStreamAlias("destination_msisdn")
  private String destinationMsisdn;
  private String currency;
  @XStreamAlias("delivered_amount_info")
  private String deliveredAmountInfo;
  @XStreamAlias("return_service_fee")
  private String returnServiceFee;

  public MsisdnInfoRequest() {

    super("msisdn_info");
  }

  public void setDestinationMsisdn(String destinationMsisdn) {

    this.destinationMsisdn = destinationMsisdn;
  }

  public void setCurrency(String currency) {

    this.currency = currency;
  }

  public void setDeliveredAmountInfo(String deliveredAmountInfo) {

    this.deliveredAmountInfo = deliveredAmountInfo;
  }

  public void setReturnServiceFee(String returnServiceFee) {

    this.returnServiceFee = returnServiceFee;
  }
}
