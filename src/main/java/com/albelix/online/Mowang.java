/*
 * Shows a dialog for picking a tier (t_jie) and a difficulty (nandu), and exchanges JSON requests
 * about them through Login.ins.Send. mowang_show must run first: it inflates the layout, binds the
 * TextViews, creates the list adapter and asks for the current tier's data. The reply handlers
 * getdituinfo, use_info1 and questall then fill the text, the tier bounds and the list rows. The
 * caozuojiange flag, cleared by a delayed post, lets only one tap through per short window across
 * all buttons. When Main.ice.zhandou.chongfu is set, the dialog is not shown and dutiao_kaishi
 * plus the handler run useditu and then setmap(11,1) after Main.ice.cd milliseconds each.
 */
package com.albelix.online;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Mowang {
	// 列表数据源
	public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> map;
	// 适配器
	public MyAdapter_quest mydapter_quest;
	/**
	 * Index of the last tapped list row, or -1 before any tap.
	 */
	int dianji_quest = -1;
	int cha_quest = 0;
	boolean shua = false;

	LayoutInflater layout_bz; // 布阵
	View view_bz;

	public ScrollListView listview_quest;// 列表框
	TextView tv_zuo, tv_you, tv_jie, tv_ditunum, tv_xiaohao, tv_jiandan, tv_kunnan, tv_queding, tv_tiyan;
	/**
	 * Tap lock: 1 makes every handler ignore taps, and a delayed post puts it back to 0 (300 ms
	 * after a tap, 2000 ms in getView).
	 */
	int caozuojiange = 0;
	/**
	 * Current tier, starting at 1; the left button never takes it below 1, and the right button
	 * keeps it below both jiesuo_max and max_jie.
	 */
	int t_jie = 1;
	int bzjiemian = 0;
	/**
	 * Costs for difficulty 1 (xu_put) and 2 (xu_kunnan), taken from needpspt and needpskn in
	 * getdituinfo; they stay 0 until the first reply arrives.
	 */
	int xu_put;
	int nandu = 1;
	int xu_kunnan;
	/**
	 * Lets t_jie be reset to 1 only on the first mowang_show, so later openings keep the last
	 * tier.
	 */
	int yijiejiemian = 0;
	/**
	 * Highest unlocked tier and highest existing tier, read from "nowmap" and "maxmap" by
	 * getdituinfo.
	 */
	int jiesuo_max = 1;
	int max_jie = 5;
	private static final class ViewHolder {
		private TextView tv_name;
		private TextView tv_lq;
		private TextView tv_nandu;
	}

	public class MyAdapter_quest extends BaseAdapter {

		ViewHolder holder;
		Context mContext;
		private final LayoutInflater mInflater;

		MyAdapter_quest(Context content) {
			this.mInflater = LayoutInflater.from(content);
			mContext = content;
		}

		@Override
		public int getCount() {
			return listarray_quest.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("HandlerLeak")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates and caches the row views only when the list has no recycled view to hand
			// back.
			if (convertView == null) {
				convertView = this.mInflater.inflate(R.layout.shijiebs_list, null);
				holder = new ViewHolder();
				holder.tv_name = convertView.findViewById(R.id.tv_name);// name
				holder.tv_lq = convertView.findViewById(R.id.tv_lq);
				holder.tv_nandu = convertView.findViewById(R.id.tv_nandu);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// During a ScrollListView measuring pass the view is returned unbound, so no data is
			// read and no listener is attached.
			if (parent instanceof ScrollListView && ((ScrollListView) parent).isOnMeasure) {
				return convertView;
			}
			String level = listarray_quest.get(position).get("lv").toString();
			String isend = listarray_quest.get(position).get("isend").toString();

			holder.tv_name.setText("boss等级:" + level);
			// The difficulty label is the row index plus one: row 0 shows 1 and row 2 shows 3.
			holder.tv_nandu.setText("boss难度:" + (position + 1));
			// A tap stores 7 into setmap and shangcimap on Main.ice.zhandou, then sends a "set"
			// request of type 7 with mapz equal to the row index plus one.
			holder.tv_lq.setOnClickListener((v) -> {
				if (caozuojiange == 0) {
					caozuojiange = 1;
					dianji_quest = position;
					zc = new JSONObject();
					try {
						Main.ice.zhandou.setmap = 7;
						Main.ice.zhandou.shangcimap = 7;
						zc.put("m", "map");
						zc.put("head", "set");
						zc.put("type", 7);
						zc.put("mapz", position + 1 );
						String s = zc.toString();
						Login.ins.Send(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new Handler().postDelayed(() -> {
						caozuojiange = 0;
					}, 300);
				}

			});
			// Rebinding the tapped row while unlocked locks taps for 2000 ms, which is longer than
			// the 300 ms lock used elsewhere.
			if (position == dianji_quest && dianji_quest != -1 && caozuojiange == 0) {
				caozuojiange = 1;

				new Handler().postDelayed(() -> {
					caozuojiange = 0;
				}, 2000);

			}
			return convertView;
		}
	}

	JSONObject zc;
	/**
	 * On ret 0 the rows are replaced, not appended, and the adapter is set again so the list
	 * rereads them; mydapter_quest is created in mowang_show, so this needs mowang_show to have
	 * run first. Any other ret leaves the rows as they were.
	 */
	public void questall(String res) throws JSONException {
		JSONObject dataJson = JSON.parseObject(res);
		// 数据无问题
		int ret = dataJson.getInteger("ret");
		if (ret == 0) {
			listarray_quest.clear();
			JSONArray list = dataJson.getJSONArray("lvlist");
			for (int i = 0; i < list.size(); i++) {
				map = new HashMap<String, Object>();
				map.put("lv", list.getJSONObject(i).getString("lv"));
				map.put("isend", list.getJSONObject(i).getString("isend"));
				map.put("idx", list.getJSONObject(i).getString("idx"));
				listarray_quest.add(map);
			}
			listview_quest.setAdapter(mydapter_quest);
		}
	}

	public void mowang_show() {
		shua = false;
		Main.ice.zhandou.wanfa_shangci = 6;

	
		layout_bz = LayoutInflater.from(Main.ice); // 布阵
		view_bz = layout_bz.inflate(R.layout.mowang, null);

		Main.ice.zhandou.builder_wanfa = new Dialog(Main.ice, R.style.draw_dialog);

		Main.ice.zhandou.builder_wanfa.setContentView(view_bz);
		Window dialogWindow_wanfa = Main.ice.zhandou.builder_wanfa.getWindow();
		WindowManager.LayoutParams lp_wanfa = dialogWindow_wanfa.getAttributes();
		dialogWindow_wanfa.setGravity(Gravity.CENTER);

		WindowManager wm_wanfa = Main.ice.getWindowManager();
		Display display = wm_wanfa.getDefaultDisplay();
		// 获得屏幕宽和高
		Point outSize = new Point();
		display.getSize(outSize);
		// The dialog size comes from the screen size: a 1080x1920 screen gives 918 by 1056.
		lp_wanfa.width = (int) (outSize.x * 0.85);
		lp_wanfa.height=(int) (outSize.y * 0.55);
		// The TextViews must be bound here, before any tv_ field is used below.
		init_buzhen();
		if (!Main.ice.zhandou.chongfu) {
			Main.ice.zhandou.builder_wanfa.show();

		}
		// 加载列表框
		mydapter_quest = new MyAdapter_quest(Main.ice);
		if(yijiejiemian==0){
			yijiejiemian=1;
			t_jie=1;
		}
		// Asks for the current tier's data; the cost text is set just below, before the reply
		// arrives.
		chaxuntjie();
		Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(true);
		Main.ice.zhandou.builder_wanfa.setCancelable(true);

		nandu=1;
		tv_jiandan.setTextColor(Login.yanse_int[2]);
		tv_kunnan.setTextColor(Login.yanse_int[1]);
		String a = "该难度每次消耗#2灵气:"+xu_put+"点#a<br>消耗#5ABC#a碎片各一张<br>特殊掉落:#5副手模板,小概率主手模板#a";
		tv_xiaohao.setText(Html.fromHtml(Main.idea.FormatStr(a)));

		// Unlocks the tier and difficulty buttons; a successful use_info1 sets this to false.
		guan = true;
		// In repeat mode a timer is started that sends useditu (message 1) after Main.ice.cd
		// milliseconds.
		if(Main.ice.zhandou.chongfu){
			dutiao_kaishi(1);
		}
		tv_zuo.setOnClickListener((v) -> {
			if (!Main.ice.zhandou.chongfu&&guan&& caozuojiange == 0) {
				caozuojiange = 1;
			
				if (t_jie > 1) {
					t_jie--;
					
					chaxuntjie();
				}
				new Handler().postDelayed(() -> {
					caozuojiange = 0;
				}, 300);
			}
		});
		tv_jiandan.setOnClickListener((v) -> {
			if (!Main.ice.zhandou.chongfu&&guan&& caozuojiange == 0) {
				caozuojiange = 1;
				if (nandu != 1) {
					nandu = 1;
					tv_jiandan.setTextColor(Login.yanse_int[2]);
					tv_kunnan.setTextColor(Login.yanse_int[1]);
					String a1 = "该难度每次消耗#2灵气:"+xu_put+"点#a<br>消耗#5ABC#a碎片各一张<br>特殊掉落:#5副手模板,小概率主手模板#a";
					tv_xiaohao.setText(Html.fromHtml(Main.idea.FormatStr(a1)));
		
				}

				new Handler().postDelayed(() -> {
					caozuojiange = 0;
				}, 300);
			}
		});
		tv_kunnan.setOnClickListener((v) -> {
			if (!Main.ice.zhandou.chongfu&&guan&&caozuojiange == 0) {
				caozuojiange = 1;
				if (nandu != 2) {
					nandu = 2;
					tv_jiandan.setTextColor(Login.yanse_int[1]);
					tv_kunnan.setTextColor(Login.yanse_int[2]);
					String a1 = "该难度每次消耗#2灵气:"+xu_kunnan+"点#a<br>消耗#5ABCD#a碎片各一张<br>特殊掉落:#5武器+副手模板#a";
					tv_xiaohao.setText(Html.fromHtml(Main.idea.FormatStr(a1)));
					
				}
				new Handler().postDelayed(() -> {
					caozuojiange = 0;
				}, 300);
			}
		});
		// Stepping right needs t_jie below both bounds. With t_jie 3, jiesuo_max 3 and max_jie 5
		// the "not unlocked" toast shows; with t_jie 5 and max_jie 5 the "not open" toast shows
		// instead.
		tv_you.setOnClickListener((v) -> {

			if (!Main.ice.zhandou.chongfu&&guan&&caozuojiange == 0) {
				caozuojiange = 1;
				if(t_jie<jiesuo_max && t_jie < max_jie) {
					t_jie++;
					chaxuntjie();
				}else if (t_jie >= max_jie) {
					Login.ins.toast("下一阶尚未开放", 1);
				}else{
					Login.ins.toast("下一阶尚未解锁", 1);
				}
				new Handler().postDelayed(() -> {
					caozuojiange = 0;
				}, 300);
			}
		});

		// Both buttons send setmap type 11: this one with test 1, the tiyan button with test 0.
		// Unlike the tier and difficulty buttons, they ignore guan.
		tv_queding.setOnClickListener((v) -> {
			if (!Main.ice.zhandou.chongfu) {
				setmap(11,1);
			}
		});
		tv_tiyan.setOnClickListener((v) -> {
			if (!Main.ice.zhandou.chongfu) {
				setmap(11,0);
			}
		});
	}

	/**
	 * Sends a "clist" request for the current tier; the repeat-mode handler calls it through
	 * message 1.
	 */
	public  void useditu(){
		zc = new JSONObject();
		try {

			zc.put("m", "map");
			zc.put("head", "clist");
			zc.put("mapz", t_jie);
			String s = zc.toString();
			Login.ins.Send(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};

	/**
	 * Sends a "get" request of type 11 for the current tier; it runs again each time t_jie
	 * changes.
	 */
	public void chaxuntjie(){
		zc = new JSONObject();
		try {


			zc.put("m", "map");
			zc.put("head", "get");
			zc.put("type", 11);
			zc.put("mapz", t_jie);
			String s = zc.toString();

			Login.ins.Send(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	};
	/**
	 * Before sending, stores the type, tier, difficulty and test flag on Main.ice.zhandou. The
	 * request carries nandu as "mode", and the tap lock means repeated calls within 300 ms send
	 * only once.
	 */
	public void setmap(int type,int test) {
		if(caozuojiange==0) {
			caozuojiange=1;
			
			zc = new JSONObject();
			try {
				Main.ice.zhandou.setmap = type;
				Main.ice.zhandou.shangcimap = type;
				Main.ice.zhandou.map_zhang=t_jie;
				Main.ice.zhandou.mowang_nandu=nandu;
				Main.ice.zhandou.mowang_text=test;
				zc.put("m", "map");
				zc.put("head", "set");
				zc.put("type", type);
				zc.put("mapz", t_jie);
				zc.put("test", test);
				zc.put("mode", nandu);
				String s = zc.toString();

				Login.ins.Send(s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new Handler().postDelayed(() -> {
				caozuojiange = 0;
			}, 300);
		}
	}

	/**
	 * view_bz must already be inflated, which mowang_show does just before calling this.
	 */
	public void init_buzhen() {

		tv_zuo = (TextView) view_bz.findViewById(R.id.tv_zuo1);
		tv_you = (TextView) view_bz.findViewById(R.id.tv_you1);
		tv_jie = view_bz.findViewById(R.id.tv_jie);
		tv_ditunum = view_bz.findViewById(R.id.tv_ditunum);
		tv_xiaohao = view_bz.findViewById(R.id.tv_xiaohao);
		tv_jiandan = view_bz.findViewById(R.id.tv_jiandan);
		tv_kunnan = view_bz.findViewById(R.id.tv_kunnan);
		tv_queding = view_bz.findViewById(R.id.tv_tiaozhan);
		tv_tiyan = view_bz.findViewById(R.id.tv_tiyan);
	}
	/**
	 * On ret 0, reads four shard counts from "nums" (indexes 0 to 3) and two counters, then shows
	 * them with the tier. It refreshes both costs but rewrites the cost text only for the
	 * currently selected nandu.
	 */
	public void getdituinfo(String res) throws JSONException  {
		JSONObject dataJson = JSON.parseObject(res);

		int ret = dataJson.getIntValue("ret");
		if (ret == 0) {
			JSONArray nums = dataJson.getJSONArray("nums");
			int a=nums.getIntValue(0);
			int b=nums.getIntValue(1);
			int c=nums.getIntValue(2);
			int d=nums.getIntValue(3);
			int szl1=dataJson.getIntValue("bdnum");
			int szl2=dataJson.getIntValue("bdnum2");
			String abcd = "持有:<br> "+t_jie+"阶魔王碎片#2A:"+a+"#a<br> "+t_jie+"阶魔王碎片#2B:"+b+"#a<br> "+t_jie+"阶魔王碎片#2C:"+c+"#a<br> "+t_jie+"阶魔王碎片#2D:"+d+"#a<br> 距离上次出模板已过去:#2"+szl1+"次#a(普通)<br> 距离上次出模板已过去:#2"+szl2+"次#a(困难)";
			tv_ditunum.setText(Html.fromHtml(Main.idea.FormatStr(abcd)));
			tv_jie.setText(t_jie+"阶魔王");
			xu_put=dataJson.getIntValue("needpspt");
			xu_kunnan=dataJson.getIntValue("needpskn");
			if(nandu==1) {
				String a1 = "该难度每次消耗#2灵气:" + xu_put + "点#a<br>消耗#5ABC#a碎片各一张<br>特殊掉落:#5副手模板,小概率主手模板#a";
				tv_xiaohao.setText(Html.fromHtml(Main.idea.FormatStr(a1)));
			}else{
				String a1 = "该难度每次消耗#2灵气:"+xu_kunnan+"点#a<br>消耗#5ABC#a碎片各一张<br>特殊掉落:#5主手+副手模板#a";
				tv_xiaohao.setText(Html.fromHtml(Main.idea.FormatStr(a1)));
			}
			// These two values set the bounds used by the right-arrow button.
			jiesuo_max=dataJson.getIntValue("nowmap");
			max_jie=dataJson.getIntValue("maxmap");

			
		}
		
	}
	boolean guan=true;
	/**
	 * Text built by use_info1, one "·" line per item in the reply list.
	 */
	String cizhui="";
	/**
	 * On ret 0, shows the confirm button, makes the dialog non-cancelable and sets guan to false.
	 * It then builds cizhui by looking up each item id in the local items table. On any other ret
	 * it clears repeat mode and shows the "state" message as a toast.
	 */
	public void use_info1(String res) throws JSONException  {
		JSONObject dataJson = JSON.parseObject(res);

		int ret = dataJson.getIntValue("ret");
		if (ret == 0) {

			tv_queding.setVisibility(View.VISIBLE);
			guan=false;
			Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(false);
			Main.ice.zhandou.builder_wanfa.setCancelable(false);
			int renum=dataJson.getIntValue("renum");
			JSONArray list = dataJson.getJSONArray("list");
			cizhui="";
			for (int i = 0; i < list.size(); i++) {
			
				long itemid=list.getJSONObject(i).getLongValue("id");
				String itemnum=list.getJSONObject(i).getString("val");
				String skill=	"SELECT * FROM `main`.`items` WHERE `type` = '11' AND `iid` = "+itemid;
			// The item name from the first result row is used as a format string with "val" as its
			// argument, so a lookup that finds no row fails at getJSONObject(0).
			JSONArray name=Main.idea.QueryToJson(Main.sql_demo, skill);
				String str="·"+String.format(name.getJSONObject(0).getString("name"),itemnum)+"\n";
				cizhui=cizhui+str;

			}
			int listall=list.size();



			// Repeat mode continues: after another Main.ice.cd wait, message 2 calls setmap(11,1).
			if(Main.ice.zhandou.chongfu){
				dutiao_kaishi(2);
			}
		}else{
		Main.ice.zhandou.chongfu=false;
			String string = dataJson.getString("state");

			Login.ins.toast(string, 1);
		}
	}
/**
 * A worker thread sleeps Main.ice.cd milliseconds and then sends a message whose what is ding. The
 * handler runs on the looper of the thread that created this object, not on the worker thread.
 */
private void dutiao_kaishi(int ding){
	new  Thread(){
		public void run() {
			long times = Main.ice.cd;
			try {
				sleep(times);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message message = new Message();
			message.what = ding;
			handler.sendMessage(message);
		}
	}.start();
}

	@SuppressLint("HandlerLeak")
public Handler handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 1 requests the tier list with useditu, and message 2 sends the type-11 set with
		// test 1; any other code is ignored.
		switch (msg.what) {
			case 1:

				useditu();
				break;
			case 2:

				setmap(11,1);
				break;

		}
	}
};
}
