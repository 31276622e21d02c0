/*
 * Downloads images over HTTP with OkHttp and hands them on as a buffered stream that reports its
 * length. The client is built once in a constructor and shared by every request. It is built
 * either with 20-second connect and read timeouts or from a builder the caller supplies. Each
 * fetch percent-encodes the URI, runs a blocking call and rejects unsuccessful responses. It can
 * also pass the body through an ExtraDecryptor before buffering.
 */
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.decode.ExtraDecryptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader extends BaseImageDownloader {
    OkHttpClient mOkHttpClient;

    public OkHttpDownloader(Context context){
        super(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both timeouts are 20 seconds; every other setting keeps OkHttp's defaults.
        builder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        mOkHttpClient = builder.build();
    }

    public OkHttpDownloader(Context context, OkHttpClient.Builder builder){
        super(context);
        mOkHttpClient = builder.build();
    }

    @Override
    protected ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        // This two-argument form never decrypts, because it passes a null decryptor.
        return getStreamFromNetwork(imageUri, extra, null);
    }

    protected ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra, ExtraDecryptor extraDecryptor) throws IOException, IllegalStateException {
        if (mOkHttpClient == null) {
            throw new IllegalStateException("mOkHttpClient shouldn't be null");
        }
        // Characters in the allowed set stay as they are, so scheme, path, query and existing %XX
        // escapes survive. Others, such as a space, become %20.
        String encodedUrl = Uri.encode(imageUri, "@#&=*+-_.,:!?()/~'%");
        Request request = new Request.Builder()
                .url(encodedUrl)
                .build();
        // execute blocks the calling thread until the response headers arrive.
        Response response = mOkHttpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        InputStream in = response.body().byteStream();
        InputStream out = in;
        if (extraDecryptor != null) {
            out = extraDecryptor.decrypt(in);
        }
        // contentLength is -1 when the server sends no length.
        return new ContentLengthInputStream(new BufferedInputStream(out, BUFFER_SIZE), (int) response.body().contentLength());
    }
}
