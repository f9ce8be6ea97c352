/*
 * Keeps one JSON quote long connection to a server inside an Android service that runs in the
 * foreground while clients are bound. Binding posts a low-importance foreground notification and
 * hands the service instance to the client through the binder. A client then calls
 * startLongConnection, which connects from a worker thread via Netty with a pipeline of JSON
 * decoder, encoder and handler, and reports the result through a callback posted back to the
 * caller's Looper. The volatile fields isRunning and channel carry the connection state shared
 * between the caller, the worker thread and Netty's event loop; stopLongConnection reverses it.
 */
package com.teltavan.futuresapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.teltavan.futuresapp.BuildConfig;
import com.teltavan.futuresapp.FQTConst;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionEncoder;
import com.teltavan.futuresapp.communicate.quoteJson.JsonQuoteLongConnectionHandler;
import com.teltavan.futuresapp.receiver.FutureQuoteBroadcastReceiver;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.json.JsonObjectDecoder;

import java.net.InetSocketAddress;
import java.util.logging.Logger;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FutureJsonQuoteService extends Service {
    private static final Logger LOGGER = Logger.getLogger(FutureJsonQuoteService.class.getSimpleName());

    /**
     * Both startForeground branches use this one ID, so repeated binds replace the same
     * notification rather than adding new ones.
     */
    private static final int FUTURE_QUOTE_SERVICE_NOTIFICATION_ID = 159;

    /**
     * A single binder instance is returned to every client; its getService gives direct access to
     * this object, so clients call its methods in the same process.
     */
    private FutureJsonQuoteBinder binder = new FutureJsonQuoteBinder();
    /**
     * Created anew in each initChannel and exposed through getEncoder; it stays null until the
     * first connection attempt registers a channel.
     */
    private JsonQuoteLongConnectionEncoder encoder;
    private JsonQuoteLongConnectionHandler longConnectionHandler;
    /**
     * Written from the Netty event loop and worker thread and read from the caller's thread, hence
     * volatile; it is the guard that makes a second startLongConnection a no-op.
     */
    private volatile boolean isRunning = false;
    private volatile SocketChannel channel;
    private EventLoopGroup clientEventGroup;

    public class FutureJsonQuoteBinder extends Binder {
        public FutureJsonQuoteService getService() {
            LOGGER.info("返回FutureQuoteService");
            return FutureJsonQuoteService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOGGER.info("FutureQuoteService onBind");

        // Each bind promotes the service to the foreground before the binder is returned.
        notifyAppReEntering();

        return binder;
    }

    public void notifyAppReEntering() {
        Notification.Builder builder;
        String channelId = "com.teltavan.futuresapp1"; //每个通知都要对应一个渠道，分别都要唯一的id
        // The icon is looked up by resource name at runtime; getIdentifier returns 0 when no
        // mipmap of that name exists.
        int imageId = getResources().getIdentifier(BuildConfig.APP_MIPMAP_NAME, "mipmap", getPackageName());

        builder = new Notification.Builder(getApplicationContext());
        // Tapping the notification sends a broadcast with the bring-to-front action to the app's
        // receiver instead of opening an activity directly.
        Intent bringTaskTofrontIntent = new Intent(this, FutureQuoteBroadcastReceiver.class);
        bringTaskTofrontIntent.setAction(FQTConst.FUTURE_QUOTE_BRINGTOFRONT_ACTION);
        builder.setContentIntent(PendingIntent.getBroadcast(
                this,
                0,
                bringTaskTofrontIntent,
                PendingIntent.FLAG_IMMUTABLE))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), imageId))
                .setContentTitle("金盘手")
                .setSmallIcon(imageId)
                .setContentText("点击返回")
                .setWhen(System.currentTimeMillis());

        // Both branches build the same channel; only the startForeground call differs. Up to API
        // 33 the two-argument form is used, and above it the call passes the special-use
        // foreground service type.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.TIRAMISU) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    "Channel One",
                    /**
                     * 所有渠道的名称
                     */
                    NotificationManager.IMPORTANCE_MIN);
            /**
             * 所有渠道的重要性，紧急程度。后面三个属性分别是闪灯、桌面角标以及锁屏是否显示
             */
            //注意：如果之前已经创建好了这个id的渠道，执行到此处不会报错，哪怕参数设置和之前不一样也不会报错（例如此处第三个参数IMPORTANCE_MIN）；同时即使改变这里的参数，并不会更改到已经创建好的渠道行为
            mChannel.enableLights(false);//设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.setShowBadge(false); //桌面launcher的消息角标
            // VISIBILITY_SECRET hides the notification on the lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
            builder.setChannelId(channelId);
            startForeground(FUTURE_QUOTE_SERVICE_NOTIFICATION_ID,builder.build());
        } else {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    "Channel One",
                    /**
                     * 所有渠道的名称
                     */
                    NotificationManager.IMPORTANCE_MIN);
            /**
             * 所有渠道的重要性，紧急程度。后面三个属性分别是闪灯、桌面角标以及锁屏是否显示
             */
            //注意：如果之前已经创建好了这个id的渠道，执行到此处不会报错，哪怕参数设置和之前不一样也不会报错（例如此处第三个参数IMPORTANCE_MIN）；同时即使改变这里的参数，并不会更改到已经创建好的渠道行为
            mChannel.enableLights(false);//设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.setShowBadge(false); //桌面launcher的消息角标
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(mChannel);
            builder.setChannelId(channelId);
            startForeground(
                    FUTURE_QUOTE_SERVICE_NOTIFICATION_ID,
                    builder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LOGGER.info("FutureQuoteService onUnbind");
        super.onUnbind(intent);
        // Returning true asks the system to call onRebind when a client binds again after all
        // clients had unbound.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the last intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LOGGER.info("FutureQuoteService onDestroy");
        super.onDestroy();
    }

    public JsonQuoteLongConnectionEncoder getEncoder() {
        return encoder;
    }

    public JsonQuoteLongConnectionHandler getLongConnectionHandler() {
        return longConnectionHandler;
    }

    public SocketChannel getChannel() {
        return channel;
    }

    public EventLoopGroup getClientEventGroup() {
        return clientEventGroup;
    }

    /**
     * 长连接回调函数
     */
    public interface LongConnectionCallback {
        /**
         * Receives true when the channel is set up and false when the connection attempt throws.
         */
        void onCallback(boolean res);
    }

    /**
     * 向服务器端发起长连接
     * 非阻塞式
     * 此方法仅仅发出长连接后续工作交由handler处理 但是不等待返回结果
     */
    public boolean startLongConnection(String host, int port, LongConnectionCallback callback) {
        // The return value only says whether an attempt was started; success or failure arrives
        // later through the callback.
        if(isRunning) {
            LOGGER.info("与服务器端的长连接已经启动，无需再次连接");
            return false;
        }
        // Captured on the calling thread so results can be delivered back to it; it is null if
        // that thread has no Looper, and then the callback is never invoked.
        Looper looper = Looper.myLooper();
        /**
         * 建立线程处理支持
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A new event loop group is made for every attempt; only the failure path below
                // shuts it down.
                clientEventGroup = new NioEventLoopGroup();
                try {
                    /**
                     * 引导，建立客户端
                     */
                    Bootstrap bootstrap = new Bootstrap();
                    bootstrap.group(clientEventGroup)
                            /**
                             * 设置客户端服务器的通道类型为NioSocketChannel
                             */
                            .channel(NioSocketChannel.class)
                            .remoteAddress(new InetSocketAddress(host, port))
                            /**
                             * channel注册后，将对应的handler加入到管道中
                             */
                            .handler(new ChannelInitializer<SocketChannel>() {
                                @Override
                                protected void initChannel(SocketChannel ch) throws Exception {
                                    encoder = new JsonQuoteLongConnectionEncoder();
                                    longConnectionHandler = new JsonQuoteLongConnectionHandler(FutureJsonQuoteService.this);
                                    /**
                                     * 客户端入站
                                     * 处理接收到的消息，并自动拼包
                                     */
                                    ch.pipeline().addLast(new JsonObjectDecoder());
                                    ch.pipeline().addLast(encoder);
                                    /**
                                     * 客户端
                                     * 心跳，信息处理
                                     */
                                    ch.pipeline().addLast(longConnectionHandler);

                                    // initChannel runs when the channel is registered, which
                                    // happens before the TCP connect finishes, so true is reported
                                    // at that point; if connect then fails, the catch block also
                                    // reports false for the same attempt.
                                    isRunning = true;
                                    // 长连接回调
                                    callbackOnOriginalLoop(true, looper, callback);
                                    // The callback is only posted here, not run, so by the time it
                                    // executes on the caller's Looper the channel field is usually
                                    // set.
                                    channel=ch;
                                }

                                @Override
                                public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                                    LOGGER.severe("JSON行情长连接中接收到异常。 " + cause.getMessage());
                                    super.exceptionCaught(ctx, cause);
                                    // Clearing the flag first lets a later startLongConnection
                                    // begin a new attempt while this channel is being torn down.
                                    isRunning = false;
                                    // The handler is null only if no channel was ever initialised.
                                    if(FutureJsonQuoteService.this.longConnectionHandler != null)
                                        FutureJsonQuoteService.this.longConnectionHandler.waitHeartbeatThreadToStop();

                                    // 通道关闭
                                    ctx.close();
                                    // Nulling the channel makes stopLongConnection return false
                                    // afterwards, because the connection is already closed.
                                    channel=null;
                                }
                            });
                    /**
                     * 发起连接请求，sync阻塞等待连接完成
                     */
                    bootstrap.connect().sync();
                } catch (Exception e) {
                    LOGGER.severe( "在进行服务器长连接过程中发生错误:" + e.toString() );
                    channel=null;
                    // State is reset before the callback is posted so the caller sees isRunning as
                    // false when it handles the failure.
                    isRunning = false;
                    // 长连接回调
                    callbackOnOriginalLoop(false, looper, callback);

                    try {
                        // 关闭线程组
                        clientEventGroup.shutdownGracefully().sync();
                    } catch (Exception e1) {
                        LOGGER.severe("在关闭线程池时发生错误:" + e1.toString());
                    }
                }
            }
        }).start();

        return true;
    }

    /**
     * 停止长连接
     */
    public boolean stopLongConnection() {
        // Both checks must pass: a connection that failed or was closed by exceptionCaught has
        // already reset one of these fields.
        if(!isRunning)
            return false;

        if(channel == null) {
            return false;
        }

        // 通道关闭
        isRunning = false;
        // The heartbeat thread is stopped before the channel closes so it cannot write to a
        // closing channel.
        if(longConnectionHandler != null)
            longConnectionHandler.waitHeartbeatThreadToStop();

        // Close is asynchronous and is not awaited; the event loop group is left running.
        channel.close();
        channel = null;
        LOGGER.info("stopLongConnection 完成");

        return true;
    }

    public boolean isRunning() {
        return isRunning;
    }

    private void callbackOnOriginalLoop(boolean res, Looper l, LongConnectionCallback callback) {
        // Nothing is delivered when either argument is null, for example when startLongConnection
        // was called from a thread without a Looper.
        if(callback==null
                || l==null)
            return;

        // Posting through a Handler on the captured Looper runs onCallback on the thread that
        // started the connection, such as the UI thread, instead of the worker or event loop
        // thread.
        new Handler(l).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(res);
            }
        });
    }
}
