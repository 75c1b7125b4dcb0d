/*
 * Opens a centered dialog for the skill list and asks the server for that list. Only the first
 * call to skill_show inflates the dialog, sizes it and binds its views, guarded by bzjiemian.
 * Later calls reuse the same dialog, show it again and send a fresh request.
 */
package com.albelix.online;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class New_muban {	
	View view_bz;
	Dialog builder_bz ;
	LayoutInflater layout_bz;
	int bzjiemian=0;
	JSONObject zc;
	TextView tv_close,tv_name,tv_tfd;
	boolean shua=false;
	public void 	skill_show() { //点击展示技能
		shua=false;
	if(bzjiemian==0) {
		bzjiemian=1;
		layout_bz=LayoutInflater.from(Main.ice) ; 
		view_bz =layout_bz. inflate(R.layout.skill, null);
		builder_bz=new  Dialog(Main.ice,R.style.draw_dialog);
		builder_bz.setContentView(view_bz);
		Window dialogWindow = builder_bz.getWindow(); WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		dialogWindow.setGravity(Gravity.CENTER); 
		Display d = Main.ice.getWindowManager().getDefaultDisplay();//获取屏幕宽、高用  
		Point point = new Point();  
		d.getSize(point);  
		// Size is 70% of screen width and 40% of screen height, so a 1080x1920 screen gives
		// 756x768.
		lp.width = (int)(point.x*0.7); lp.height = (int)(point.y*0.4); 
		init_buzhen();
	}
	// Back presses and outside touches are ignored, leaving the close label as the way out.
	builder_bz.setCanceledOnTouchOutside(false);builder_bz.setCancelable(false);
	builder_bz.show();
	zc=new JSONObject();
	try {
	zc.put("m", "xxxx");
	zc.put("head", "list");
	zc.put("partid",Main.ice.huoban.partid);
	String mesg=zc.toString();
	Login.ins.Send(mesg);//发送请求
}catch(JSONException e) {e.printStackTrace();}
	tv_close.setOnClickListener(new View.OnClickListener(){@Override
	public void onClick(View v) {builder_bz.cancel();}});
	}

	/**
	 * Must run after view_bz is inflated, because it looks up the labels inside that view.
	 */
	public void init_buzhen()		{tv_close = (TextView)view_bz.findViewById(R.id.tv_close);tv_tfd = (TextView)view_bz.findViewById(R.id.tv_sp);tv_name = (TextView)view_bz.findViewById(R.id.tv_name);}

	public void gettfinfo(String json) throws JSONException
	{	JSON.parseObject(json).getIntValue("ret");
	}
}
