/*
 * Runs a ten-slot shop screen driven by JSON messages. The server replies `getshopinfo`, `shuaxin`
 * and `buy` parse JSON, keep the `shop` array and repaint each slot's label and discount badge. A
 * slot click fills the detail area and records `dianji_sp`. The buy and refresh buttons send JSON
 * requests through `Login.ins.Send`, gated by `caozuojiange` for 350 ms. In auto mode, `zid` walks
 * slots 1 to 10, chaining through `dutiao` messages and the `buy` reply until it passes slot 10 or
 * `zidong` is cleared.
 */
package com.albelix.online;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Shenmi {
	View view_df;
	TextView tv_cishu,tv_time ,tv_shuaxin,tv_goumai,tv_goumai1,tv_xuanze,tv_shuoming;
	TextView tv_sp1,tv_sp2,tv_sp3,tv_sp4,tv_sp5,tv_sp6,tv_sp7,tv_sp8,tv_sp9,tv_sp10;
	MytextView tv_jb1,tv_jb2,tv_jb3,tv_jb4,tv_jb5,tv_jb6,tv_jb7,tv_jb8,tv_jb9,tv_jb10;
	FrameLayout ly_sp1,ly_sp2,ly_sp3,ly_sp4,ly_sp5,ly_sp6,ly_sp7,ly_sp8,ly_sp9,ly_sp10;
	
	/**
	 * Slot objects from the last server reply; slot n (1-based, as used by the clicks) is element
	 * n-1.
	 */
	JSONArray shop;
	/**
	 * Stays 0 until the layout is inflated and its views are bound, so `shenmi_show` inflates only
	 * once.
	 */
	int dfjiemian=0;
	JSONObject zc;
	
	/**
	 * 1 while auto-buy is running; manual clicks are ignored then, and setting it to 0 stops the
	 * chain at its next step.
	 */
	int zidong=0;
	/**
	 * Slot currently handled by auto-buy, 1 to 10.
	 */
	int zidong_idx=1;
	/**
	 * Receives the delayed messages from `dutiao` on the Looper of the thread that created this
	 * object. Message 1 follows showing a slot in auto mode; message 2 follows a `buy` reply in
	 * auto mode.
	 */
	public Handler handler=new Handler(){
   		@Override
   		public void handleMessage(Message msg) {
   			int ID=msg.what;
   			super.handleMessage(msg);
   			switch (ID) {
   			case 1:
				// `dianji_isbuy` was just set by `dianji_xianshi_zd` for this slot; 0 means it can
				// still be bought, otherwise the slot is skipped without sending a request.
				if(dianji_isbuy==0){
					buy_zd();//购买当前物品
				}else{
					zidongbuy();//换个物品点
					
				}
   				break;
   			case 2:
				zidongbuy();//换个物品点
   				break;
   			}
   		}
	};
	
	public void shenmi_show(){
		// The container is cleared first, so the cached `view_df` is never added twice.
		Main.ice.ly_renwu.removeAllViews();
		if(dfjiemian==0){
			dfjiemian=1;
			view_df=LayoutInflater.from(Main.ice).inflate(R.layout.shenmi, null);
			init();
		}
		// Opening the screen always resets auto mode and its button label, which also halts any
		// running chain.
		zidong=0;
		tv_goumai1.setText(" 自动购买全部 ");
		tv_goumai1.setTextColor(Login.yanse_int[1]);
		Main.ice.ly_renwu.addView(view_df);
		
		// Listeners are set again on each show; each one only forwards its 1-based slot number.
		ly_sp1.setOnClickListener(view->{dianji_xianshi(1);});
		ly_sp2.setOnClickListener(view->{dianji_xianshi(2);});
		ly_sp3.setOnClickListener(view->{dianji_xianshi(3);});
		ly_sp4.setOnClickListener(view->{dianji_xianshi(4);});
		ly_sp5.setOnClickListener(view->{dianji_xianshi(5);});
		ly_sp6.setOnClickListener(view->{dianji_xianshi(6);});
		ly_sp7.setOnClickListener(view->{dianji_xianshi(7);});
		ly_sp8.setOnClickListener(view->{dianji_xianshi(8);});
		ly_sp9.setOnClickListener(view->{dianji_xianshi(9);});
		ly_sp10.setOnClickListener(view->{dianji_xianshi(10);});
		
		tv_goumai.setOnClickListener(view->{
			// Needs auto mode off and no other buy or refresh in the last 350 ms. With no slot
			// selected (`dianji_sp` 0), nothing is sent but the 350 ms lock still applies.
			if(zidong!=1&&caozuojiange==0){
				caozuojiange=1;
				if(dianji_sp>0){
					zc=new JSONObject();
					try {
						zc.put("m","shop");
						zc.put("head","buy");
						zc.put("idx",dianji_sp);
						String msg=zc.toString();
						Login.ins.Send(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// Releases the click lock after 350 ms, so rapid taps send at most one request per
				// window.
				Handler mHandler2=new Handler();
				mHandler2.postDelayed(new Runnable(){
					@Override
					public void run() {
						caozuojiange=0;
					}
				},350);
			}
		});
				
		
		tv_goumai1.setOnClickListener(view->{
			// Starting only opens a confirmation dialog; auto-buy itself begins in `zid`. A second
			// tap while running just clears `zidong` and restores the label.
			if(zidong==0){
				Main.ice.queding.queding_show(16, "自动购买","确定开始#2自动购买所有物品#a?", 4.0);
			}else{
				zidong=0;
				tv_goumai1.setText(" 自动购买全部 ");
				tv_goumai1.setTextColor(Login.yanse_int[1]);
			}
		});		
		
		tv_shuaxin.setOnClickListener(view->{
			// Same gate and 350 ms lock as the buy button; the new slot list arrives later through
			// `shuaxin`.
			if(zidong!=1&&caozuojiange==0){
				caozuojiange=1;
				zc=new JSONObject();
				try {
					zc.put("m","shop");
					zc.put("head","reshop");
					String msg=zc.toString();
					Login.ins.Send(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Handler mHandler2=new Handler();
				mHandler2.postDelayed(new Runnable(){
					@Override
					public void run() {
						caozuojiange=0;
					}
				},350);
			}
		});	
	}
	
	
	/**
	 * Sets auto mode before `zd_start`, since `zd_start` only proceeds when `zidong` is 1.
	 */
	public void zid(){
		zidong=1;
		zd_start();
		tv_goumai1.setText(" 正在自动购买 ");
		tv_goumai1.setTextColor(Login.yanse_int[2]);
	}
	
	/**
	 * Sends a buy request for the slot that `dianji_xianshi_zd` last recorded. The reply lands in
	 * `buy`, which continues the chain.
	 */
	private void buy_zd(){
		if(dianji_sp>0){
			zc=new JSONObject();
			try {
				zc.put("m","shop");
				zc.put("head","buy");
				zc.put("idx",dianji_sp);
				String msg=zc.toString();
				Login.ins.Send(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Restarts the walk at slot 1 regardless of where an earlier run stopped.
	 */
	private void zd_start(){
		zidong_idx=1;
		if(zidong==1){
			dianji_xianshi_zd(1);
		}
	}
	
	/**
	 * Advances to the next slot. If auto mode was cleared before slot 10, the chain simply ends
	 * here. Past slot 10, for example when `zidong_idx` becomes 11, it also resets the button.
	 */
	private void zidongbuy(){
		zidong_idx = zidong_idx + 1;
		if(zidong_idx<=10){
			if(zidong==1){
				dianji_xianshi_zd(zidong_idx);
			}
		}else{
			zidong=0;
			tv_goumai1.setText(" 自动购买全部 ");
			tv_goumai1.setTextColor(Login.yanse_int[1]);
		}
	}
	
	/**
	 * Waits 50 ms on a background thread, then posts `what` to `handler`, so the next step runs on
	 * the handler's thread after the current UI work.
	 */
	private void dutiao(int what){
		new Thread(){
			public void run(){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what=what;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	
	/**
	 * 1 during the 350 ms after a manual buy or refresh click.
	 */
	int caozuojiange=0;
	/**
	 * Selected slot, 1 to 10, or 0 when none is selected; replies that repaint the list reset it
	 * to 0.
	 */
	int dianji_sp=0;
	/**
	 * `isbuy` value of the slot last shown, read by handler case 1.
	 */
	int dianji_isbuy=0;

	/**
	 * Binds every view of the inflated layout. It must run before any method touches the `tv_` or
	 * `ly_` fields.
	 */
	public void init(){
		tv_jb1=view_df.findViewById(R.id.tv_jb1);
		tv_jb2=view_df.findViewById(R.id.tv_jb2);
		tv_jb3=view_df.findViewById(R.id.tv_jb3);
		tv_jb4=view_df.findViewById(R.id.tv_jb4);
		tv_jb5=view_df.findViewById(R.id.tv_jb5);
		tv_jb6=view_df.findViewById(R.id.tv_jb6);
		tv_jb7=view_df.findViewById(R.id.tv_jb7);
		tv_jb8=view_df.findViewById(R.id.tv_jb8);
		tv_jb9=view_df.findViewById(R.id.tv_jb9);
		tv_jb10=view_df.findViewById(R.id.tv_jb10);
		
		tv_cishu=(TextView)view_df.findViewById(R.id.tv_cishu);
		tv_time=(TextView)view_df.findViewById(R.id.tv_time);
		tv_shuaxin=(TextView)view_df.findViewById(R.id.tv_shuaxin);
		tv_goumai=(TextView)view_df.findViewById(R.id.tv_goumai);
		tv_goumai1=(TextView)view_df.findViewById(R.id.tv_goumai1);
		tv_xuanze=(TextView)view_df.findViewById(R.id.tv_xuanze);
		tv_shuoming=(TextView)view_df.findViewById(R.id.tv_shuoming);
		
		tv_sp1=(TextView)view_df.findViewById(R.id.tv_sp1);
		tv_sp2=(TextView)view_df.findViewById(R.id.tv_sp2);
		tv_sp3=(TextView)view_df.findViewById(R.id.tv_sp3);
		tv_sp4=(TextView)view_df.findViewById(R.id.tv_sp4);
		tv_sp5=(TextView)view_df.findViewById(R.id.tv_sp5);
		tv_sp6=(TextView)view_df.findViewById(R.id.tv_sp6);
		tv_sp7=(TextView)view_df.findViewById(R.id.tv_sp7);
		tv_sp8=(TextView)view_df.findViewById(R.id.tv_sp8);
		tv_sp9=(TextView)view_df.findViewById(R.id.tv_sp9);
		tv_sp10=(TextView)view_df.findViewById(R.id.tv_sp10);
		
		ly_sp1=(FrameLayout)view_df.findViewById(R.id.ly_sp1);
		ly_sp2=(FrameLayout)view_df.findViewById(R.id.ly_sp2);
		ly_sp3=(FrameLayout)view_df.findViewById(R.id.ly_sp3);
		ly_sp4=(FrameLayout)view_df.findViewById(R.id.ly_sp4);
		ly_sp5=(FrameLayout)view_df.findViewById(R.id.ly_sp5);
		ly_sp6=(FrameLayout)view_df.findViewById(R.id.ly_sp6);
		ly_sp7=(FrameLayout)view_df.findViewById(R.id.ly_sp7);
		ly_sp8=(FrameLayout)view_df.findViewById(R.id.ly_sp8);
		ly_sp9=(FrameLayout)view_df.findViewById(R.id.ly_sp9);
		ly_sp10=(FrameLayout)view_df.findViewById(R.id.ly_sp10);
	}
	

	/**
	 * Ignored while auto-buy runs. `idx` is 1-based, so slot 3 reads `shop` element 2; `shop` must
	 * already hold that element.
	 */
	private void dianji_xianshi(int idx) {
		if(zidong!=1){
			int type=shop.getJSONObject(idx-1).getIntValue("type");
			int id=shop.getJSONObject(idx-1).getIntValue("id");
			int cu=shop.getJSONObject(idx-1).getIntValue("cu");
			int cunum=shop.getJSONObject(idx-1).getIntValue("cunum");
			int num=shop.getJSONObject(idx-1).getIntValue("num");
			int share=shop.getJSONObject(idx-1).getIntValue("share");
			int qua=shop.getJSONObject(idx-1).getIntValue("qua");
			dianji_isbuy=shop.getJSONObject(idx-1).getIntValue("isbuy");
			int dc=shop.getJSONObject(idx-1).getIntValue("dc");
			
			// Looks up the item's display name from the local database by type and id, taking the
			// first row.
			String sql="SELECT * FROM `main`.`items` WHERE `type` = "+type+" AND `iid` = "+id;
			JSONArray tt=Main.idea.QueryToJson(Main.sql_demo,sql);
			String nn=tt.getJSONObject(0).getString("name");
			// Shows quantity as `num*share`, e.g. num 5 and share 20 give "100". The "(绑)" suffix
			// is left off only for the "金币" item.
			String a=nn+":"+Main.idea.xianshi(num*share+"")+"(绑)";
			if(nn.equals("金币")){
				a=nn+":"+Main.idea.xianshi(num*share+"");
			}
			tv_xuanze.setText(a);
			tv_xuanze.setTextColor(Login.yanse_int[qua]);
			
			String shuoming="";
			String shuoming_dc="原价";
			// A `dc` of 0 or below shows "原价"; for example 7 becomes "7折".
			if(dc>=1){
				shuoming_dc=dc+"折";
			}
			int shuoming_yanse=1;
			// Badge colour index by discount: 8 and up gives 2, 6–7 gives 4, 5 gives 5, 1–4 gives
			// 7, and anything else stays 1. For example, dc 7 gives index 4.
			if(dc>=8){
				shuoming_yanse=2;
			}else if(dc>=6){
				shuoming_yanse=4;
			}else if(dc>=5){
				shuoming_yanse=5;
			}else if(dc>=1){
				shuoming_yanse=7;
			}
			
			dianji_sp=idx;
			// Currency name is picked by `cu`: 1 gives "金币" and 2 gives "钻石". The `#n...#a` markup
			// is passed through `FormatStr` before `Html.fromHtml`.
			String[] txt= {"","金币","钻石"};
			shuoming="折扣:#"+shuoming_yanse+shuoming_dc+"#a<br>"
					+ "折后总价:#2"+Main.idea.xianshi(cunum+"")+txt[cu]+"#a";
			tv_shuoming.setText(Html.fromHtml(Main.idea.FormatStr(shuoming)));
			
		}
	}
	

	/**
	 * Same display as `dianji_xianshi` without the auto-mode gate, followed by scheduling message
	 * 1. This one method drives each auto-buy step.
	 */
	private void dianji_xianshi_zd(int idx) {

		int type=shop.getJSONObject(idx-1).getIntValue("type");
		int id=shop.getJSONObject(idx-1).getIntValue("id");
		int cu=shop.getJSONObject(idx-1).getIntValue("cu");
		int cunum=shop.getJSONObject(idx-1).getIntValue("cunum");
		int num=shop.getJSONObject(idx-1).getIntValue("num");
		int share=shop.getJSONObject(idx-1).getIntValue("share");
		int qua=shop.getJSONObject(idx-1).getIntValue("qua");
		dianji_isbuy=shop.getJSONObject(idx-1).getIntValue("isbuy");
		
		int dc=shop.getJSONObject(idx-1).getIntValue("dc");
		
		String sql="SELECT * FROM `main`.`items` WHERE `type` = "+type+" AND `iid` = "+id;
		JSONArray tt=Main.idea.QueryToJson(Main.sql_demo,sql);
		String nn=tt.getJSONObject(0).getString("name");
		
		String a=nn+":"+Main.idea.xianshi(num*share+"")+"(绑)";
		
		if(nn.equals("金币")){
			a=nn+":"+Main.idea.xianshi(num*share+"");
		}
		tv_xuanze.setText(a);
		tv_xuanze.setTextColor(Login.yanse_int[qua]);
		
		String shuoming="";
		
		String shuoming_dc="原价";
		if(dc>=1){
			shuoming_dc=dc+"折";
		}
		int shuoming_yanse=1;
		if(dc>=8){
			shuoming_yanse=2;
		}else if(dc>=6){
			shuoming_yanse=4;
		}else if(dc>=5){
			shuoming_yanse=5;
		}else if(dc>=1){
			shuoming_yanse=7;
		}

		dianji_sp=idx;
		String[] txt= {"","金币","钻石"};
		shuoming="折扣:#"+shuoming_yanse+shuoming_dc+"#a<br>"
				+ "折后总价:#2"+Main.idea.xianshi(cunum+"")+txt[cu]+"#a";
		tv_shuoming.setText(Html.fromHtml(Main.idea.FormatStr(shuoming)));
		dutiao(1);

	}
	
	/**
	 * Success requires `ret` 0; any other value shows the server's `state` text as a toast and
	 * changes nothing on screen.
	 */
	public void getshopinfo(String msg) throws JSONException{
		JSONObject jo=JSON.parseObject(msg);
		if(jo.getIntValue("ret")==0){
			// Shows the screen through `Main.ice.shenmi` and then uses this object's views. Those
			// views are bound only after `init` has run on this instance.
			Main.ice.shenmi.shenmi_show();
			tv_xuanze.setText("");
			// The new list invalidates any selection, so buying right after needs a fresh click.
			dianji_sp=0;
			tv_shuoming.setText("");
			
			long time=jo.getLongValue("time");
			String a=Main.idea.time(time);
			tv_time.setText(a);
			
			int num=jo.getIntValue("num");
			int maxnum=jo.getIntValue("maxnum");
			// Shows remaining refreshes as `num/maxnum`, e.g. "可刷新次数:2/5".
			tv_cishu.setText("可刷新次数:"+num+"/"+maxnum);

			shop=jo.getJSONArray("shop");
			shangpin_xianshi();
			
		}else{
			String state=jo.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state),2);
		}
	}
	
	/**
	 * Refresh reply; handled like `getshopinfo` except that it does not reopen the screen.
	 */
	public void shuaxin(String msg) throws JSONException{
		JSONObject jo=JSON.parseObject(msg);
		if(jo.getIntValue("ret")==0){
			tv_xuanze.setText("");
			dianji_sp=0;
			tv_shuoming.setText("");
			
			long time=jo.getLongValue("time");
			String a=Main.idea.time(time);
			tv_time.setText(a);
			
			int num=jo.getIntValue("num");
			int maxnum=jo.getIntValue("maxnum");
			tv_cishu.setText("可刷新次数:"+num+"/"+maxnum);

			shop=jo.getJSONArray("shop");
			shangpin_xianshi();
			
		}else{
			String state=jo.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state),2);
		}
	}
	
	/**
	 * Marks the bought slot as sold out by appending "[售罄]" and greying it with colour index 0. An
	 * `idx` outside 1–10 falls through the switch untouched.
	 */
	public void buy(String msg) throws JSONException{
		JSONObject jo=JSON.parseObject(msg);
		if(jo.getIntValue("ret")==0){
			int idx=jo.getIntValue("idx");
			switch (idx) {
			case 1:
				tv_sp1.setText(tv_sp1.getText().toString()+"[售罄]");
				tv_sp1.setTextColor(Login.yanse_int[0]);
				tv_jb1.setBackground(Login.yanse_int[0]);
				break;
			case 2:
				tv_sp2.setText(tv_sp2.getText().toString()+"[售罄]");
				tv_sp2.setTextColor(Login.yanse_int[0]);
				tv_jb2.setBackground(Login.yanse_int[0]);
				break;
			case 3:
				tv_sp3.setText(tv_sp3.getText().toString()+"[售罄]");
				tv_sp3.setTextColor(Login.yanse_int[0]);
				tv_jb3.setBackground(Login.yanse_int[0]);
				break;
			case 4:
				tv_sp4.setText(tv_sp4.getText().toString()+"[售罄]");
				tv_sp4.setTextColor(Login.yanse_int[0]);
				tv_jb4.setBackground(Login.yanse_int[0]);
				break;
			case 5:
				tv_sp5.setText(tv_sp5.getText().toString()+"[售罄]");
				tv_sp5.setTextColor(Login.yanse_int[0]);
				tv_jb5.setBackground(Login.yanse_int[0]);
				break;
			case 6:
				tv_sp6.setText(tv_sp6.getText().toString()+"[售罄]");
				tv_sp6.setTextColor(Login.yanse_int[0]);
				tv_jb6.setBackground(Login.yanse_int[0]);
				break;
			case 7:
				tv_sp7.setText(tv_sp7.getText().toString()+"[售罄]");
				tv_sp7.setTextColor(Login.yanse_int[0]);
				tv_jb7.setBackground(Login.yanse_int[0]);
				break;
			case 8:
				tv_sp8.setText(tv_sp8.getText().toString()+"[售罄]");
				tv_sp8.setTextColor(Login.yanse_int[0]);
				tv_jb8.setBackground(Login.yanse_int[0]);
				break;
			case 9:
				tv_sp9.setText(tv_sp9.getText().toString()+"[售罄]");
				tv_sp9.setTextColor(Login.yanse_int[0]);
				tv_jb9.setBackground(Login.yanse_int[0]);
				break;
			case 10:
				tv_sp10.setText(tv_sp10.getText().toString()+"[售罄]");
				tv_sp10.setTextColor(Login.yanse_int[0]);
				tv_jb10.setBackground(Login.yanse_int[0]);
				break;
			}
		}else{
			String state=jo.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state),2);
		}
		
		// Runs after both success and failure, so a failed purchase still moves auto-buy on to the
		// next slot.
		if(zidong==1){
			dutiao(2);
		}
		
	}
		
	
	/**
	 * Repaints slot labels from `shop`; element i goes to slot i+1. Only the first ten elements
	 * are shown. With fewer elements, the remaining slots keep their previous text.
	 */
	private void shangpin_xianshi(){
		
		for(int i=0;i<shop.size();i++){
			int type=shop.getJSONObject(i).getIntValue("type");
			int id=shop.getJSONObject(i).getIntValue("id");
			int cu=shop.getJSONObject(i).getIntValue("cu");
			int cunum=shop.getJSONObject(i).getIntValue("cunum");
			int num=shop.getJSONObject(i).getIntValue("num");
			int share=shop.getJSONObject(i).getIntValue("share");
			int qua=shop.getJSONObject(i).getIntValue("qua");
			int isbuy=shop.getJSONObject(i).getIntValue("isbuy");
			int dc=shop.getJSONObject(i).getIntValue("dc");
			
			String sql="SELECT * FROM `main`.`items` WHERE `type` = "+type+" AND `iid` = "+id;
			JSONArray tt=Main.idea.QueryToJson(Main.sql_demo,sql);
			String nn=tt.getJSONObject(0).getString("name");
			String biaoji="";
			//如果售罄
			if(isbuy==1){
				biaoji="[售罄]";
				qua=0;
			}
			
			String shuoming_dc="原价";
			if(dc>=1){
				shuoming_dc=dc+"折";
			}
			int shuoming_yanse=1;
			if(dc>=8){
				shuoming_yanse=2;
			}else if(dc>=6){
				shuoming_yanse=4;
			}else if(dc>=5){
				shuoming_yanse=5;
			}else if(dc>=1){
				shuoming_yanse=7;
			}
			
			// A sold-out item overrides both the quality colour and the badge colour to index 0,
			// after the discount colour has been computed.
			if(isbuy==1){
				biaoji="[售罄]";
				qua=0;
				shuoming_yanse=0;
			}
			
			// The label is built the same way as the detail line, plus the "[售罄]" marker when the
			// item is sold out.
			String a=nn+":"+Main.idea.xianshi(num*share+"")+"(绑)"+biaoji;
			if(nn.equals("金币")){
				a=nn+":"+Main.idea.xianshi(num*share+"")+biaoji;
			}
			
			switch(i){
			case 0:
				tv_sp1.setText(a);
				tv_sp1.setTextColor(Login.yanse_int[qua]);
				tv_jb1.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb1.setText(shuoming_dc);
				tv_jb1.setTextColor(Color.BLACK);
				break;
			case 1:
				tv_sp2.setText(a);
				tv_sp2.setTextColor(Login.yanse_int[qua]);
				tv_jb2.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb2.setText(shuoming_dc);
				tv_jb2.setTextColor(Color.BLACK);
				break;
			case 2:
				tv_sp3.setText(a);
				tv_sp3.setTextColor(Login.yanse_int[qua]);
				tv_jb3.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb3.setText(shuoming_dc);
				tv_jb3.setTextColor(Color.BLACK);
				break;
			case 3:
				tv_sp4.setText(a);
				tv_sp4.setTextColor(Login.yanse_int[qua]);
				tv_jb4.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb4.setText(shuoming_dc);
				tv_jb4.setTextColor(Color.BLACK);
				break;
			case 4:
				tv_sp5.setText(a);
				tv_sp5.setTextColor(Login.yanse_int[qua]);
				tv_jb5.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb5.setText(shuoming_dc);
				tv_jb5.setTextColor(Color.BLACK);
				break;
			case 5:
				tv_sp6.setText(a);
				tv_sp6.setTextColor(Login.yanse_int[qua]);
				tv_jb6.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb6.setText(shuoming_dc);
				tv_jb6.setTextColor(Color.BLACK);
				break;
			case 6:
				tv_sp7.setText(a);
				tv_sp7.setTextColor(Login.yanse_int[qua]);
				tv_jb7.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb7.setText(shuoming_dc);
				tv_jb7.setTextColor(Color.BLACK);
				break;
			case 7:
				tv_sp8.setText(a);
				tv_sp8.setTextColor(Login.yanse_int[qua]);
				tv_jb8.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb8.setText(shuoming_dc);
				tv_jb8.setTextColor(Color.BLACK);
				break;
			case 8:
				tv_sp9.setText(a);
				tv_sp9.setTextColor(Login.yanse_int[qua]);
				tv_jb9.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb9.setText(shuoming_dc);
				tv_jb9.setTextColor(Color.BLACK);
				break;
			case 9:
				tv_sp10.setText(a);
				tv_sp10.setTextColor(Login.yanse_int[qua]);
				tv_jb10.setBackground(Login.yanse_int[shuoming_yanse]);
				tv_jb10.setText(shuoming_dc);
				tv_jb10.setTextColor(Color.BLACK);
				break;
			}
		}
		
	}
	
	
	
	
	
}
