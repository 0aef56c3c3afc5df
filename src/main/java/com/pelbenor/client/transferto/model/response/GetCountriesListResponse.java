package com.pelbenor.client.transferto.model.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GetCountriesListResponse")
public class GetCountriesListResponse extends TransferToResponse {

  private String country;
  @XStreamAlias("countryid")
  private String countryId;

  public String getCountry() {

    return country;
  }

  public String getCountryId() {

    return countryId;
  }
}
