package com.jalralix.businfoget;

import android.net.http.AndroidHttpClient;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;

/**
 * 在后台向服务器发送一个GET请求，不处理返回结果。
 *
 */
public class PostMessageToServerThread extends Thread 
{

	private AndroidHttpClient client;
	private HttpGet httpGet;

	/**
	 * 构造需要传递的HttpClient和HttpRequest对象
	 *     
	 * @param 	client		连接服务段的HttpClient
	 * @param 	httpGet		要发送的HttpGet请求
	 */
	PostMessageToServerThread(AndroidHttpClient client, HttpGet httpGet)
	{
		this.client = client;
		this.httpGet = httpGet;
	}
	
	@Override
	public void run()	
	{
		try 
		{
			// No host is passed, so httpGet must carry an absolute URL. Only IOException is
			// caught. The response is ignored, but its body is read to the end so the shared
			// client gets the connection back.
			HttpEntity entity = client.execute(httpGet).getEntity();
			if (entity != null)
				entity.consumeContent();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 
	
}
