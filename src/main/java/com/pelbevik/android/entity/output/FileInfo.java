/*
 * File metadata that reads from and writes to a buffer using the same layout: an encoded FileName
 * string, a one-byte FileType, then FileSize and FileChecksum as 4-byte ints. Because the layout
 * is symmetric, a value written by objectToBuffer can be read back by bufferToObject with the same
 * encoding.
 */
package com.pelbevik.android.entity.output;

import com.pelbevik.android.entity.input.IInput;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Dumpper;
import com.pelbevik.android.util.Logger;

import java.nio.ByteBuffer;

/**
 * @Title:FileInfo.java 
 * @Description:文件信息实体类
 */
public class FileInfo extends Dumpper implements IOutput,IInput {

	/**
	 * Shared by all instances and used only for the parse-error messages.
	 */
	private static Logger log = Logger.getLogger(FileInfo.class);
	
	/** 文件名称*/
	public String FileName;
	
	/** 文件类型*/
	public byte FileType;
	
	/** 文件大小*/
	public int FileSize;
	
	/** 校验和*/
	public int FileChecksum;
	
	@Override
    public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		// A failure reading FileName is logged and rethrown, so parsing stops before FileType.
		try{
        this.FileName = CommUtil.getStringField(buf, encode);
		}catch(Exception e){
			log.info("在解析C11命令中FileInfo 类FileName字段时出现错误！");
			log.info(e.getMessage());
			e.printStackTrace();
			throw new IllegalArgumentException("FileInfo FileName parse failed", e);
		}
        // These reads run only after FileName has parsed. Together they consume 9 bytes: 1 + 4 +
        // 4.
        this.FileType = buf.get();
        this.FileSize = buf.getInt();
        this.FileChecksum = buf.getInt();
    }

	@Override
	public void objectToBuffer(ByteBuffer buf, StringEncode encode){
	   CommUtil.putArrTypeField(this.FileName, buf, encode);
	   buf.put(this.FileType);
	   buf.putInt(this.FileSize);
	   buf.putInt(this.FileChecksum);
	}

	@Override
	public String toString() {
		return "FileInfo [FileName=" + FileName + ", FileType=" + FileType
				+ ", FileSize=" + FileSize + ", FileChecksum=" + FileChecksum
				+ "]";
	}
     
}
