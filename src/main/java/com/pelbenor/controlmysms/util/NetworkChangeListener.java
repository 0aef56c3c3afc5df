/*
 * Callback that receives whether the device currently has a network connection.
 */
package com.pelbenor.controlmysms.util;

public interface NetworkChangeListener {
    
    public void isDeviceConnected(Boolean isConnected);
    
}
