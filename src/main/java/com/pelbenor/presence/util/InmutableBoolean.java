/*
 * Holds a Boolean that is set once in the constructor; no member changes it afterwards, and it may
 * be null.
 */
package com.pelbenor.presence.util;

public class InmutableBoolean {

  private Boolean value;
  
  public InmutableBoolean(Boolean value) {
    this.value = value;
  }
  
  public Boolean getValue() {
    return this.value;
  }
}
