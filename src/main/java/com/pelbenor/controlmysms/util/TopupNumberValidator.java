/*
 * Wraps the static top-up check for one number as a Callable, so an executor can run it and return
 * its Boolean.
 */
package com.pelbenor.controlmysms.util;

import java.util.concurrent.Callable;

public class TopupNumberValidator implements Callable<Boolean> {

    private String number;
    private PelbenorUtil util;
    
    public TopupNumberValidator(String number, PelbenorUtil util){
        this.number = number;
        this.util = util;
    }
    
    @Override
    public Boolean call() throws Exception {
        return PelbenorUtil.validateIfMsisdnSupportsTopUps(number);
    }
    
}
