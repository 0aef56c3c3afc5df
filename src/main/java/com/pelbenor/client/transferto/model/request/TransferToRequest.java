package com.pelbenor.client.transferto.model.request;

public abstract class TransferToRequest {

  private String login;
  private String key;
  private String md5;
  private String action;

  protected TransferToRequest(String action) {

    this.action = action;
  }

  public void setLogin(String login) {

    this.login = login;
  }

  public String getKey() {

    return key;
  }

  public void setKey(String key) {

    this.key = key;
  }

  public void setMd5(String md5) {

    this.md5 = md5;
  }
}
