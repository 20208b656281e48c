/*
 * Decodes a file-transfer reply. After the base response part it reads a file ticket, a token,
 * nested file details, an optional address string and a port, then calls dump(). Callers use the
 * getters once bufferToObject has run.
 */
package com.pelbevik.android.entity.input;

import com.pelbevik.android.entity.output.FileInfo;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.CommUtil;
import com.pelbevik.android.util.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class C11Res extends AbstractRes {
	private static Logger log = Logger.getLogger(C11Res.class);
	private long FileTicket;//Int64	文件ID
	private int Token;//Int32	传输唯一标记，作为后续验证身份用
	private FileInfo fileInfo = new FileInfo();//FileInfo	文件详细信息
	private String ip;//String	回传文件服务器地址
	private short port;//Int16	端口

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode) {
		super.bufferToObject(buf, encode);
		FileTicket = buf.getLong();
		Token = buf.getInt();
		// Fills the FileInfo created with the field instead of allocating a new one, so
		// getFileInfo never returns null.
		fileInfo.bufferToObject(buf, encode);
		byte[] ipbytes = CommUtil.getByteArrField(buf);
		// When no address bytes come back, ip keeps its earlier value (null on a first decode) and
		// the port is still read.
		if (ipbytes != null) {
			try {
				ip = new String(ipbytes, encode.getEncoder());
			} catch (UnsupportedEncodingException e) {
				log.info("从CIServer回传ip解析出现异常->" + ip);
				e.printStackTrace();
			}
		}
		port = buf.getShort();
		dump();
	}

	public long getFileTicket() {
		return FileTicket;
	}
	
	public int getToken() {
		return Token;
	}
	
	public String getIp() {
		return ip;
	}
	
	public short getPort() {
		return port;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	@Override
	public String toString() {
		return "C11Res [FileTicket=" + FileTicket + ", Token=" + Token + ", fileInfo=" + fileInfo.toString() + ", ip=" + ip + ", port=" + port + "]";
	}
}
