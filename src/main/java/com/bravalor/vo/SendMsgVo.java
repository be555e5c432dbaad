/*
 * Generic reply envelope holding a success flag, a numeric code, a message and a payload.
 * GdcxClient gets it by parsing service replies, and it can also be built locally. Static
 * factories seed success and code from a ResultCode, and the fluent code, msg, data and success
 * methods change this same instance and return it for chaining.
 */
package com.bravalor.vo;

import com.bravalor.enums.ResultCode;

import java.io.Serializable;

public class SendMsgVo<T> implements Serializable {

    //是否成功
    private Boolean success;

    //返回码
    private Integer code;

    //返回消息
    private String msg;

    //返回数据
    private T data;

    /**
     * Private, so other classes cannot call new directly and go through ok(), error() or result()
     * instead.
     */
    private SendMsgVo() {
    }

    /**
     * Gives success true with code 200, leaving msg and data null; error() gives false with 500,
     * and result() copies whichever constant is passed.
     */
    public static SendMsgVo ok() {
        SendMsgVo result = new SendMsgVo();
        result.setSuccess(ResultCode.OK.getSuccess());
        result.setCode(ResultCode.OK.getCode());
        return result;
    }

    public static SendMsgVo error() {
        SendMsgVo result = new SendMsgVo();
        result.setSuccess(ResultCode.SERVE_ERROR.getSuccess());
        result.setCode(ResultCode.SERVE_ERROR.getCode());
        return result;
    }

    public static SendMsgVo result(ResultCode resultCode) {
        SendMsgVo result = new SendMsgVo();
        result.setSuccess(resultCode.getSuccess());
        result.setCode(resultCode.getCode());
        return result;
    }

    /**
     * The fluent methods return raw SendMsgVo, so a chain continued after one of them loses the
     * type argument T.
     */
    public SendMsgVo code(Integer code) {
        this.setCode(code);
        return this;
    }

    public SendMsgVo msg(String msg) {
        this.setMsg(msg);
        return this;
    }

    public SendMsgVo data(T data) {
        this.data = data;
        return this;
    }

    public SendMsgVo success(Boolean success) {
        this.setSuccess(success);
        return this;
    }

    public void setSuccess(final Boolean success) {
        this.success = success;
    }

    public void setCode(final Integer code) {
        this.code = code;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setData(final T data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return this.success;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public T getData() {
        return this.data;
    }
}
