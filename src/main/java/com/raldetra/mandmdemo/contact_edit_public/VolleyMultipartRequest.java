/*
 * Builds a multipart/form-data body by hand for a Volley request. getParams supplies text parts
 * and getByteData, which subclasses override, supplies file parts; each part is framed by the
 * boundary named in the content type. Text parts come first, then file parts, then the closing
 * delimiter. The response goes to the listener unparsed, with cache headers read from it.
 */
package com.raldetra.mandmdemo.contact_edit_public;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * A Volley request that posts getParams() as text parts and getByteData() as file parts of one
 * multipart/form-data body, and hands back the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    private final String twoHyphens = "--";
    private final String lineEnd = "\r\n";
    /**
     * Taken from the creation time, so each request gets its own boundary. The same value must
     * appear in the content type and in every delimiter line.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();

    private Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url,
                                  Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        // The server splits the body on this boundary, so it must match what getBody writes.
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // Volley's Request.getParams returns null unless overridden; then only file parts and
            // the closing delimiter are written.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    // writeBytes writes only the low byte of each char of the key. Values, by
                    // contrast, are encoded as UTF-8 below.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + lineEnd);
                    dos.writeBytes("Content-Type: text/plain; charset=UTF-8" + lineEnd);
                    dos.writeBytes(lineEnd);
                    // A null value becomes an empty part instead of failing.
                    dos.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
                    dos.writeBytes(lineEnd);
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart dataFile = entry.getValue();
                    dos.writeBytes(twoHyphens + boundary + lineEnd);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + dataFile.getFileName() + "\"" + lineEnd);
                    // With a null or blank type, the part carries no Content-Type header.
                    if (dataFile.getType() != null && !dataFile.getType().trim().isEmpty()) {
                        dos.writeBytes("Content-Type: " + dataFile.getType() + lineEnd);
                    }
                    dos.writeBytes(lineEnd);
                    // A null content array makes write throw a NullPointerException, which is not
                    // caught here.
                    dos.write(dataFile.getContent());
                    dos.writeBytes(lineEnd);
                }
            }
            // The closing delimiter adds two hyphens after the boundary, as in
            // "--apiclient-<millis>--".
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, and then the request has no body.
        return null;
    }

    /**
     * The file parts, keyed by form name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Hands back the raw response. The cache headers parsed from it decide how Volley may
            // cache it.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        // Volley calls this on the main thread, and the listener given to the constructor must not
        // be null.
        mListener.onResponse(response);
    }

    /**
     * One file part: its file name, its bytes and its content type.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;
        private String type;

        public DataPart(String name, byte[] data, String mimeType) {
            fileName = name;
            content = data;
            type = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getType() {
            return type;
        }
    }
}
