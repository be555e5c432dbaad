/*
 * Sends SMS through two HTTP endpoints under a configured base URL: sendSingleMsg posts one phone
 * and template through SmsHttpUtil, while sendMsg posts a group request through a per-call Apache
 * HttpClient. Both copy the instance's apiKey into the request body and add an Authorization
 * header built by SignUtil from apiKey and privateKey. Both parse the JSON reply into SendMsgVo
 * with JsonUtil and throw ClientException carrying the reply's msg when success is false. The
 * three fields are set once in the constructor and only read afterwards.
 */
package com.bravalor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bravalor.constants.Constant;
import com.bravalor.dto.MsgParamDto;
import com.bravalor.dto.MsgSendDto;
import com.bravalor.dto.SendTestMsgDto;
import com.bravalor.exception.ClientException;
import com.bravalor.utils.JsonUtil;
import com.bravalor.utils.SignUtil;
import com.bravalor.utils.SmsHttpUtil;
import com.bravalor.vo.SendMsgVo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Client for the single-message and group send endpoints. Every request carries the apiKey in the
 * body and an Authorization header built from apiKey and privateKey.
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

            // A parameter is attached only when it exists and both its key and value are
            // non-blank; in every other case paramList stays null in the request body.
            if (msgParamDto != null &&
                    StringUtils.isNotBlank(msgParamDto.getParamKey()) &&
                    StringUtils.isNotBlank(msgParamDto.getParamValue())){

                List<MsgParamDto> paramDtoList = new CopyOnWriteArrayList<>();
                paramDtoList.add(msgParamDto);

                sendTestMsgDto.setParamList(paramDtoList);
            }

            // The HTTP status is not checked on this path, so whatever body comes back is parsed,
            // and only its success flag decides between returning and throwing.
            String responseEntity = new SmsHttpUtil(baseUrl + Constant.SEND_SINGLE_MSG)
                    .setHeader("Accept", "application/json")
                    .setHeader("Content-type", "application/json; charset=utf-8")
                    .setHeader("Authorization", SignUtil.renderAuthorization(apiKey, privateKey))
                    .post(sendTestMsgDto)
                    .send();

            SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {
            });

            // A reply whose success field is absent gives null here, and comparing that null with
            // false throws NullPointerException while unboxing, not ClientException.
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

    /**
     * 群发短信
     */
    public SendMsgVo sendMsg(MsgSendDto msgSendDto) throws ClientException {
        // A new HttpClient is built per call and closed when the call ends.
        try (CloseableHttpClient httpClient = HttpClients.custom().build()) {
            // Overwrites any apiKey already on msgSendDto, so the caller's own object is changed.
            msgSendDto.setApiKey(apiKey);
            // 发送请求
            // 创建请求实例
            HttpPost httpPost = new HttpPost(baseUrl + Constant.SEND_MSG);
            // The connect, pool-lease and socket-read timeouts are each 60000 ms, which is one
            // minute.
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(60000) // 连接超时时间，单位毫秒
                    .setConnectionRequestTimeout(60000) // 请求超时时间
                    .setSocketTimeout(60000) // 数据读取超时时间
                    .build();
            httpPost.setConfig(requestConfig);
            //添加请求头
            httpPost.setHeader("Accept", "application/json");
            httpPost.addHeader("Content-type", "application/json; charset=utf-8");
            httpPost.setHeader("Authorization", SignUtil.renderAuthorization(apiKey, privateKey));

            //设置请求体
            httpPost.setEntity(new StringEntity(JsonUtil.toJson(msgSendDto), StandardCharsets.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            // On any status other than 200 the body is still parsed as SendMsgVo, and its msg
            // becomes the exception message.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                String responseEntity = EntityUtils.toString(response.getEntity());
                SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {});
                throw new ClientException(sendMsgVo.getMsg());
            }
            String responseEntity = EntityUtils.toString(response.getEntity());
            SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {});
            if (!sendMsgVo.getSuccess()) {
                throw new ClientException(sendMsgVo.getMsg());
            }
            return sendMsgVo;
        } catch (Exception e) {
            // Everything thrown in the block, including the ClientExceptions above, is caught here
            // and replaced by a new ClientException that keeps only the message text.
            throw new ClientException(e.getMessage());
        }
    }

    /**
     * baseUrl is later joined to each path constant by plain string concatenation, so any
     * separating slash must come from one of the two.
     */
    public GdcxClient(final String baseUrl,final String apiKey, final String privateKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.privateKey = privateKey;
    }
}
