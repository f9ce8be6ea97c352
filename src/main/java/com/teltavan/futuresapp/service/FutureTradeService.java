/*
 * Bound Android service that holds the trade long connection over Netty. Starting a session
 * replaces any previous one, connects with length-prefixed framing, sends a version-3 login
 * message, and a per-connection handler reports the login result once on the main thread. After a
 * successful login with a nonzero session id, the handler sends a heartbeat every interval on the
 * channel's event loop. Each good heartbeat reply stamps TradeHeartbeatTimeManager. Other requests
 * go through sendTradeMessage, which queues request and callback by command id. Replies are
 * matched first in, first out per id, and callbacks still waiting get null when the channel
 * closes.
 */
package com.teltavan.futuresapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.impl.TradeServerCallback;
import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;
import com.teltavan.futuresapp.communicate.trade.message.TradeHeartbeatMessage;
import com.teltavan.futuresapp.communicate.trade.message.TradeLoginMessage;
import com.teltavan.futuresapp.manager.trade.TradeHeartbeatTimeManager;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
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
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * 交易长连接服务：登录交易服务器，登录成功后保持会话并定时发送交易心跳
 */
public class FutureTradeService extends Service {
    private static final Logger LOGGER = Logger.getLogger(FutureTradeService.class.getSimpleName());
    /**
     * A connect attempt gives up after ten seconds, and the listener's failure branch then runs.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10 * 1000;

    private final FutureTradeBinder binder = new FutureTradeBinder();
    private EventLoopGroup clientEventGroup;
    /**
     * Set only after a successful connect and not cleared by stop; sendTradeMessage checks
     * isActive and clientEventGroup to refuse a dead channel.
     */
    private Channel sessionChannel;
    /**
     * Handler of the latest connection; sendTradeMessage registers waiting requests on its pending
     * map.
     */
    private TradeSessionHandler sessionHandler;

    public class FutureTradeBinder extends Binder {
        public FutureTradeService getService() {
            return FutureTradeService.this;
        }
    }

    /**
     * 登录结果回调，在主线程中执行
     */
    public interface TradeConnectionCallback {
        /**
         * connected is false, with zeros and nulls, when the connect failed, the channel closed
         * first or the login reply did not decode. Otherwise it is true even if loginResult
         * reports a refused login.
         */
        void onCallback(boolean connected, int loginResult, int loginSessionID, String lastSettlementDate,
                        String lastSettlementTime, String settlementInfo, TradeLoginMessage message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.info("FutureTradeService onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        stopTradeConnection();
        super.onDestroy();
    }

    /**
     * 连接交易服务器并发送登录消息，非阻塞，结果通过回调返回
     */
    public synchronized void startTradeConnection(String host, int port, String brokerID, String userID, String password,
                                                  byte loginType, String verifyCode, TradeConnectionCallback callback) {
        // Shuts down the previous event loop first, so each service has at most one trade
        // connection.
        stopTradeConnection();
        TradeLoginMessage loginMessage = new TradeLoginMessage(FQTConst.CLIENT_TYPE_ANDROID, userID, password,
                brokerID, loginType, verifyCode);
        // 版本3带有登录校验码
        loginMessage.setVersion(FQTConst.TRADE_MESSAGE_VERSION_3);
        // A new handler per attempt, so its delivered flag and pending map start empty; requests
        // queued on the old handler get null when its channel goes inactive.
        TradeSessionHandler handler = new TradeSessionHandler(loginMessage, callback);
        sessionHandler = handler;

        EventLoopGroup group = new NioEventLoopGroup(1);
        clientEventGroup = group;
        new Bootstrap().group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Each frame starts with a 4-byte length counting only the body, and the
                        // decoder strips those 4 bytes. For example, length 12 followed by 12 body
                        // bytes yields one 12-byte frame whose first int is the command id.
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                        ch.pipeline().addLast(handler);
                    }
                })
                .connect(host, port)
                .addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture future) {
                        if (future.isSuccess()) {
                            // Stored before login is sent, so requests passed to sendTradeMessage
                            // can go out on the same channel before the login reply arrives.
                            sessionChannel = future.channel();
                            send(future.channel(), loginMessage);
                        } else {
                            LOGGER.severe("连接交易服务器失败:" + future.cause());
                            // A failed connect reports connected=false once and shuts down this
                            // attempt's event loop.
                            handler.deliver(false);
                            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
                        }
                    }
                });
    }

    /**
     * Shutting down the group closes the channel, whose handler then fails queued requests;
     * sessionChannel stays set but is no longer active.
     */
    public synchronized void stopTradeConnection() {
        if (clientEventGroup != null) {
            clientEventGroup.shutdownGracefully(0, 1, TimeUnit.SECONDS);
            clientEventGroup = null;
        }
    }

    /**
     * 在已登录的交易会话上发送请求，应答（或失败时的null）在主线程中回调
     */
    public synchronized void sendTradeMessage(TradeMessageBase message, TradeServerCallback callback) {
        // Read once so the checks and the send use the same channel.
        Channel channel = sessionChannel;
        // Any of these means there is no usable session; the callback still runs, with null, on
        // the main thread.
        if (channel == null || !channel.isActive() || clientEventGroup == null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(null));
            return;
        }
        // Queued before sending so a fast reply finds its entry. Two requests with the same
        // command id, A then B, get the first reply matched to A.
        sessionHandler.pending.computeIfAbsent(message.getCommandID(), k -> new ConcurrentLinkedQueue<>())
                .add(new Object[]{message, callback});
        send(channel, message);
    }

    /**
     * No outbound encoder is installed, so the bytes encodeRequest writes are sent as they are.
     */
    private static void send(Channel channel, TradeMessageBase message) {
        ByteBuf buf = channel.alloc().buffer();
        message.encodeRequest(buf);
        channel.writeAndFlush(buf);
    }

    /**
     * 处理一个交易会话的应答：登录应答回调给调用者，登录成功后定时发送心跳，心跳应答刷新心跳时间
     */
    private static class TradeSessionHandler extends SimpleChannelInboundHandler<ByteBuf> {
        private final TradeLoginMessage loginMessage;
        private final TradeConnectionCallback callback;
        private boolean delivered;
        /**
         * Scheduled on login success and cancelled when the channel goes inactive.
         */
        private ScheduledFuture<?> heartbeatTask;
        /** commandID -> {request, TradeServerCallback} awaiting their reply, in the order sent */
        final Map<Integer, Queue<Object[]>> pending = new ConcurrentHashMap<>();

        TradeSessionHandler(TradeLoginMessage loginMessage, TradeConnectionCallback callback) {
            this.loginMessage = loginMessage;
            this.callback = callback;
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            // Reads the command id with an absolute get, so the reader index stays put and
            // decodeResponse sees the whole frame.
            int commandID = frame.getInt(frame.readerIndex());
            // Only the first login reply is handled here; once delivered, a later frame with that
            // id falls through to the other branches.
            if (commandID == loginMessage.getCommandID() && !delivered) {
                boolean decoded = loginMessage.decodeResponse(frame);
                int sessionID = loginMessage.getNewSessionID();
                // Heartbeats start only for a decoded, successful login with a nonzero session;
                // otherwise only the result is delivered.
                if (decoded && loginMessage.getLoginResult() == FQTConst.LOGIN_RESULT_SUCCEEDED && sessionID != 0) {
                    long interval = TradeHeartbeatTimeManager.getInstance().getHeartbeatInterval();
                    // Runs on the channel's event loop, first after one interval and then every
                    // interval; the interval is read once here, so later changes do not affect
                    // this session.
                    heartbeatTask = ctx.executor().scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            send(ctx.channel(), new TradeHeartbeatMessage(sessionID));
                        }
                    }, interval, interval, TimeUnit.MILLISECONDS);
                }
                deliver(decoded);
            } else if (commandID == TradeHeartbeatMessage.COMMAND_ID) {
                // A separate message with session 0, used only to decode the reply.
                TradeHeartbeatMessage heartbeat = new TradeHeartbeatMessage(0);
                // Only result 0 refreshes the timestamp that the check thread compares with the
                // timeout.
                if (heartbeat.decodeResponse(frame) && heartbeat.getHeartbeatResult() == 0) {
                    TradeHeartbeatTimeManager.getInstance().updateLastHeartbeatTimestamp();
                }
            } else if (pending.containsKey(commandID) && !pending.get(commandID).isEmpty()) {
                Object[] request = pending.get(commandID).poll();
                TradeMessageBase message = (TradeMessageBase) request[0];
                // A decode failure hands null to the callback; the request has already been
                // removed from its queue.
                TradeMessageBase m = message.decodeResponse(frame) ? message : null;
                new Handler(Looper.getMainLooper()).post(() -> ((TradeServerCallback) request[1]).onCallback(m));
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            LOGGER.info("交易长连接已关闭");
            // Stops the heartbeats so the task no longer writes to a closed channel.
            if (heartbeatTask != null) {
                heartbeatTask.cancel(false);
            }
            // Reports failure if the login reply never arrived.
            deliver(false);
            for (Queue<Object[]> requests : pending.values()) {
                // Drains each queue, posting null to every waiting callback on the main thread.
                for (Object[] request = requests.poll(); request != null; request = requests.poll()) {
                    // A separate local is needed because the lambda cannot capture the reassigned
                    // loop variable.
                    Object[] failed = request;
                    new Handler(Looper.getMainLooper()).post(() -> ((TradeServerCallback) failed[1]).onCallback(null));
                }
            }
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            LOGGER.severe("交易长连接中接收到异常:" + cause);
            // Closing triggers channelInactive, which does the cleanup.
            ctx.close();
        }

        /**
         * 只回调一次，未解码成功时不带消息
         */
        synchronized void deliver(boolean decoded) {
            // The connect listener, the read path and channelInactive can each reach this; only
            // the first call posts.
            if (delivered) {
                return;
            }
            delivered = true;
            // A null message makes the callback report connected=false with empty values.
            TradeLoginMessage m = decoded ? loginMessage : null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (m == null) {
                        callback.onCallback(false, 0, 0, null, null, null, null);
                    } else {
                        callback.onCallback(true, m.getLoginResult(), m.getNewSessionID(), m.getLastSettlementDate(),
                                m.getLastSettlementTime(), m.getSettlementInfo(), m);
                    }
                }
            });
        }
    }
}
