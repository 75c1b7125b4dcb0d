/*
 * Runs the equipment bag screen. It builds the bag list with its ten slot tabs, and opens an item
 * detail dialog, a settings dialog and a bulk sell dialog. Button presses become JSON requests
 * sent through Login.ins.Send. The public reply handlers (questall, zb_xiangqiang,
 * zb_xiangqiang_hb, zbuse, zbchushou and others) parse the server's answers with fastjson and
 * update the shared fields and views. The three dialogs share mutable state: bb_type, bei_laiyuan,
 * dianji_quest, ID and ID_hb. Main.ice.huoban.partid decides which partner a request targets, so
 * it must be set before a query is built.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Zbeibao {
	
	/**
	 * Rows of the list on screen, one HashMap per item. The keys are ID, eid, qh, lv, uselv, pz,
	 * lock and bding, and every value is a String. questall rebuilds the list from a reply. The
	 * adapter, the next button and the sell, lock and unbind handlers index it by dianji_quest.
	 */
	public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();	//装备列表
	/**
	 * -1 means no row is selected. getView opens the detail dialog only for the row at this index.
	 * shanchu, zbsuo and zbjiebang use it to find the row to remove or update.
	 */
	int dianji_quest = -1;	//选中的装备位置
	/**
	 * Scratch reference for questall. Each loop pass assigns a new HashMap before filling it, so
	 * no two rows share a map.
	 */
	HashMap<String, Object> map;
	
	public ScrollListView listview_quest;
	public MyAdapter_quest mydapter_quest;
	
	private final static class ViewHolder {
		private TextView tv_name;
	}
	
	LayoutInflater layout,layout_sz,layout_cs;
	View view_zb,view_sz,view_cs,
	view_jiadian;
	Dialog builder_zb,builder_sz,builder_cs,builder_hbzb;
	JSONObject zc;//最近一次发送的请求
	
	/**
	 * shuax controls getView. At 0, the selected row opens the detail dialog. wupinxq_show sets it
	 * to 1, so later redraws of the same list do not open the dialog again. Every detail reply
	 * handler resets cha_quest to 0.
	 */
	int cha_quest = 0,shuax = 0;
	/**
	 * bei_laiyuan picks which action buttons anniubuju shows and which ID the actions use. In the
	 * shown branches, 1 is the player's own bag and 2 is the partner bag dialog. 3 is the
	 * partner's worn item, held in ID_hb. 0 and 4 get a read-only layout, and 4 adds the listing
	 * price row.
	 */
	int bb_type = 1,bei_laiyuan = 1;	//装备部位, 界面来源
	/**
	 * While true, anniubuju hides the swap button and its hint, and for source 3 it asks for the
	 * partner slot again. xq_hb and zb_xiangqiang_hb set it to false, so a later layout pass keeps
	 * the swap state they chose.
	 */
	boolean bianle = true;//翻页后立即查询装备数据
	/**
	 * Changed only by the two mode tabs in anniu. Each tab acts only when moshi differs, so
	 * pressing the active tab does not reload the list.
	 */
	int moshi = 1;	//1背包  2伙伴背包
	
	/**
	 * Becomes 1 once the detail dialog has been inflated. After that the same Dialog and view
	 * fields are reused, and init_quest is not run again.
	 */
	int questjiemian = 0;
	/**
	 * Debounce flag shared by most click handlers. A press runs only while it is 0 and sets it to
	 * 1. A Handler posted on the calling thread's looper sets it back to 0 after 300 ms, or 500 or
	 * 1000 ms for heavier actions. Repeated taps inside that window do nothing.
	 */
	int caozuojiange = 0;
	String zb_name = "";
	int zbqh = 0;	//装备强化等级
	int bding = 0; //是否绑定
	int zbsuo = 0;	//是否锁定
	
	String zb_name_hb = "";
	int zbqh_hb = 0;	//装备强化等级
	int bding_hb = 0; //是否绑定
	int zbsuo_hb = 0;	//是否锁定
	int wpdj = 0;	//物品等级
	int xiangxi = 0;//0简约 1详细
	
	/**
	 * Quality of the bag item last shown in the detail dialog. A value of 9 turns the sell button
	 * into decomposition and shows the template restore button. chushouzb reads it to choose
	 * between decomposing and selling.
	 */
	int pz = 1;	//查询和选择的品质
	/**
	 * Raw JSON of the last successful detail reply. zb_xiangqiang and zb_xiangqiang_hb both write
	 * it.
	 */
	String zb_info_last = "";
	int pz_hb = 1;//查看伙伴装备品质
	
	TextView tv_quan,tv_hb,tv_xia1,tv_shang1,tv_num,tv_close_bb,tv_name_hb_kan1,tv_shezhi;
	LinearLayout ly_moshi,ly_mubiao1;
	TextView tv_plchushou;//批量出售
	//背包总
	TextView tv_cai1,tv_cai2,tv_cai3,tv_cai4,tv_cai5,tv_cai6,tv_cai7,tv_cai8,tv_cai9,tv_cai10;//背包装备
	
	//装备详情
	TextView tv_huanyuan,tv_jie1,tv_jie2,tv_laiyuan;
	LinearLayout ly_jiezhi,ly_jian,ly_fuza,ly_jian_hb,ly_fuza_hb,ly_mubiao;
	
	TextView tv_xiang,tv_xia,tv_shang,tv_name_hb_kan;//装备详情_除替换，简约和详细
	
	//CS装备详情_伙伴
	LinearLayout ly_zbxq_hb;
	
	//装备详情_主装备_简约//CS装备详情_伙伴_简约
	TextView tv_dj,tv_wpdj,tv_name,tv_lei,tv_dj_hb,tv_wpdj_hb,tv_name_hb,tv_lei_hb;
	TextView tv_jbshux1,tv_jbshux2,tv_jbshux3,tv_jbshux1_hb,tv_jbshux2_hb,tv_jbshux3_hb;//基本属性
	TextView tv_qianzhui,tv_qian1,tv_qian2,tv_qian3,tv_qianzhui_hb,tv_qian1_hb,tv_qian2_hb,tv_qian3_hb;//前缀
	TextView tv_houzhui,tv_hou1,tv_hou2,tv_hou3,tv_houzhui_hb,tv_hou1_hb,tv_hou2_hb,tv_hou3_hb;//后缀
	
	//装备详情_主装备_详细//CS装备详情_伙伴_详细
	TextView tv_jbshux1_xq,tv_jbshux2_xq,tv_jbshux3_xq,tv_jbshux1_xq_hb,tv_jbshux2_xq_hb,tv_jbshux3_xq_hb;//基本属性
	TextView tv_qianzhui_xq,tv_qian1_xq,tv_qian2_xq,tv_qian3_xq,tv_qianzhui_xq_hb,tv_qian1_xq_hb,tv_qian2_xq_hb,tv_qian3_xq_hb;//前缀
	TextView tv_houzhui_xq,tv_hou1_xq,tv_hou2_xq,tv_hou3_xq,tv_houzhui_xq_hb,tv_hou1_xq_hb,tv_hou2_xq_hb,tv_hou3_xq_hb;//后缀
	
	//装备详情_操作
	LinearLayout ly_hb,ly_bb,ly_jiage,ly_yy;
	
	TextView tv_use,tv_use_kong;//穿戴
	TextView tv_chushou,tv_chushou_kong;//出售
	TextView tv_suo,tv_suo_kong;//锁定
	TextView tv_next,tv_next_kong;//下一件
	TextView tv_guanbi;//关闭
	
	TextView tv_sw,tv_sw_xq,tv_sw_hb,tv_sw_xq_hb;//神威
	TextView tv_qh,tv_jiebang,tv_cuiqu,tv_chongzhu,tv_xilian,tv_shenci,tv_czs,tv_xls;//洗髓+强化+解绑+打造词条+重铸+洗炼
	TextView tv_yy,tv_zz,tv_jiaohuan,tv_jiaohuan_kong;//强化+交换
	TextView tv_shuru,tv_shangjia,tv_shangjia_kong,tv_zongjia;//自定义上架+确认上架
	TextView tv_chajia,tv_chajia_kong;//查价
	TextView tv_genghuan,tv_genghuan_kong;//更换
	TextView tv_tishi;
	
	//点击出售界面控件
	TextView tv_close,tv_cs;
	TextView tv_dq,tv_quanbu;//当前界面，全部界面
	TextView tv_jian1,tv_dj1,tv_jian2,tv_dj2,tv_jia1,tv_jia2;
	TextView tv_p1,tv_p2,tv_p3,tv_p4,tv_p5,tv_p6,tv_p7,tv_p8;
	
	//设置界面,IDview
	TextView tv_id,tv_gb,tv_queding;
	TextView tv_bd,tv_bangding,tv_fuzhi;
	TextView tv_jia1_sz,tv_dj1_sz,tv_dj2_sz,tv_jia2_sz,tv_pin3,tv_add3;
	
	
	//设置界面品质和T阶控件
	TextView tv_jian,tv_pin,tv_add;
	TextView tv_jian_t,tv_t,tv_add_t;
	
	
	/**
	 * Listing price that jiage_ shows and zbsj sends. wupinxq_show resets it to 0 on every open.
	 */
	int zong_jiage;
	/**
	 * Player id taken from the settings reply. getsz shows it in tv_id, and the copy button puts
	 * it on the clipboard.
	 */
	String jid;
	/**
	 * Labels indexed by quality number 0 to 10. The settings plus and minus buttons keep pz_sz
	 * between 1 and 8.
	 */
	String[] pz_str = {"所有装备","1品装备","2品装备","3品装备","4品装备",
			"5品装备","6品装备","7品装备","8品装备","9品装备","10品装备"};
	/**
	 * Indexed by gltjie_sz, which getsz and the tier buttons keep within 0 to 4.
	 */
	String[] tjie = {"均不默认锁定","有t1默认锁定","有t1~t2默认锁定",
			"有t1~t3默认锁定","有t1~t4默认锁定"};
	int pz_sz = 1;
	/**
	 * Auto-sell settings loaded by getsz and sent unchanged by the save button. Only the tier
	 * buttons and the quality buttons change the local copies.
	 */
	int use_lv_sz = 0,wplv_sz = 0,gltjie_sz = 0;
	int questjiemian_cs = 0;//第二层界面
	/**
	 * Bulk sell filter. pz_cs 0 means no quality picked, and the sell button then sends nothing.
	 * type_cs 0 means every slot.
	 */
	int pz_cs,type_cs,use_lv_cs,wplv_cs;
	int questjiemian_sz = 0;//第二层界面
	/**
	 * Item ID parked by chushouzb while a confirmation is on screen. cs9p sends it once the user
	 * agrees.
	 */
	String czzbid = "";
	/**
	 * ID is the bag item in the detail dialog; getView and the next button set it. ID_hb is the
	 * item the partner wears in the same slot. It is "0" when that slot is empty, and every action
	 * that uses ID_hb checks for "0" first.
	 */
	String ID,ID_hb;
	/**
	 * Built by gxzbname as "[item level]name(bound)+strengthen". For example, level 50, name X,
	 * bound and +3 gives "[50]X(绑)+3".
	 */
	String hb_zbname = "";
	
	public void beibao_show() {
		// Shows the player's own bag inside ly_renwu. partid is reset to "0" before anniu(1), so
		// the first list request asks for the player's own slot 1. The layout is inflated fresh on
		// each call, and init_bb rebinds every bag view field to the new views.
		bei_laiyuan = 1;moshi = 1;
		Main.ice.huoban.partid="0";
		// Clearing the container first leaves exactly one bag view in it.
		Main.ice.ly_renwu.removeAllViews();
		view_jiadian = LayoutInflater.from(Main.ice).inflate(R.layout.zbbeibao, null);
		init_bb(view_jiadian);
		Main.ice.ly_renwu.addView(view_jiadian);
		// Own bag mode shows the mode tabs, the settings button and bulk sell, and hides the
		// target selector and the close button.
		ly_moshi.setVisibility(View.VISIBLE);
		anniu(1);
		ly_mubiao1.setVisibility(View.GONE);
		tv_close_bb.setVisibility(View.GONE);
		tv_plchushou.setVisibility(View.VISIBLE);
		
		//设置界面
		tv_shezhi.setOnClickListener(v -> {
			shezhi_show();
		});
		
		//批量出售
		tv_plchushou.setOnClickListener(v -> {
			chushou_show();
		});
	}
	
	public void beibao_show_huoban(int dianji_type) {
		// Opens the partner bag as a dialog on slot dianji_type. The same bag layout is inflated
		// again, so the bag view fields now point into this dialog.
		bei_laiyuan = 2;
		view_jiadian = LayoutInflater.from(Main.ice).inflate(R.layout.zbbeibao, null);
		init_bb(view_jiadian);
		builder_hbzb = new Dialog(Main.ice, R.style.draw_dialog);
		builder_hbzb.setContentView(view_jiadian);//这里是获取自定义布局
        Window window = builder_hbzb.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        //设置布局宽度
        Display display=Main.ice.getWindowManager().getDefaultDisplay();
        Point point = new Point();display.getSize(point);
		// The dialog takes 92% of the screen width and 70% of its height. On a 1080x2340 display
		// that is 993 by 1638, after the int casts cut off the fractions. The values are written
		// to the window's layout attributes before show().
		lp.width=(int) (point.x * 0.92);
		lp.height=(int) (point.y * 0.70);
        builder_hbzb.setCanceledOnTouchOutside(true);
        builder_hbzb.show();

		// The mode tabs are hidden because this dialog only ever lists partner equipment.
		ly_moshi.setVisibility(View.GONE);
		// partid has to hold the viewed partner before anniu runs, because anniu calls chaxuntype
		// and the list request reads partid.
		Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
		anniu(dianji_type);
		//部位1和2时显示目标伙伴选择
		if(bei_laiyuan == 2) {
			if(bb_type<=2) {
				chushi1();
				ly_mubiao1.setVisibility(View.VISIBLE);
			}else {
				ly_mubiao1.setVisibility(View.GONE);
			}
		}else {ly_mubiao1.setVisibility(View.GONE);}
		// bianle is set so the first detail layout in this dialog starts with the swap button
		// hidden.
		bianle = true;
		tv_shezhi.setVisibility(View.GONE);
		tv_plchushou.setVisibility(View.GONE);
		tv_close_bb.setVisibility(View.VISIBLE);
		tv_close_bb.setOnClickListener(v -> {
			builder_hbzb.cancel();
		});
	}
	

	public void anniu(int type) {
		// Picks slot type, builds a new adapter, sends the list query and binds every bag listener
		// again. init_bb must already have run, because this writes to tv_cai1..10 and
		// listview_quest. dianji_quest and shuax are reset so the next list reply cannot open a
		// detail dialog for an old position.
		dianji_quest = -1;
		// The new adapter is only attached in questall. Until a list reply arrives, the ListView
		// keeps its previous adapter.
		mydapter_quest = new MyAdapter_quest(Main.ice);
		shuax = 0;
		bb_type = type;
		chaxuntype();
		yanse_kong();
		// Only types 1 to 10 have a tab. Any other type leaves every tab in the colour yanse_kong
		// set.
		switch (type) {
		case 1:
			tv_cai1.setTextColor(Login.yanse_int[5]);
			break;
		case 2:
			tv_cai2.setTextColor(Login.yanse_int[5]);
			break;
		case 3:
			tv_cai3.setTextColor(Login.yanse_int[5]);
			break;
		case 4:
			tv_cai4.setTextColor(Login.yanse_int[5]);
			break;
		case 5:
			tv_cai5.setTextColor(Login.yanse_int[5]);
			break;
		case 6:
			tv_cai6.setTextColor(Login.yanse_int[5]);
			break;
		case 7:
			tv_cai7.setTextColor(Login.yanse_int[5]);
			break;
		case 8:
			tv_cai8.setTextColor(Login.yanse_int[5]);
			break;
		case 9:
			tv_cai9.setTextColor(Login.yanse_int[5]);
			break;
		case 10:
			tv_cai10.setTextColor(Login.yanse_int[5]);
			break;
		}
		
		tv_quan.setOnClickListener(v -> {
			// Back to the own bag. bei_laiyuan and partid change before anniu(bb_type), so the
			// list request carries partid "0" for the same slot.
			if(moshi!=1) {
				moshi=1;
				tv_quan.setTextColor(Login.yanse_int[2]);
				tv_hb.setTextColor(Login.yanse_int[0]);
				// The posted reset clears any debounce another handler left behind. This handler
				// does not check the flag itself.
				new Handler().postDelayed(() -> caozuojiange=0, 300);bei_laiyuan = 1;Main.ice.huoban.partid = "0";
				anniu(bb_type);
				if(bei_laiyuan != 2) {
					ly_mubiao1.setVisibility(View.GONE);
				}
				bianle = true;
			}
		});
		
		tv_hb.setOnClickListener(v -> {
			// Partner mode is allowed only after a partner has been viewed, meaning partid_chakan
			// is not "0". Otherwise a toast explains that.
			if(!Main.ice.huoban.partid_chakan.equals("0")) {
				if(moshi!=2) {
					moshi = 2;
					tv_quan.setTextColor(Login.yanse_int[0]);
					tv_hb.setTextColor(Login.yanse_int[2]);
					// Targets the viewed partner before anniu reloads the list.
					new Handler().postDelayed(() -> caozuojiange=0, 300);bei_laiyuan = 2;Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
					anniu(bb_type);
					if(bei_laiyuan == 2) {
						if(bb_type<=2) {
							chushi1();
							ly_mubiao1.setVisibility(View.VISIBLE);
						}else {
							ly_mubiao1.setVisibility(View.GONE);
						}
					}else {ly_mubiao1.setVisibility(View.GONE);}
					bianle = true;
				}
			}else {
				Login.ins.toast("进入过伙伴界面后开启此功能", 1);
			}
		});
		
		// These step the target partner down (2) or up (1) through the roster. qiehuan1 ignores
		// them for slots above 2.
		tv_xia1.setOnClickListener(v -> {
			qiehuan1(2);
		});
		
		tv_shang1.setOnClickListener(v -> {
			qiehuan1(1);
		});
		
		tv_cai1.setOnClickListener(v -> {
			if(caozuojiange==0) {
				// Every slot tab repeats this pattern. It sets the tab colour and bb_type, clears
				// the selection, sets bianle, and sends the list query.
				caozuojiange=1;yanse_kong();tv_cai1.setTextColor(Login.yanse_int[5]);bb_type = 1;dianji_quest = -1;bianle = true;
				// In partner mode partid goes back to the viewed partner, because qiehuan1 may
				// have moved it to another one.
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		tv_cai2.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai2.setTextColor(Login.yanse_int[5]);bb_type = 2;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai3.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai3.setTextColor(Login.yanse_int[5]);bb_type = 3;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai4.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai4.setTextColor(Login.yanse_int[5]);bb_type = 4;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai5.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai5.setTextColor(Login.yanse_int[5]);bb_type = 5;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai6.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai6.setTextColor(Login.yanse_int[5]);bb_type = 6;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai7.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai7.setTextColor(Login.yanse_int[5]);bb_type = 7;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai8.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai8.setTextColor(Login.yanse_int[5]);bb_type = 8;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai9.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai9.setTextColor(Login.yanse_int[5]);bb_type = 9;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		tv_cai10.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;yanse_kong();tv_cai10.setTextColor(Login.yanse_int[5]);bb_type = 10;dianji_quest = -1;bianle = true;
				if(bei_laiyuan==2)Main.ice.huoban.partid = Main.ice.huoban.partid_chakan;
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});

		// A row tap does not open the dialog itself. It stores the position, sets shuax to 0 and
		// redraws. getView for that row then sets ID, opens the detail dialog and requests the
		// item's data.
		listview_quest.setOnItemClickListener((parent, view, position, id) -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				dianji_quest = position;shuax = 0;
				mydapter_quest.notifyDataSetChanged();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
	}
	
	public void chaxuntype() {
		//部位1和2时显示目标伙伴选择
		if(bei_laiyuan == 2) {
			if(bb_type<=2) {
				chushi1();
				ly_mubiao1.setVisibility(View.VISIBLE);
			}else {
				ly_mubiao1.setVisibility(View.GONE);
			}
		}else {ly_mubiao1.setVisibility(View.GONE);}
		
		shuax = 0;
		// The request is kept in zc, which every request builder of this kind overwrites.
		zc = new JSONObject();
		try {
			zc.put("m", "equip");
			zc.put("head", "list");
			zc.put("type", bb_type);	
			zc.put("partid", Main.ice.huoban.partid);
			String loginString = zc.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}
	//单独查询其他伙伴的装备
	public void chaxuntype_te() {
		// Same list request as chaxuntype but without touching the target selector. It is used
		// after qiehuan1 has already updated the label and partid.
		shuax = 0;
		zc = new JSONObject();
		try {
			zc.put("m", "equip");
			zc.put("head", "list");
			zc.put("type", bb_type);
			zc.put("partid", Main.ice.huoban.partid);
			String loginString = zc.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();
		}
	}

	public void yanse_kong() {
		// Paints all ten slot tabs with colour 0, so the caller can then highlight one with colour
		// 5.
		tv_cai1.setTextColor(Login.yanse_int[0]);
		tv_cai2.setTextColor(Login.yanse_int[0]);
		tv_cai3.setTextColor(Login.yanse_int[0]);
		tv_cai4.setTextColor(Login.yanse_int[0]);
		tv_cai5.setTextColor(Login.yanse_int[0]);
		tv_cai6.setTextColor(Login.yanse_int[0]);
		tv_cai7.setTextColor(Login.yanse_int[0]);
		tv_cai8.setTextColor(Login.yanse_int[0]);
		tv_cai9.setTextColor(Login.yanse_int[0]);
		tv_cai10.setTextColor(Login.yanse_int[0]);
	}
	
	public void wupinxq_show() {
		// Shows the detail dialog for the current item. shuax is set first so redraws while the
		// dialog is open do not trigger it again. The dialog is inflated and bound only on the
		// first call. Every call after that redoes the button layout, resets the price and binds
		// all the listeners again.
		shuax = 1;
		if(questjiemian == 0) {
			questjiemian = 1;
			layout = LayoutInflater.from(Main.ice);
			view_zb = layout.inflate(R.layout.zbxq,null);
			builder_zb = new Dialog(Main.ice,R.style.draw_dialog);
			builder_zb.setContentView(view_zb);
			init_quest();//界面数值初始化
			
			//简约和详细切换初始化
			xiangxi = 0;
			ly_jian.setVisibility(View.VISIBLE);ly_fuza.setVisibility(View.GONE);
			ly_jian_hb.setVisibility(View.VISIBLE);ly_fuza_hb.setVisibility(View.GONE);
		}
		
		// The dialog's target selector starts hidden. anniubuju shows it again for partner bag
		// slots above 2.
		ly_mubiao.setVisibility(View.GONE);
		
		zong_jiage=0;
		jiage_();
		Window window_quest = builder_zb.getWindow();
		WindowManager.LayoutParams lp = window_quest.getAttributes();
		window_quest.setGravity(Gravity.CENTER);
		
		//设置布局宽度
        Display display=Main.ice.getWindowManager().getDefaultDisplay();
        
        //伙伴背包时对话框更宽
        int chang = 6;
        // The width is chang tenths of the screen width. On a 1080 pixel wide display, 6 gives 648
        // and the partner bag's 8 gives 864.
        if(bei_laiyuan == 2) {
        	chang = 8;
        }

        // The slot 9/10 switch appears only in the partner bag on those two slots. The highlighted
        // label follows bb_type.
        ly_jiezhi.setVisibility(View.GONE);
        if(bei_laiyuan == 2 && bb_type == 9) {
        	ly_jiezhi.setVisibility(View.VISIBLE);
        	tv_jie1.setTextColor(Login.yanse_int[5]);
        	tv_jie2.setTextColor(Login.yanse_int[1]);
        }else if(bei_laiyuan == 2 && bb_type == 10) {
        	tv_jie1.setTextColor(Login.yanse_int[1]);
        	tv_jie2.setTextColor(Login.yanse_int[5]);
        	ly_jiezhi.setVisibility(View.VISIBLE);
        }
        
        Point point = new Point();display.getSize(point);
		lp.width=(int) (point.x * 0.1 * chang);
		// anniubuju runs before show(), so the dialog opens with the right buttons. For partner
		// sources it also sends the request for the partner's current slot.
		anniubuju();
		builder_zb.show();

		//简约和详细切换
		tv_xiang.setOnClickListener(v -> {
			// Both the own and the partner panels switch together, so the two compared items are
			// always shown in the same form.
			if(caozuojiange==0) {
				caozuojiange=1;
				if(xiangxi == 1) {
					xiangxi = 0;
					ly_jian.setVisibility(View.VISIBLE);ly_fuza.setVisibility(View.GONE);
					ly_jian_hb.setVisibility(View.VISIBLE);ly_fuza_hb.setVisibility(View.GONE);
				}else {
					xiangxi = 1;
					ly_jian.setVisibility(View.GONE);ly_fuza.setVisibility(View.VISIBLE);
					ly_jian_hb.setVisibility(View.GONE);ly_fuza_hb.setVisibility(View.VISIBLE);
				}
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});

		//输入上架价格
		tv_shuru.setOnClickListener(v -> {
			Main.ice.shu.shuruqi_show(8,3.8);
		});
		
		//上架确定
		tv_shangjia.setOnClickListener(v -> {
			// The confirmation text is built from zong_jiage and zb_name and shown with queding
			// code 2. zbsj is the method that sends a listing at zong_jiage.
			String qr = "确定以#2"+zong_jiage+"钻石#a的价格上架#8"+zb_name+"#a?";
			Main.ice.queding.queding_show(2, "上架确定", qr,4);
		});
		

		tv_huanyuan.setOnClickListener(v -> {
			// Confirmation with queding code 27. huanyuan sends the restore request for ID or
			// ID_hb, depending on the source.
			String qr = "确定消耗"+"#9模板还原书X1#a把此模板装备还原"+"成对应的"+"#9制作模板#a?";
			Main.ice.queding.queding_show(27, "模板还原确定", qr,4);
		});
		
		//切换目标伙伴
		tv_xia.setOnClickListener(v -> {
			qiehuan(2);
		});
		
		tv_shang.setOnClickListener(v -> {
			qiehuan(1);
		});
		
		
		//戒指栏位切换
		tv_jie1.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				yanse_kong();tv_cai9.setTextColor(Login.yanse_int[5]);tv_jie1.setTextColor(Login.yanse_int[5]);tv_jie2.setTextColor(Login.yanse_int[1]);
				bb_type = 9;
				chaxun_hbzb();
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		tv_jie2.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				yanse_kong();tv_cai10.setTextColor(Login.yanse_int[5]);tv_jie1.setTextColor(Login.yanse_int[1]);tv_jie2.setTextColor(Login.yanse_int[5]);
				bb_type = 10;
				chaxun_hbzb();
				chaxuntype();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		//查价
		tv_chajia.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				// The price check uses jy_cs.ID_zb and cha_type, not ID, and has a longer one
				// second debounce.
				Main.ice.beibao.chajia(Main.ice.jy_cs.ID_zb,Main.ice.jy_cs.cha_type);
				new Handler().postDelayed(() -> caozuojiange=0, 1000);
			}
		});
		
		
		//上装：装备穿上或者卸下
		tv_use.setOnClickListener(v -> {
			if(caozuojiange==0) {
				// Source 2 puts bag item ID on partid. Source 3 takes off ID_hb, and does nothing
				// when the partner slot is empty ("0"). Other sources do nothing.
				caozuojiange=1;
				int type = bei_laiyuan;
				if(type == 2) {
					usezb(ID);
				}else if(type == 3) {
					if(!ID_hb.equals("0")) {
						xiezaizb(ID_hb);
					}
				}
				new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});
		
		//更换
		tv_genghuan.setOnClickListener(v->{
			if(caozuojiange==0) {
				caozuojiange=1;
				// Only slot numbers 1 to 10 open the partner bag. The detail dialog is closed
				// after the bag dialog appears.
				if(Main.ice.huoban.chuan_type_dianji>0 && Main.ice.huoban.chuan_type_dianji<=10 ) {
					Main.ice.zbeibao.beibao_show_huoban(Main.ice.huoban.chuan_type_dianji);
					builder_zb.cancel();
				}
				new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});
		
		//强化
		tv_qh.setOnClickListener(v->{
			if(caozuojiange==0) {
				// Strengthening opens for source 1 with ID, or for source 3 with a non-empty
				// ID_hb, and closes the detail dialog. Other sources only run the debounce.
				caozuojiange=1;
				
		    	int type = bei_laiyuan;
		    	if(type == 1) {
		    		Main.ice.qianghua.qh_show(ID);
		    		builder_zb.cancel();
		    	}else if(type == 3) {
					if(!ID_hb.equals("0")) {
						Main.ice.qianghua.qh_show(ID_hb);
			    		builder_zb.cancel();
					}
    			}
		    	new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		//解绑
		tv_jiebang.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				// The unbind request itself comes from jiebang, which picks ID or ID_hb by source.
				// Here only the confirmation with queding code 8 is shown.
				Main.ice.queding.queding_show(8, "解绑确定", "确定消耗#8解绑材料X1#a解绑该装备?<br>解绑后能再次#2上架交易行#a", 4);
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		//锁定
		tv_suo.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				int type = bei_laiyuan;
				// suozb always receives ID. anniubuju shows the lock button only for sources 1 and
				// 2.
				if(type!=0) {
					suozb(ID);
				}
				new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});
		
		//打造词条
		tv_shenci.setOnClickListener(v -> {
			if(caozuojiange==0) {
				// Divine words, extraction, recast and refine below all follow the strengthening
				// pattern: ID for source 1, ID_hb for source 3 when not "0". Unlike strengthening,
				// they leave the detail dialog open.
				caozuojiange=1;
		    	int type = bei_laiyuan;
		    	if(type == 1) {
		    		Main.ice.shenci.sci_show(ID);
		    	}else if(type == 3) {
					if(!ID_hb.equals("0")) {
						Main.ice.shenci.sci_show(ID_hb);
    				}
    			}
		    	new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		//萃取
		tv_cuiqu.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
		    	int type = bei_laiyuan;
		    	if(type == 1) {
		    		Main.ice.cuiqu.xl_show(ID);
		    	}else if(type == 3) {
					if(!ID_hb.equals("0")) {
						Main.ice.cuiqu.xl_show(ID_hb);
    				}
    			}
		    	new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		//重铸
		tv_chongzhu.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
		    	int type = bei_laiyuan;
		    	if(type == 1) {
		    		Main.ice.chongzhu.cz_show(ID);
		    	}else if(type == 3) {
					if(!ID_hb.equals("0")) {
						Main.ice.chongzhu.cz_show(ID_hb);
    				}
    			}
		    	new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});
		
		//洗炼
		tv_xilian.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
		    	int type = bei_laiyuan;
		    	if(type == 1) {
		    		Main.ice.xilian.xl_show(ID);
		    	}else if(type == 3) {
					if(!ID_hb.equals("0")) {
						Main.ice.xilian.xl_show(ID_hb);
    				}
    			}
		    	new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});
		
		//出售
		tv_chushou.setOnClickListener(v -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				// chushouzb chooses between an immediate sale and a confirmation, based on pz and
				// zbqh.
				int type = bei_laiyuan;
				if(type!=0) {
					chushouzb(ID);
				}
				new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});

		tv_next.setOnClickListener(v -> {
			// For source 3 the partner slot number cycles from 1 to 10: 10 becomes 11 and wraps to
			// 1, and the data for that slot is requested. Otherwise the next bag row is selected,
			// wrapping to row 0 with a toast; with 5 rows, index 4 becomes 0. The row's ID is
			// stored before chaxzbshux_bb reads it. This path expects a non-empty list.
			if(caozuojiange==0) {
				caozuojiange=1;
				int type = bei_laiyuan;
				if(type==3){
					Main.ice.huoban.chuan_type_dianji++;
					if(Main.ice.huoban.chuan_type_dianji>10) {
						Main.ice.huoban.chuan_type_dianji = 1;
					}
					Main.ice.huoban.chaxzbshux(Main.ice.huoban.chuan_type_dianji);
				}else if(type!=0) {
					if((dianji_quest+1)<listarray_quest.size()) {
						dianji_quest += 1;
					}else {
						Login.ins.toast("已返回第1件", 1);
						dianji_quest = 0;
					}
					Object aID =listarray_quest.get(dianji_quest).get("ID");
					ID = aID.toString();
					chaxzbshux_bb();//传入背包中的id
				}
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		
		//装备交换
		tv_jiaohuan.setOnClickListener(v->{
			if(caozuojiange==0) {
				// The swap request pairs bag item ID with partner item ID_hb. It is sent only when
				// neither is "0", so an empty partner slot never takes part.
				caozuojiange=1;
				
				//防止双数据未更新出错
				if(!ID.equals("0") && !ID_hb.equals("0")) {
					zc = new JSONObject();
					try {
						zc.put("m", "impro");
						zc.put("head", "exc");
						zc.put("ID", ID);//背包装备的ID
						zc.put("ID2", ID_hb);//伙伴身上装备的ID
						String loginString = zc.toString();
						Login.ins.Send(loginString);
					} catch (JSONException e) {e.printStackTrace();}
				}
				new Handler().postDelayed(() -> caozuojiange=0, 500);
			}
		});
		
		//关闭
		tv_guanbi.setOnClickListener(v->{
			builder_zb.cancel();
		});

	}
	
	
	public void jiebang() {
		// Unbinds ID for source 1 or ID_hb for source 3. Any other source sends "0".
		String zb = "0";
		int type = bei_laiyuan;
    	if(type == 1) {
    		zb = ID;
    	}else if(type == 3) {
			zb = ID_hb;
		}
		
    	JSONObject lastRequest = new JSONObject();
		try {
			lastRequest.put("m", "equip");
			lastRequest.put("head", "unbind");
			lastRequest.put("ID", zb);
			String loginString = lastRequest.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	public void zbsj(){
		// Lists the trade item jy_cs.ID_zb with quantity argument 1 at zong_jiage.
		Main.ice.jy_cs.cs_shangjia(Main.ice.jy_cs.ID_zb,1,zong_jiage,Main.ice.jy_cs.cha_type);
	}
	
	public void jiage_() {
		tv_zongjia.setText(""+zong_jiage);
	}

	public void chaxzbshux_bb() {
		// Requests the full data of the bag item in ID, so ID must be set before this call.
		JSONObject lastRequest = new JSONObject();
		try {
			lastRequest.put("m", "equip");
			lastRequest.put("head", "data");
			lastRequest.put("ID", ID);
			String loginString = lastRequest.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	
	public void zbqhjiaohuan(String jc) throws JSONException {
		// Handles the swap reply. On ret 0 it closes the dialog, clears the selection with bianle
		// set, and reloads the list. The partner panel is refreshed only when the target is the
		// partner being viewed. Any other ret shows the server's state text.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			int etype = (int) json.getInteger("newlv1");
			builder_zb.cancel();//刷新界面
			bianle = true;
			dianji_quest = -1;
			chaxuntype();
			if(Main.ice.huoban.partid.equals(Main.ice.huoban.partid_chakan)) {
				Main.ice.huoban.gxhbshu();
			}
		}else {
			String cuowu = json.getString("state");
			Login.ins.toast(cuowu, 1);
		}
	}
	

	private void anniubuju() {
		// Hides every action button, then shows the set that belongs to the current source. Each
		// "_kong" view changes together with its button. Swap and hint are hidden only while
		// bianle is true, so a partner detail reply can keep them visible.
		tv_use.setVisibility(View.GONE);tv_use_kong.setVisibility(View.GONE);
		tv_chushou.setVisibility(View.GONE);tv_chushou_kong.setVisibility(View.GONE);
		tv_suo.setVisibility(View.GONE);tv_suo_kong.setVisibility(View.GONE);
		tv_genghuan.setVisibility(View.GONE);tv_genghuan_kong.setVisibility(View.GONE);
		tv_shangjia.setVisibility(View.GONE);tv_shangjia_kong.setVisibility(View.GONE);
		tv_chajia.setVisibility(View.GONE);tv_chajia_kong.setVisibility(View.GONE);
		
		ly_jiage.setVisibility(View.GONE);
		tv_zz.setVisibility(View.GONE);tv_yy.setVisibility(View.GONE);ly_yy.setVisibility(View.GONE);
		tv_huanyuan.setVisibility(View.GONE);
		if(bianle == true) {
			tv_jiaohuan.setVisibility(View.GONE);tv_jiaohuan_kong.setVisibility(View.GONE);tv_tishi.setVisibility(View.INVISIBLE);
		}
		tv_next.setVisibility(View.VISIBLE);tv_next_kong.setVisibility(View.VISIBLE);
		
		// Source 4 shows the listing row: price, list and price check, and the second button row.
		// Sell, lock and next are hidden.
		if(bei_laiyuan == 4) {
			ly_jiage.setVisibility(View.VISIBLE);
			tv_shangjia.setVisibility(View.VISIBLE);tv_shangjia_kong.setVisibility(View.VISIBLE);
			tv_chajia.setVisibility(View.VISIBLE);tv_chajia_kong.setVisibility(View.VISIBLE);
			
			tv_chushou.setVisibility(View.GONE);tv_chushou_kong.setVisibility(View.GONE);
			ly_hb.setVisibility(View.GONE);ly_bb.setVisibility(View.VISIBLE);
			tv_suo.setVisibility(View.GONE);tv_suo_kong.setVisibility(View.GONE);
			tv_zz.setVisibility(View.VISIBLE);tv_yy.setVisibility(View.VISIBLE);
			ly_yy.setVisibility(View.GONE);
			
			tv_next.setVisibility(View.GONE);tv_next_kong.setVisibility(View.GONE);
		}else if(bei_laiyuan == 0) {
			
			tv_chushou.setVisibility(View.GONE);tv_chushou_kong.setVisibility(View.GONE);
			ly_hb.setVisibility(View.GONE);ly_bb.setVisibility(View.VISIBLE);
			tv_suo.setVisibility(View.GONE);tv_suo_kong.setVisibility(View.GONE);
			tv_zz.setVisibility(View.VISIBLE);tv_yy.setVisibility(View.VISIBLE);
			ly_yy.setVisibility(View.GONE);
			
			tv_next.setVisibility(View.GONE);tv_next_kong.setVisibility(View.GONE);
		}else if(bei_laiyuan == 1) {
			tv_chushou.setVisibility(View.VISIBLE);tv_chushou_kong.setVisibility(View.VISIBLE);
			ly_hb.setVisibility(View.GONE);ly_bb.setVisibility(View.VISIBLE);
			tv_suo.setVisibility(View.VISIBLE);tv_suo_kong.setVisibility(View.VISIBLE);
			ly_yy.setVisibility(View.VISIBLE);
		}else if(bei_laiyuan == 2) {
			// Partner bag: wear, both comparison panels, lock and sell are shown. The request
			// below asks what the partner wears in bb_type so the two items can be compared.
			tv_use.setText("穿\n戴");
			tv_use.setVisibility(View.VISIBLE);tv_use_kong.setVisibility(View.VISIBLE);
			ly_hb.setVisibility(View.VISIBLE);ly_bb.setVisibility(View.VISIBLE);
			tv_suo.setVisibility(View.VISIBLE);tv_suo_kong.setVisibility(View.VISIBLE);
			tv_chushou.setVisibility(View.VISIBLE);tv_chushou_kong.setVisibility(View.VISIBLE);
			// Slots above 2 get the target selector inside the dialog. chushi shows which partner
			// it points at.
			if(bb_type>2) {
				ly_mubiao.setVisibility(View.VISIBLE);
				chushi();
			}
			
			JSONObject lastRequest = new JSONObject();
			try {
				lastRequest.put("m", "part");
				lastRequest.put("head", "info");
				lastRequest.put("type", bb_type);
				lastRequest.put("partid", Main.ice.huoban.partid);
				String loginString = lastRequest.toString();
				Login.ins.Send(loginString);
			} catch (JSONException e) {e.printStackTrace();}
		}else if(bei_laiyuan == 3) {
			// Worn partner item: replace and unequip are shown and the bag panel is hidden. The
			// partner slot is asked for again only when bianle is set.
			tv_genghuan.setVisibility(View.VISIBLE);tv_genghuan_kong.setVisibility(View.VISIBLE);
			tv_jiaohuan.setVisibility(View.GONE);tv_jiaohuan_kong.setVisibility(View.GONE);
			ly_yy.setVisibility(View.VISIBLE);
			
			tv_use.setText("卸\n载");
			tv_use.setVisibility(View.VISIBLE);tv_use_kong.setVisibility(View.VISIBLE);
			ly_hb.setVisibility(View.VISIBLE);ly_bb.setVisibility(View.GONE);
			tv_suo.setVisibility(View.GONE);tv_suo_kong.setVisibility(View.GONE);
			tv_next.setVisibility(View.VISIBLE);tv_next_kong.setVisibility(View.VISIBLE);
			
			if(bianle==true) {
				JSONObject lastRequest = new JSONObject();
				try {
					lastRequest.put("m", "part");
					lastRequest.put("head", "info");
					lastRequest.put("type", bb_type);
					lastRequest.put("partid", Main.ice.huoban.partid);
					String loginString = lastRequest.toString();
					Login.ins.Send(loginString);
				} catch (JSONException e) {e.printStackTrace();
				}
			}
		}
	}
	
	public void chushi() {
		//在伙伴列表中找到当前伙伴并显示为目标
		int se = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
		String eid = Main.ice.huoban.listarray_quest.get(se).get("partid").toString();
		String etype = Main.ice.huoban.listarray_quest.get(se).get("jie").toString();
		String pz0 = Main.ice.huoban.listarray_quest.get(se).get("pz").toString();
		String pz;
		if(pz0.equals("7")) {
			pz = "10";
		}else {
			pz = pz0;
		}
			String zhiye = Main.ice.huoban.listarray_quest.get(se).get("zhiye").toString();
			Main.ice.huoban.partid = eid;
			// iidZhi uses Long.parseLong, so a partid that is not a number throws
			// NumberFormatException before the query runs.
			String partyString = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+iidZhi(eid);
			String name = Main.idea.QueryToJson(Main.sql_demo, partyString).getJSONObject(0).getString("name");
			if(!etype.equals("0")) {name = name+"+"+etype;}
			name = "["+Main.ice.huoban.zhiye(zhiye)+"]"+name;
			tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
			tv_name_hb_kan.setText("目标:"+name);
	}

	

	
	
	//切换其他伙伴
	public void qiehuan(int fangxiang) {
		// Moves the target to the next (2) or previous (1) partner for slots above 2, then asks
		// what that partner wears. The index wraps: with 4 partners, index 3 goes down to 0 and
		// index 0 goes up to 3.
		if(caozuojiange==0) {caozuojiange=1;
			if(bb_type>2) {
				int ls = Main.ice.huoban.huobanmulu.size();
				int datashunxu = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
				//向下
				if(fangxiang == 2) {
					if(datashunxu+1<ls) {
						datashunxu = datashunxu+1;
					}else {
						datashunxu = 0;
					}
					//向上
				}else if(fangxiang == 1) {
					if(datashunxu>=1) {
						datashunxu = datashunxu-1;
					}else {
						datashunxu = ls-1;
					}
				}
				
				String eid = Main.ice.huoban.listarray_quest.get(datashunxu).get("partid").toString();
				String etype = Main.ice.huoban.listarray_quest.get(datashunxu).get("jie").toString();
				String pz0 = Main.ice.huoban.listarray_quest.get(datashunxu).get("pz").toString();
				
				String pz;
				if(pz0.equals("7")) {
					pz = "10";
				}else {
					pz = pz0;
				}
				String zhiye = Main.ice.huoban.listarray_quest.get(datashunxu).get("zhiye").toString();
				// partid changes before chaxun_hbzb, so the slot query goes to the new partner.
				Main.ice.huoban.partid = eid;
				String partyString = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+iidZhi(eid);
				String name = Main.idea.QueryToJson(Main.sql_demo, partyString).getJSONObject(0).getString("name");
				
				if(!etype.equals("0")) {name = name+"+"+etype;}
				name = "["+Main.ice.huoban.zhiye(zhiye)+"]"+name;
				tv_name_hb_kan.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
				tv_name_hb_kan.setText("目标:"+name);
				
				chaxun_hbzb();
			}
			new Handler().postDelayed(() -> caozuojiange=0, 300);
		}
	}
	
	
	public void qiehuan1(int fangxiang) {//切换目标伙伴并查询其装备
		// Same roster stepping for slots 1 and 2. It updates the bag's target label, clears the
		// selection, and reloads the bag list for the new partner through chaxuntype_te.
		if(caozuojiange==0) {caozuojiange=1;
			if(bb_type<=2) {
				int ls = Main.ice.huoban.huobanmulu.size();
				int datashunxu = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
				//向下
				if(fangxiang == 2) {
					if(datashunxu+1<ls) {
						datashunxu = datashunxu+1;
					}else {
						datashunxu = 0;
					}
					//向上
				}else if(fangxiang == 1) {
					if(datashunxu>=1) {
						datashunxu = datashunxu-1;
					}else {
						datashunxu = ls-1;
					}
				}
				
				String eid = Main.ice.huoban.listarray_quest.get(datashunxu).get("partid").toString();
				String etype = Main.ice.huoban.listarray_quest.get(datashunxu).get("jie").toString();
				String pz0 = Main.ice.huoban.listarray_quest.get(datashunxu).get("pz").toString();
				
				String pz;
				if(pz0.equals("7")) {
					pz = "10";
				}else {
					pz = pz0;
				}
				String zhiye = Main.ice.huoban.listarray_quest.get(datashunxu).get("zhiye").toString();
				Main.ice.huoban.partid = eid;
				String partyString = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+iidZhi(eid);
				String name = Main.idea.QueryToJson(Main.sql_demo, partyString).getJSONObject(0).getString("name");
				
				if(!etype.equals("0")) {name = name+"+"+etype;}
				name = "["+Main.ice.huoban.zhiye(zhiye)+"]"+name;
				tv_name_hb_kan1.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
				tv_name_hb_kan1.setText("目标:"+name);
				
				// The selection is cleared so the list reply for the other partner does not open a
				// detail dialog for an old row.
				dianji_quest = -1;
				chaxuntype_te();
			}
			new Handler().postDelayed(() -> caozuojiange=0, 300);
		}
	}
	
	public void chushi1() {
		//在伙伴列表中找到当前伙伴并显示为目标
		int se = Integer.parseInt(Main.ice.huoban.huobanmulu.get(Main.ice.huoban.partid).toString());
		String eid = Main.ice.huoban.listarray_quest.get(se).get("partid").toString();
		String etype = Main.ice.huoban.listarray_quest.get(se).get("jie").toString();
		String pz0 = Main.ice.huoban.listarray_quest.get(se).get("pz").toString();
		String pz;
		if(pz0.equals("7")) {
			pz = "10";
		}else {
			pz = pz0;
		}
			String zhiye = Main.ice.huoban.listarray_quest.get(se).get("zhiye").toString();
			Main.ice.huoban.partid = eid;
			String partyString = "SELECT * FROM `main`.`items` WHERE `type` = '2' AND `iid` = "+iidZhi(eid);
			String name = Main.idea.QueryToJson(Main.sql_demo, partyString).getJSONObject(0).getString("name");
			if(!etype.equals("0")) {name = name+"+"+etype;}
			name = "["+Main.ice.huoban.zhiye(zhiye)+"]"+name;
			tv_name_hb_kan1.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
			tv_name_hb_kan1.setText("目标:"+name);
	}
	
	private static long iidZhi(String iid) {
		// Parses the id as a long and throws NumberFormatException on anything that is not a
		// number.
		return Long.parseLong(iid);
	}
	
	public void chaxun_hbzb() {
		// Asks what partid wears in slot bb_type. Callers set partid and bb_type first.
		JSONObject lastRequest = new JSONObject();
		try {
			lastRequest.put("m", "part");
			lastRequest.put("head", "info");
			lastRequest.put("type", bb_type);
			lastRequest.put("partid", Main.ice.huoban.partid);
			String loginString = lastRequest.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	
	public void huanyuan() {
		// Sends the restore request for ID (source 1) or a non-empty ID_hb (source 3). Other
		// sources send nothing.
		int type = bei_laiyuan;
		if(type == 1) {
			JSONObject lastRequest = new JSONObject();
			try {
				lastRequest.put("m", "equip");
				lastRequest.put("head", "reduc");
				lastRequest.put("ID", ID);
				String loginString = lastRequest.toString();
				Login.ins.Send(loginString);
			} catch (JSONException e) {e.printStackTrace();}
		}else if(type == 3) {
			if(!ID_hb.equals("0")) {
				JSONObject lastRequest = new JSONObject();
				try {
					lastRequest.put("m", "equip");
					lastRequest.put("head", "reduc");
					lastRequest.put("ID", ID_hb);
					String loginString = lastRequest.toString();
					Login.ins.Send(loginString);
				} catch (JSONException e) {e.printStackTrace();}
			}
		}
	}
	
	public void usezb(String zb) {//使用装备
		// Equips zb on partid, so partid must already name the partner that wears it.
		zc = new JSONObject();
		try {
			zc.put("m", "equip");
			zc.put("head", "use");
			zc.put("ID", zb);
			zc.put("partid", Main.ice.huoban.partid);
			String loginString = zc.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}

	}
	
	public void zbuse(String jc) throws JSONException {
		// On ret 0 the partner view is refreshed if it is the one being viewed. Then the dialog
		// closes and the list reloads with the selection cleared. Any other ret shows the state
		// text.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0) {
			if(Main.ice.huoban.partid_chakan.equals(Main.ice.huoban.partid)) {
				Main.ice.huoban.gxhbshu();
			}
			builder_zb.cancel();//刷新界面
			bianle = true;
			dianji_quest = -1;
			chaxuntype();
		}else {
			String cuowu = json.getString("state");
			Login.ins.toast(cuowu, 1);
		}
	}
	

	
	
	
	
	public void init_quest() {
		// Binds every view of the detail layout. It must run once after view_zb is inflated,
		// before any listener or reply handler uses these fields. Some fields bind to ids with
		// other names: tv_cuiqu to tv_xihun, tv_xilian to tv_xl, tv_suo to tv_suoding and
		// tv_guanbi to tv_close.
		tv_huanyuan = view_zb.findViewById(R.id.tv_huanyuan);
				
		tv_jie1 = view_zb.findViewById(R.id.tv_jie1);
		tv_jie2 = view_zb.findViewById(R.id.tv_jie2);
		ly_jiezhi = view_zb.findViewById(R.id.ly_jiezhi);
		tv_laiyuan = view_zb.findViewById(R.id.tv_laiyuan);
		//简约和详细切换
		ly_jian = view_zb.findViewById(R.id.tv_jianyue);
		ly_fuza = view_zb.findViewById(R.id.tv_xiangxi);
		ly_jian_hb = view_zb.findViewById(R.id.tv_jianyue_hb);
		ly_fuza_hb = view_zb.findViewById(R.id.tv_xiangxi_hb);
		ly_mubiao = view_zb.findViewById(R.id.ly_mubiao);
		//目标伙伴切换
		tv_xia = view_zb.findViewById(R.id.tv_xia);
		tv_shang = view_zb.findViewById(R.id.tv_shang);
		tv_name_hb_kan = view_zb.findViewById(R.id.tv_name_hb_kan);

		
		tv_zz = view_zb.findViewById(R.id.tv_zz);
		tv_yy = view_zb.findViewById(R.id.tv_yy);
		ly_yy = view_zb.findViewById(R.id.ly_yy);
		//上架的总价格
		ly_jiage = view_zb.findViewById(R.id.ly_jiage);
		tv_zongjia = view_zb.findViewById(R.id.tv_zongjia);
		
		tv_shuru = view_zb.findViewById(R.id.tv_shuru);
		tv_qh = view_zb.findViewById(R.id.tv_qh);
		tv_jiebang = view_zb.findViewById(R.id.tv_jiebang);
		tv_cuiqu = view_zb.findViewById(R.id.tv_xihun);
		tv_shenci = view_zb.findViewById(R.id.tv_shenci);
		tv_xilian = view_zb.findViewById(R.id.tv_xl);
		tv_xls = view_zb.findViewById(R.id.tv_xls);
		tv_chongzhu = view_zb.findViewById(R.id.tv_chongzhu);
		tv_czs = view_zb.findViewById(R.id.tv_czs);
		
		tv_sw = view_zb.findViewById(R.id.tv_sw);
		tv_sw_xq = view_zb.findViewById(R.id.tv_sw_xq);
		tv_sw_hb = view_zb.findViewById(R.id.tv_sw_hb);
		tv_sw_xq_hb = view_zb.findViewById(R.id.tv_sw_xq_hb);
		
		tv_jiaohuan = view_zb.findViewById(R.id.tv_jiaohuan);
		tv_jiaohuan_kong = view_zb.findViewById(R.id.tv_jiaohuan_kong);
		tv_shangjia = view_zb.findViewById(R.id.tv_shangjia);
		tv_shangjia_kong = view_zb.findViewById(R.id.tv_shangjia_kong);
		tv_chajia = view_zb.findViewById(R.id.tv_chajia);
		tv_chajia_kong = view_zb.findViewById(R.id.tv_chajia_kong);
		tv_genghuan = view_zb.findViewById(R.id.tv_genghuan);
		tv_genghuan_kong = view_zb.findViewById(R.id.tv_genghuan_kong);
		tv_tishi = view_zb.findViewById(R.id.tv_tishi);
		
		ly_hb = view_zb.findViewById(R.id.ly_hb);
		ly_bb = view_zb.findViewById(R.id.ly_bb);
		ly_zbxq_hb = view_zb.findViewById(R.id.tv_zbxq_hb);//伙伴装备详情面板
		
		//当前查看的装备
		tv_xiang = view_zb.findViewById(R.id.tv_xiang);
		tv_dj = view_zb.findViewById(R.id.tv_dj);
		tv_wpdj = view_zb.findViewById(R.id.tv_wpdj);
		tv_name = view_zb.findViewById(R.id.tv_name);
		tv_jbshux1 = view_zb.findViewById(R.id.tv_jbshux1);
		tv_jbshux2 = view_zb.findViewById(R.id.tv_jbshux2);
		tv_jbshux3 = view_zb.findViewById(R.id.tv_jbshux3);
		tv_qianzhui = view_zb.findViewById(R.id.tv_qianzhui);
		tv_qian1 = view_zb.findViewById(R.id.tv_qian1);
		tv_qian2 = view_zb.findViewById(R.id.tv_qian2);
		tv_qian3 = view_zb.findViewById(R.id.tv_qian3);
		tv_houzhui = view_zb.findViewById(R.id.tv_houzhui);
		tv_hou1 = view_zb.findViewById(R.id.tv_hou1);
		tv_hou2 = view_zb.findViewById(R.id.tv_hou2);
		tv_hou3 = view_zb.findViewById(R.id.tv_hou3);
		

		tv_jbshux1_xq = view_zb.findViewById(R.id.tv_jbshux1_xq);
		tv_jbshux2_xq = view_zb.findViewById(R.id.tv_jbshux2_xq);
		tv_jbshux3_xq = view_zb.findViewById(R.id.tv_jbshux3_xq);
		tv_qianzhui_xq = view_zb.findViewById(R.id.tv_qianzhui_xq);
		tv_qian1_xq = view_zb.findViewById(R.id.tv_qian1_xq);
		tv_qian2_xq = view_zb.findViewById(R.id.tv_qian2_xq);
		tv_qian3_xq = view_zb.findViewById(R.id.tv_qian3_xq);	
		tv_houzhui_xq = view_zb.findViewById(R.id.tv_houzhui_xq);
		tv_hou1_xq = view_zb.findViewById(R.id.tv_hou1_xq);
		tv_hou2_xq = view_zb.findViewById(R.id.tv_hou2_xq);
		tv_hou3_xq = view_zb.findViewById(R.id.tv_hou3_xq);
		
		tv_lei = view_zb.findViewById(R.id.tv_lei);
		//伙伴身上装备对照
		tv_dj_hb = view_zb.findViewById(R.id.tv_dj_hb);
		tv_wpdj_hb = view_zb.findViewById(R.id.tv_wpdj_hb);
		tv_name_hb = view_zb.findViewById(R.id.tv_name_hb);
		tv_lei_hb = view_zb.findViewById(R.id.tv_lei_hb);
		
		tv_jbshux1_hb = view_zb.findViewById(R.id.tv_jbshux1_hb);
		tv_jbshux2_hb = view_zb.findViewById(R.id.tv_jbshux2_hb);
		tv_jbshux3_hb = view_zb.findViewById(R.id.tv_jbshux3_hb);
		
		tv_qianzhui_hb = view_zb.findViewById(R.id.tv_qianzhui_hb);
		tv_qian1_hb = view_zb.findViewById(R.id.tv_qian1_hb);
		tv_qian2_hb = view_zb.findViewById(R.id.tv_qian2_hb);
		tv_qian3_hb = view_zb.findViewById(R.id.tv_qian3_hb);
		
		tv_houzhui_hb = view_zb.findViewById(R.id.tv_houzhui_hb);
		tv_hou1_hb = view_zb.findViewById(R.id.tv_hou1_hb);
		tv_hou2_hb = view_zb.findViewById(R.id.tv_hou2_hb);
		tv_hou3_hb = view_zb.findViewById(R.id.tv_hou3_hb);
		
		
		tv_jbshux1_xq_hb = view_zb.findViewById(R.id.tv_jbshux1_xq_hb);
		tv_jbshux2_xq_hb = view_zb.findViewById(R.id.tv_jbshux2_xq_hb);
		tv_jbshux3_xq_hb = view_zb.findViewById(R.id.tv_jbshux3_xq_hb);
		tv_qianzhui_xq_hb = view_zb.findViewById(R.id.tv_qianzhui_xq_hb);
		tv_qian1_xq_hb = view_zb.findViewById(R.id.tv_qian1_xq_hb);
		tv_qian2_xq_hb = view_zb.findViewById(R.id.tv_qian2_xq_hb);
		tv_qian3_xq_hb = view_zb.findViewById(R.id.tv_qian3_xq_hb);
		tv_houzhui_xq_hb = view_zb.findViewById(R.id.tv_houzhui_xq_hb);
		tv_hou1_xq_hb = view_zb.findViewById(R.id.tv_hou1_xq_hb);
		tv_hou2_xq_hb = view_zb.findViewById(R.id.tv_hou2_xq_hb);
		tv_hou3_xq_hb = view_zb.findViewById(R.id.tv_hou3_xq_hb);
		
		
		
        tv_use = view_zb.findViewById(R.id.tv_use);
        tv_use_kong = view_zb.findViewById(R.id.tv_use_kong);
        tv_chushou = view_zb.findViewById(R.id.tv_chushou);
        tv_chushou_kong = view_zb.findViewById(R.id.tv_chushou_kong);
        tv_suo = view_zb.findViewById(R.id.tv_suoding);
        tv_suo_kong = view_zb.findViewById(R.id.tv_suoding_kong);
        tv_next = view_zb.findViewById(R.id.tv_next);
        tv_next_kong = view_zb.findViewById(R.id.tv_next_kong);
        tv_guanbi = view_zb.findViewById(R.id.tv_close);
		
	}
	
	public void zb_xiangqiang(String str) throws JSONException {
		// Fills the own item half of the detail dialog from a data reply. On failure it shows the
		// state text and closes the dialog. Either way, a QID other than "0" then makes the
		// extraction screen show that item.
		cha_quest = 0;
		JSONObject json = JSON.parseObject(str);
		int ret = (int) json.getIntValue("ret");
		if(ret == 0) {
			zb_info_last = str;
			JSONObject json_list = json.getJSONObject("Part");
			int eid = json_list.getIntValue("eid");
			pz = json_list.getIntValue("qua");
			// Quality 9 relabels sell as decomposition and reveals the restore button.
			if(pz == 9) {
				tv_huanyuan.setVisibility(View.VISIBLE);
				tv_chushou.setText("分解");
			}else {
				tv_huanyuan.setVisibility(View.GONE);
				tv_chushou.setText("出售");
			}
			
			int uselv = json_list.getIntValue("uselv");
			int isqs = json_list.getIntValue("isqs");
			wpdj = json_list.getIntValue("lv");//物品等级
			tv_dj.setText("使用等级:"+uselv);
			tv_wpdj.setText("物品等级:"+wpdj);
			
			//强化属性大于0时展示出来
			int sw = json_list.getIntValue("sw");
			if(sw > 0) {
				tv_sw.setText("强化:力.智.体.耐+"+sw);
				tv_sw_xq.setText("强化:力.智.体.耐+"+sw);
				tv_sw.setVisibility(View.VISIBLE);
				tv_sw_xq.setVisibility(View.VISIBLE);
			}else {
				tv_sw.setVisibility(View.GONE);
				tv_sw_xq.setVisibility(View.GONE);
			}
			int etype = json_list.getIntValue("type2");
			
			// jcur is indexed by isqs: 0 adds nothing, 1 and 2 add their marker.
			if(etype>0) {
				zb_name = Main.idea.bendichaxun(6, etype).getString("name");
				String[] jcur = {"",",已神赐",",已附魔"};
				tv_lei.setText("类型:"+zb_name+jcur[isqs]);
				tv_lei.setVisibility(View.VISIBLE);
			}else {
				tv_lei.setText("");
			}
			
			zbqh = json_list.getIntValue("eqlv");//装备强化
			zbsuo = json_list.getIntValue("islock");
			bding = json_list.getIntValue("isbind");
			
			// The crafting buttons are set before the name, using this item's strengthen level,
			// quality, bind flag and isqs.
			duanzao_xianshi(zbqh,pz,bding,isqs);
			
				// zb_name first held the type name for tv_lei. Now it takes the item name, which
				// gxzbname and the listing confirmation use.
				zb_name = Main.idea.bendichaxun(4, eid).getString("name");
				if(pz == 9) {
					zb_name = "自制"+zb_name;
				}
				gxzbname();
				tv_name.setTextColor(Login.yanse_int[pz]);
			
			// Part.list rows: 0-2 are base stats, 3-5 prefixes, 6-8 suffixes. A name of "0" marks
			// an empty row. With prefix names at 3 and 4 and "0" at 5, the header reads 前缀(2/3).
			JSONArray json_aray = json_list.getJSONArray("list");
			int jshu = 0;int hshu = 0;String name;
			String jiancstr = "";String xiangxistr = "";
			for(int i=0;i<json_aray.size();i++){
				boolean xianshihaiBuxian = false;
				name = json_aray.getJSONObject(i).getString("name");//告知这个属性的名字
				if(!name.equals("0")) {
					int jia_value = 0;//基本属性的强化加值
					// Only rows outside 3-8 read eqval, the strengthening bonus for base stats.
					// Affix rows keep 0.
					if(i>=3 && i<=5) {jshu+=1;}else if(i>=6 && i<=8) {hshu+=1;}else{jia_value = json_aray.getJSONObject(i).getInteger("eqval");}
					
					String value = json_aray.getJSONObject(i).getString("value");
					int isbfb = json_aray.getJSONObject(i).getInteger("isbfb");
					int jie = json_aray.getJSONObject(i).getInteger("jie");
					int min1 = json_aray.getJSONObject(i).getInteger("min");
					int max1 = json_aray.getJSONObject(i).getInteger("max");
					int gaizao = json_aray.getJSONObject(i).getInteger("isgaizao");
					int fumo = json_aray.getJSONObject(i).getInteger("isfumo");
					
					jiancstr = shux_xiangxi(0,i,name,value,isbfb,jie,min1,max1,gaizao,fumo,jia_value);
					xiangxistr = shux_xiangxi(1,i,name,value,isbfb,jie,min1,max1,gaizao,fumo,jia_value);
					xianshihaiBuxian = true;
				}
				
				// Called for every row. An empty row hides its view even though jiancstr still
				// holds the previous row's text.
				xianshi(i,jiancstr,xianshihaiBuxian);//显示我的装备栏
				xianshi_xq(i,xiangxistr,xianshihaiBuxian);//显示我的装备栏
			}
			
			tv_qianzhui_xq.setText("前缀("+jshu+"/3)");
			tv_houzhui_xq.setText("后缀("+hshu+"/3)");
			tv_qianzhui.setText("前缀("+jshu+"/3)");
			tv_houzhui.setText("后缀("+hshu+"/3)");
			
			
			//判断是否允许交换
			if(zbqh_hb>0 || zbqh>0) {
				if(bei_laiyuan == 2) {
					tv_jiaohuan.setVisibility(View.VISIBLE);
					tv_jiaohuan_kong.setVisibility(View.VISIBLE);
					tv_tishi.setVisibility(View.VISIBLE);
				}else {
					tv_jiaohuan.setVisibility(View.GONE);
					tv_jiaohuan_kong.setVisibility(View.GONE);
					tv_tishi.setVisibility(View.INVISIBLE);
				}
			}else {
				tv_jiaohuan.setVisibility(View.GONE);
				tv_jiaohuan_kong.setVisibility(View.GONE);
				tv_tishi.setVisibility(View.INVISIBLE);
			}
			
			
			if(bei_laiyuan == 2 || bei_laiyuan == 1) {
				tv_laiyuan.setText("[背包装备]");
			}else {
				tv_laiyuan.setText("");
			}
			
		}else {
			String cuowu = json.getString("state");
			Login.ins.toast(""+cuowu, 1);
			builder_zb.cancel();
		}
		if(!Main.ice.QID.equals("0")) {
			Main.ice.cuiqu.xl_show_yiliu(Main.ice.QID);
		}
	}
	
	public void duanzao_xianshi(int qh,int pz,int bding,int ciyuan) {
		// Shows the crafting buttons an item allows. Strengthening hides above level 20 when
		// quality is at least 1. Unbinding needs quality 8 and bound. ciyuan 1 hides extraction,
		// recast and divine words. Otherwise recast needs quality above 1 and divine words above
		// 2, so quality 2 shows extraction and recast but not divine words.
		if(qh > 20 && pz >= 1) {
			tv_qh.setVisibility(View.GONE);
		}else {
			tv_qh.setVisibility(View.VISIBLE);
		}
		
		if(pz == 8 && bding==1) {
			tv_jiebang.setVisibility(View.VISIBLE);
		}else {
			tv_jiebang.setVisibility(View.GONE);
		}
		
		if(ciyuan != 1) {
			tv_cuiqu.setVisibility(View.VISIBLE);
		}else {
			tv_cuiqu.setVisibility(View.GONE);
		}
		
		if(ciyuan != 1 && pz>1) {
			tv_chongzhu.setVisibility(View.VISIBLE);
		}else {
			tv_chongzhu.setVisibility(View.GONE);
		}
		
		if(ciyuan != 1 && pz>2) {
			tv_shenci.setVisibility(View.VISIBLE);
		}else {
			tv_shenci.setVisibility(View.GONE);
		}
	}
	
	
	public void xq_hb(String str) throws JSONException {
		// Opens the detail dialog from a partner reply and fills the partner half. bianle is
		// cleared before the layout pass, so the swap state chosen afterwards is not reset. A
		// failed reply opens nothing.
		cha_quest = 0;
		JSONObject json = JSON.parseObject(str);
		int ret = (int) json.getIntValue("ret");
		bianle = false;
		if(ret == 0) {
			wupinxq_show();
			zb_xiangqiang_hb(str);
		}
	}
	
	public void zb_xiangqiang_hb(String str) throws JSONException {
		// Partner version of zb_xiangqiang, filling the _hb views and ID_hb. Any ret other than 0
		// means the slot is empty. ID_hb becomes "0", the panel hides, the name reads 暂无装备 and
		// swap is withdrawn. The type label is written through zb_name here too.
		cha_quest = 0;
		JSONObject json = JSON.parseObject(str);
		int ret = (int) json.getIntValue("ret");
		bianle = false;
		if(ret == 0) {
			zb_info_last = str;
			ly_zbxq_hb.setVisibility(View.VISIBLE);
			
			JSONObject json_list = json.getJSONObject("Part");
			int eid = json_list.getIntValue("eid");
			ID_hb = json_list.getString("ID");
			pz_hb = json_list.getIntValue("qua");
			if(pz_hb == 9) {
				tv_huanyuan.setVisibility(View.VISIBLE);
			}else {
				tv_huanyuan.setVisibility(View.GONE);;
			}
			int uselv = json_list.getIntValue("uselv");
			int wpdj_hb = json_list.getIntValue("lv");
			
			int sw = json_list.getIntValue("sw");
			int isqs = json_list.getIntValue("isqs");
			tv_dj_hb.setText("使用等级:"+uselv);
			tv_wpdj_hb.setText("物品等级:"+wpdj_hb);
			
			if(sw > 0) {
				tv_sw_hb.setText("强化:力.智.体.耐+"+sw);
				tv_sw_xq_hb.setText("强化:力.智.体.耐+"+sw);
				tv_sw_hb.setVisibility(View.VISIBLE);
				tv_sw_xq_hb.setVisibility(View.VISIBLE);
			}else {
				tv_sw_hb.setVisibility(View.GONE);
				tv_sw_xq_hb.setVisibility(View.GONE);
			}
			
			int etype = json_list.getIntValue("type2");
			if(etype>0) {
				zb_name = Main.idea.bendichaxun(6, etype).getString("name");
				String[] jcur = {"",",已神赐",",已附魔"};
				tv_lei_hb.setText("类型:"+zb_name+jcur[isqs]);
				tv_lei_hb.setVisibility(View.VISIBLE);
			}else {
				tv_lei_hb.setText("");
			}
			
			zbqh_hb = json_list.getIntValue("eqlv");//装备强化
			zbsuo_hb = json_list.getIntValue("islock");
			bding_hb = json_list.getIntValue("isbind");
			
			// The crafting buttons now reflect the partner item, whose values are the latest to
			// reach duanzao_xianshi.
			duanzao_xianshi(zbqh_hb,pz_hb,bding_hb,isqs);
			
				zb_name_hb = Main.idea.bendichaxun(4, eid).getString("name");
				if(pz_hb == 9) {
					zb_name_hb = "自制"+zb_name_hb;
				}
				gxzbname_hb();
				tv_name_hb.setTextColor(Login.yanse_int[pz_hb]);
			
			JSONArray json_aray = json_list.getJSONArray("list");
			int jshu = 0;int hshu = 0;String name;
			String jiancstr = "";String xiangxistr = "";
			for(int i=0;i<json_aray.size();i++){
				boolean xianshiHaiBuXin = false;
				name = json_aray.getJSONObject(i).getString("name");//告知这个属性的名字
				if(!name.equals("0")) {
					int jia_value = 0;//基本属性的强化加值
					if(i>=3 && i<=5) {jshu+=1;}else if(i>=6 && i<=8) {hshu+=1;}else{jia_value = json_aray.getJSONObject(i).getInteger("eqval");}
					String value = json_aray.getJSONObject(i).getString("value");
					int isbfb = json_aray.getJSONObject(i).getInteger("isbfb");
					int jie = json_aray.getJSONObject(i).getInteger("jie");
					int min1 = json_aray.getJSONObject(i).getInteger("min");
					int max1 = json_aray.getJSONObject(i).getInteger("max");
					int gaizao = json_aray.getJSONObject(i).getInteger("isgaizao");
					int fumo = json_aray.getJSONObject(i).getInteger("isfumo");
					
					jiancstr = shux_xiangxi(0,i,name,value,isbfb,jie,min1,max1,gaizao,fumo,jia_value);
					xiangxistr = shux_xiangxi(1,i,name,value,isbfb,jie,min1,max1,gaizao,fumo,jia_value);
					xianshiHaiBuXin = true;
				}
				xianshi_hb(i,jiancstr,xianshiHaiBuXin);//显示伙伴装备栏
				xianshi_xq_hb(i,xiangxistr,xianshiHaiBuXin);//显示伙伴装备栏
			}
			
			tv_qianzhui_xq_hb.setText("前缀("+jshu+"/3)");
			tv_houzhui_xq_hb.setText("后缀("+hshu+"/3)");
			tv_qianzhui_hb.setText("前缀("+jshu+"/3)");
			tv_houzhui_hb.setText("后缀("+hshu+"/3)");
			
			
			//判断是否允许交换
			if(zbqh_hb>0 || zbqh>0) {
				if(bei_laiyuan == 2) {
					tv_jiaohuan.setVisibility(View.VISIBLE);
					tv_jiaohuan_kong.setVisibility(View.VISIBLE);
					tv_tishi.setVisibility(View.VISIBLE);
				}else {
					tv_jiaohuan.setVisibility(View.GONE);
					tv_jiaohuan_kong.setVisibility(View.GONE);
					tv_tishi.setVisibility(View.INVISIBLE);
				}
			}else {
				tv_jiaohuan.setVisibility(View.GONE);
				tv_jiaohuan_kong.setVisibility(View.GONE);
				tv_tishi.setVisibility(View.INVISIBLE);
			}
		}else {
			ID_hb = "0";
			tv_name_hb.setText("暂无装备");
			ly_zbxq_hb.setVisibility(View.GONE);
			tv_name_hb.setTextColor(Login.yanse_int[1]);
			tv_jiaohuan.setVisibility(View.GONE);
			tv_jiaohuan_kong.setVisibility(View.GONE);
			tv_tishi.setVisibility(View.INVISIBLE);
		}
	}
	
	public void xianshi(int i,String shux,boolean xianshi) {
		// Maps a row index to its simple view TextView: 0-2 base, 3-5 prefix, 6-8 suffix. Indices
		// outside 0-8 change nothing. shux is parsed as HTML with Html.fromHtml.
		switch (i) {
		case 0:
			if(xianshi) {
				tv_jbshux1.setVisibility(View.VISIBLE);
				tv_jbshux1.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux1.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(xianshi) {
				tv_jbshux2.setVisibility(View.VISIBLE);
				tv_jbshux2.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux2.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(xianshi) {
				tv_jbshux3.setVisibility(View.VISIBLE);
				tv_jbshux3.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux3.setVisibility(View.GONE);
			}
			break;
		case 3:
			if(xianshi) {
				tv_qian1.setVisibility(View.VISIBLE);
				tv_qian1.setText(Html.fromHtml(shux));
			}else {
				tv_qian1.setVisibility(View.GONE);
			}
			break;
		case 4:
			if(xianshi) {
				tv_qian2.setVisibility(View.VISIBLE);
				tv_qian2.setText(Html.fromHtml(shux));
			}else {
				tv_qian2.setVisibility(View.GONE);
			}
			break;
		case 5:
			if(xianshi) {
				tv_qian3.setVisibility(View.VISIBLE);
				tv_qian3.setText(Html.fromHtml(shux));
			}else {
				tv_qian3.setVisibility(View.GONE);
			}
			break;
		case 6:
			if(xianshi) {
				tv_hou1.setVisibility(View.VISIBLE);
				tv_hou1.setText(Html.fromHtml(shux));
			}else {
				tv_hou1.setVisibility(View.GONE);
			}
			break;
		case 7:
			if(xianshi) {
				tv_hou2.setVisibility(View.VISIBLE);
				tv_hou2.setText(Html.fromHtml(shux));
			}else {
				tv_hou2.setVisibility(View.GONE);
			}
			break;
		case 8:
			if(xianshi) {
				tv_hou3.setVisibility(View.VISIBLE);
				tv_hou3.setText(Html.fromHtml(shux));
			}else {
				tv_hou3.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public void xianshi_xq(int i,String shux,boolean xianshi) {
		// Same index mapping as xianshi, for the detailed view TextViews.
		switch (i) {
		case 0:
			if(xianshi) {
				tv_jbshux1_xq.setVisibility(View.VISIBLE);
				tv_jbshux1_xq.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux1_xq.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(xianshi) {
				tv_jbshux2_xq.setVisibility(View.VISIBLE);
				tv_jbshux2_xq.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux2_xq.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(xianshi) {
				tv_jbshux3_xq.setVisibility(View.VISIBLE);
				tv_jbshux3_xq.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux3_xq.setVisibility(View.GONE);
			}
			break;
		case 3:
			if(xianshi) {
				tv_qian1_xq.setVisibility(View.VISIBLE);
				tv_qian1_xq.setText(Html.fromHtml(shux));
			}else {
				tv_qian1_xq.setVisibility(View.GONE);
			}
			break;
		case 4:
			if(xianshi) {
				tv_qian2_xq.setVisibility(View.VISIBLE);
				tv_qian2_xq.setText(Html.fromHtml(shux));
			}else {
				tv_qian2_xq.setVisibility(View.GONE);
			}
			break;
		case 5:
			if(xianshi) {
				tv_qian3_xq.setVisibility(View.VISIBLE);
				tv_qian3_xq.setText(Html.fromHtml(shux));
			}else {
				tv_qian3_xq.setVisibility(View.GONE);
			}
			break;
		case 6:
			if(xianshi) {
				tv_hou1_xq.setVisibility(View.VISIBLE);
				tv_hou1_xq.setText(Html.fromHtml(shux));
			}else {
				tv_hou1_xq.setVisibility(View.GONE);
			}
			break;
		case 7:
			if(xianshi) {
				tv_hou2_xq.setVisibility(View.VISIBLE);
				tv_hou2_xq.setText(Html.fromHtml(shux));
			}else {
				tv_hou2_xq.setVisibility(View.GONE);
			}
			break;
		case 8:
			if(xianshi) {
				tv_hou3_xq.setVisibility(View.VISIBLE);
				tv_hou3_xq.setText(Html.fromHtml(shux));
			}else {
				tv_hou3_xq.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public void xianshi_hb(int i,String shux,boolean xianshi) {//伙伴装备显示
		// Same index mapping as xianshi, for the partner's simple view.
		switch (i) {
		case 0:
			if(xianshi) {
				tv_jbshux1_hb.setVisibility(View.VISIBLE);
				tv_jbshux1_hb.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux1_hb.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(xianshi) {
				tv_jbshux2_hb.setVisibility(View.VISIBLE);
				tv_jbshux2_hb.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux2_hb.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(xianshi) {
				tv_jbshux3_hb.setVisibility(View.VISIBLE);
				tv_jbshux3_hb.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux3_hb.setVisibility(View.GONE);
			}
			break;
		case 3:
			if(xianshi) {
				tv_qian1_hb.setVisibility(View.VISIBLE);
				tv_qian1_hb.setText(Html.fromHtml(shux));
			}else {
				tv_qian1_hb.setVisibility(View.GONE);
			}
			break;
		case 4:
			if(xianshi) {
				tv_qian2_hb.setVisibility(View.VISIBLE);
				tv_qian2_hb.setText(Html.fromHtml(shux));
			}else {
				tv_qian2_hb.setVisibility(View.GONE);
			}
			break;
		case 5:
			if(xianshi) {
				tv_qian3_hb.setVisibility(View.VISIBLE);
				tv_qian3_hb.setText(Html.fromHtml(shux));
			}else {
				tv_qian3_hb.setVisibility(View.GONE);
			}
			break;
		case 6:
			if(xianshi) {
				tv_hou1_hb.setVisibility(View.VISIBLE);
				tv_hou1_hb.setText(Html.fromHtml(shux));
			}else {
				tv_hou1_hb.setVisibility(View.GONE);
			}
			break;
		case 7:
			if(xianshi) {
				tv_hou2_hb.setVisibility(View.VISIBLE);
				tv_hou2_hb.setText(Html.fromHtml(shux));
			}else {
				tv_hou2_hb.setVisibility(View.GONE);
			}
			break;
		case 8:
			if(xianshi) {
				tv_hou3_hb.setVisibility(View.VISIBLE);
				tv_hou3_hb.setText(Html.fromHtml(shux));
			}else {
				tv_hou3_hb.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public void xianshi_xq_hb(int i,String shux,boolean xianshi) {//伙伴装备显示
		// Same index mapping as xianshi, for the partner's detailed view.
		switch (i) {
		case 0:
			if(xianshi) {
				tv_jbshux1_xq_hb.setVisibility(View.VISIBLE);
				tv_jbshux1_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux1_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 1:
			if(xianshi) {
				tv_jbshux2_xq_hb.setVisibility(View.VISIBLE);
				tv_jbshux2_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux2_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 2:
			if(xianshi) {
				tv_jbshux3_xq_hb.setVisibility(View.VISIBLE);
				tv_jbshux3_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_jbshux3_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 3:
			if(xianshi) {
				tv_qian1_xq_hb.setVisibility(View.VISIBLE);
				tv_qian1_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_qian1_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 4:
			if(xianshi) {
				tv_qian2_xq_hb.setVisibility(View.VISIBLE);
				tv_qian2_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_qian2_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 5:
			if(xianshi) {
				tv_qian3_xq_hb.setVisibility(View.VISIBLE);
				tv_qian3_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_qian3_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 6:
			if(xianshi) {
				tv_hou1_xq_hb.setVisibility(View.VISIBLE);
				tv_hou1_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_hou1_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 7:
			if(xianshi) {
				tv_hou2_xq_hb.setVisibility(View.VISIBLE);
				tv_hou2_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_hou2_xq_hb.setVisibility(View.GONE);
			}
			break;
		case 8:
			if(xianshi) {
				tv_hou3_xq_hb.setVisibility(View.VISIBLE);
				tv_hou3_xq_hb.setText(Html.fromHtml(shux));
			}else {
				tv_hou3_xq_hb.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	public String shux_xiangxi(int xp,int i,String name,String value,int isbfb,int jie,int min1,int max1,int gaizao,int fumo,int jiaZhiYuanShi) {
		// Builds one attribute line. xp 1 gives the detailed form with a tier tag and roll range;
		// any other xp gives the simple form with a diamond mark. The colour index is 8-jie, plus
		// 1 once it reaches 7. So jie 1 gives 8 and the tag "#8T1#a ", and jie 3 gives 5.
		int yanse = (8-jie);
		if(yanse>=7) {yanse += 1;}
		
		String biao = "#"+yanse+"T"+jie+"#a ";//详细前面的阶级标记
		
		String yh = "";
		if(isbfb == 1) {yh = "%";}
		
		String fanwei = "";
		// The range is added only when min1 is below max1 and not 0. For example, 5 and 20 give
		// "(5-20)", while 0 and 20 give nothing.
		if(min1 < max1 && min1!=0) {
			fanwei = "("+min1+"-"+max1+")";
		}
		
		if(xp != 1) {
			biao = "#"+yanse+"◆#a ";//简洁前面的符号
			fanwei = "";
		}
		
			// Single quotes in name are doubled so it can sit inside the SQL string literal. A
			// name with no row in eqsttrstr gets the "未知属性" fallback line.
			String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `name` = '"+String.valueOf(name).replace("'", "''")+"'";
			JSONArray shuju = Main.idea.QueryToJson(Main.sql_demo, sql);
			String biao1;
			if(shuju.size() == 0) {
				biao1 = "未知属性 "+name+Main.idea.xianshi(value)+fanwei+yh;
			}else {
				String str = shuju.getJSONObject(0).getString("str");
				
				String addStr = "";
				// A strengthening bonus above 0 is appended after the value with the same percent
				// suffix. For example, value 12, bonus 3 and isbfb 1 give "12%" followed by "+3%".
				if(jiaZhiYuanShi > 0) {
					addStr = "#2+"+Main.idea.xianshi(""+jiaZhiYuanShi)+yh+"#a";
				}
				
				value = Main.idea.xianshi(value)+fanwei+yh+addStr;
				
				biao1 = String.format(str,value);
			}
			
			// gaizao takes precedence: 1, 2 and 3 each add their own tag, and the 附魔 tag is used
			// only when gaizao is none of these.
			if(gaizao == 1) {
				biao1 = "#2"+biao1+"(神赐)#a ";
			}else if(gaizao == 2){
				biao1 = "#0"+biao1+"(无效)#a ";
			}else if(gaizao == 3){
				biao1 = "#2"+biao1+"(镜像)#a ";
			}else if(fumo == 1) {
				biao1 = "#2"+biao1+"(附魔)#a ";
			}
			
			// Base rows (0-2) get no tier or diamond prefix.
			if(i<=2) {
				return Main.idea.FormatStr(biao1);
			}
		return Main.idea.FormatStr(biao+biao1);
	}

	public String shux_shuij(int i,String name,String value,int isbfb,int jie) {
		// Affix line for the given index: up to 6 is labelled 前缀:, anything above is 后缀:. The
		// colour here is plain 8-jie without the bump, so jie 3 gives "#5T3#a ".
		String biao2 = "";
		
		if(i<=6) {biao2 = "前缀:";}else {biao2 = "后缀:";}
		String biao = "#"+(8-jie)+"T"+jie+"#a ";
		
		String yh = "";
		if(isbfb == 1) {yh = "%";}
			String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `name` = '"+String.valueOf(name).replace("'", "''")+"'";
			JSONArray shuju = Main.idea.QueryToJson(Main.sql_demo, sql);
			String biao1;
			if(shuju.size() == 0) {
				biao1 = "未知属性 "+name+Main.idea.xianshi(value)+yh;
			}else {
				String str = shuju.getJSONObject(0).getString("str");
				
				value = Main.idea.xianshi(value)+yh;
				biao1 = String.format(str,value);
			}
			biao1 = biao2+biao+biao1;
		return Main.idea.FormatStr(biao1);
	}
	public String shux_bs(String name,String value,int isbfb) {//伙伴属性显示，拆开来显示
		
		// Attribute line with no tier or label: just the eqsttrstr format filled with the value
		// and percent sign.
		String yh = "";
		if(isbfb == 1) {yh = "%";}
			String sql = "SELECT * FROM `main`.`eqsttrstr` WHERE `name` = '"+String.valueOf(name).replace("'", "''")+"'";
			JSONArray shuju = Main.idea.QueryToJson(Main.sql_demo, sql);
			String biao1;
			if(shuju.size() == 0) {
				biao1 = "未知属性 "+name+Main.idea.xianshi(value)+yh;
			}else {
				String str = shuju.getJSONObject(0).getString("str");
				
				value = Main.idea.xianshi(value)+yh;
				biao1 = String.format(str,value);
			}
			
		return Main.idea.FormatStr(""+biao1);
	}
	
	public String shux_zizhi(int i,String name,int min1,int max1,int isbfb,int jie) {
			
			// Roll range text for an attribute. Rows below 4 get no tier tag. min1 0 shows only
			// max1; otherwise it shows min-max. For example, 10 and 30 with isbfb 1 give "10-30%".
			String shengjin;
			String biao1;String biao;
			
			biao = "#"+(8-jie)+"T"+jie+"#a ";
			if(i < 4) {biao = "";}
			
			String yh = "";
			if(isbfb == 1) {yh = "%";}
			
			shengjin = min1+"-"+max1;
			if(min1 == 0) {
				shengjin = ""+max1;
			}
			String sql2 = "SELECT * FROM `main`.`eqsttrstr` WHERE `name` = '"+String.valueOf(name).replace("'", "''")+"'";
			JSONArray shuju2 = Main.idea.QueryToJson(Main.sql_demo, sql2);
			if(shuju2.size() == 0) {
				biao1 = "未知属性 "+name+shengjin+yh;
			}else {
				String str = shuju2.getJSONObject(0).getString("str");
				shengjin = shengjin+yh;
				biao1 = String.format(str,shengjin);
			}
			biao1 = biao+biao1;
			return Main.idea.FormatStr(biao1);
	}
	
	public void xiezaizb(String zb) {//卸载装备
		// Takes item zb off the partner in partid.
		zc = new JSONObject();
		try {
			zc.put("m", "equip");
			zc.put("head", "down");
			zc.put("ID", zb);
			zc.put("partid", Main.ice.huoban.partid);
			String loginString = zc.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	public void chushouzb(String zb) {
		// Quality 9 always asks before decomposing, with wording that depends on zbqh.
		// Strengthened items ask before selling. Plain items are sold immediately. In both
		// confirmation cases the ID waits in czzbid.
		if(pz == 9) {
			czzbid = zb;
			String qr = "";
			if(zbqh>0) {
				qr = "该装备比较#9稀有,且强化+"+zbqh+"#a,确定分解?";
			}else {
				qr = "该装备比较#9稀有#a,确定分解?";
			}
			Main.ice.queding.queding_show(21, "装备分解", qr, 3.75);
		}else {
			if(zbqh>0) {
				czzbid = zb;
				String qr = "该装备#2强化+"+zbqh+"#a,确定出售?";
				Main.ice.queding.queding_show(21, "装备出售", qr, 3.75);
			}else {
				zc = new JSONObject();
				try {
					zc.put("m", "equip");
					zc.put("head", "rec");
					zc.put("ID", zb);
					String loginString = zc.toString();
					Login.ins.Send(loginString);
				} catch (JSONException e) {e.printStackTrace();}
			}
		}
	}
	
	public void cs9p() {//确认后出售或分解装备
		// Sends the same sell request as chushouzb's direct path, using the ID parked in czzbid.
		zc = new JSONObject();
		try {
			zc.put("m", "equip");
			zc.put("head", "rec");
			zc.put("ID", czzbid);
			String loginString = zc.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}
	
	public void suozb(String zb) {
		// The lock reply's olock value becomes the new lock state in zbsuo.
		zc = new JSONObject();
		try {
			zc.put("m", "equip");
			zc.put("head", "lock");
			zc.put("ID", zb);
			String loginString = zc.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
	}

	public void init_bb(View v) {
		
		tv_quan = v.findViewById(R.id.tv_quan);
		tv_hb = v.findViewById(R.id.tv_hb);
		ly_moshi = v.findViewById(R.id.ly_moshi);
		ly_mubiao1 = v.findViewById(R.id.ly_mubiao);
		tv_xia1 = v.findViewById(R.id.tv_xia);
		tv_shang1 = v.findViewById(R.id.tv_shang);
		tv_name_hb_kan1 = v.findViewById(R.id.tv_name_hb_kan);
		
		tv_num = v.findViewById(R.id.tv_num);
		tv_close_bb = v.findViewById(R.id.tv_close);
		
		listview_quest= v.findViewById(R.id.list_renwu);
		
		
		//所有装备合集
		tv_cai1 = v.findViewById(R.id.bt_1);
		tv_cai2 = v.findViewById(R.id.bt_2);
		tv_cai3 = v.findViewById(R.id.bt_3);
		tv_cai4 = v.findViewById(R.id.bt_4);
		tv_cai5 = v.findViewById(R.id.bt_5);
		tv_cai6 = v.findViewById(R.id.bt_6);
		tv_cai7 = v.findViewById(R.id.bt_7);
		tv_cai8 = v.findViewById(R.id.bt_8);
		tv_cai9 = v.findViewById(R.id.bt_9);
		tv_cai10 = v.findViewById(R.id.bt_10);
		
		
		//设置界面
		tv_shezhi = v.findViewById(R.id.tv_shezhi);
		tv_plchushou = v.findViewById(R.id.tv_plchushou);
	}

	public void questall(String str) throws JSONException {
		// On success, replaces the list with the reply's rows and attaches the adapter. The count
		// shows size over 30, so 12 rows read "数量:12/30". A failed reply leaves the list and count
		// unchanged.
		JSONObject json = JSON.parseObject(str);
		int ret = (int) json.getInteger("ret");
		if(ret == 0) {
			listarray_quest.clear();
			JSONArray json_aray = json.getJSONArray("list");
			for(int i=0;i<json_aray.size();i++){
				map = new HashMap<String, Object>();
				map.put("ID", json_aray.getJSONObject(i).getString("ID"));
				map.put("eid", json_aray.getJSONObject(i).getString("eid"));
				
				map.put("qh", json_aray.getJSONObject(i).getString("eqlv"));
				map.put("lv", json_aray.getJSONObject(i).getString("lv"));
				map.put("uselv", json_aray.getJSONObject(i).getString("uselv"));
				map.put("pz", json_aray.getJSONObject(i).getString("qua"));
				map.put("lock", json_aray.getJSONObject(i).getString("islock"));
				map.put("bding", json_aray.getJSONObject(i).getString("isbind"));
				listarray_quest.add(map);
			}
			// Attaching the adapter redraws every row. Callers leave dianji_quest at -1, so no
			// detail dialog opens.
			listview_quest.setAdapter(mydapter_quest); 
			tv_num.setText("数量:"+listarray_quest.size()+"/30");
		}
	}
	
	public void shanchu(int i) {//出售或分解后从列表删除
		// Removes row i, which must be a valid index. Then it updates the count and clears the
		// selection, so the redraw opens nothing.
		listarray_quest.remove(i);
		tv_num.setText("数量:"+listarray_quest.size()+"/30");
		dianji_quest = -1;
		mydapter_quest.notifyDataSetChanged();
	}
	
	public void zbxiezai(String jc) throws JSONException {//卸载装备回复
		// On success the partner view is refreshed and the dialog closes. A failure shows the
		// state text.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			Main.ice.huoban.gxhbshu();
			builder_zb.cancel();//刷新界面
		}else {
			String cuowu = json.getString("state");
			Login.ins.toast(cuowu, 1);
		}
	}

	public void zbchushou(String jc) throws JSONException {//出售收取回复
		// gold 0 shows the server's state text; otherwise the gold amount is shown. The selected
		// row is removed only when there is one.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			int num_sl = json.getInteger("gold");//获得金币
			if(num_sl == 0) {
				String xianshi = json.getString("state");
				String jgxs = Main.idea.FormatStr(xianshi);
				Login.ins.toast(jgxs, 2);
			}else {
				String xianshi = "获得#2金币:"+Main.idea.xianshi(""+num_sl)+"#a";
				xianshi = Main.idea.FormatStr(xianshi);
				Login.ins.toast(xianshi, 2);
			}
			
			builder_zb.cancel();//刷新界面
			
			if(dianji_quest != -1) {
				shanchu(dianji_quest);
			}
		}
	}

	public void zbhuanyuan(String jc) throws JSONException {//模板还原回复
		// The state text is shown whatever ret is. On success the dialog closes and the selected
		// row, if any, is removed.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		String state = json.getString("state");
		String jgxs = Main.idea.FormatStr(state);
		Login.ins.toast(jgxs, 2);
		if(ret == 0){
			builder_zb.cancel();//刷新界面
			if(dianji_quest != -1) {
				shanchu(dianji_quest);
			}
		}
	}
	
	
	private void gxzbname() {
		// Puts a lock marker first, then the name, the bind marker and the strengthen level. For
		// example, locked, bound and +4 gives "[锁]X(绑)+4". hb_zbname gets the same text without
		// the lock marker and with the item level in front.
		String qhzstr = "";
		if(zbqh>0) {qhzstr = "+"+zbqh;}
		String bddz = "";
		if(bding == 1) {bddz = "(绑)";}
		
		if(zbsuo == 1) {
			tv_name.setText("[锁]"+zb_name+bddz+qhzstr);
		}else {
			tv_name.setText(zb_name+bddz+qhzstr);
		}
		
		hb_zbname = "["+wpdj+"]"+zb_name+bddz+qhzstr;
	}
	
	private void gxzbname_hb() {
		// Partner version of gxzbname, using the _hb flags and writing only tv_name_hb.
		String qhzstr = "";
		if(zbqh_hb>0) {qhzstr = "+"+zbqh_hb;}
		String bddz = "";
		if(bding_hb == 1) {bddz = "(绑)";}
		
		if(zbsuo_hb == 1) {
			tv_name_hb.setText("[锁]"+zb_name_hb+bddz+qhzstr);
		}else {
			tv_name_hb.setText(zb_name_hb+bddz+qhzstr);
		}
	}
	
	public void zbsuo(String jc) throws JSONException {//锁定回复
		// Updates the lock flag on screen and in the selected row, so the list shows the marker
		// without a reload.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			zbsuo = json.getInteger("olock");
			gxzbname();
			if(dianji_quest != -1) {
				listarray_quest.get(dianji_quest).put("lock", zbsuo+"");
				mydapter_quest.notifyDataSetChanged();
			}
		}
	}
	
	public void zbjiebang(String jc) throws JSONException {
		// Source 1 clears the bind flag on the selected row, which requires dianji_quest to point
		// at that row. Source 3 clears bding_hb and refreshes the partner. On success the unbind
		// button hides. The state text is shown either way.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			if(bei_laiyuan==1) {
				listarray_quest.get(dianji_quest).put("bding", "0");
				mydapter_quest.notifyDataSetChanged();
				bding=0;
				gxzbname();
			}else if(bei_laiyuan==3) {
				bding_hb=0;
				gxzbname_hb();
				Main.ice.huoban.gxhbshu();
			}
			tv_jiebang.setVisibility(View.GONE);
			String state = json.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}else {
			String state = json.getString("state");
			Login.ins.toast(Main.idea.FormatStr(state), 2);
		}
	}
	//设置界面
	public void shezhi_show() {
		// Settings dialog, inflated and bound once. Each open sizes it to 80% by 65% of the
		// screen, asks the server for the settings and binds all listeners again.
		if(questjiemian_sz==0) {
			questjiemian_sz = 1;
			layout_sz = LayoutInflater.from(Main.ice);
			view_sz = layout_sz.inflate(R.layout.shezhi,null);
			builder_sz = new Dialog(Main.ice,R.style.draw_dialog);
			builder_sz.setContentView(view_sz);
			init_sz();
		}
		
		Window window_sz = builder_sz.getWindow();
		WindowManager.LayoutParams lp = window_sz.getAttributes();
		window_sz.setGravity(Gravity.CENTER);
		
		Display display=Main.ice.getWindowManager().getDefaultDisplay();
        Point point = new Point();display.getSize(point);

		lp.width=(int) (point.x * 0.1 * 8);
		lp.height=(int) (point.y * 0.65);
		builder_sz.show();
		// A bound account hides the bind button. Otherwise tapping it runs Main.ice.qqlogin.
		if(!Login.ins.bangding) {
			tv_bd.setText("未绑定");
		}else {
			tv_bd.setText("已绑定");
			tv_bangding.setVisibility(View.GONE);
		}
		
		tv_bangding.setOnClickListener(v -> {
			if(!Login.ins.bangding) {
				Main.ice.qqlogin();
			}else {
				tv_bd.setText("已绑定");
			}
		});
		
		tv_fuzhi.setOnClickListener(v -> {
			Main.ice.mClipData = ClipData.newPlainText("Simple text", ""+ jid);
            Main.ice.mClipboardManager.setPrimaryClip(Main.ice.mClipData);
            Login.ins.toast("复制成功", 1);
		});
		
		JSONObject lastRequest = new JSONObject();
		try {
			lastRequest.put("m", "setting");
			lastRequest.put("head", "get");
			String loginString = lastRequest.toString();
			Login.ins.Send(loginString);
		} catch (JSONException e) {e.printStackTrace();}
		
		// Local setting a15 defaults to 10. A stored 0 is replaced by 10 and written back.
		int sizes  = Main.idea.query_int(Main.sql, "a15", 1);//读取本地设置a15
		if(sizes == 0) {sizes = 10;Main.idea.update_s(Main.sql, "a15", ""+10, 1);}
		Main.ice.zbeibao.tv_pin3.setText(sizes+"次");
		
		//退出界面
		tv_gb.setOnClickListener(v -> {
			builder_sz.cancel();
		});
		
		tv_jia1_sz.setOnClickListener(v -> {
			Main.ice.shu.shuruqi_show(3, 2.2);
		});
		
		tv_jia2_sz.setOnClickListener(v -> {
			Main.ice.shu.shuruqi_show(4, 2);
		});
		
		tv_add3.setOnClickListener(v -> {
			Main.ice.shu.shuruqi_show(5, 1.6);
		});
		
		//品质之上
		tv_add.setOnClickListener(v -> {
			// Quality goes up to 8 at most, and the label and colour follow the new index.
			if(pz_sz<8) {
				pz_sz += 1;
				tv_pin.setText(pz_str[pz_sz]);
				tv_pin.setTextColor(Login.yanse_int[pz_sz]);
			}
		});

		//品质之下
		tv_jian.setOnClickListener(v -> {
			if(pz_sz>1) {
				pz_sz -= 1;
				tv_pin.setText(pz_str[pz_sz]);
				tv_pin.setTextColor(Login.yanse_int[pz_sz]);
			}
		});
		
		tv_add_t.setOnClickListener(v -> {
			// Tier goes up to 4, the last index of tjie.
			if(gltjie_sz<4) {
				gltjie_sz += 1;
				tv_t.setText(tjie[gltjie_sz]);
			}
		});

		tv_jian_t.setOnClickListener(v -> {
			// Minus stops at 1, so tier 0 can only come from the server's reply in getsz.
			if(gltjie_sz>1) {
				gltjie_sz -= 1;
				tv_t.setText(tjie[gltjie_sz]);
			}
		});


	    
		tv_queding.setOnClickListener(v -> {
			
			JSONObject setRequest = new JSONObject();
			try {
				setRequest.put("m", "setting");
				setRequest.put("head", "set");
				setRequest.put("outqua", pz_sz);
				setRequest.put("outuselv", use_lv_sz);
				setRequest.put("outlv", wplv_sz);
				setRequest.put("gltjie", gltjie_sz);
				String loginString = setRequest.toString();
				Login.ins.Send(loginString);
			} catch (JSONException e) {e.printStackTrace();}
			
		});
		
	}
	
	public void getsz(String jc) throws JSONException {
		// On success, fills the settings fields and labels. Quality is raised to at least 1 before
		// it indexes pz_str. The tier indexes tjie exactly as received.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			jid = json.getString("jid");
			wplv_sz = json.getInteger("outlv");
			tv_dj1_sz.setText(wplv_sz+"级");
			use_lv_sz = json.getInteger("outuselv");
			tv_dj2_sz.setText(use_lv_sz+"级");
			pz_sz = json.getInteger("outqua");
			gltjie_sz = json.getInteger("gltjie");
			tv_t.setText(tjie[gltjie_sz]);
			if(pz_sz<1) {pz_sz=1;}
			
			tv_id.setText("玩家ID:"+jid);
			tv_pin.setText(pz_str[pz_sz]);
			tv_pin.setTextColor(Login.yanse_int[pz_sz]);
		}
	}
	
	public void sz(String jc) throws JSONException {
		// Save reply: ret 0 shows 已保存, anything else shows the state text.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			Login.ins.toast("已保存", 1);
		}else {
			String state = json.getString("state");
			Login.ins.toast(state, 1);
		}
	}
	
	public void init_sz() {
		// Binds the settings views. It must run after view_sz is inflated, before shezhi_show adds
		// listeners.
		tv_queding = view_sz.findViewById(R.id.tv_queding);//保存
		tv_id = view_sz.findViewById(R.id.tv_id);
		tv_gb = view_sz.findViewById(R.id.tv_close);
		
		tv_bd = view_sz.findViewById(R.id.tv_bd);
		tv_bangding = view_sz.findViewById(R.id.tv_bangding);
		tv_fuzhi = view_sz.findViewById(R.id.tv_fuzhi);
		
		//自动出售条件
		tv_dj1_sz = view_sz.findViewById(R.id.tv_dj1);
		tv_jia1_sz = view_sz.findViewById(R.id.tv_add1);//需要输入
		tv_dj2_sz = view_sz.findViewById(R.id.tv_dj2);
		tv_jia2_sz = view_sz.findViewById(R.id.tv_add2);
		tv_jian = view_sz.findViewById(R.id.tv_jian);
		tv_pin = view_sz.findViewById(R.id.tv_pin);
		tv_add = view_sz.findViewById(R.id.tv_add);
		tv_jian_t = view_sz.findViewById(R.id.tv_jian_t);
		tv_t = view_sz.findViewById(R.id.tv_t);
		tv_add_t = view_sz.findViewById(R.id.tv_add_t);
		tv_pin3 = view_sz.findViewById(R.id.tv_pin3);
		tv_add3 = view_sz.findViewById(R.id.tv_add3);
		
		
	}
	
	

	public void chushou_show() {
		// Bulk sell dialog, inflated once. Each open resets the filter to the current slot, no
		// quality, and level 1 for both limits.
		if(questjiemian_cs==0) {
			questjiemian_cs = 1;
			layout_cs = LayoutInflater.from(Main.ice);
			view_cs = layout_cs.inflate(R.layout.chushou,null);
			builder_cs = new Dialog(Main.ice,R.style.draw_dialog);
			builder_cs.setContentView(view_cs);
			init_cs();
		}
		
		Window window_cs = builder_cs.getWindow();
		WindowManager.LayoutParams lp = window_cs.getAttributes();
		window_cs.setGravity(Gravity.CENTER);
		
		Display display=Main.ice.getWindowManager().getDefaultDisplay();
        Point point = new Point();display.getSize(point);
        
		lp.width=(int) (point.x * 0.1 * 8);
		lp.height=(int) (point.y * 0.5);
		builder_cs.show();
		
		// Slot 10 is folded into 9 when the current slot is used as the filter. Bag slot 10
		// therefore sells by type 9.
		type_cs = bb_type;if(type_cs==10) {type_cs =9;}
		tv_dq.setTextColor(Login.yanse_int[2]);
		tv_quanbu.setTextColor(Login.yanse_int[0]);
		pz_cs = 0;pz_kong();
		//默认筛选条件
		wplv_cs = 1;tv_dj1.setText("1级");
		use_lv_cs = 1;tv_dj2.setText("1级");
		
		//物品等级重置
		tv_jian1.setOnClickListener(v -> {
			wplv_cs  = 1;tv_dj1.setText("1级");
		});
		
		//物品等级增加
		tv_jia1.setOnClickListener(v -> {
			Main.ice.shu.shuruqi_show(1, 2.2);
		});
		
		//使用等级重置
		tv_jian2.setOnClickListener(v -> {
			use_lv_cs  = 1;tv_dj2.setText("1级");
		});
		
		//使用等级增加
		tv_jia2.setOnClickListener(v -> {
			Main.ice.shu.shuruqi_show(2, 2);
		});
		
		//当前界面
		tv_dq.setOnClickListener(v -> {
			type_cs = bb_type;if(type_cs==10) {type_cs =9;}
			tv_dq.setTextColor(Login.yanse_int[2]);
			tv_quanbu.setTextColor(Login.yanse_int[0]);
		});
		//全部界面
		tv_quanbu.setOnClickListener(v -> {
			type_cs = 0;
			tv_dq.setTextColor(Login.yanse_int[0]);
			tv_quanbu.setTextColor(Login.yanse_int[2]);
		});

		
		//点击出售界面的品质栏目
		tv_p1.setOnClickListener(v -> {
			// Each quality button stores its number and takes the colour with the same index.
			// pz_kong resets the other seven buttons to colour 0.
			pz_cs = 1;pz_kong();tv_p1.setTextColor(Login.yanse_int[1]);
		});
		tv_p2.setOnClickListener(v -> {
			pz_cs = 2;pz_kong();tv_p2.setTextColor(Login.yanse_int[2]);
		});
		tv_p3.setOnClickListener(v -> {
			pz_cs = 3;pz_kong();tv_p3.setTextColor(Login.yanse_int[3]);
		});
		tv_p4.setOnClickListener(v -> {
			pz_cs = 4;pz_kong();tv_p4.setTextColor(Login.yanse_int[4]);
		});
		tv_p5.setOnClickListener(v -> {
			pz_cs = 5;pz_kong();tv_p5.setTextColor(Login.yanse_int[5]);
		});
		tv_p6.setOnClickListener(v -> {
			pz_cs = 6;pz_kong();tv_p6.setTextColor(Login.yanse_int[6]);
		});
		tv_p7.setOnClickListener(v -> {
			pz_cs = 7;pz_kong();tv_p7.setTextColor(Login.yanse_int[7]);
		});
		tv_p8.setOnClickListener(v -> {
			pz_cs = 8;pz_kong();tv_p8.setTextColor(Login.yanse_int[8]);
		});

		
		//出售
		tv_cs.setOnClickListener(v -> {
			// Nothing is sent until a quality is picked; pz_cs 0 means none. The level limits,
			// quality and slot all come from the picks above.
			if(pz_cs>0) {
				JSONObject lastRequest = new JSONObject();
				try {
					lastRequest.put("m", "equip");
					lastRequest.put("head", "reclist");
					lastRequest.put("qua", pz_cs);
					lastRequest.put("uselv", ""+use_lv_cs);
					lastRequest.put("lv", ""+wplv_cs);
					lastRequest.put("type", type_cs);
					String loginString = lastRequest.toString();
					Login.ins.Send(loginString);
				} catch (JSONException e) {e.printStackTrace();}
				
			}
		});
		
		
		//取消
		tv_close.setOnClickListener(v -> {
			builder_cs.cancel();
		});
		
	}
	
	public void plchushou(String jc) throws JSONException {
		// Bulk sell reply: shows the count and gold. The list reloads only when something was
		// sold.
		JSONObject json = JSON.parseObject(jc);
		int ret = (int) json.getInteger("ret");
		if(ret == 0){
			int num_sl = json.getInteger("num");
			int gold = json.getInteger("gold");
			String jgxs = "共出售了#2"+num_sl+"#a件,获得#2金币:"+Main.idea.xianshi(""+gold)+"#a";
			Login.ins.toast(Main.idea.FormatStr(jgxs), 2);
			if(num_sl>0) {
				dianji_quest = -1;
				chaxuntype();
			}
		}
	}
	
	
	
	//品质颜色重置
	private void pz_kong() {
		// Resets all eight quality buttons to colour 0.
		tv_p1.setTextColor(Login.yanse_int[0]);
		tv_p2.setTextColor(Login.yanse_int[0]);
		tv_p3.setTextColor(Login.yanse_int[0]);
		tv_p4.setTextColor(Login.yanse_int[0]);
		tv_p5.setTextColor(Login.yanse_int[0]);
		tv_p6.setTextColor(Login.yanse_int[0]);
		tv_p7.setTextColor(Login.yanse_int[0]);
		tv_p8.setTextColor(Login.yanse_int[0]);
	}
	
	
	public void init_cs() {
		// Binds the bulk sell views. It must run after view_cs is inflated, before chushou_show
		// adds listeners.
		tv_close= view_cs.findViewById(R.id.tv_close);
		tv_cs= view_cs.findViewById(R.id.tv_chushou);
		
		tv_dq = view_cs.findViewById(R.id.tv_dq);
		tv_quanbu = view_cs.findViewById(R.id.tv_all);
		
		
		tv_jian1 = view_cs.findViewById(R.id.tv_jian1);
		tv_dj1 = view_cs.findViewById(R.id.tv_dj1);
		tv_jia1 = view_cs.findViewById(R.id.tv_add1);
		
		tv_jian2 = view_cs.findViewById(R.id.tv_jian2);
		tv_dj2 = view_cs.findViewById(R.id.tv_dj2);
		tv_jia2 = view_cs.findViewById(R.id.tv_add2);
		
		tv_p1 = view_cs.findViewById(R.id.bt_1);
		tv_p2 = view_cs.findViewById(R.id.bt_2);
		tv_p3 = view_cs.findViewById(R.id.bt_3);
		tv_p4 = view_cs.findViewById(R.id.bt_4);
		tv_p5 = view_cs.findViewById(R.id.bt_5);
		tv_p6 = view_cs.findViewById(R.id.bt_6);
		tv_p7 = view_cs.findViewById(R.id.bt_7);
		tv_p8 = view_cs.findViewById(R.id.bt_8);
	}
	
	public class MyAdapter_quest extends BaseAdapter {
		      /**
		       * List adapter over listarray_quest. Besides drawing rows, it opens the detail
		       * dialog for the selected row.
		       */
		      private final LayoutInflater mInflater;
		     ViewHolder holder;
		     Context mContext;
		     MyAdapter_quest(Context context) {
		          mInflater = LayoutInflater.from(context);
		          mContext=context;
		     }
		     @Override
		     public int getCount() {
		          // The row count is read directly from listarray_quest, so changes to it show up
		          // on the next notifyDataSetChanged.
		          return listarray_quest.size();
		     }
		 
		     @Override
		     public Object getItem(int pos) {
		          return null;
		     }
		 
		     @Override
		     public long getItemId(int pos) {
		          return 0;
		     }

		     @Override
		     public View getView(final int i,  View convertView, ViewGroup parent) {
		          // Rows are reused through ViewHolder. Only the name TextView is bound.
		          if (convertView == null) {
		               convertView = mInflater.inflate(R.layout.renwu_list, null);
		               holder = new ViewHolder();
		               holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);//name1
						convertView.setTag(holder);
		          } else {
		               holder = (ViewHolder) convertView.getTag();
		          }
					
				// While the parent ScrollListView reports isOnMeasure, the row is returned
				// unbound. A measuring pass then neither sets text nor opens a dialog.
				if(parent instanceof ScrollListView) {
					ScrollListView mListView = (ScrollListView)parent;
					if(mListView.isOnMeasure) {return convertView;}
				}	
				
				Object aID =listarray_quest.get(i).get("ID");
				final String ID_bb = aID.toString();
				
				Object aeid =listarray_quest.get(i).get("eid");
				String eid = aeid.toString();
				
				Object apz =listarray_quest.get(i).get("pz");
				String pz = apz.toString();
				
				Object aqh =listarray_quest.get(i).get("qh");
				String qh = aqh.toString();
				
				Object alock =listarray_quest.get(i).get("lock");
				String lock = alock.toString();
				
				Object abding =listarray_quest.get(i).get("bding");
				String bding = abding.toString();
				
				Object alv =listarray_quest.get(i).get("lv");
				String lv = alv.toString();
				
				Object auselv =listarray_quest.get(i).get("uselv");
				String uselv = auselv.toString();
				
				
				// The name comes from the local items table (type 4), looked up by eid.
				String sql = "SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = "+iidZhi(eid);
				JSONArray shuju = Main.idea.QueryToJson(Main.sql_demo, sql);
				String name = shuju.getJSONObject(0).getString("name");
				
				// The prefix is "[use level][item level]". The result for uselv 40, lv 45, pz "9",
				// locked, bound and qh "5" is "[锁][40][45]自制Name(绑)+5".
				String bianhao = "[" + uselv + "]["+ lv + "]";
				if(pz.equals("9")) {										//自制
					name = "自制" + name; }
				name = bianhao +  name;
				
				
				if(lock.equals("1")) {
					name = "[锁]" + name; }
				
				if(bding.equals("1")) {
					name = name + "(绑)"; }
				
				//在自制之后
				if(!qh.equals("0")) {
					name = name+"+" + qh; }
				
				holder.tv_name.setText(name);
				// The row colour is the quality index, parsed from the stored string.
				holder.tv_name.setTextColor(Login.yanse_int[Integer.parseInt(pz)]);
				
				//新选中的一项打开详情
				if(i == dianji_quest && dianji_quest!=-1 && shuax==0) {
					ID = ID_bb;
					wupinxq_show();
					chaxzbshux_bb();
					}
					
		          return convertView;
		     }
		}
	
}
