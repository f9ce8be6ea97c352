/*
 * Sends condition-order and trade-info requests through Volley. Each method takes a URL and a
 * Context, builds a JsonObjectRequest and adds it to one shared queue. A response is a JSON object
 * whose integer code is 0 on success. Its message is shown as a toast, or its data is handed on
 * through one of the three callback interfaces. Volley delivers listener calls on the main thread,
 * so the callbacks and toasts can touch the UI directly. Failures are logged, and only the post
 * and put paths also end the caller's loading state.
 */
package com.teltavan.futuresapp.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpVolleyUtil {
    /**
     * Filled lazily by getRequestQueue and kept for the life of the process. It holds only the
     * application context, so no Activity is retained.
     */
    private static RequestQueue requestQueue;

    /**
     * One queue for all condition-order requests, made from the application context on first use,
     * so its dispatcher threads are started once.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // Because the method is synchronized, two first callers on different threads cannot each
        // create a queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * 比如点击提交的时候请求Request
     */
    public static void onPostRequest(String url, JSONObject conditionObject, Context context, final ReturnBack returnBack) {
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, conditionObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("新增条件单：", response);
                        // Order matters: the message toast and endLoading run before the code
                        // check, so a rejected request still ends loading. If message is absent,
                        // getString throws first and the catch ends loading. If only code is
                        // absent, endLoading runs once before the check and again in the catch.
                        try {
                            HintUtil.displayToast(response.getString("message"));
                            returnBack.endLoading();
                            // Only code 0 lets the caller close its screen through finishThis. Any
                            // other code leaves the screen open with the server's message shown.
                            if (response.getInt("code")==0) {
                                returnBack.finishThis();
                            }

                        } catch (Exception e) {
                            Logger.d("新增条件单回传catch error：", response);
                            returnBack.endLoading();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors skip the toast and only end loading, so the user sees no
                // message.
                Logger.e("新增条件单回传Error:", error.getMessage());
                returnBack.endLoading();

            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 比如点击提交的时候修改Request
     */
    public static void onPutRequest(String url, JSONObject conditionObject, Context context, final ReturnBack returnBack) {
        // Follows the same flow as onPostRequest but uses PUT, for changing an existing order at
        // the given URL.
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, url, conditionObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("修改条件单：", response);
                        try {
                            HintUtil.displayToast(response.getString("message"));
                            returnBack.endLoading();
                            if (response.getInt("code")==0) {
                                returnBack.finishThis();
                            }

                        } catch (Exception e) {
                            Logger.d("修改条件单回传catch error：", response);
                            returnBack.endLoading();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("修改条件单回传Error:", error.getMessage());
                returnBack.endLoading();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * The caller gets no callback from this method. On success the server message is shown,
     * followed by a second fixed toast.
     */
    public static void onDeleteRequest(String url, Context context) {
        RequestQueue requestQueue = getRequestQueue(context);
        // DELETE sends no JSON body, so the order to remove is identified by the URL alone.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("删除条件单：", response.toString());
                        try {
                            HintUtil.displayToast(response.getString("message"));
                            if (response.getInt("code")==0) {
                                HintUtil.displayToast("删除成功");
                            }
                        } catch (Exception e) {
                            Logger.d("删除条件单回传catch error：", response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("删除条件单：", error.getMessage(), error);
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 得到交易时间段的提示信息
     */
    public static void onGetTradeTimePeriod(String url, Context context, final ReturnBack returnBack) {
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Logger.e("获取到交易时间段提示：", response);
                            // Only a code-0 reply reaches the callback, and only through setText.
                            // endLoading and finishThis are never called on this path, and errors
                            // are only logged.
                            if (response.getInt("code")==0) {
                                returnBack.setText(response.getString("data"));
                            }
                        } catch (Exception e) {
                            Logger.d("获取到交易时间段提示catch error：", response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("获取到交易时间段提示Error:", error.getMessage());
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    public static void onGetAvailableHandsNum(String url, Context context, final AvailableHandsReturnBack availableHandsReturnBack) {
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("code")==0) {
                                // data is read with getString, which also converts a numeric value
                                // to its text form before it reaches the callback.
                                availableHandsReturnBack.setAvailableHandsNum(response.getString("data"));
                            }
                        } catch (Exception e) {
                            Logger.d("获取到交易时间段提示catch error：", response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("获取到交易时间段提示Error:", error.getMessage());
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    public static void onGetListHistoryCondition(String url, Context context, final ListHistoryConditionReturnBack listHistoryConditionReturnBack) {
        RequestQueue requestQueue = getRequestQueue(context);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Logger.e("onGetListHistoryCondition："+response);
                            if (response.getInt("code")==0) {
                                // Expects data to be an object holding a records array and an
                                // integer total. A missing field, or a JSONException thrown by the
                                // callback, lands in the catch and is only logged.
                                listHistoryConditionReturnBack.setListHistoryCondition(response.getJSONObject("data").getJSONArray("records"), response.getJSONObject("data").getInt("total"));
                            }
                        } catch (Exception e) {
                            Logger.e("onGetListHistoryCondition error："+e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("onGetListHistoryCondition error："+error.toString());
            }
        });
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Callbacks for the post, put and trade-time requests. Each caller uses a subset; for example,
     * onGetTradeTimePeriod calls only setText.
     */
    public interface ReturnBack {
        void setText(String text);

        void endLoading();

        void finishThis();

    }

    public interface AvailableHandsReturnBack {
        void setAvailableHandsNum(String text);
    }


    public interface ListHistoryConditionReturnBack {
        /**
         * May throw JSONException while reading the array; onGetListHistoryCondition catches it.
         */
        void setListHistoryCondition(JSONArray jsonArray, int total) throws JSONException;
    }


}
