package com.pelbenor.client.transferto.model.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("MsisdnInfoResponse")
public class MsisdnInfoResponse extends TransferToResponse {

  @XStreamAlias("destination_msisdn")
  private String destinationMsisdn;
  private String country;
  @XStreamAlias("countryid")
  private String countryId;
  private String operator;
  @XStreamAlias("product_list")
  private String productList;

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

  public String getProductList() {

    return productList;
  }
}
