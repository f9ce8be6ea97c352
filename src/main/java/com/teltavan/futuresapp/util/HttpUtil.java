/*
 * Thin static wrappers that send GET and POST requests through one shared AsyncHttpClient and hand
 * each response to the given handler.
 */
package com.teltavan.futuresapp.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * loopj AsyncHttpClient的封装，回调在发起请求的线程（主线程）上执行
 */
public class HttpUtil {
    /**
     * Every request made here goes through this single client, which is created when the class
     * loads.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, ResponseHandlerInterface responseHandler) {
        client.get(url, responseHandler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        client.post(url, params, responseHandler);
    }
}
