/*
 * Pairs a success flag with a numeric code for each outcome. Only OK carries success true, and its
 * code is 200; the others are 400, 500, 701 and 702, 801 and 802, and 900. SendMsgVo copies both
 * values from a chosen constant.
 */
package com.bravalor.enums;

/**
 * 全局返回 code 枚举
 */
public enum ResultCode {
    /* 成功状态码 */
    OK(true, 200),

    REQUEST_ERROR(false, 400),

    /* 服务错误 */
    SERVE_ERROR(false, 500),

    PARAM_ERROR (false, 701),

    PARAM_NULL_ERROR (false, 702),

    SIGN_ERROR (false, 801),

    SIGN_NULL_ERROR(false, 802),

    USER_NO_REGISTER(false,900);



    private Boolean success;

    private Integer code;

    public Boolean getSuccess() {
        return success;
    }

    public Integer getCode() {
        return code;
    }

    ResultCode (final Boolean success, final Integer code) {
        this.success = success;
        this.code = code;
    }
}
