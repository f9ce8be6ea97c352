/*
 * Runs a one-request, one-reply exchange with the trade server over a plain socket, on a new
 * thread for each call. The request object encodes itself into a Netty buffer. The reply is a
 * length-prefixed frame that is decoded back into that same object, which is then handed to the
 * callback.
 */
package com.teltavan.futuresapp.communicate.impl;

import com.teltavan.futuresapp.communicate.trade.TradeMessageBase;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 交易服务器短连接：发送一条请求，收到一条应答后关闭。
 * 在新线程中执行，回调也在该线程中：成功时回调解码后的同一个消息对象，失败时回调null。
 */
public class TradeServerConnector {
    private static final Logger LOGGER = Logger.getLogger(TradeServerConnector.class.getSimpleName());
    private static final int TIMEOUT_MILLIS = 10 * 1000;

    private static TradeServerConnector instance = new TradeServerConnector();

    private TradeServerConnector() {
    }

    public static TradeServerConnector getInstance() {
        return instance;
    }

    public void startConnection(String host, int port, TradeMessageBase request, TradeServerCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(execute(host, port, request));
            }
        }).start();
    }

    private TradeMessageBase execute(String host, int port, TradeMessageBase request) {
        ByteBuf buf = Unpooled.buffer();
        try (Socket socket = new Socket()) {
            // Connecting and each blocking read are both capped at 10 seconds, and a timeout
            // surfaces as an IOException that yields null.
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            request.encodeRequest(buf);
            OutputStream out = socket.getOutputStream();
            buf.readBytes(out, buf.readableBytes());
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            // readInt takes four big-endian bytes as the payload length, so a prefix of 16 reads
            // exactly 16 more bytes. A stream that ends early throws EOFException.
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            request.decodeResponse(Unpooled.wrappedBuffer(frame));
            return request;
        } catch (IOException e) {
            LOGGER.severe("交易服务器短连接失败:" + host + ":" + port + " " + e);
            return null;
        } finally {
            // Releases the request buffer on every path, including failures that happen before
            // anything was written.
            buf.release();
        }
    }
}
