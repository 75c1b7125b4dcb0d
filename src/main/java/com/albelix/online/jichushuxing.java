/*
 * Applies player-state messages from the server to the main screen. jieshoushuxing takes a full
 * snapshot parsed with org.json, sets name, VIP, currencies, level, experience and stamina, then
 * may send follow-up requests or open the item, battle and offline screens. gxshuxing takes an
 * incremental update parsed with fastjson: a list of name/val pairs, each changing one field. Both
 * write shared state on Main.ice (p_dj, cd, tili_max, QID). finalZhi, set by a "NewQus" update, is
 * the quest the handler requests again on message 1.
 */
package com.albelix.online;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.json.JSONException;
import org.json.JSONObject;

public class jichushuxing {
	
	String finalZhi;
	/**
	 * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object; messages other than what == 1 are ignored.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1) {
				Main.ice.quest.renwuxq_show(2);
				JSONObject zc2 = new JSONObject();
				try {
					zc2.put("m", "quest");
					zc2.put("head", "data");
					zc2. put("questid", finalZhi);
					String z = zc2.toString();
					Login.ins.Send(z);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			}
		}
	};
	
	public void jieshoushuxing(String re) throws JSONException {
		// org.json getters throw JSONException on a missing key, so every key read below must be
		// present or the exception reaches the caller.
		JSONObject json = new JSONObject(re);
		int ret = json.getInt("ret");
		if(ret == 0) {
			String nn = json.getString("name");
			Main.ice.tv_name.setText(nn);
			
			String vip = json.getString("vip");
			Main.ice.tv_vip.setText("v"+vip);

			String diad = json.getString("diad");
			Main.ice.tv_zuanshi.setText(Main.idea.xianshi(diad));
			
			Main.ice.cd = json.getLong("spd");

			String gold = json.getString("gold");
			Main.ice.tv_jinbi.setText(Main.idea.xianshi(gold));
			
			String lv = json.getString("lv");
			Main.ice.p_dj = Integer.parseInt(lv);
			Main.ice.tv_level.setText(Main.idea.xianshi(lv));
			
			// "dflv" is read only from level 80 up, so it may be absent below that.
			if(Main.ice.p_dj >= 80) {
				String ng = json.getString("dflv");
				Main.ice.tv_people_level_df.setText("(巅峰:"+Main.idea.xianshi(ng)+")");
			}
			
			String exp = json.getString("exp");
			String upexp = json.getString("upexp");
			
			int canuplv = json.getInt("canuplv");
			
			Main.ice.tv_exp1.setText("经验:"+Main.idea.xianshi(exp));
			Main.ice.tv_exp2.setText("/"+Main.idea.xianshi(upexp));
			// An upexp of "0" means normal experience is capped, so peak experience is shown
			// instead; if updfexp is also "0" the bar reads full. tv_topo shows only when p_dj <=
			// canuplv, e.g. level 80 with canuplv 80 shows it, with canuplv 79 hides it.
			if(upexp.equals("0")) {
				String re6 = json.getString("dfexp");
	    		String re7 = json.getString("updfexp");
				Main.ice.tv_exp1.setText("巅峰:"+Main.idea.xianshi(re6));
				Main.ice.tv_exp2.setText("/"+Main.idea.xianshi(re7));
				if(re7.equals("0")) {
					Main.ice.tv_exp1.setText("经验:等级已满");
					Main.ice.tv_exp2.setText("");
				}
				if(Main.ice.p_dj <= canuplv) {
					Main.ice.tv_topo.setVisibility(View.VISIBLE);
				}else {
					Main.ice.tv_topo.setVisibility(View.GONE);
				}
			}else {
				Main.ice.tv_topo.setVisibility(View.GONE);
			}

   			String nowps = json.getString("nowps");
   			
   		   	Main.ice.tili_max = json.getInt("allps");

   		   	Main.ice.tv_tili.setText(nowps+"/"+Main.ice.tili_max);

   		    String ls = json.getString("ls");
   		    Main.ice.tv_lingshi.setText(Main.idea.xianshi(ls));

   		    String bdiad = json.getString("bdiad");
   		    
   		    Main.ice.tv_bangzuan.setText(Main.idea.xianshi(bdiad));
   		    
   		    Login.ins.qunhao = json.getString("cdkinfo");

   		    // "offline" is read here but used last, so the offline-return screen opens after any
   		    // battle view.
   		    String offline = json.getString("offline");
   		    String getlog = json.getString("needlog");
   		    if(getlog.equals("1")) {
   		    	JSONObject zc2 = new JSONObject();
   				try {
   					zc2.put("m", "other");
   					zc2.put("head", "getlog");
   					String z = zc2.toString();
   					Login.ins.Send(z);
   				} catch (JSONException e1) {
   					e1.printStackTrace();
   				}
   		    }

   		    Main.ice.QID = json.getString("QID");
   		    
   		    // QID "0" means nothing pending; otherwise the item detail opens with source 0 and the
   		    // equipment data for QID is requested.
   		    if(!Main.ice.QID.equals("0")) {
    			Main.ice.zbeibao.bei_laiyuan = 0;
    			Main.ice.zbeibao.wupinxq_show();
    		    JSONObject zc1 = new JSONObject();
				try {
					zc1.put("m", "equip");
					zc1.put("head", "data");
					zc1.put("ID", Main.ice.QID);
					String z = zc1.toString();
					Login.ins.Send(z);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
   		    }

   		    String losbdat = json.getString("losbdat");
   			if(losbdat.equals("1")) {
   				Main.ice.zhandou_jixu = true;
   				Main.ice.zhandou.zhandou_show();
   			}else {
   				Main.ice.zhandou_jixu = false;
   			}
   			if (offline.equals("1")) {
   				Main.ice.lixianhuilai_show();
   			}
}else if(ret == 1){
	String msg = json.getString("state");
	Login.ins.toast(msg,1);
}else {
	Main.ice.zhandou.zhandou_show1();
}

	}
	
	public void gxshuxing(String re) throws JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(re);
		int ret = json.getInteger("ret");
		if(ret == 0) {
			JSONArray list = json.getJSONArray("attr");
			// Entries are applied in list order, so a later entry wins when two write the same
			// view, e.g. "exp" and "dfexp" both set tv_exp1.
			for(int i = 0;i<list.size();i++) {
				String name = list.getJSONObject(i).getString("name");
				String val = list.getJSONObject(i).getString("val");
				switch(name) {
				case "gold":
					Main.ice.tv_jinbi.setText(Main.idea.xianshi(val));
					break;
				case "diad":
					Main.ice.tv_zuanshi.setText(Main.idea.xianshi(val));
					break;
				case "lv":
					Main.ice.p_dj = Integer.parseInt(val);
					Main.ice.tv_level.setText(Main.idea.xianshi(val));
					// Only exactly level 80 resets the peak label to 0.
					if(Main.ice.p_dj == 80) {
						Main.ice.tv_people_level_df.setText("(巅峰:0)");
					}
					break;
				case "updfexp":
					Main.ice.tv_exp2.setText("/"+Main.idea.xianshi(val));
					if(val.equals("0")) {
						Main.ice.tv_exp1.setText("经验:等级已满");
						Main.ice.tv_exp2.setText("");
					}
					break;
				case "dflv":
					Main.ice.tv_people_level_df.setText("(巅峰:"+Main.idea.xianshi(val)+")");
					break;
				case "spd":
					Main.ice.cd = list.getJSONObject(i).getLongValue("val");
					break;
				case "exp":
					// Skips the update only when tv_exp1 reads exactly the bare text set by the
					// "upexp" case with value 0.
					if(!Main.ice.tv_exp1.getText().toString().equals("等级已满")) {
						Main.ice.tv_exp1.setText("经验:"+Main.idea.xianshi(val));
					}
					break;
				case "dfexp":
					Main.ice.tv_exp1.setText("巅峰:"+Main.idea.xianshi(val));
					break;
				case "psmax":
		   		   	// Replaces the whole stamina text with val, without the max.
		   		   	Main.ice.tv_tili.setText(""+val);
					break;
				case "allps":
				   	// Only stores the max; the label picks it up on the next "nowps", so "allps"
				   	// must come before "nowps" in the list for the new max to show.
				   	Main.ice.tili_max = Integer.parseInt(val);
					break;
				case "nowps":
		   			Main.ice.tv_tili.setText(val+"/"+Main.ice.tili_max);
					break;
				case "upexp":
					Main.ice.tv_exp2.setText("/"+Main.idea.xianshi(val));
					if(val.equals("0")) {
						Main.ice.tv_exp1.setText("等级已满");
						Main.ice.tv_exp2.setText("");
						// Unlike the snapshot, no canuplv check is made here: an upexp of 0 always
						// shows tv_topo.
						Main.ice.tv_topo.setVisibility(View.VISIBLE);
					}else {
						Main.ice.tv_topo.setVisibility(View.GONE);
					}
					break;
				case "ls":
		   		    Main.ice.tv_lingshi.setText(Main.idea.xianshi(val));
					break;
				case "downpart":
					Main.ice.huoban.xiazhen(val);
					break;
				case "zxn":
					// val is ignored; the entry only recolours tv_ji6 with palette colour 2.
					Main.ice.tv_ji6.setTextColor(Login.yanse_int[2]);
					break;
				case "bdiad":
					Main.ice.tv_bangzuan.setText(Main.idea.xianshi(val));
					break;
				case "uplog":
					if(val.equals("1")) {
						JSONObject zc2 = new JSONObject();
						try {
							zc2.put("m", "other");
							zc2.put("head", "getlog");
							String z = zc2.toString();
							Login.ins.Send(z);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				case "NewQus":
					// Keeps the quest id for the handler, sets q_type 1, opens quest detail mode 2
					// and requests that quest's data.
					finalZhi = val;
					Main.ice.q_type = 1;
					Main.ice.quest.renwuxq_show(2);
					JSONObject zc2 = new JSONObject();
					try {
						zc2.put("m", "quest");
						zc2.put("head", "data");
						zc2. put("questid", finalZhi);
						String z = zc2.toString();
						Login.ins.Send(z);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				default:
					break;
				}
			};
		}
	}
}
