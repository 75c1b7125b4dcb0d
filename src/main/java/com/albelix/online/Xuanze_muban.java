/*
 * Shows a centered dialog that lists the entries of the bag's mblist and lets the user highlight
 * one; on confirm it writes the chosen name into the bag's tv_lei label and calls xuqiu.
 * xuanze_show builds the dialog only on its first call. On every call it reloads the list, turns
 * each id into a name with a database query in getlistall, and attaches a fresh adapter. A row
 * click only stores the position and asks for a redraw. The adapter's getView is what copies the
 * chosen name into xuanze_str, the selection label and beibao.call, so queding relies on that
 * redraw having run.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

public class Xuanze_muban {
	JSONArray list;
	LayoutInflater layout_bz;
	View view_bz;
	Dialog builder_bz;

	public ScrollListView listview_quest;
	public MyAdapter_quest mydapter_quest;

	HashMap<String, Object> map;
	TextView tv_queding, tv_close;
	TextView tv_xuanzhong;

	/**
	 * Position of the highlighted row; -1 means nothing is chosen, and queding then does nothing.
	 */
	int dianji_quest = -1;
	/**
	 * Reset to 0 by each row click; getView applies the selection only while this is 0.
	 */
	int shuax = 0;
	int end = 0;
	String xuanze_str = "";
	String xunze_ID = "";
	public ArrayList<HashMap<String, Object>> lisary_qst = new ArrayList<HashMap<String, Object>>();
	String id, id1, id2, id3, id4;
	int idx1, idx2, idx3, idx4;
	String str;
	int lei;
	int bzjiemian = 0;// 对话框是否已创建
	boolean shua = false;

	/**
	 * x is not read. The dialog, its views and the id fields are created once, guarded by
	 * bzjiemian. The list, adapter, selection, xuanze_str and listeners are reset on every call,
	 * so a choice from an earlier opening is cleared.
	 */
	public void xuanze_show(final int x) {
		shua = false;
		xuanze_str = "";
		if (bzjiemian == 0) {
			bzjiemian = 1;
			layout_bz = LayoutInflater.from(Main.ice);
			view_bz = layout_bz.inflate(R.layout.muban_xuanze, null);
			builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
			builder_bz.setContentView(view_bz);
			Window dialogWindow = builder_bz.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			Display d = Main.ice.getWindowManager().getDefaultDisplay();
			Point outSize = new Point();
			d.getSize(outSize);
			// The size is 60% of the screen width and 50% of its height; for example, a 1080 by
			// 1920 screen gives 648 by 960.
			lp.width = (int) (outSize.x * 0.6); // 宽度
			lp.height = (int) (outSize.y * 0.5); // 高度
			init_buzhen();
			czid();
		}
		list = Main.ice.beibao.mblist;
		builder_bz.show();
		mydapter_quest = new MyAdapter_quest(Main.ice);
		dianji_quest = -1;
		getlistall();
		// Storing the position and calling notifyDataSetChanged makes getView run again, and that
		// is where the selection is actually applied.
		listview_quest.setOnItemClickListener((parent, view, position, id) -> {
			dianji_quest = position;
			shuax = 0;
			mydapter_quest.notifyDataSetChanged();// 刷新dataSetChanged
		});
		// queding runs before cancel and uses xuanze_str as getView last set it.
		tv_queding.setOnClickListener(v -> {
			queding();
			builder_bz.cancel();
		});
		tv_close.setOnClickListener(v -> {
			builder_bz.cancel();
		});
	}

	public void czid() {
		id1 = "0";
		id2 = "0";
		id3 = "0";
		id4 = "0";

	}

	private void queding() {
		if (dianji_quest >= 0) {
			// The label gets the same bracketed mu_dj prefix for the current muban_jie as the list
			// rows, followed by the chosen name.
			Main.ice.beibao.tv_lei.setText("[" + Main.ice.beibao.mu_dj[Main.ice.beibao.muban_jie] + "]" + xuanze_str);
			Main.ice.beibao.xuqiu();
		}
	}

	public void init_buzhen() {
		listview_quest = view_bz.findViewById(R.id.list_renwu);
		tv_close = view_bz.findViewById(R.id.tv_close);
		tv_queding = view_bz.findViewById(R.id.tv_queding);
		tv_xuanzhong = view_bz.findViewById(R.id.tv_xuanzhong);

	}

	/**
	 * Each mblist entry is read as an integer iid. The name comes from the first row the query
	 * returns for a type '4' item with that iid and is stored under the keys name and iid, which
	 * getView reads back.
	 */
	public void getlistall() {
		lisary_qst.clear();
		for (int i = 0; i < list.size(); i++) {
			map = new HashMap<>();
			int iid = list.getInteger(i);
			String shangpinxinxi2 = "SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = " + iid;
			String name = Main.idea.QueryToJson(Main.sql_demo, shangpinxinxi2).getJSONObject(0).getString("name");
			map.put("name", name);
			map.put("iid", iid);
			lisary_qst.add(map);
		}
		listview_quest.setAdapter(mydapter_quest);
	}

	public class MyAdapter_quest extends BaseAdapter {

		private final LayoutInflater mInflater;
		Context mContext;
		ViewHolder holder;

		MyAdapter_quest(Context context) {
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}

		@Override
		public int getCount() {
			return lisary_qst.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// While ScrollListView reports that it is measuring, the view is returned unfilled, so
			// a measuring pass never changes the selection state.
			if (parent instanceof ScrollListView) {
				if (((ScrollListView) parent).isOnMeasure) {
					return convertView;
				}
			}

			String name = lisary_qst.get(position).get("name").toString();
			String id = lisary_qst.get(position).get("iid").toString();

			holder.tv_name.setText("[" + Main.ice.beibao.mu_dj[Main.ice.beibao.muban_jie] + "]" + name);
			holder.tv_name.setTextColor(Login.yanse_int[9]);// 设置字体颜色
			// For the clicked row this copies the name into the selection label and xuanze_str and
			// sets beibao.call as a one-based index; for example, clicking the third row (position
			// 2) sets call to 3.
			if (position == dianji_quest && dianji_quest != -1 && shuax == 0) {
				tv_xuanzhong.setText("[" + Main.ice.beibao.mu_dj[Main.ice.beibao.muban_jie] + "]" + name);
				tv_xuanzhong.setTextColor(Login.yanse_int[9]);

				Main.ice.beibao.call = dianji_quest + 1;
				xuanze_str = name;
			}
			return convertView;
		}
	}

	/**
	 * 存放控件
	 */
	private static final class ViewHolder {
		private TextView tv_name;

	}
}
