/*
 * Sends the app's quote-server requests as Volley POSTs with JSON bodies and hands each result
 * back through a listener interface chosen per call. Most request methods follow one pattern:
 * build a message object from the current session id and the arguments, take its request JSON, and
 * post it to an endpoint under a shared base URL. On success the response is decoded into that
 * same message object, which is then passed to the caller. Each kind of request has its own static
 * RequestQueue, created from the global application when the class loads. The token request
 * instead sends a GZIP-compressed random payload and returns the raw response JSON.
 */
package com.teltavan.futuresapp.util;

import com.teltavan.futuresapp.BuildConfig;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteContinuousMainInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteDayKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteExchangeListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteGetBackupSnapshotMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteGetSnapshotMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteGetTimeshareMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteMainInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteMinuteKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteNightInstrumentListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteProductListMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteRegistQuoteMessage;
import com.teltavan.futuresapp.communicate.quoteJson.get.JsonQuoteWeekKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.system.JsonReserveLoadBalanceMessage;
import com.teltavan.futuresapp.type.KLineType;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *封装向行情请求的静态网络连接访问函数
 */

public class FutureQuoteHttpConnect {
    /**
     * Every failure below, whether a Volley error or a decode exception, is reported only through
     * this logger at INFO level, apart from what the callbacks themselves receive.
     */
    private static final Logger LOGGER = Logger.getLogger("FutureQuoteHttpConnect");//日志打印输出
    //命令请求调度队列
    static RequestQueue productListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//期货品种列表
    /**
     * The queues are static initialisers, so all of them are created the first time the class is
     * touched; FQTApplicationContext must already hold the global application at that moment.
     * Volley.newRequestQueue starts each queue with its own dispatcher threads, so a slow request
     * of one kind does not wait behind requests of another kind.
     */
    static RequestQueue instrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//期货具体标的列表
    static RequestQueue combinaInstrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//组合期货列表
    static RequestQueue optionInstrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//期权列表
    static RequestQueue mainInstrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//期货主力列表
    static RequestQueue continuousMainInstrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//期货主力连续列表
    static RequestQueue nightInstrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//期货夜盘列表
    static RequestQueue exchangeInstrumentListQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//交易所列表
    static RequestQueue instrumentSnapShotQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//具体标的实时行情
    static RequestQueue instrumentBackupSnapShotQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//具体标的备份行情
    static RequestQueue instrumentTimeshareQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//具体标的分时行情
    static RequestQueue registQuoteQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//注册行情快照
    /**
     * Second registration queue, used only by the shorter quoteRegistQuote overload, so the two
     * overloads can have registrations in flight on separate queues.
     */
    static RequestQueue registQuoteQueue2=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//注册行情快照
    static RequestQueue quoteKLineQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//请求K线
    static RequestQueue quoteDayKLineQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//请求日线
    static RequestQueue quoteWeekKLineQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//请求周线

    /**
     * Used only by getToken, which, unlike the other request methods, does not send a session id.
     */
    static RequestQueue tokenQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//获取token
    /**
     * Carries the periodic reserveLoadBalance message on its own queue, separate from the data
     * requests.
     */
    static RequestQueue reserverLoadBalanceQueue=Volley.newRequestQueue(FQTApplicationContext.getInstance().getGlobalApplication()) ;//发送保持负载消息，表明现在仍然存在

    //符合最新服务器地址规则的请求
    private static final String NEW_QUOTE_SERVER_COMMON_ADDRESS = "http://" + BuildConfig.FORWARD_SERVER_IP + ":9002/quote2/";  //服务器地址

    /**
     * Built once at class load from the same host and port as the request base URL, so both change
     * together with BuildConfig.FORWARD_SERVER_IP.
     */
    private static final String HOLIDAY_FILE_URL = "http://" + BuildConfig.FORWARD_SERVER_IP + ":9002/quote2/downloadholiday";  //节假日下载地址

    /**
     * Only exposes the download address; the holiday file itself is fetched elsewhere, not through
     * any queue in this class.
     */
    public static String getHolidayFileUrl(){return HOLIDAY_FILE_URL;}

    /**
     * Requests the product list from "product/list", using the pattern that every list method
     * below repeats. The JSONException in the signature can only come from encodeRequest, because
     * the network call itself is asynchronous and the method returns as soon as the request is
     * queued.
     */
    public static void getProductList(Context context, futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        JsonQuoteProductListMessage productListMessage =new JsonQuoteProductListMessage(FQTApplicationContext.getInstance().getCurrentSessionID());
        // Logs a fixed masked text instead of the session id, so the id does not reach the log.
        LOGGER.info("sessionId:******");
        // The body is encoded once, before the request exists; later changes to productListMessage
        // do not alter what is sent.
        JSONObject jsonObjectBody = productListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"product/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    // Volley delivers this listener on the main thread by default, so the callback
                    // below may update UI directly.
                    @Override
                    public void onResponse(JSONObject response) {
                        // Decoding fills productListMessage in place and the caller receives that
                        // same object, so the message doubles as the result container.
                        try {
                            // If decodeResponse throws, the catch below only logs and the callback
                            // is never invoked for this request, so a caller waiting on it gets no
                            // notification.
                            productListMessage.decodeResponse(response);
                            completedProductListCallBack.completedProductList(productListMessage);

                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取product一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            // Network, timeout and HTTP status failures arrive here instead of in onResponse.
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取product一览出错了:"+error.getMessage());
                // The same callback as the success path is used, but decodeResponse has not run,
                // so the message has not been filled from any response. Callers cannot tell
                // failure from success by which method is called and must inspect the message
                // contents.
                completedProductListCallBack.completedProductList(productListMessage);
            }
        });

        //添加到请求队列
        productListQueue.add(jsonObjectRequest);
    }

    /**
     * Same flow as getProductList, posted to "instrument/list". The second constructor argument 0
     * is what distinguishes this request from the combination (1) and option (2) lists, which go
     * to the same endpoint.
     */
    public static void getInstrumentList(Context context, futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        // The only difference from getCombinaInstrumentList and getOptionInstrumentList is this 0;
        // the server response for each list is routed to a different callback method.
        JsonQuoteInstrumentListMessage instrumentListMessage =new JsonQuoteInstrumentListMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),0);
        JSONObject jsonObjectBody = instrumentListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            instrumentListMessage.decodeResponse(response);
                            // The reply is reported through completedInstrumentList, whereas the
                            // combination list sent with 1 reports through
                            // completedCombinateInstrumentList, even though both carry a
                            // JsonQuoteInstrumentListMessage.
                            completedProductListCallBack.completedInstrumentList(instrumentListMessage);

                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取instrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取instrumentList一览出错了:"+error.getMessage());
                // As in every request method, the failure path hands back the undecoded message
                // through the same callback method.
                completedProductListCallBack.completedInstrumentList(instrumentListMessage);
            }
        });

        //添加到请求队列
        instrumentListQueue.add(jsonObjectRequest);
    }

    /**
     * Same endpoint and message class as getInstrumentList, with 1 as the list selector and
     * completedCombinateInstrumentList as the result method.
     */
    public static void getCombinaInstrumentList(Context context, futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        // The selector value 1 is all that separates this body from the ones built by
        // getInstrumentList and getOptionInstrumentList.
        JsonQuoteInstrumentListMessage instrumentListMessage =new JsonQuoteInstrumentListMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),1);
        JSONObject jsonObjectBody = instrumentListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            instrumentListMessage.decodeResponse(response);
                            completedProductListCallBack.completedCombinateInstrumentList(instrumentListMessage);

                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取CombinaInstrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取CombinaInstrumentList一览出错了:"+error.getMessage());
                completedProductListCallBack.completedCombinateInstrumentList(instrumentListMessage);
            }
        });

        //添加到请求队列
        combinaInstrumentListQueue.add(jsonObjectRequest);
    }

    /**
     * Uses the narrower instrumentOptionCallBack instead of the seven-method list interface, so an
     * option screen only implements one method. The list selector here is 2.
     */
    public static void getOptionInstrumentList(Context context, instrumentOptionCallBack completedOptionInstrumentList)throws JSONException {
        JsonQuoteInstrumentListMessage instrumentListMessage =new JsonQuoteInstrumentListMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),2);
        JSONObject jsonObjectBody = instrumentListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            instrumentListMessage.decodeResponse(response);
                            completedOptionInstrumentList.completedOptionInstrumentList(instrumentListMessage);

                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取OptionInstrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取OptionInstrumentList一览出错了:"+error.getMessage());
                completedOptionInstrumentList.completedOptionInstrumentList(instrumentListMessage);
            }
        });

        //添加到请求队列
        optionInstrumentListQueue.add(jsonObjectRequest);
    }

    /**
     * Posts to "maininstrument/list" with a message built only from the session id, and reports
     * through completedMainInstrumentList on both success and Volley error.
     */
    public static void getMainInstrumentList(Context context,futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        JsonQuoteMainInstrumentListMessage mainInstrumentListMessage= new JsonQuoteMainInstrumentListMessage(FQTApplicationContext.getInstance().getCurrentSessionID());

        JSONObject jsonObjectBody = mainInstrumentListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"maininstrument/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            mainInstrumentListMessage.decodeResponse(response);

                            // Reached only after a successful decode; if the decode throws, this
                            // callback is skipped and nothing but the log records the failure.
                            completedProductListCallBack.completedMainInstrumentList(mainInstrumentListMessage);

                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取MainInstrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取MainInstrumentList一览出错了:"+error.getMessage());
                completedProductListCallBack.completedMainInstrumentList(mainInstrumentListMessage);
            }
        });

        //添加到请求队列
        mainInstrumentListQueue.add(jsonObjectRequest);
    }

    /**
     * Same pattern for "continuousmaininstrument/list"; the result arrives at
     * completedContinuousMainInstrumentList with a JsonQuoteContinuousMainInstrumentListMessage.
     */
    public static void getContinuousMainInstrumentList(Context context,futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        JsonQuoteContinuousMainInstrumentListMessage continuousMainInstrumentListMessage=new JsonQuoteContinuousMainInstrumentListMessage(FQTApplicationContext.getInstance().getCurrentSessionID());
        JSONObject jsonObjectBody = continuousMainInstrumentListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"continuousmaininstrument/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            continuousMainInstrumentListMessage.decodeResponse(response);
                            completedProductListCallBack.completedContinuousMainInstrumentList(continuousMainInstrumentListMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取continuousMainInstrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取continuousMainInstrumentList一览出错了:"+error.getMessage());
                completedProductListCallBack.completedContinuousMainInstrumentList(continuousMainInstrumentListMessage);
            }
        });

        //添加到请求队列

        continuousMainInstrumentListQueue.add(jsonObjectRequest);

    }

    /**
     * Same pattern for "nightinstrument/list"; the result arrives at completedNightInstrumentList.
     */
    public static void getNightInstrumentList(Context context,futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        JsonQuoteNightInstrumentListMessage nightInstrumentListMessage=new JsonQuoteNightInstrumentListMessage(FQTApplicationContext.getInstance().getCurrentSessionID()) ;
        JSONObject jsonObjectBody = nightInstrumentListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"nightinstrument/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            nightInstrumentListMessage.decodeResponse(response);

                            completedProductListCallBack.completedNightInstrumentList(nightInstrumentListMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取NightInstrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取NightInstrumentList一览出错了:"+error.getMessage());
                completedProductListCallBack.completedNightInstrumentList(nightInstrumentListMessage);
            }
        });

        //添加到请求队列

        nightInstrumentListQueue.add(jsonObjectRequest);
    }

    /**
     * Same pattern for "exchange/list". Although named like the instrument lists, it builds a
     * JsonQuoteExchangeListMessage and reports through completedExchangeInstrumentList.
     */
    public static void getExchangeInstrumentList(Context context,futureQuoteHttpConnectCallBack completedProductListCallBack)throws JSONException {
        JsonQuoteExchangeListMessage exchangeListMessage=new JsonQuoteExchangeListMessage(FQTApplicationContext.getInstance().getCurrentSessionID()) ;
        JSONObject jsonObjectBody = exchangeListMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"exchange/list",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            exchangeListMessage.decodeResponse(response);
                            completedProductListCallBack.completedExchangeInstrumentList(exchangeListMessage);

                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取ExchangeInstrumentList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取ExchangeInstrumentList一览出错了:"+error.getMessage());
                completedProductListCallBack.completedExchangeInstrumentList(exchangeListMessage);
            }
        });

        //添加到请求队列
        exchangeInstrumentListQueue.add(jsonObjectRequest);
    }

    /**
     * Requests current snapshots for the given symbols from "instrument/snapshot". The symbol list
     * goes unchanged into the message constructor; this method adds no check for an empty or null
     * list, so that is left to the message class.
     */
    public static void getInstrumentSnapShot(Context context, List<String> symbols, instrumentSnapShotCallBack completedsnapShotCallBack)throws JSONException {
        JsonQuoteGetSnapshotMessage snapshotMessage=new JsonQuoteGetSnapshotMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),symbols) ;
        JSONObject jsonObjectBody = snapshotMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/snapshot",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            snapshotMessage.decodeResponse(response);
                            // The decoded message is the result, so per-symbol snapshot data must
                            // be read from snapshotMessage by the callback.
                            completedsnapShotCallBack.callback(snapshotMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取InstrumentSnapShot一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取InstrumentSnapShot一览出错了:"+error.getMessage());
                completedsnapShotCallBack.callback(snapshotMessage);
            }
        });

        //添加到请求队列
        instrumentSnapShotQueue.add(jsonObjectRequest);
    }

    /**
     * Same shape as getInstrumentSnapShot but posts to "instrument/backupsnapshot" with its own
     * message class, callback interface and queue, so the primary and backup requests can run side
     * by side.
     */
    public static void getInstrumentBackupSnapShot(Context context, List<String> symbols, instrumentBackupSnapShotCallBack backupsnapShotCallbBack)throws JSONException{
        JsonQuoteGetBackupSnapshotMessage backupSnapshotMessage=new JsonQuoteGetBackupSnapshotMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),symbols) ;
        JSONObject jsonObjectBody = backupSnapshotMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/backupsnapshot",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            backupSnapshotMessage.decodeResponse(response);
                            backupsnapShotCallbBack.callback(backupSnapshotMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取InstrumentBackupSnapShot一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取InstrumentBackupSnapShot一览出错了:"+error.getMessage());
                backupsnapShotCallbBack.callback(backupSnapshotMessage);
            }
        });

        //添加到请求队列
        instrumentBackupSnapShotQueue.add(jsonObjectRequest);

    }

    /**
     * Requests time-share data for one symbol from "instrument/timeshare", taking a single String
     * rather than the list used by the snapshot calls.
     */
    public static void getInstrumentTimeshare(Context context, String symbol, instrumentTimeshareCallBack completedTimeshareCallBack)throws JSONException {
        JsonQuoteGetTimeshareMessage timeshareMessage=new JsonQuoteGetTimeshareMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),symbol) ;
        JSONObject jsonObjectBody = timeshareMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/timeshare",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            timeshareMessage.decodeResponse(response);
                            completedTimeshareCallBack.callback(timeshareMessage);
                        } catch (JSONException  | ParseException e) {
                            LOGGER.info("获取InstrumentTimeshare一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取InstrumentTimeshare一览出错了:"+error.getMessage());
                completedTimeshareCallBack.callback(timeshareMessage);
            }
        });

        //添加到请求队列
        instrumentTimeshareQueue.add(jsonObjectRequest);

    }

    /**
     * Full registration overload: every filter argument goes into the message constructor in the
     * order given, and the request is posted to "quote/regist" on registQuoteQueue. Both overloads
     * report through the same quoteRegistQuoteCallBack, so a caller that uses both cannot tell
     * from the callback which one answered.
     */
    public static void quoteRegistQuote(Context context, int push, boolean includeOption, List<String> includeInstrumentSymbols, int includeProduct, boolean includeMain, List<String> includeProductSymbols, quoteRegistQuoteCallBack completedregistQuoteCallBack)throws JSONException{
        JsonQuoteRegistQuoteMessage registQuoteMessage=new JsonQuoteRegistQuoteMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),push,includeOption,includeInstrumentSymbols,includeProduct,includeMain,includeProductSymbols);
        JSONObject jsonObjectBody = registQuoteMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"quote/regist",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            registQuoteMessage.decodeResponse(response);
                            completedregistQuoteCallBack.callback(registQuoteMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取JsonQuoteRegistQuoteMessage一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取JsonQuoteRegistQuoteMessage一览出错了:"+error.getMessage());
                completedregistQuoteCallBack.callback(registQuoteMessage);
            }
        });

        //添加到请求队列
        registQuoteQueue.add(jsonObjectRequest);
    }

    /**
     * Short registration overload that builds the message from the session id, push, includeOption
     * and the instrument symbols only, posts to the same "quote/regist", and queues on
     * registQuoteQueue2.
     */
    public static void quoteRegistQuote(Context context, int push, boolean includeOption, List<String> includeInstrumentSymbols, quoteRegistQuoteCallBack completedregistQuoteCallBack)throws JSONException{
        JsonQuoteRegistQuoteMessage registQuoteMessage=new JsonQuoteRegistQuoteMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),push,includeOption,includeInstrumentSymbols);
        JSONObject jsonObjectBody = registQuoteMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"quote/regist",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            registQuoteMessage.decodeResponse(response);
                            completedregistQuoteCallBack.callback(registQuoteMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取JsonQuoteRegistQuoteMessage一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取JsonQuoteRegistQuoteMessage一览出错了:"+error.getMessage());
                completedregistQuoteCallBack.callback(registQuoteMessage);
            }
        });

        //添加到请求队列
        registQuoteQueue2.add(jsonObjectRequest);
    }

    /**
     * 获取K线
     * @param context
     * @param instrumentSymbols
     * @param skipSeconds
     * @param klineType
     * @param totalCount
     * @param completedquoteKLineCallBack
     * @throws JSONException
     */
    public static void JsonQuoteKLineMessage(Context context, List<String> instrumentSymbols,Long skipSeconds, KLineType klineType, int totalCount,KLineCallBack completedquoteKLineCallBack)throws JSONException{
        // Starting value for the interval passed to the server; the switch below overwrites it in
        // every branch.
        int ktype=1;
        // Converts the enum into the minute count the minute-K-line message expects; for example
        // KLineType_15Minute gives ktype 15, which is then sent in the body.
        switch(klineType){
            case KLineType_5Minute: ktype=5;break;
            case KLineType_10Minute: ktype=10;break;
            case KLineType_15Minute: ktype=15;break;
            case KLineType_20Minute: ktype=20;break;
            case KLineType_30Minute: ktype=30;break;
            case KLineType_60Minute: ktype=60;break;
            // Any KLineType not listed above, including any day or week type passed by mistake,
            // ends up as interval 1. Day and week lines are requested through the two methods
            // below, not through this one.
            default: ktype=1;break;
        }
        // skipSeconds and totalCount go unchanged into the message; this method only translates
        // the K-line type.
        JsonQuoteMinuteKLineMessage minuteKLineMessage=new JsonQuoteMinuteKLineMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),instrumentSymbols,skipSeconds,ktype,totalCount);
        JSONObject jsonObjectBody = minuteKLineMessage.encodeRequest();
        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/minutekline",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            minuteKLineMessage.decodeResponse(response);
                            completedquoteKLineCallBack.callback(minuteKLineMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取KlineList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取KlineList一览出错了:"+error.getMessage());
                completedquoteKLineCallBack.callback(minuteKLineMessage);
            }
        });

        //添加到请求队列
        quoteKLineQueue.add(jsonObjectRequest);
    }

    /**
     * Requests day K-lines for the symbols from "instrument/daykline". endODate and totalCount go
     * unchanged into JsonQuoteDayKLineMessage; no conversion happens here.
     */
    public static void JsonQuoteDayKLineMessage(Context context, List<String> instrumentSymbols,Long endODate, int totalCount,DayKLineCallBack dayKLineCallBack)throws JSONException{
        JsonQuoteDayKLineMessage dayKLineMessage=new JsonQuoteDayKLineMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),instrumentSymbols,endODate,totalCount);
        JSONObject jsonObjectBody = dayKLineMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/daykline",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            dayKLineMessage.decodeResponse(response);
                            dayKLineCallBack.callback(dayKLineMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取dayKlineList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取dayKlineList一览出错了:"+error.getMessage());
                dayKLineCallBack.callback(dayKLineMessage);
            }
        });

        //添加到请求队列
        quoteDayKLineQueue.add(jsonObjectRequest);
    }

    /**
     * Mirror of JsonQuoteDayKLineMessage for "instrument/weekkline", with its own message class,
     * callback and queue.
     */
    public static void JsonQuoteWeekKLineMessage(Context context, List<String> instrumentSymbols,Long endODate, int totalCount,WeekKLineCallBack weekKLineCallBack)throws JSONException{
        JsonQuoteWeekKLineMessage weekKLineMessage=new JsonQuoteWeekKLineMessage(FQTApplicationContext.getInstance().getCurrentSessionID(),instrumentSymbols,endODate,totalCount);
        JSONObject jsonObjectBody = weekKLineMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"instrument/weekkline",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            weekKLineMessage.decodeResponse(response);
                            weekKLineCallBack.callback(weekKLineMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("获取weekKlineList一览出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取weekKlineList一览出错了:"+error.getMessage());
                weekKLineCallBack.callback(weekKLineMessage);
            }
        });

        //添加到请求队列
        quoteWeekKLineQueue.add(jsonObjectRequest);
    }

    /**
     * Asks "login/token" for a token. Unlike the other requests it builds its body by hand,
     * without a message class, compresses it, and returns the raw response JSON. IOException can
     * only come from the compression step before the request is queued.
     */
    public static void getToken(Context context, tokenCallBack callBack)throws JSONException,IOException {
        // nextInt(51) returns 0 to 50, so randomLength is between 50 and 100 inclusive.
        int randomLength= 50+new Random().nextInt(51);
        StringBuilder randomString = new StringBuilder(UUID.randomUUID().toString().replaceAll("-",""));
        // Each UUID without dashes adds 32 hex characters, so the builder grows 32, 64, 96, 128
        // and stops at 128. That is at least 105, which keeps substring(0, randomLength) in range
        // even when randomLength is 100.
        while (randomString.length() < 105) {
            randomString.append(UUID.randomUUID().toString().replaceAll("-", ""));
        }

        //截取50到100位的随机字符串
        JSONObject jsonObject=new JSONObject();
        // For example, randomLength 73 sends the first 73 of the 128 generated characters.
        jsonObject.put("random",randomString.substring(0, randomLength));
        // The app area from the build configuration and the current epoch milliseconds are sent
        // next to the random text.
        jsonObject.put("segment",BuildConfig.APP_AREA);
        jsonObject.put("datetime",System.currentTimeMillis());


        //GZIP压缩后作为请求体
        String body = CompressUtil.compressGZIP(jsonObject.toString());
        // The compressed string from CompressUtil is wrapped under the single key "s", because the
        // JsonObjectRequest needs a JSONObject body.
        JSONObject jsonObjectBody=new JSONObject();
        jsonObjectBody.put("s",body);

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"login/token",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // No decoding happens here: the callback gets the server's JSON as is
                            // and must read the token itself. Exceptions thrown by the callback
                            // are caught and logged rather than reaching Volley.
                            callBack.callback(response);
                        } catch (JSONException | IOException  e) {
                            LOGGER.info("处理token出错了:"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("获取token出错了:"+error.getMessage());
                // 以失败的result通知调用方
                try {
                    // On any Volley error the callback receives a synthetic object holding only
                    // "result": -1, so the callback handles both cases by reading the result
                    // field.
                    callBack.callback(new JSONObject().put("result", -1));
                } catch (JSONException | IOException e) {
                    LOGGER.info("处理token出错了:"+e.getMessage());
                }
            }
        });

        //添加到请求队列
        tokenQueue.add(jsonObjectRequest);
    }

    /**
     * Posts a session-id-only message to "reserveloadbalance" and returns it through the generic
     * GeneralMessageCallBack typed as JsonQuoteMessageBase. As elsewhere, a decode exception is
     * only logged and skips the callback.
     */
    public static void reserveLoadBalance(Context context,GeneralMessageCallBack completedreserveLoadBalanceCallBack)throws JSONException{
        JsonReserveLoadBalanceMessage reserveLoadBalanceMessage=new JsonReserveLoadBalanceMessage(FQTApplicationContext.getInstance().getCurrentSessionID());
        JSONObject jsonObjectBody = reserveLoadBalanceMessage.encodeRequest();

        //创建一个request
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(
                Request.Method.POST,
                NEW_QUOTE_SERVER_COMMON_ADDRESS+"reserveloadbalance",
                jsonObjectBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            reserveLoadBalanceMessage.decodeResponse(response);
                            completedreserveLoadBalanceCallBack.callback(reserveLoadBalanceMessage);
                        } catch (JSONException | ParseException e) {
                            LOGGER.info("保持负载的消息返回时出现了异常"+e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LOGGER.info("保持负载的消息返回时出现了错误："+error.getMessage());
                // The error path still invokes the callback with the undecoded message, so a
                // periodic sender is not left waiting when the server cannot be reached.
                completedreserveLoadBalanceCallBack.callback(reserveLoadBalanceMessage);            }
                });

                //添加到请求队列
                reserverLoadBalanceQueue.add(jsonObjectRequest);
    }


    /**
     * Shared by six list methods; an implementer must provide all seven methods even if it only
     * ever requests one list. The option list uses instrumentOptionCallBack instead.
     */
    public interface futureQuoteHttpConnectCallBack {
        //获得一系列栏目的回调接口
        void completedProductList(JsonQuoteProductListMessage quoteGetProductListMessage);
        /**
         * Receives both the decoded and the failed reply of getInstrumentList, which sends the
         * list selector 0.
         */
        void completedInstrumentList(JsonQuoteInstrumentListMessage quoteInstrumentListMessage);
        /**
         * Receives the reply of getCombinaInstrumentList, which uses the same message class as
         * completedInstrumentList but sends the list selector 1.
         */
        void completedCombinateInstrumentList(JsonQuoteInstrumentListMessage quoteInstrumentListMessage);
        void completedMainInstrumentList(JsonQuoteMainInstrumentListMessage quoteMainInstrumentListMessage);
        void completedContinuousMainInstrumentList(JsonQuoteContinuousMainInstrumentListMessage quoteMainInstrumentListMessage);
        void completedNightInstrumentList(JsonQuoteNightInstrumentListMessage quoteNightInstrumentListMessage);
        void completedExchangeInstrumentList(JsonQuoteExchangeListMessage quoteExchangeListMessage);
    }

    /**
     * Called once per getInstrumentSnapShot request whose reply decodes, and once per Volley
     * failure, in which case the message is undecoded.
     */
    public interface instrumentSnapShotCallBack{
        //获得具体标的实时行情CallBack
        void callback(JsonQuoteGetSnapshotMessage getSnapshotMessage);
    }

    /**
     * Kept separate from instrumentSnapShotCallBack so one object can receive primary and backup
     * snapshots through different methods.
     */
    public interface instrumentBackupSnapShotCallBack{
        //获得具体标的备份行情CallBack
        void callback(JsonQuoteGetBackupSnapshotMessage getBackupSnapshotMessage);
    }

    /**
     * The decoded time-share data, or the undecoded message after a network failure, both for the
     * single symbol passed to getInstrumentTimeshare.
     */
    public interface instrumentTimeshareCallBack{
        //获得具体标的分时图CallBack
        void callback(JsonQuoteGetTimeshareMessage getTimeshareMessage);
    }

    /**
     * Serves both quoteRegistQuote overloads.
     */
    public interface quoteRegistQuoteCallBack{
        //获得具体注册行情CallBack
        void callback(JsonQuoteRegistQuoteMessage registQuoteMessage);
    }

    /**
     * Used only by getOptionInstrumentList, which sends the list selector 2.
     */
    public interface instrumentOptionCallBack{
        //获得所有期权列表
        void completedOptionInstrumentList(JsonQuoteInstrumentListMessage quoteInstrumentListMessage);
    }


    /**
     * Receives JsonQuoteMinuteKLineMessage for every minute interval, since JsonQuoteKLineMessage
     * converts the interval to a number before sending.
     */
    public interface KLineCallBack{
        //获得分钟K线
        void callback(JsonQuoteMinuteKLineMessage quoteKLineMessage);
    }

    /**
     * Used only by JsonQuoteDayKLineMessage.
     */
    public interface DayKLineCallBack{
        //获得日线
        void callback(JsonQuoteDayKLineMessage quoteDayKLineMessage);
    }

    /**
     * Used only by JsonQuoteWeekKLineMessage.
     */
    public interface WeekKLineCallBack{
        //获得周线
        void callback(JsonQuoteWeekKLineMessage quoteWeekKLineMessage);
    }

    /**
     * Gets raw JSON rather than a message object, because getToken skips decoding; on network
     * failure the object holds only result -1.
     */
    public interface tokenCallBack{
        /**
         * The checked exceptions let implementers parse or decompress the token; getToken catches
         * both in either path and only logs them.
         */
        void callback(JSONObject jsonObject)throws JSONException,IOException;
    }

    /**
     * Typed to the message base class, so an implementer must cast to
     * JsonReserveLoadBalanceMessage to reach fields beyond the base.
     */
    public interface GeneralMessageCallBack{
        /**
         * Currently called only from reserveLoadBalance.
         */
        void callback(JsonQuoteMessageBase quoteMessageBase);
    }
}
