/*
 * Fetches the user message types in the background and hands them to a callback. doInBackground
 * calls loadMessageTypes, which stores the list in a field and returns 0, 1 or 2. onPostExecute
 * then passes that field to the listener on the main thread.
 */
package cn.dorlavik.tingshuo.android.mobile.usersync;

import android.os.AsyncTask;

import cn.dorlavik.tingshuo.android.mobile.http.Downloader;
import cn.dorlavik.tingshuo.android.mobile.model.ZHResponse;
import cn.dorlavik.tingshuo.android.mobile.model.user.MessageType;

import java.util.List;

public class MessageTypeTask extends AsyncTask<String , Void , Integer> {
	
	List<MessageType> messageTypes;
	
	private MessageTypeCallback listener;
	
	public MessageTypeTask(MessageTypeCallback listener){
		this.listener = listener;
	}
	

	@Override
	protected Integer doInBackground(String... params) {
		return loadMessageTypes(params);
	}
	
	@Override
	protected void onPostExecute(Integer result) {

		deliverResult(result);
	  }
	
	// 0: loaded, 1: server returned an error code, 2: request failed
	protected Integer loadMessageTypes(String... params){
		try {
			ZHResponse<List<MessageType>> responseType = new Downloader().getUserMessageType();
			if(responseType.getCode() == 0){
				messageTypes = responseType.getData();
			}else{
				return 1;
			}
		} catch (Exception e) {
			return 2;
		}

		return 0;
	}
	
	  /**
	   * The error code is not read here. A non-null listener is called every time and receives the
	   * field as it stands, which is null if no list was stored.
	   */
	  protected void deliverResult(Integer errorCode){
		 if(listener != null) {
			 listener.onMessageTypesLoaded(messageTypes);
		 } 
	 }
	  
	  public interface MessageTypeCallback {
		 void onMessageTypesLoaded(List<MessageType> messageTypes);
	 }
	

}
