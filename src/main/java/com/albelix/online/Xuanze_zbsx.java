/*
 * Shows a centered dialog that lists attribute entries from either the zizhi qianzhui or the
 * houzhui array and lets the user highlight one; on confirm it stores the entry's ID and HTML
 * description in one of four zizhi slots. skill_show records the slot number in lei, builds the
 * dialog on its first call only, picks the source array from that number, and refills the list
 * through getlistall with a fresh adapter. A row click stores the position and triggers a redraw.
 * getView then formats the description through zbeibao.shux_zizhi and copies it and the row's ID
 * into xuanze_str and xunze_ID for queding to use.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Xuanze_zbsx {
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

	public void skill_show(final int x) {
		shua = false;
		// lei decides both the source array below and the target slot in queding.
		lei = x;
		xuanze_str = "";
		// The dialog and its views are built once; the source array, adapter, selection and
		// listeners are reset on every call.
		if (bzjiemian == 0) {
			bzjiemian = 1;
			layout_bz = LayoutInflater.from(Main.ice);
			view_bz = layout_bz.inflate(R.layout.zbsx_xuanze, null);
			builder_bz = new Dialog(Main.ice, R.style.draw_dialog);
			builder_bz.setContentView(view_bz);
			Window dialogWindow = builder_bz.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			Display d = Main.ice.getWindowManager().getDefaultDisplay();
			Point outSize = new Point();
			d.getSize(outSize);
			lp.width = (int) (outSize.x * 0.6); // 宽度
			lp.height = (int) (outSize.y * 0.5); // 高度
			init_buzhen();
			czid();
		}
		// Slot numbers up to 3 read the qianzhui array and higher numbers read houzhui; for
		// example, x = 4 lists houzhui entries.
		if (x <= 3) {
			list = Main.ice.zizhi.qianzhui;
		} else {
			list = Main.ice.zizhi.houzhui;
		}
		builder_bz.show();
		mydapter_quest = new MyAdapter_quest(Main.ice);
		dianji_quest = -1;
		getlistall();
		// Storing the position and calling notifyDataSetChanged makes getView run again, and that
		// is where xuanze_str and xunze_ID are set.
		listview_quest.setOnItemClickListener((parent, view, position, id) -> {
			dianji_quest = position;
			shuax = 0;
			mydapter_quest.notifyDataSetChanged();// 刷新dataSetChanged
		});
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

			// lei 1 and 2 fill the t1 and t2 slots and the qian text views, and 4 and 5 fill t3
			// and t4 and the hou views; any other value, including 3, changes nothing.
			switch (lei) {
			case 1:
				Main.ice.zizhi.t1 = xunze_ID;
				// Html.fromHtml renders the markup produced by shux_zizhi rather than showing it
				// as plain text.
				Main.ice.zizhi.tv_qian1_xq.setText(Html.fromHtml(xuanze_str));
				break;
			case 2:
				Main.ice.zizhi.t2 = xunze_ID;
				Main.ice.zizhi.tv_qian2_xq.setText(Html.fromHtml(xuanze_str));
				break;
			case 4:
				Main.ice.zizhi.t3 = xunze_ID;
				Main.ice.zizhi.tv_hou1_xq.setText(Html.fromHtml(xuanze_str));
				break;
			case 5:
				Main.ice.zizhi.t4 = xunze_ID;
				Main.ice.zizhi.tv_hou2_xq.setText(Html.fromHtml(xuanze_str));
			}
		}
	}

	public void init_buzhen() {
		listview_quest = view_bz.findViewById(R.id.list_renwu);
		tv_close = view_bz.findViewById(R.id.tv_close);
		tv_queding = view_bz.findViewById(R.id.tv_queding);
		tv_xuanzhong = view_bz.findViewById(R.id.tv_xuanzhong);

	}

	public void getlistall() {
		lisary_qst.clear();
		// A null source array leaves the list empty, and the adapter is still attached, so the
		// dialog opens with no rows.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				map = new HashMap<>();
				// Each field is copied as a string; getView later parses jie, min, max and isbfb
				// as integers, so these must hold integer text.
				JSONObject obj = list.getJSONObject(i);
				String id = obj.getString("ID");
				String name = obj.getString("name");
				String jie = obj.getString("jie");
				String rand = obj.getString("rand");
				String min = obj.getString("min");
				String max = obj.getString("max");
				String isbfb = obj.getString("isbfb");

				map.put("ID", id);
				map.put("name", name);
				map.put("jie", jie);
				map.put("rand", rand);
				map.put("min", min);
				map.put("max", max);
				map.put("isbfb", isbfb);

				lisary_qst.add(map);
			}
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
			// a measuring pass never changes the selection.
			if (parent instanceof ScrollListView) {
				if (((ScrollListView) parent).isOnMeasure) {
					return convertView;
				}
			}

			String name = lisary_qst.get(position).get("name").toString();
			String id = lisary_qst.get(position).get("ID").toString();
			int jie = Integer.parseInt(lisary_qst.get(position).get("jie").toString());
			String min = lisary_qst.get(position).get("min").toString();
			String max = lisary_qst.get(position).get("max").toString();
			String isbfb = lisary_qst.get(position).get("isbfb").toString();

			// This local lei is fixed at 4 and shadows the field lei, so every row is formatted
			// the same way whichever slot is being filled.
			int lei, min1, max1, isbfb1;
			lei = 4;
			min1 = Integer.parseInt(min);
			max1 = Integer.parseInt(max);
			isbfb1 = Integer.parseInt(isbfb);
			String xiangqing = Main.ice.zbeibao.shux_zizhi(lei, name, min1, max1, isbfb1, jie);

			holder.tv_name.setText(Html.fromHtml(xiangqing));
			// Only the clicked row, when it is redrawn, publishes its description and ID, and
			// these are what queding writes into the chosen slot.
			if (position == dianji_quest && dianji_quest != -1 && shuax == 0) {
				tv_xuanzhong.setText(Html.fromHtml(xiangqing));
				xuanze_str = xiangqing;
				xunze_ID = id;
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
