/*
 * Pairs one recipient phone number with its list of template parameters. The setters return this
 * so calls can be chained, and MsgSendDto holds a list of these entries for a group send.
 */
package com.bravalor.dto;

import java.io.Serializable;
import java.util.List;

public class MsgListParamDto implements Serializable {

    private String phone;

    private List<MsgParamDto> msgParamDtoList;

    public MsgListParamDto setPhone(final String phone) {
        this.phone = phone;
        return this;
    }

    public MsgListParamDto setMsgParamDtoList(final List<MsgParamDto> msgParamDtoList) {
        this.msgParamDtoList = msgParamDtoList;
        return this;
    }

    public String getPhone() {
        return this.phone;
    }

    public List<MsgParamDto> getMsgParamDtoList() {
        return this.msgParamDtoList;
    }
}
