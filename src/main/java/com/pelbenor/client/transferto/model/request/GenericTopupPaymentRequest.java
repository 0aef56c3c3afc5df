package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public abstract class GenericTopupPaymentRequest extends TransferToRequest {

  private String msisdn;
  @XStreamAlias("destination_msisdn")
  private String destinationMsisdn;
  private String currency;
  private String product;
  private String skuid;
  @XStreamAlias("delivered_amount_info")
  private String deliveredAmountInfo;
  @XStreamAlias("return_service_fee")
  private String returnServiceFee;

  protected GenericTopupPaymentRequest(String action) {

    super(action);
  }

  public void setMsisdn(String msisdn) {

    this.msisdn = msisdn;
  }

  public void setDestinationMsisdn(String destinationMsisdn) {

    this.destinationMsisdn = destinationMsisdn;
  }

  public void setCurrency(String currency) {

    this.currency = currency;
  }

  public void setProduct(String product) {

    this.product = product;
  }

  public void setSkuid(String skuid) {

    this.skuid = skuid;
  }

  public void setDeliveredAmountInfo(String deliveredAmountInfo) {

    this.deliveredAmountInfo = deliveredAmountInfo;
  }

  public void setReturnServiceFee(String returnServiceFee) {

    this.returnServiceFee = returnServiceFee;
  }
}
