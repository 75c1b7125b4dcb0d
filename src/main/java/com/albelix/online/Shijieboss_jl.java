/*
 * Shows a world-boss ranking dialog with two lists: the reward tiers for each rank range, and a
 * damage leaderboard. Server replies arrive as JSON strings carrying a "ret" code. questall and
 * questall_xinxi turn them into rows in listarray_quest, which MyAdapter_quest draws into
 * listview_quest. sj_jl_show builds the dialog on first use and wires the buttons that send
 * "rklist" requests. The caozuojiange flag throttles those sends, so the dialog and its adapter
 * must exist before any reply is parsed.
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
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Shijieboss_jl {
    Dialog builder;
    LayoutInflater layout_bz;
    View view_bz;
    public ScrollListView listview_quest;
    public ArrayList<HashMap<String,Object>> listarray_quest = new ArrayList<>();
    public ArrayList<HashMap<String,Object>> listarray_quest_agao = new ArrayList<>();
    HashMap<String,Object> map;
    public MyAdapter_quest mydapter_quest;
    JSONObject zc;//创建json对象
    /**
     * Row index that getView compares against; -1 means no row, so getView's 2-second throttle
     * never starts.
     */
    int dianji_quest = -1;
    TextView tv_paiming,tv_lingqu,tv_close,tv_1,tv_2;
    int cha_quest = 0;
    /**
     * Throttle flag: 0 means idle and 1 means a send just happened. The two buttons and getView
     * all share it, and a delayed Handler callback sets it back to 0.
     */
    int caozuojiange = 0;
    /**
     * Set to 1 on the first sj_jl_show and never reset, so later calls reuse the same dialog and
     * views instead of inflating again.
     */
    int bzjiemian = 0;
    /**
     * Last leaderboard reply with ret 0, kept so a later ret 2 reply can redraw the same rows.
     */
    String mmsg_ago;
    boolean shua = false;
    /**
     * Builds one row per entry of rank.list. rand 0 gives the single rank "max", and rand 1 gives
     * "min~max". isb picks the prefix and suffix from inf (0) or from rinf (1, which also appends
     * "%"). For example, rand 1, min 4, max 10 and isb 1 give rinf.pre+"4~10%"+rinf.suf. If ret is
     * not 0, the list is left unchanged.
     */
    public void questall(String mmsg,int zhanxianidx) throws  JSONException{
        JSONObject root = JSON.parseObject(mmsg);
        int iRet = root.getInteger("ret");
        if (iRet == 0) {
            listarray_quest.clear();
            JSONObject rank = root.getJSONObject("rank");
            JSONArray rankList = rank.getJSONArray("list");
            JSONObject rinf = rank.getJSONObject("rinf");
            JSONObject inf = rank.getJSONObject("inf");
            for (int i = 0; i < rankList.size(); i++) {
                map = new HashMap<>();
                // Any rand other than 0 or 1 leaves the range text empty, so the row shows only
                // the prefix and suffix.
                String range = "";
                int rand = rankList.getJSONObject(i).getInteger("rand");//0，排名，1，序列
                if (rand == 0) {
                    int second = rankList.getJSONObject(i).getInteger("max");
                    range = "" + second;
                } else if (rand == 1) {
                    int first = rankList.getJSONObject(i).getInteger("min");
                    int second = rankList.getJSONObject(i).getInteger("max");
                    range = "" + first + "~" + second;
                }
                String jiangshi = "";
                String pre = "";
                String suf = "";
                int isb = rankList.getJSONObject(i).getInteger("isb");//0，非百分比，1，百分比
                if (isb == 0) {
                    pre = inf.getString("pre");
                    suf = inf.getString("suf");
                } else if (isb == 1) {
                    pre = rinf.getString("pre");
                    suf = rinf.getString("suf");
                    range = range + "%";
                }
                JSONArray rj_janglie = rankList.getJSONObject(i).getJSONArray("rw");
                jiangshi = Main.idea.jl_str_bang(rj_janglie,"奖励:");
                map.put("djie",pre+range+suf);
                map.put("jl",Main.idea.FormatStr(jiangshi));
                // Rows are compared 1-based, so zhanxianidx 3 marks the entry at i = 2 as the
                // player's own rank.
                int idx = i+1;
                if (idx == zhanxianidx) map.put("wo","1");
                else map.put("wo","0");
                listarray_quest.add(map);
            }
            // setAdapter forces a full redraw. mydapter_quest is created in sj_jl_show, so that
            // method has to run before this point.
            listview_quest.setAdapter(mydapter_quest);
        }
    }
    /**
     * ret 0 stores the reply in mmsg_ago and Main.ice.paihang.mmsg_ago1, then lists
     * "No<idx>.<name>" rows with their damage. ret 1 only shows the server's state message. ret 2
     * rebuilds from the stored reply. Any other code does nothing.
     */
    public void questall_xinxi(String mmsg) throws  JSONException{
        JSONObject root = JSON.parseObject(mmsg);
        int iRet = root.getInteger("ret");
        if (iRet == 0) {
            mmsg_ago = mmsg;
            Main.ice.paihang.mmsg_ago1 = mmsg_ago;
            listarray_quest.clear();
            JSONArray kouling_rank_jl = root.getJSONArray("list");
            for (int i=0;i<kouling_rank_jl.size();i++ ){
                map = new HashMap<>();
                String val = kouling_rank_jl.getJSONObject(i).getString("val");
                String name = kouling_rank_jl.getJSONObject(i).getString("name");
                String idx = kouling_rank_jl.getJSONObject(i).getString("idx");
                map.put("djie","No"+idx+"."+name);
                map.put("jl","伤害:"+Main.idea.xianshi(val));
                map.put("wo","0");
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        } else if (iRet == 1) {
            String stat = root.getString("state");
            Login.ins.toast(stat,2);
        } else if(iRet == 2){
            // Parses the last ret 0 reply rather than this one, so the list shows the earlier
            // leaderboard again.
            JSONObject root_ = JSON.parseObject(mmsg_ago);
            listarray_quest.clear();
            JSONArray kouling_rank_jl = root_.getJSONArray("list");
            for (int i=0;i<kouling_rank_jl.size();i++ ){
                map = new HashMap<>();
                String val = kouling_rank_jl.getJSONObject(i).getString("val");
                String name = kouling_rank_jl.getJSONObject(i).getString("name");
                String idx = kouling_rank_jl.getJSONObject(i).getString("idx");
                map.put("djie","No"+idx+"."+name);
                map.put("jl","伤害:"+Main.idea.xianshi(val));
                map.put("wo","0");
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        }

    }
    public void sj_jl_show() {
        shua = false;
        // The inflate, window sizing and view lookups happen only on the first call. Later calls
        // just show the dialog again and rewire the listeners.
        if(bzjiemian == 0) {
            bzjiemian = 1;
            layout_bz = LayoutInflater.from(Main.ice);
            view_bz = layout_bz.inflate(R.layout.shijieboss_jl, null);
            builder = new Dialog(Main.ice, R.style.draw_dialog);
            builder.setContentView(view_bz);
            Window dialogWindow = builder.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            Display m = Main.ice.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            Point outSize = new Point();
            m.getSize(outSize);
            // Sized from the screen: a 1080x1920 display gives 810 px width and 1248 px height.
            lp.width = (int) (outSize.x * 0.75); // 宽度为屏幕75%
            lp.height = (int) (outSize.y * 0.65); // 高度为屏幕65%
            init_buzhen();
        }
            builder.show();
        // A new adapter is made on every call, but the list only switches to it when questall or
        // questall_xinxi next calls setAdapter.
        mydapter_quest = new MyAdapter_quest(Main.ice);
        // Tab highlight: the active tab uses colour index 2 and the other uses index 1; tapping
        // tv_2 swaps them.
        tv_1.setTextColor(Login.yanse_int[2]);
        tv_2.setTextColor(Login.yanse_int[1]);
        // This tab hands the request to the world-boss object and does not use the caozuojiange
        // throttle.
        tv_1.setOnClickListener(op->{
            Main.ice.sjboss.getshijielist();
        });
        tv_2.setOnClickListener(op->{
            tv_1.setTextColor(Login.yanse_int[1]);
            tv_2.setTextColor(Login.yanse_int[2]);
            // A second tap within 300 ms of a send is ignored, because the flag is still 1 until
            // the posted callback clears it.
            if(caozuojiange == 0) {
                caozuojiange = 1;
                zc = new JSONObject();
                try {
                    zc.put("m", "rklist");
                    zc.put("head","lsinf");
                    zc.put("type",1);
                    String zc_st = zc.toString();
                    Login.ins.Send(zc_st);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
            }
        });
        tv_close.setOnClickListener(op->{
            builder.cancel();
        });
        // Sends the same "rklist" request with head "reward" in place of "lsinf", guarded by the
        // same shared 300 ms throttle.
        tv_lingqu.setOnClickListener(op->{

            if(caozuojiange == 0) {
                caozuojiange = 1;
                zc = new JSONObject();
                try {
                    zc.put("m", "rklist");
                    zc.put("head","reward");
                    zc.put("type",1);
                    String zc_st = zc.toString();
                    Login.ins.Send(zc_st);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 300);
                //领取
            }
        });

    }
    /**
     * Reads the outer listarray_quest directly by position, so any change to that list appears
     * only on the next redraw.
     */
    public class MyAdapter_quest extends BaseAdapter {
        Context mContext;
        MyAdapter_quest(Context context){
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
        private final LayoutInflater mInflater;
        /**
         * A single holder field is reused: each getView call overwrites it with the holder of the
         * view being bound.
         */
        ViewHolder holder;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shijiebs_jl_list, null);
                holder = new ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_lq = convertView.findViewById(R.id.tv_jl);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // While ScrollListView is measuring, the row is returned without binding text, so
            // measure passes skip the text and colour work.
            if(parent instanceof ScrollListView) {
                ScrollListView listView = (ScrollListView)parent;
                if(listView.isOnMeasure) {
                    return convertView;
                }
            }
            String vbq = listarray_quest.get(position).get("djie").toString();
            String zt = listarray_quest.get(position).get("jl").toString();
            String kind = listarray_quest.get(position).get("wo").toString();
            holder.tv_name.setText(vbq);
            // The reward text is parsed as HTML so that markup in the formatted string renders as
            // styled text.
            holder.tv_lq.setText(Html.fromHtml(""+zt));
            // A "wo" value of "1" marks the player's own rank: it gets colour index 2 and the
            // "(所在排名)" suffix.
            if(kind.equals("1")) {
                holder.tv_name.setTextColor(Login.yanse_int[2]);
                holder.tv_name.setText(vbq+"(所在排名)");
            }
            else {
                holder.tv_name.setTextColor(Login.yanse_int[1]);
                holder.tv_name.setText(vbq);
            }
            // Binding the row at dianji_quest while idle sets the throttle for 2 seconds, which
            // also blocks the two send buttons for that time.
            if(position == dianji_quest && dianji_quest != -1 && caozuojiange == 0) {
                caozuojiange = 1;
                new Handler().postDelayed(() -> {
                    caozuojiange = 0;
                }, 2_000);
            }
            return convertView;
        }
    }
    private static final class ViewHolder {
        private TextView tv_name;
        private TextView tv_nandu;
        private TextView tv_lq;
    }
    /**
     * Looks the child views up in view_bz, so it must run after the inflate in sj_jl_show; it is
     * called only on the first build.
     */
    public void init_buzhen() {
        listview_quest = view_bz.findViewById(R.id.list_renwu);
        tv_paiming = view_bz.findViewById(R.id.tv_paiming);
        tv_lingqu = view_bz.findViewById(R.id.tv_lq);
        tv_close = view_bz.findViewById(R.id.tv_close);
        tv_1 = view_bz.findViewById(R.id.tv_1);
        tv_2 = view_bz.findViewById(R.id.tv_2);
    }

    /**
     * getIntValue yields 0 when a key is missing. On ret 0 the dialog is shown through
     * Main.ice.sjboss_jl. canget 1 turns the claim button active, and any other value shows "no
     * reward". The rank idx is displayed and passed to questall with the same reply, so the
     * matching row is highlighted. Any other ret only shows the state message.
     */
    public void getsjinfo(String info) throws JSONException {
        JSONObject root = JSON.parseObject(info);
        int cc = root.getIntValue("ret");
        if(cc == 0) {
            Main.ice.sjboss_jl.sj_jl_show();
            int idx = root.getIntValue("idx");
            int rw = root.getIntValue("canget");
            if(rw == 1) {
                tv_lingqu.setText("领取奖励");
                tv_lingqu.setTextColor(Login.yanse_int[2]);
            }
            else {
                tv_lingqu.setText("暂无奖励");
                tv_lingqu.setTextColor(Login.yanse_int[0]);
            }
            tv_paiming.setText("我的排名:"+idx);
            questall(info,idx);
        }
        else {
            String stat = root.getString("state");
            Login.ins.toast(stat,2);
        }
    }

    /**
     * On ret 0 the claim button goes back to its inactive "no reward" look. The server's state
     * message is shown in both branches, and only the button changes.
     */
    public void getjl(String info) throws JSONException {
        JSONObject root = JSON.parseObject(info);
        int cc = root.getIntValue("ret");
        if(cc == 0) {
            tv_lingqu.setText("暂无奖励");
            tv_lingqu.setTextColor(Login.yanse_int[0]);
            String stat = root.getString("state");
            Login.ins.toast(stat,1);
        }
        else {
            String stat = root.getString("state");
            Login.ins.toast(stat,1);
        }
    }
}
