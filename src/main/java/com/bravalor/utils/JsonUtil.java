package com.bravalor.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

/**
 * JSON binding for request and response bodies, over one shared ObjectMapper.
 */
public class JsonUtil {

    /**
     * Concurrent calls share this mapper, which is never reconfigured after it is built.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * Callers such as SmsHttpUtil.post cannot pass a checked exception, so a failure here is thrown
     * unchecked.
     */
    public static String toJson(final Object object) {
        try {
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Unlike toJson, the parse failure stays checked. With default ObjectMapper settings, a
     * property unknown to the target type fails the parse.
     */
    public static <T> T toBean(final String json, final TypeReference<T> typeReference) throws JsonProcessingException {
        return OBJECT_MAPPER.readValue(json, typeReference);
    }
}
