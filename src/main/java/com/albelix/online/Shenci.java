/*
 * Runs a dialog where the user picks one of three tiers, sends a request for the shown equipment
 * item, and plays a highlight animation that stops on the outcome the reply names. sci_show builds
 * the dialog once through init_buzhen, fills the before panel with zb_xiangqiang and wires the
 * buttons. Tapping the send button clears shenci_anniu and sends the request. shencifanhui takes
 * the reply text, zhunbeidonghua works out how many frames to run, and donghua re-schedules itself
 * through dutiao_dengdai and the handler until that count is reached. shencijieguo then fills the
 * after panel and shows the outcome popup, so every step shares the view fields that init_buzhen
 * binds.
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class Shenci {
	Dialog builder_shenci;
	View view_shenci;
	LayoutInflater layout_shenci;
	TextView tv_shenci,tv_close;
	/**
	 * Stays 0 until the first sci_show builds the dialog and binds views, then becomes 1 so later
	 * calls reuse them.
	 */
	int scijiemian=0;
	JSONObject zc;
	/**
	 * Stone count read from the scn field of the item JSON by zb_xiangqiang and zb_xq_shenci; the
	 * tier buttons show it over 1, 50 or 200 depending on tier.
	 */
	int czs;
	TextView ly_you,ly_zuo;
	LinearLayout ly_yuan,ly_shencishi,ly_xin;
	TextView tv_zhong;
	boolean shua=false;
	TextView tv_1,tv_2,tv_3,tv_3_kong,tv_4,tv_4_kong,tv_5,tv_6,tv_6_kong,tv_7,tv_7_kong;
	TextView tv_shencishi;
	/**
	 * Selected tier, 1 to 3 in all shown code; it picks which options are visible, the plv sent in
	 * the request, the rates in the info popups and the animation cycle.
	 */
	int jibie=1;
	TextView tv_gaoji,tv_diji,tv_teji;
	/**
	 * Gate for every button: false from the moment a request is sent until an error reply or the
	 * finished result, so option taps, sending and closing are ignored while a roll is pending or
	 * animating.
	 */
	boolean shenci_anniu=true;
	/**
	 * step counts animation frames from 1, max is the frame on which the highlight must stop, and
	 * jieguo_lei is the outcome index from the reply, used by the final popup.
	 */
	int step=0,max,jieguo_lei=0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * message 1 runs donghua on that thread, which lets the animation update views after the
	 * background sleep.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				donghua();
				break;
			}
		}
	};
	/**
	 * Raw text of the last successful reply, kept so shencijieguo can read it once the animation
	 * ends.
	 */
	String fanhuimmsg="";
	/**
	 * The send listener captures id; all listeners are registered again on each call, so the
	 * request carries the id passed to the latest call.
	 */
	public void sci_show(final String id) {
		shua=false;
		// Only the first call inflates the layout and creates the dialog; later calls reuse the
		// same dialog and views.
		if (scijiemian == 0) {
			scijiemian = 1;
			layout_shenci = LayoutInflater.from(Main.ice);
			view_shenci = layout_shenci.inflate(R.layout.shenci, null);
			builder_shenci = new Dialog(Main.ice,R.style.draw_dialog);// 创建dialog
			builder_shenci.setContentView(view_shenci);// 在builder_shenci中显示
			Window dialogWindow_shenci = builder_shenci.getWindow();
			WindowManager.LayoutParams lp = dialogWindow_shenci
					.getAttributes();
			dialogWindow_shenci.setGravity(Gravity.CENTER);// 居中显示
			Display d = Main.ice.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			// For a 1080 by 1920 display this gives 918 by 1286 pixels.
			lp.width = (int)(d.getWidth() *0.85); // 宽度设置为屏幕的0.85
			lp.height = (int)(d.getHeight() * 0.67);
			// Binds every view field; it must run before the code below, which touches them.
			init_buzhen();
		}
		// Blocks outside-touch and back dismissal so closing goes through tv_close, which checks
		// shenci_anniu.
		builder_shenci.setCanceledOnTouchOutside(false);
		builder_shenci.setCancelable(false);
		builder_shenci.show();
		// Resets the panels to the pre-roll layout, since a previous show may have left the result
		// layout visible.
		ly_shencishi.setVisibility(View.VISIBLE);
		tv_zhong.setVisibility(View.GONE);
		ly_zuo.setVisibility(View.VISIBLE);
		ly_xin.setVisibility(View.GONE);
		ly_you.setVisibility(View.VISIBLE);
		shenci_anniu=true;
		// Fills the before panel from the saved item JSON; this also refreshes czs before the
		// stone text below uses it.
		zb_xiangqiang(Main.ice.zbeibao.zb_info_last);
		yanse_kong();
		// Opens on tier 1 with options 3 and 4 visible and 6 and 7 hidden, matching the five-step
		// cycle donghua uses for tier 1.
		jibie=1;
		tv_3.setVisibility(View.VISIBLE);
		tv_3_kong.setVisibility(View.VISIBLE);
		tv_4.setVisibility(View.VISIBLE);
		tv_4_kong.setVisibility(View.VISIBLE);
		tv_6.setVisibility(View.GONE);
		tv_7.setVisibility(View.GONE);
		tv_6_kong.setVisibility(View.GONE);
		tv_7_kong.setVisibility(View.GONE);
		tv_diji.setTextColor(Login.yanse_int[2]);
		tv_gaoji.setTextColor(Login.yanse_int[0]);
		tv_teji.setTextColor(Login.yanse_int[0]);
		tv_shencishi.setText("(神赐石:" + czs + "/1)");
		// Each tier button repeats the same reset: clear highlights, store the tier, toggle which
		// option rows show and mark the chosen tier with colour index 2.
		tv_diji.setOnClickListener(v -> {
			yanse_kong();
			jibie=1;
			tv_3.setVisibility(View.VISIBLE);
			tv_3_kong.setVisibility(View.VISIBLE);
			tv_4.setVisibility(View.VISIBLE);
			tv_4_kong.setVisibility(View.VISIBLE);
			tv_6.setVisibility(View.GONE);
			tv_7.setVisibility(View.GONE);
			tv_6_kong.setVisibility(View.GONE);
			tv_7_kong.setVisibility(View.GONE);
			tv_diji.setTextColor(Login.yanse_int[2]);
			tv_gaoji.setTextColor(Login.yanse_int[0]);
			tv_teji.setTextColor(Login.yanse_int[0]);
			tv_shencishi.setText("(神赐石:"+czs+"/1)");
		});
		// Tier 2 swaps options 3 and 4 for 6 and 7, so its visible options are 1, 2, 5, 6 and 7.
		tv_gaoji.setOnClickListener(v -> {
			yanse_kong();
			jibie=2;
			tv_3.setVisibility(View.GONE);
			tv_4.setVisibility(View.GONE);
			tv_3_kong.setVisibility(View.GONE);
			tv_4_kong.setVisibility(View.GONE);
			tv_6.setVisibility(View.VISIBLE);
			tv_6_kong.setVisibility(View.VISIBLE);
			tv_7.setVisibility(View.VISIBLE);
			tv_7_kong.setVisibility(View.VISIBLE);
			tv_diji.setTextColor(Login.yanse_int[0]);
			tv_gaoji.setTextColor(Login.yanse_int[2]);
			tv_teji.setTextColor(Login.yanse_int[0]);
			tv_shencishi.setText("(神赐石:" + czs + "/50)");
		});
		// Tier 3 shows option 6 but hides 7 along with 3 and 4, leaving four options, which is why
		// donghua cycles by 4 for this tier.
		tv_teji.setOnClickListener(v -> {
			yanse_kong();
			jibie=3;
			tv_3.setVisibility(View.GONE);
			tv_3_kong.setVisibility(View.GONE);
			tv_4.setVisibility(View.GONE);
			tv_4_kong.setVisibility(View.GONE);
			tv_6.setVisibility(View.VISIBLE);
			tv_6_kong.setVisibility(View.VISIBLE);
			tv_7.setVisibility(View.GONE);
			tv_7_kong.setVisibility(View.GONE);
			tv_diji.setTextColor(Login.yanse_int[0]);
			tv_gaoji.setTextColor(Login.yanse_int[0]);
			tv_teji.setTextColor(Login.yanse_int[2]);
			tv_shencishi.setText("(神赐石:" + czs + "/200)");
		});

		// Option taps only show an info popup with the rate for the current tier; they do not
		// change what is sent.
		tv_1.setOnClickListener(v -> {
			if(shenci_anniu) {
				if (jibie == 3) {
					Main.ice.tanchuang_show(7, 3, 1, "平凡:35%几率", "装备属性不会发生任何改变", true, 0);
				} else {
					Main.ice.tanchuang_show(7, 3, 1, "平凡:30%几率", "装备属性不会发生任何改变", true, 0);
				}
			}
		});

		tv_2.setOnClickListener(v -> {
			if(shenci_anniu) {
				if (jibie == 3) {
					Main.ice.tanchuang_show(7, 3, 1, "洗炼:28%几率", "重新随机装备词条的数值(不会改变T阶)", true, 0);
				} else {
					Main.ice.tanchuang_show(7, 3, 1, "洗炼:25%几率", "重新随机装备词条的数值(不会改变T阶)", true, 0);
				}
			}
		});

		tv_3.setOnClickListener(v -> {
			if(shenci_anniu) {
				Main.ice.tanchuang_show(7, 3, 1, "重铸:10%几率", "重新生成装备的词条属性及数值", true, 0);
			}
		});

		tv_4.setOnClickListener(v -> {
			if(shenci_anniu) {
				Main.ice.tanchuang_show(7, 3, 1, "吞噬:15%几率", "随机吞噬一个词条,吞噬后的词条属性不再生效", true, 0);
			}
		});

		tv_5.setOnClickListener(v -> {
			if(shenci_anniu) {
				if (jibie == 3) {
					Main.ice.tanchuang_show(7, 3, 1, "命运:25%几率", "将一个随机词条升1阶", true, 0);
				} else {
					Main.ice.tanchuang_show(7, 3, 1, "命运:20%几率", "将一个随机词条升1阶", true, 0);
				}
			}
		});

		tv_6.setOnClickListener(v -> {
			if(shenci_anniu) {
				if (jibie == 3) {
					Main.ice.tanchuang_show(7, 3, 1, "神赐:12%几率", "将一个前缀和一个后缀词条同时升1阶",true, 0);
				} else {
					Main.ice.tanchuang_show(7, 3, 1, "神赐:10%几率", "将一个前缀和一个后缀词条同时升1阶", true, 0);
				}
			}
		});

		tv_7.setOnClickListener(v -> {
			if(shenci_anniu) {
				if (jibie == 3) {
					Main.ice.tanchuang_show(7, 3, 1, "镜像:0%几率", "将一个词条变成另外一个词条", true, 0);
				} else {
					Main.ice.tanchuang_show(7, 3, 1, "镜像:15%几率", "将一个词条变成另外一个词条", true, 0);
				}
			}
		});

		// Clears the gate before sending so a second tap cannot send another request; it opens
		// again in shencifanhui on an error reply or in shencijieguo at the end.
		tv_shenci.setOnClickListener(v -> {
			if(shenci_anniu) {
				shenci_anniu=false;
				zc=new JSONObject();
				try {
					zc.put("m", "gput");
					zc.put("head", "put");
					zc.put("plv", jibie);
					zc.put("ID", id);
					String mm =zc.toString();
					Login.ins.Send(mm);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
		// Ignored while a roll is pending, so the dialog stays open until the result is shown.
		tv_close.setOnClickListener(v -> {
            if(shenci_anniu) {
                builder_shenci.cancel();
            }
        });
	}
	/**
	 * A ret of 0 stores the reply and starts the animation toward outcome idx; any other ret
	 * reopens the buttons and toasts the state text.
	 */
	public void shencifanhui(String mm)throws JSONException{
		JSONObject ob=JSON.parseObject(mm);
		int rr=ob.getIntValue("ret");
		if(rr==0){
			fanhuimmsg=mm;
			zhunbeidonghua(ob.getIntValue("idx"));
		}else{
			shenci_anniu=true;
			String cc=ob.getString("state");
			Login.ins.toast(cc, 1);
		}

	}
	/**
	 * Sets max so the last frame lands on the option for outcome jg. Tier 1 cycles options 1 to 5
	 * over step%5, so jg 3 gives max 33 and 33%5 is 3. Tiers 2 and 3 lack options 3 and 4, so
	 * outcomes 5 and up sit two places earlier in their cycle and max drops by 2: tier 2 with jg 6
	 * gives 34, and 34%5 is 4, the slot for option 6.
	 */
	private void zhunbeidonghua(int jg){
		step=0;
		if(jibie==1){
			max=jg+30;
		}else if(jibie==2){
			max=jg+30;
			if(jg>=5){
				max-=2;
			}
		}else if(jibie==3){
			// Tier 3 uses a four-step cycle; jg 5 gives 28 + 5 - 2 = 31, and 31%4 is 3, the slot
			// for option 5.
			max=jg+28;
			if(jg>=5){
				max-=2;
			}
		}
		jieguo_lei=jg;
		donghua();
	}

	/**
	 * Maps outcome index 1 to 7 to a title and message for the final popup; any other value shows
	 * the popup with empty text.
	 */
	private void tan_(){
		String lb="",msg="";
		switch(jieguo_lei){
			case 1:
				lb="神赐结果:平凡";
				msg="装备属性没有发生任何改变";
				break;
			case 2:
				lb="神赐结果:洗炼";
				msg="重新随机了装备词条的数值";
				break;
			case 3:
				lb="神赐结果:重铸";
				msg="重新生成了装备的词条属性及数值";
				break;
			case 4:
				lb="神赐结果:吞噬";
				msg="随机吞噬了一个词条,吞噬后的词条属性不再生效";
				break;
			case 5:
				lb="神赐结果:命运";
				msg="随机一个词条升了1阶";
				break;
			case 6:
				lb="神赐结果:神赐";
				msg="随机2个词条升了1阶";
				break;
			case 7:
				lb="神赐结果:镜像";
				msg="有一个词条复制成了另外一个词条";
				break;
		}
		Main.ice.tanchuang_show(7, 3, 1, lb, msg, true, 0);
	}
	/**
	 * One animation frame: clear highlights, advance step, light the option for this step, then
	 * either schedule the next frame or finish.
	 */
	private void donghua(){
		yanse_kong();
		step++;
		// Tiers 1 and 2 cycle over five visible options by step%5, where remainders 3, 4 and 0
		// name different options per tier; tier 3 cycles over its four options by step%4.
		if(jibie!=3){
			switch(step%5){
				case 0:
					if(jibie==1){
						tv_5.setTextColor(Login.yanse_int[2]);
					}else{
						tv_7.setTextColor(Login.yanse_int[2]);
					}
					break;
				case 1:
					tv_1.setTextColor(Login.yanse_int[2]);
					break;
				case 2:
					tv_2.setTextColor(Login.yanse_int[2]);
					break;
				case 3:
					if(jibie==1) {
						tv_3.setTextColor(Login.yanse_int[2]);
					}else{
						tv_5.setTextColor(Login.yanse_int[2]);
					}
					break;
				case 4:
					if(jibie==1) {
						tv_4.setTextColor(Login.yanse_int[2]);
					}else{
						tv_6.setTextColor(Login.yanse_int[2]);
					}
					break;
			}
		}else{
			switch(step%4){
				case 1:
					tv_1.setTextColor(Login.yanse_int[2]);
					break;
				case 2:
					tv_2.setTextColor(Login.yanse_int[2]);
					break;
				case 3:
					tv_5.setTextColor(Login.yanse_int[2]);
					break;
				case 0:
					tv_6.setTextColor(Login.yanse_int[2]);
					break;
			}
		}
		// Frames far from the end wait 80 ms; in the last seven the wait grows by 100 ms each, so
		// 7 left gives 100 ms and 1 left gives 700 ms, slowing the highlight before it stops.
		if(step<max){
			int d=max-step;
			int e;
			if(d<=7) {
				e=800-((max-step)*100);
			}else{
				e=80;
			}
			dutiao_dengdai(e);
		}else{
			shencijieguo(fanhuimmsg);
		}
	}
	/**
	 * Reopens the buttons, shows the stone count from scs, passes the reply on for the item's
	 * source, then switches the dialog to the before-and-after layout and shows the outcome popup.
	 */
	public void shencijieguo(String mm)throws JSONException{
		shenci_anniu=true;
		JSONObject j=JSON.parseObject(fanhuimmsg);
		int scs=j.getIntValue("scs");
		tv_shencishi.setText("(神赐石:" + scs + "/1)");
		// bei_laiyuan selects which refresh runs; for values other than 1 and 3 neither is called.
		if (Main.ice.zbeibao.bei_laiyuan == 1) {
			Main.ice.zbeibao.zb_xiangqiang(fanhuimmsg);
		} else if (Main.ice.zbeibao.bei_laiyuan == 3) {
			Main.ice.zbeibao.zb_xiangqiang_hb(fanhuimmsg);
			Main.ice.huoban.gxhbshu();
		}
		// Shows the centre view and the after panel in place of the side views, the reverse of
		// what sci_show sets.
		tv_zhong.setVisibility(View.VISIBLE);
		ly_zuo.setVisibility(View.GONE);
		ly_xin.setVisibility(View.VISIBLE);
		ly_you.setVisibility(View.GONE);
		zb_xq_shenci(fanhuimmsg);
		tan_();
		tv_close.setText("关闭界面");
		ly_shencishi.setVisibility(View.GONE);
	}
	/**
	 * Sleeps on a new thread so the thread running donghua is not blocked, then posts message 1 so
	 * the handler runs the next frame back on its own thread; each frame starts one short-lived
	 * thread.
	 */
	private void dutiao_dengdai(final long ms){
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(ms);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}.start();
	}
	/**
	 * Sets all seven options to colour index 1, the unhighlighted state restored before each frame
	 * and each tier change.
	 */
	private void yanse_kong(){
		tv_1.setTextColor(Login.yanse_int[1]);
		tv_2.setTextColor(Login.yanse_int[1]);
		tv_3.setTextColor(Login.yanse_int[1]);
		tv_4.setTextColor(Login.yanse_int[1]);
		tv_5.setTextColor(Login.yanse_int[1]);
		tv_6.setTextColor(Login.yanse_int[1]);
		tv_7.setTextColor(Login.yanse_int[1]);
	}
	/**
	 * Binds every view field from the inflated layout; any method touching those fields fails with
	 * a null pointer if this has not run.
	 */
	public void init_buzhen(){
		tv_zhong=(TextView)view_shenci.findViewById(R.id.tv_zhong);
		ly_zuo=(TextView)view_shenci.findViewById(R.id.ly_zuo);
		ly_yuan=(LinearLayout)view_shenci.findViewById(R.id.ly_bb);
		ly_xin=(LinearLayout)view_shenci.findViewById(R.id.ly_hb);
		ly_you=(TextView)view_shenci.findViewById(R.id.ly_you);
		ly_shencishi=(LinearLayout)view_shenci.findViewById(R.id.ly_shenci);
		tv_gaoji=(TextView)view_shenci.findViewById(R.id.tv_gaoji);
		tv_diji=(TextView)view_shenci.findViewById(R.id.tv_diji);
		tv_teji=(TextView)view_shenci.findViewById(R.id.tv_teji);
		tv_1=(TextView)view_shenci.findViewById(R.id.tv_1);
		tv_2=(TextView)view_shenci.findViewById(R.id.tv_2);
		tv_3=(TextView)view_shenci.findViewById(R.id.tv_3);
		tv_3_kong=(TextView)view_shenci.findViewById(R.id.tv_3_kong);
		tv_4_kong=(TextView)view_shenci.findViewById(R.id.tv_4_kong);
		tv_6_kong=(TextView)view_shenci.findViewById(R.id.tv_6_kong);
		tv_7_kong=(TextView)view_shenci.findViewById(R.id.tv_7_kong);
		tv_4=(TextView)view_shenci.findViewById(R.id.tv_4);
		tv_5=(TextView)view_shenci.findViewById(R.id.tv_5);
		tv_6=(TextView)view_shenci.findViewById(R.id.tv_6);
		tv_7=(TextView)view_shenci.findViewById(R.id.tv_7);
		tv_shencishi=(TextView)view_shenci.findViewById(R.id.tv_shencishi);
		tv_shenci=(TextView)view_shenci.findViewById(R.id.tv_shenci);
		tv_close=(TextView)view_shenci.findViewById(R.id.tv_close);

		//神赐前装备详情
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

		//神赐后装备详情
		tv_dj_hb = (TextView) view_shenci.findViewById(R.id.tv_dj_hb);
		tv_wpdj_hb = (TextView) view_shenci.findViewById(R.id.tv_wpdj_hb);
		tv_sw_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_sw_xq_hb);
		tv_name_hb = (TextView) view_shenci.findViewById(R.id.tv_name_hb);
		tv_lei_hb = (TextView) view_shenci.findViewById(R.id.tv_lei_hb);

		tv_jbshux1_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_jbshux1_xq_hb);
		tv_jbshux2_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_jbshux2_xq_hb);
		tv_jbshux3_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_jbshux3_xq_hb);
		tv_qianzhui_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_qianzhui_xq_hb);
		tv_qian1_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_qian1_xq_hb);
		tv_qian2_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_qian2_xq_hb);
		tv_qian3_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_qian3_xq_hb);
		tv_houzhui_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_houzhui_xq_hb);
		tv_hou1_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_hou1_xq_hb);
		tv_hou2_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_hou2_xq_hb);
		tv_hou3_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_hou3_xq_hb);

	}
	/**
	 * Shared by both panel fillers, so each call overwrites the values the other left.
	 */
	int zbqh=0,zbsuo=0,wpdj=0;
	int xiangxi=0,pz=1;
	String zb_name="";
	/**
	 * Fills the before panel from item JSON; a nonzero ret only toasts state and leaves the panel
	 * as it was.
	 */
	public void zb_xiangqiang(String zb_xx)throws JSONException{
		String fanhui = zb_xx;
		JSONObject info = JSON.parseObject(fanhui);
		int rr = info.getIntValue("ret");
		if(rr==0) {
			JSONObject s = info.getJSONObject("Part");
			int eid = s.getIntValue("eid");
			pz = s.getIntValue("qua");
			int uselv = s.getIntValue("uselv");
			int isqs = s.getIntValue("isqs");
			wpdj = s.getIntValue("lv");
			tv_dj.setText("使用等级:" + uselv);
			tv_wpdj.setText("物品等级:" + wpdj);
			// Also sets czs, which sci_show relies on when it writes the stone text right after
			// this call.
			czs = info.getIntValue("scn");
			tv_shencishi.setText("(神赐石:" + czs + "/1)");
			//强化属性
			int sw = s.getIntValue("sw");
			if(sw>0){
				tv_sw_xq.setText("强化:力.智.体.耐+"+sw);
				tv_sw_xq.setVisibility(View.VISIBLE);
			}else{
				tv_sw_xq.setVisibility(View.GONE);
			}
			//装备类型
			int type2 = s.getIntValue("type2");
			if(type2>0) {
				zb_name = Main.idea.bendichaxun(6, type2).getString("name");
				String[] xx={"",",已神赐",",已附魔"};
				// isqs indexes a three-entry array, so values other than 0, 1 and 2 throw.
				tv_lei.setText("类型:" + zb_name + xx[isqs]);
				tv_lei.setVisibility(View.VISIBLE);
			}else{
				tv_lei.setText("");
			}
			//装备名称
			zbqh = s.getIntValue("eqlv");
			zbsuo = s.getIntValue("islock");
			// Overwrites zb_name, which held the type name just above; the item name is the value
			// kept.
			zb_name = Main.idea.bendichaxun(4, eid).getString("name");
			// Quality 9 gets a prefix; pz also indexes Login.yanse_int for the name colour.
			if(pz==9){
				zb_name="自制"+zb_name;
			}
			String hou="";
			if(zbqh>0){
				hou="+"+zbqh;
			}
			if(zbsuo==1){
				tv_name.setText("[锁]" + zb_name +hou);
			}else{
				tv_name.setText(zb_name + hou);
			}
			tv_name.setTextColor(Login.yanse_int[pz]);

			//属性一览
			String att;
			boolean xianshi_=false;
			// Slots 0 to 2 are base attributes, 3 to 5 prefixes and 6 to 8 suffixes; a name of "0"
			// marks an empty slot, which is hidden and not counted.
			JSONArray su=s.getJSONArray("list");
			int qian=0,hou2=0;
			for(int k=0;k<su.size();k++){
				att=su.getJSONObject(k).getString("name");
				if(att.equals("0")){
					xianshi_=false;
				}else{
					int isqh;
					// Prefix and suffix slots pass 0 as the enhancement value; only base slots
					// read eqval.
					if(k>=3&&k<=5){
						qian++;
						isqh=0;
					}else if(k>=6&&k<=8){
						hou2++;
						isqh=0;
					}else{
						// getInteger returns a boxed value, so a missing key in a filled slot
						// fails when unboxed into int.
						isqh=su.getJSONObject(k).getInteger("eqval");
					}
					String cc=su.getJSONObject(k).getString("value");
					int isbfb=su.getJSONObject(k).getInteger("isbfb");
					int jie=su.getJSONObject(k).getInteger("jie");
					int min=su.getJSONObject(k).getInteger("min");
					// This local max shadows the animation field max, which is left unchanged.
					int max=su.getJSONObject(k).getInteger("max");
					int isgz=su.getJSONObject(k).getInteger("isgaizao");
					int isfm=su.getJSONObject(k).getInteger("isfumo");
					att=Main.ice.zbeibao.shux_xiangxi(1,k,att, cc, isbfb, jie, min, max,isgz,isfm,isqh);
					xianshi_=true;
				}
				// Called for every slot, so slots emptied since the last call are hidden again;
				// indexes above 8 match no case and are ignored.
				xianshi_xq(k,att,xianshi_);
			}
			// With two of three prefix slots filled this reads 前缀(2/3).
			tv_qianzhui_xq.setText("前缀(" + qian + "/3)");
			tv_houzhui_xq.setText("后缀(" + hou2 + "/3)");

		}else {
			String state = info.getString("state");
			Login.ins.toast(state + "", 1);
		}
	}
	/**
	 * Same filling as zb_xiangqiang but into the _hb views of the after panel; it also overwrites
	 * czs and pz.
	 */
	public void zb_xq_shenci(String zb_xx)throws JSONException{
		String fanhui = zb_xx;
		JSONObject info = JSON.parseObject(fanhui);
		int rr = info.getIntValue("ret");
		if(rr==0) {
			JSONObject s = info.getJSONObject("Part");
			int eid = s.getIntValue("eid");
			pz = s.getIntValue("qua");
			int uselv = s.getIntValue("uselv");
			int isqs = s.getIntValue("isqs");
			wpdj = s.getIntValue("lv");
			tv_dj_hb.setText("使用等级:" + uselv);
			tv_wpdj_hb.setText("物品等级:" + wpdj);
			czs = info.getIntValue("scn");
			tv_shencishi.setText("(神赐石:" + czs + "/1)");
			//强化属性
			int sw = s.getIntValue("sw");
			if(sw>0){
				tv_sw_xq_hb.setText("强化:力.智.体.耐+"+sw);
				tv_sw_xq_hb.setVisibility(View.VISIBLE);
			}else{
				tv_sw_xq_hb.setVisibility(View.GONE);
			}
			//装备类型
			int type2 = s.getIntValue("type2");
			if(type2>0) {
				zb_name = Main.idea.bendichaxun(6, type2).getString("name");
				String[] xx={"",",已神赐",",已附魔"};
				tv_lei_hb.setText("类型:" + zb_name + xx[isqs]);
				tv_lei_hb.setVisibility(View.VISIBLE);
			}else{
				tv_lei_hb.setText("");
			}
			//装备名称
			zbqh = s.getIntValue("eqlv");
			zbsuo = s.getIntValue("islock");
			zb_name = Main.idea.bendichaxun(4, eid).getString("name");
			if(pz==9){
				zb_name="自制"+zb_name;
			}
			String hou="";
			if(zbqh>0){
				hou="+"+zbqh;
			}
			if(zbsuo==1){
				tv_name_hb.setText("[锁]" + zb_name +hou);
			}else{
				tv_name_hb.setText(zb_name + hou);
			}
			tv_name_hb.setTextColor(Login.yanse_int[pz]);

			//属性一览
			String att;
			boolean xianshi_=false;
			JSONArray su=s.getJSONArray("list");
			int qian=0,hou2=0;
			for(int k=0;k<su.size();k++){
				att=su.getJSONObject(k).getString("name");
				if(att.equals("0")){
					xianshi_=false;
				}else{
					int isqh;
					if(k>=3&&k<=5){
						qian++;
						isqh=0;
					}else if(k>=6&&k<=8){
						hou2++;
						isqh=0;
					}else{
						isqh=su.getJSONObject(k).getInteger("eqval");
					}
					String cc=su.getJSONObject(k).getString("value");
					int isbfb=su.getJSONObject(k).getInteger("isbfb");
					int jie=su.getJSONObject(k).getInteger("jie");
					int min=su.getJSONObject(k).getInteger("min");
					int max=su.getJSONObject(k).getInteger("max");
					int isgz=su.getJSONObject(k).getInteger("isgaizao");
					int isfm=su.getJSONObject(k).getInteger("isfumo");
					att=Main.ice.zbeibao.shux_xiangxi(1,k,att, cc, isbfb, jie, min, max,isgz,isfm,isqh);
					xianshi_=true;
				}
				xianshi_xq_hb(k,att,xianshi_);
			}
			tv_qianzhui_xq_hb.setText("前缀(" + qian + "/3)");
			tv_houzhui_xq_hb.setText("后缀(" + hou2 + "/3)");

		}else {
			String state = info.getString("state");
			Login.ins.toast(state + "", 1);
		}
	}
	TextView tv_sw_xq,tv_dj,tv_wpdj,tv_lei,tv_name;
	TextView tv_jbshux1_xq,tv_jbshux2_xq,tv_jbshux3_xq;
	TextView tv_qianzhui_xq,tv_qian1_xq,tv_qian2_xq,tv_qian3_xq;
	TextView tv_houzhui_xq,tv_hou1_xq,tv_hou2_xq,tv_hou3_xq;

	TextView tv_dj_hb,tv_wpdj_hb,tv_sw_xq_hb,tv_name_hb,tv_lei_hb;
	TextView tv_jbshux1_xq_hb,tv_jbshux2_xq_hb,tv_jbshux3_xq_hb;
	TextView tv_qianzhui_xq_hb,tv_qian1_xq_hb,tv_qian2_xq_hb,tv_qian3_xq_hb;
	TextView tv_houzhui_xq_hb,tv_hou1_xq_hb,tv_hou2_xq_hb,tv_hou3_xq_hb;

	/**
	 * Maps slot index 0 to 8 onto the nine before-panel rows; the text is HTML built by
	 * shux_xiangxi, hence Html.fromHtml.
	 */
	public void xianshi_xq(int ss,String att,boolean xianshi_){
		switch(ss){
			case 0:
				if(xianshi_){
					tv_jbshux1_xq.setVisibility(View.VISIBLE);
					tv_jbshux1_xq.setText(Html.fromHtml(att));
				}else{
					tv_jbshux1_xq.setVisibility(View.GONE);
				}
				break;
			case 1:
				if(xianshi_){
					tv_jbshux2_xq.setVisibility(View.VISIBLE);
					tv_jbshux2_xq.setText(Html.fromHtml(att));
				}else{
					tv_jbshux2_xq.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(xianshi_){
					tv_jbshux3_xq.setVisibility(View.VISIBLE);
					tv_jbshux3_xq.setText(Html.fromHtml(att));
				}else{
					tv_jbshux3_xq.setVisibility(View.GONE);
				}
				break;

			case 3:
				if(xianshi_){
					tv_qian1_xq.setVisibility(View.VISIBLE);
					tv_qian1_xq.setText(Html.fromHtml(att));
				}else{
					tv_qian1_xq.setVisibility(View.GONE);
				}
				break;
			case 4:
				if(xianshi_){
					tv_qian2_xq.setVisibility(View.VISIBLE);
					tv_qian2_xq.setText(Html.fromHtml(att));
				}else{
					tv_qian2_xq.setVisibility(View.GONE);
				}
				break;
			case 5:
				if(xianshi_){
					tv_qian3_xq.setVisibility(View.VISIBLE);
					tv_qian3_xq.setText(Html.fromHtml(att));
				}else{
					tv_qian3_xq.setVisibility(View.GONE);
				}
				break;

			case 6:
				if(xianshi_){
					tv_hou1_xq.setVisibility(View.VISIBLE);
					tv_hou1_xq.setText(Html.fromHtml(att));
				}else{
					tv_hou1_xq.setVisibility(View.GONE);
				}
				break;
			case 7:
				if(xianshi_){
					tv_hou2_xq.setVisibility(View.VISIBLE);
					tv_hou2_xq.setText(Html.fromHtml(att));
				}else{
					tv_hou2_xq.setVisibility(View.GONE);
				}
				break;
			case 8:
				if(xianshi_){
					tv_hou3_xq.setVisibility(View.VISIBLE);
					tv_hou3_xq.setText(Html.fromHtml(att));
				}else{
					tv_hou3_xq.setVisibility(View.GONE);
				}
				break;

		}
	}

	/**
	 * Same slot-to-row mapping as xianshi_xq, for the after panel's rows.
	 */
	public void xianshi_xq_hb(int ss,String att,boolean xianshi_){
		switch(ss){
			case 0:
				if(xianshi_){
					tv_jbshux1_xq_hb.setVisibility(View.VISIBLE);
					tv_jbshux1_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_jbshux1_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 1:
				if(xianshi_){
					tv_jbshux2_xq_hb.setVisibility(View.VISIBLE);
					tv_jbshux2_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_jbshux2_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(xianshi_){
					tv_jbshux3_xq_hb.setVisibility(View.VISIBLE);
					tv_jbshux3_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_jbshux3_xq_hb.setVisibility(View.GONE);
				}
				break;

			case 3:
				if(xianshi_){
					tv_qian1_xq_hb.setVisibility(View.VISIBLE);
					tv_qian1_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_qian1_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 4:
				if(xianshi_){
					tv_qian2_xq_hb.setVisibility(View.VISIBLE);
					tv_qian2_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_qian2_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 5:
				if(xianshi_){
					tv_qian3_xq_hb.setVisibility(View.VISIBLE);
					tv_qian3_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_qian3_xq_hb.setVisibility(View.GONE);
				}
				break;

			case 6:
				if(xianshi_){
					tv_hou1_xq_hb.setVisibility(View.VISIBLE);
					tv_hou1_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_hou1_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 7:
				if(xianshi_){
					tv_hou2_xq_hb.setVisibility(View.VISIBLE);
					tv_hou2_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_hou2_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 8:
				if(xianshi_){
					tv_hou3_xq_hb.setVisibility(View.VISIBLE);
					tv_hou3_xq_hb.setText(Html.fromHtml(att));
				}else{
					tv_hou3_xq_hb.setVisibility(View.GONE);
				}
				break;

		}
	}
}
