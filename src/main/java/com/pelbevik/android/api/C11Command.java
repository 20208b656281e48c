/*
 * Handles the C11 file-download response. init creates the C11Res, bufferToObject fills it, and
 * action either reports a nonzero result code straight to the listener stored for the sequence, or
 * builds download parameters and starts downloadAsStream. downloadAsStream fetches the file over
 * HTTP on a new thread and writes it to the path registered for that sequence, reporting
 * percentages to the same listener. The sequence's entries in GlobalDownParaManager,
 * GlobalFilePathManager and the listener manager are cleared when the request is refused or the
 * download thread finishes.
 */
package com.pelbevik.android.api;

import com.pelbevik.android.GlobalDownParaManager;
import com.pelbevik.android.GlobalFilePathManager;
import com.pelbevik.android.ListenerManager;
import com.pelbevik.android.client.FileServerUtil;
import com.pelbevik.android.entity.input.C11Res;
import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.resource.AbstractCommData;
import com.pelbevik.android.sysconst.BusinessConst;
import com.pelbevik.android.entity.po.StringEncode;
import com.pelbevik.android.util.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;

public class C11Command extends AbstractCommand
{
	private static Logger log = Logger.getLogger(C11Command.class);
	
	private C11Res resBean;

	public C11Command(AbstractCommData commData)
	{
		super(commData);
	}

	@Override
	public void bufferToObject(ByteBuffer buf, StringEncode encode)
	{
		resBean.bufferToObject(buf, encode);
	}

	/**
	 * Last percentage stored per sequence, static and so shared by every C11Command; the loop
	 * compares against it so progress is sent only when the whole-number percentage changes.
	 */
	private static ConcurrentHashMap<Short,Integer> downProcessBuf = new ConcurrentHashMap<Short,Integer>();
	
	@Override
	public void action()
	{
		if(log.isInfoEnabled())
			log.info("begin call C11 listener,C11Res->" + resBean.toString());
		short sequence = resBean.getHead().getSequence();
		Object obj = ListenerManager.getInstance().getListener(sequence);
		
		// Zero means the server granted the download; any other code is passed on and the request
		// ends here.
		if(resBean.getResultCode() == 0)
		{
			try{
				// 根据服务器返回结果，获取文件url
				Map<String,String> params = new HashMap<String, String>();
				// The file ticket, file type, the spec registered for this sequence when the
				// request was made, and the current user and session form the parameters from
				// which FileServerUtil builds the URL.
				params.put("fileid", Long.toString(resBean.getFileTicket()));
				params.put("fileType", Byte.toString(resBean.getFileInfo().FileType));
				params.put("spec", Byte.toString(GlobalDownParaManager.getDownPara(sequence).byteValue()));
				params.put("userId", Long.toString(BusinessConst.getUserId()));							
				params.put("sessionId", BusinessConst.getSessionId());
				String filePath = GlobalFilePathManager.getFilePath(sequence);
				//开始下载
				downloadAsStream(params, filePath, sequence, obj);	//字节流模式，可控制间隔
			}catch(Exception e){
				if(log.isInfoEnabled())
					log.info(""+e.getMessage());
				// Only exceptions thrown before the thread starts reach here, such as one from
				// building the parameters; failures inside the download are reported by the thread
				// itself.
				OnFileProgressListener filelistener = (OnFileProgressListener)obj;
				filelistener.onProgressChanged(sequence, 1, "", resBean.getFileTicket(), 0, System.currentTimeMillis());	//文件传输失败,获取下载地址
			}
		}else
		{
			OnFileProgressListener filelistener = (OnFileProgressListener)obj;
			filelistener.onProgressChanged(sequence, resBean.getResultCode(), resBean.getResultCodeMsg(), resBean.getFileTicket(), 0, System.currentTimeMillis());
			// The per-sequence registrations are dropped once the refusal has been reported.
			GlobalDownParaManager.remove(sequence);
			GlobalFilePathManager.remove(sequence);
			listenerManager.remove(sequence);
		}
	}
	
	
	/**
	 * 以字节流的形式读取下载文件，并控制时间，保证网速较好时下载不至于太快
	 * @param params 下载参数
	 * @param filePath 保存路径
	 * @param sequence 序列号
	 * @param listener 进度回调
	 * @throws Exception
	 */
	public void downloadAsStream(final Map<String,String> params,final String filePath,final Short sequence,final Object listener) throws Exception
	{
		// The transfer runs on its own thread, so action returns at once and every outcome reaches
		// the caller only through the listener.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				InputStream instream = null;
				OutputStream outstream = null;
				HttpMethod method = null;
				try
				{
					OnFileProgressListener filelistener = (OnFileProgressListener)listener;
					int fileLen;
					try
					{
						String url = FileServerUtil.getDownloadUrl(params);	//	从参数中获得下载地址
						method = new GetMethod(url);
						HttpClient client = new HttpClient();
						//设置连接时间
						client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
						
						// Expected total size from the response, used below as the denominator of
						// the percentage.
						fileLen = resBean.getFileInfo().FileSize;//文件总字节数
						
						int status = client.executeMethod(method);
						// Any status other than 200 is reported with code 1004 and no file is
						// written.
						if(status != 200)
						{
							if(log.isInfoEnabled())
								log.info("下载失败,没有回收正常http响应(200)! ");
							if(filelistener != null)
								filelistener.onProgressChanged(sequence, 1004, "", resBean.getFileTicket(), 0, System.currentTimeMillis());//没有找到文件
							return;
						}
					}
					catch(Exception e)
					{
						// 获取下载地址或发起请求失败
						if(log.isInfoEnabled())
							log.info(e.getMessage());
						// Failures while building the URL or executing the request are reported
						// with code 1005; the finally block still runs.
						if(filelistener != null)
							filelistener.onProgressChanged(sequence, 1005, "", resBean.getFileTicket(), 0, System.currentTimeMillis());
						return;
					}

					try
					{
						instream = method.getResponseBodyAsStream();//根据服务器端返回的头信息获取相应的文件流
						
						if(instream != null )
						{
							// The destination file is created only after a response body stream
							// exists.
							outstream = new FileOutputStream(filePath);
							byte[] b = new byte[4*1024];// 1K--4K
							int len = 0;
							long totalSize = 0;
							int beforeProcess = 0;
							int processPara = 0;
							while ((len = instream.read(b)) != -1)
							{
								totalSize += len;
								if(downProcessBuf.get(sequence) != null)
									beforeProcess = downProcessBuf.get(sequence);

								// Whole-number percentage of bytes received so far: with fileLen
								// 10000, chunks of 4096 give 40 and then 81, and reaching 10000
								// gives 100.
								processPara = (int)((double)totalSize/(double)fileLen*100d);	//0-100
								downProcessBuf.put(sequence, processPara);
								
								// Values of 100 or more are held back here, so completion is sent
								// once, after the loop.
								if(beforeProcess != processPara && processPara < 100)	//当传输进度发生变化时传回
									filelistener.onProgressChanged(sequence, 0, "", resBean.getFileTicket(), processPara, System.currentTimeMillis());
								
								outstream.write(b, 0, len);
								// The pause after every chunk caps throughput however fast the
								// network is.
								Thread.sleep(20);	//20ms/个  4K/20ms   200K/s
							}
							
							if(filelistener != null){
								// An empty body counts as failure and is reported with code 1003
								// instead of 100.
								if(totalSize>0)
									filelistener.onProgressChanged(sequence, 0, "", resBean.getFileTicket(), 100, System.currentTimeMillis());
								else
									filelistener.onProgressChanged(sequence, 1003, "", resBean.getFileTicket(), 0, System.currentTimeMillis());//请求错误
							}

							instream.close();
							outstream.close();
						}else
						{
							filelistener.onProgressChanged(sequence, 1003, "", resBean.getFileTicket(), 0, System.currentTimeMillis());//请求错误
						}
					}
					catch(Exception e)
					{
						// Each stream is closed in its own try so a failure closing one still lets
						// the other close.
						try
						{
							if(instream != null)
								instream.close();
						}
						catch(Exception ex){}
						try
						{
							if(outstream != null)
								outstream.close();
						}
						catch(Exception ex){}

						if(log.isInfoEnabled())
						{
							log.info("下载过程中失败，一般为网络状况不好.");
							log.info(e.getMessage());
						}
						
						if(filelistener != null){
							filelistener.onProgressChanged(sequence, 1003, "", resBean.getFileTicket(), 0, System.currentTimeMillis());//请求错误
						}
					}
				}finally
				{
					// Runs on every exit, including the early returns above, so the per-sequence
					// entries and the HTTP connection are released whether the download succeeded
					// or failed.
					GlobalDownParaManager.remove(sequence);
					GlobalFilePathManager.remove(sequence);
					listenerManager.remove(sequence);
					if(method != null)
						method.releaseConnection();
				}
			}
		}).start();
	}
	
	
	
	@Override
	public void init()
	{
		resBean = new C11Res();
	}
}
