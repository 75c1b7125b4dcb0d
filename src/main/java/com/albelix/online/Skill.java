/*
 * Shows a modal dialog with one companion's skills. It sends skill list, upgrade and downgrade
 * requests through Login.ins, and fills the dialog from a skill-list reply in getskinfo.
 * skill_show builds the dialog on its first call only. It then sets Main.ice.huoban.partid, lets
 * chushi label the target and lets chaxunsk ask for its skills. qiehuan moves to the previous or
 * next companion and repeats that query. The state shared between these methods is partid, the
 * skill ids sk0_id to sk4_id taken from the last reply (used by the level buttons), and shua,
 * which makes closing the dialog refresh the companion list.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Skill {

	Dialog builder_bz;
	LayoutInflater layout_bz;
	View view_bz;
	/**
	 * Stays 0 until the first skill_show; after that the inflated view, the dialog and the
	 * looked-up TextViews are reused.
	 */
	int bzjiemian=0;
	
	TextView tv_shang,tv_xia;
	TextView tv_sp;
	TextView tv_sk0,tv_sj0,tv_jj0;
	TextView tv_sk1,tv_sj1,tv_jj1;
	TextView tv_sk2,tv_sj2,tv_jj2;
	TextView tv_sk3,tv_sj3,tv_jj3;
	TextView tv_psk1,tv_psj1,tv_pjj1;
	TextView tv_sk0_ms,tv_sk1_ms,tv_sk2_ms,tv_sk3_ms,tv_psk1_ms;
	TextView tv_close,tv_name_hb_kan;
	/**
	 * Holds the last outgoing request; each send replaces it.
	 */
	JSONObject zc;
	
	/**
	 * Ids of the skills shown in rows idx 1 to 5, filled by getskinfo; they stay null until a
	 * reply has been parsed.
	 */
	String sk0_id,sk1_id,sk2_id,sk3_id,sk4_id;
	/**
	 * Set true by a successful reply, so closing the dialog refreshes the companion list only when
	 * data was loaded.
	 */
	boolean shua=false;
	LinearLayout ly_mubiao;
	
	/**
	 * Set to 1 while a companion switch is cooling down; qiehuan ignores clicks until a delayed
	 * task resets it to 0.
	 */
	int caozuojiange=0;
	/**
	 * 显示
	 */
    public void skill_show(){
    	shua=false;
    	// The layout is inflated and init() runs only here, because the field views must exist
    	// before the listeners below are attached.
    	if (bzjiemian==0) {
		bzjiemian=1;
		layout_bz = LayoutInflater.from(Main.ice);
		view_bz = layout_bz.inflate(R.layout.skill, null);// 这里定义的是一个布局
		builder_bz = new Dialog(Main.ice,R.style.draw_dialog);
		builder_bz.setContentView(view_bz);//自定义布局应该在这里添加，要在dialog.show()的前面
		Window dialogWindow = builder_bz.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		Display d = Main.ice.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// Takes 90% of screen width and 60% of height, for example 1080x1920 gives 972x1152.
		lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		lp.height = (int) (d.getHeight() * 0.6); // 高度设置为屏幕的0.6
		init();
	   }
       builder_bz.setCanceledOnTouchOutside(false);// 外部点击不取消
	   builder_bz.setCancelable(false); // 返回键不取消
	   builder_bz.show();
	   // partid must hold the viewed companion's id before chushi, which uses it as the key into
	   // huobanmulu.
	   Main.ice.huoban.partid=Main.ice.huoban.partid_chakan;
	   chushi();
	   chaxunsk();
	   
	   // Listeners are reassigned on every show; setOnClickListener replaces the old one, so
	   // clicks do not stack.
	   tv_xia.setOnClickListener(new OnClickListener() {
		   public void onClick(View v) {
			   qiehuan(2);
		   }
	   });
	   
	   tv_shang.setOnClickListener(new OnClickListener() {
		   public void onClick(View v) {
			   qiehuan(1);
		   }
	   });
	   
	   tv_close.setOnClickListener(new OnClickListener() {//关闭
           public void onClick(View v) {
        	   if (shua) {
        		   Main.ice.huoban.gxhbshu();
			   }
        	   builder_bz.cancel();
           }
      });
	   
	   // Rows 0 to 3 use skill idx 1 to 4 and the p row uses idx 5; each button sends the id
	   // stored for its row by the last reply.
	   tv_jj0.setOnClickListener(new OnClickListener() {//降级
           public void onClick(View v) {
			   sk_jj(sk0_id);
           }
      });
	   
	   tv_jj1.setOnClickListener(new OnClickListener() {//降级
           public void onClick(View v) {
        	   sk_jj(sk1_id);
           }
      });
	   
	   tv_jj2.setOnClickListener(new OnClickListener() {//降级
           public void onClick(View v) {
        	   sk_jj(sk2_id);
           }
      });
	   
	   tv_jj3.setOnClickListener(new OnClickListener() {//降级
           public void onClick(View v) {
        	   sk_jj(sk3_id);
           }
      });
	   
	   tv_pjj1.setOnClickListener(new OnClickListener() {//降级
           public void onClick(View v) {
        	   sk_jj(sk4_id);
           }
      });
	   
	   tv_sj0.setOnClickListener(new OnClickListener() {//升级
           public void onClick(View v) {
        	   sk_sj(sk0_id);
           }
      });
	   
	   tv_sj1.setOnClickListener(new OnClickListener() {//升级
           public void onClick(View v) {
        	   sk_sj(sk1_id);
           }
      });
	   
	   tv_sj2.setOnClickListener(new OnClickListener() {//升级
           public void onClick(View v) {
        	   sk_sj(sk2_id);
           }
      });
	   
	   tv_sj3.setOnClickListener(new OnClickListener() {//升级
           public void onClick(View v) {
        	   sk_sj(sk3_id);
           }
      });
	   
	   tv_psj1.setOnClickListener(new OnClickListener() {//升级
           public void onClick(View v) {
        	   sk_sj(sk4_id);
           }
      });
   }
    
    /**
     * Needs partid to be a key of huobanmulu whose value is an integer index into listarray_quest.
     * It then replaces partid with that entry's own partid and reads the companion's name from
     * local items of type 2, using the first row. For example, name "X", jie "3" and job label "J"
     * give "目标:[J]X+3". The color comes from Login.yanse_int indexed by pz, with pz 7 read as 10.
     */
    public void chushi(){
		int orderzt= Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());//获取偏移id
		String partid=Main.ice.huoban.listarray_quest.get(orderzt).get("partid").toString();
		String jie=Main.ice.huoban.listarray_quest.get(orderzt).get("jie").toString();
		String pz=Main.ice.huoban.listarray_quest.get(orderzt).get("pz").toString();
		if (pz.equals("7")) {
			pz="10";
		}
		String zhiye=Main.ice.huoban.listarray_quest.get(orderzt).get("zhiye").toString();
		Main.ice.huoban.partid=partid;
		String sql="SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+Long.parseLong(partid.trim());
		JSONArray listarray= Main.idea.QueryToJson(Main.sql_demo,sql);
		JSONObject listobjt=listarray.getJSONObject(0);
		
		String name = listobjt.getString("name");
		if (!jie.equals("0")) {
			name+="+"+jie;
		}
		name="["+Main.ice.huoban.zhiye(zhiye)+"]" + name;
		tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
		tv_name_hb_kan.setText("目标:"+name);
	}
    
	/**
	 * Sends {"m":"part","head":"sklist","partid":…} and returns without waiting; nothing in this
	 * method reads a reply.
	 */
	private void chaxunsk(){
		zc=new JSONObject();
		try {
			zc.put("m", "part");
			zc.put("head", "sklist");
			zc.put("partid", Main.ice.huoban.partid);
			String send=zc.toString();
			Login.ins.Send(send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends an upsk request for skill id on the current partid; the dialog is only updated when a
	 * later reply reaches getskinfo.
	 */
	private void sk_sj(String id){
		zc=new JSONObject();
		try {
			zc.put("m", "part");
			zc.put("head", "upsk");
			zc.put("partid", Main.ice.huoban.partid);
			zc.put("ID", id);
			String send=zc.toString();
			Login.ins.Send(send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same message shape as sk_sj but with head downsk.
	 */
	private void sk_jj(String id){
		zc=new JSONObject();
		try {
			zc.put("m", "part");
			zc.put("head", "downsk");
			zc.put("partid", Main.ice.huoban.partid);
			zc.put("ID", id);
			String send=zc.toString();
			Login.ins.Send(send);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    public void init(){
    	ly_mubiao=(LinearLayout)view_bz.findViewById(R.id.ly_mubiao);
    	tv_xia=(TextView)view_bz.findViewById(R.id.tv_xia);
    	tv_shang=(TextView)view_bz.findViewById(R.id.tv_shang);
    	tv_name_hb_kan=(TextView)view_bz.findViewById(R.id.tv_name_hb_kan);
    	tv_sp=(TextView)view_bz.findViewById(R.id.tv_sp);
    	
        tv_close=(TextView)view_bz.findViewById(R.id.tv_close); 
        tv_sk0=(TextView)view_bz.findViewById(R.id.tv_sk0); 
        tv_sj0=(TextView)view_bz.findViewById(R.id.tv_sj0); 
        tv_jj0=(TextView)view_bz.findViewById(R.id.tv_jj0); 
        tv_sk0_ms=(TextView)view_bz.findViewById(R.id.tv_sk0_miaoshu); 
        tv_sk1=(TextView)view_bz.findViewById(R.id.tv_sk1); 
        tv_sj1=(TextView)view_bz.findViewById(R.id.tv_sj1); 
        tv_jj1=(TextView)view_bz.findViewById(R.id.tv_jj1); 
        tv_sk1_ms=(TextView)view_bz.findViewById(R.id.tv_sk1_miaoshu); 
        tv_sk2=(TextView)view_bz.findViewById(R.id.tv_sk2); 
        tv_sj2=(TextView)view_bz.findViewById(R.id.tv_sj2); 
        tv_jj2=(TextView)view_bz.findViewById(R.id.tv_jj2); 
        tv_sk2_ms=(TextView)view_bz.findViewById(R.id.tv_sk2_miaoshu); 
        tv_sk3=(TextView)view_bz.findViewById(R.id.tv_sk3); 
        tv_sj3=(TextView)view_bz.findViewById(R.id.tv_sj3); 
        tv_jj3=(TextView)view_bz.findViewById(R.id.tv_jj3); 
        tv_sk3_ms=(TextView)view_bz.findViewById(R.id.tv_sk3_miaoshu);  
        tv_psk1=(TextView)view_bz.findViewById(R.id.tv_psk1); 
        tv_psj1=(TextView)view_bz.findViewById(R.id.tv_psj1); 
        tv_pjj1=(TextView)view_bz.findViewById(R.id.tv_pjj1); 
        tv_psk1_ms=(TextView)view_bz.findViewById(R.id.tv_psk1_miaoshu);  
    }
    
    /**
     * Moves one step through listarray_quest and wraps at both ends. With 5 companions, next from
     * index 4 gives 0 and previous from 0 gives 4. A state other than 1 or 2 keeps the same index
     * and only reloads it. The label is rebuilt the same way as in chushi, then the skills and
     * details of the new partid are queried.
     */
    public void qiehuan(int state){
    	if (caozuojiange==0) {//频繁操作冷却
    		caozuojiange = 1;//防止操作频繁
    		int shuliangs=Main.ice.huoban.huobanmulu.size();
    		int orderzt= Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());//获取偏移id
    		int tiaowei=orderzt;
    		if (state==2) {//下一个
    			tiaowei=orderzt+1;
    			if (tiaowei>=shuliangs) {
    				tiaowei=0;
    			}
    		}else if (state==1) {//上一个
    			if (orderzt>=1) {
    				tiaowei=orderzt-1;
    			}else {
    				tiaowei=shuliangs-1;//这里-1一下
    			}
    		}
    		String partid=Main.ice.huoban.listarray_quest.get(tiaowei).get("partid").toString();
    		String jie=Main.ice.huoban.listarray_quest.get(tiaowei).get("jie").toString();
    		String pz=Main.ice.huoban.listarray_quest.get(tiaowei).get("pz").toString();
    		if (pz.equals("7")) {
    			pz="10";
    		}
    		String zhiye=Main.ice.huoban.listarray_quest.get(tiaowei).get("zhiye").toString();
    		Main.ice.huoban.partid=partid;
    		String form="SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = %s";
    		String sql=String.format(form, Long.parseLong(partid.trim()));
    		JSONArray dp = Main.idea.QueryToJson(Main.sql_demo,sql);
    		JSONObject duidan=dp.getJSONObject(0);
    		String name = duidan.getString("name");
    		if (!jie.equals("0")) {
    			name+="+"+jie;
    		}
    		name="["+Main.ice.huoban.zhiye(zhiye)+"]" + name;
    		
    		tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
    		tv_name_hb_kan.setText("目标:"+name);
    		chaxunsk();
    		Main.ice.huoban.xq_chaxun();
    		
    		//300毫秒后解除操作冷却
    		new Handler().postDelayed(new Runnable() {
                public void run() {
                	caozuojiange=0;
                }
            }, 300);
		}
      }
	
	/**
	 * ret 0 means success. On any other ret, only the server's state text is shown as a toast.
	 */
	public void getskinfo(String msg) throws JSONException{
		// This local zc shadows the field, so the last outgoing request stays untouched.
		JSONObject zc = JSON.parseObject(msg);			
		int ret=zc.getIntValue("ret");
		if (ret==0) {
			shua=true;
			// addlvs is matched to list by position: entry i holds the bonus levels for list item
			// i.
			JSONArray loadadd = zc.getJSONArray("addlvs");
			int sp=zc.getIntValue("sp");
			tv_sp.setText("剩余技能点:"+sp);
			JSONArray list = zc.getJSONArray("list");
			for (int i = 0; i < list.size(); i++) {
				String id=list.getJSONObject(i).getString("id");
				int lv=list.getJSONObject(i).getIntValue("lv");
				String val=list.getJSONObject(i).getString("val");
				String val_new=list.getJSONObject(i).getString("nextval");
				String val33=list.getJSONObject(i).getString("val2");
				String val33_new=list.getJSONObject(i).getString("nextval2");
				
				// Skill names and description templates come from local items of type 8; each id
				// is expected to have a row.
				String sql2="SELECT * FROM `main`.`items` WHERE `type` = '8' AND `iid` = "+Long.parseLong(id.trim());
				JSONArray inf2= Main.idea.QueryToJson(Main.sql_demo,sql2);
				JSONObject zc2=inf2.getJSONObject(0);
				String name = zc2.getString("name");
				String dnsm = zc2.getString("name");
				int lv_gold = lv;
				// For example, lv 2 with bonus 1 shows lv3 in the companion panel, but lv 0 stays
				// 0 whatever the bonus.
				if (lv>=1) {//已学会的技能才计入附加等级
					lv_gold = loadadd.getInteger(i)+lv;
				}
				String describes = zc2.getString("des");
				int idx = list.getJSONObject(i).getIntValue("idx");
				// The title keeps the base level; a positive bonus is appended as a separate
				// tagged part, for example "Fire lv2#1(max:5)#a#5(+1)#a". Main.idea.FormatStr
				// turns this into HTML.
				String bt =name+" "+"lv"+lv+"#1(max:5)#a";
				if (loadadd.getInteger(i)>0) {
					bt=name+" "+"lv"+lv+"#1(max:5)#a"+"#5(+"+loadadd.getInteger(i)+")#a";
				}
				bt=Main.idea.FormatStr(bt);
				// des is used as a format string with four arguments (current and next values of
				// two stats), each followed by "%". So "10" becomes "10%", and any literal percent
				// sign in des must be written "%%".
				String ms = String.format(describes, val+"%",val_new+"%",val33+"%",val33_new+"%");//技能描述
				// idx picks the row: 1 is the basic attack, 2 to 4 are skills 1 to 3, and 5 is the
				// p row. Other values are skipped. Each row also updates the matching label in the
				// companion panel.
				if (idx==1) {
					tv_sk0.setText(Html.fromHtml(bt));
					sk0_id=id;
					tv_sk0_ms.setText(Html.fromHtml(ms));
					Main.ice.huoban.tv_sk0.setText("普 攻:"+dnsm+".lv" + lv_gold);
    				Clianjie.textHtmlClick(Main.ice,tv_sk0_ms,5);//激活简介文本内的超链接
    				Main.ice.lianjie.removeHyperLinkUnderline(tv_sk0_ms);//去除链接下划线
				}
				if (idx==2) {
					tv_sk1.setText(Html.fromHtml(bt));
					sk1_id=id;
                	Main.ice.huoban.tv_sk1.setText("技能1:" +dnsm+ ".lv" + lv_gold);
					tv_sk1_ms.setText(Html.fromHtml(ms));
					Clianjie.textHtmlClick(Main.ice,tv_sk1_ms,5);//激活简介文本内的超链接
    				Main.ice.lianjie.removeHyperLinkUnderline(tv_sk1_ms);//去除链接下划线
				}
				if (idx==3) {
					tv_sk2.setText(Html.fromHtml(bt));
					sk2_id=id;
                	Main.ice.huoban.tv_sk2.setText("技能2:" +dnsm+".lv" + lv_gold);
					tv_sk2_ms.setText(Html.fromHtml(ms));
					
					Clianjie.textHtmlClick(Main.ice,tv_sk2_ms,5);//激活简介文本内的超链接
    				Main.ice.lianjie.removeHyperLinkUnderline(tv_sk2_ms);//去除链接下划线
				}
				if (idx==4) {
					tv_sk3.setText(Html.fromHtml(bt));
					sk3_id=id;
                	Main.ice.huoban.tv_sk3.setText("技能3:" +dnsm+".lv" + lv_gold);
					tv_sk3_ms.setText(Html.fromHtml(ms));
					
					Clianjie.textHtmlClick(Main.ice,tv_sk3_ms,5);//激活简介文本内的超链接
    				Main.ice.lianjie.removeHyperLinkUnderline(tv_sk3_ms);//去除链接下划线
				}
				if (idx==5) {
					tv_psk1.setText(Html.fromHtml(bt));
					sk4_id=id;
                	Main.ice.huoban.tv_psk1.setText("技能1:" +dnsm+".lv" + lv_gold);
					tv_psk1_ms.setText(Html.fromHtml(ms));
					
					Clianjie.textHtmlClick(Main.ice,tv_psk1_ms,5);//激活简介文本内的超链接
    				Main.ice.lianjie.removeHyperLinkUnderline(tv_psk1_ms);//去除链接下划线
				}
			}
		}else {
			String stst=zc.getString("state");
			Login.ins.toast(stst,1);
		}
	}
}
