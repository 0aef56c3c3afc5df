package com.pelbenor.client.transferto.model;

public enum Currency {

  USA_DOLLAR("USD");

  private String value;

  private Currency(String value) {

    this.value = value;
  }

  public String getValue() {

    return value;
  }
}
