package com.bravalor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bravalor.dto.MsgParamDto;
import com.bravalor.dto.SendTestMsgDto;
import com.bravalor.exception.ClientException;
import com.bravalor.utils.JsonUtil;
import com.bravalor.utils.SignUtil;
import com.bravalor.utils.SmsHttpUtil;
import com.bravalor.vo.SendMsgVo;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Client for the single-message send endpoint. Every request carries the apiKey in the body and an
 * Authorization header built from apiKey and privateKey.
 */
public class GdcxClient {

    private String baseUrl;

    private String apiKey;

    private String privateKey;


    /**
     * 发送单条短信。无多个模板参数则传null
     *
     * @param phone 手机号码
     */
    public SendMsgVo sendSingleMsg(String phone, MsgParamDto msgParamDto, Long templateId) throws ClientException {
        try {
            SendTestMsgDto sendTestMsgDto = new SendTestMsgDto();
            sendTestMsgDto.setApiKey(this.apiKey);
            sendTestMsgDto.setPhone(phone);
            sendTestMsgDto.setTemplateId(templateId);
            sendTestMsgDto.setNum(0);

            // A parameter with a blank key or value is dropped rather than sent, so the template
            // is then sent with no parameter list at all.
            if (msgParamDto != null &&
                    StringUtils.isNotBlank(msgParamDto.getParamKey()) &&
                    StringUtils.isNotBlank(msgParamDto.getParamValue())){

                List<MsgParamDto> paramDtoList = new CopyOnWriteArrayList<>();
                paramDtoList.add(msgParamDto);

                sendTestMsgDto.setParamList(paramDtoList);
            }

            // A fresh SmsHttpUtil, and so a fresh HttpClient, is built on every call. The path is
            // appended directly, so baseUrl should not end with a slash.
            String responseEntity = new SmsHttpUtil(baseUrl + "/api/sendSingleMsg")
                    .setHeader("Accept", "application/json")
                    .setHeader("Content-type", "application/json; charset=utf-8")
                    .setHeader("Authorization", SignUtil.renderAuthorization(apiKey, privateKey))
                    .post(sendTestMsgDto)
                    .send();

            SendMsgVo sendMsgVo =  JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {
            });

            // Unboxing throws NullPointerException if the response has no success field, and that
            // exception is not caught below.
            if (sendMsgVo.getSuccess() == false) {
                throw new ClientException(sendMsgVo.getMsg());
            }

            return sendMsgVo;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

    }

    public GdcxClient(final String baseUrl,final String apiKey, final String privateKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.privateKey = privateKey;
    }
}
