/*
 * Bound Android service that keeps one Netty client connection to the condition-order server.
 * Starting a connection tears down any previous one, frames the byte stream into whole JSON
 * objects and keeps the connect future. conditionLogin later builds a login object from the stored
 * broker and user plus a session id, and writes it once the connection succeeds. Each connection
 * gets its own handler, which reports a login reply, a connect failure or a closed channel to the
 * callback only once, on the main thread. The public methods are synchronized on the service, so
 * start, login and stop do not interleave.
 */
package com.teltavan.futuresapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.teltavan.futuresapp.communicate.condition.ConditionLongConnectionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;

/**
 * 条件单长连接服务：连接条件单服务器，以交易会话登录，连接上收发的是连续的JSON对象
 */
public class FutureConditionService extends Service {
    private static final Logger LOGGER = Logger.getLogger(FutureConditionService.class.getSimpleName());
    /**
     * A connect attempt gives up after ten seconds and then goes through the listener's failure
     * branch.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;
    /**
     * Used both in the outgoing login object and to recognise the login reply.
     */
    public static final int COMMAND_LOGIN = 100;

    /**
     * Returned from onBind so local clients can call the service's methods directly.
     */
    public class ConditionBinder extends Binder {
        public FutureConditionService getService() {
            return FutureConditionService.this;
        }
    }

    private final IBinder binder = new ConditionBinder();
    private EventLoopGroup clientEventGroup;
    private ChannelFuture connectFuture;
    private String brokerID;
    private String userID;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopConditionConnection();
        super.onDestroy();
    }

    /**
     * 连接条件单服务器，非阻塞；连接失败或登录应答通过回调在主线程返回
     */
    public synchronized void startConditionConnection(String host, int port, String brokerID, String userID,
                                                      ConditionLongConnectionManager.ConditionConnectionCallback callback) {
        // Ends any earlier connection first, so the service holds at most one condition
        // connection.
        stopConditionConnection();
        this.brokerID = brokerID;
        this.userID = userID;
        // A fresh handler per connection, so its deliver-once flag starts cleared.
        ConditionSessionHandler handler = new ConditionSessionHandler(callback);
        // One event loop thread per connection; stopConditionConnection ends the connection by
        // shutting this group down.
        EventLoopGroup group = new NioEventLoopGroup(1);
        clientEventGroup = group;
        connectFuture = new Bootstrap().group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Emits one frame per complete top-level JSON object, so a reply split
                        // over reads, or several replies in one read, each reach the handler
                        // whole.
                        ch.pipeline().addLast(new JsonObjectDecoder());
                        ch.pipeline().addLast(handler);
                    }
                })
                .connect(host, port)
                .addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        if (!future.isSuccess()) {
                            LOGGER.severe("连接条件单服务器失败:" + future.cause());
                            // Reports failure with code -1; deliver ignores it if something was
                            // already reported.
                            handler.deliver(false, -1);
                            // Shuts down only this attempt's group; the field still refers to it
                            // until stop or the next start.
                            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
                        }
                    }
                });
    }

    /**
     * 连接建立后以交易会话登录条件单服务器
     */
    public synchronized void conditionLogin(int sessionID) {
        // Requires a prior start; after stop the future is null and the login is dropped with a
        // warning.
        if (connectFuture == null) {
            LOGGER.warning("条件单连接未启动，无法登录");
            return;
        }
        JSONObject login = new JSONObject();
        try {
            login.put("command", COMMAND_LOGIN);
            // The broker and user come from the last start, not from this call's arguments.
            login.put("brokerID", brokerID);
            login.put("userID", userID);
            login.put("sessionID", sessionID);
        } catch (JSONException e) {
            LOGGER.severe("条件单登录消息错误:" + e);
            return;
        }
        // Netty runs a listener at once when it is added to an already finished future, so this
        // works whether called before or after the connect completes. When the connect failed,
        // nothing is sent.
        connectFuture.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    // Written as plain UTF-8 JSON text with no length prefix or delimiter.
                    future.channel().writeAndFlush(Unpooled.copiedBuffer(login.toString(), StandardCharsets.UTF_8));
                }
            }
        });
    }

    /**
     * Does nothing when no connection was started; clearing connectFuture makes later logins be
     * refused until the next start.
     */
    public synchronized void stopConditionConnection() {
        if (clientEventGroup != null) {
            clientEventGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            clientEventGroup = null;
            connectFuture = null;
        }
    }

    /**
     * 处理条件单连接上的应答：登录应答回调给调用者
     */
    private static class ConditionSessionHandler extends SimpleChannelInboundHandler<ByteBuf> {
        private final ConditionLongConnectionManager.ConditionConnectionCallback callback;
        /**
         * Not volatile; it is only read and written inside the synchronized deliver.
         */
        private boolean delivered;

        ConditionSessionHandler(ConditionLongConnectionManager.ConditionConnectionCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) throws JSONException {
            // A malformed object throws JSONException, which Netty passes to exceptionCaught; that
            // closes the channel and so reaches channelInactive.
            JSONObject reply = new JSONObject(frame.toString(StandardCharsets.UTF_8));
            // optInt gives 0 when command is missing, so only frames with command 100 count as
            // login replies and others are dropped.
            if (reply.optInt("command") == COMMAND_LOGIN) {
                // A missing result counts as -1 and only 0 means success; for example, result 3 is
                // delivered as failed with code 3.
                int result = reply.optInt("result", -1);
                LOGGER.info("条件单登录结果:" + result);
                deliver(result == 0, result);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            LOGGER.info("条件单长连接已关闭");
            // If the login reply was already reported this is ignored, so a later disconnect is
            // not passed to the callback.
            deliver(false, -1);
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            LOGGER.severe("条件单长连接中接收到异常:" + cause);
            // Closing leads to channelInactive, which reports failure if nothing was reported yet.
            ctx.close();
        }

        /**
         * 只回调一次
         */
        synchronized void deliver(boolean succeeded, int result) {
            // The connect listener, the read path and channelInactive can each reach this,
            // possibly on different threads; the first caller wins.
            if (delivered) {
                return;
            }
            delivered = true;
            // Posting to the main looper means the callback runs on the UI thread, after this
            // method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(succeeded, result);
                }
            });
        }
    }
}
