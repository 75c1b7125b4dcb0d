/*
 * Runs a dialog for one equipment item with three modes: extracting an entry, enchanting from a
 * list of scrolls, and keeping or discarding a pending result. Each action builds a JSON object
 * with m, head and ID and passes its text to Login.ins.Send. The public reply handlers
 * (cuiqufanhui, zhurufanhui, fangqi, baoliu1, questall) parse the JSON they are given and update
 * the views. Every view field is bound by init_buzhen to the layout inflated by xl_show or
 * xl_show_yiliu, so one of those must run before any handler touches the views. Selection state
 * (dianji_quest, ID, fm_idx) is shared between the list adapter, the click listeners and the
 * request builders.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Cuiqu {

	/**
	 * The one dialog all handlers close with cancel(); xl_show_yiliu always replaces it, and
	 * xl_show replaces it only when scijiemian is 0.
	 */
	Dialog builder_shenci;
	LayoutInflater layout_shenci;
	HashMap<String, Object> map;
	/**
	 * Equipment id from the last xl_show or xl_show_yiliu call; baoliu sends this field rather
	 * than a parameter.
	 */
	String ZBid;
	
	LinearLayout ly_yuan,ly_cuiqu,ly_fumo,ly_hb,ly_list;
	public ScrollListView  listview_quest;
	public MyAdapter_quest mydapter_quest;
	/**
	 * One map per scroll row, filled by questall and read by getView; values are strings under ID,
	 * itemid, num, pz, lock, bding, bdat1 and list, plus bdat7 only when bdat1 is not "0".
	 */
	public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stone counts from the item reply (cq_a, cq_q, cq_h) shown by fei_xianshi, and the coupon
	 * count zdqcn shown by questall.
	 */
	int  qianhou_shi,qian_shi,hou_shi,zhiding_shi;
	/**
	 * Extraction type 0, 1 or 2, set by the three type buttons; xihun sends it as "type" and
	 * fei_xianshi uses it to pick which count to show.
	 */
	int xi_type = 0;
	/**
	 * caozuojiange is a click lock: 1 blocks the guarded buttons until a delayed runnable resets
	 * it. scijiemian 0 means the next xl_show must inflate and bind the layout again.
	 */
	int  caozuojiange = 0,zbqh = 0,zbsuo = 0,pz = 1,wpdj = 0,scijiemian = 0,xiangxi = 0,cha_quest = 0,usenum = 1,maxnum = 1,maxuse = 1,jiadianjiemian = 0;
	/**
	 * shuax 0 lets getView copy the selected row into ID and tv_xuanzhong. fm_idx indexes zhiding
	 * and is 0 or 4..9. dianji_quest is the selected row, -1 for none.
	 */
	int shuax = 0,fm_idx = 0,dianji_quest = -1,bb_type =1,xu_czs;
	boolean shua = false;
	/**
	 * ID is the selected scroll row's ID, set only inside getView and sent as "item" by zhuru.
	 * zhurufanhuimmsg keeps the last enchant reply for baoliu1.
	 */
	String zb_name = "",ID = "",zhurufanhuimmsg = "";
	
	TextView tv_close,tv_close1,tv_shencishi,tv_xuanzhong,tv_cuiqu,tv_fumo,tv_tips,tv_add,tv_jian;
	TextView tv_dj,tv_zd,tv_zhiding,tv_name,tv_lei,tv_wpdj,tv_1,tv_2,tv_sw_xq,ly_zuo,ly_you,tv_baoliu1,tv_baoliu2;
	TextView tv_qianhou,tv_qian,tv_hou,tv_qianz,tv_houz;
	TextView tv_jbshux1_xq,tv_jbshux2_xq,tv_jbshux3_xq,
	tv_qianzhui_xq,tv_qian1_xq,tv_qian2_xq,tv_qian3_xq,
	tv_houzhui_xq,tv_hou1_xq,tv_hou2_xq,tv_hou3_xq;
	
	TextView tv_dj_hb,tv_wpdj_hb,tv_sw_xq_hb,tv_name_hb,tv_lei_hb,
	tv_jbshux1_xq_hb,tv_jbshux2_xq_hb,tv_jbshux3_xq_hb,
	tv_qianzhui_xq_hb,tv_qian1_xq_hb,tv_qian2_xq_hb,tv_qian3_xq_hb,
	tv_houzhui_xq_hb,tv_hou1_xq_hb,tv_hou2_xq_hb,tv_hou3_xq_hb;

	View  view_shenci,view_jiadian;
	JSONObject zc;
	/**
	 * Slot labels indexed by fm_idx: indexes 0-3 all show the unspecified label, and 4-9 are
	 * prefix 1-3 then suffix 1-3. The buttons never leave fm_idx on 1-3.
	 */
	String[] zhiding = { "不指定","不指定","不指定","不指定","前缀1","前缀2","前缀3","后缀1","后缀2","后缀3" };
	/**
	 * Caches the row's name view in the row's tag, so recycled rows skip findViewById.
	 */
	private final static class ViewHolder { private TextView tv_name; } //列表中名字显示栏
	
	/**
	 * Opens the extract/enchant dialog for equipment id. It resets selection, slot, tab and type
	 * state each time, fills the detail pane from Main.ice.zbeibao.zb_info_last, and registers
	 * every listener again. Each setOnClickListener replaces the previous listener, so the
	 * captured id is always the latest one.
	 */
	public void xl_show(final String id) {  ////点击进入该页面所执行的方法
		shua = false;
		ZBid = id;
		// The layout is inflated on the first call and again after xl_show_yiliu has replaced it.
		// Other calls reuse the same dialog and views and only reset their state.
		if (scijiemian == 0) { ////首次进入,进行初始化用户界面
			scijiemian = 1;
			layout_shenci = LayoutInflater.from(Main.ice);  ////执行自定义页面布局绘制
			view_shenci = layout_shenci.inflate(R.layout.cuiqu, null);
			builder_shenci = new Dialog(Main.ice, R.style.draw_dialog); //定义一个弹窗
			builder_shenci.setContentView(view_shenci); //显示绘制的布局界面

			Window mWindow=builder_shenci.getWindow();  ////获取builder_shenci绘制界面的窗口，预对窗口进行参数设定
			WindowManager.LayoutParams lp=mWindow.getAttributes();  ///获取当前窗口参数
			mWindow.setGravity(Gravity.CENTER);  ///设置窗口的显示位置，此处为居中显示
			Display d= Main.ice.getWindowManager().getDefaultDisplay(); //获取屏幕大小，尺寸
			// Dialog size is a share of the screen, e.g. a 1080 x 1920 display gives 918 x 1440
			// after the int casts truncate 0.85 and 0.75.
			lp.width=(int) (d.getWidth()*0.85);////调整窗体大小
			lp.height=(int) (d.getHeight()*0.75);////调整窗体大小
			init_buzhen(); ////初始化界面元素
		}
		
		// The keep buttons only belong to the result view, so they are hidden on every normal
		// opening.
		tv_baoliu1.setVisibility(View.GONE);
		tv_baoliu2.setVisibility(View.GONE);
		dianji_quest = -1;
		tv_xuanzhong.setText("");
		fm_idx = 0;
		tv_zd.setText(zhiding[fm_idx]);
		tv_tips.setVisibility(View.INVISIBLE);
		// A fresh adapter is made on each opening but is only attached to the list when questall
		// receives a list reply.
		mydapter_quest = new MyAdapter_quest(Main.ice);////绘制列表
		shuax = 0;
		tv_1.setTextColor(Login.yanse_int[2]);
		tv_2.setTextColor(Login.yanse_int[0]);
		ly_cuiqu.setVisibility(View.VISIBLE);
		ly_fumo.setVisibility(View.GONE);
		builder_shenci.setCanceledOnTouchOutside(false); ///是否需要点击其他区域，在dialog外取消该dialog窗口
		builder_shenci.setCancelable(false); //设置该页面是否可以被取消，如果为true，系统点击返回键可以取消该dialog
		builder_shenci.show();

		ly_zuo.setVisibility(View.VISIBLE);
		ly_you.setVisibility(View.VISIBLE);
		ly_hb.setVisibility(View.GONE);
		ly_list.setVisibility(View.GONE);

		xi_type = 0;
		yanse();
		tv_qianhou.setTextColor(Login.yanse_int[2]);
		
		// Parses the last item reply, filling the name, level, attribute lines and stone counts,
		// and calling fei_xianshi for the current xi_type.
		zb_xiangqiang(Main.ice.zbeibao.zb_info_last); ////显示当前装备详情

		tv_jian.setOnClickListener(new OnClickListener() { ////指定位置减一
			@Override
			public void onClick(View arg0) {
				// Stepping down from 4 gives 3, which is below 4, so it snaps to 0 and hides the
				// tip. From 6 it gives 5, which is prefix 3.
				fm_idx = fm_idx - 1;
				if (fm_idx < 4){ fm_idx = 0; tv_tips.setVisibility(View.INVISIBLE); }
				tv_zd.setText(zhiding[fm_idx]); //设置文本内容
			}
		});
		tv_add.setOnClickListener(new OnClickListener() { ////指定位置加一，范围为前缀1到后缀3
			@Override
			public void onClick(View arg0) {
				// From 0 it gives 1, which is raised to 4, so the first press picks prefix 1.
				// Presses at 9 stay at 9.
				fm_idx = fm_idx + 1;
				if (fm_idx < 4){ fm_idx = 4; }
				if (fm_idx > 9){ fm_idx = 9; }
				tv_tips.setVisibility(View.VISIBLE);
				tv_zd.setText(zhiding[fm_idx]);
			}
		});
		tv_qianhou.setOnClickListener(new OnClickListener() { ////萃取类型:全
			@Override
			public void onClick(View arg0) {
				xi_type = 0;
				fei_xianshi();
				yanse();
				tv_qianhou.setTextColor(Login.yanse_int[2]);
			}
		});
		tv_qian.setOnClickListener(new OnClickListener() { ////萃取类型:前
			@Override
			public void onClick(View arg0) {
				xi_type = 1;
				fei_xianshi();
				yanse();
				tv_qian.setTextColor(Login.yanse_int[2]);
			}
		});
		tv_hou.setOnClickListener(new OnClickListener() { ////萃取类型:后
			@Override
			public void onClick(View arg0) {
				xi_type = 2;
				fei_xianshi();
				yanse();
				tv_hou.setTextColor(Login.yanse_int[2]);
			}
		});


		// Stores the tapped row and redraws; during the redraw getView copies that row's ID into
		// the ID field, which the enchant button requires.
		listview_quest.setOnItemClickListener(new AdapterView.OnItemClickListener() { ///列表项点击监听事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				dianji_quest = position;
				shuax = 0;
				mydapter_quest.notifyDataSetChanged();
			}});

		tv_cuiqu.setOnClickListener(new OnClickListener() { ////执行萃取操作的监听事件
			@Override
			public void onClick(View arg0) {
				// Every guarded button sets caozuojiange to 1 and posts a reset 300 ms later, so a
				// double tap within that window sends only one request.
				if (caozuojiange == 0){
					caozuojiange = 1;
					xihun(id);
					// new Handler() binds to the looper of the thread that runs the click, so the
					// reset runs on the UI thread.
					new Handler().postDelayed(new Runnable(){ public void run() {caozuojiange = 0; }}, 300);
					
				}
				
			}
		});


		tv_baoliu1.setOnClickListener(new OnClickListener() { ////执行保留操作的监听事件
			@Override
			public void onClick(View view) {
				if (caozuojiange == 0){
					caozuojiange = 1;
					baoliu("encrec");
					new Handler().postDelayed(new Runnable(){ public void run() {caozuojiange = 0; }}, 300);
					
				}
				
			}
		});

		tv_baoliu2.setOnClickListener(new OnClickListener() { ////执行保留操作的监听事件
			@Override
			public void onClick(View view) {

				if (caozuojiange == 0){
					caozuojiange = 1;
					baoliu("encset");
					new Handler().postDelayed(new Runnable(){ public void run() {caozuojiange = 0; }}, 300);
					
				}
				
			}
		});

		tv_fumo.setOnClickListener(new OnClickListener() { ////执行附魔操作的监听事件
			@Override
			public void onClick(View arg0) {
				if (caozuojiange == 0){
					caozuojiange = 1;
					// Sends nothing unless a row has been chosen and getView has copied its ID;
					// the lock is still taken and released.
					if( ID.length() > 0 && dianji_quest >= 0 ){
						// fm_idx is sent as setidx: 0 when no slot is chosen, otherwise 4..9 for
						// prefix 1 to suffix 3.
						zhuru(id,fm_idx);
					}
					new Handler().postDelayed(new Runnable(){ public void run() {caozuojiange = 0; }}, 300);
					
				}
				
			}
		});

		tv_1.setOnClickListener(new OnClickListener() { ////切换到萃取页
			@Override
			public void onClick(View arg0) {
				ly_cuiqu.setVisibility(View.VISIBLE);
				ly_fumo.setVisibility(View.GONE);
				tv_1.setTextColor(Login.yanse_int[2]);
				tv_2.setTextColor(Login.yanse_int[0]);
				
				ly_zuo.setVisibility(View.VISIBLE);
				ly_you.setVisibility(View.VISIBLE);
				ly_hb.setVisibility(View.GONE);
				ly_list.setVisibility(View.GONE);
			}
		});

		tv_2.setOnClickListener(new OnClickListener() { ////切换到附魔页
			@Override
			public void onClick(View arg0) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;

                    // Switching to the enchant tab clears the selection before the new list
                    // arrives, so a stale row index cannot be used.
                    dianji_quest = -1;
                    tv_xuanzhong.setText("");
                    ly_zuo.setVisibility(View.GONE);
                    ly_you.setVisibility(View.GONE);
                    ly_hb.setVisibility(View.GONE);
                    ly_list.setVisibility(View.VISIBLE);
                    tv_1.setTextColor(Login.yanse_int[0]);
                    tv_2.setTextColor(Login.yanse_int[2]);
                    ly_cuiqu.setVisibility(View.GONE);
                    ly_fumo.setVisibility(View.VISIBLE);
                    // Asks for the prefix list (post 0), and the prefix tab is highlighted to
                    // match.
                    getlist(id, 0);
                    tv_qianz.setTextColor(Login.yanse_int[2]);////前缀
                    tv_houz.setTextColor(Login.yanse_int[0]);////后缀
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            caozuojiange = 0;
                        }
                    }, 300);

                }
            }
		});

		tv_qianz.setOnClickListener(new OnClickListener() { //前缀的监听事件
			@Override
			public void onClick(View arg0) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;

                    dianji_quest = -1;
                    tv_xuanzhong.setText("");

                    getlist(id, 0);
                    tv_qianz.setTextColor(Login.yanse_int[2]);
                    tv_houz.setTextColor(Login.yanse_int[0]);

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            caozuojiange = 0;
                        }
                    }, 300);

                }
                
            }
		});

		tv_houz.setOnClickListener(new OnClickListener() { //后缀的监听事件
			@Override
			public void onClick(View arg0) {
                if (caozuojiange == 0) {
                    caozuojiange = 1;
                    dianji_quest = -1;
                    tv_xuanzhong.setText("");
                    // Same as the prefix tab but with post 1, so the suffix list is requested.
                    getlist(id, 1);
                    tv_qianz.setTextColor(Login.yanse_int[0]);
                    tv_houz.setTextColor(Login.yanse_int[2]);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            caozuojiange = 0;
                        }
                    }, 300);

                }
            }
		});

		tv_close.setOnClickListener(new OnClickListener() {///退出操作的监听事件
			@Override
			public void onClick(View arg0) {
				builder_shenci.cancel(); ////执行取消该弹窗的方法
			}
		});

		tv_close1.setOnClickListener(new OnClickListener() {///退出操作的监听事件
			@Override
			public void onClick(View arg0) {
				builder_shenci.cancel(); ////执行取消该弹窗的方法
			}
		});
		
	}
	
	/**
	 * This opens the keep/discard view for a pending result. It inflates cuiqu1 afresh on every
	 * call and overwrites the shared view fields, so the next xl_show inflates cuiqu again.
	 */
	public void xl_show_yiliu(final String id) {  ////点击进入该页面所执行的方法
		// Opens the pending-result view for equipment id, showing only the result canvas and the
		// two keep buttons, and asks for the item's pending data.
		shua = false;
		ZBid = id;		
		layout_shenci = LayoutInflater.from(Main.ice);  ////执行自定义页面布局绘制
		view_shenci = layout_shenci.inflate(R.layout.cuiqu1, null);
		// Resets the flag because this layout lacks the normal views' state, forcing the next
		// xl_show to inflate cuiqu and bind fields again.
		scijiemian = 0;
		builder_shenci = new Dialog(Main.ice, R.style.draw_dialog); //定义一个弹窗
		builder_shenci.setContentView(view_shenci); //显示绘制的布局界面
		
		Window mWindow=builder_shenci.getWindow();  ////获取builder_shenci绘制界面的窗口，预对窗口进行参数设定
		WindowManager.LayoutParams lp=mWindow.getAttributes();  ///获取当前窗口参数
		mWindow.setGravity(Gravity.CENTER);  ///设置窗口的显示位置，此处为居中显示
		Display d= Main.ice.getWindowManager().getDefaultDisplay(); //获取屏幕大小，尺寸
		lp.width=(int) (d.getWidth()*0.85);////调整窗体大小
		// Same width rule as xl_show but a shorter window, 0.55 of the screen height.
		lp.height=(int) (d.getHeight()*0.55);////调整窗体大小
		init_buzhen(); ////初始化界面元素
		
		tv_baoliu1.setVisibility(View.VISIBLE);
		tv_baoliu2.setVisibility(View.VISIBLE);
		tv_1.setTextColor(Login.yanse_int[0]);
		tv_2.setTextColor(Login.yanse_int[2]);
		
		ly_cuiqu.setVisibility(View.GONE);
		ly_fumo.setVisibility(View.GONE);
		
		builder_shenci.setCanceledOnTouchOutside(false); ///是否需要点击其他区域，在dialog外取消该dialog窗口
		builder_shenci.setCancelable(false); //设置该页面是否可以被取消，如果为true，系统点击返回键可以取消该dialog
		builder_shenci.show();	
		
		// A local zc that shadows the field of the same name; the request carries only the
		// equipment id.
		JSONObject zc = new JSONObject();  ////请求该装备的临时信息
		  try {
		   zc.put("m", "gput");
		   zc.put("head", "tmpinfo");
		   zc.put("ID", ZBid);
		  
		   String C = zc.toString(); /// Json转换字符
		   Login.ins.Send(C);
		  } catch (JSONException e) {
		   e.printStackTrace();
		  }
		
		ly_zuo.setVisibility(View.GONE);
		ly_you.setVisibility(View.GONE);
		ly_hb.setVisibility(View.VISIBLE);
		ly_list.setVisibility(View.GONE);
		
		// The left detail views are still filled from zb_info_last even though ly_zuo and ly_you
		// were just hidden.
		zb_xiangqiang(Main.ice.zbeibao.zb_info_last); ////显示当前装备详情
		
		tv_baoliu1.setOnClickListener(new OnClickListener() { ////执行保留操作的监听事件
			@Override
			public void onClick(View view) {
				if (caozuojiange == 0){
					caozuojiange = 1;
					baoliu("encrec");
					new Handler().postDelayed(new Runnable(){ public void run() {caozuojiange = 0; }}, 300);
				}
			}
		});
		
		tv_baoliu2.setOnClickListener(new OnClickListener() { ////执行保留操作的监听事件
			@Override
			public void onClick(View view) {
				if (caozuojiange == 0){
					caozuojiange = 1;
					baoliu("encset");
					new Handler().postDelayed(new Runnable(){ public void run() {caozuojiange = 0; }}, 300);
				}
			}
		});
		
		
	}
	/**
	 * Removes row i and clears the selection; i must be a valid index, so a -1 selection throws
	 * IndexOutOfBoundsException.
	 */
	public void shanchu(int i) {  ///执行删除操作
		listarray_quest.remove(i);
		dianji_quest = -1;
		
		mydapter_quest.notifyDataSetChanged();
	}

	/**
	 * Sends the enchant request: equipment id as ID, the selected scroll row ID as item, and post
	 * as the target slot index.
	 */
	public void zhuru(String id,int post) {  ///执行附魔
		JSONObject zc = new JSONObject();
		try {
			zc.put("m", "gput");
			zc.put("head", "enc");
			zc.put("ID", id);
			zc.put("item", ID);
			zc.put("setidx", post);

			String C = zc.toString(); /// Json转换字符
			Login.ins.Send(C);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}


	/**
	 * Sends the extraction request for equipment id with the current xi_type as type.
	 */
	public void xihun(String id) { ////执行萃取的方法
		JSONObject zc = new JSONObject();
		try {
			zc.put("m", "gput");
			zc.put("head", "abs");
			zc.put("ID", id);
			zc.put("type", xi_type);

			String C = zc.toString(); /// Json转换字符
			Login.ins.Send(C);
		} catch (JSONException e) { e.printStackTrace(); }
	}

	/**
	 * head is the caller's string, "encrec" or "encset" from the two keep buttons, and the
	 * equipment id comes from ZBid.
	 */
	public void baoliu(String baoliu) {  ///执行保留
		JSONObject zc = new JSONObject();
		try {
			zc.put("m", "gput");
			zc.put("head", baoliu);
			zc.put("ID", ZBid);
			String C = zc.toString(); /// Json转换字符
			Login.ins.Send(C);
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	/**
	 * Shows the count matching xi_type against a fixed need of 1; e.g. xi_type 1 with qian_shi 3
	 * gives "萃取水晶[前]:3/1". Any other type shows "??".
	 */
	private void fei_xianshi(){
		switch (xi_type) {
		case 0:
			tv_shencishi.setText("萃取水晶[全]:"+qianhou_shi+"/"+1);
			break;
		case 1:
			tv_shencishi.setText("萃取水晶[前]:"+qian_shi+"/"+1);
			break;
		case 2:
			tv_shencishi.setText("萃取水晶[后]:"+hou_shi+"/"+1);
			break;
		default:
			tv_shencishi.setText("未知石:"+"??"+"/"+1);
			break;
		}
	}
	/**
	 * Puts all three type buttons in the base colour; callers then recolour the chosen one.
	 */
	private void yanse(){
		tv_qianhou.setTextColor(Login.yanse_int[0]);
		tv_qian.setTextColor(Login.yanse_int[0]);
		tv_hou.setTextColor(Login.yanse_int[0]);
	}

	/**
	 * Binds every view field to the current view_shenci, so it must run right after inflating.
	 * findViewById returns null for ids missing from the inflated layout, and both cuiqu and
	 * cuiqu1 go through here.
	 */
	public void init_buzhen(){ ///初始化界面元素

		listview_quest = (ScrollListView) view_shenci.findViewById(R.id.list_renwu);
		ly_yuan = (LinearLayout) view_shenci.findViewById(R.id.ly_bb);
		tv_tips = (TextView) view_shenci.findViewById(R.id.tv_tips);//注意
		tv_jian = (TextView) view_shenci.findViewById(R.id.tv_jian_t);
		tv_add = (TextView) view_shenci.findViewById(R.id.tv_add_t);
		tv_zd = (TextView) view_shenci.findViewById(R.id.tv_t);
		tv_zhiding = (TextView) view_shenci.findViewById(R.id.tv_zhiding);

		tv_baoliu1 = (TextView) view_shenci.findViewById(R.id.tv_baoliu1);////保留
		tv_baoliu2 = (TextView) view_shenci.findViewById(R.id.tv_baoliu2);

		// The side panes are bound as TextView, so the layout elements with these ids must be
		// TextViews or the cast fails.
		ly_zuo = (TextView) view_shenci.findViewById(R.id.ly_zuo);//左侧
		ly_you = (TextView) view_shenci.findViewById(R.id.ly_you);//右侧
		ly_hb = (LinearLayout) view_shenci.findViewById(R.id.ly_hb);//画布
		ly_list = (LinearLayout) view_shenci.findViewById(R.id.ly_list);//列表

		tv_qianhou = (TextView) view_shenci.findViewById(R.id.tv_qianhou);
		tv_qian = (TextView) view_shenci.findViewById(R.id.tv_qian);
		tv_hou = (TextView) view_shenci.findViewById(R.id.tv_hou);

		tv_qianz = (TextView) view_shenci.findViewById(R.id.tv_qianz);
		tv_houz = (TextView) view_shenci.findViewById(R.id.tv_houz);

		tv_1 = (TextView) view_shenci.findViewById(R.id.tv_1);
		tv_2 = (TextView) view_shenci.findViewById(R.id.tv_2);
		tv_xuanzhong = (TextView) view_shenci.findViewById(R.id.tv_xuanzhong);
		
		ly_cuiqu = (LinearLayout) view_shenci.findViewById(R.id.ly_cuiqu);
		ly_fumo = (LinearLayout) view_shenci.findViewById(R.id.ly_fumo);

		tv_fumo = (TextView) view_shenci.findViewById(R.id.tv_fumo);
		tv_close1 = (TextView) view_shenci.findViewById(R.id.tv_close1);
		
		tv_shencishi = (TextView) view_shenci.findViewById(R.id.tv_shencishi);///萃取水晶剩余数
		tv_cuiqu = (TextView) view_shenci.findViewById(R.id.tv_shenci);/////执行萃取
		tv_close = (TextView) view_shenci.findViewById(R.id.tv_close);/////退出

		tv_sw_xq = (TextView) view_shenci.findViewById(R.id.tv_sw_xq);///强化属性
		tv_dj = (TextView) view_shenci.findViewById(R.id.tv_dj);
		tv_wpdj = (TextView) view_shenci.findViewById(R.id.tv_wpdj);
		tv_lei = (TextView) view_shenci.findViewById(R.id.tv_lei);
		tv_name = (TextView) view_shenci.findViewById(R.id.tv_name);
		tv_jbshux1_xq = (TextView) view_shenci.findViewById(R.id.tv_jbshux1_xq);
		tv_jbshux2_xq = (TextView) view_shenci.findViewById(R.id.tv_jbshux2_xq);
		tv_jbshux3_xq = (TextView) view_shenci.findViewById(R.id.tv_jbshux3_xq);
		tv_qianzhui_xq = (TextView) view_shenci.findViewById(R.id.tv_qianzhui_xq);
		tv_qian1_xq= (TextView) view_shenci.findViewById(R.id.tv_qian1_xq);
		tv_qian2_xq= (TextView) view_shenci.findViewById(R.id.tv_qian2_xq);
		tv_qian3_xq= (TextView) view_shenci.findViewById(R.id.tv_qian3_xq);
		tv_houzhui_xq= (TextView) view_shenci.findViewById(R.id.tv_houzhui_xq);
		tv_hou1_xq= (TextView) view_shenci.findViewById(R.id.tv_hou1_xq);
		tv_hou2_xq= (TextView) view_shenci.findViewById(R.id.tv_hou2_xq);
		tv_hou3_xq= (TextView) view_shenci.findViewById(R.id.tv_hou3_xq);
		
		//############   画布部分
		tv_dj_hb = (TextView) view_shenci.findViewById(R.id.tv_dj_hb);
		tv_wpdj_hb = (TextView) view_shenci.findViewById(R.id.tv_wpdj_hb);
		tv_sw_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_sw_xq_hb);
		tv_name_hb = (TextView) view_shenci.findViewById(R.id.tv_name_hb);
		tv_lei_hb= (TextView) view_shenci.findViewById(R.id.tv_lei_hb);
		
		tv_jbshux1_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_jbshux1_xq_hb);
		tv_jbshux2_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_jbshux2_xq_hb);
		tv_jbshux3_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_jbshux3_xq_hb);
		tv_qianzhui_xq_hb = (TextView) view_shenci.findViewById(R.id.tv_qianzhui_xq_hb);
		tv_qian1_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_qian1_xq_hb);
		tv_qian2_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_qian2_xq_hb);
		tv_qian3_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_qian3_xq_hb);
		tv_houzhui_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_houzhui_xq_hb);
		tv_hou1_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_hou1_xq_hb);
		tv_hou2_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_hou2_xq_hb);
		tv_hou3_xq_hb= (TextView) view_shenci.findViewById(R.id.tv_hou3_xq_hb);


	}

	/**
	 * Fills the main detail pane from an item reply. On ret 0 it reads Part for level, quality,
	 * lock and enhance values, reads the stone counts, then renders up to nine attribute slots.
	 * Otherwise it toasts the state text.
	 */
	public void zb_xiangqiang(String zb_info_last) throws JSONException {
		JSONObject my_msg = JSON.parseObject(zb_info_last);
		int ret = my_msg.getIntValue("ret");
		if (ret == 0) {

			JSONObject Part = my_msg.getJSONObject("Part");
			int eid = Part.getIntValue("eid");
			pz = Part.getIntValue("qua");

			int uselv = Part.getIntValue("uselv");
			// isqs indexes arrqs below, so it must be 0, 1 or 2.
			int isqs = Part.getIntValue("isqs");
			wpdj = Part.getIntValue("lv");
			tv_dj.setText("使用等级:" + uselv);
			tv_wpdj.setText("物品等级:" + wpdj);
			// These counts are read only here, so fei_xianshi shows fresh numbers only after this
			// method has run.
			qianhou_shi = my_msg.getIntValue("cq_a");
			qian_shi = my_msg.getIntValue("cq_q");
			hou_shi = my_msg.getIntValue("cq_h");
			fei_xianshi();

			int sw = Part.getIntValue("sw");
			if (sw > 0) {
				tv_sw_xq.setText("强化:力.智.体.耐+" + sw);
				tv_sw_xq.setVisibility(View.VISIBLE);
			} else {
				tv_sw_xq.setVisibility(View.GONE);
			}
			int type2 = Part.getIntValue("type2");
			if (type2 > 0) {
				// Looks up the type name with Main.idea.bendichaxun(6, type2); zb_name is
				// overwritten again by the item name below.
				JSONObject ress = Main.idea.bendichaxun(6, type2);
				zb_name = ress.getString("name");
				String arrqs[] = { "", ",已神赐", ",已附魔" };
				tv_lei.setText("类型:" + zb_name +  arrqs[isqs]);
				tv_lei.setVisibility(View.VISIBLE);
			} else {
				tv_lei.setText("");
			}

			zbqh = Part.getIntValue("eqlv");
			zbsuo = Part.getIntValue("islock");
			
			JSONObject res = Main.idea.bendichaxun(4, eid);
			zb_name = res.getString("name");
			// Quality 9 appends the 自制 marker after the name; pz also picks the name colour from
			// Login.yanse_int, so it must be within that array.
			if(pz == 9){
				zb_name += "自制";
			}
			String qh = "";
			if(zbqh > 0)
				qh = "+" + zbqh;
			if (zbsuo == 1)
				tv_name.setText("[锁]" + zb_name + qh);
			else
				tv_name.setText(zb_name + qh);
			
			tv_name.setTextColor(Login.yanse_int[pz]);
			
			JSONArray list = Part.getJSONArray("list");
			String fmxiangxi = "";
			int qz_size = 0;
			int hz_size = 0;
			// List positions map to slots: 0-2 base attributes, 3-5 prefixes, 6-8 suffixes;
			// xianshi_xq ignores any position above 8.
			for (int i = 0; i < list.size(); i++) {
				String name = list.getJSONObject(i).getString("name");
				int def_idx = 0;
				boolean is_vis = true;
				// A name of "0" marks an empty slot, which is hidden and is not counted.
				if (name.equals("0")) {
					is_vis = false;
				}else{
					// Prefix and suffix slots pass def_idx 0; base slots pass their eqval.
					if(i >= 3 && i <= 5){
						def_idx = 0;
						qz_size++;
					}else if(i >= 6 && i <= 8){
						def_idx = 0;
						hz_size++;
					}else{
						def_idx = list.getJSONObject(i).getInteger("eqval");
					}
					
					String val = list.getJSONObject(i).getString("value");
					int isbfb = list.getJSONObject(i).getInteger("isbfb");
					int jie = list.getJSONObject(i).getInteger("jie");
					int min = list.getJSONObject(i).getInteger("min");
					int max = list.getJSONObject(i).getInteger("max");
					
					int isgaizao = list.getJSONObject(i).getInteger("isgaizao");
					int isfumo = list.getJSONObject(i).getInteger("isfumo");
					// Builds the HTML line for the slot; the 1 first argument is passed as is.
					fmxiangxi = Main.ice.zbeibao.shux_xiangxi(1, i, name, val, isbfb, jie, min, max, isgaizao, isfumo, def_idx);
				
				}
				// A hidden slot still passes the previous slot's text, but xianshi_xq only hides
				// the view in that case.
				xianshi_xq(i, fmxiangxi,is_vis);
			}
			// Counts filled slots; e.g. names at positions 3 and 5 set and 4 equal to "0" show
			// "前缀(2/3)".
			tv_qianzhui_xq.setText("前缀("+qz_size+"/3)");
			tv_houzhui_xq.setText("后缀("+hz_size+"/3)");
		} else {
			String state = my_msg.getString("state");
			Login.ins.toast("" + state, 1);
		}

	}
	/**
	 * Same parsing as zb_xiangqiang but writes into the result canvas (_hb) views and skips the
	 * stone counts.
	 */
	public void zb_xq_shenci(String zb_info_last) throws JSONException {
		JSONObject my_msg = JSON.parseObject(zb_info_last);
		int ret = my_msg.getIntValue("ret");
		if (ret == 0) {

			JSONObject Part = my_msg.getJSONObject("Part");
			int eid = Part.getIntValue("eid");
			pz = Part.getIntValue("qua");

			int uselv = Part.getIntValue("uselv");
			int isqs = Part.getIntValue("isqs");
			wpdj = Part.getIntValue("lv");
			tv_dj_hb.setText("使用等级:" + uselv);
			tv_wpdj_hb.setText("物品等级:" + wpdj);

			int sw = Part.getIntValue("sw");
			if (sw > 0) {
				tv_sw_xq_hb.setText("强化:力.智.体.耐+" + sw);
				tv_sw_xq_hb.setVisibility(View.VISIBLE);
			} else {
				tv_sw_xq_hb.setVisibility(View.GONE);
			}
			int type2 = Part.getIntValue("type2");
			if (type2 > 0) {
				JSONObject ress = Main.idea.bendichaxun(6, type2);
				zb_name = ress.getString("name");
				String arrqs[] = { "", ",已神赐", ",已附魔" };
				tv_lei_hb.setText("类型:" + zb_name +  arrqs[isqs]);
				tv_lei_hb.setVisibility(View.VISIBLE);
			} else {
				tv_lei_hb.setText("");
			}

			zbqh = Part.getIntValue("eqlv");
			zbsuo = Part.getIntValue("islock");
			
			JSONObject res = Main.idea.bendichaxun(4, eid);
			zb_name = res.getString("name");
			if(pz == 9){
				// Here quality 9 puts the 自制 marker before the name.
				zb_name = "自制"+zb_name;
			}
			String qh = "";
			if(zbqh > 0)
				qh = "+" + zbqh;
			if (zbsuo == 1)
				tv_name_hb.setText("[锁]" + zb_name + qh);
			else
				tv_name_hb.setText(zb_name + qh);
			
			tv_name_hb.setTextColor(Login.yanse_int[pz]);
			
			JSONArray list = Part.getJSONArray("list");
			String fmxiangxi = "";
			int qz_size = 0;
			int hz_size = 0;
			for (int i = 0; i < list.size(); i++) {
				String name = list.getJSONObject(i).getString("name");
				int def_idx = 0;
				boolean is_vis = true;
				if (name.equals("0")) {
					is_vis = false;
				}else{
					if(i >= 3 && i <= 5){
						qz_size++;
						def_idx = 0;
					}else if(i >= 6 && i <= 8){
						hz_size++;
						def_idx = 0;
					}else{
						def_idx = list.getJSONObject(i).getInteger("eqval");
					}
					
					String val = list.getJSONObject(i).getString("value");
					int isbfb = list.getJSONObject(i).getInteger("isbfb");
					int jie = list.getJSONObject(i).getInteger("jie");
					int min = list.getJSONObject(i).getInteger("min");
					int max = list.getJSONObject(i).getInteger("max");
					
					int isgaizao = list.getJSONObject(i).getInteger("isgaizao");
					int isfumo = list.getJSONObject(i).getInteger("isfumo");
					fmxiangxi = Main.ice.zbeibao.shux_xiangxi(1, i, name, val, isbfb, jie, min, max, isgaizao, isfumo, def_idx);
				
				}
				xianshi_xq_hb(i, fmxiangxi,is_vis);
			}
			tv_qianzhui_xq_hb.setText("前缀("+qz_size+"/3)");
			tv_houzhui_xq_hb.setText("后缀("+hz_size+"/3)");
		} else {
			String state = my_msg.getString("state");
			Login.ins.toast("" + state, 1);
		}

	}
	

	/**
	 * Sets slot i's view from HTML when visible or hides it; i outside 0..8 does nothing.
	 */
	public void xianshi_xq(int i, String fmxiangxi,boolean is_vis) {
		switch (i) {
			case 0:
				if(is_vis){
					tv_jbshux1_xq.setVisibility(View.VISIBLE);
					tv_jbshux1_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_jbshux1_xq.setVisibility(View.GONE);
				}
				break;
			case 1:
				if(is_vis){
					tv_jbshux2_xq.setVisibility(View.VISIBLE);
					tv_jbshux2_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_jbshux2_xq.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(is_vis){
					tv_jbshux3_xq.setVisibility(View.VISIBLE);
					tv_jbshux3_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_jbshux3_xq.setVisibility(View.GONE);
				}
				
				break;
			case 3:
				if(is_vis){
					tv_qian1_xq.setVisibility(View.VISIBLE);
					tv_qian1_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_qian1_xq.setVisibility(View.GONE);
				}
				
				break;
			case 4:
				if(is_vis){
					tv_qian2_xq.setVisibility(View.VISIBLE);
					tv_qian2_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_qian2_xq.setVisibility(View.GONE);
				}
				
				
				break;
			case 5:
				if(is_vis){
					tv_qian3_xq.setVisibility(View.VISIBLE);
					tv_qian3_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_qian3_xq.setVisibility(View.GONE);
				}
				
				
				break;
			case 6:
				if(is_vis){
					tv_hou1_xq.setVisibility(View.VISIBLE);
					tv_hou1_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_hou1_xq.setVisibility(View.GONE);
				}
				
				
				break;
			case 7:
				if(is_vis){
					tv_hou2_xq.setVisibility(View.VISIBLE);
					tv_hou2_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_hou2_xq.setVisibility(View.GONE);
				}
				
				
				break;
			case 8:
				if(is_vis){
					tv_hou3_xq.setVisibility(View.VISIBLE);
					tv_hou3_xq.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_hou3_xq.setVisibility(View.GONE);
				}
				
				
				break;
		default:
			break;
		}
	}
	
	/**
	 * Same slot mapping as xianshi_xq, applied to the result canvas views.
	 */
	public void xianshi_xq_hb(int i, String fmxiangxi,boolean is_vis) {
		switch (i) {
			case 0:
				if(is_vis){
					tv_jbshux1_xq_hb.setVisibility(View.VISIBLE);
					tv_jbshux1_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_jbshux1_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 1:
				if(is_vis){
					tv_jbshux2_xq_hb.setVisibility(View.VISIBLE);
					tv_jbshux2_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_jbshux2_xq_hb.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(is_vis){
					tv_jbshux3_xq_hb.setVisibility(View.VISIBLE);
					tv_jbshux3_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_jbshux3_xq_hb.setVisibility(View.GONE);
				}
				
				break;
			case 3:
				if(is_vis){
					tv_qian1_xq_hb.setVisibility(View.VISIBLE);
					tv_qian1_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_qian1_xq_hb.setVisibility(View.GONE);
				}
				
				break;
			case 4:
				if(is_vis){
					tv_qian2_xq_hb.setVisibility(View.VISIBLE);
					tv_qian2_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_qian2_xq_hb.setVisibility(View.GONE);
				}
				
				
				break;
			case 5:
				if(is_vis){
					tv_qian3_xq_hb.setVisibility(View.VISIBLE);
					tv_qian3_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_qian3_xq_hb.setVisibility(View.GONE);
				}
				
				
				break;
			case 6:
				if(is_vis){
					tv_hou1_xq_hb.setVisibility(View.VISIBLE);
					tv_hou1_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_hou1_xq_hb.setVisibility(View.GONE);
				}
				
				
				break;
			case 7:
				if(is_vis){
					tv_hou2_xq_hb.setVisibility(View.VISIBLE);
					tv_hou2_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_hou2_xq_hb.setVisibility(View.GONE);
				}
				
				
				break;
			case 8:
				if(is_vis){
					tv_hou3_xq_hb.setVisibility(View.VISIBLE);
					tv_hou3_xq_hb.setText(Html.fromHtml(fmxiangxi));
				}else{
					tv_hou3_xq_hb.setVisibility(View.GONE);
				}
				
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the extraction reply. On success it formats the extracted entry with its level,
	 * closes the equipment dialog and this one, removes the selected row from the bag list, and
	 * shows the result popup; otherwise it toasts the formatted state.
	 */
	public void cuiqufanhui(String gysgsmsg) throws JSONException {
		
		JSONObject my_msg = JSON.parseObject(gysgsmsg);
		int ret = my_msg.getIntValue("ret");

		if (ret == 0) {
			JSONObject dat = my_msg.getJSONObject("dat");
			
			String name = dat.getString("name");
			int idx = dat.getIntValue("idx");
			String value = dat.getString("value");
			int isbfb = dat.getInteger("isbfb");
			int jie = dat.getInteger("jie");
			int lv = dat.getInteger("lv");

			// Converts the raw value into display text before the dialogs close, so the popup text
			// is ready.
			value = Main.ice.zbeibao.shux_shuij(idx, name, value, isbfb, jie);
			String baoliu = "(等级:"+lv+","+value+")";
			Main.ice.zbeibao.builder_zb.cancel();
			// Removes the bag row at zbeibao's own selection index.
			Main.ice.zbeibao.shanchu(Main.ice.zbeibao.dianji_quest);
			builder_shenci.cancel();
			String title = "萃取结果";
			String hege = "萃取词条:"+baoliu;
			// The result text reads like "萃取词条:(等级:5,<value>)" with lv 5.
			Main.ice.tanchuang_show(7, 4, 2, title, hege, true, 0L);

		} else {
			String state = my_msg.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}
	
	/**
	 * Handles the enchant reply. On success it renders the new entries in the result canvas, shows
	 * the keep buttons and hides every other pane; on failure it toasts the state.
	 */
	public void zhurufanhui(String gysgsmsg) throws JSONException {
		
		JSONObject my_msg = JSON.parseObject(gysgsmsg);
		int ret = my_msg.getIntValue("ret");
		// Stored before the ret check, so baoliu1 later rebuilds the bag view from the latest
		// reply even if it failed.
		zhurufanhuimmsg = gysgsmsg;
		if (ret == 0) {
			zb_xq_shenci(gysgsmsg);
			
			tv_baoliu1.setVisibility(View.VISIBLE);
			tv_baoliu2.setVisibility(View.VISIBLE);
			// With QID "0" the used scroll row is removed from the list; this needs dianji_quest
			// to still point at it.
			if(Main.ice.QID.equals("0")){
				shanchu(dianji_quest);
			}
			
			ly_zuo.setVisibility(View.GONE);
			ly_you.setVisibility(View.GONE);
			ly_hb.setVisibility(View.VISIBLE);
			ly_list.setVisibility(View.GONE);
			
			ly_cuiqu.setVisibility(View.GONE);
			ly_fumo.setVisibility(View.GONE);
			
		} else {
			String state = my_msg.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}
	
	/**
	 * On success clears Main.ice.QID to "0" and closes the dialog; on failure it only toasts.
	 */
	public void fangqi(String sgfh) throws JSONException {
		
		JSONObject my_msg = JSON.parseObject(sgfh);
		int ret = my_msg.getIntValue("ret");

		if (ret == 0) {
			Main.ice.QID = "0";
			
			builder_shenci.cancel();
		} else {
			String state = my_msg.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}
	/**
	 * Handles the keep reply: on success it toasts, closes, clears QID and refreshes the bag view
	 * chosen by bei_laiyuan from zhurufanhuimmsg. Other bei_laiyuan values only close.
	 */
	public void baoliu1(String baoliu) throws JSONException {
		JSONObject my_msg = JSON.parseObject(baoliu);
		int ret = my_msg.getIntValue("ret");

		if (ret == 0) {
			String state = my_msg.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
			builder_shenci.cancel();
			Main.ice.QID = "0";
			if (Main.ice.zbeibao.bei_laiyuan == 1) {
				
				Main.ice.zbeibao.zb_xiangqiang(zhurufanhuimmsg);
				// After zb_xiangqiang updates zbeibao, the selected bag row's pz is set to
				// Main.ice.zbeibao.pz as a string, e.g. 5 becomes "5", so the list redraws with
				// that colour.
				Main.ice.zbeibao.listarray_quest.get(Main.ice.zbeibao.dianji_quest).put("pz", Main.ice.zbeibao.pz+"");
				Main.ice.zbeibao.mydapter_quest.notifyDataSetChanged();
				
			} else if (Main.ice.zbeibao.bei_laiyuan == 3) {////////////////伙伴装备刷新
				
				Main.ice.zbeibao.zb_xiangqiang_hb(zhurufanhuimmsg);
				Main.ice.huoban.gxhbshu();
				
			} else if (Main.ice.zbeibao.bei_laiyuan == 0) {
				
				Main.ice.zbeibao.zb_xiangqiang(zhurufanhuimmsg);
				
			}
		} else {
			String state = my_msg.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}
	
	

	/**
	 * Requests the scroll list; the ID parameter shadows the field, and total is sent as post (0
	 * prefix, 1 suffix from the callers).
	 */
	public void getlist(String ID, int total) { ////获取列表数据
		zc = new JSONObject();
		try {
			zc.put("m", "item");
			zc.put("head", "fmlist"); ////特指从游戏中获取到后端的命令索引index值
			zc.put("post", total);
			zc.put("ID", ID);
			String C = zc.toString(); /// Json转换字符
			Login.ins.Send(C);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the scroll list from a reply with ret, zdqcn and list; a non-zero ret leaves the
	 * list and views unchanged. ret is unboxed for the comparison.
	 */
	public void questall(String zhuan) throws JSONException {

		JSONObject my_msg = JSON.parseObject(zhuan);
		Integer ret = my_msg.getInteger("ret");
		if (ret == 0) {
			listarray_quest.clear();
			zhiding_shi = my_msg.getIntValue("zdqcn");
			tv_zhiding.setText("指定附魔券:"+zhiding_shi+"/"+1);
			
			JSONArray list = my_msg.getJSONArray("list");
			
			for (int i = 0; i < list.size(); i++) {
				// A new map for every row; the map field only points at the last one built.
				map = new HashMap<String, Object>();
				map.put("ID", list.getJSONObject(i).getString("ID"));
				map.put("itemid", list.getJSONObject(i).getString("itemid"));
				map.put("num", list.getJSONObject(i).getString("num"));
				map.put("pz", list.getJSONObject(i).getString("qua"));
				map.put("lock", list.getJSONObject(i).getString("islock"));
				map.put("bding", list.getJSONObject(i).getString("isbind"));
				String bdat1 = list.getJSONObject(i).getString("bdat1");////这个属性是来进行区分指定词条和普通物品的
				map.put("bdat1", bdat1);
				// Plain items store list as "0" and no bdat7; getView reads bdat7 only for the
				// other kind.
				if(bdat1.equals("0")){
					map.put("list", "0");
				}else{
					map.put("list", list.getJSONObject(i).getString("list"));
				    map.put("bdat7", list.getJSONObject(i).getString("bdat7")); //词条等级
				}
				
				listarray_quest.add(map);
			}
			
			// Attaching the adapter again makes the list redraw from the refilled listarray_quest.
			listview_quest.setAdapter(mydapter_quest); ///列表绘制
		} 

	}

	/**
	 * Draws one row per map in listarray_quest, with the item name coloured by quality plus either
	 * the count or the entry detail. It also feeds the chosen row back into the outer state.
	 */
	public class MyAdapter_quest extends BaseAdapter {  ///绘制列表要素的方法
		ViewHolder holder; Context mContext; private final LayoutInflater mInflater; //列表中名字显示栏用
		MyAdapter_quest(Context context) {
			mInflater = LayoutInflater.from(context);  ////使用android.view.LayoutInflater#from(android.content.Context)方法取得LayoutInflater的实例，并使用inflate()方法把xml中定义的布局解析出来
			mContext = context;
		}

		@Override
		public int getCount() {
			return listarray_quest.size(); ////定义列表长度
		}

		@Override
		public Object getItem(int arg0) {
			// Positions are used directly against listarray_quest, so getItem and getItemId return
			// only fixed placeholder values.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row and its holder when present; otherwise it inflates item_list
			// and tags the new view with a holder.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list, null); ////解析列表样式布局
				holder = new ViewHolder(); holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name); convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// During ScrollListView's measuring pass the row is returned unbound, skipping the
			// parsing and the database query.
			if((parent instanceof ScrollListView)){
				if (((ScrollListView)parent).isOnMeasure) {
					return convertView;
				}
			}
			
			String ID = listarray_quest.get(position).get("ID").toString();
			String itemid = listarray_quest.get(position).get("itemid").toString();
			String pz = listarray_quest.get(position).get("pz").toString();
			// num must hold an integer string, otherwise parseInt throws NumberFormatException.
			int num = Integer.parseInt(listarray_quest.get(position).get("num").toString());
			String lock = listarray_quest.get(position).get("lock").toString();
			String bding = listarray_quest.get(position).get("bding").toString();
			String fmxiangxi = "";
			String name_num = "";
			
			
			String bdat1 = listarray_quest.get(position).get("bdat1").toString();
			
			name_num ="x"+num;
			// Rows whose bdat1 is not "0" show their first entry as "(等级:bdat7,value)" instead of
			// the "x"+num count.
			if(!bdat1.equals("0")){           ////指定词条
				
				String li = listarray_quest.get(position).get("list").toString();
				JSONObject ziduan = JSON.parseArray(li).getJSONObject(0);
				String name = ziduan.getString("name");
				
				String bdat7 = listarray_quest.get(position).get("bdat7").toString();
				int idx = ziduan.getIntValue("idx");
				String value = ziduan.getString("value");
				int isbfb = ziduan.getInteger("isbfb");
				int jie = ziduan.getInteger("jie");
				value = Main.ice.zbeibao.shux_shuij(idx, name, value, isbfb, jie);
				fmxiangxi = "(等级:"+bdat7+","+value+")";
				name_num = "";
			}
		
			// itemid must parse as a long after trimming; the name is then looked up in the local
			// items table where type is '1'.
			String sql ="SELECT * FROM `main`.`items` WHERE `type` = '1' AND `iid` = "+ Long.parseLong(itemid.trim());
			JSONArray obj = Main.idea.QueryToJson(Main.sql_demo, sql);
			
			
			// Uses the first result row, so an itemid with no matching row makes getJSONObject(0)
			// fail.
			String nr = obj.getJSONObject(0).getString("name");
			if(lock.equals("1")){
				nr = "[锁]" + nr;
			}
			if(bding.equals("1")){
				 nr = nr+"(绑定)";
			}
			// Wraps the name in "#"+pz and "#a" markers, which Main.idea.FormatStr turns into the
			// text passed to Html.fromHtml.
			String pzes = "#"+pz+nr+"#a";
			
			pzes = Main.idea.FormatStr(pzes);
			holder.tv_name.setText(Html.fromHtml(pzes+fmxiangxi+name_num));
			
			// Only the selected row, drawn while shuax is 0, writes its ID to the outer field
			// (hence Cuiqu.this) and echoes its text in tv_xuanzhong.
			if (position == dianji_quest && dianji_quest != -1 && shuax == 0) {
				Cuiqu.this.ID = ID;
				tv_xuanzhong.setText(Html.fromHtml(pzes+fmxiangxi+name_num)); ////显示选中的列表项
			}
			
			return convertView;  ///获取到列表各个组件的数据,并在前端显示
		}
	}

}
