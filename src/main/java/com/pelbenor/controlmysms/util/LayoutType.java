/*
 * Defines three layout states: application info, register number and registered number.
 */
package com.pelbenor.controlmysms.util;

public enum LayoutType {
    
    APPLICATION_INFO,

    REGISTER_NUMBER,

    REGISTERED_NUMBER,
}
