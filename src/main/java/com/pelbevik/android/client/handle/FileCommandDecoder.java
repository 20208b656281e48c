/*
 * Frames inbound bytes into whole packets. Once a header's worth of bytes is readable, decode
 * reads the byte-order flag at offset 1 and the two-byte packet length at PACK_LEN_START_INDEX,
 * then rewinds; it returns the complete packet, header included, as a ByteBuffer, or null to wait
 * for more data.
 */
package com.pelbevik.android.client.handle;

import com.pelbevik.android.entity.po.NetBytSeq;
import com.pelbevik.android.sysconst.CommConst;

import java.nio.ByteBuffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.CorruptedFrameException;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

/**
 * 
 * 自定义解码器的实现接口:实现自定义的解码器类，继承自FrameDecoder类。
 * 自定义解码器类需要实现父类的decode方法，当有数据流入时，该解码器会被自动调用。 在以下示例中，我们实现将流入的帧中的字节序转换成ByteBuffer类型的对象。
 * 
 */
public class FileCommandDecoder extends FrameDecoder {

	@Override
	protected ByteBuffer decode(ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer) throws Exception {
		ChannelBuffer buf = buffer;
		ByteBuffer obj = null;
		if (buf.readableBytes() >= CommConst.HEAD_LEN) {
			buf.markReaderIndex();// 标记起始位置
			buf.readByte();
			byte bigEndian = buf.readByte();
			// Two bytes were already read, so this lands exactly at PACK_LEN_START_INDEX.
			buf.readerIndex(buf.readerIndex() + CommConst.PACK_LEN_START_INDEX - 2);
			int packLen = getShort(bigEndian, buf);
			// Rewinding keeps the header so the emitted packet starts at its first byte.
			buf.resetReaderIndex();
			// A length that cannot cover the length field is corrupt; lengths above 32767 turn
			// negative in the short and land here too. Readable bytes are dropped first so they
			// are not decoded again.
			if (packLen < CommConst.PACK_LEN_START_INDEX + 2) {
				buf.skipBytes(buf.readableBytes());
				throw new CorruptedFrameException("invalid packet length: " + packLen);
			}
			if (buf.readableBytes() >= packLen) {
				byte[] b = new byte[packLen];

				buf.readBytes(b);
				obj = ByteBuffer.wrap(b);
			}
		}

		return obj;
	}

	/**
	 * 获取short
	 * @param bigEndian 是否是大端
	 * @param buf
	 * @return
	 */
	private short getShort(byte bigEndian, ChannelBuffer buf) {
		// Bytes 0x01 0x2C give 300 big-endian and 11265 little-endian; a flag matching neither
		// order returns 0.
		short r = 0;
		byte n1 = buf.readByte();
		byte n2 = buf.readByte();
		if (NetBytSeq.getNetBytSeq(bigEndian) == NetBytSeq.BIG_ENDIAN) {
			r = (short) (((n1 & 0xFF) << 8) | (n2 & 0xFF));
		} else if (NetBytSeq.getNetBytSeq(bigEndian) == NetBytSeq.LITTLE_ENDIAN) {
			r = (short) ((n1 & 0xFF) | ((n2 & 0xFF) << 8));
		}
		return r;
	}

    /**
     * Reads no buffer; prints a fixed value chosen by which byte order NetBytSeq maps flag 1 to.
     */
    public static void main(String[] args) {
    	byte bigEndian=(byte)1;
    	short r = 0;
		if (NetBytSeq.getNetBytSeq(bigEndian) == NetBytSeq.BIG_ENDIAN) {
			r = (short) 34;
		} else if (NetBytSeq.getNetBytSeq(bigEndian) == NetBytSeq.LITTLE_ENDIAN) {
			r = (short) 8709;
		}
		System.out.println(r);
	}
}
