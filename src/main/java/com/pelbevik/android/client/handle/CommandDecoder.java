/*
 * A FrameDecoder that cuts the TCP byte stream into whole packets. Each call peeks at the header
 * (byte 1 is the byte-order flag, bytes 3 and 4 are command and subcommand, and a 2-byte pack
 * length sits at PACK_LEN_START_INDEX), then rewinds. Once packLen bytes are buffered it returns
 * them wrapped in a ByteBuffer; otherwise it returns null so Netty calls again when more data
 * arrives.
 */
package com.pelbevik.android.client.handle;

import com.pelbevik.android.client.Client;
import com.pelbevik.android.entity.po.NetBytSeq;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public class CommandDecoder extends FrameDecoder {

    private static final Logger log = Logger.getLogger(CommandDecoder.class);

    @Override
    protected ByteBuffer decode(ChannelHandlerContext ctx, Channel channel,
            ChannelBuffer in) throws Exception {
        ByteBuffer buffer = null;

        // Any arriving bytes, even a partial frame, count as received data for Client's timeout
        // logic.
        Client.getInstance().updateRecvDataTime();
        ChannelBuffer buf = in;
        // With fewer than HEAD_LEN bytes it returns null without consuming anything.
        if (buf.readableBytes() >= CommConst.HEAD_LEN) {
            log.info("readableBytes->" + buf.readableBytes());
            buf.markReaderIndex();
            buf.readByte();
            byte bigEndian = buf.readByte(); //大小端
            buf.readByte();
            byte cmd = buf.readByte();
            byte subCmd = buf.readByte();
            log.info("command->" + ((char) cmd) + ((int) subCmd));
            // 跳到包长度字段
            buf.readerIndex(buf.readerIndex() + CommConst.PACK_LEN_START_INDEX - 5);
            int packLen = this.getShort(bigEndian, buf);
            buf.resetReaderIndex();
            // A length read as a signed short can be negative, for example bytes 0x80 0x00 in
            // big-endian give -32768; such values and any below 34 discard everything buffered.
            if (packLen < 34) {
                log.info("lose package ,length->" + packLen);
                buf.clear();
            } else {
                // If the frame is incomplete, the reader index stays at the mark, so the next call
                // parses the header again.
                if (buf.readableBytes() >= packLen) {
                    log.info("prepare return ,readableBytes->" + buf
                            .readableBytes());
                    byte b[] = new byte[packLen];
                    buf.readBytes(b);
                    buffer = ByteBuffer.wrap(b);
                }
            }
        }
        return buffer;
    }

    /**
     * little or big.
     */
    private short getShort(byte bigEndian, ChannelBuffer buf) {
        // Example: big-endian bytes 0x01 0x2C give 300, and little-endian bytes 0x2C 0x01 also
        // give 300; an unrecognised flag returns 0, which decode discards.
        short value = 0;
        byte firstByte = buf.readByte();
        byte secondByte = buf.readByte();
        if (NetBytSeq.getNetBytSeq(bigEndian) == NetBytSeq.BIG_ENDIAN) {
            value = (short)(((firstByte & 0xff) << 8) | (secondByte & 0xff));
            return value;
        } else if (NetBytSeq.getNetBytSeq(bigEndian) == NetBytSeq.LITTLE_ENDIAN) {
            value = (short)((firstByte & 0xff) | ((secondByte & 0xff) << 8));
            return value;
        }
        return value;
    }
}
