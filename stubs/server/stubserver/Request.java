// Part of the backend stand-in (StubServer): reads a request body the way the app sends it,
// JSON (Retrofit with CommonUtil.getBody), form fields (xUtils RequestParams, query string too)
// or multipart form data (file/upload).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

class Request {
    private static final java.nio.charset.Charset RAW = StandardCharsets.ISO_8859_1;
    private final String contentType;
    private final byte[] body;
    private final HttpUrl url;

    Request(RecordedRequest r, HttpUrl url) {
        String type = r.getHeader("Content-Type");
        this.contentType = type == null ? "" : type;
        this.body = r.getBody().readByteArray();
        this.url = url;
    }

    JsonObject json() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
    }

    Map<String, String> form() {
        return form(null);
    }

    /** The fields of the query string and the body; file parts go into files (name to bytes). */
    Map<String, String> form(Map<String, byte[]> files) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) out.put(name, url.queryParameter(name));
        if (contentType.startsWith("multipart/")) {
            multipart(out, files);
        } else if (body.length > 0) {
            HttpUrl fields = HttpUrl.parse("http://x/?" + new String(body, StandardCharsets.UTF_8).trim());
            if (fields != null) {
                for (String name : fields.queryParameterNames()) out.put(name, fields.queryParameter(name));
            }
        }
        return out;
    }

    private void multipart(Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char, so indexes in the string are byte offsets.
        String all = new String(body, RAW);
        String sep = "--" + boundary;
        int at = all.indexOf(sep);
        while (at >= 0) {
            int start = at + sep.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + sep, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = new String(part.substring(0, Math.max(split, 0)).getBytes(RAW), StandardCharsets.UTF_8);
            byte[] content = part.substring(split + 4).getBytes(RAW);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                if (files != null) files.put(headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }
}
