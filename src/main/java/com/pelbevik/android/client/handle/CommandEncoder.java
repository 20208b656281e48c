/*
 * Turns outbound ByteBuffers into Netty ChannelBuffers for writing.
 */
package com.pelbevik.android.client.handle;

import java.nio.ByteBuffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class CommandEncoder extends OneToOneEncoder {
    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel,
            Object msg) throws Exception {
        ByteBuffer writeByts = (ByteBuffer) msg;
        ChannelBuffer buf = ChannelBuffers.dynamicBuffer();
        // Copies the whole backing array and ignores position and limit, so the array must hold
        // exactly one frame.
        buf.writeBytes(writeByts.array());
        return buf;
    }
}
