/*
 * Tests GdcxClient end to end against an in-process SmsServer. Before each test a new server
 * starts and registers "account", and it is stopped after the test, so every test begins with an
 * empty sent list. The client signs with the private key that register returns, so its signatures
 * verify. Each test checks the returned SendMsgVo and the lines the server recorded, each in the
 * form phone, templateId, parameter map.
 */
package com.bravalor;

import com.bravalor.dto.MsgListParamDto;
import com.bravalor.dto.MsgParamDto;
import com.bravalor.dto.MsgSendDto;
import com.bravalor.exception.ClientException;
import com.bravalor.stub.SmsServer;
import com.bravalor.vo.SendMsgVo;
import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.management.ManagementFactory;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GdcxClientTest {

    private SmsServer server;

    private String baseUrl;

    private GdcxClient client;

    @BeforeEach
    void start() throws Exception {
        // Port 0 lets the system choose a free port, and port() reads the chosen one back for the
        // base URL.
        server = new SmsServer(0);
        baseUrl = "http://localhost:" + server.port();
        client = new GdcxClient(baseUrl, "account", server.register("account"));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private static MsgParamDto param(String key, String value) {
        return new MsgParamDto().setParamKey(key).setParamValue(value);
    }

    @Test
    void singleSendCarriesItsParameter() throws Exception {
        SendMsgVo answer = client.sendSingleMsg("13800000000", param("code", "1234"), 7L);

        assertTrue(answer.getSuccess());
        assertEquals(1, answer.getData());
        assertEquals(List.of("13800000000 7 {code=1234}"), server.sent());
    }

    @Test
    void singleSendWithNullOrBlankParameterSendsNoParameters() throws Exception {
        client.sendSingleMsg("13800000000", null, 7L);
        // A blank value is treated like a null parameter: both sends record an empty map.
        client.sendSingleMsg("13800000000", param("code", " "), 7L);

        assertEquals(List.of("13800000000 7 {}", "13800000000 7 {}"), server.sent());
    }

    @Test
    void groupSendGivesEachPhoneItsOwnParameters() throws Exception {
        MsgSendDto msgSendDto = new MsgSendDto().setTemplateId(9L).setMsgListParamDtoList(List.of(
                new MsgListParamDto().setPhone("13800000001").setMsgParamDtoList(List.of(param("name", "Li"))),
                new MsgListParamDto().setPhone("13800000002").setMsgParamDtoList(List.of(param("name", "Wang")))));
        SendMsgVo answer = client.sendMsg(msgSendDto);

        assertTrue(answer.getSuccess());
        // data is the count of messages sent, one per recipient, so 2 here.
        assertEquals(2, answer.getData());
        assertEquals(List.of("13800000001 9 {name=Li}", "13800000002 9 {name=Wang}"), server.sent());

        // Each send must close its connection, or the open file descriptors grow with every call.
        UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        // The cast works only on JVMs whose bean is the Unix type; elsewhere it throws
        // ClassCastException.
        long openBefore = os.getOpenFileDescriptorCount();
        for (int i = 0; i < 20; i++) {
            client.sendMsg(msgSendDto);
        }
        // Twenty sends that each kept one descriptor open would raise the count by at least 20, so
        // the check fails only on such growth.
        assertTrue(os.getOpenFileDescriptorCount() - openBefore < 20);
    }

    @Test
    void failedSendsThrowClientException() throws Exception {
        // The second registration gives a different key pair, so a signature made as "account"
        // with "other"'s private key fails against account's public key.
        String otherKey = server.register("other");
        GdcxClient wrongKey = new GdcxClient(baseUrl, "account", otherKey);
        assertEquals("the signature does not verify",
                assertThrows(ClientException.class, () -> wrongKey.sendSingleMsg("13800000000", null, 7L)).getMessage());

        // A null phone must be refused; only the exception type is checked here.
        assertThrows(ClientException.class, () -> client.sendSingleMsg(null, param("code", "1234"), 7L));

        // The server looks up the apiKey before it checks the signature, so "nobody" is refused as
        // unregistered.
        GdcxClient unregistered = new GdcxClient(baseUrl, "nobody", otherKey);
        assertThrows(ClientException.class, () -> unregistered.sendMsg(new MsgSendDto().setTemplateId(9L)
                .setMsgListParamDtoList(List.of(new MsgListParamDto().setPhone("13800000001")))));

        // None of the three failed requests may reach the send step.
        assertTrue(server.sent().isEmpty());
    }
}
