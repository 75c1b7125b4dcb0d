/*
 * Shows a centered modal dialog for making a piece of equipment from a template item. On each show
 * it builds the dialog once, asks the server for the template of item ID (head "etmp") and clears
 * the four affix choices. getmubaninfo parses a template reply and fills up to three
 * base-attribute rows through xianshi. The lock buttons open an attribute picker through xuanze,
 * and the confirm button opens a confirmation prompt. quedingzhizuo sends the "makeeq" request
 * only when t1 to t4 are all non-empty, and zhizuofanhui handles its reply by removing the used
 * bag item and closing the dialog.
 */
package com.albelix.online;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Zizhi {

	Dialog builder_bz;
	LayoutInflater layout_bz;
	TextView tv_queding,tv_ps,tv_lei,tv_name,tv_sw_xq,tv_dj;
	TextView tv_suo1,tv_suo2,tv_suo4,tv_wpdj,
	tv_suo5,tv_jbshux1_xq,tv_jbshux2_xq,tv_jbshux3_xq,tv_qianzhui_xq,
	tv_qian1_xq,tv_qian2_xq,tv_qian3_xq,tv_houzhui_xq,tv_hou1_xq,tv_hou2_xq,tv_hou3_xq;
	JSONArray qianzhui,houzhui;
	/**
	 * 0 until the dialog has been built; set to 1 on first show so later shows reuse the same
	 * dialog and views.
	 */
	int bzjiemian = 0;
	boolean shua = false;
	View view_shenci;
	TextView tv_close;
	JSONObject zc;
	/**
	 * ID is the item passed to the last zizhi_show and is sent again with "makeeq"; t1 to t4 are
	 * the four affix choices, cleared to empty on every show.
	 */
	String ID,t1,t2,t3,t4;
	int caozuojiange = 0;
	
	@SuppressLint("InflateParams")
	public void zizhi_show(String re) {
		
		ID = re;
		shua = false;
		// Inflating and binding run only on the first call; later calls only re-show the existing
		// dialog.
		if (bzjiemian == 0) {
			bzjiemian = 1;
			layout_bz = LayoutInflater.from(Main.ice);
			view_shenci = layout_bz.inflate(R.layout.zizhi, null);
			builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
			builder_bz.setContentView(view_shenci);
			Window dialogWindow = builder_bz.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			Display display = Main.ice.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// Width is 85% and height 62% of the display size, e.g. 1080 x 2000 px gives 918 x
			// 1240.
			lp.width = (int) (size.x * 0.85);
			lp.height = (int) (size.y * 0.6200);// 高度
			init_buzhen();
		}
		// Back and outside touches cannot dismiss the dialog, so tv_close is the only way this
		// class closes it apart from a successful make.
		builder_bz.setCanceledOnTouchOutside(false);
		builder_bz.setCancelable(false);
		builder_bz.show();
		zc = new JSONObject();
		try {
			zc.put("m", "item");
			zc.put("head", "etmp");
			zc.put("ID", ID);
			String z = zc.toString();
			Login.ins.Send(z);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Clears choices left over from a previous item so they cannot be sent with the new ID.
		qingchuxianshi();
		
		// Listeners are set again on every show, replacing the previous ones; slots 1 and 2 are
		// the prefix locks and 4 and 5 the suffix locks, by their view ids.
		tv_suo1.setOnClickListener(v->{
			xuanze(1);
		});
		
		tv_suo2.setOnClickListener(v->{
			xuanze(2);
		});
		
		tv_suo4.setOnClickListener(v->{
			xuanze(4);
		});
		
		tv_suo5.setOnClickListener(v->{
			xuanze(5);
		});
		
		tv_queding.setOnClickListener(v->{
			// Opens the shared confirmation prompt with code 9.
			Main.ice.queding.queding_show(9, "制作确定","确定以选择的属性生成装备?", 4.0);
		});
		
		tv_close.setOnClickListener(v->{
			builder_bz.cancel();
		});
		
	}
	
	/**
	 * Resets t1 to t4 to empty, which blocks quedingzhizuo, and puts the four affix labels back to
	 * their "pending" text via the Main.ice.zizhi instance.
	 */
	private void qingchuxianshi() {
		t1 = "";
		t2 = "";
		t3 = "";
		t4 = "";
		Main.ice.zizhi.tv_qian1_xq.setText("前缀1:待指定");
		Main.ice.zizhi.tv_qian2_xq.setText("前缀2:待指定");
		Main.ice.zizhi.tv_hou1_xq.setText("后缀1:待指定");
		Main.ice.zizhi.tv_hou2_xq.setText("后缀2:待指定");
	}
	
	/**
	 * Opens the picker for slot t only while caozuojiange is 0; the Handler, bound to the calling
	 * (UI) thread, sets it back to 0 after 300 ms.
	 */
	public void xuanze(int t) {
		if(caozuojiange == 0) {
			Main.ice.xuanze_zbsx.skill_show(t);
			new Handler().postDelayed(() -> caozuojiange = 0, 300);
		}
	}

	public void quedingzhizuo() {

		// If any choice is empty, nothing is sent and no message is shown.
		if (t1.length() > 0 && t2.length() > 0 && t3.length() > 0 && t4.length() > 0) {
			zc = new JSONObject();
			try {
				zc.put("m", "item");
				zc.put("head", "makeeq");
				zc.put("ID", ID);  
				zc.put("t1", t1);
				zc.put("t2", t2);
				zc.put("t3", t3);
				zc.put("t4", t4);
				String z = zc.toString();
				Login.ins.Send(z);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Needs view_shenci to be inflated first; zizhi_show calls it right after inflating and before
	 * qingchuxianshi and the listeners touch these views.
	 */
	public void init_buzhen() {
		tv_close = (TextView) view_shenci.findViewById(R.id.tv_close);
		tv_suo1 = (TextView) view_shenci.findViewById(R.id.tv_qian1_suoding);
		tv_suo2 = (TextView) view_shenci.findViewById(R.id.tv_qian2_suoding);
		tv_suo4 = (TextView) view_shenci.findViewById(R.id.tv_hou1_suoding);
		tv_suo5 = (TextView) view_shenci.findViewById(R.id.tv_hou2_suoding);
		tv_queding = (TextView) view_shenci.findViewById(R.id.tv_shenci);
		
		tv_ps = (TextView) view_shenci.findViewById(R.id.tv_ps);
		tv_sw_xq = (TextView) view_shenci.findViewById(R.id.tv_sw_xq);
		tv_dj = (TextView) view_shenci.findViewById(R.id.tv_dj);
		tv_wpdj = (TextView) view_shenci.findViewById(R.id.tv_wpdj);
		tv_lei = (TextView) view_shenci.findViewById(R.id.tv_lei);
		tv_name = (TextView) view_shenci.findViewById(R.id.tv_name);
		
		tv_jbshux1_xq = (TextView) view_shenci.findViewById(R.id.tv_jbshux1_xq);
		tv_jbshux2_xq = (TextView) view_shenci.findViewById(R.id.tv_jbshux2_xq);
		tv_jbshux3_xq = (TextView) view_shenci.findViewById(R.id.tv_jbshux3_xq);
		
		tv_qianzhui_xq = (TextView) view_shenci.findViewById(R.id.tv_qianzhui_xq);
		tv_qian1_xq = (TextView) view_shenci.findViewById(R.id.tv_qian1_xq);
		tv_qian2_xq = (TextView) view_shenci.findViewById(R.id.tv_qian2_xq);
		tv_qian3_xq = (TextView) view_shenci.findViewById(R.id.tv_qian3_xq);
		
		tv_houzhui_xq = (TextView) view_shenci.findViewById(R.id.tv_houzhui_xq);
		tv_hou1_xq = (TextView) view_shenci.findViewById(R.id.tv_hou1_xq);
		tv_hou2_xq = (TextView) view_shenci.findViewById(R.id.tv_hou2_xq);
		tv_hou3_xq = (TextView) view_shenci.findViewById(R.id.tv_hou3_xq);
		
	};

	/**
	 * On ret 0 reads "info"; any other ret shows the server's "state" text as a toast.
	 */
	public void getmubaninfo(String re) throws JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(re);
		int ret = json.getIntValue("ret");
		if(ret == 0) {
			com.alibaba.fastjson.JSONObject json2 = json.getJSONObject("info");
			
			// Stored on beibao so xianshi can show it as the use level in the header.
			Main.ice.beibao.uslv_muban = json2.getString("uselv");
			
			int type2 = json2.getIntValue("type2");
			// A positive type2 is resolved to a type name through local lookup table 6; otherwise
			// the label text is cleared.
			if(type2 > 0) {
				com.alibaba.fastjson.JSONObject dt = Main.idea.bendichaxun(6, type2);
				String nn = dt.getString("name");
				tv_lei.setText("类型:"+nn);
				tv_lei.setVisibility(View.VISIBLE);
			}else {
				tv_lei.setText("");
			}
			
			JSONArray list = json2.getJSONArray("list");
			String xianshi = "";
			boolean visible = false;
			// Keeps the prefix and suffix pools from "cana" and "canb" on this object.
			qianzhui = json2.getJSONArray("cana");
			houzhui = json2.getJSONArray("canb");
			// Entry i fills row i; only rows 0 to 2 exist, so later entries only refresh the
			// header. An entry named "0" hides its row.
			for(int i = 0;i<list.size();i++) {
				String name = list.getJSONObject(i).getString("name");
				if(name.equals("0")) {
					visible = false;
				}else {
				    int isbfb = list.getJSONObject(i).getInteger("isbfb");
				    int min = list.getJSONObject(i).getInteger("min");
				    int max = list.getJSONObject(i).getInteger("max");
				    xianshi =  Main.ice.zbeibao.shux_zizhi(1,name,min,max,isbfb,0);
				    visible = true;
				}
					
				xianshi(i,xianshi,visible);

			}
		}else {
			String msg = json.getString("state");
			Login.ins.toast(msg,1);
		}
	}

	/**
	 * On ret 0 removes the bag item in dianji_quest and closes the dialog; otherwise toasts
	 * "state" and leaves the dialog open.
	 */
	public void zhizuofanhui(String re) throws JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(re);
		int ret = json.getIntValue("ret");
		if(ret == 0) {
			Login.ins.toast("制作完成,前往背包查看",1);
			Main.ice.beibao.shanchu(Main.ice.beibao.dianji_quest);
			builder_bz.cancel();
		}else {
			String msg = json.getString("state");
			Login.ins.toast(msg,1);
		}
	}
	
	/**
	 * Each call rewrites the header (use level, name with the "自制" prefix in palette colour 9,
	 * item level) and then shows or hides row n. An n outside 0 to 2 changes only the header. xq
	 * is rendered as HTML.
	 */
	public void xianshi(int n,String xq,boolean s12) {
		tv_dj.setText("使用等级:"+Main.ice.beibao.uslv_muban);
		tv_name.setText("自制"+Main.ice.beibao.nn_muban);
		tv_name.setTextColor(Login.yanse_int[9]);
		tv_wpdj.setText("物品等级:"+Main.ice.beibao.wpinlv_muban);
		switch(n) {
		case 0:
			if(s12) {
				tv_jbshux1_xq.setVisibility(View.VISIBLE);
				tv_jbshux1_xq.setText(Html.fromHtml(xq));
			}else {
				tv_jbshux1_xq.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(s12) {
				tv_jbshux2_xq.setVisibility(View.VISIBLE);
				tv_jbshux2_xq.setText(Html.fromHtml(xq));
			}else {
				tv_jbshux2_xq.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(s12) {
				tv_jbshux3_xq.setVisibility(View.VISIBLE);
				tv_jbshux3_xq.setText(Html.fromHtml(xq));
			}else {
				tv_jbshux3_xq.setVisibility(View.GONE);
			}
			break;
		}
	}
}
