/*
 * Reads a whole image stream into memory and returns it Base64-encoded with the MIME encoder,
 * which adds a line break after every 76 output characters.
 */
package com.belrarix.j2ee.framework.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import java.util.Base64;

/**
 * 将image文件转变为base64
 *
 */
public abstract class ImageToBase64 {

    /**
     * base64 <br>
     * 读取输入流并返回其Base64编码，失败时返回空字符串，输入流总会被关闭
     *
     * @param imgInputStream
     * @return
     */
    public static String base64(InputStream imgInputStream) {
        String code = "";
        if (TypeChecker.isNull(imgInputStream)) {
            return code;
        }
        try {
            // available() only sizes the first buffer, which grows as needed. Any failure gives ""
            // and the finally block closes the stream either way.
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream(imgInputStream.available());
            org.springframework.util.FileCopyUtils.copy(imgInputStream, byteArray);
            code = Base64.getMimeEncoder().encodeToString(byteArray.toByteArray());
            return code;
        } catch (Throwable e) {
            return "";
        } finally {
            try {
                imgInputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
