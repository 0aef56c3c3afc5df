package com.pelbenor.client.transferto.model.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("TransferToPingResponse")
public class TransferToPingResponse extends TransferToResponse {

  @XStreamAlias("info_txt")
  private String infoTxt;

  public String getInfoTxt() {

    return infoTxt;
  }
}
