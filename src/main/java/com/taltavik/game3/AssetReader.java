/*
 * Loads a bundled text asset as a String. readAsString drops a leading slash, opens the path as a
 * libGDX internal file and appends chunks from readChunk until it returns null, then decodes the
 * collected bytes as UTF-8.
 */
package com.taltavik.game3;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {

    public static String readAsString(String path) throws IOException {
        path = path.startsWith("/") ? path.substring(1) : path;
        Debug.log("Loading..." + path, (short) 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] data;

        try (InputStream is = Gdx.files.internal(path).read()) {
            while ((data = AssetReader.readChunk(is)) != null) {
                bytes.write(data);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static byte[] readChunk(InputStream is) throws IOException {
        byte[] buffer = new byte[1000];
        int len = is.read(buffer, 0, buffer.length);
        // A read of 0 or end of stream (-1) ends the loop. Other reads are trimmed to len, so a
        // 2500-byte file arrives as 1000, 1000 and 500 bytes.
        if (len == 0 || len == -1) {
            return null;
        }
        byte[] chunk = new byte[len];
        System.arraycopy(buffer, 0, chunk, 0, len);
        return chunk;
    }
}
