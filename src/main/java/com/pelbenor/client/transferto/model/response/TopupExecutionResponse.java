package com.pelbenor.client.transferto.model.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TopupExecutionResponse")
public class TopupExecutionResponse extends TransferToResponse {

  @XStreamAlias("transactionid")
  private String transactionId;
  @XStreamAlias("destination_msisdn")
  private String destinationMsisdn;
  private String country;
  @XStreamAlias("countryid")
  private String countryId;
  private String operator;
  @XStreamAlias("product_requested")
  private String productRequested;

  public String getTransactionId() {

    return transactionId;
  }

  public String getDestinationMsisdn() {

    return destinationMsisdn;
  }

  public String getCountry() {

    return country;
  }

  public String getCountryId() {

    return countryId;
  }

  public String getOperator() {

    return operator;
  }

  public String getProductRequested() {

    return productRequested;
  }
}
