package com.bravalor.dto;

import java.io.Serializable;

/**
 * Key/value template parameter; setters return this so calls can be chained.
 */
public class SendParamDto implements Serializable {
    private String paramKey;
    private String paramValue;

    public SendParamDto setParamKey(String paramKey) {
        this.paramKey = paramKey;
        return this;
    }

    public SendParamDto setParamValue(String paramValue) {
        this.paramValue = paramValue;
        return this;
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
