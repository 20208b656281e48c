/*
 * HTTP helpers for the file server on port 16400 at CommConst.SVR_IP. upload posts a file plus
 * string fields as multipart, reporting progress through CustomMultipartEntity and returning the
 * id the server sends back; getDownloadUrl builds the query URL for fetching a file.
 */
package com.pelbevik.android.client;

import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.sysconst.CommConst;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 *   上传下载文件的工具类
 */
public class FileServerUtil {
		
	//上传文件的方法  
	public static long upload(File file, Map<String,String> params, final short sequence,final OnFileProgressListener listener) throws Exception{
		//上传服务器的url地址  				
		String UPLOADURL = "http://" + CommConst.SVR_IP + ":16400/FileSvr/f/u";
		PostMethod filePost = new PostMethod(UPLOADURL){

			@Override
			public String getRequestCharSet() {
				return "UTF-8";
			}
		};  		
		// Progress denominator: file length plus one per parameter, so a 1000-byte file with two
		// params gives 1002.
		long fileLen=file.length()+params.size();//文件长度
		Part[] parts;  		
		// The file goes in a part named Filedata, followed by one string part per parameter.
		FilePart fp = new FilePart("Filedata", file); 
		List<Part> partList= new ArrayList<Part>();
		partList.add(fp);
		//参数迭代
		for(String key:params.keySet())
		{
			partList.add(new StringPart(key,params.get(key)));
		}
	    parts=partList.toArray(new Part[]{});   		  	
		CustomMultipartEntity entity =new CustomMultipartEntity(parts, filePost.getParams(),sequence,fileLen,listener);
		filePost.setRequestEntity(entity);
		HttpClient client = new HttpClient();  
		// Limits only connection setup to 30 seconds.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);  
		// Stays 0 on an exception, a non-200 status or an unparsable body. The exception and non-200
		// cases notify the listener, with code 1002.
		long fileId = 0L;
		try {
			try {
				int status = client.executeMethod(filePost);
				if (status != HttpStatus.SC_OK) {
					listener.onProgressChanged(sequence,1002,"发送失败",0,0,System.currentTimeMillis());
					return fileId;
				}
			}catch (Exception ex) {				
				ex.printStackTrace();  
				listener.onProgressChanged(sequence,1002,"发送失败",0,0,System.currentTimeMillis());
				return fileId;
			}
			try
			{
				// The body must be a plain decimal number; anything else is ignored and fileId
				// stays 0.
				fileId = Long.parseLong(new String(filePost.getResponseBody()));
			}
			catch(Exception e){}
		} finally {
			// Runs on every exit, including the early returns above, so this sequence's stored
			// percent is cleared and the connection is freed.
			CountingOutputStream.upProcessBuf.remove(sequence);
			filePost.releaseConnection();		
		}
		return fileId;
	}
	
   //文件下载地址
	public static String getDownloadUrl(Map<String,String> params) throws UnsupportedEncodingException{
		String DOWNLOADURL = "http://" + CommConst.SVR_IP + ":16400/FileSvr/f/d";
		StringBuilder paramStr=new StringBuilder("");
		if(params!=null)
		{
			for(String key:params.keySet())
			{
					if(paramStr.length()>0)
						paramStr.append("&");
					// Only values are URL-encoded in UTF-8; keys are appended as given, in the
					// map's iteration order.
					paramStr.append(key).append("=").append(URLEncoder.encode(params.get(key),"UTF-8"));			
			}
		}
		// A null or empty map yields the bare URL; {id=7} yields ".../f/d?id=7".
		return new StringBuilder(DOWNLOADURL).append(paramStr!=null && paramStr.length()>0 ? "?"+paramStr.toString():"").toString();
	}
		

}
