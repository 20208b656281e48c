package com.pelbevik.android.resource;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能说明： 请求资源队列
 */
public class RequestFileQueue {

	private static RequestFileQueue instance = null;
	 private List<ByteBuffer> list;//同步线程
	    private String fileSvrIp;
	    private int fileSvrPort;
	    private int taskQueueMaxCount = 0;

	    public static synchronized RequestFileQueue getInstance(){
	        if(instance==null){
	            instance=new RequestFileQueue();
	        }
	        return instance;
	    }

	    public RequestFileQueue() {
	        list=Collections.synchronizedList(new LinkedList<ByteBuffer>());//使用同步线程队列
	        init();
	    }

	    /**
	     * 初始化
	     */
	    private void init() {
	        taskQueueMaxCount=500;
	    }

	    /**
	     * 队列是否满
	     * @return
	     */
	    public boolean isOverFlow(){
	        return (list.size()>=taskQueueMaxCount)?Boolean.TRUE:Boolean.FALSE;
	    }

	    /**
	     * 队列是否空
	     * @return
	     */
	    public boolean isEmpty(){
	        return (list.size()==0)?Boolean.TRUE:Boolean.FALSE;
	    }

	    /**
	     * 添加任务
	     */
	    public void addTask(ByteBuffer packetData){
	        list.add(packetData);
	    }

	    /**
	     * 读取任务
	     */
	    public ByteBuffer getTask(){
	        ByteBuffer packetData=null;
	        if(list.size()>0){
	            packetData=list.remove(0);
	        }
	        return packetData;
	    }

	    /**
	     *  获取文件服务器IP地址
	     */
	    public String getFileSvrIp(){
	        return this.fileSvrIp;
	    }

	    /**
	     * 设置文件服务器IP地址
	     */
	    public void setFileSvrIp(String fileSvrIp){
	        this.fileSvrIp=fileSvrIp;
	    }

	    /**
	     *  获取文件服务器Port地址
	     */
	    public int getFileSvrPort(){
	        return this.fileSvrPort;
	    }

	    /**
	     * 设置文件服务器Port地址
	     */
	    public void setFileSvrPort(int fileSvrPort){
	        this.fileSvrPort=fileSvrPort;
	    }
}
