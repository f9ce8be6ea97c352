/*
 * Serializes each outgoing quote message to the UTF-8 text of its JSON object, with no length
 * prefix or separator, so the peer must split consecutive messages at object boundaries.
 */
package com.teltavan.futuresapp.communicate.quoteJson;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 出站编码：把行情消息写为JSON对象的UTF-8字节
 */
public class JsonQuoteLongConnectionEncoder extends MessageToByteEncoder<JsonQuoteMessageBase> {
    @Override
    protected void encode(ChannelHandlerContext ctx, JsonQuoteMessageBase msg, ByteBuf out) throws Exception {
        out.writeBytes(msg.encodeRequest().toString().getBytes(StandardCharsets.UTF_8));
    }
}
