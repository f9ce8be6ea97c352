/*
 * Builds and sends this app's simple server calls. Most of them target fixed paths under
 * futures-trade on port 10086 of the host in BuildConfig.FORWARD_SERVER_IP. Their arguments go
 * into RequestParams, and the URL, the params and the caller's loopj handler are passed to
 * HttpUtil. getForwardServerUrl and getAppUpdateInfoFromDownloadServer take their host from the
 * caller instead. No method keeps state or returns a value, so any result comes through the
 * handler.
 */
package com.teltavan.futuresapp.util;

import com.teltavan.futuresapp.BuildConfig;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Random;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * 公用的HTTP Request工具类
 */
public class FQTHttpCommunicationUtil {
    public static void getAppUpdateInfoFromDownloadServer(String broker, int version, String aliyunServer, TextHttpResponseHandler responseHandler) {
        String url;
        String firstPart;
        String secondPart;
        // Seeding with the current time makes the path segments differ between calls. nextInt(4) +
        // 4 gives a letter count from 4 to 7.
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        // Example: if nextInt returns 2, the segment is six random letters, lowercased, followed
        // by the fixed suffixes. Only these random prefixes vary between calls.
        firstPart = RandomStringUtils.randomAlphabetic(random.nextInt(4) + 4).toLowerCase() + "SB_";
        firstPart = firstPart + "jinpanshou";
        secondPart = RandomStringUtils.randomAlphabetic(random.nextInt(4) + 4).toLowerCase() + "SB";

        // The server base is concatenated with no separator, so it must end in a slash. For
        // example, broker b and version 12 make the tail /tkn/b/12.
        url = aliyunServer + firstPart + "/" + secondPart + "/tkn/" + broker + "/" + version;
        HttpUtil.get(url, responseHandler);
    }

    public static void getUserValidateInfo(String appName, String userName, TextHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("segment", appName);
        requestParams.add("username", userName);
        HttpUtil.get("http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/validate/checkusersegment", requestParams,responseHandler);
    }

    /**
     * 获取从阿里云上读取负载均衡服务信息
     */
    public static void getLoadBalanceInfo(TextHttpResponseHandler responseHandler) {
        String url = "http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/loadbalance.txt";
        HttpUtil.get(url, responseHandler);
    }

    public static void getForwardServerUrl(String segmentInfo, TextHttpResponseHandler responseHandler) {
        // segmentInfo is used as the whole URL, so it must already contain the scheme, host and
        // path.
        HttpUtil.get(segmentInfo, responseHandler);
    }

    public static void getAdvertisementBySegment(String segment, String socialType, JsonHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("segment", segment);
        requestParams.add("type", socialType);
        HttpUtil.get("http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/advertise/getadvertise", requestParams, responseHandler);

    }

    public static void getLoginMenu(String segment, JsonHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("segment", segment);
        // This call is sent as POST with the segment as form data, while the neighbouring lookups
        // use GET with query parameters.
        HttpUtil.post("http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/loginmenuinfo/menuinfo", requestParams, responseHandler);

    }


    public static void getBrokeradvertiseBySegment(String segment, JsonHttpResponseHandler responseHandler) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("segment", segment);
        HttpUtil.get("http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/brokeradvertise/getbrokeradvertise", requestParams, responseHandler);
    }

    public static void postUserPhoneNumber(String phoneNumber, String brokerId, String email, JsonHttpResponseHandler responseHandler){
        RequestParams requestParams = new RequestParams();
        requestParams.add("phoneNumber",phoneNumber);
        requestParams.add("brokerId",brokerId);
        requestParams.add("email",email);
        // Phone number, broker ID and email are posted together as form fields in one request.
        HttpUtil.post("http://" + BuildConfig.FORWARD_SERVER_IP + ":10086/futures-trade/registuserinfo/add", requestParams, responseHandler);
    }


}
