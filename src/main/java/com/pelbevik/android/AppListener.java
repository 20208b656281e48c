/*
 * Holds one pending request for ListenerManager: the caller's callback object, the time in
 * milliseconds when it was registered, and whether a timeout should hand it to the resend path.
 */
package com.pelbevik.android;

public class AppListener {
   
    /**发送回调监听器*/
    private Object obj ;
    
    /**发送数据包的时间*/
    private long  sendTime;
    
    /**是否要重发*/
    private boolean isResend  = false;

    
    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isResend() {
        return isResend;
    }

    public void setResend(boolean isResend) {
        this.isResend = isResend;
    }
}
