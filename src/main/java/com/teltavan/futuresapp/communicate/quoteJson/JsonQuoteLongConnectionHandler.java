/*
 * Drives one quote long connection from login to close. When the channel becomes active it sends a
 * login carrying the current token. The login reply (command 100) stores the session id and
 * timeouts in the application context, marks the connection as connected, and starts a heartbeat
 * thread that writes heartbeats while the channel stays active. Heartbeat replies (120) refresh
 * the latest heartbeat timestamp, and K-line pushes are decoded with the stored session id. On
 * close it stops the heartbeat, resets the service only if this handler is still its current one,
 * and shuts down the event loop group.
 */
package com.teltavan.futuresapp.communicate.quoteJson;

import com.teltavan.futuresapp.FQTApplicationContext;
import com.teltavan.futuresapp.communicate.quoteJson.message.JsonQuoteHeartBeatMessage;
import com.teltavan.futuresapp.communicate.quoteJson.message.JsonQuoteLoginInMessage;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentKLineMessage;
import com.teltavan.futuresapp.communicate.quoteJson.push.JsonPushInstrumentPartialKLineMessage;
import com.teltavan.futuresapp.event.wrapper.EventBusWrapper;
import com.teltavan.futuresapp.scheduletask.JsonQuoteLongConnectionCycleChecker;
import com.teltavan.futuresapp.service.FutureJsonQuoteService;
import com.teltavan.futuresapp.type.JsonLongConnectionStatus;

import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.json.JSONObject;

/**
 * 行情长连接入站处理：登录、心跳、K线推送。每个JSON对象由JsonObjectDecoder分出。
 * 推送51、55解码后的消息对象通过EventBusWrapper发布。
 */
public class JsonQuoteLongConnectionHandler extends SimpleChannelInboundHandler<ByteBuf> {
    private static final Logger LOGGER = Logger.getLogger("JsonQuoteLongConnectionHandler");

    private final FutureJsonQuoteService service;
    private Thread heartbeatThread;
    /**
     * Set from the login reply and read by the heartbeat thread and the push decoders; it is 0
     * until login succeeds.
     */
    private int sessionId;

    public JsonQuoteLongConnectionHandler(FutureJsonQuoteService service) {
        this.service = service;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        LOGGER.info("行情长连接已建立，发送登录消息");
        ctx.writeAndFlush(new JsonQuoteLoginInMessage(FQTApplicationContext.getInstance().getCurrentToken()));
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) throws Exception {
        // Each frame holds exactly one JSON object. A missing or non-integer command throws, and
        // exceptionCaught then closes the channel. The superclass releases msg after this method
        // returns.
        JSONObject jsonObject = new JSONObject(msg.toString(StandardCharsets.UTF_8));
        switch (jsonObject.getInt("command")) {
            case 100:
                onLoginResponse(ctx, jsonObject);
                break;
            case 120:
                JsonQuoteHeartBeatMessage heartBeatMessage = new JsonQuoteHeartBeatMessage(sessionId);
                // Only when decodeResponse returns true is the heartbeat timestamp refreshed.
                if (heartBeatMessage.decodeResponse(jsonObject)) {
                    FQTApplicationContext.getInstance().setLatestQuoteHeartbeatTimestamp(System.currentTimeMillis());
                }
                break;
            case 51:
                JsonPushInstrumentKLineMessage kLineMessage = new JsonPushInstrumentKLineMessage(sessionId);
                // Pushes that fail to decode are dropped without being posted.
                if (kLineMessage.decodeResponse(jsonObject)) {
                    EventBusWrapper.post(kLineMessage);
                }
                break;
            case 55:
                JsonPushInstrumentPartialKLineMessage partialKLineMessage = new JsonPushInstrumentPartialKLineMessage(sessionId);
                if (partialKLineMessage.decodeResponse(jsonObject)) {
                    EventBusWrapper.post(partialKLineMessage);
                }
                break;
            default:
                LOGGER.info("未处理的行情消息：" + jsonObject.getInt("command"));
        }
    }

    private void onLoginResponse(ChannelHandlerContext ctx, JSONObject jsonObject) throws Exception {
        // A nonzero result closes the channel, which leads to channelInactive and its cleanup; no
        // session data is stored.
        if (jsonObject.getInt("result") != 0) {
            LOGGER.severe("行情登录失败：" + jsonObject);
            ctx.close();
            return;
        }
        JsonQuoteLoginInMessage loginInMessage = new JsonQuoteLoginInMessage(FQTApplicationContext.getInstance().getCurrentToken());
        loginInMessage.decodeResponse(jsonObject);
        // sessionId is assigned before the heartbeat thread starts, so Thread.start makes the
        // value visible to that thread and every heartbeat carries it.
        sessionId = loginInMessage.getSessionId();
        FQTApplicationContext context = FQTApplicationContext.getInstance();
        context.setCurrentSessionID(sessionId);
        context.setCurrentLongConnectionPort(loginInMessage.getLongConnectionPort());
        context.setSessionTimeoutCount(loginInMessage.getSessionTimeoutCount());
        context.setSessionTimeoutUnit(loginInMessage.getSessionTimeoutUnit());
        JsonQuoteLongConnectionCycleChecker.getInstance().setLoadBalanceReserveInterval(loginInMessage.getLoadBalanceInterval());
        // Resetting the timestamp here measures heartbeat freshness from the moment of login and
        // not from any earlier value.
        context.setLatestQuoteHeartbeatTimestamp(System.currentTimeMillis());
        LOGGER.info("行情登录成功，session:" + sessionId);
        JsonQuoteLongConnectionManager.getInstance().setJsonLongConnectionStatus(JsonLongConnectionStatus.LongConnectionStatus_Connected);
        // The interval is unit times count divided by 4 in int arithmetic, and the thread sleeps
        // that many milliseconds. For example, unit 1000 and count 20 give 5000.
        startHeartbeatThread(ctx, loginInMessage.getSessionTimeoutUnit() * loginInMessage.getSessionTimeoutCount() / 4);
    }

    /**
     * 心跳间隔为超时时长的1/4，超时时长为0时每5秒一次
     */
    private void startHeartbeatThread(ChannelHandlerContext ctx, int interval) {
        // Negative intervals also fall back to 5000 ms.
        long sleepMillis = interval > 0 ? interval : 5000;
        heartbeatThread = new Thread() {
            public void run() {
                // The loop stops on interrupt or once the channel is inactive; writes from this
                // thread are queued onto the channel's event loop.
                while (!isInterrupted() && ctx.channel().isActive()) {
                    ctx.writeAndFlush(new JsonQuoteHeartBeatMessage(sessionId));
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                LOGGER.info("退出行情心跳线程");
            }
        };
        heartbeatThread.start();
    }

    /**
     * 终止心跳线程并等待其结束
     */
    public void waitHeartbeatThreadToStop() {
        // Read once so that the same thread is both interrupted and joined. The interrupt wakes
        // the sleep, and its catch ends the loop. If this caller is itself interrupted while
        // joining, its interrupt flag is restored.
        Thread thread = heartbeatThread;
        if (thread == null) {
            return;
        }
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        LOGGER.info("行情长连接已关闭");
        waitHeartbeatThreadToStop();
        // 只在本连接仍是服务的当前连接时清除服务状态，旧连接的关闭不影响新连接
        if (service.getLongConnectionHandler() == this) {
            service.setRunning(false);
            service.setChannel(null);
            JsonQuoteLongConnectionManager.getInstance().setJsonLongConnectionStatus(JsonLongConnectionStatus.LongConnectionStatus_Disconnected);
        }
        // 每次连接都有自己的线程组，连接关闭后释放
        ctx.channel().eventLoop().parent().shutdownGracefully();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LOGGER.severe("行情长连接处理异常：" + cause);
        // Closing without passing the exception on leaves the cleanup to channelInactive.
        ctx.close();
    }
}
