/*
 * Drains a stream into memory in 4096-byte reads and then decodes all the bytes as UTF-8 in one
 * step.
 */
package com.calratix.dayima.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole text resource as UTF-8.
 */
public class TxtReader {
    public static String getString(InputStream inputStream) {
        // The try-with-resources closes the caller's stream in every case, so the caller can't
        // reuse it afterwards.
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only after the last read keeps a multi-byte character that was split across
            // two reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is printed and returns "", which looks the same as an empty resource.
            return "";
        }
    }
}
