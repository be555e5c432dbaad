/*
 * Demonstrates the three send calls of GdcxClient in order: a single send with one template
 * parameter, a single send with no parameter, and a group send in which each of two phones gets
 * its own parameter list. One client, built from the command-line arguments, serves all three
 * calls. The calls share one try block, so the first ClientException skips the sends after it and
 * only its message is printed.
 */
package com.bravalor.example;

import com.bravalor.GdcxClient;
import com.bravalor.dto.MsgListParamDto;
import com.bravalor.dto.MsgParamDto;
import com.bravalor.dto.MsgSendDto;
import com.bravalor.exception.ClientException;
import com.bravalor.vo.SendMsgVo;

import java.util.List;

/**
 * Sends a single message with a parameter, one with none, and a group send to two phones, and
 * prints each answer. Arguments: baseUrl apiKey privateKey.
 */
public class Example {

    public static void main(String[] args) {
        // With fewer than three arguments this throws ArrayIndexOutOfBoundsException before any
        // send is made.
        GdcxClient client = new GdcxClient(args[0], args[1], args[2]);
        try {
            print(client.sendSingleMsg("13800000000", new MsgParamDto().setParamKey("code").setParamValue("1234"), 7L));
            print(client.sendSingleMsg("13800000000", null, 8L));
            print(client.sendMsg(new MsgSendDto().setTemplateId(9L).setMsgListParamDtoList(List.of(
                    new MsgListParamDto().setPhone("13800000001")
                            .setMsgParamDtoList(List.of(new MsgParamDto().setParamKey("name").setParamValue("Li"))),
                    new MsgListParamDto().setPhone("13800000002")
                            .setMsgParamDtoList(List.of(new MsgParamDto().setParamKey("name").setParamValue("Wang")))))));
        } catch (ClientException e) {
            System.out.println("ClientException: " + e.getMessage());
        }
    }

    private static void print(final SendMsgVo answer) {
        System.out.println(answer.getCode() + " " + answer.getMsg() + " " + answer.getData());
    }
}
