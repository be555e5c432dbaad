/*
 * API path strings for sending one or many text messages.
 */
package com.bravalor.constants;

/**
 * Interface fields are implicitly public static final constants.
 */
public interface Constant {
    /**
     * 群发短信
     */
    String SEND_MSG = "/api/sendMsg";
    /**
     * 发送单条短信
     */
    String SEND_SINGLE_MSG = "/api/sendSingleMsg";
}
