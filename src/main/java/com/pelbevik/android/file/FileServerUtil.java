/*
 * Uploads a local file as a multipart POST to the file server, and downloads a file by id into a
 * local file on a background thread, resuming from the bytes already on disk. Callers learn
 * progress and outcome through an OnFileProgressListener keyed by a short sequence. Each download
 * registers its file id in a shared cancel map before it starts. cancel flips that flag, the read
 * loop stops at the next chunk, and the entry is removed when the thread ends. A per-sequence map
 * of the last reported percent lets the download call the listener only when the whole percent
 * changes.
 */
package com.pelbevik.android.file;

import com.pelbevik.android.listener.OnFileProgressListener;
import com.pelbevik.android.sysconst.CommConst;
import com.pelbevik.android.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class FileServerUtil {
	private static Logger log = Logger.getLogger(FileServerUtil.class);

	/**
	 * Holds the last whole percent reported for each download sequence, so the listener is called
	 * once per change rather than once per chunk.
	 */
	private static ConcurrentHashMap<Short, Integer> downProcessBuf = new ConcurrentHashMap<Short, Integer>();

	private static ConcurrentMap<Long, Boolean> isCancelDownload = new ConcurrentHashMap<Long, Boolean>();

	/**
	 * An id with no entry counts as not cancelled.
	 */
	private static boolean isCancel(long key) {
		return isCancelDownload.containsKey(key) ? isCancelDownload.get(key) : false;
	}

	public static void addCancelMap(long key) {
		FileServerUtil.isCancelDownload.put(key, false);
	}

	/**
	 * Only ids already registered by addCancelMap are marked, so a cancel that comes before a
	 * download registers, or after it has finished and been removed, does nothing.
	 */
	public static void cancel(long key) {
		if (FileServerUtil.isCancelDownload.containsKey(key)) {
			FileServerUtil.isCancelDownload.put(key, true);
		}
	}

	/**
	 * 上传文件
	 * 
	 * @param filePath
	 * @param params
	 * @return
	 */
	public static long upload(String filePath, Map<String, String> params, short sequence,
			OnFileProgressListener listener) throws Exception {
		String UPLOADURL = "http://" + CommConst.FILE_SVR_IP + "/f/u";
		PostMethod method = new PostMethod(UPLOADURL) {
			public String getRequestCharSet() {
				return "UTF-8";
			}
		};
		long fileId = 0;
		// 创建上传文件参数
		File file = new File(filePath);
		long fileLen = file.length();
		// The length given to the progress entity is the file size plus one per parameter, e.g. a
		// 1000-byte file with two parameters gives 1002.
		fileLen += params != null ? params.size() : 0; // 加上参数个数
		FilePart fp = new FilePart("Filedata", file);
		List<Part> partList = new ArrayList<Part>();
		partList.add(fp);

		if (params != null) {
			for (String key : params.keySet()) {
				partList.add(new StringPart(key, params.get(key)));
			}
		}

		try {
			int status = 0;
			CustomMultipartEntity entity = new CustomMultipartEntity(partList.toArray(new Part[0]),
					method.getParams(), sequence, fileLen, listener);
			method.setRequestEntity(entity);

			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
			status = client.executeMethod(method);

			// Any status other than 200, or a body that does not parse as a long, leaves the
			// returned id at 0, so callers see 0 as failure.
			if (status == 200) {
				// 检查返回，并提取文件ID值
				try {
					fileId = Long.parseLong(new String(method.getResponseBody()));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			// The stack trace is printed only when the upload was not cancelled for this sequence.
			if (!CountingOutputStream.isCancel(sequence)) {
				e.printStackTrace();
			}
		} finally {
			// 清除上传进度记录
			CountingOutputStream.upProcessBuf.remove(sequence);
			method.releaseConnection();
		}
		return fileId;
	}

	// 构造下载地址
	public static String getDownloadUrl(Map<String, String> params) throws UnsupportedEncodingException {
		String DOWNLOADURL = "http://" + CommConst.FILE_SVR_IP + "/f/d";
		// Parameters are joined as key=value with & and each value is URL-encoded in UTF-8, e.g.
		// {fileid=7} gives .../f/d?fileid=7; with no parameters the bare URL is returned.
		StringBuilder paramStr = new StringBuilder("");
		if (params != null) {
			for (String key : params.keySet()) {
				if (paramStr.length() > 0) {
					paramStr.append("&");
				}
				paramStr.append(key).append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
			}
		}

		return DOWNLOADURL + ((paramStr != null && paramStr.length() > 0) ? ("?" + paramStr.toString()) : "");
	}

	/**
	 * 下载文件，支持断点续传，在新线程中执行
	 */
	public static void downloadAsStream(final Map<String, String> params, final String filePath, final Short sequence,
			final OnFileProgressListener listener) throws Exception {
		new Thread(new Runnable() {

			@Override
			public void run() {

				OnFileProgressListener filelistener = listener;

				HttpMethod method = null;
				// params must hold a numeric "fileid". A missing or malformed value throws here,
				// outside the try, so the thread ends with no listener callback and no cancel
				// entry.
				long fileId = Long.parseLong(params.get("fileid"));
				FileServerUtil.addCancelMap(fileId);
				try {
					File file = new File(filePath);
					long pos = 0;
					// The bytes already in the file are the resume point, sent as "begin" so the
					// server returns only the rest; this also modifies the caller's params map.
					if (file.exists() && file.canRead()) {
						pos = file.length();
					}
					params.put("begin", Long.toString(pos));

					// 构造URL
					String url = FileServerUtil.getDownloadUrl(params);
					method = new GetMethod(url);

					HttpClient client = new HttpClient();
					client.getHttpConnectionManager().getParams().setConnectionTimeout(30000);
					client.getHttpConnectionManager().getParams().setSoTimeout(30 * 1000);

					int status = client.executeMethod(method);
					if (status != 200) { // 下载失败，没有返回正常http响应(200)
						// 下载失败，退出
						if (log.isInfoEnabled()) {
							log.info("下载失败,没有回收正常http响应(200)! ");
						}
						if (filelistener != null & !isCancel(fileId)) {
							filelistener.onProgressChanged(sequence, 1004, "下载失败",
									fileId, 0, System.currentTimeMillis());
						}

						return;
					}
					// Content-Length counts only the remaining bytes, so the total is pos plus it,
					// e.g. 4000 bytes on disk and 6000 remaining give 10000. A missing header ends
					// up in the outer catch and reports code 1005.
					int length = Integer.parseInt(method.getResponseHeader("Content-Length").getValue());
					int totalLen = length + (int) pos;
					if (length == 0) { // 文件长度为0，视为下载完成
						filelistener.onProgressChanged(sequence, 0, "", fileId, 100,
								System.currentTimeMillis());
						return;
					}

					InputStream in = null;
					RandomAccessFile out = null;
					try {
						in = method.getResponseBodyAsStream();
						if (in != null) {
							if (length != 0) {
								// Writing starts at pos so the new bytes are appended after the
								// existing content.
								out = new RandomAccessFile(file, "rw");
								out.seek(pos);
							}
							byte b[] = new byte[1024 * 4];
							int len;
							long total = pos;
							int processBefore = 0;
							while ((len = in.read(b)) != -1) {
								if (isCancel(fileId)) {
									break;
								}
								total += len;
								if (FileServerUtil.downProcessBuf.get(sequence) != null) {
									processBefore = FileServerUtil.downProcessBuf.get(sequence);
								}
								int process = 0;
								if (length != 0) {
									// The percent is over the whole file, e.g. a total of 8096 out
									// of 10000 gives 80. Values below 100 are sent only when they
									// differ from the stored one, and 100 is left for after the
									// loop.
									process = (int) (((double) total / totalLen) * 100);
								}
								FileServerUtil.downProcessBuf.put(sequence, process);
								if (filelistener != null && processBefore != process && process < 100) {
									filelistener.onProgressChanged(sequence, 0, "", fileId, process,
											System.currentTimeMillis());
								}
								out.write(b, 0, len);
								length = length - len;
								// Pauses 20 ms per read, which caps throughput near 200 KB/s for
								// full 4 KB chunks.
								Thread.sleep(20); // 暂停0.02秒
							}
							if (filelistener != null) {
								// Completion requires every remaining byte to be consumed. A
								// cancelled or short read leaves length above 0 and reports the
								// failure code, which is suppressed when the download was
								// cancelled.
								if (total > 0 && length == 0) {
									if (!isCancel(fileId)) {
										filelistener.onProgressChanged(sequence, 0, "",
												fileId, 100, System.currentTimeMillis());
									}
								} else {
									if (!isCancel(fileId)) {
										filelistener.onProgressChanged(sequence, 1003,
												"下载失败", fileId, 0, System.currentTimeMillis());
									}
								}
							}
						} else {
							if (!isCancel(fileId)) {
								filelistener.onProgressChanged(sequence, 1003, "下载失败",
										fileId, 0, System.currentTimeMillis());
							}

						}
					} catch (Exception e) {
						// Failures during the transfer report 1003, while failures before it
						// (building the URL, connecting, reading the header) reach the outer catch
						// and report 1005.
						if (log.isInfoEnabled()) {
							log.info("下载过程中失败，一般为网络状况不好.");
							log.info(e.getMessage());
						}
						if (filelistener != null && !isCancel(fileId)) {
							filelistener.onProgressChanged(sequence, 1003, "下载失败", fileId,
									0, System.currentTimeMillis());
						}
						e.printStackTrace();
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (in != null) {
							try {
								in.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					if (log.isInfoEnabled()) {
						log.info(e.getMessage());
					}
					if (filelistener != null && !isCancel(fileId)) {
						filelistener.onProgressChanged(sequence, 1005, "网络异常", fileId,
								0, System.currentTimeMillis());
					}
					e.printStackTrace();
				} finally {
					// Once this entry is removed, later cancel calls for this id have no effect
					// until a new download registers it.
					FileServerUtil.isCancelDownload.remove(fileId);
					if (method != null) {
						method.releaseConnection();
					}
				}
			}
		}).start();
	}

}
