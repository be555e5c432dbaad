package com.bravalor.stub;

import com.bravalor.common.dto.EncryptSignDto;
import com.bravalor.constants.Constant;
import com.bravalor.dto.MsgListParamDto;
import com.bravalor.dto.MsgParamDto;
import com.bravalor.dto.MsgSendDto;
import com.bravalor.dto.SendTestMsgDto;
import com.bravalor.enums.ResultCode;
import com.bravalor.utils.JsonUtil;
import com.bravalor.vo.SendMsgVo;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Stand-in of the remote SMS API server, for the tests and the example: not the real service. It
 * serves POST /api/sendSingleMsg and /api/sendMsg on localhost, checks the apiKey and the signed
 * Authorization header against its registered accounts, and "sends" each message by printing one
 * line per recipient and keeping it in {@link #sent()}.
 */
public class SmsServer {

    private final Map<String, PublicKey> accounts = new ConcurrentHashMap<>();

    private final List<String> sent = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public SmsServer(final int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(Constant.SEND_SINGLE_MSG, exchange -> handle(exchange, false));
        server.createContext(Constant.SEND_MSG, exchange -> handle(exchange, true));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        SmsServer smsServer = new SmsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String apiKey = UUID.randomUUID().toString().replace("-", "");
        String privateKey = smsServer.register(apiKey);
        System.out.println("SMS stand-in serving on http://localhost:" + smsServer.port());
        System.out.println("apiKey: " + apiKey);
        System.out.println("privateKey: " + privateKey);
    }

    /**
     * Registers an account with a fresh RSA key pair and returns its private key, Base64 of PKCS#8.
     */
    public String register(final String apiKey) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        accounts.put(apiKey, keyPair.getPublic());
        return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> sent() {
        return sent;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(final HttpExchange exchange, final boolean group) throws IOException {
        SendMsgVo answer;
        try {
            answer = answer(exchange.getRequestHeaders().getFirst("Authorization"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), group);
        } catch (Exception e) {
            answer = SendMsgVo.error().msg(String.valueOf(e.getMessage()));
        }
        byte[] body = JsonUtil.toJson(answer).getBytes(StandardCharsets.UTF_8);
        // REQUEST_ERROR and SERVE_ERROR carry their own HTTP status; every other answer is a 200.
        int status = answer.getCode() < 600 ? answer.getCode() : 200;
        exchange.getResponseHeaders().set("Content-type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private SendMsgVo answer(final String authorization, final String body, final boolean group) {
        if (authorization == null) {
            return SendMsgVo.result(ResultCode.SIGN_NULL_ERROR).msg("no Authorization header");
        }
        SendTestMsgDto single = null;
        MsgSendDto msgSendDto = null;
        try {
            if (group) {
                msgSendDto = JsonUtil.toBean(body, new TypeReference<MsgSendDto>() {});
            } else {
                single = JsonUtil.toBean(body, new TypeReference<SendTestMsgDto>() {});
            }
        } catch (JsonProcessingException e) {
            return SendMsgVo.result(ResultCode.REQUEST_ERROR).msg("the body is not a request: " + e.getOriginalMessage());
        }
        String apiKey = group ? msgSendDto.getApiKey() : single.getApiKey();
        PublicKey publicKey = apiKey == null ? null : accounts.get(apiKey);
        if (publicKey == null) {
            return SendMsgVo.result(ResultCode.USER_NO_REGISTER).msg("apiKey is not registered");
        }
        if (!verifies(authorization, apiKey, publicKey)) {
            return SendMsgVo.result(ResultCode.SIGN_ERROR).msg("the signature does not verify");
        }

        // Each message as phone, templateId and that recipient's parameters.
        List<String> messages = new ArrayList<>();
        if (group) {
            if (msgSendDto.getTemplateId() == null || msgSendDto.getMsgListParamDtoList() == null
                    || msgSendDto.getMsgListParamDtoList().isEmpty()) {
                return SendMsgVo.result(ResultCode.PARAM_NULL_ERROR).msg("templateId or the recipient list is missing");
            }
            for (MsgListParamDto recipient : msgSendDto.getMsgListParamDtoList()) {
                if (StringUtils.isBlank(recipient.getPhone())) {
                    return SendMsgVo.result(ResultCode.PARAM_NULL_ERROR).msg("phone is missing");
                }
                messages.add(message(recipient.getPhone(), msgSendDto.getTemplateId(), recipient.getMsgParamDtoList()));
            }
        } else {
            if (StringUtils.isBlank(single.getPhone()) || single.getTemplateId() == null) {
                return SendMsgVo.result(ResultCode.PARAM_NULL_ERROR).msg("phone or templateId is missing");
            }
            messages.add(message(single.getPhone(), single.getTemplateId(), single.getParamList()));
        }
        for (String message : messages) {
            System.out.println("SMS sent: " + message);
            sent.add(message);
        }
        return SendMsgVo.ok().msg("sent").data(messages.size());
    }

    /**
     * Reads the header back as SignUtil renders it, Base64 of the EncryptSignDto's JSON, and checks
     * its sign over "apiKey&amp;timestamp&amp;nonce" with the account's public key.
     */
    private static boolean verifies(final String authorization, final String apiKey, final PublicKey publicKey) {
        try {
            EncryptSignDto encryptSignDto = JsonUtil.toBean(
                    new String(Base64.getDecoder().decode(authorization), StandardCharsets.UTF_8),
                    new TypeReference<EncryptSignDto>() {});
            Signature signature = Signature.getInstance(encryptSignDto.getMethod());
            signature.initVerify(publicKey);
            signature.update((apiKey + "&" + encryptSignDto.getTimestamp() + "&" + encryptSignDto.getNonce())
                    .getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getDecoder().decode(encryptSignDto.getSign()));
        } catch (IllegalArgumentException | IOException | GeneralSecurityException e) {
            return false;
        }
    }

    private static String message(final String phone, final Long templateId, final List<MsgParamDto> params) {
        Map<String, String> values = new LinkedHashMap<>();
        if (params != null) {
            params.forEach(param -> values.put(param.getParamKey(), param.getParamValue()));
        }
        return phone + " " + templateId + " " + values;
    }
}
