/*
 * Drives the quest panel. It shows main (type 2) and daily (type 3) quest lists and a detail
 * dialog, sends claim and abandon requests through Login.ins.Send, and handles server messages in
 * questall, q_xiangqiang, tijiaorenwu and fangqirenwu. quest_show must run first: it inflates the
 * panel, binds listview_quest, tv_zhu and tv_ric, and creates the adapter that questall later
 * attaches. A row tap only records dianji_quest and refreshes the list; getView then opens the
 * detail dialog and sends a data request for that quest. The submit and abandon handlers read
 * dianji_quest to pick the row to remove, and cancelling the dialog resets it to -1.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class Richang {

  public ScrollListView listview_quest;///每日任务列表
  public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();
  public MyAdapter_quest mydapter_quest;
  JSONObject zc;
  HashMap<String, Object> map;
  /**
   * Row the user last tapped or claimed from, with -1 meaning none. getView reads it to open the
   * detail dialog, and shanchu uses it to remove a row.
   */
  int dianji_quest = -1;
  int cha_quest = 0;
  TextView tv_ric;//tv_2
  TextView tv_zhu;//tv_1
  /**
   * Click throttle shared by the row claim button and the detail opening in getView. The claim
   * button releases it after 300 ms and the detail opening after 2000 ms; while it is 1, both are
   * ignored.
   */
  int caozuojiange = 0;//控制延迟
  /**
   * Set to 1 once the panel layout is inflated, so later quest_show calls reuse view_jiadian.
   */
  int jiadianjiemian = 0;
  /**
   * Set to 1 once the detail dialog exists. tijiaorenwu checks it before cancelling builder_zb.
   */
  int questjiemian = 0;
  View view_zb, view_jiadian;//任务画面
  LayoutInflater layout;
  TextView tv_biaoti;//任务画面
  TextView tv_tiaoguo;//放弃
  TextView tv_miaoshu;
  TextView tv_name;
  Dialog builder_zb;
  TextView tv_guanbi;
  TextView tv_lingqu;
  TextView tv_jiangli;
  TextView tv_tips;
  /**
   * Reward text built by tijiaorenwu and read by handler when it shows the completion popup.
   */
  String jl_str;
  /**
   * fangqi and tijiao are set from each detail message and decide whether the dialog's abandon and
   * claim buttons send anything.
   */
  boolean fangqi = false;
  boolean tijiao = false;
  String quest_id;

  //任务完成时弹出奖励提示
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // tijiaorenwu sends message 1 after a successful submit, after it has stored jl_str.
      if (msg.what == 1) {
        Main.ice.tanchuang_show(7, 3, 1, "任务完成", "" + jl_str, true, 1L);
      }
    }
  };

  /**
   * Rebuilds the panel on each call. The inflated view is kept after the first call, but a new
   * adapter is created and the main tab is selected and requested. The list stays as it was until
   * questall attaches the adapter.
   */
  public void quest_show() {
    Main.ice.ly_renwu.removeAllViews();
    if (jiadianjiemian == 0) {
      jiadianjiemian = 1;
      view_jiadian = LayoutInflater.from(Main.ice).inflate(R.layout.zhuxianrenwu, null);
      init_myun(view_jiadian);//任务画面系
    }
    // Cleared so a stale selection does not reopen the detail dialog when the new list binds.
    dianji_quest = -1;
    Main.ice.ly_renwu.addView(view_jiadian);
    mydapter_quest = new MyAdapter_quest(Main.ice);
    // yanse_int[2] marks the selected tab and yanse_int[0] the other one; the two click handlers
    // below swap them.
    tv_zhu.setTextColor(Login.yanse_int[2]);
    tv_ric.setTextColor(Login.yanse_int[0]);
    //2是主线  3是日常
    Main.ice.q_type = 2;
    requestQuestList(Main.ice.q_type);
    //点击了主线日常，还是要刷新显示的
    tv_zhu.setOnClickListener((v) -> {
      tv_zhu.setTextColor(Login.yanse_int[2]);
      tv_ric.setTextColor(Login.yanse_int[0]);
      Main.ice.q_type = 2;
      dianji_quest = -1;
      requestQuestList(Main.ice.q_type);
    });
    //日常
    tv_ric.setOnClickListener(v -> {
      tv_zhu.setTextColor(Login.yanse_int[0]);
      tv_ric.setTextColor(Login.yanse_int[2]);
      Main.ice.q_type = 3;
      dianji_quest = -1;
      requestQuestList(Main.ice.q_type);
    });
    // Only records the tap. The refresh makes getView bind this row again, and that is where the
    // detail dialog is opened.
    listview_quest.setOnItemClickListener((parent, view, position, id) -> {
      dianji_quest = position;
      mydapter_quest.notifyDataSetChanged();
    });
  }

  /**
   * 发送指令，获取任务列表，type 2主线 3日常
   */
  private void requestQuestList(int type) {
    // The message carries m, head, qid and the tab type. questall replaces listarray_quest when a
    // successful list message arrives.
    zc = new JSONObject();
    try {
      zc.put("m", "quest");
      zc.put("head", "list");
      zc.put("qid", Login.qid);
      zc.put("type", type);
      String bmsg = zc.toString();
      Login.ins.Send(bmsg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 任务详情
   */
  public void renwuxq_show(int xq) {
    // The dialog and its views are built once and reused. Cancelling it sets dianji_quest to -1,
    // so a later submit or abandon message removes no row.
    if (questjiemian == 0) {
      questjiemian = 1;
      layout = LayoutInflater.from(Main.ice);
      view_zb = layout.inflate(R.layout.renwuxiangqing, null);
      builder_zb = new Dialog(Main.ice, R.style.draw_dialog);
      builder_zb.setContentView(view_zb);
      builder_zb.setOnCancelListener(d -> dianji_quest = -1);
      Window dialogWindow = builder_zb.getWindow();
      WindowManager.LayoutParams lp = dialogWindow.getAttributes();
      dialogWindow.setGravity(Gravity.CENTER);
      // The width is 80% of the display width, e.g. a 1080 px display gives 864.
      lp.width = (int) (Main.ice.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
      init_quest();//任务画面
    }
    builder_zb.show();
    // Only the title changes here. The body is filled later by q_xiangqiang.
    if (xq == 1) { //任务详情
      tv_biaoti.setText("任务详情");
    } else {
      tv_biaoti.setText("获得新任务");
    }

  }

  public void init_quest() {//q任务
    tv_biaoti = (TextView) view_zb.findViewById(R.id.tv_biaoti);
    tv_tiaoguo = (TextView) view_zb.findViewById(R.id.tv_tiaoguo);
    tv_miaoshu = (TextView) view_zb.findViewById(R.id.tv_miaoshu);
    tv_tips = (TextView) view_zb.findViewById(R.id.tv_tips);
    tv_name = (TextView) view_zb.findViewById(R.id.tv_name);
    tv_guanbi = (TextView) view_zb.findViewById(R.id.tv_close);
    tv_lingqu = (TextView) view_zb.findViewById(R.id.tv_lingqu);
    tv_jiangli = (TextView) view_zb.findViewById(R.id.tv_jiangli);
  }

  /**
   * 任务详情返回，显示任务内容
   */
  public void q_xiangqiang(String msg) throws JSONException {
    cha_quest = 0;
    JSONObject input = JSON.parseObject(msg);
    int ret = input.getIntValue("ret");
    if (ret == 0) {
      JSONObject questrr = input.getJSONObject("Quest");
      JSONArray list_target = questrr.getJSONArray("target");
      // Each target adds a line "目标进度:data/tag", e.g. one target {tag:10, data:3} gives
      // "\n目标进度:3/10", which is appended after the tips. With no targets jindu stays empty.
      int len = list_target.size();
      String jindu = "";
      if (len >= 1) {
        for (int kk = 0; kk < len; kk++) {
          String tag = list_target.getJSONObject(kk).getString("tag");
          String data = list_target.getJSONObject(kk).getString("data");
          jindu += "\n";
          jindu += "目标进度:" + data + "/" + tag;
        }
      }
      JSONArray itemreward = questrr.getJSONArray("itemreward");
      String jiangli = Main.idea.jl_str(itemreward, "奖励:");
      quest_id = questrr.getString("questid");
      String isend = questrr.getString("isend");
      String canfree = questrr.getString("canfree");
      // The name, description, tips and type name come from the local quest table joined with
      // questype. Only the first row is read, so the quest id must exist there.
      JSONArray list_questid = Main.idea.QueryToJson(Main.sql_demo, "SELECT a.*,b.name as typename FROM `main`.`quest` as a INNER join `questype` as b on a.typeid = b.id where a.ID = " + Long.parseLong(quest_id.trim()));
      JSONObject jo_questid = list_questid.getJSONObject(0);
      String des = jo_questid.getString("des");
      String tips = jo_questid.getString("tips");
      String name = jo_questid.getString("name");
      String tpye_mc = jo_questid.getString("typename");
      fangqi = false;
      tijiao = false;
      if (canfree.equals("true")) {//可以放弃
        fangqi = true;
      }
      // A finished quest can be claimed but can never be abandoned, even when canfree is true.
      if (isend.equals("true")) {//可以提交
        fangqi = false;
        tijiao = true;
        tv_lingqu.setTextColor(Login.yanse_int[2]);
        name += "(已完成)";
      } else {
        tv_lingqu.setTextColor(Login.yanse_int[0]);
      }
      name = "(" + tpye_mc + ")" + name;
      tv_name.setText(Html.fromHtml(Main.idea.FormatStr(name)));
      tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(des)));
      tv_jiangli.setText(Html.fromHtml(Main.idea.FormatStr(jiangli)));
      tv_tips.setText(Html.fromHtml(Main.idea.FormatStr(tips)) + jindu);
      if (fangqi) {
        tv_tiaoguo.setText("放弃任务");
        tv_tiaoguo.setTextColor(Login.yanse_int[1]);
      } else {
        tv_tiaoguo.setText("无法放弃");
        tv_tiaoguo.setTextColor(Login.yanse_int[0]);
      }
      //关闭页面
      tv_guanbi.setOnClickListener(v -> {
        builder_zb.cancel();
      });
      //领取奖励
      tv_lingqu.setOnClickListener(v -> {
        if (tijiao) {
          Main.ice.ri_tijiao = 1;
          JSONObject zc = new JSONObject();
          try {
            zc.put("m", "quest");
            zc.put("head", "comp");
            zc.put("questid", quest_id);
            String sc = zc.toString();
            Login.ins.Send(sc);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
//放弃任务
      tv_tiaoguo.setOnClickListener(v -> {
        if (fangqi) {
          JSONObject zc = new JSONObject();
          try {
            zc.put("m", "quest");
            zc.put("head", "free");
            zc.put("questid", quest_id);
            String sc = zc.toString();
            Login.ins.Send(sc);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    } else {//服务器返回有问题，没有任务
      // On a non-zero ret, the server's state text is shown and the dialog is closed. builder_zb
      // must already exist, so renwuxq_show has to run before this.
      String msg_q = input.getString("state");
      Login.ins.toast("" + msg_q, 1);
      builder_zb.cancel();
    }
  }


  public void init_myun(View view) {//q任务
    listview_quest = (com.albelix.online.ScrollListView) view.findViewById(R.id.list_renwu);
    tv_zhu = (TextView) view.findViewById(R.id.tv_1);
    tv_ric = (TextView) view.findViewById(R.id.tv_2);
  }

  /**
   * 所有任务列表
   */
  public void questall(String msg) throws JSONException {
    JSONObject input = JSON.parseObject(msg);
    int ret = input.getInteger("ret");
    if (ret == 0) {
      // A successful message replaces the whole list. A non-zero ret leaves the old rows and the
      // adapter untouched.
      listarray_quest.clear();
      JSONArray list = input.getJSONArray("list");
      for (int i = 0; i < list.size(); i++) {
        map = new HashMap<String, Object>();
        map.put("ID", list.getJSONObject(i).getString("ID"));
        map.put("questid", list.getJSONObject(i).getString("questid"));
        // The server's isend is stored under cancomp, the key that getView and shanchu read.
        map.put("cancomp", list.getJSONObject(i).getString("isend"));
        listarray_quest.add(map);
      }
      // The list view gets its adapter here rather than in quest_show, so rows appear only after a
      // successful list message.
      listview_quest.setAdapter(mydapter_quest);
    }
  }

  /**
   * Rows are read straight from listarray_quest by position. getItem returns null and getItemId
   * returns 0.
   */
  public class MyAdapter_quest extends BaseAdapter {
    // 负责填充Adapter需要的View。
    Context mContext;
    ViewHolder holder;
    private final LayoutInflater mInflater;

    MyAdapter_quest(Context context) {
      mInflater = LayoutInflater.from(context);
      mContext = context;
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

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
      if (convertView == null) {
        convertView = mInflater.inflate(R.layout.mrrenwu_list, null);
        holder = new ViewHolder();
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_lq = (TextView) convertView.findViewById(R.id.tv_lq);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // During ScrollListView's measure pass the row is returned unbound. This keeps the database
      // query and the detail-opening step below from running in that pass.
      if (parent instanceof com.albelix.online.ScrollListView
              && ((com.albelix.online.ScrollListView) parent).isMeasure()) {
        return convertView;
      }
      Object questid_v = listarray_quest.get(position).get("questid");
      assert questid_v != null;
      String questid = questid_v.toString();
      Object cancomp_v = listarray_quest.get(position).get("cancomp");
      assert cancomp_v != null;
      String cancomp = cancomp_v.toString();
      // Each bind queries the local quest table for the row's name and type name.
      JSONArray list_questid = Main.idea.QueryToJson(Main.sql_demo, "SELECT a.*,b.name as typename FROM `main`.`quest` as a INNER join `questype` as b on a.typeid = b.id where a.ID = " + Long.parseLong(questid.trim()));
      JSONObject jo_questid = list_questid.getJSONObject(0);
      String name = jo_questid.getString("name");
      String tpye_mc = jo_questid.getString("typename");
      // a1 is 5 for a finished quest and 1 otherwise. It is used only inside the markup passed to
      // FormatStr for daily and weekly quests.
      int a1 = 5;
      String isend = "";
      if (cancomp.equals("true")) {//可以提交
        a1 = 5;
        holder.tv_lq.setVisibility(View.VISIBLE);
        isend += "(已完成)";
      } else {
        a1 = 1;
        holder.tv_lq.setVisibility(View.INVISIBLE);
      }
      holder.tv_name.setText("(" + tpye_mc + ")" + name + isend);
      if (tpye_mc.equals("每日任务") || tpye_mc.equals("每周任务")) {
        name = "#2(" + tpye_mc + ")#a#" + a1 + name + isend + "#a";
        holder.tv_name.setText(Html.fromHtml(Main.idea.FormatStr(name)));
      }

      // The claim button is throttled to once per 300 ms. It sets dianji_quest to this row so that
      // tijiaorenwu removes the row on success.
      holder.tv_lq.setOnClickListener(v -> {
        if (caozuojiange == 0) {
          caozuojiange = 1;
          Main.ice.ri_tijiao = 1;
          dianji_quest = position;
          JSONObject zc = new JSONObject();
          try {
            zc.put("m", "quest");
            zc.put("head", "comp");
            zc.put("questid", questid);
            String sc = zc.toString();
            Login.ins.Send(sc);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          new Handler().postDelayed(() -> caozuojiange = 0, 300);
        }
      });
      //点击任务
      if (position == dianji_quest && dianji_quest != -1) {
        if (caozuojiange == 0) {
          caozuojiange = 1;
          renwuxq_show(1);
          JSONObject zc = new JSONObject();
          try {
            zc.put("m", "quest");
            zc.put("head", "data");
            zc.put("questid", questid);
            String bmsg = zc.toString();
            Login.ins.Send(bmsg);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          new Handler().postDelayed(() -> {
            caozuojiange = 0;
          }, 2000);
        }
      }
      return convertView;
    }

  }

  private final static class ViewHolder {
    // 这个对象属性用来控制Adapter中的View显示什么内容。
    private TextView tv_name;//任务名

    private TextView tv_lq;//领取
  }

  /**
   * Removes the row whose detail was opened, unless the dialog was closed before the reply.
   */
  public void fangqirenwu(String msg) throws JSONException {
    JSONObject input = JSON.parseObject(msg);
    int ret = input.getInteger("ret");
    if (ret == 0) {
      if (dianji_quest != -1) {
        shanchu(dianji_quest);
      }
      // shanchu runs before the cancel, so dianji_quest still points at the row being removed.
      builder_zb.cancel();
    } else {
      Login.ins.toast("不能放弃", 1);
    }
  }

  public void tijiaorenwu(String msg) throws JSONException { //提交任务
    JSONObject input = JSON.parseObject(msg);
    int ret = input.getInteger("ret");
    String error = input.getString("state");
    if (ret == 0) {
      jl_str = Main.idea.jl_str(input.getJSONArray("itemreward"), "获得:");
      handler.sendEmptyMessage(1);
      // Cancels only if the dialog was ever built, because a claim from a list row can succeed
      // without it.
      if (questjiemian == 1) {
        builder_zb.cancel();
      }
      // If dianji_quest still names a row, that row is removed locally. Otherwise the list for the
      // current tab is requested again.
      if (dianji_quest != -1) {
        shanchu(dianji_quest);
      } else {
        requestQuestList(Main.ice.q_type);
      }
      //刷新界面
    } else {
      Login.ins.toast(error + "", 1);
    }

  }

  /**
   * Removes the row at a valid index. When exactly one row remains, that row is marked as
   * submittable; e.g. removing row 0 of two leaves the former row 1 showing 已完成 and its claim
   * button. The selection is cleared before the refresh so getView does not reopen the detail.
   */
  public void shanchu(int dianji) {
    listarray_quest.remove(dianji);
//      如果只剩最后一条，标记为可提交
    if (listarray_quest.size() == 1) {
      HashMap<String, Object> map = listarray_quest.get(0);
      map.put("cancomp", "true");
    }
    dianji_quest = -1;
    mydapter_quest.notifyDataSetChanged();
  }
}
