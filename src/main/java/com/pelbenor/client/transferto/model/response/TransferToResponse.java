package com.pelbenor.client.transferto.model.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public abstract class TransferToResponse {

  @XStreamAlias("error_code")
  private String errorCode;
  @XStreamAlias("error_txt")
  private String errorTxt;

  public String getErrorCode() {

    return errorCode;
  }

  public String getErrorTxt() {

    return errorTxt;
  }
}
