/*
 * Builds and sends one HTTP request fluently on top of java.net.http. The constructor fixes the
 * URI and a ten-minute request timeout, setHeader and post add to a shared builder, and send
 * builds and runs the request synchronously. It returns the body as a string whatever the status
 * code, and each instance creates its own HttpClient.
 */
package com.bravalor.utils;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class SmsHttpUtil {

    private HttpClient client = HttpClient.newHttpClient();

    private HttpRequest.Builder requestBuilder;

    public SmsHttpUtil(String url) {
        requestBuilder = HttpRequest.newBuilder()
                .timeout(Duration.ofMinutes(10))
                .uri(URI.create(url));
    }

    public SmsHttpUtil setHeader(String key, String value) {
        // setHeader replaces any earlier value for the same name instead of adding a second one.
        requestBuilder.setHeader(key, value);
        return this;
    }

    /**
     * Without this call the builder keeps its default GET method; the entity is serialized to JSON
     * and sent as UTF-8.
     */
    public SmsHttpUtil post(Object entity) {
        requestBuilder.POST(HttpRequest.BodyPublishers.ofString(JsonUtil.toJson(entity), StandardCharsets.UTF_8));
        return this;
    }

    public String send() throws IOException, InterruptedException {
        return client.send(requestBuilder.build(), HttpResponse.BodyHandlers.ofString()).body();
    }
}
