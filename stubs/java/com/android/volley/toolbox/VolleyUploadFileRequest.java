// Stand-in for the Volley fork's VolleyUploadFileRequest: a multipart/form-data POST of the given
// form fields and files; the reply is handed on as text.
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes each form field, then each added file read whole from its path, as multipart/form-data
 * parts under one fixed boundary, and hands the reply back as UTF-8 text; a file that cannot be
 * read makes getBody throw IllegalStateException.
 */
public class VolleyUploadFileRequest extends ListenerRequest<String> {
    private static final String BOUNDARY = "----VolleyUploadBoundary7MA4YWxk";
    private final Map<String, String> params;
    private final List<String[]> items = new ArrayList<String[]>();

    public VolleyUploadFileRequest(String url, Map<String, String> params, Response.ErrorListener errorListener,
                                   Response.Listener<String> listener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public void addItemData(String filePath, String fileName, String mimeType, String formKey) {
        items.add(new String[]{filePath, fileName, mimeType, formKey});
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n");
            }
            for (String[] item : items) {
                String type = item[2] == null ? "application/octet-stream" : item[2];
                write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + item[3] + "\"; filename=\""
                        + item[1] + "\"\r\nContent-Type: " + type + "\r\n\r\n");
                out.write(Files.readAllBytes(Paths.get(item[0])));
                write(out, "\r\n");
            }
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8), null);
    }
}
