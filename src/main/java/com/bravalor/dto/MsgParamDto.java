/*
 * Key/value pair that fills one template parameter, with setters that return this for chaining.
 * sendSingleMsg attaches it only when both key and value are non-blank.
 */
package com.bravalor.dto;

import java.io.Serializable;

public class MsgParamDto implements Serializable {

    private String paramKey;

    private String paramValue;

    public MsgParamDto setParamKey(final String paramKey) {
        this.paramKey = paramKey;
        return this;
    }

    public MsgParamDto setParamValue(final String paramValue) {
        this.paramValue = paramValue;
        return this;
    }

    public String getParamKey() {
        return this.paramKey;
    }

    public String getParamValue() {
        return this.paramValue;
    }
}
