/*
 * Runs the buy side of a trading-house screen. The layout is inflated once, and its tab, paging,
 * sort, category and search buttons are wired up. Requests go out as JSON with m "txn" through
 * Login.ins.Send, and one caozuojiange flag, cleared by a delayed Handler post, throttles the tab
 * clicks and every request. List replies pass through getchaxunall or getchaxunall1, which rebuild
 * listarray_quest, the rows the inner adapter renders. A row tap records ID_buy and dianji_quest
 * before a purchase, and goumaifanhui uses that index to mark the row bought. Views of the same
 * layout are also handed to Main.ice.jy_cs, which owns the sell side.
 */
package com.albelix.online;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Jy_buy
{
	TextView tv_goumai;//买栏目
	TextView tv_chushou;//卖栏目
	TextView tv_xia;
	TextView tv_shang;
	TextView tv_chaxun;
	
	TextView tv_paixu1;
	TextView tv_paixu2;
	
	TextView tv_lei1;
	TextView tv_lei2;
	TextView tv_lei3;
	TextView tv_lei4;
	
	TextView tv_yeshu;
	
	TextView tv_lei1_xz;
	TextView tv_lei2_xz;
	TextView tv_lei3_xz;
	TextView tv_lei4_xz;
	
	LinearLayout ly_goumai;
	LinearLayout ly_shangjia;
	LinearLayout ly_2hang;
	LinearLayout ly_yeshu;
	LinearLayout ly_paixu;
	
	LinearLayout ly_lei1;
	LinearLayout ly_lei2;
	LinearLayout ly_lei3;
	LinearLayout ly_lei4;
	
	/**
	 * Current sort order; only getchaxunall1 writes it, and paixu compares against it to skip a
	 * request for the order already in use.
	 */
	int sort;
	/**
	 * Last page count from the server; it bounds the next-page button.
	 */
	int maxpage;
	
	/**
	 * Row map being built; each loop iteration assigns a new map, so every list entry is a
	 * separate object.
	 */
	HashMap<String, Object> map_buy;
	public ScrollListView listview_quest;// 购买清单列表
	public MyAdapter_quest mydapter_quest;// 购买清单适配器
	
	JSONObject zc;
	/**
	 * Inflated on the first opening and kept, so later openings re-add the same view with its
	 * state.
	 */
	View view_df;
	/**
	 * 1 while the buy tab is shown, 2 for the sell tab; reopening with 2 refreshes the sell lists.
	 */
	int yemian = 1;
	int shuax = 0;
	int bb_type = 1;
	int end = 0;
	String xuanze_str = "";
	/**
	 * Either builds the screen (dfjiemian 0) or re-adds the kept view, then attaches every
	 * listener again; each setOnClickListener replaces the previous one, so handlers do not pile
	 * up.
	 */
	public void jiaoyisuo_show()
	{
		// Clearing the host first lets the kept view_df be added back without it still sitting
		// inside ly_renwu.
		Main.ice.ly_renwu.removeAllViews();
		if(dfjiemian == 0)
		{
			// 打开交易行
			yemian = 1;
			// Set before building, so every later call takes the reuse branch below.
			dfjiemian = 1;
			
			// 实例化交易行界面
			view_df = LayoutInflater.from(Main.ice).inflate(R.layout.jiaoyihang, null);
			// 再获取所有控件
			init();
			Main.ice.xuanze.czid();
			
			Main.ice.ly_renwu.addView(view_df);
			// The adapter is created here but only attached to the list when a successful list
			// reply calls setAdapter.
			mydapter_quest = new MyAdapter_quest(Main.ice);
			
			// A fresh screen starts with no selected row and no rows; sort, search and the lower
			// category rows start hidden.
			dianji_quest = -1;
			listarray_quest.clear();
			mydapter_quest.notifyDataSetChanged();
			// Colour index 2 marks the active tab and 0 the inactive one; the sort buttons follow
			// the same convention.
			tv_goumai.setTextColor(Login.yanse_int[2]);
			tv_chushou.setTextColor(Login.yanse_int[0]);
			ly_goumai.setVisibility(View.VISIBLE);
			ly_shangjia.setVisibility(View.GONE);
			tv_lei1.setText("分类1:尚未选择");
			ly_lei2.setVisibility(View.INVISIBLE);
			ly_2hang.setVisibility(View.GONE);
			ly_lei3.setVisibility(View.INVISIBLE);
			ly_lei4.setVisibility(View.INVISIBLE);
			ly_paixu.setVisibility(View.INVISIBLE);
			tv_chaxun.setVisibility(View.INVISIBLE);
		}
		else
		{
			// 原来已经打开交易行,只要把版面放进去即可.
			Main.ice.ly_renwu.addView(view_df);
			
			// Reopening on the sell tab clears jy_cs selections to -1 and asks again for both the
			// listed and the listable items.
			if(yemian == 2)
			{
				Main.ice.jy_cs.dianji_yishangjia = -1;
				Main.ice.jy_cs.dianji_daoju = -1;
				Main.ice.jy_cs.dianji_zb = -1;
				Main.ice.jy_cs.chahun_yishangjia();// 获得已上架列表
				Main.ice.jy_cs.chahun_keshangjia(Main.ice.jy_cs.cha_type);// 获得可以上传的物品
			}
		}
		// 设置按钮
		tv_goumai.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Gate shared with the requests: a tab click within 300 ms of another throttled
				// action is ignored.
				if(caozuojiange == 0)
				{
					caozuojiange = 1;
					// 买标签
					yemian = 1;
					tv_goumai.setTextColor(Login.yanse_int[2]);
					tv_chushou.setTextColor(Login.yanse_int[0]);
					ly_goumai.setVisibility(View.VISIBLE);
					ly_shangjia.setVisibility(View.GONE);
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							caozuojiange = 0;
						}
					}, 300);
				}
			}
		});
		tv_chushou.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(caozuojiange == 0)
				{
					caozuojiange = 1;
					// 卖标签
					yemian = 2;
					tv_goumai.setTextColor(Login.yanse_int[0]);
					tv_chushou.setTextColor(Login.yanse_int[2]);
					ly_goumai.setVisibility(View.GONE);
					ly_shangjia.setVisibility(View.VISIBLE);
					
					// Switching to the sell tab asks jy_cs to load its own content into the
					// already inflated layout.
					Main.ice.jy_cs.jiaoyisuo_show();
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							caozuojiange = 0;
						}
					}, 300);
				}
			}
		});
		tv_xia.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Bounds come from the last reply; on page 3 of 3 the next button does nothing.
				if(page < maxpage)
				{
					// page moves locally before the request; the next successful reply overwrites
					// it with the server's value.
					page++;
					yeshu(page);
				}
			}
		});
		tv_shang.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if(page > 1)
				{
					page--;
					yeshu(page);
				}
			}
		});

        // 排序方式0
		tv_paixu1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// paixu sends nothing when this order is already current.
				paixu(0);
			}
		});

        // 排序方式1
		tv_paixu2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				paixu(1);
			}
		});
		
		//选择类别
		tv_lei1_xz.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The argument selects which of the four category levels the picker opens for.
				Main.ice.xuanze.skill_show(1);
			}
		});
		tv_lei2_xz.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Main.ice.xuanze.skill_show(2);
			}
		});
		tv_lei3_xz.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Main.ice.xuanze.skill_show(3);
			}
		});
		tv_lei4_xz.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Main.ice.xuanze.skill_show(4);
			}
		});
		
		//按钮-搜索
		tv_chaxun.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				chahun();
			}
		});
	}
	//搜索行情
	public void chahun()
	{
		// Sends the four category ids held by xuanze as an "slist" query; the reply is handled
		// outside this method.
		if(caozuojiange == 0)
		{
			caozuojiange = 1;
			
			JSONObject ml = new JSONObject();
			try
			{
				ml.put("m", "txn");
				ml.put("head", "slist");
				ml.put("type1", Main.ice.xuanze.id1);
				ml.put("type2", Main.ice.xuanze.id2);
				ml.put("type3", Main.ice.xuanze.id3);
				ml.put("type4", Main.ice.xuanze.id4);
				String str = ml.toString();
				Login.ins.Send(str);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// Search uses a 1500 ms cooldown, compared with 1000 ms for page and sort and 300 ms
			// for buying and tab switches.
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					caozuojiange = 0;
				}
			}, 1500);
		}
		else
		{
			Login.ins.toast("操作太频繁",1);
		}
	}
    /**
     * 0 until the first opening has inflated and wired view_df.
     */
    int dfjiemian = 0;
	/**
	 * Example: with sort 0, tapping tv_paixu1 sends nothing, while tapping tv_paixu2 sends setsort
	 * with type 1.
	 */
	public void paixu(final int sort1)
	{
		if(sort1 != sort)
		{
			if(caozuojiange == 0)
			{
				caozuojiange = 1;
				
				JSONObject ml = new JSONObject();
				try
				{
					ml.put("m", "txn");
					ml.put("head", "setsort");
					ml.put("type", sort1);
					String str = ml.toString();
					Login.ins.Send(str);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						caozuojiange = 0;
					}
				}, 1000);
			}
			else
			{
				Login.ins.toast("操作太频繁",1);
			}
		}
	}
	/**
	 * One 0/1 gate for chahun, paixu, yeshu, goumai and the tab clicks: a pending cooldown from
	 * any of them blocks all the others.
	 */
	int caozuojiange = 0;
	/**
	 * Requests page p from the server; the page list itself arrives later in a separate reply.
	 */
	public void yeshu(int p)
	{
		if(caozuojiange == 0)
		{
			caozuojiange = 1;
			
			JSONObject ml = new JSONObject();
			try
			{
				ml.put("m", "txn");
				ml.put("head", "getpage");
				ml.put("page", p);
				String str = ml.toString();
				Login.ins.Send(str);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					caozuojiange = 0;
				}
			}, 1000);
		}
		else
		{
			Login.ins.toast("操作太频繁",1);
		}
	}
	//获取所有控件
	public void init()
	{
		// Must run after view_df is inflated and before the listeners are attached, since those
		// calls dereference these fields.
		listview_quest = view_df.findViewById(R.id.list_renwu);
		
		tv_goumai = (TextView)view_df.findViewById(R.id.tv_mai);
		tv_chushou = (TextView)view_df.findViewById(R.id.tv_chushou);
		ly_yeshu = view_df.findViewById(R.id.ly_yeshu);
		tv_paixu1 = (TextView)view_df.findViewById(R.id.tv_paixu1);
		tv_paixu2 = (TextView)view_df.findViewById(R.id.tv_paixu2);
		
		// The sell-side controller gets its views from this same layout, so the two tabs share one
		// inflated tree.
		Main.ice.jy_cs.listview_yishangjia = view_df.findViewById(R.id.list_shangpin);// 已上架
		Main.ice.jy_cs.listview_daoju = view_df.findViewById(R.id.list_wupin);// 可上传
		Main.ice.jy_cs.tv_daoju = (TextView)view_df.findViewById(R.id.tv_daoju);
		Main.ice.jy_cs.tv_sj = (TextView)view_df.findViewById(R.id.tv_sj);
		Main.ice.jy_cs.tv_zb = (TextView)view_df.findViewById(R.id.tv_zb);
		
		Main.ice.jy_cs.tv_num = (TextView)view_df.findViewById(R.id.tv_num);
		Main.ice.jy_cs.tv_shuaxin = (TextView)view_df.findViewById(R.id.tv_shuaxin);// 刷新
		Main.ice.jy_cs.tv_shua = (TextView)view_df.findViewById(R.id.tv_shua);
		Main.ice.jy_cs.tv_kuoc = (TextView)view_df.findViewById(R.id.tv_kuo);// 扩充
		
		ly_shangjia = (LinearLayout)view_df.findViewById(R.id.ly_huojia);// 上架管理
		ly_goumai = (LinearLayout)view_df.findViewById(R.id.ly_goumai);// 购买界面
		ly_2hang = view_df.findViewById(R.id.ly_2hang);
		
		tv_chaxun = (TextView)view_df.findViewById(R.id.tv_chaxun);
		ly_paixu = (LinearLayout)view_df.findViewById(R.id.ly_paixu);
		
		ly_lei1 = (LinearLayout)view_df.findViewById(R.id.ly_lei1);
		ly_lei2 = (LinearLayout)view_df.findViewById(R.id.ly_lei2);
		ly_lei3 = (LinearLayout)view_df.findViewById(R.id.ly_lei3);
		ly_lei4 = (LinearLayout)view_df.findViewById(R.id.ly_lei4);
		
		tv_lei1 = (TextView)view_df.findViewById(R.id.tv_lei1);
		tv_lei1_xz = (TextView)view_df.findViewById(R.id.tv_lei1_xuanze);
		tv_lei2 = (TextView)view_df.findViewById(R.id.tv_lei2);
		tv_lei2_xz = (TextView)view_df.findViewById(R.id.tv_lei2_xuanze);
		tv_lei3 = (TextView)view_df.findViewById(R.id.tv_lei3);
		tv_lei3_xz = (TextView)view_df.findViewById(R.id.tv_lei3_xuanze);
		tv_lei4 = (TextView)view_df.findViewById(R.id.tv_lei4);
		tv_lei4_xz = (TextView)view_df.findViewById(R.id.tv_lei4_xuanze);
		
		tv_yeshu = (TextView)view_df.findViewById(R.id.tv_yeshu);
		tv_shang = (TextView)view_df.findViewById(R.id.tv_shang);
		tv_xia = (TextView)view_df.findViewById(R.id.tv_xia);
	}
	
	/**
	 * Last page reported by the server, also moved by the arrow buttons before each request.
	 */
	int page;// 当前页数
	/**
	 * ret 0 means success: paging and sort controls are shown, and the rows are rebuilt from
	 * "list". Example: page 2 with maxpage 5 gives the header "第2/5页". On any other ret the
	 * controls are hidden, the rows are cleared, and the server's state text is shown as a toast.
	 */
	public void getchaxunall(String str) throws JSONException
	{
		JSONObject jo = JSON.parseObject(str);
		int ret = jo.getIntValue("ret");
		if(ret == 0)
		{
			ly_paixu.setVisibility(View.VISIBLE);
			ly_yeshu.setVisibility(View.VISIBLE);
			page = jo.getIntValue("page");
			// This local shadows the field, so this reply leaves the field sort unchanged.
			int sort = jo.getIntValue("sort");
			maxpage = jo.getIntValue("maxpage");
			
			tv_yeshu.setText("第" + page + "/" + maxpage + "页");
			if(sort == 0)
			{
				tv_paixu1.setTextColor(Login.yanse_int[2]);
				tv_paixu2.setTextColor(Login.yanse_int[0]);
			}
			else
			{
				tv_paixu1.setTextColor(Login.yanse_int[0]);
				tv_paixu2.setTextColor(Login.yanse_int[2]);
			}
			
			listarray_quest.clear();
			
			JSONArray ja = jo.getJSONArray("list");
			if(ja.size() > 0)
			{
				ly_paixu.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < ja.size(); i++)
			{
				// Values are stored as strings, except type, which is an Integer; the adapter
				// calls toString on every value, so both forms read the same way.
				map_buy = new HashMap<>();
				int type = ja.getJSONObject(i).getIntValue("type");// 类型
				map_buy.put("ID", ja.getJSONObject(i).getString("ID"));// ID
				map_buy.put("num", ja.getJSONObject(i).getString("num"));// 数量
				map_buy.put("time", ja.getJSONObject(i).getString("time"));// 过期时间
				map_buy.put("self", ja.getJSONObject(i).getString("self"));// 归属
				map_buy.put("type", type);
				map_buy.put("jiage", ja.getJSONObject(i).getString("money"));// 总价
				map_buy.put("danjia", ja.getJSONObject(i).getString("my"));// 单价
				map_buy.put("state", ja.getJSONObject(i).getString("state"));// 状态0-未买1已买
				map_buy.put("pz", ja.getJSONObject(i).getString("qua"));// 品质
				// Types 0 and 1 store itemid, and type 2 stores eid under the same key, so the
				// adapter reads one key for all three. Type 1 also keeps "list" as JSON text that
				// the adapter parses again.
				if(type == 0)
				{
					map_buy.put("itemid", ja.getJSONObject(i).getString("itemid"));// 物品iid
				}
				else if(type == 1)
				{
					map_buy.put("itemid", ja.getJSONObject(i).getString("itemid"));// 物品iid
					map_buy.put("list", ja.getJSONObject(i).getString("list"));
				}
				else if(type == 2)
				{
					map_buy.put("old", ja.getJSONObject(i).getString("old"));
					map_buy.put("itemid", ja.getJSONObject(i).getString("eid"));// 装备iid
					map_buy.put("lv", ja.getJSONObject(i).getString("lv"));// 等级
					map_buy.put("uselv", ja.getJSONObject(i).getString("uselv"));// 使用等级
				}
				
				listarray_quest.add(map_buy);
			}
			
			// Setting the adapter on every reply also serves as its first attachment, since
			// jiaoyisuo_show never attaches it.
			listview_quest.setAdapter(mydapter_quest);
		}
		else
		{
			ly_paixu.setVisibility(View.GONE);
			ly_yeshu.setVisibility(View.GONE);
			listarray_quest.clear();
			mydapter_quest.notifyDataSetChanged();
			String state = jo.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}
	/**
	 * Same parsing as getchaxunall, but it also stores sort in the field; a non-zero ret does
	 * nothing, with no clearing and no toast.
	 */
	public void getchaxunall1(String str) throws JSONException
	{
		JSONObject jo = JSON.parseObject(str);
		int ret = jo.getIntValue("ret");
		if(ret == 0)
		{
			ly_paixu.setVisibility(View.VISIBLE);
			ly_yeshu.setVisibility(View.VISIBLE);
			page = jo.getIntValue("page");
			sort = jo.getIntValue("sort");
			maxpage = jo.getIntValue("maxpage");
			
			tv_yeshu.setText("第" + page + "/" + maxpage + "页");
			if(sort == 0)
			{
				tv_paixu1.setTextColor(Login.yanse_int[2]);
				tv_paixu2.setTextColor(Login.yanse_int[0]);
			}
			else
			{
				tv_paixu1.setTextColor(Login.yanse_int[0]);
				tv_paixu2.setTextColor(Login.yanse_int[2]);
			}
			
			listarray_quest.clear();
			
			JSONArray ja = jo.getJSONArray("list");
			if(ja.size() > 0)
			{
				ly_paixu.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < ja.size(); i++)
			{
				map_buy = new HashMap<>();
				int type = ja.getJSONObject(i).getIntValue("type");// 类型
				map_buy.put("ID", ja.getJSONObject(i).getString("ID"));// ID
				map_buy.put("num", ja.getJSONObject(i).getString("num"));// 数量
				map_buy.put("time", ja.getJSONObject(i).getString("time"));// 过期时间
				map_buy.put("self", ja.getJSONObject(i).getString("self"));// 归属
				map_buy.put("type", type);
				map_buy.put("jiage", ja.getJSONObject(i).getString("money"));// 总价
				map_buy.put("danjia", ja.getJSONObject(i).getString("my"));// 单价
				map_buy.put("state", ja.getJSONObject(i).getString("state"));// 状态0-未买1已买
				map_buy.put("pz", ja.getJSONObject(i).getString("qua"));// 品质
				if(type == 0)
				{
					map_buy.put("itemid", ja.getJSONObject(i).getString("itemid"));// 物品iid
				}
				else if(type == 1)
				{
					map_buy.put("itemid", ja.getJSONObject(i).getString("itemid"));// 物品iid
					map_buy.put("list", ja.getJSONObject(i).getString("list"));
				}
				else if(type == 2)
				{
					map_buy.put("itemid", ja.getJSONObject(i).getString("eid"));// 装备iid
					map_buy.put("old", ja.getJSONObject(i).getString("old"));
					
					map_buy.put("lv", ja.getJSONObject(i).getString("lv"));// 等级
					map_buy.put("uselv", ja.getJSONObject(i).getString("uselv"));// 使用等级
				}
				
				listarray_quest.add(map_buy);
			}
			
			listview_quest.setAdapter(mydapter_quest);
		}
	}
	/*
	 * 购买返回
	 */
	public void goumaifanhui(String str) throws JSONException
	{
		// On success the tapped row's state becomes "1", which makes the adapter show "已购买" and
		// disables the buy action. dianji_quest must still index that row; at -1, get throws.
		JSONObject jo = JSON.parseObject(str);
		int ret = jo.getIntValue("ret");
		if(ret == 0)
		{
			// 状态变为已买
			listarray_quest.get(dianji_quest).put("state", "1");
			mydapter_quest.notifyDataSetChanged();
		}
		else
		{
			String state = jo.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}

    /**
     * 购买物品ID
     */
	String ID_buy;
	/**
	 * Sends a "buy" for ID_buy; when the gate is closed the call is dropped silently, without the
	 * toast the other requests show.
	 */
	public void goumai()
	{
		if(caozuojiange == 0)
		{
			caozuojiange = 1;
			
			JSONObject ml = new JSONObject();
			try
			{
				ml.put("m", "txn");
				ml.put("head", "buy");
				ml.put("ID", ID_buy);
				String str = ml.toString();
				Login.ins.Send(str);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					caozuojiange = 0;
				}
			}, 300);
		}
	}
	
	/**
	 * Cleared and refilled in place, so the adapter keeps reading the same list object.
	 */
	public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<>();// 购买清单
	int dianji_quest = -1; // 当前点击列表编号
	/**
	 * 交易行 buy适配器
	 */
	public class MyAdapter_quest extends BaseAdapter
	{
		private final LayoutInflater mInflater;
		Context mContext;
		
		MyAdapter_quest(Context context)
		{
			mInflater = LayoutInflater.from(context);
			mContext = context;
		}
		
		/**
		 * The adapter reads rows straight from listarray_quest; getItem and getItemId return fixed
		 * placeholders.
		 */
		public int getCount()
		{
			return listarray_quest.size();
		}
		
		public Object getItem(int position)
		{
			return null;
		}
		
		public long getItemId(int position)
		{
			return 0;
		}
		
		/**
		 * Kept as a field, but each getView assigns it before any use, so it always refers to the
		 * row being bound.
		 */
		ViewHolder holder;
		
		public View getView(final int i, View convertView, final ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = mInflater.inflate(com.albelix.online.R.layout.shangpin_list_buy, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView)convertView.findViewById(com.albelix.online.R.id.tv_name);
				holder.tv_time = (TextView)convertView.findViewById(com.albelix.online.R.id.tv_time);
				holder.ly_dianji = (LinearLayout)convertView.findViewById(com.albelix.online.R.id.ly_dianji);
				holder.tv_jiage = (TextView)convertView.findViewById(com.albelix.online.R.id.tv_jiage);
				holder.tv_lq = (TextView)convertView.findViewById(com.albelix.online.R.id.tv_lq);
				holder.tv_danjia = (TextView)convertView.findViewById(com.albelix.online.R.id.tv_danjia);
				holder.tv_shux = (TextView)convertView.findViewById(R.id.tv_shux);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			

			// During a ScrollListView measure pass the view is returned unbound, which skips the
			// database query and all binding work.
			if(parent instanceof ScrollListView)
			{
				if(((ScrollListView)parent).isOnMeasure)
				{
					return convertView;
				}
			}
			
			Object o = listarray_quest.get(i).get("num");
			final String num = o.toString();
			o = listarray_quest.get(i).get("time");
			String time = o.toString();
			o = listarray_quest.get(i).get("jiage");
			final String jiage = o.toString();
			o = listarray_quest.get(i).get("type");
			final String type = o.toString();
			o = listarray_quest.get(i).get("pz");
			final String pz = o.toString();
			o = listarray_quest.get(i).get("itemid");
			final String itemid = o.toString();
			o = listarray_quest.get(i).get("state");
			final String state = o.toString();
			o = listarray_quest.get(i).get("danjia");
			final String danjia = o.toString();
			
			o = listarray_quest.get(i).get("self");
			final String self = o.toString();
			
			// pz indexes Login.yanse_int for the name colour; a time of 0 marks the offer as
			// expired below.
			final int pzi = Integer.parseInt(pz);
			int timei = Integer.parseInt(time);
			
			String issel = "";
			if(self.equals("1"))
			{
				issel = "(自己的)";
			}
			
			// Types 0 and 1 look up items of type '1', and type 2 looks up type '4'. parseLong
			// means only a number is concatenated into the query, and a non-numeric id throws. The
			// first result row supplies the display name.
			String sql = "";
			if(type.equals("0") || type.equals("1"))
			{
				sql = "SELECT * FROM `main`.`items` WHERE `type` = '1' AND `iid` = " + Long.parseLong(itemid.trim());
			}
			else if(type.equals("2"))
			{
				sql = "SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = " + Long.parseLong(itemid.trim());
			}
			JSONArray jbb = Main.idea.QueryToJson(Main.sql_demo, sql);
			JSONObject jb = jbb.getJSONObject(0);
			String iname = jb.getString("name");// 名称
			
			String shuxi = "";
			JSONObject jbb1 = null;
			// For type 1 the first element of "list" holds the attribute data, rendered as HTML
			// like "(等级:N,attribute text)".
			if(type.equals("1"))
			{
				o = listarray_quest.get(i).get("list");
				JSONArray jaa = JSON.parseArray(o.toString());
				jbb1 = jaa.getJSONObject(0);
				
				String sk = jbb1.getString("name");
				int idx = jbb1.getIntValue("idx");
				String sp = jbb1.getString("value");
				int isbfb = jbb1.getInteger("isbfb");
				int jn = jbb1.getInteger("jie");
				shuxi = "(等级:" + jbb1.getInteger("lv").intValue();// 等级
				// 展示附魔的属性:
				shuxi = shuxi + "," + Main.ice.zbeibao.shux_shuij(idx, sk, sp, isbfb, jn) + ")";
				holder.tv_shux.setText(Html.fromHtml(shuxi));
				holder.tv_shux.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.tv_shux.setVisibility(View.GONE);
			}
			
			// Example: uselv 30, lv 5 and name N give "[30][5]N"; type 0 with num 3 gives "NX3";
			// type 1 keeps the bare name and shows its attributes in tv_shux.
			if(type.equals("2"))
			{
				o = listarray_quest.get(i).get("lv");
				final String lv = o.toString();// 强化等级
				o = listarray_quest.get(i).get("uselv");
				final String uselv = o.toString();// 需求等级
				
				iname = "[" + uselv + "][" + lv + "]" + iname;
			}
			else
			{
				if(!type.equals("1"))
				{
					// 不是装备的情况
					iname = iname + "X" + num;
				}
			}
			
			holder.tv_name.setText(iname + issel);
			
			String lingqu = "";
			int tm = 1;// 按钮颜色
			// State 0 with time left shows "购买" in colour 1; state 0 with time 0 shows "已过期" in
			// colour 0. State 1 shows "已购买" in colour 0, and any other state shows "无" in colour
			// 1.
			if(state.equals("0"))
			{
				if(timei != 0)
				{
					lingqu = "购买";
				}
				else
				{
					lingqu = "已过期";
					tm = 0;
				}
			}
			else if(state.equals("1"))
			{
				lingqu = "已购买";
				tm = 0;
			}
			else
			{
				lingqu = "无";
			}
			
			holder.tv_name.setTextColor(Login.yanse_int[pzi]);
			holder.tv_jiage.setText(Html.fromHtml(Main.idea.FormatStr("价格:#2" + jiage + "钻石#a")));
			holder.tv_danjia.setText("单价:钻石X" + danjia);
			holder.tv_time.setText("有效期:" + Main.idea.time_jys(timei));
			holder.tv_lq.setText(lingqu);
			holder.tv_lq.setTextColor(Login.yanse_int[tm]);
			final String finame = iname;
			
			holder.tv_lq.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Uses the state captured when the row was bound. It stores the row's ID and
					// index for goumai and goumaifanhui, then asks for confirmation.
					if(state.equals("0"))
					{
						Object o = listarray_quest.get(i).get("ID");
						ID_buy = o.toString();
						dianji_quest = i;
						
						String str = "确定以#2" + jiage + "钻石#a的价格购买#" + pzi + finame + "#a?";
						Main.ice.queding.queding_show(3, "购买确定", str, 3.0);
					}
				}
			});
			
			holder.ly_dianji.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Type 2 asks jy_cs for equipment details by "old"; type 1 looks up the
					// attribute name in eqsttrstr and shows its pos field in a popup.
					if(type.equals("2"))
					{
						Object o = listarray_quest.get(i).get("old");
						String old = o.toString();
						Main.ice.jy_cs.chaxunzb("" + old);// 查询装备
					}
					else if(type.equals("1"))
					{
						Object o = listarray_quest.get(i).get("list");
						JSONArray jaa = JSON.parseArray(o.toString());
						JSONObject jbb1 = jaa.getJSONObject(0);
						String sk = jbb1.getString("name");
						
						// sqlLiteral doubles any quote in the name, so the name stays inside the
						// string literal.
						String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `name` = '" + sqlLiteral(sk) + "'";
						JSONArray jbb1_ = Main.idea.QueryToJson(Main.sql_demo, sql);
						JSONObject jb = jbb1_.getJSONObject(0);
						String tt = jb.getString("pos");
						
						Main.ice.tanchuang_show(7, 3, 1, "附魔水晶", "可用目标装备:#2" + tt + "#a", true, 0L);
					}
				}
			});
			return convertView;
		}
	}
	
	// SQL字符串字面量内的单引号转义
	private static String sqlLiteral(String s)
	{
		// Example: "a'b" becomes "a''b"; null becomes an empty string, so the query compares
		// against ''.
		return s == null ? "" : s.replace("'", "''");
	}
	
	// 解决卡顿--辅助holder
	private static final class ViewHolder
	{
		/**
		 * Row views looked up once per inflated row and reused through setTag and getTag.
		 */
		private TextView tv_name;
		private TextView tv_time;
		private LinearLayout ly_dianji;
		private TextView tv_jiage;
		private TextView tv_lq;// 领取
		private TextView tv_danjia;
		private TextView tv_shux;// 属性
	}
}
