/*
 * Builds one client identifier from the device channel. It hashes a fixed prefix plus the channel
 * with MD5, keeps the first nine hex digits, and appends the channel itself. The value is computed
 * once in the constructor and shared through ClientIdHolder.
 */
package com.norvania.coolplay.data;

import com.norvania.coolplay.download.DeviceInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 用于生成用户唯一标识的工具
 */
public class ClientId {

    private String clientId;

    ClientId() {
        String channel = DeviceInfo.getInstance().getChannel();
        StringBuffer source = (new StringBuffer("CLIENT_ID_SALT_PLACEHOLDER")).append(channel);
        StringBuffer clientId = new StringBuffer();
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(source.toString().getBytes());
            byte[] hash = digest.digest();
            StringBuffer hex = new StringBuffer();

            // Five hash bytes give ten zero-padded hex digits, so bytes 0x0A and 0xF3 become
            // "0af3". Only nine of the ten digits are kept below.
            for (int i = 0; i < 5; ++i) {
                int c = hash[i];
                if (c < 0) {
                    c += 256;
                }

                if (c < 16) {
                    hex.append("0");
                }

                hex.append(Integer.toHexString(c));
            }

            clientId.append(hex.toString().subSequence(0, 9));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the hash part is skipped and the id is only the channel.
            e.printStackTrace();
        }

        clientId.append(channel);
        this.clientId = clientId.toString();
    }

    public static ClientId getInstance() {
        return ClientIdHolder.instance;
    }

    public String getClientId() {
        return clientId;
    }
}
