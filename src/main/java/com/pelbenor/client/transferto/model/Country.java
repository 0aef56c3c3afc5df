package com.pelbenor.client.transferto.model;

public class Country {

  private String name;
  private String id;

  public Country(String name, String id) {

    this.name = name;
    this.id = id;
  }

  public String getName() {

    return name;
  }

  public String getId() {

    return id;
  }
}
