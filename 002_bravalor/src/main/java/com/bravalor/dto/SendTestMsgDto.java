package com.bravalor.dto;

import com.bravalor.rsa.BaseRsaDto;

import java.util.List;

/**
 * Request body for a single message; apiKey comes from BaseRsaDto.
 */
public class SendTestMsgDto extends BaseRsaDto {
    private String phone;
    private Long templateId;

    /**
     * Left null when no parameter is given, so serialization decides whether the field is omitted.
     */
    private List<MsgParamDto> paramList;
    /**
     * Defaults to 0 even if setNum is never called.
     */
    private Integer num = 0;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setParamList(List<MsgParamDto> paramList) {
        this.paramList = paramList;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getPhone() {
        return phone;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public List<MsgParamDto> getParamList() {
        return paramList;
    }

    public Integer getNum() {
        return num;
    }
}
