/*
 * Key/value pair with the same fields and chaining setters as MsgParamDto. The two are separate
 * types, so one cannot be passed where the other is expected.
 */
package com.bravalor.dto;

import java.io.Serializable;

public class SendParamDto implements Serializable {

    private String paramKey;

    private String paramValue;

    public SendParamDto setParamKey(final String paramKey) {
        this.paramKey = paramKey;
        return this;
    }

    public SendParamDto setParamValue(final String paramValue) {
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
