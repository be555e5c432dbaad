/*
 * Holds four signature-related values (method, sign, timestamp and nonce) as a serializable bean
 * with plain getters and setters and no checks. Every field starts null, including the boxed
 * timestamp, so code reading it must handle null.
 */
package com.bravalor.common.dto;

import java.io.Serializable;

public class EncryptSignDto implements Serializable {

    private String method;
    private String sign;
    private Long timestamp;
    private String nonce;

    public void setMethod(final String method) {
        this.method = method;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }

    public String getMethod() {
        return this.method;
    }

    public String getSign() {
        return this.sign;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getNonce() {
        return this.nonce;
    }
}
