/*
 * Runs one network request in the background through TAsyncTask's hooks and passes the resulting
 * stream to a NetworkTaskListener. The request is described by a NetworkTaskParameter, set through
 * the constructor or the setter before the task runs. doInBackground maps its request type to an
 * HttpUtils call, and onPostExecute forwards the stream to the listener, even when the stream is
 * null.
 */
package com.pelbevik.tbulu.navgroup.ui.activity.softcenter.http;

import android.util.Log;

import com.pelbevik.tbulu.navgroup.utils.TAsyncTask;

import java.io.InputStream;

public class NetWorkTask extends TAsyncTask<Void, Integer, InputStream>{
    private NetworkTaskParameter mNetworkParams = null;
    private NetworkTaskListener listener;  
    
    public NetWorkTask(){    	
    	
    }
    
    public NetWorkTask(NetworkTaskParameter params, NetworkTaskListener l){    	
    	mNetworkParams = params;
    	listener = l;
    	
    	Log.e("", "===== NetWorkTask  new");
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }    
    
	@Override
	protected InputStream doInBackground(Void... params) {
		Log.e("", "===== NetWorkTask  doInBackground  start");
		
		InputStream result = null;
		try {
			switch (mNetworkParams.getRequestType()) {
			// Request type 1 maps to a GET with a 30000 ms connect timeout; any other type leaves
			// the result null.
			case 1:
				result = HttpUtils.get(mNetworkParams.getUrl(), true, 30000);
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		return result;
	}
	
	@Override  
    protected void onPostExecute(InputStream result) {
	     // The listener is optional; when present it receives the stream, possibly null, and takes
	     // over closing it.
	     if (listener != null) {  
	         listener.dowithResponse(result);  
	     }  
	     super.onPostExecute(result);  
    }  

	@Override  
    protected void onCancelled() {  
     super.onCancelled();  
    }  
	
	
	public NetworkTaskParameter getmNetworkParams() {
		return mNetworkParams;
	}

	public void setmNetworkParams(NetworkTaskParameter mNetworkParams) {
		this.mNetworkParams = mNetworkParams;
	}

	public NetworkTaskListener getListener() {
		return listener;
	}

	public void setListener(NetworkTaskListener listener) {
		this.listener = listener;
	}  

}
