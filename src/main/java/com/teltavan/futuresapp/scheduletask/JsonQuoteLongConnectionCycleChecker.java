/*
 * Keeps the quote long connection alive with two background threads that share the connection
 * manager's status and the application context. The check thread wakes every 5 seconds; if the
 * network is up and the connection is either disconnected or has had no heartbeat for three
 * quarters of the session timeout, it stops the connection, requests a new token over HTTP and
 * restarts the long connection from inside the token callback. The second thread periodically
 * sends a load-balance reserve request, but only while the connection is connected and a nonzero
 * session ID is set. startTask starts both threads, and stopTask interrupts each one and waits for
 * it to finish.
 */
package com.teltavan.futuresapp.scheduletask;

import android.app.Application;

import com.blankj.utilcode.util.NetworkUtils;
import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionManager;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteMessageBase;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;
import com.teltavan.futuresapp.util.CompressUtil;
import com.teltavan.futuresapp.util.FutureQuoteHttpConnect;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonQuoteLongConnectionCycleChecker {
    private static final Logger LOGGER=Logger.getLogger("JsonQuoteLongConnectionCycleChecker");
    private Thread runningTask;
    private Thread loadBalanceSessionTask;
    /**
     * This value is in seconds and is read again before every sleep of the load-balance thread.
     */
    private int loadBalanceReserveInterval=5;//多少秒会访问一次负载均衡值

    private static volatile JsonQuoteLongConnectionCycleChecker instance=null;

    //获取单例
    public static JsonQuoteLongConnectionCycleChecker getInstance() {
        // Double-checked locking: the volatile field means a thread that sees a non-null instance
        // also sees it fully constructed, and the second null check inside the lock keeps two
        // racing callers from each creating one.
        if(instance==null) {
            synchronized (JsonQuoteLongConnectionCycleChecker.class) {
                if(instance==null) {
                    instance=new JsonQuoteLongConnectionCycleChecker();
                }
            }
        }
        return instance;
    }

    public int getLoadBalanceReserveInterval() {
        return loadBalanceReserveInterval;
    }

    public void setLoadBalanceReserveInterval(int loadBalanceReserveInterval) {
        this.loadBalanceReserveInterval = loadBalanceReserveInterval;
    }

    //开始循环检测的任务，若已经开始，则返回false，表示启动失败
    public boolean startTask() {
        // This runs before the runningTask guard, so a call that returns false still restarts a
        // stopped load-balance thread; that method's own null check prevents a second copy.
        startLoadBalanceSessionTask();
        if(runningTask!=null)
            return false;
        runningTask=new Thread() {
            public void run() {
                LOGGER.info("进入check线程");
                // The loop ends in one of two ways: the interrupt flag is seen here at the top, or
                // sleep throws InterruptedException, which clears the flag and so needs its own
                // break.
                while(true) {
                    //若需终止，则直接退出
                    if (isInterrupted())
                        break;
                    //执行check并重连
                    checkAndReconnect();

                    //睡眠
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        LOGGER.info("行情长连接的check线程在睡眠中被中断");
                        break;
                    }
                }
                LOGGER.info("退出check线程");
            }
        };
        runningTask.start();
        return true;
    }

    //终止循环检测的任务，若当前没有启动循环检测线程，则返回false，表示终止失败
    public boolean stopTask() {
        stopLoadBalanceSessionTask();
        if(runningTask!=null) {
            try {
                runningTask.interrupt();
                // join blocks until the thread has left its loop, and the field is cleared only
                // after that, so a later startTask can create a fresh thread.
                runningTask.join();
                runningTask=null;
            }catch (Exception e){
                LOGGER.log(Level.SEVERE,"在等待check线程终止时出现异常",e);
            }
        }
        else
            return false;
        return true;
    }

    //检查连接状态并在需要时重新建立连接，网络断开时返回false
    private boolean checkAndReconnect() {
        boolean needReconnect=false;
        //如果无法连接网络，则不采取任何操作
        if(!NetworkUtils.isConnected()) {
            LOGGER.info("在长连接check线程中检测到网络断开，取消后续操作");
            // This is the only path that returns false; no reconnect is attempted while offline.
            return false;
        }
        //如果当前行情长连接已断开，则执行重连操作
        if(JsonQuoteLongConnectionManager.getInstance().getJsonLongConnectionStatus()==JsonLongConnectionStatus.LongConnectionStatus_Disconnected){
            needReconnect=true;
        }else {
            //否则根据上次行情心跳时间判断当前时间是否大于超时时间的3/4
            long currentTimestamp=System.currentTimeMillis();
            // The product is compared with a millisecond difference, and it is multiplied before
            // dividing so integer division keeps precision: unit 1000 and count 20 give 20000, so
            // the threshold is 15000 ms, and a timeout of 10 gives 10*3/4 = 7 rather than 0.
            int sessionTimeout=FQTApplicationContext.getInstance().getSessionTimeoutUnit()*FQTApplicationContext.getInstance().getSessionTimeoutCount();
            if(currentTimestamp-FQTApplicationContext.getInstance().getLatestQuoteHeartbeatTimestamp()>=sessionTimeout*3/4) {
                // The status here is not Disconnected, so the stale connection is stopped before
                // the restart below.
                JsonQuoteLongConnectionManager.getInstance().stopLongConnection();
                needReconnect=true;
            }
        }
        //判断是否需要重连
        if(needReconnect) {
            LOGGER.info("开始在check线程中实行重新连接");
            try {
                //重新请求token
                FutureQuoteHttpConnect.getToken(FQTApplicationContext.getInstance().getGlobalApplication(), new FutureQuoteHttpConnect.tokenCallBack() {
                    @Override
                    public void callback(JSONObject data) throws JSONException, IOException {
                        //如果返回非0的result，则表示请求token失败
                        if(data.getInt("result")!=0) {
                            LOGGER.info("断线重连中获取token失败："+data.toString());
                            return;
                        }
                        //更新token
                        String currentToken=CompressUtil.decompressGZIP(data.getString("token"));
                        FQTApplicationContext.getInstance().setCurrentToken(currentToken);
                        //重新启动长连接
                        JsonQuoteLongConnectionManager.getInstance().startLongConnection(FQTConst.QUOTESERVER_ADDRESS,FQTConst.QUOTESERVER_LONGCONN_PORT,null);
                        LOGGER.info("在check线程中完成重新连接的调用");
                    }
                });
            } catch (JSONException | IOException e) {
                LOGGER.log(Level.SEVERE,"在check线程中请求token时出现异常",e);
            }
        }
        return true;
    }

    //开始维持负载均衡session的任务
    private void startLoadBalanceSessionTask() {
        if(loadBalanceSessionTask==null) {
            loadBalanceSessionTask=new Thread() {
                public void run() {
                    LOGGER.info("进入负载均衡维持线程");
                    while (true) {
                        //如果已打断，则直接退出
                        if(isInterrupted())
                            break;
                        //如果已连接上行情长连接，则执行维持负载均衡值的操作
                        if(JsonQuoteLongConnectionManager.getInstance().getJsonLongConnectionStatus()== JsonLongConnectionStatus.LongConnectionStatus_Connected) {
                            //首先判断session值是否有效
                            int currentSessionID;
                            currentSessionID=FQTApplicationContext.getInstance().getCurrentSessionID();
                            // A session ID of zero is treated as invalid: the request is skipped
                            // this round, but the loop keeps sleeping and checking.
                            if(currentSessionID==0) {
                                com.orhanobut.logger.Logger.e("在进入负载均衡维持循环时session非法:"+currentSessionID);
                            }else {
                                Application app=FQTApplicationContext.getInstance().getGlobalApplication();
                                try {
                                    FutureQuoteHttpConnect.reserveLoadBalance(app, new FutureQuoteHttpConnect.GeneralMessageCallBack() {
                                        @Override
                                        public void callback(JsonQuoteMessageBase data) {
                                            // A nonzero result is only logged, and the next
                                            // attempt comes after the normal interval.
                                            if(data.getResult()!=0)
                                                LOGGER.info("维持负载失败："+data.toString());
                                        }
                                    });
                                } catch (JSONException e) {
                                    LOGGER.severe("负载均衡维持循环线程请求过程中出现了异常"+e.toString());
                                }
                            }
                        }
                        //固定间隔后再次执行循环
                        try {
                            // The interval is converted to milliseconds: the default of 5 gives
                            // 5000 ms.
                            Thread.sleep(loadBalanceReserveInterval*1000);
                        } catch (InterruptedException e) {
                            LOGGER.severe("负载均衡维持循环线程在睡眠中被中断");
                            break;
                        }
                    }
                    LOGGER.info("退出负载均衡维持线程");
                }
            };
            loadBalanceSessionTask.start();
        }
    }

    //停止维持负载均衡session的任务
    private void stopLoadBalanceSessionTask() {
        // Does nothing when the thread was never started or has already been stopped.
        if(loadBalanceSessionTask==null)
            return;
        try {
            loadBalanceSessionTask.interrupt();
            loadBalanceSessionTask.join();
            loadBalanceSessionTask=null;
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,"在等待负载均衡维持循环线程终止时出现异常",e);
        }
    }
}
