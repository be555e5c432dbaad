package com.bravalor;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bravalor.constants.Constant;
import com.bravalor.dto.MsgParamDto;
import com.bravalor.dto.MsgSendDto;
import com.bravalor.dto.SendTestMsgDto;
import com.bravalor.exception.ClientException;
import com.bravalor.utils.JsonUtil;
import com.bravalor.utils.SignUtil;
import com.bravalor.vo.SendMsgVo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Client for the SMS send API; the three values fixed at construction are reused on every call,
 * both in the Authorization header and as the apiKey field of the body.
 */
public class GdcxClient {
    private String baseUrl;
    private String apiKey;
    private String privateKey;

    public GdcxClient(String baseUrl, String apiKey, String privateKey) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.privateKey = privateKey;
    }

    /**
     * 群发短信
     */
    public SendMsgVo sendMsg(MsgSendDto msgSendDto) throws ClientException {
        try {
            // The caller's DTO is modified in place: its apiKey is overwritten with this client's
            // key.
            msgSendDto.setApiKey(apiKey);
            // 发送请求
            // 创建请求实例
            HttpPost httpPost = new HttpPost(baseUrl + Constant.SEND_MSG);
            // All three limits are 60000 ms, so one call can wait up to a minute for each stage.
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(60000) // 连接超时时间，单位毫秒
                    .setConnectionRequestTimeout(60000) // 请求超时时间
                    .setSocketTimeout(60000) // 数据读取超时时间
                    .build();
            httpPost.setConfig(requestConfig);
            //添加请求头
            httpPost.setHeader("Accept", "application/json");
            httpPost.addHeader("Content-type", "application/json; charset=utf-8");
            // The signature is rendered fresh for every request from the key pair.
            httpPost.setHeader("Authorization", SignUtil.renderAuthorization(apiKey, privateKey));

            // A new HttpClient is built per call and never closed.
            HttpClient httpClient = HttpClients.custom().build();
            //设置请求体
            httpPost.setEntity(new StringEntity(JsonUtil.toJson(msgSendDto), StandardCharsets.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            // On a non-200 status the body is still parsed as SendMsgVo so the server's msg
            // becomes the exception text; a body that is not that JSON fails here and the parse
            // error message is what surfaces instead.
            if (statusLine.getStatusCode() != 200) {
                String responseEntity = EntityUtils.toString(response.getEntity());
                SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {});
                throw new ClientException(sendMsgVo.getMsg());
            }
            HttpEntity entity = response.getEntity();
            String responseEntity = EntityUtils.toString(entity);
            SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {});
            // A 200 reply can still report failure, so success in the body is checked as well.
            if (!sendMsgVo.getSuccess()) {
                throw new ClientException(sendMsgVo.getMsg());
            }
            return sendMsgVo;
        } catch (Exception e) {
            throw new ClientException(e.getMessage());
        }
    }

    /**
     * 发送单条短信
     */
    public SendMsgVo sendSingleMsg(String phone, MsgParamDto msgParamDto, Long templateId) throws ClientException {
        try {
            SendTestMsgDto sendTestMsgDto = new SendTestMsgDto();
            sendTestMsgDto.setApiKey(apiKey);
            sendTestMsgDto.setPhone(phone);
            sendTestMsgDto.setTemplateId(templateId);
            // num is sent as 0 explicitly, matching the field default.
            sendTestMsgDto.setNum(0);
            // The single parameter is sent only when both key and value are non-blank; otherwise
            // paramList stays unset.
            if (StringUtils.isNotBlank(msgParamDto.getParamKey()) && StringUtils.isNotBlank(msgParamDto.getParamValue())) {
                List<MsgParamDto> paramDtoList = new CopyOnWriteArrayList<>();
                paramDtoList.add(msgParamDto);
                sendTestMsgDto.setParamList(paramDtoList);
            }
            // 发送请求
            // 创建请求实例
            HttpPost httpPost = new HttpPost(baseUrl + Constant.SEND_SINGLE_MSG);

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

            HttpClient httpClient = HttpClients.custom().build();
            //设置请求体
            httpPost.setEntity(new StringEntity(JsonUtil.toJson(sendTestMsgDto), StandardCharsets.UTF_8));
            HttpResponse response = httpClient.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() != 200) {
                String responseEntity = EntityUtils.toString(response.getEntity());
                SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {});
                throw new ClientException(sendMsgVo.getMsg());
            }
            HttpEntity entity = response.getEntity();
            String responseEntity = EntityUtils.toString(entity);
            SendMsgVo sendMsgVo = JsonUtil.toBean(responseEntity, new TypeReference<SendMsgVo>() {});
            if (!sendMsgVo.getSuccess()) {
                throw new ClientException(sendMsgVo.getMsg());
            }
            return sendMsgVo;
        } catch (Exception e) {
            throw new ClientException(e.getMessage());
        }
    }
}
