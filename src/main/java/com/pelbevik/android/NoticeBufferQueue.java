/*
 * Remembers recently seen notice sequence numbers in a singleton list so callers can detect
 * duplicates with isExistBuf. addTask keeps the list bounded: once it holds 2500 entries the
 * oldest 500 are discarded before the new one is appended, and order is oldest first.
 */
package com.pelbevik.android;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NoticeBufferQueue {
    private static NoticeBufferQueue instance = null;
    private List<Short> list = Collections.synchronizedList(new LinkedList<Short>());
    
    //设置通知缓存最大数目
    private int taskQueueMaxCount = 2500;
    
    /**
     * 功能描述:
     * 通知缓存单例模式
     */
    public static synchronized NoticeBufferQueue getInstance(){
        if(null == instance){
            instance = new NoticeBufferQueue();
        }
        return instance;
    }
    
    public boolean isOverFlow(){
        // True at 2500 or more, not only above it.
        return list.size()>=taskQueueMaxCount?true:false;
    }
    
    /**
     * 功能描述:
     * 判断通知缓存队列是否为空
     */
    public boolean isEmpty() {
        return list.size()==0?true:false;
    }
    
    /**
     * 功能描述:
     * 通知缓存队列添加项
     */
    public void addTask(Short seq) {
        // Example: with 2500 entries, the first 500 are removed, leaving 2000, and the append
        // makes 2001.
        if(this.isOverFlow()){
            this.clearBuf();
        }
        list.add(seq);
    }
    
    /**
     * 功能描述:
     * 当缓存队列过大时，将前500条删除
     */
    public void clearBuf(){
        // addTask only calls this at 2500 or more entries; called directly on fewer than 500,
        // remove(0) throws IndexOutOfBoundsException once the list is empty.
        for(int i=0;i<500;i++){
            list.remove(0);
        }
    }
    /**
     * 功能描述:
     * 是否有重复记录
     */
    public boolean isExistBuf(Short seq){
        boolean flag = false;
        // A linear scan of up to 2500 entries, comparing Short values with equals.
        if(list.contains(seq))
            flag = true;
        return flag;
    }

    /**
     * Returns the live synchronized list; iterating it requires synchronizing on the list itself.
     */
    public List<Short> getList() {
        return list;
    }

}
