/*
 * Request body for a group send, holding one template id plus a per-recipient list of phone and
 * parameter entries. The apiKey inherited from BaseRsaDto is overwritten by GdcxClient.sendMsg
 * before the body is serialized.
 */
package com.bravalor.dto;

import com.bravalor.rsa.BaseRsaDto;

import java.util.List;

/**
 * 短信发送入参
 */
public class MsgSendDto extends BaseRsaDto {

    private Long templateId;

    private List<MsgListParamDto> msgListParamDtoList;

    public MsgSendDto setTemplateId(final Long templateId) {
        this.templateId = templateId;
        return this;
    }

    public MsgSendDto setMsgListParamDtoList(final List<MsgListParamDto> msgListParamDtoList) {
        this.msgListParamDtoList = msgListParamDtoList;
        return this;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public List<MsgListParamDto> getMsgListParamDtoList() {
        return this.msgListParamDtoList;
    }
}
