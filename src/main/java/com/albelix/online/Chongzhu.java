/*
 * Drives a modal dialog that shows one item's stats and lets the player reforge its affixes or
 * lock single affixes through server requests. cz_show inflates the dialog once, renders the
 * cached item JSON and wires the buttons. The reforge button sends a "reaff" request, and the
 * reply reaches zb_xilian, which refreshes the caller's views and then zb_xiangqiang. In an auto
 * mode, zb_xiangqiang schedules the next request through dutiao_kaishi and the handler until the
 * tier condition stops the loop. Lock requests go out from jiesuo, and cz_suo_fanhui writes the
 * returned lock state into the shared cached JSON and the button.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Chongzhu {
	
	/**
	 * Guards the one-time inflation in cz_show; once it is 1, later calls reuse the same dialog
	 * and view references.
	 */
	int scijiemian=0;
	LayoutInflater layout_shenci;
	View view_shenci;
	Dialog builder_shenci;
	JSONObject zc;
	String Zbid;
	boolean shua=false;
	/**
	 * Auto-reforge mode, 0 to 2, used both as the index into zidong and as the tier threshold that
	 * zb_xiangqiang compares against t_jie.
	 */
	int zidt=0;
	/**
	 * 1 while a reforge chain is running; it blocks closing the dialog and makes the reforge
	 * button stop auto mode instead of sending a new request.
	 */
	int kaishi=0;
	String[] zidong={"关闭","自动t1","自动t2"};
	/**
	 * Built without a Looper argument, so it runs on the thread that constructs this object;
	 * message 1 from dutiao_kaishi resends the reforge request for the stored Zbid.
	 */
	public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if(msg.what == 1){
        	 zbcz(Zbid);
         }
        }
        
	};
	LinearLayout ly_yuan,ly_qian1,ly_qian2,ly_qian3,ly_hou1,ly_hou2,ly_hou3;
	TextView tv_name,tv_dj,tv_wpdj,tv_lei;
	TextView tv_qianzhui_xq;
	TextView tv_qian1_xq,tv_qian2_xq,tv_qian3_xq;
	TextView tv_houzhui_xq;
	TextView tv_hou1_xq,tv_hou2_xq,tv_hou3_xq,tv_sw_xq;
	TextView tv_jbshux1_xq,tv_jbshux2_xq,tv_jbshux3_xq;
	TextView tv_shencishi;
	TextView tv_suo1,tv_suo2,tv_suo3,tv_suo4,tv_suo5,tv_suo6;;
	TextView tv_jian,tv_add,tv_zid,tv_chongzhu,tv_close;
	/**
	 * List position 4 to 9 chosen by suo and later sent by jiesuo; it is kept between the two
	 * calls because a confirmation dialog sits in between.
	 */
	int suo_idx=0;
	/**
	 * Shared 300 ms debounce flag: the reforge button, the lock buttons and jiesuo all check it,
	 * so a tap on any one blocks the others until the delayed reset runs.
	 */
	int caozuojiange=0;
	boolean shenci_anniu=true;
	String zb_name = "";
	int zbqh=0;
	int zbsuo = 0;
	int wpdj=0;
	int xiangxi=0;
	/**
	 * Tier of the last unlocked affix at list index 3 or above seen during the latest render; it
	 * is reset to 0 before each render.
	 */
	int t_jie=0;
	/**
	 * Each call resets the auto mode to off and re-registers every listener, so the reforge lambda
	 * captures the id passed to this call.
	 */
	public void cz_show(String id) {
		Zbid=id;
		shua=false;
		// The width and height are computed on the attributes object taken from the window.
		if (scijiemian == 0) {
			scijiemian = 1;
			layout_shenci = LayoutInflater.from(Main.ice);
			view_shenci = layout_shenci.inflate(R.layout.chongzhu, null);
			builder_shenci = new Dialog(Main.ice, R.style.draw_dialog);
			builder_shenci.setContentView(view_shenci);
			Window window = builder_shenci.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			Display d = Main.ice.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
			lp.width = (int) (d.getWidth() * 0.85); // 宽度为屏幕的0.85
			lp.height = (int) (d.getHeight() * 0.75);

			init_buzhen();
			
		}
		zidt = 0;
		builder_shenci.setCanceledOnTouchOutside(false); // 点击框框外面不会消失了
		builder_shenci.setCancelable(false); // 按返回键不会消失
		builder_shenci.show(); // 显示
		shenci_anniu=true;
		// Renders from the cached detail string in the bag module, so that cache must already hold
		// this item's JSON before the dialog opens.
		zb_xiangqiang(Main.ice.zbeibao.zb_info_last);
		tv_zid.setText(zidong[zidt]);
		xu_czs=1;
		// Minus and plus cycle the mode with wraparound: from 0 minus gives 2, and from 2 plus
		// gives 0.
		tv_jian.setOnClickListener(v -> {
			  zidt--;
			  if(zidt<0) {
				  zidt=2;
			  }
			  tv_zid.setText(zidong[zidt]);
		});
		
		tv_add.setOnClickListener(v -> {
			  zidt++;
			  if(zidt>2) {
				  zidt=0;
			  }
			  tv_zid.setText(zidong[zidt]);
		});
		// The numbers passed are affix list positions 4 to 9 as the server counts them, one more
		// than the 0-based indices 3 to 8 used when rendering.
		tv_suo1.setOnClickListener(v -> suo(4));
		tv_suo2.setOnClickListener(v -> suo(5));
		tv_suo3.setOnClickListener(v -> suo(6));
		tv_suo4.setOnClickListener(v -> suo(7));
		tv_suo5.setOnClickListener(v -> suo(8));
		tv_suo6.setOnClickListener(v -> suo(9));
		// With no chain running, a tap starts one and sends the first request. During a chain, a
		// tap only switches the mode to off, and the next reply then ends the chain in
		// zb_xiangqiang.
		tv_chongzhu.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				if(kaishi==0) {
					kaishi=1;
					zbcz(id);
				}else {
					zidt=0;
					tv_zid.setText(zidong[0]);
					Login.ins.toast("关闭自动重铸", 1);
				}
				
				// Clears the debounce flag after 300 ms on the thread that created this Handler.
				new Handler().postDelayed(() -> caozuojiange=0, 300L);
			}
		});
		
		// Closing is refused while kaishi is 1, so the dialog cannot disappear while replies are
		// still arriving.
		tv_close.setOnClickListener(v -> {
			if(kaishi==0) {
				builder_shenci.cancel();
			}else {
				Login.ins.toast("自动重铸中,无法关闭", 1);
			}
		});
	}
	/**
	 * Sends only the request; the result comes back asynchronously to zb_xilian.
	 */
	private void zbcz(String id) {
		zc=new JSONObject();
		try {
			zc.put("m","impro");
			zc.put("head","reaff");
			zc.put("ID",id);
			String str=zc.toString();
			Login.ins.Send(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 延时后通过handler再次发送重铸请求
	private void dutiao_kaishi(int i) {
		// The 300 ms wait runs on a background thread so the calling thread is not blocked; the
		// message then runs zbcz on the handler's thread.
		new Thread() {
	        public void run() {
	            try {
	                Thread.sleep(300L);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            Message msg = new Message();
	            msg.what =i;
	            handler.sendMessage(msg);// 发送消息
	        }
	    }.start();// 开启线程
		
	}
	/**
	 * Stores the position and opens confirmation dialog type 7; the lock request itself is sent
	 * later by jiesuo, not here.
	 */
	private void suo(int id) {
		if(caozuojiange==0) {
			suo_idx=id;
			caozuojiange=1;
			Main.ice.queding.queding_show(7, "解锁确定", "确定#2解锁#a该词条?<br>解锁后#2不能再解锁#a别的词条<br>解锁后的词条能#2重铸改变#a词条#5类型和数值#a", 4.0);
			new Handler().postDelayed(() -> caozuojiange=0, 300L);
		}
		
	}
	/**
	 * Uses suo_idx from the last suo call, so it only locks the affix the player confirmed when it
	 * follows that call.
	 */
	public void jiesuo() {
		if(caozuojiange==0) {
			caozuojiange=1;
			zc=new JSONObject();
			try {
				zc.put("m","impro");
				zc.put("head","lock");
				zc.put("ID",Zbid);
				zc.put("idx",suo_idx);
				String str=zc.toString();
				Login.ins.Send(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Handler().postDelayed(new Runnable(){
				public void run() {
					caozuojiange=0;
				}
			}, 300L);
		}
	}
	/**
	 * For ret 0, the returned idx is 1-based into Part.list: idx 4 updates list element 3, the
	 * first prefix, which matches tv_suo1 in xianshi_xq.
	 */
	public void cz_suo_fanhui(String wt) throws JSONException {
		// 锁定词条的返回
		JSONObject re=new JSONObject();
		re=JSON.parseObject(wt);
		int ret=re.getInteger("ret");
		if(ret==0) {
			int idx=re.getInteger("idx");
			//islock 是否解锁 1 已锁，其他未锁
			int islock=re.getInteger("lock");
			JSONObject shuzhi=new JSONObject();
			// Rewrites the shared cached JSON so that a later cz_show or render sees the new lock
			// state without asking the server again.
			shuzhi=JSON.parseObject(Main.ice.zbeibao.zb_info_last);
			JSONObject part=shuzhi.getJSONObject("Part");
			JSONArray list=part.getJSONArray("list");
			list.getJSONObject(idx-1).put("islock",islock);
			Main.ice.zbeibao.zb_info_last=shuzhi.toString();
			// Same display rule as xianshi_xq: locked shows "已锁" in colour 2, and unlocked hides
			// the label. Any idx outside 4 to 9 changes only the cache.
			switch (idx){
			case 4:
				if(islock==1){
					tv_suo1.setText("已锁");
					tv_suo1.setVisibility(View.VISIBLE);
					tv_suo1.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo1.setText("锁定");
					tv_suo1.setVisibility(View.INVISIBLE);
					tv_suo1.setTextColor(Login.yanse_int[1]);
				}
				break;
			case 5:
				if(islock==1){
					tv_suo2.setText("已锁");
					tv_suo2.setVisibility(View.VISIBLE);
					tv_suo2.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo2.setText("锁定");
					tv_suo2.setVisibility(View.INVISIBLE);
					tv_suo2.setTextColor(Login.yanse_int[1]);
				}
				break;
			case 6:
				if(islock==1){
					tv_suo3.setText("已锁");
					tv_suo3.setVisibility(View.VISIBLE);
					tv_suo3.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo3.setText("锁定");
					tv_suo3.setVisibility(View.INVISIBLE);
					tv_suo3.setTextColor(Login.yanse_int[1]);
				}
				break;
			case 7:
				if(islock==1){
					tv_suo4.setText("已锁");
					tv_suo4.setVisibility(View.VISIBLE);
					tv_suo4.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo4.setText("锁定");
					tv_suo4.setVisibility(View.INVISIBLE);
					tv_suo4.setTextColor(Login.yanse_int[1]);
				}
				break;
			case 8:
				if(islock==1){
					tv_suo5.setText("已锁");
					tv_suo5.setVisibility(View.VISIBLE);
					tv_suo5.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo5.setText("锁定");
					tv_suo5.setVisibility(View.INVISIBLE);
					tv_suo5.setTextColor(Login.yanse_int[1]);
				}
				break;
			case 9:
				if(islock==1){
					tv_suo6.setText("已锁");
					tv_suo6.setVisibility(View.VISIBLE);
					tv_suo6.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo6.setText("锁定");
					tv_suo6.setVisibility(View.INVISIBLE);
					tv_suo6.setTextColor(Login.yanse_int[1]);
				}
				break;
			}
		}else {
			String state=re.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state),2);
		}
	}
	/**
	 * Reforge reply. On success, the source screen in bei_laiyuan decides which outside view is
	 * refreshed: 1 is the bag detail, and 3 is the companion detail plus its stats. The dialog is
	 * redrawn last, and that redraw decides whether auto mode continues.
	 */
	public void zb_xilian(String wt) throws JSONException {
		// 洗炼的返回
		JSONObject re=new JSONObject();
		re=JSON.parseObject(wt);
		int ret=re.getInteger("ret");
		if(ret==0) {
			if(Main.ice.zbeibao.bei_laiyuan==1){
				Main.ice.zbeibao.zb_xiangqiang(wt);
			}else if(Main.ice.zbeibao.bei_laiyuan==3){
				Main.ice.zbeibao.zb_xiangqiang_hb(wt);
				Main.ice.huoban.gxhbshu();
			}
			zb_xiangqiang(wt);
		}else {
			// A failed reply ends the chain, so the close button works again.
			kaishi=0;
			String state=re.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state),2);
		}
	}
	/**
	 * Must run after view_shenci is inflated; every field set here is used by the renderers
	 * without a null check.
	 */
	public void init_buzhen() {
		ly_yuan=view_shenci.findViewById(R.id.ly_bb);
		tv_jian=view_shenci.findViewById(R.id.tv_jian_t);
		tv_add=view_shenci.findViewById(R.id.tv_add_t);
		tv_zid=view_shenci.findViewById(R.id.tv_t);
		ly_qian1=view_shenci.findViewById(R.id.ly_qian1);
		ly_qian2=view_shenci.findViewById(R.id.ly_qian2);
		ly_qian3=view_shenci.findViewById(R.id.ly_qian3);
		ly_hou1=view_shenci.findViewById(R.id.ly_hou1);
		ly_hou2=view_shenci.findViewById(R.id.ly_hou2);
		ly_hou3=view_shenci.findViewById(R.id.ly_hou3);
		tv_suo1=view_shenci.findViewById(R.id.tv_qian1_suoding);
		tv_suo2=view_shenci.findViewById(R.id.tv_qian2_suoding);
		tv_suo3=view_shenci.findViewById(R.id.tv_qian3_suoding);
		tv_suo4=view_shenci.findViewById(R.id.tv_hou1_suoding);
		tv_suo5=view_shenci.findViewById(R.id.tv_hou2_suoding);
		tv_suo6=view_shenci.findViewById(R.id.tv_hou3_suoding);
		tv_shencishi=view_shenci.findViewById(R.id.tv_shencishi);
		
		tv_chongzhu=view_shenci.findViewById(R.id.tv_shenci);
		tv_close=view_shenci.findViewById(R.id.tv_close);
		tv_sw_xq=view_shenci.findViewById(R.id.tv_sw_xq);//强化
		tv_dj=view_shenci.findViewById(R.id.tv_dj);//使用等级
		tv_wpdj=view_shenci.findViewById(R.id.tv_wpdj);//物品等级
		tv_lei=view_shenci.findViewById(R.id.tv_lei);//装备的类型
		tv_name=view_shenci.findViewById(R.id.tv_name);
		tv_jbshux1_xq=view_shenci.findViewById(R.id.tv_jbshux1_xq);//基本属性1
		tv_jbshux2_xq=view_shenci.findViewById(R.id.tv_jbshux2_xq);//基本属性2
		tv_jbshux3_xq=view_shenci.findViewById(R.id.tv_jbshux3_xq);//基本属性3
		
		tv_qianzhui_xq=view_shenci.findViewById(R.id.tv_qianzhui_xq);//前缀
		tv_qian1_xq=view_shenci.findViewById(R.id.tv_qian1_xq);//前缀属性1
		tv_qian2_xq=view_shenci.findViewById(R.id.tv_qian2_xq);//前缀属性2
		tv_qian3_xq=view_shenci.findViewById(R.id.tv_qian3_xq);//前缀属性3
		
		tv_houzhui_xq=view_shenci.findViewById(R.id.tv_houzhui_xq);//后缀
		tv_hou1_xq=view_shenci.findViewById(R.id.tv_hou1_xq);//后缀属性1
		tv_hou2_xq=view_shenci.findViewById(R.id.tv_hou2_xq);//后缀属性2
		tv_hou3_xq=view_shenci.findViewById(R.id.tv_hou3_xq);
	}
	int xu_czs;
	/**
	 * Parses the item reply, fills every label, and then either schedules the next auto request or
	 * clears kaishi. Fields read with getInteger throw NullPointerException on unboxing if they
	 * are missing, while getIntValue fields default to 0.
	 */
	public void zb_xiangqiang(String wt)throws JSONException {
		// 装备详情
		JSONObject re=new JSONObject();
		re=JSON.parseObject(wt);
		int ret=re.getIntValue("ret");
		if(ret==0) {
			JSONObject zbxx_jb=new JSONObject();
			JSONObject jzshux=re.getJSONObject("Part");
			int eid=jzshux.getIntValue("eid");//装备id
			pz=jzshux.getIntValue("qua");//品质
			int uselv=jzshux.getIntValue("uselv");
			
			int isqs = jzshux.getIntValue("isqs");
			wpdj=jzshux.getIntValue("lv");
			
			tv_dj.setText("使用等级:"+uselv);
			tv_wpdj.setText("物品等级:"+wpdj);
			// The stone count czn is read from the top level of the reply, not from Part, and is
			// shown by fei_xianshi.
			czs=re.getIntValue("czn");//重铸石数量
			
			int sw=jzshux.getIntValue("sw");
			if(sw>0){
				tv_sw_xq.setText("强化:力.智.体.耐+"+sw);
				tv_sw_xq.setVisibility(View.VISIBLE);
			}else{
				tv_sw_xq.setVisibility(View.GONE);
			}
			
			int type2=jzshux.getIntValue("type2");
			if(type2>0) {
				zbxx_jb=Main.idea.bendichaxun(6, type2);
				zb_name=zbxx_jb.getString("name");
				// isqs indexes this array directly, so only 0, 1 and 2 are accepted; any other
				// value throws ArrayIndexOutOfBoundsException.
				String[] a = {"",",已神赐",",已附魔"};
				tv_lei.setText("类型:"+zb_name+a[isqs]);
				tv_lei.setVisibility(View.VISIBLE);
			}else{
				tv_lei.setText("");
			}
			
			zbqh=jzshux.getIntValue("eqlv");//强化等级
			zbsuo=jzshux.getIntValue("islock");//是否被锁
			zbxx_jb=Main.idea.bendichaxun(4, eid);//得到名字
			zb_name=zbxx_jb.getString("name");
			// Quality 9 gets the "自制" prefix; pz also picks the name colour from Login.yanse_int.
			if(pz==9){
				zb_name="自制"+zb_name;
			}
			String qh="";
			if(zbqh>0){
				qh="+"+zbqh;
			}
			if(zbsuo==1){
				tv_name.setText("[锁]"+zb_name+qh);
			}else{
				tv_name.setText(zb_name+qh);
			}
			tv_name.setTextColor(Login.yanse_int[pz]);
			JSONArray shux=jzshux.getJSONArray("list");
			int len=shux.size();
			boolean ifshow;
			String info="";
			String k1="";
			int ifsuo=0;
			
			int qian=0;
			int hou=0;
			int eqval=0;
			t_jie=0;
			// Slots 0 to 2 are base stats with an eqval and never locked, slots 3 to 5 are
			// prefixes and slots 6 to 8 are suffixes; a name of "0" marks an empty slot, which is
			// hidden and not counted.
			for(int i=0;i<len;i++){//显示或隐藏属性的
				ifshow=true;
				k1=shux.getJSONObject(i).getString("name");
				if(k1.equals("0")){
					ifshow=false;
				}else{
					if(i>=3&&i<=5){
						qian++;
						ifsuo=shux.getJSONObject(i).getIntValue("islock");
						eqval=0;
					}else if(i>=6&&i<=8){
						ifsuo=shux.getJSONObject(i).getIntValue("islock");
						hou++;
						eqval=0;
					}else{
						eqval=shux.getJSONObject(i).getInteger("eqval");
						ifsuo=0;
					}
					
					String value=shux.getJSONObject(i).getString("value");
					int isbfb=shux.getJSONObject(i).getInteger("isbfb");
					int jie=shux.getJSONObject(i).getInteger("jie");
					//lock 0:未锁定
					if(ifsuo==0 && i>=3){
						t_jie=jie;
						Log.e("重铸T阶",t_jie+"");
					}
					int min=shux.getJSONObject(i).getInteger("min");
					int max=shux.getJSONObject(i).getInteger("max");
					int isgaizao=shux.getJSONObject(i).getInteger("isgaizao");
					int isfumo=shux.getJSONObject(i).getInteger("isfumo");
					info=Main.ice.zbeibao.shux_xiangxi(1, i, k1,value,isbfb,jie,min,max, isgaizao, isfumo,eqval);
				}
				xianshi_xq(i,info,ifshow,ifsuo);
			}
			tv_qianzhui_xq.setText("前缀("+qian+"/3)");
			tv_houzhui_xq.setText("后缀("+hou+"/3)");
			fei_xianshi(uselv);
			// Auto mode continues only while t_jie is above zidt. With zidt 1 and t_jie 3 another
			// request goes out; with t_jie 1 the chain stops and kaishi returns to 0.
			if(zidt!=0) {
				if(t_jie>zidt) {
					dutiao_kaishi(1);
				}else {
					kaishi=0;
				}
				
			}else {
				kaishi=0;
			}
			
		}else {
			String state=re.getString("state");
			Login.ins.toast(""+state,1);
		}
	}
	/**
	 * Shows the owned stones against a cost derived from the use level. For uselv 30: 30/15+1 = 3,
	 * which is not above 4, so the cost is 1. For uselv 60: 5-3 = 2. For uselv 90: 7-3 = 4.
	 */
	private void fei_xianshi(int uselv) {
		int lvv=uselv/15+1;
		if(lvv>4) {
			lvv=lvv-3;
		}else {
			lvv=1;
		}
		tv_shencishi.setText("重铸石:"+czs+"/"+lvv);
	}
	/**
	 * Quality of the shown item, used as an index into Login.yanse_int for the name colour.
	 */
	int pz=1;
	/**
	 * Maps list index 0 to 8 onto its view. For hidden slots only the visibility changes, and shux
	 * is ignored. For affix slots, suo 1 shows the lock label, and any other value hides it.
	 */
	public void xianshi_xq(int id,String shux, boolean flag,int suo){
		switch(id){
		case 0://基本属性1
			if(flag==true){
				tv_jbshux1_xq.setVisibility(View.VISIBLE);
				tv_jbshux1_xq.setText(Html.fromHtml(shux));
			}else{
				tv_jbshux1_xq.setVisibility(View.GONE);
			}
			break;
		case 1://基本属性2
			if(flag==true){
				tv_jbshux2_xq.setVisibility(View.VISIBLE);
				tv_jbshux2_xq.setText(Html.fromHtml(shux));
			}else{
				tv_jbshux2_xq.setVisibility(View.GONE);
			}
			break;
		case 2://基本属性3
			if(flag==true){
				tv_jbshux3_xq.setVisibility(View.VISIBLE);
				tv_jbshux3_xq.setText(Html.fromHtml(shux));
			}else{
				tv_jbshux3_xq.setVisibility(View.GONE);
			}
			break;
		case 3://前缀第一个
			if(flag==true){
				ly_qian1.setVisibility(View.VISIBLE);
				tv_qian1_xq.setText(Html.fromHtml(shux));
				if(suo==1){
					tv_suo1.setText("已锁");
					tv_suo1.setVisibility(View.VISIBLE);
					tv_suo1.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo1.setText("锁定");
					tv_suo1.setVisibility(View.INVISIBLE);
					tv_suo1.setTextColor(Login.yanse_int[1]);
				}
			}else{
				ly_qian1.setVisibility(View.GONE);
			}
			break;
		case 4://前缀第二个
			if(flag==true){
				ly_qian2.setVisibility(View.VISIBLE);
				tv_qian2_xq.setText(Html.fromHtml(shux));
				if(suo==1){
					tv_suo2.setText("已锁");
					tv_suo2.setVisibility(View.VISIBLE);
					tv_suo2.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo2.setText("锁定");
					tv_suo2.setVisibility(View.INVISIBLE);
					tv_suo2.setTextColor(Login.yanse_int[1]);
				}
			}else{
				ly_qian2.setVisibility(View.GONE);
			}
			break;
		case 5://前缀第三个
			if(flag==true){
				ly_qian3.setVisibility(View.VISIBLE);
				tv_qian3_xq.setText(Html.fromHtml(shux));
				if(suo==1){
					tv_suo3.setText("已锁");
					tv_suo3.setVisibility(View.VISIBLE);
					tv_suo3.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo3.setText("锁定");
					tv_suo3.setVisibility(View.INVISIBLE);
					tv_suo3.setTextColor(Login.yanse_int[1]);
				}
			}else{
				ly_qian3.setVisibility(View.GONE);
			}
			break;
		case 6://后缀第一个
			if(flag==true){
				ly_hou1.setVisibility(View.VISIBLE);
				tv_hou1_xq.setText(Html.fromHtml(shux));
				if(suo==1){
					tv_suo4.setText("已锁");
					tv_suo4.setVisibility(View.VISIBLE);
					tv_suo4.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo4.setText("锁定");
					tv_suo4.setVisibility(View.INVISIBLE);
					tv_suo4.setTextColor(Login.yanse_int[1]);
				}
			}else{
				ly_hou1.setVisibility(View.GONE);
			}
			break;
		case 7://后缀第二个
			if(flag==true){
				ly_hou2.setVisibility(View.VISIBLE);
				tv_hou2_xq.setText(Html.fromHtml(shux));
				if(suo==1){
					tv_suo5.setText("已锁");
					tv_suo5.setVisibility(View.VISIBLE);
					tv_suo5.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo5.setText("锁定");
					tv_suo5.setVisibility(View.INVISIBLE);
					tv_suo5.setTextColor(Login.yanse_int[1]);
				}
			}else{
				ly_hou2.setVisibility(View.GONE);
			}
			break;
		case 8://后缀第三个
			if(flag==true){
				ly_hou3.setVisibility(View.VISIBLE);
				tv_hou3_xq.setText(Html.fromHtml(shux));
				if(suo==1){
					tv_suo6.setText("已锁");
					tv_suo6.setVisibility(View.VISIBLE);
					tv_suo6.setTextColor(Login.yanse_int[2]);
				}else{
					tv_suo6.setText("锁定");
					tv_suo6.setVisibility(View.INVISIBLE);
					tv_suo6.setTextColor(Login.yanse_int[1]);
				}
			}else{
				ly_hou3.setVisibility(View.GONE);
			}
			break;
		}
	}
	/**
	 * Reforge stones the player owns, as last reported in czn.
	 */
	int czs;
}
