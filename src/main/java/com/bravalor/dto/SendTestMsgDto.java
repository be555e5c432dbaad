/*
 * Request body for a single send, holding a phone, a template id, an optional parameter list and a
 * num counter. Unlike the other request types, its setters return void and cannot be chained.
 */
package com.bravalor.dto;

import com.bravalor.rsa.BaseRsaDto;

import java.util.List;

public class SendTestMsgDto extends BaseRsaDto {

    private String phone;

    private Long templateId;

    /**
     * Stays null when sendSingleMsg receives no usable parameter; otherwise it holds exactly one
     * element.
     */
    private List<MsgParamDto> paramList;

    /**
     * Starts at 0, and sendSingleMsg also sets it to 0 explicitly.
     */
    private Integer num = 0;

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setTemplateId(final Long templateId) {
        this.templateId = templateId;
    }

    public void setParamList(final List<MsgParamDto> paramList) {
        this.paramList = paramList;
    }

    public void setNum(final Integer num) {
        this.num = num;
    }

    public String getPhone() {
        return this.phone;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public List<MsgParamDto> getParamList() {
        return this.paramList;
    }

    public Integer getNum() {
        return this.num;
    }
}
