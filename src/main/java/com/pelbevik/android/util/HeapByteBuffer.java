package com.pelbevik.android.util;

import com.pelbevik.android.entity.po.NetBytSeq;
import com.pelbevik.android.sysconst.CommConst;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 功能说明： 内部字节缓存器，当一个网络数据包未接收完时，保存下来，等待下次接收数据
 */
public class HeapByteBuffer
{

	private final byte[] array;

	/** 读取数据指针 */
	private int readIndex;

	/** 写数据指针 */
	private int writeIndex;

	/**
	 * 创建缓冲器并初始数组已有数据
	 * 
	 * @param array
	 * @param readIndex
	 * @param writeIndex
	 */
	public HeapByteBuffer(byte[] array, int readIndex, int writeIndex)
	{
		this.array = array;
		this.readIndex = readIndex;
		this.writeIndex = writeIndex;
	}

	/**
	 * 创建缓冲器,一般用于第一次使用
	 * 
	 * @param initCapacity
	 *            初始化容量
	 */
	public HeapByteBuffer(int initCapacity)
	{
		this(new byte[initCapacity], 0, 0);
	}

	public void setBytes(byte[] src, int srcIndex, int length)
	{
		System.arraycopy(src, srcIndex, array, writeIndex, length);
		writeIndex += length;
	}

	public int readables()
	{
		return writeIndex - readIndex;
	}

	
	public ByteBuffer getBytes(int length)
	{
		ByteBuffer bb = ByteBuffer.allocate(length);
		((Buffer) bb).clear();
		bb.put(array, readIndex, length);
		((Buffer) bb).flip();
		readIndex+=	length;
		return bb;
	}


	public void setReadIndex(int readIndex)
	{
		this.readIndex = readIndex;
	}
	
	public int getReadIndex()
	{
		return readIndex;
	}
	
	public int getWriteIndex()
	{
		return writeIndex;
	}

	/**
	 * 读取short类型数据
	 * 
	 * @param netBytSeq  大小端标示
	 * @return
	 */
	public short getShort(byte netBytSeq)
	{
		return getShort(readIndex, netBytSeq);
	}
	
	private short getShort(int index, byte netBytSeq)
	{
		short shortValue = 0;
		NetBytSeq bytSeq = NetBytSeq.getNetBytSeq(netBytSeq);
		if(bytSeq == NetBytSeq.BIG_ENDIAN)//优先高位
		{
			shortValue = (short) (((array[index] & 0x00ff) << 8) | (array[index + 1] & 0x00ff));
		}
		else if(bytSeq == NetBytSeq.LITTLE_ENDIAN) //优先低位
		{
			shortValue = (short) ((array[index] & 0x00ff) | ((array[index + 1] & 0x00ff) << 8));
		}
		readIndex += 2;
		return shortValue;
	}
	
	public byte get(int index)
	{
		return array[index];
	}
	
	/**
	 * 将缓存清空
	 */
	public void clear()
	{
		this.readIndex = 0;
		this.writeIndex = 0;
	}

	/**
	 * 获取数据包报文长度
	 * 
	 * @param netBytSeq  大小端标示
	 * @return
	 */
	public short getPackLen(int curRIndex, byte netBytSeq)
	{
		int beginIndex = getReadIndex();
		// 报文长度字段位于当前读指针之后23字节处
		int endIndex = beginIndex + CommConst.PACK_LEN_START_INDEX;
		setReadIndex(endIndex);
		short packLen = getShort(netBytSeq);
		setReadIndex(beginIndex);
		return packLen;
	}
	
	@Override
	public String toString()
	{
		return "readIndex->" + readIndex + ",writeIndex->" + writeIndex;
	}
	
}
