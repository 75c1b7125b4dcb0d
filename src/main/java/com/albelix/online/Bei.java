/*
 * Item bag page: it asks the server for the player's items, lists them, and opens a detail dialog
 * for the row that is tapped. From the detail the item can be used, sold, locked, or priced for
 * the market. Each request goes out through fasong. Its reply comes back in one of the public
 * handlers (questall, q_xiangqiang, itemuse, itemchushou and the rest), and these rewrite the
 * shared state: listarray_quest, dianji_quest, xq, ID and num. A tap only records dianji_quest.
 * The adapter's getView then builds the detail (renwuxq_show) and sends item/data, so the dialog's
 * views exist before q_xiangqiang fills them. item_chushou, duihuan, quedingxuanze and
 * zhunbeishangjia only send or forward, and they read ID, call, partid and zong_jiage as the
 * earlier steps left them.
 */
package com.albelix.online;

import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

//道具背包
public class Bei {

	/**
	 * The rows of the last item/list reply (ID, itemid, num, qua, islock, isbind, bdat1, and for a
	 * crystal list and bdat7; a template item 20 also carries eid and lv).
	 */
	JSONArray listarray_quest = new JSONArray();	//道具列表
	/**
	 * -1 means no row is selected. shanchu and itemsuo check for it, but itemuse indexes
	 * listarray_quest with it directly.
	 */
	public int dianji_quest = -1;	//选中的道具位置
	public ScrollListView listview_quest;
	public MyAdapter_quest mydapter_quest;

	/**
	 * Kept in each row view's tag, so a recycled row reuses its TextView without another
	 * findViewById.
	 */
	private final static class ViewHolder {
		private TextView tv_name;
	}

	View view_bb,view_zb,view_cs,view_mb,view_hb;
	public Dialog builder_zb;
	/**
	 * builder_cs and builder_mb are built once and reused; builder_hb and builder_gm are built
	 * again on every call.
	 */
	Dialog builder_cs,builder_mb,builder_hb,builder_gm;
	/**
	 * 1 = own bag (use, sell, lock), 2 = market sell page (price, list, price check).
	 */
	public int daoju_laiyuan = 1;
	/**
	 * shuax 0 lets getView open the detail for dianji_quest, and renwuxq_show sets it to 1.
	 * questjiemian becomes 1 once the detail views exist. caozuojiange is 1 while a tap is held
	 * off by a delayed reset. pz_cs is the chosen quality (1 to 8), with 0 meaning none.
	 */
	int shuax = 0,questjiemian = 0,caozuojiange = 0,pz_cs = 0;
	/**
	 * What the item's use opens, from its item/data reply: 1 use, 2 rename, 3 make equipment
	 * (Zizhi), 4 template exchange, 5 partner choice, 6 relic selector; 0 none.
	 */
	int use = 0,num = 0,xuqiu_num = 0,you_num = 0;
	/**
	 * ID belongs to the item in the detail dialog; getView sets it just before the item/data
	 * request, and q_xiangqiang sets it again from the reply.
	 */
	String ID = "",mingzi = "",partid = "";
	JSONObject xq;	//道具详情
	/**
	 * call is the 1-based pick in mblist, with 0 meaning none, so duihuan reads mblist at call-1.
	 * zong_jiage is the listing price, reset to 0 each time the detail opens.
	 */
	public int muban_jie = 0,call = 0,zong_jiage = 0;
	public JSONArray mblist = new JSONArray();
	/**
	 * Indexed by tier 1 to 5; index 0 is left empty.
	 */
	public String[] mu_dj = {"","1阶","2阶","3阶","4阶","5阶"};
	public TextView tv_lei;
	public String uslv_muban = "",nn_muban = "",wpinlv_muban = "";

	TextView tv_num,tv_name,tv_shuliang,tv_miaoshu,tv_zongjia,tv_xuqiu;
	TextView tv_use,tv_chushou,tv_suo,tv_shangjia,tv_chajia;
	LinearLayout ly_jiage;

	/**
	 * Inflates a fresh page into ly_renwu on every call, so the list and adapter are new each
	 * time. The adapter is attached only when questall gets the reply.
	 */
	public void beibao_show() {
		daoju_laiyuan = 1;
		Main.ice.ly_renwu.removeAllViews();
		view_bb = LayoutInflater.from(Main.ice).inflate(R.layout.beibao, null);
		tv_num = view_bb.findViewById(R.id.tv_num);
		listview_quest = view_bb.findViewById(R.id.list_renwu);
		Main.ice.ly_renwu.addView(view_bb);
		mydapter_quest = new MyAdapter_quest(Main.ice);
		// A tap only stores the position and redraws; the detail opens inside getView. While
		// caozuojiange is 1, further taps are dropped until the 300 ms reset runs.
		listview_quest.setOnItemClickListener((parent, view, position, id) -> {
			if(caozuojiange==0) {
				caozuojiange=1;
				dianji_quest = position;shuax = 0;
				mydapter_quest.notifyDataSetChanged();
				new Handler().postDelayed(() -> caozuojiange=0, 300);
			}
		});
		//批量出售水晶
		view_bb.findViewById(R.id.tv_plchushou).setOnClickListener(v -> chushou_show());
		chaxun();
	}

	public void chaxun() {
		// Cleared first so that no stale index points into the new list.
		dianji_quest = -1;
		fasong("item", "list");
	}

	/** Sends {m, head} and the pairs key, value of kv. */
	private void fasong(String m, String head, Object... kv) {
		JSONObject zc = new JSONObject();
		try {
			zc.put("m", m);
			zc.put("head", head);
			// kv is read in key, value pairs. With an odd count the last key is ignored: ("ID", x,
			// "type", 3) adds two fields.
			for(int i=0;i+1<kv.length;i+=2) {
				// Every even slot must hold a String; any other type throws ClassCastException,
				// which the JSONException catch below does not handle.
				zc.put((String) kv[i], kv[i+1]);
			}
			Login.ins.Send(zc.toString());
		} catch (JSONException e) {e.printStackTrace();}
	}

	/**
	 * Builds a centred dialog and sets lp.width to kuan times the display width, e.g. 0.6 × 1080
	 * px = 648.
	 */
	private Dialog duihuakuang(View v, double kuan) {
		Dialog d = new Dialog(Main.ice, R.style.draw_dialog);
		d.setContentView(v);
		Window window = d.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		Display display = Main.ice.getWindowManager().getDefaultDisplay();
		Point point = new Point();display.getSize(point);
		lp.width = (int) (point.x * kuan);
		return d;
	}

	/**
	 * The row's name in its quality colour with the lock and bind marks, then xnum, or for a
	 * crystal its level and attribute; a template also names the equipment it makes.
	 */
	String mingcheng(JSONObject o) {
		// bendichaxun(1, …) gives the item's local record and bendichaxun(4, …) the equipment's,
		// both read here only for their name.
		String nr = Main.idea.bendichaxun(1, o.getIntValue("itemid")).getString("name");
		// Only rows with an eid carry this suffix, e.g. "制作模板:[10]" followed by the equipment
		// name.
		if(o.getIntValue("eid") > 0) {
			nr = nr+":["+o.getString("lv")+"]"+Main.idea.bendichaxun(4, o.getIntValue("eid")).getString("name");
		}
		if(o.getIntValue("islock") == 1) {nr = "[锁]"+nr;}
		if(o.getIntValue("isbind") == 1) {nr = nr+"(绑定)";}
		String fm = "x"+o.getString("num");
		// Any bdat1 other than "0" takes the crystal branch: the count is replaced by bdat7 as the
		// level and the first entry of list, formatted by shux_shuij.
		if(!"0".equals(o.getString("bdat1"))) {
			JSONObject z = JSON.parseArray(o.getString("list")).getJSONObject(0);
			fm = "(等级:"+o.getString("bdat7")+","+Main.ice.zbeibao.shux_shuij(z.getIntValue("idx"), z.getString("name"), z.getString("value"), z.getInteger("isbfb"), z.getInteger("jie"))+")";
		}
		// The "#" + qua prefix and "#a" wrap only the name in the quality markup; the count or
		// crystal text stays outside it.
		return Main.idea.FormatStr("#"+o.getString("qua")+nr+"#a")+fm;
	}

	/**
	 * Attaching the adapter here also redraws every row. A reply with a nonzero ret leaves the
	 * list as it was.
	 */
	public void questall(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			listarray_quest = json.getJSONArray("list");
			listview_quest.setAdapter(mydapter_quest);
			tv_num.setText("数量:"+listarray_quest.size());
		}
	}

	public void shanchu(int i) {//出售或使用完后从列表删除
		// Guards against dianji_quest being -1. Removing a row shifts the rows after it, so the
		// selection is cleared as well.
		if(i < 0) {return;}
		listarray_quest.remove(i);
		tv_num.setText("数量:"+listarray_quest.size());
		dianji_quest = -1;
		mydapter_quest.notifyDataSetChanged();
	}

	/**
	 * The detail dialog, built once; its data arrives in q_xiangqiang. daoju_laiyuan picks the
	 * buttons: use, sell and lock in the bag, price, listing and price check on the market.
	 */
	public void renwuxq_show() {
		// Set before anything else so that redraws while the dialog is open do not open it again
		// or send item/data again.
		shuax = 1;
		// Built once; the listeners read ID, num, mingzi and zong_jiage when tapped, so they
		// always act on the item currently shown.
		if(questjiemian == 0) {
			questjiemian = 1;
			view_zb = LayoutInflater.from(Main.ice).inflate(R.layout.beixq, null);
			builder_zb = duihuakuang(view_zb, 0.6);
			tv_name = view_zb.findViewById(R.id.tv_name);
			tv_shuliang = view_zb.findViewById(R.id.tv_num);
			tv_miaoshu = view_zb.findViewById(R.id.tv_miaoshu);
			ly_jiage = view_zb.findViewById(R.id.ly_jiage);
			tv_zongjia = view_zb.findViewById(R.id.tv_zongjia);
			tv_use = view_zb.findViewById(R.id.tv_use);
			tv_chushou = view_zb.findViewById(R.id.tv_chushou);
			tv_suo = view_zb.findViewById(R.id.tv_suoding);
			tv_shangjia = view_zb.findViewById(R.id.tv_shangjia);
			tv_chajia = view_zb.findViewById(R.id.tv_chajia);

			tv_use.setOnClickListener(v -> {
				if(caozuojiange==0) {
					caozuojiange=1;
					shiyong();
					new Handler().postDelayed(() -> caozuojiange=0, 500);
				}
			});
			tv_chushou.setOnClickListener(v -> {
				// Only asks for confirmation; the sale request itself is sent by item_chushou.
				Main.ice.queding.queding_show(18, "出售确定", "确定出售#8"+mingzi+"x"+num+"#a?", 3.75);
			});
			tv_suo.setOnClickListener(v -> {
				if(caozuojiange==0) {
					caozuojiange=1;
					fasong("item", "lock", "ID", ID);
					new Handler().postDelayed(() -> caozuojiange=0, 500);
				}
			});
			//输入上架价格
			view_zb.findViewById(R.id.tv_shuru).setOnClickListener(v -> {
				Main.ice.shu.shuruqi_show(7,3.8);
			});
			tv_shangjia.setOnClickListener(v -> {
				// The prompt shows zong_jiage as it stands at tap time, i.e. after any price
				// entry.
				String qr = "确定以#2"+zong_jiage+"钻石#a的价格上架#8"+mingzi+"x"+num+"#a?";
				Main.ice.queding.queding_show(1, "上架确定", qr,4);
			});
			tv_chajia.setOnClickListener(v -> {
				if(caozuojiange==0) {
					caozuojiange=1;
					chajia(Main.ice.jy_cs.ID_daoju,Main.ice.jy_cs.cha_type);
					new Handler().postDelayed(() -> caozuojiange=0, 1000);
				}
			});
			view_zb.findViewById(R.id.tv_close).setOnClickListener(v -> builder_zb.cancel());
		}
		zong_jiage = 0;
		jiage_();
		int bb = daoju_laiyuan == 1 ? View.VISIBLE : View.GONE;
		int sj = daoju_laiyuan == 2 ? View.VISIBLE : View.GONE;
		// Stays hidden until q_xiangqiang knows whether the item has a use.
		tv_use.setVisibility(View.GONE);
		tv_chushou.setVisibility(bb);
		tv_suo.setVisibility(bb);
		ly_jiage.setVisibility(sj);
		tv_shangjia.setVisibility(sj);
		tv_chajia.setVisibility(sj);
		// Emptied so the previous item's text does not show while the new item/data reply is
		// pending.
		tv_name.setText("");
		tv_shuliang.setText("");
		tv_miaoshu.setText("");
		builder_zb.show();
	}

	public void q_xiangqiang(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			// The whole reply is kept so that itemuse and itemsuo can rebuild the name through
			// mingcheng after changing num or islock.
			xq = json;
			ID = json.getString("ID");
			use = json.getIntValue("use");
			num = json.getIntValue("num");
			JSONObject dj = Main.idea.bendichaxun(1, json.getIntValue("itemid"));
			mingzi = dj.getString("name");
			tv_name.setText(Html.fromHtml(mingcheng(json)));
			tv_shuliang.setText("数量:"+num);
			tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(dj.getString("des"))));
			// For use 3, the equipment name and the lv of the template are kept in nn_muban and
			// wpinlv_muban.
			if(use == 3) {
				nn_muban = Main.idea.bendichaxun(4, json.getIntValue("eid")).getString("name");
				wpinlv_muban = json.getString("lv");
			}
			// Shown only in the own bag (daoju_laiyuan 1) and only for a use greater than 0.
			tv_use.setVisibility(use > 0 && daoju_laiyuan == 1 ? View.VISIBLE : View.GONE);
		}else {
			Login.ins.toast(""+json.getString("state"), 1);
			builder_zb.cancel();
		}
	}

	/**
	 * Opens what the item serves: a plain use is sent at once; the others open their screen, or
	 * ask the server for its choices first.
	 */
	private void shiyong() {
		// use values outside 1 to 6 do nothing. Cases 4 and 5 only send a request, and their
		// replies open the choice dialogs in mubaninfo and hbxuanze.
		switch (use) {
		case 1:
			fasong("item", "use", "ID", ID);
			break;
		case 2:
			gaiming_show();
			break;
		case 3:
			// The detail is closed before another screen takes over.
			builder_zb.cancel();
			Main.ice.zizhi.zizhi_show(ID);
			break;
		case 4:
			fasong("chm", "info", "type", 3, "ID", ID);
			break;
		case 5:
			fasong("recruit", "ear", "ID", ID);
			break;
		case 6:
			builder_zb.cancel();
			Main.ice.tiao.zixuan_show();
			break;
		}
	}

	/**
	 * After a use the reply's num is what is left of the row: at 0 the row goes, otherwise its
	 * count is updated.
	 */
	public void itemuse(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			// Closes the partner picker when this use came from quedingxuanze.
			if(builder_hb != null) {builder_hb.cancel();}
			num = json.getIntValue("num");
			// num is what remains of the row. For example, using one of 2 gives num 1, and the row
			// becomes "…x1"; at 0 the dialog closes and the row is removed.
			if(num > 0) {
				xq.put("num", num);
				tv_name.setText(Html.fromHtml(mingcheng(xq)));
				tv_shuliang.setText("数量:"+num);
				// Relies on dianji_quest still pointing at the row that was used.
				listarray_quest.getJSONObject(dianji_quest).put("num", num);
				mydapter_quest.notifyDataSetChanged();
			}else {
				builder_zb.cancel();
				shanchu(dianji_quest);
			}
			String jl = Main.idea.jl_str(json.getJSONArray("reward"),"获得:");
			Main.ice.tanchuang_show(7,3,1,"使用成功",jl,true,1L);
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	public void item_chushou() {
		fasong("item", "rec", "ID", ID);
	}

	/**
	 * A sale removes the whole row, because every unit of it is sold. gold is formatted by
	 * xianshi, e.g. "获得金币:50".
	 */
	public void itemchushou(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			String xianshi = "获得#2金币:"+Main.idea.xianshi(json.getString("gold"))+"#a";
			Login.ins.toast(Main.idea.FormatStr(xianshi), 2);
			builder_zb.cancel();
			shanchu(dianji_quest);
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	public void itemsuo(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			// olock is the new lock state. It goes into xq and, when a row is selected, into that
			// row, so both the dialog and the list show or drop "[锁]".
			xq.put("islock", json.getIntValue("olock"));
			tv_name.setText(Html.fromHtml(mingcheng(xq)));
			if(dianji_quest != -1) {
				listarray_quest.getJSONObject(dianji_quest).put("islock", json.getIntValue("olock"));
				mydapter_quest.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sells every unlocked enchant crystal up to the chosen quality.
	 */
	public void chushou_show() {
		// bt_1 to bt_8 stand for qualities 1 to 8. A tap paints all eight buttons in colour 0,
		// then the tapped one in yanse_int[pz].
		if(builder_cs == null) {
			view_cs = LayoutInflater.from(Main.ice).inflate(R.layout.chushou_sw, null);
			builder_cs = duihuakuang(view_cs, 0.8);
			TextView tv_cs = view_cs.findViewById(R.id.tv_chushou);
			tv_cs.setText("出售");
			int[] bt = {R.id.bt_1,R.id.bt_2,R.id.bt_3,R.id.bt_4,R.id.bt_5,R.id.bt_6,R.id.bt_7,R.id.bt_8};
			for(int i=0;i<bt.length;i++) {
				final int pz = i+1;
				view_cs.findViewById(bt[i]).setOnClickListener(v -> {
					pz_cs = pz;
					for(int b : bt) {((TextView) view_cs.findViewById(b)).setTextColor(Login.yanse_int[0]);}
					((TextView) v).setTextColor(Login.yanse_int[pz]);
				});
			}
			tv_cs.setOnClickListener(v -> {
				if(pz_cs > 0) {
					fasong("item", "recfmlist", "qua", pz_cs);
				}else {
					Login.ins.toast("请选择品质", 1);
				}
			});
			view_cs.findViewById(R.id.tv_close).setOnClickListener(v -> builder_cs.cancel());
		}
		// Reset on every opening, so a quality chosen earlier is not carried over and must be
		// picked again.
		pz_cs = 0;
		builder_cs.show();
	}

	public void plchushou_sj(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			int num_sl = json.getIntValue("num");
			String jgxs = "共出售了#2"+num_sl+"#a件,获得#2金币:"+Main.idea.xianshi(json.getString("gold"))+"#a";
			Login.ins.toast(Main.idea.FormatStr(jgxs), 2);
			// The list is reloaded only when something was sold; a reply of 0 sold shows just the
			// toast.
			if(num_sl > 0) {
				chaxun();
			}
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	//改名卡
	private void gaiming_show() {
		// A new dialog is built on every call, and builder_gm always holds the latest one.
		View v = LayoutInflater.from(Main.ice).inflate(R.layout.qiming, null);
		builder_gm = duihuakuang(v, 0.7);
		EditText et_name = v.findViewById(R.id.et_name);
		et_name.setHint("新的角色名称");
		v.findViewById(R.id.bt_start).setOnClickListener(v1 -> {
			String name = et_name.getText().toString();
			// One or more characters, each either in U+4E00 to U+9FA5 or a \w letter, digit or
			// underscore. An empty name or one with spaces is refused.
			if(name.matches("[\u4E00-\u9FA5\\w]+")) {
				fasong("other", "rename", "ID", ID, "name", name);
			}else {
				Login.ins.toast("不支持特殊字符", 1);
			}
		});
		builder_gm.show();
	}

	public void gaimingfanhui(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			// On success the main screen's name and local column a5 are updated, both dialogs
			// close, and the list is reloaded because the card has been used.
			String name = json.getString("name");
			Main.ice.tv_name.setText(name);
			Main.idea.update_s(Main.sql, "a5", name, 1);
			builder_gm.cancel();
			builder_zb.cancel();
			Login.ins.toast("改名成功", 1);
			chaxun();
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	/**
	 * chm/info type 3: the equipment the token's templates can make (mblist), their tier, and the
	 * tokens one exchange takes (need) and the account holds (num).
	 */
	public void mubaninfo(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			muban_jie = json.getIntValue("jie");
			mblist = json.getJSONArray("list");
			xuqiu_num = json.getIntValue("need");
			you_num = json.getIntValue("num");
			// Reset on every reply, so the confirm button refuses until a template is picked
			// again.
			call = 0;
			if(builder_mb == null) {
				view_mb = LayoutInflater.from(Main.ice).inflate(R.layout.muban_duihuan, null);
				builder_mb = duihuakuang(view_mb, 0.7);
				tv_lei = view_mb.findViewById(R.id.tv_lei);
				tv_xuqiu = view_mb.findViewById(R.id.tv_xuqiu);
				view_mb.findViewById(R.id.tv_xuanze).setOnClickListener(v -> Main.ice.xuanze_muban.xuanze_show(muban_jie));
				view_mb.findViewById(R.id.tv_queding).setOnClickListener(v -> {
					if(call > 0) {
						Main.ice.queding.queding_show(19, "模板兑换", "确定兑换#9"+tv_lei.getText()+"#a的制作模板?", 4);
					}else {
						Login.ins.toast("请先选择模板", 1);
					}
				});
				view_mb.findViewById(R.id.tv_close).setOnClickListener(v -> builder_mb.cancel());
			}
			// Reset on every opening, since the dialog is reused.
			tv_lei.setText("未选择模板");
			tv_xuqiu.setText("");
			builder_mb.show();
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	public void xuqiu() {
		// For example, need 1 and num 2 give "需求:模板兑换券x1(拥有:2)".
		tv_xuqiu.setText(Html.fromHtml(Main.idea.FormatStr("需求:#2"+mingzi+"x"+xuqiu_num+"#a(拥有:"+you_num+")")));
	}

	public void duihuan() {
		// call 1 sends mblist[0]; call 0 would read index -1.
		fasong("chm", "excmb", "ID", ID, "eid", mblist.getInteger(call-1));
	}

	public void mubanduihuan(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			// Both dialogs close and the list is reloaded, since the token count and the new
			// template both change it.
			builder_mb.cancel();
			builder_zb.cancel();
			Main.ice.tanchuang_show(7,3,1,"兑换成功",Main.idea.jl_str(json.getJSONArray("reward"),"获得:"),true,1L);
			chaxun();
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	/**
	 * recruit/ear: the partners (partid) the token lets the player choose from.
	 */
	public void hbxuanze(String str) throws JSONException {
		JSONObject json = JSON.parseObject(str);
		if(json.getIntValue("ret") == 0) {
			JSONArray list = json.getJSONArray("list");
			ArrayList<String> names = new ArrayList<>();
			// The ids in list are named through bendichaxun(2, …); names and list share their
			// order, so a position maps to the same partner in both.
			for(int i=0;i<list.size();i++) {
				names.add(Main.idea.bendichaxun(2, list.getIntValue(i)).getString("name"));
			}
			// Each reply builds a new dialog and clears partid, and confirming is refused until a
			// row is tapped.
			partid = "";
			view_hb = LayoutInflater.from(Main.ice).inflate(R.layout.muban_xuanze, null);
			builder_hb = duihuakuang(view_hb, 0.6);
			((TextView) view_hb.findViewById(R.id.tv_title)).setText("伙伴选择");
			TextView tv_xuanzhong = view_hb.findViewById(R.id.tv_xuanzhong);
			ListView lv = view_hb.findViewById(R.id.list_renwu);
			lv.setAdapter(new ArrayAdapter<>(Main.ice, R.layout.item_list, R.id.tv_name, names));
			lv.setOnItemClickListener((parent, view, position, id) -> {
				partid = list.getString(position);
				tv_xuanzhong.setText(names.get(position));
			});
			view_hb.findViewById(R.id.tv_queding).setOnClickListener(v -> {
				if(partid.length() > 0) {
					Main.ice.queding.queding_show(15, "伙伴选择", "确定选择#9"+tv_xuanzhong.getText()+"#a?", 4);
				}else {
					Login.ins.toast("请先选择伙伴", 1);
				}
			});
			view_hb.findViewById(R.id.tv_close).setOnClickListener(v -> builder_hb.cancel());
			builder_hb.show();
		}else {
			Login.ins.toast(Main.idea.FormatStr(json.getString("state")), 2);
		}
	}

	public void quedingxuanze() {
		// Sends the same item/use as a plain use, plus the chosen partid; the reply goes to
		// itemuse, which closes builder_hb.
		fasong("item", "use", "ID", ID, "partid", partid);
	}

	public void zhunbeishangjia() {
		// Passes this dialog's num and zong_jiage together with jy_cs's own ID_daoju and cha_type.
		Main.ice.jy_cs.cs_shangjia(Main.ice.jy_cs.ID_daoju,num,zong_jiage,Main.ice.jy_cs.cha_type);
	}

	/**
	 * The ID parameter hides the field, so the item sent is the caller's, not necessarily the one
	 * in the detail.
	 */
	public void chajia(String ID, int type) {
		fasong("txn", "price", "ID", ID, "type", type);
	}

	public void jiage_() {
		tv_zongjia.setText(""+zong_jiage);
	}

	public class MyAdapter_quest extends BaseAdapter {
		private final LayoutInflater mInflater;
		ViewHolder holder;
		MyAdapter_quest(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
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
		public View getView(final int i, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list, null);
				holder = new ViewHolder();
				holder.tv_name = convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// While the list reports isOnMeasure, rows come back unbound, so a measuring pass
			// cannot trigger the detail request below.
			if(parent instanceof ScrollListView) {
				if(((ScrollListView) parent).isOnMeasure) {return convertView;}
			}
			JSONObject o = listarray_quest.getJSONObject(i);
			holder.tv_name.setText(Html.fromHtml(mingcheng(o)));
			//新选中的一项打开详情
			if(i == dianji_quest && shuax == 0) {
				ID = o.getString("ID");
				renwuxq_show();
				fasong("item", "data", "ID", ID);
			}
			return convertView;
		}
	}
}
