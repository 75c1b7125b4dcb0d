/*
 * A WebSocketClient bound to one server URI. It only logs errors; every other callback is left to
 * subclasses.
 */
package com.albelix.online;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;

import java.net.URI;

//与服务器的联接,消息处理由Login中的匿名子类完成
public abstract class WebSocket extends WebSocketClient {
	public WebSocket(URI serverUri) {
		super(serverUri);
	}
	//联接失败或中断时库先调用这里,再调用onClose
	@Override
	public void onError(Exception ex) {
		Log.e("联接错误", "" + ex);
	}
}
