/*
 * Base for request bodies that carry an apiKey; GdcxClient sets it on each request from its own
 * field before sending.
 */
package com.bravalor.rsa;

import java.io.Serializable;

/**
 * 支持rsa加密的 参数类 继承该类
 */
public abstract class BaseRsaDto implements Serializable {

    /**
     * 用户在系统平台申请的apiKey
     */
    private String apiKey;


    public void setApiKey(final String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return this.apiKey;
    }
}
