package com.calrenor.auth.realm;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import org.apache.shiro.codec.Base64;
import org.apache.shiro.codec.Hex;
import org.apache.shiro.util.ByteSource;

/**
 * The salt in UserRealm's AuthenticationInfo. Unlike Shiro's SimpleByteSource it is Serializable,
 * so cached login info can be stored.
 */
public class SerializableByteSource implements ByteSource, Serializable {

    private static final long serialVersionUID = 1L;

    private byte[] bytes;

    public SerializableByteSource(String string) {
        this.bytes = string.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toHex() {
        return Hex.encodeToString(bytes);
    }

    @Override
    public String toBase64() {
        return Base64.encodeToString(bytes);
    }

    @Override
    public boolean isEmpty() {
        return bytes.length == 0;
    }
}
