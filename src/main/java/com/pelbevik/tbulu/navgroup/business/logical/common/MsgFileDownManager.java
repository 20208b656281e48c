/*
 * Queues attachment downloads for chat messages on top of FileDownManager and lets callers reorder
 * the queue by conversation or message. Each queued download is also recorded in conversionMaps
 * under its conversation or thread id, which lets firstConversion rebuild the queue with one
 * conversation first. The reorder methods clear the base queue with super.destroy, add the
 * preferred tasks, then re-add the others, and end with notifyNext so the head starts. MsgFileTask
 * keys tasks by message id, so containsKey and get find a message's download by its id.
 */
package com.pelbevik.tbulu.navgroup.business.logical.common;

import com.pelbevik.tbulu.navgroup.business.logical.chat.MessageManager;
import com.pelbevik.tbulu.navgroup.business.model.common.Msg;
import com.pelbevik.tbulu.navgroup.business.model.enums.FileStatu;
import com.pelbevik.tbulu.navgroup.business.model.enums.MsgType;
import com.pelbevik.tbulu.navgroup.utils.ConcurrentCrossList;
import com.pelbevik.tbulu.navgroup.utils.NotifyListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息附件下载 管理器
 *
 */
public class MsgFileDownManager extends FileDownManager {
	
	/** 通道列表-通道缓存 */
	private ConcurrentCrossList<Long, List<FileTask>> conversionMaps = new ConcurrentCrossList<Long, List<FileTask>>();
	
	/**
	 * The single instance is created when getInstance first loads the holder class.
	 */
	public static MsgFileDownManager getInstance(){
		return MsgFileDownManagerHolder.INSTANCE;
	}
	
	private static class MsgFileDownManagerHolder {
		
		private static final MsgFileDownManager INSTANCE = new MsgFileDownManager();
	}
	
	private MsgFileDownManager(){
		
	}
	
	@Override
	public void init() {
		super.init();

		// 粗初始化
		conversionMaps.clear();
	}

	@Override
	public void destroy() {
		conversionMaps.clear();

		super.destroy();
	}
	
	/**
	 * 优先当前进入的会话 <br/>
	 * 1、经此消息入队列</br>
	 * 2、下次动作销毁该消息下载和所有队列内容
	 */
	public void firstConversion(long conversionId){
		// super.destroy empties the base queue but not conversionMaps, whose tasks are then
		// re-added with this conversation's first.
		super.destroy();
		
		List<FileTask> list = conversionMaps.get(conversionId);
		List<List<FileTask>> lists = conversionMaps.getList();
		if(list!=null && list.size()>0){
			for (FileTask one : list) {
				addTask(one);
			}
		}
		// Then every conversation's tasks are offered again, in the order conversionMaps returns
		// them.
		if(lists!=null && lists.size()>0){
			for (List<FileTask> ones : lists) {
				for (FileTask one : ones)
					addTask(one);
			}
		}

		notifyNext();
	}

	/**
	 * 优先当前消息 <br/>
	 * 1、经此消息入队列</br>
	 * 2、下次动作销毁该消息下载和所有队列内容
	 * 
	 * @param msg
	 */
	public void firstMsg(Msg msg) {
		if (msg != null && msg.isFileable() && !msg.isFileOK()) {
			// A message already queued is promoted with firstTask; otherwise its downloads are
			// created and each one is promoted.
			if (containsKey(msg.getId()))
				firstTask(get(msg.getId()));
			else {
				List<ITask> tasks = downloadMsgFile(msg);
				if (tasks != null && tasks.size() > 0) {
					for (ITask task : tasks)
						firstTask(task);
				}
			}
		}
	}

	/**
	 * 优先消息序列,该序列优先级按照指定顺序有序 <br/>
	 * 1、经此消息入队列</br>
	 * 2、下次动作销毁该消息下载和所有队列内容
	 */
	public void firstMsgs(List<Msg> msgs) {
		if (msgs == null || msgs.size() <= 0)
			return;

		// The queue is read before super.destroy clears it, so the earlier tasks can be put back
		// behind the chosen ones.
		List<ITask> list2 = getList();
		super.destroy();

		List<ITask> list = new ArrayList<ITask>();
		// The given order is kept: msgs [a, b] with queue [c] becomes a's tasks, b's tasks, then
		// c.
		for (Msg one : msgs) {
			if (one.isFileable() && !one.isFileOK()) {
				if (containsKey(one.getId()))
					list.add(get(one.getId()));
				else {
					List<ITask> tasks = downloadMsgFile(one);
					if (tasks != null && tasks.size() > 0)
						list.addAll(tasks);
				}
			}
		}
		
		for (ITask one : list)
			addTask(one);
		for (ITask one : list2)
			addTask(one);

		notifyNext();
	}

	/**
	 * 添加下载附件 <br/>
	 * 1、非闲时并不直接下载<br/>
	 * 2、仅按顺序执行<br/>
	 */
	public void addMsgs(List<Msg> msgs) {
		if (msgs == null || msgs.size() <= 0)
			return;

		for (Msg one : msgs) {
			if (one.isFileable() && !one.isFileOK()) {
				// Messages already queued are skipped, so addMsgs never reorders existing work.
				if (containsKey(one.getId()))
					continue;
				
				List<ITask> tasks = downloadMsgFile(one);
				if (tasks != null && tasks.size() > 0) {
					for (ITask task : tasks)
						addTask(task);
				}
			}
		}

		notifyNext();
	}
	
	/** 下载（会话附件/单聊附件） */
	private List<ITask> downloadMsgFile(Msg msg){
		// MSG_NOTICE messages go through doReceivFilesMsg and all others through doReceivFileMsg;
		// each returns the tasks to queue.
		return msg.getMsg_type() != MsgType.MSG_NOTICE ? MessageManager.getInstance().doReceivFileMsg(msg)
				: MessageManager.getInstance().doReceivFilesMsg(msg);
	}
	
	/** 下载附件 */
	public ITask downloadFile(Msg msg, long remoteFileId, boolean reqProcess,
			String filePath, byte inSample,NotifyListener<Long> listener) {
		return downloadFile(false, msg, remoteFileId, reqProcess, filePath, inSample, listener);
	}
	
	/** 下载附件（允许是否实时下载） */
	public ITask downloadFile(boolean isReal, Msg msg, long remoteFileId, boolean reqProcess,
			String filePath, byte inSample,NotifyListener<Long> listener) {
		// isReal runs the download at once, bypassing both the queue and conversionMaps; otherwise
		// it is queued.
		if(!isReal){
			if (!conversionMaps.containsKey(msg.getConversationId()))
				conversionMaps.put(msg.getConversationId(), new ArrayList<FileTask>());
	
			// add 在放入 map 中
			MsgFileTask task = new MsgFileTask(msg,remoteFileId, reqProcess, filePath, inSample, listener);
			// The task enters conversionMaps only if addTask accepted it, so the map holds only
			// what the queue took.
			if (addTask(task))
				conversionMaps.get(msg.getConversationId()).add(task);
					
			notifyNext();
			return task;
		}else{
			MsgFileTask task = new MsgFileTask(msg,remoteFileId, reqProcess, filePath, inSample, listener);
			task.excute();
			return task;
		}
	}
	
	/** 下载附件 */
	public ITask downloadFile(long threadId, long remoteFileId, boolean reqProcess,
			String filePath, byte inSample,NotifyListener<Long> listener) {
		if (!conversionMaps.containsKey(threadId))
			conversionMaps.put(threadId, new ArrayList<FileTask>());
	
		// add 在放入 map 中
		FileTask task = new FileTask(remoteFileId, reqProcess, filePath, inSample, listener);
		if (addTask(task))
			conversionMaps.get(threadId).add(task);
				
		notifyNext();
		return task;
	}
	
	private class MsgFileTask extends FileTask{
		
		Msg msg;

		public MsgFileTask(Msg msg, long remoteFileId, boolean reqProcess,
				String filePath, byte inSample,NotifyListener listener) {
			super(remoteFileId, reqProcess, filePath, inSample,listener);
			this.msg = msg;
		}
		@Override
		public Long getKey() {
			// Keyed by message id, so a message maps to a single queued download.
			return msg.getId();
		}

		@Override
		protected void excute_pre() {
			// Marks the message as receiving before the transfer, unless its file is already
			// present.
			if(!msg.isFileOK())
				MessageManager.getInstance().updateMsgStatu(msg, null,FileStatu.FILE_RECVING, null);
		}

	}
	
}
