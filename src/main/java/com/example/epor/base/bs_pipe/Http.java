/*
 * Sends asynchronous GET and POST requests to the app's server and hands each reply to a JsonCB as
 * a status code plus a JSON object. Init must run first. It builds _epClicent, whose TLS setup
 * accepts only server chains signed by a certificate bundled as a raw resource and only the listed
 * host names. It also builds a second plain client with the same 5-second timeouts. Get, Post and
 * Post2 all use _epClicent and report 1 with the parsed object, 0 with an empty object when the
 * body is not a JSON object, or -1 with an empty object on a transport failure.
 */
package com.example.epor.base.bs_pipe;

import android.content.res.Resources;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_role.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class Http {
    /**
     * _epClicent is null until initEpClient succeeds, so requests made before then have no client
     * to use.
     */
    private static OkHttpClient _epClicent, _otherClient;
    public static final String IP = "http://203.0.113.10";
    public static final String IP_SSL = "https://203.0.113.10";
    public static final String DOMAIN = "http://203.0.113.10";
    public static final String DOMAIN_SSL = "https://203.0.113.10";
    public static final int THROUGH = 1;
    public static final int INTERRUPT = 2;

    /**
     * The boolean from initEpClient is not checked; a failed certificate load leaves _epClicent
     * null while _otherClient is still built.
     */
    public static void Init() {
        initEpClient();
        _otherClient = new OkHttpClient.Builder()
                .connectTimeout(5000,TimeUnit.MILLISECONDS)
                .readTimeout(5000,TimeUnit.MILLISECONDS)
                .build();
    }

    public static void Get(String url, final JsonCB jsonCB) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once, and the callbacks below run on an OkHttp worker thread, so
        // jsonCB must not touch views directly.
        _epClicent.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status is not inspected: any body that parses to a JSON object is
                // reported as 1, even on a 500 reply, and an HTML error page yields 0 rather than
                // -1.
                JSONObject jsonObject = GongJu.JsonParseObjectString(response.body().string());
                if( jsonObject == null ) jsonCB.Call(0, new JSONObject());
                else jsonCB.Call(1, jsonObject);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                jsonCB.Call(-1, new JSONObject());
                GongJu.Log("@@ Http.onFailure: " + e.toString());
            }
        });
    }

    /**
     * Each map entry becomes one part under the form field UploadFile, with the key as the file
     * name and the value as a local path; for example {"a.jpg": "/sdcard/a.jpg"} uploads that file
     * as a.jpg.
     */
    public static void Post(String url,  Map<String, String> files, final JsonCB jsonCB) {
        Request request;
        if(files != null && !files.isEmpty()) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            for(Map.Entry<String, String> item : files.entrySet()) {
                bodyBuilder.addFormDataPart("UploadFile", item.getKey(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), new File(item.getValue())));
            }
            MultipartBody body = bodyBuilder.build();
            request = new Request.Builder().url(url).post(body).build();
        }
        else {
            // With a null or empty map the request is still a POST, carrying an empty body with no
            // content type.
            request = new Request.Builder().url(url).post(RequestBody.create(null, "")).build();
        }

        _epClicent.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = GongJu.JsonParseObjectString(response.body().string());
                if( jsonObject == null ) jsonCB.Call(0, new JSONObject());
                else jsonCB.Call(1, jsonObject);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike in Get, failures here are not logged.
                jsonCB.Call(-1, new JSONObject());
            }
        });
    }

    /**
     * Works like Post, except that the map values are File objects used directly instead of paths.
     */
    public static void Post2(String url,  Map<String, File> files,  final JsonCB jsonCB) {
        Request request;
        if(files != null && !files.isEmpty()) {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            for(Map.Entry<String, File> item : files.entrySet()) {
                bodyBuilder.addFormDataPart("UploadFile", item.getKey(),
                        RequestBody.create(MediaType.parse("multipart/form-data"), item.getValue()));
            }
            MultipartBody body = bodyBuilder.build();
            request = new Request.Builder().url(url).post(body).build();
        }
        else {
            request = new Request.Builder().url(url).post(RequestBody.create(null, "")).build();
        }

        _epClicent.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = GongJu.JsonParseObjectString(response.body().string());
                if( jsonObject == null ) jsonCB.Call(0, new JSONObject());
                else jsonCB.Call(1, jsonObject);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                jsonCB.Call(-1, new JSONObject());
            }
        });
    }


    /**
     * Builds _epClicent from the bundled raw certificate. It returns false and leaves _epClicent
     * unset if the certificate cannot be parsed or the TLS context cannot be set up.
     */
    private static boolean initEpClient() {
        Resources resources = App.Context().getResources();
        // The stream is closed in the finally block below whether parsing succeeds or not.
        InputStream is = resources.openRawResource(R.raw.server);

        SSLContext sslContext;
        final X509TrustManager tm;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final X509Certificate ca = (X509Certificate) cf.generateCertificate(is);

            sslContext = SSLContext.getInstance("TLS");

            // every certificate in the server chain must be signed by the bundled CA key
            tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    for(X509Certificate cert : x509Certificates) {
                        try {
                            // An expired or not-yet-valid certificate throws a
                            // CertificateException subtype from here; signature and key errors are
                            // rethrown as RuntimeException.
                            cert.checkValidity();
                            cert.verify(ca.getPublicKey());
                        } catch (InvalidKeyException e) {
                            throw new RuntimeException(e);
                        } catch (NoSuchAlgorithmException e) {
                            throw new RuntimeException(e);
                        } catch (NoSuchProviderException e) {
                            throw new RuntimeException(e);
                        } catch (SignatureException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            // Null key managers and a null random source let the platform use its defaults, so no
            // client certificate is offered.
            sslContext.init(null, new TrustManager[] {tm}, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

        // accepts only the known server host names
        HostnameVerifier KNOWN_HOSTS_ONLY = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return "www.api-host.example".equals(hostname) || "203.0.113.10".equals(hostname);
            }
        };

        // The same trust manager is passed alongside the socket factory because OkHttp requires
        // the matching X509TrustManager when a custom socket factory is set.
        _epClicent = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), tm)
                .hostnameVerifier(KNOWN_HOSTS_ONLY)
                .connectTimeout(5000,TimeUnit.MILLISECONDS)
                .readTimeout(5000,TimeUnit.MILLISECONDS)
                .build();

        return true;
    }
}
