package com.quicksdk.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 把文本转成保存为 id 的形式
 */
public class TextCodec {

    /**
     * Encodes the UTF-8 bytes of the text as Base64 on one line.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
