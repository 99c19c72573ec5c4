/*
 * Sends one HTTP POST per thread: Set_Data must be called before start to supply the JSON text and
 * endpoint, and run sends them through a new DomeHttpRequest.
 */
package com.alvilia.statistics;

public class DomeThread extends Thread{
	private String DomeData;//待发送数据
	private String url;
	public void Set_Data(String DomeData_in,String url_in){
		DomeData = DomeData_in;
		url = url_in;
	}
	@Override
	public void run() {
		//开始http请求
		DomeHttpRequest iHttpRequest = new DomeHttpRequest();
		iHttpRequest.Init_executeTimes();
		iHttpRequest.sendPost(DomeData, url);	
	}
}
