/*
 * Splits a multipart/form-data body at its boundary into parts. File parts are stored through
 * State.putBlob under a random upload key, and their URLs are collected. Text parts become string
 * fields.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * multipart/form-data bodies (ExHttp.UPLOAD): text parts become fields of the request object, file
 * parts are stored as uploads and their URLs listed in field "files" (and Req.files).
 */
final class Multipart {
    private Multipart() {
    }

    static JsonObject parse(byte[] body, String contentType, State state, StubServer server, StubServer.Req r) {
        JsonObject out = new JsonObject();
        JsonArray files = new JsonArray();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return out;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                String safe = filename.replaceAll("[^A-Za-z0-9._-]", "_");
                String key = "upload/" + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "/" + safe;
                state.putBlob(key, data, type);
                String url = server.base() + "/" + key;
                files.add(url);
                r.files.add(url);
                if (name != null) {
                    out.addProperty(name, url);
                }
            } else if (name != null) {
                out.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        out.add("files", files);
        return out;
    }

    /**
     * Only quoted values are read. A parameter written as an unquoted token, which RFC 2183
     * allows, gives null here.
     */
    private static String attr(String headers, String attr) {
        String k = attr + "=\"";
        int i = headers.indexOf("; " + k);
        if (i < 0) {
            i = headers.indexOf(";" + k);
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int s = i + k.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
