/*
 * Builds a fresh Authorization value for each request. A new timestamp and a random nonce are
 * joined with the apiKey and signed with the private key. The filled EncryptSignDto is then turned
 * into JSON and into Base64. No two calls give the same header, and the key is decoded again on
 * every call.
 */
package com.bravalor.utils;

import com.bravalor.common.dto.EncryptSignDto;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

/**
 * Renders the Authorization header: an EncryptSignDto whose sign is an RSA signature, made with the
 * account's private key, over "apiKey&amp;timestamp&amp;nonce", sent as Base64 of its JSON.
 */
public class SignUtil {

    private static final String METHOD = "SHA256withRSA";

    /**
     * @param privateKey the account's RSA private key, Base64 of PKCS#8
     */
    public static String renderAuthorization(final String apiKey, final String privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        EncryptSignDto encryptSignDto = new EncryptSignDto();
        encryptSignDto.setMethod(METHOD);
        encryptSignDto.setTimestamp(System.currentTimeMillis());
        encryptSignDto.setNonce(UUID.randomUUID().toString());

        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException here, not
        // InvalidKeySpecException.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)));
        // The timestamp and nonce are read back from the DTO, so the signed text matches exactly
        // what the header carries for the verifier to rebuild.
        String content = apiKey + "&" + encryptSignDto.getTimestamp() + "&" + encryptSignDto.getNonce();
        try {
            Signature signature = Signature.getInstance(METHOD);
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            encryptSignDto.setSign(Base64.getEncoder().encodeToString(signature.sign()));
        } catch (InvalidKeyException | SignatureException e) {
            // Key and signing failures are wrapped, so callers handle only the two declared
            // checked exceptions.
            throw new InvalidKeySpecException(e);
        }

        return Base64.getEncoder().encodeToString(JsonUtil.toJson(encryptSignDto).getBytes(StandardCharsets.UTF_8));
    }
}
