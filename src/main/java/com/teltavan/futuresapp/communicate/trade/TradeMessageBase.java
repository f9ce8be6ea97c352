/*
 * Base of the binary trade messages. encodeRequest writes a header, lets the subclass append its
 * body, then fills in the length field; decodeResponse reads the header of a frame whose length
 * field the caller has already removed and hands the rest to the subclass. The helpers read and
 * write Netty's default big-endian primitives and length-prefixed UTF-8 strings. Any
 * RuntimeException during decoding, such as a read past the end of a short frame, becomes a false
 * result.
 */
package com.teltavan.futuresapp.communicate.trade;

import com.teltavan.futuresapp.FQTConst;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/**
 * 交易二进制消息的基类。帧格式（大端）：
 * 请求 int32 长度 | int32 commandID | int32 sessionID | int8 version | 消息体
 * 应答 int32 长度 | int32 commandID | int32 sessionID | int8 versionReturn | 消息体
 * 字符串为 int32 字节数（-1表示null）加UTF-8字节。长度不含自身4字节。
 */
public abstract class TradeMessageBase {
    protected int commandID;
    protected int sessionID;
    /**
     * Default for every request; setVersion can change it before encoding.
     */
    protected byte version = FQTConst.TRADE_MESSAGE_VERSION_3;

    private byte versionReturn;
    private boolean decodeSucceeded;

    /**
     * 把整条请求帧写入buf
     */
    public void encodeRequest(ByteBuf buf) {
        // The frame may start after data already in buf, so the length is measured from this
        // offset.
        int start = buf.writerIndex();
        // Placeholder for the length, overwritten once the body size is known.
        buf.writeInt(0);
        buf.writeInt(commandID);
        buf.writeInt(sessionID);
        buf.writeByte(version);
        encodeRequestExecute(buf);
        // Example: with an empty body the writer advances 13 bytes, and 13 - 4 = 9 (command,
        // session and version) is written as the length.
        buf.setInt(start, buf.writerIndex() - start - 4);
    }

    /**
     * 解码去掉长度字段后的应答帧
     */
    public boolean decodeResponse(ByteBuf buf) {
        try {
            // Overwrites the request's commandID and sessionID with the values in the response.
            commandID = buf.readInt();
            sessionID = buf.readInt();
            versionReturn = buf.readByte();
            decodeSucceeded = decodeResponseExecute(buf);
        } catch (RuntimeException e) {
            decodeSucceeded = false;
        }
        return decodeSucceeded;
    }

    protected abstract void encodeRequestExecute(ByteBuf buf);

    protected abstract boolean decodeResponseExecute(ByteBuf buf);

    protected byte getByte(ByteBuf buf) {
        return buf.readByte();
    }

    protected int getInt(ByteBuf buf) {
        return buf.readInt();
    }

    protected long getLong(ByteBuf buf) {
        return buf.readLong();
    }

    protected double getDouble(ByteBuf buf) {
        return buf.readDouble();
    }

    protected String getString(ByteBuf buf) {
        int length = buf.readInt();
        // Any negative length decodes as null, not only the -1 that putString writes.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        // Throws IndexOutOfBoundsException when fewer than length bytes remain, which
        // decodeResponse turns into false.
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    protected void putByte(ByteBuf buf, byte value) {
        buf.writeByte(value);
    }

    protected void putInt(ByteBuf buf, int value) {
        buf.writeInt(value);
    }

    protected void putDouble(ByteBuf buf, double value) {
        buf.writeDouble(value);
    }

    protected void putString(ByteBuf buf, String value) {
        if (value == null) {
            // A null is written as length -1 with no bytes, which getString reads back as null.
            buf.writeInt(-1);
            return;
        }
        // The prefix is the UTF-8 byte count, not the char count; "中" is 1 char but writes prefix
        // 3.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public int getCommandID() {
        return commandID;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public byte getVersion() {
        return version;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public byte getVersionReturn() {
        return versionReturn;
    }

    public boolean isDecodeSucceeded() {
        return decodeSucceeded;
    }
}
