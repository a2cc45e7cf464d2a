/*
 * Describes one HTTP request through chained setters and turns it into RxJava observables. asBytes
 * performs the request with a blocking SyncHttpClient on a new thread for each subscription and
 * delivers the body on the Android main thread. asString decodes and patches that body, and both
 * asEntity methods parse the string with Gson. Nothing is sent until a returned observable is
 * subscribed, and each subscription sends the request again.
 */
package cjk.rxframework.dao;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxHttp {

    public enum RxHttpMethod {
        GET, POST
    }

    private RxHttpMethod       method;
    private Header[]    headers;
    private RequestParams params;
    private String             contentType;
    private String url;
    /**
     * Recorded by addParam when a file is missing. It is never cleared, so every later
     * subscription to asBytes fails with it, even after removeParam.
     */
    private FileNotFoundException fileError;

    private   SyncHttpClient client = new SyncHttpClient();

    public RxHttp(RxHttpMethod method, String url) {
        this.method = method;
        this.url = url;
        // 60 * 1000 milliseconds gives a 60-second timeout.
        this.client.setTimeout(60 * 1000);
    }

    public RxHttp setUrl(String url) {
        this.url = url;
        return this;
    }

    public RxHttp setMethod(RxHttpMethod method) {
        this.method = method;
        return this;
    }

    public RxHttp setHeaders(Header[] headers) {
        this.headers = headers;
        return this;
    }

    public RxHttp setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public RxHttp setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public <T> RxHttp addParam(String key, T value) {
        if (params == null) {
            params = new RequestParams();
        }
        // File values are always sent as "image/jpeg". If the file is not found, the trace is
        // printed and the request ends in that error instead of going out without the file.
        if (value instanceof File) {
            try {
                params.put(key, (File) value, "image/jpeg");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileError = e;
            }
        } else {
            params.put(key, value);
        }
        return this;
    }

    public RxHttp removeParam(String key) {
        if (params != null) {
            params.remove(key);
        }
        return this;
    }

    public Observable<byte[]> asBytes() {
        Observable<byte[]> observable = Observable.create((Subscriber<? super byte[]> subscriber) -> {
            if (fileError != null) {
                subscriber.onError(fileError);
                return;
            }
            // The request runs synchronously, so these callbacks fire on the subscribing thread.
            // Success emits the whole body once and then completes, and failure forwards the
            // error.
            ResponseHandlerInterface responseHandler = new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    subscriber.onNext(responseBody);
                    subscriber.onCompleted();
                }

                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    subscriber.onError(error);
                }
            };
            // contentType is only passed for POST. Both methods pass headers and params as they
            // stand, which is null when they were never set.
            switch (method) {
                case GET:
                    client.get(null, url, this.headers, this.params, responseHandler);
                    break;
                case POST:
                    client.post(null, url, this.headers, this.params, this.contentType, responseHandler);
                    break;
            }
        });

        // The request runs on a fresh thread and results arrive on the main thread, so operators
        // chained later, like the decoding in asString, run on the main thread.
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> asString() {
        return asString("UTF-8");
    }

    public Observable<String> asString(String encoding) {
        // Logs the URL and params at error level when asString is called, not when the request is
        // sent.
        Log.e("", "url = " + url + "?" + (params != null ? params.toString() : ""));
        // Each replaceFirst changes only the first match. For example, {"code":"","result":""}
        // becomes {"code":1,"result":null}, while a second empty "code" later in the text is left
        // unchanged.
        Observable<String> observable= this.asBytes().flatMap(bytes -> {
                try {
                    return Observable.just(new String(bytes, encoding)
                            .replaceFirst("\"result\":\"\"", "\"result\":null")
                            .replaceFirst("\"code\":\"\"", "\"code\":1")
                            .replaceFirst("code: \"1\"", "\"code\":1")
                    );
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // An unknown encoding name becomes an error in the stream instead of a thrown
                    // exception.
                    return Observable.error(e);
                }
        });
        return observable;
    }

    /**
     * Always decodes as UTF-8 and parses on the main thread, and any parse failure is passed
     * downstream as an error.
     */
    public <T> Observable<T> asEntity(Class<T> entity) {
        Observable observable = this.asString().flatMap(json -> {
            try {
                return Observable.just(new Gson().fromJson(json, entity));
            } catch (Exception e) {
                e.printStackTrace();
                return Observable.error(e);
            }
        });
        return observable;
    }

    /**
     * Works like the class version, but the TypeToken carries generic types, such as a list of
     * entities, through Gson.
     */
    public <T> Observable<T> asEntity(TypeToken<T> entity) {
        Observable observable = this.asString().flatMap(json -> {
            try {
                return Observable.just(new Gson().fromJson(json, entity.getType()));
            } catch (Exception e) {
                e.printStackTrace();
                return Observable.error(e);
            }
        });
        return observable;
    }
}
