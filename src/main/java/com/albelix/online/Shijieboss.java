/*
 * Shows the world boss dialog. shijieboss_show builds and sizes a new dialog on each call, stores
 * it in Main.ice.zhandou.builder_wanfa and sends a map get request of type 7. getsjinfo parses a
 * message, fills the record and daily-count texts, stores the unlocked count in jiesuo_max, and
 * passes the same message to questall. questall fills the level list and attaches the adapter.
 * Each row's button sends a map set request for its difficulty, and that button and getshijielist
 * share the caozuojiange throttle.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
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

public class Shijieboss {

  public ScrollListView listview_quest;///boss列表
  public ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<HashMap<String, Object>>();
  public MyAdapter_quest mydapter_quest;
  JSONObject zc;
  HashMap<String, Object> map;
  int dianji_quest = -1;
  int cha_quest = 0;
  /**
   * Click throttle. It is set to 1 on an accepted tap and cleared 300 ms later, and taps in
   * between are ignored.
   */
  int caozuojiange = 0;//控制延迟
  View view_bz;//布阵
  LayoutInflater layout_bz;
  int bzjiemian = 0;
  TextView tv_jl;
  TextView tv_max;
  TextView tv_now;
  TextView tv_cishu;
  TextView tv_close;
  boolean shua = false;
  /**
   * Number of unlocked difficulties, taken from nowmap. Rows whose index is below it show as
   * challengeable or killed; the others show as locked. It starts at 1.
   */
  int jiesuo_max = 1;

  /**
   * Each lvlist entry keeps lv, isend and idx as strings. A non-zero ret keeps the previous rows.
   */
  public void questall(String msg) throws JSONException { //boss等级列表
    JSONObject input = JSON.parseObject(msg);
    int ret = input.getInteger("ret");
    if (ret == 0) {
      listarray_quest.clear();
      JSONArray list = input.getJSONArray("lvlist");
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

  public void shijieboss_show() {//点击打世界boss唤出画面
    shua = false;
    Main.ice.zhandou.wanfa_shangci = 3;
    layout_bz = LayoutInflater.from(Main.ice);
    view_bz = layout_bz.inflate(R.layout.shijieboss, null);//世界boss画面
    //修改画面大小；
    Main.ice.zhandou.builder_wanfa = new Dialog(Main.ice, R.style.draw_dialog);
    Main.ice.zhandou.builder_wanfa.setContentView(view_bz);
    Window dialogWindow = Main.ice.zhandou.builder_wanfa.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    Display display = Main.ice.getWindowManager().getDefaultDisplay();
    Point mSize = new Point();
    display.getSize(mSize);
    // The dialog takes 85% of the display width and 68% of its height, e.g. 1080x1920 gives
    // 918x1305.
    lp.width = (int) (mSize.x * 0.85);
    lp.height = (int) (mSize.y * 0.68);
    init_buzhen();
    Main.ice.zhandou.builder_wanfa.show();
    // The adapter is created before the info request is sent. questall attaches it once lvlist has
    // been parsed.
    mydapter_quest = new MyAdapter_quest(Main.ice);
    zc = new JSONObject();
    try {
      zc.put("m", "map");
      zc.put("head", "get");
      zc.put("type", 7);
      String sc = zc.toString();
      Login.ins.Send(sc);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    tv_jl.setOnClickListener(v->{
      getshijielist();
    });
    tv_close.setOnClickListener(v -> {
      Main.ice.zhandou.builder_wanfa.cancel();
    });
  }

  /**
   * Sends an rklist getlist request of type 1. It is ignored while caozuojiange is 1, and the flag
   * is cleared 300 ms later.
   */
  public void getshijielist() {
    if (caozuojiange == 0) {
      caozuojiange = 1;
      zc = new JSONObject();
      try {
        zc.put("m", "rklist");
        zc.put("head", "getlist");
        zc.put("type", 1);
        String sc = zc.toString();
        Login.ins.Send(sc);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      new Handler().postDelayed(() -> {
        caozuojiange = 0;
      }, 300);
    }
  }

  public void init_buzhen() {//布阵

    tv_jl = (TextView) view_bz.findViewById(R.id.tv_1);
    listview_quest = (com.albelix.online.ScrollListView) view_bz.findViewById(R.id.list_renwu);
    tv_max = (TextView) view_bz.findViewById(R.id.tv_max);
    tv_now = (TextView) view_bz.findViewById(R.id.tv_now);
    tv_cishu = (TextView) view_bz.findViewById(R.id.tv_cishu);
    tv_close = (TextView) view_bz.findViewById(R.id.tv_close);

  }

  public void getsjinfo(String msg) throws JSONException {
    JSONObject input = JSON.parseObject(msg);
    int ret = input.getIntValue("ret");
    if (ret == 0) {
      String maxsm = input.getString("maxsm");
      String daysm = input.getString("daysm");
      int nownum = input.getInteger("nownum");
      jiesuo_max = input.getInteger("nowmap");
      int maxnum = input.getInteger("maxnum");
      tv_max.setText("历史最高:" + Main.idea.xianshi(maxsm + ""));
      tv_now.setText("本日记录:" + Main.idea.xianshi(daysm + ""));
      // Remaining attempts are maxnum minus nownum, e.g. maxnum 5 and nownum 2 shows "3/5".
      tv_cishu.setText("本日次数:" + (maxnum - nownum) + "/" + maxnum);
      // Runs after jiesuo_max is updated, so the rebuilt rows use the new unlock count.
      questall(msg);
    }
  }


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
        convertView = mInflater.inflate(R.layout.shijiebs_list, null);
        holder = new ViewHolder();
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_lq = (TextView) convertView.findViewById(R.id.tv_lq);
        holder.tv_nandu = (TextView) convertView.findViewById(R.id.tv_nandu);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Skips binding during ScrollListView's measure pass and returns the row as it is.
      if (parent instanceof com.albelix.online.ScrollListView
              && ((com.albelix.online.ScrollListView) parent).isMeasure()) {
        return convertView;
      }
      Object lv_v = listarray_quest.get(position).get("lv");
      assert lv_v != null;
      String lv = lv_v.toString();
      Object isend_v = listarray_quest.get(position).get("isend");
      assert isend_v != null;
      String isend = isend_v.toString();
      holder.tv_name.setText("boss等级:" + lv);
      // The difficulty shown is position+1, the same value that the row's button sends as mapz.
      holder.tv_nandu.setText("boss难度:" + (position + 1));

      // E.g. jiesuo_max 3 unlocks rows 0 to 2. Among those, isend "0" shows 挑战boss and any other
      // value shows 已击杀. Row 3 onward shows 尚未解锁.
      if (jiesuo_max > position) {
        if (isend.equals("0")) {
          holder.tv_lq.setTextColor(Login.yanse_int[1]);
          holder.tv_lq.setText("挑战boss");
        } else {
          holder.tv_lq.setTextColor(Login.yanse_int[0]);
          holder.tv_lq.setText("已击杀");
        }
      } else {
        holder.tv_lq.setTextColor(Login.yanse_int[0]);
        holder.tv_lq.setText("尚未解锁");
      }

      // The tap stores 7 in zhandou.setmap and zhandou.shangcimap, then sends type 7 with mapz
      // position+1 and records the row in dianji_quest.
      holder.tv_lq.setOnClickListener(v -> {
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
            zc.put("mapz", position + 1);
            String sc = zc.toString();
            Login.ins.Send(sc);
          } catch (JSONException e) {
            e.printStackTrace();
          }
          new Handler().postDelayed(() -> {
            caozuojiange = 0;
          }, 300);
        }
      });
      return convertView;
    }

  }

  private final static class ViewHolder {
    // 这个对象属性用来控制Adapter中的View显示什么内容。
    private TextView tv_name;//boss等级
    private TextView tv_nandu;//难度
    private TextView tv_lq;//挑战
  }
}
