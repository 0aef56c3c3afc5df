package com.pelbenor.client.transferto.model.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferTo")
public class GetCountriesListRequest extends TransferToRequest {

  @XStreamAlias("info_type")
  private String infoType = "countries";

  public GetCountriesListRequest() {

    super("pricelist");
  }
}
