/*
 * Drives the recruitment screen. zhaomu_show inflates the layout once, requests the current
 * recruitment state with a "recruit"/"get" message, and wires tabs that set zhao_type and rewrite
 * the description and odds texts. The draw buttons send "run" messages through zhaomu, and duihuan
 * sends "exc" messages; both are throttled by caozuojiange. The reply handlers gettfinfo,
 * zhaomufanhui and duihuanfanhui update counters and ticket totals directly on the TextView fields
 * that init fills. zhaomu_show must therefore run before any reply handler, or those fields are
 * still null.
 */
package com.albelix.online;

import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Zhaomu {
	View view_df;
	JSONObject zc;
	/**
	 * Stays 0 until the layout is inflated, then becomes 1, so later zhaomu_show calls reuse
	 * view_df and the views init found in it.
	 */
	int dfjiemian = 0;
	/**
	 * Exchange kind sent by duihuan: 0 is ten common tickets into one elite, 1 is all common
	 * tickets, 2 is all fragments into common tickets; the three exchange buttons set it.
	 */
	int dui_type = 0;
	/**
	 * 1 while a request went out within the last 300 ms; zhaomu and duihuan both check it, so a
	 * draw also blocks an exchange in that window, and the other way round.
	 */
	int caozuojiange=0;
	/**
	 * Selected recruitment kind, 1 to 5 in tab order; the draw buttons send it as "type".
	 */
	int zhao_type=1;
	/**
	 * Index into zy, overwritten by the server's "role" field; before any reply the default 5
	 * picks the sixth label.
	 */
	int upzy=5;
	String miaoshu="";
	/**
	 * Pull counters shown in the descriptions; they read 10 until gettfinfo or zhaomufanhui stores
	 * server values.
	 */
	int xinren_ci = 10;
	int teshu_ci = 10;
	int shenwu_ci = 10;
	int biaozhun_ci = 10;
	String gailv = "";
	/**
	 * Labels picked by upzy when the type-2 description is built; a role outside 0..9 makes that
	 * lookup throw ArrayIndexOutOfBoundsException.
	 */
	String zy[] = { "[物理]", "[盾卫]", "[战士]", "[射手]", "[刺客]", "[冰法师]", "[火法师]", "[雷法师]", "[牧师]", "[光法]" };

	//招募主界面
	public void zhaomu_show(){
		// Clearing the container first lets the cached view_df be added again, since adding a view
		// that still has a parent throws IllegalStateException.
		Main.ice.ly_renwu.removeAllViews();	
		if(dfjiemian==0){
            dfjiemian=1;
			view_df =  LayoutInflater.from(Main.ice).inflate(R.layout.zhaomu, null);
            init();//初始化控件
		}

		Main.ice.ly_renwu.addView(view_df);
		
		// Only sends the request; the counters and ticket totals on screen change when the reply
		// is handled.
		zc = new JSONObject();
		try {
			zc.put("m", "recruit");
			zc.put("head", "get");
			
			String abc = zc.toString();
			Login.ins.Send(abc);
        } catch (JSONException e) {
			e.printStackTrace();
        }

		// Each opening starts on tab 1; an info reply with close==1 later switches to tab 2.
		zhao_type=1;
		yanse_kong();
		tv_xinshou.setTextColor(Login.yanse_int[2]); 
		miaoshu="　　新人专属招募,消耗#5精英招募券#a.最多#530次#a内必出#J金色伙伴#a.抽出金色品质伙伴后,关闭该招募类型.目前已招募:#2"+xinren_ci+"/30次#a";
     	tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));

        gailv="概率:#J金色#a:1.50%;#5橙色#a:12.00%;#2绿色#a:33.00%;#1白色#a:53.50%.";
     	tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));
		
		// Listeners are set again on every show; setOnClickListener replaces the previous one, so
		// handlers do not pile up.
		tv_xinshou.setOnClickListener ((View v)->{
			 zhao_type = 1;
			 miaoshu = "　　新人专属招募,消耗#5精英招募券#a.最多#530次#a内必出#J金色伙伴#a.抽出金色品质伙伴后,关闭该招募类型.目前已招募:#2"
			 +xinren_ci+ "/30次#a";
			 tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
			
			 yanse_kong();
			 tv_xinshou.setTextColor(Login.yanse_int[2]); 
			 gailv= "概率:#J金色#a:1.50%;#5橙色#a:12.00%;#2绿色#a:33.00%;#1白色#a:53.50%.";
			 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));
		});
		tv_huodong.setOnClickListener ((View v)->{
			
			 zhao_type = 2;
			
			 // The text uses upzy and teshu_ci as of the click, so it shows whatever the last
			 // reply stored.
			 miaoshu = "　　一个#5特殊#a的招募类型,消耗#5精英招募券#a.每天轮换一个职业,抽中#J金色伙伴#a时,是该#3职业#a的几率提高至#570%#a.目前up职业#5"
					+ zy[upzy]+ "#a,距离上次出金过去:#5"+teshu_ci+"次#a";
			 tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
			
			 yanse_kong();
			 tv_huodong.setTextColor(Login.yanse_int[2]); 
			 gailv= "概率:#J金色#a:1.50%;#5橙色#a:12.00%;#2绿色#a:33.00%;#1白色#a:53.50%.";
			 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));
		});
		tv_changzhu.setOnClickListener ((View v)->{
			
			 zhao_type = 3;
			
			 miaoshu ="　　一个#3标准#a的招募类型,消耗#5精英招募券#a.抽中所有职业的#5概率一样#a,距离上次出金过去:#5" 
			 +biaozhun_ci+"次#a";
			 tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
			
			 yanse_kong();
			 tv_changzhu.setTextColor(Login.yanse_int[2]); 
			 gailv= "概率:#J金色#a:1.50%;#5橙色#a:12.00%;#2绿色#a:33.00%;#1白色#a:53.50%.";
			 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));

		});
		tv_putong.setOnClickListener ((View v)->{
			
			 zhao_type = 4;
			
			 miaoshu ="　　一个#2普通#a的招募类型,消耗#2普通招募券#a.无法抽中#J金色伙伴#a.";
			 tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
			
			 yanse_kong();
			 tv_putong.setTextColor(Login.yanse_int[2]); 
			 gailv="概率:#J金色#a:0.00%;#5橙色#a:1.00%;#2绿色#a:9.00%;#1白色#a:90.00%.";
			 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));

			
		});

		tv_shengwu.setOnClickListener ((View v)->{
			 zhao_type = 5;
			
			 miaoshu ="　　召唤#2圣物相关#a道具的招募类型,消耗#2精英招募券#a,10连必得一个圣物,连续招募50个圣物没有S级,下一个圣物必出S级圣物.当前累计次数:#2"+shenwu_ci+"次#a";
			 tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
			
			 yanse_kong();
			 tv_shengwu.setTextColor(Login.yanse_int[2]); 
			 gailv = "概率:<br>#5圣物#a:10%,其中:#9S级#a:2%,#5A级#a:10%,#2B级#a:35%,#1C级#a:53%;<br>#5经验#a:90%,其中:#53000#a:5%;#41000#a:10%;#2300#a:25%;#1100#a:50%.";
			 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));

		});

		// Single draw sends isten 0; the ten-draw button below sends 1, both with the current
		// zhao_type.
		tv_chou1.setOnClickListener ((View v)->{

            zhaomu(zhao_type,0);

		});

		tv_chou10.setOnClickListener ((View v)->{

            zhaomu(zhao_type,1);

		});

		// Only records the choice and opens the confirmation dialog; the "exc" request itself is
		// sent by duihuan with this dui_type.
		tv_duihuan0.setOnClickListener ((View v)->{
			dui_type=0;
			Main.ice.queding.queding_show(4,"兑换确定","确定将#2普通招募券X10#a兑换成#5精英招募券(绑)X1#a?",5.0);
		});

		tv_duihuan1.setOnClickListener ((View v)->{
			dui_type=1;
			Main.ice.queding.queding_show(4,"兑换确定","确定将#2普通招募券#a#5全部#a兑换成#5精英招募券(绑)#a?<br>(兑换比例10:1)",5.0);
		});

		tv_hecheng.setOnClickListener ((View v)-> {
			dui_type=2;
			Main.ice.queding.queding_show(4,"兑换确定","确定将#2招募碎片#a#5全部#a兑换成#2普通招募券(绑)#a?<br>(兑换比例4:1)",5.0);
		});
	}

	//兑换
	public void duihuan(){
        // Taps while the flag is 1 are dropped silently, with no request and no message.
        if (caozuojiange == 0) {
			//标记操作间隔
			caozuojiange = 1; 
			zc = new JSONObject();
			try {
				zc.put("m", "recruit");
				zc.put("head", "exc");
				zc.put("type", dui_type);
				
				String abc = zc.toString();
				Login.ins.Send(abc);
	        } catch (JSONException e) {
				e.printStackTrace();
	        }
	        // The no-argument Handler posts to the calling thread's Looper, so the flag clears 300
	        // ms later on that thread.
	        Runnable mRunnable = ()-> caozuojiange = 0;
	        new Handler().postDelayed(mRunnable, 300);
		}
	}

	//兑换返回
	public void duihuanfanhui(String s) throws JSONException{
		JSONObject obj = JSON.parseObject(s);
		int ret = obj.getIntValue("ret");
		// ret 0 means success; any other value shows the server's "state" text as a toast and
		// leaves the counts unchanged.
		if(ret==0){
			int snum = obj.getIntValue("snum");
			int lnum = obj.getIntValue("lnum");
			int hnum = obj.getIntValue("hnum");
			
			tv_quan_sp.setText("招募碎片:"+snum);
			tv_ptquan.setText("普通招募券:"+lnum);
			tv_jyquan.setText("精英招募券:"+hnum);

		}
		else{
			String state = obj.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}


	//招募
	private void zhaomu(int t,int ic){
        // Same 300 ms guard as duihuan, using the same flag.
        if (caozuojiange == 0) {
			//标记操作间隔
			caozuojiange = 1;
			zc = new JSONObject();
			try {
				zc.put("m", "recruit");
				zc.put("head", "run");
				zc.put("type", t);
				zc.put("isten", ic);
				
				String abc = zc.toString();
				Login.ins.Send(abc);
	        } catch (JSONException e) {
				e.printStackTrace();
	        }
            Runnable mRunnable = ()-> caozuojiange = 0;
            new Handler().postDelayed(mRunnable, 300);
		}
	}

	//招募信息
	public void gettfinfo(String s) throws JSONException{
		JSONObject obj = JSON.parseObject(s);
		int ret = obj.getIntValue("ret");
		if(ret==0){
			// Missing keys read as 0 through getIntValue, so an incomplete reply resets these
			// counters to 0.
			upzy = obj.getIntValue("role");
			xinren_ci = obj.getIntValue("nnum");
			biaozhun_ci = obj.getIntValue("bnum");
			teshu_ci = obj.getIntValue("tnum");
			shenwu_ci = obj.getIntValue("renum");
			
			int snum = obj.getIntValue("snum");
			int lnum = obj.getIntValue("lnum");
			int hnum = obj.getIntValue("hnum");
			
			tv_quan_sp.setText("招募碎片:"+snum);
			tv_ptquan.setText("普通招募券:"+lnum);
			tv_jyquan.setText("精英招募券:"+hnum);
			int close = obj.getIntValue("close");
			
			// close==1 hides the new-player tab, shows the relic tab and selects tab 2; any other
			// value selects tab 1 and leaves tab visibility untouched.
			if(close==1){
				tv_xinshou.setVisibility(View.GONE);
				tv_shengwu.setVisibility(View.VISIBLE);
				
				zhao_type=2;
				
				miaoshu = "　　一个#5特殊#a的招募类型,消耗#5精英招募券#a.每天轮换一个职业,抽中#J金色伙伴#a时,是该#3职业#a的几率提高至#570%#a.目前up职业#5"
						+ zy[upzy]+ "#a,距离上次出金过去:#5"+teshu_ci+"次#a";
				tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));

				yanse_kong();
				tv_huodong.setTextColor(Login.yanse_int[2]); 
				 gailv= "概率:#J金色#a:1.50%;#5橙色#a:12.00%;#2绿色#a:33.00%;#1白色#a:53.50%.";
				 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));
			}
			else{
				zhao_type = 1;
				 miaoshu="　　新人专属招募,消耗#5精英招募券#a.最多#530次#a内必出#J金色伙伴#a.抽出金色品质伙伴后,关闭该招募类型.目前已招募:#2"+xinren_ci+"/30次#a";
			     tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));

			     yanse_kong();
				 tv_xinshou.setTextColor(Login.yanse_int[2]);
				 gailv= "概率:#J金色#a:1.50%;#5橙色#a:12.00%;#2绿色#a:33.00%;#1白色#a:53.50%.";
				 tv_gailv.setText(Html.fromHtml(Main.idea.FormatStr(gailv)));
			}
		}
	}

	//招募返回
	public void zhaomufanhui(String s) throws JSONException{
		JSONObject obj = JSON.parseObject(s);
		int ret = obj.getIntValue("ret");
		if(ret==0){
			// type echoes the drawn kind. Types 3 and 5 also set zhao_type, while type 4 changes
			// only the reward line and the ticket totals below.
			int type = obj.getIntValue("type");
			
			if(type==1){
				xinren_ci = obj.getIntValue("nnum");

				miaoshu= "　　新人专属招募,消耗#5精英招募券#a.最多#530次#a内必出#J金色伙伴#a.抽出金色品质伙伴后,关闭该招募类型.目前已招募:#2" 
						+xinren_ci+  "/30次#a";
				tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
				
				obj.getIntValue("close");
			}
			if(type==2){
				teshu_ci = obj.getIntValue("tnum");
				 miaoshu ="　　一个#5特殊#a的招募类型,消耗#5精英招募券#a.每天轮换一个职业,抽中#J金色伙伴#a时,是该#3职业#a的几率提高至#570%#a.目前up职业#5"
						+ zy[upzy]+ "#a,距离上次出金过去:#5"+teshu_ci+"次#a";
				tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
				
				obj.getIntValue("close");
			}
			if(type==3){
			    biaozhun_ci = obj.getIntValue("bnum");
				
				zhao_type=3;
				
			    miaoshu ="　　一个#3标准#a的招募类型,消耗#5精英招募券#a.抽中所有职业的#5概率一样#a,距离上次出金过去:#5"
						+ biaozhun_ci+ "次#a";
				tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
				
				obj.getIntValue("close");

			}
			if(type==5){
				shenwu_ci = obj.getIntValue("renum");

				zhao_type = 5;

				miaoshu= "　　召唤#2圣物相关#a道具的招募类型,消耗#2精英招募券#a,10连必得一个圣物,连续招募50个圣物没有S级,下一个圣物必出S级圣物.当前累计次数:#2"
						+shenwu_ci+  "次#a";
				tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));

			}
			 // jl_str turns the reward array into one line starting with the prefix, for example
			 // "获得:" followed by the items, which is then colour-formatted for tv_xinxi.
			 JSONArray arr4 = obj.getJSONArray("reward");  
			 String jl = Main.idea.jl_str(arr4,"获得:");
			
			 tv_xinxi.setText(Html.fromHtml(Main.idea.FormatStr(jl)));

			int snum = obj.getIntValue("snum");
			int lnum = obj.getIntValue("lnum");
			int hnum = obj.getIntValue("hnum");
			
			tv_quan_sp.setText("招募碎片:"+snum);
			tv_ptquan.setText("普通招募券:"+lnum);
			tv_jyquan.setText("精英招募券:"+hnum);

		}
		else{
			String state = obj.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}



	/**
	 * View references filled once by init from view_df; all reply handlers write to them.
	 */
	TextView tv_xinxi;
	TextView tv_quan_sp;
	TextView tv_ptquan;
	TextView tv_jyquan;

	TextView tv_cishu;
	TextView tv_gailv;

	TextView tv_xinshou;
	TextView tv_huodong;
	TextView tv_changzhu;
	TextView tv_putong;
	TextView tv_shengwu;

	TextView tv_miaoshu;

	//单抽/原材料兑换
	TextView tv_chou1;
	TextView tv_duihuan0;
	TextView tv_duihuan1;
	TextView tv_hecheng;
	//十抽
	TextView tv_chou10;


	/**
	 * Resets all five tabs to colour 0; callers then set the chosen tab to colour 2, so exactly
	 * one tab stays highlighted.
	 */
	private void yanse_kong(){
		tv_xinshou.setTextColor(Login.yanse_int[0]);
		tv_changzhu.setTextColor(Login.yanse_int[0]);
		tv_huodong.setTextColor(Login.yanse_int[0]);
		tv_putong.setTextColor(Login.yanse_int[0]);
		tv_shengwu.setTextColor(Login.yanse_int[0]);
	}

	
	//初始化控件
	public void init() {
		//招募/兑换按钮
		tv_chou1=(TextView)view_df.findViewById(R.id.tv_chou_1);
		// Lookups happen only right after the first inflate, because zhaomu_show calls init once,
		// guarded by dfjiemian.
		tv_duihuan0=(TextView)view_df.findViewById(R.id.tv_duihuan0);
		tv_duihuan1=(TextView)view_df.findViewById(R.id.tv_duihuan1);
		tv_hecheng=(TextView)view_df.findViewById(R.id.tv_hecheng);
		tv_chou10=(TextView)view_df.findViewById(R.id.tv_chou_10);
		//招募获得的物品
		tv_xinxi=(TextView)view_df.findViewById(R.id.tv_xinxi);
		//招募券数量
		tv_quan_sp=(TextView)view_df.findViewById(R.id.tv_num0);
		tv_ptquan=(TextView)view_df.findViewById(R.id.tv_num1);
		tv_jyquan=(TextView)view_df.findViewById(R.id.tv_num2);
		//次数/概率
		tv_cishu=(TextView)view_df.findViewById(R.id.tv_cishu);
		tv_gailv=(TextView)view_df.findViewById(R.id.tv_gailv);
		//招募类型选择
		tv_xinshou=(TextView)view_df.findViewById(R.id.tv_fb1);
		tv_huodong=(TextView)view_df.findViewById(R.id.tv_fb2);
		tv_changzhu=(TextView)view_df.findViewById(R.id.tv_fb3);
		tv_putong=(TextView)view_df.findViewById(R.id.tv_fb4);
		tv_shengwu=(TextView)view_df.findViewById(R.id.tv_fb5);


		//招募描述
		tv_miaoshu=(TextView)view_df.findViewById(R.id.tv_miaoshu);
	}

}
