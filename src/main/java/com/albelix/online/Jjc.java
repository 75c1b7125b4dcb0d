/*
 * Runs a ranked challenge dialog. jjc_show inflates the layout into a dialog, looks up its views
 * through init, and wires each button to a JSON request sent with Login.ins.Send. The public parse
 * methods take reply strings and update the labels or refill listarray_quest, which both tabs
 * share with the single adapter mydapter_quest. Those methods touch views and the adapter, so
 * jjc_show must have run first. The caozuojiange flag is shared by the tab, reward and match
 * buttons and by getjjclist, so one throttled request briefly blocks the others.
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

public class Jjc {
    Dialog builder;
    TextView tv_paiming,tv_lingqu,tv_close,tv_pipei,tv_ziyou,tv_cishu,tv_jf,tv_1,tv_2;
    HashMap<String, Object> map;
    public ScrollListView listview_quest;
    public MyAdapter_quest mydapter_quest;
    LayoutInflater layout,layout_bz;
    View view_bz;
    JSONObject requestJson;
    /**
     * Throttle flag: 0 means idle and 1 means a request was just sent. A posted Handler task
     * resets it to 0 after 300 ms, or 2000 ms for matching, and guarded taps in that window are
     * dropped.
     */
    int caozuojiange=0;
    /**
     * Raw text of the last ranking-list reply with ret 0. It is replayed when a later reply comes
     * back with ret 2.
     */
    String mmsg_ago;
    /**
     * Rows hold the string keys djie (title), jl (detail, rendered as HTML) and wo ("1" marks the
     * player's own row). Each parse method clears the list before refilling it.
     */
    public ArrayList<HashMap<String, Object>> listarray_quest =new ArrayList<HashMap<String, Object>>();
    /**
     * A dianji_quest value of -1 means no row is selected; getView compares row positions against
     * it.
     */
    int dianji_quest=-1,cha_quest=0;
    int bzjiemian=0;
    boolean shua=false;
    /**
     * pk_jid holds the opponent jid stored by getpkinfo and sent by setmap. It stays empty until a
     * match reply arrives.
     */
    String duishou_name="",pk_jid="";
    public void jjc_show(){
        Main.ice.zhandou.wanfa_shangci=4;
        layout= LayoutInflater.from(Main.ice);
        view_bz=layout.inflate(R.layout.jjc, null);
        Main.ice.zhandou.builder_wanfa=new Dialog(Main.ice, R.style.draw_dialog);
        Main.ice.zhandou.builder_wanfa.setContentView(view_bz);
        Window dialogWindow = Main.ice.zhandou.builder_wanfa.getWindow();
        WindowManager.LayoutParams lp = dialogWindow .getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d=Main.ice.getWindowManager().getDefaultDisplay();
        // The size is taken as a fraction of the display. For example, a 1080x1920 display gives
        // 918 wide and 1305 high after the int cast truncates 1305.6.
        lp.width = (int) (d.getWidth() * 0.85);
        lp.height = (int) (d.getHeight() * 0.68);
        // This must run before the colour calls and listeners below, because they dereference the
        // views that init looks up.
        init();
        Main.ice.zhandou.builder_wanfa.show();
        // The adapter is created only here, so the parse methods depend on jjc_show having been
        // called before any reply is handled.
        mydapter_quest=new MyAdapter_quest(Main.ice);
        // Opening highlights tab 1 with colour index 2 and leaves tab 2 at index 1. The tab
        // listeners swap these indices.
        tv_1.setTextColor(Login.yanse_int[2]);
        tv_2.setTextColor(Login.yanse_int[1]);
        requestJson=new JSONObject();
        try {
            requestJson.put("m", "map");
            requestJson.put("head", "get");
            requestJson.put("type",6 );
            String Json=requestJson.toString();
            Login.ins.Send(Json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first getjjclist call sets the throttle, so a tab tap within the next 300 ms sends
        // nothing, though the colours still switch.
        getjjclist();
        tv_1.setOnClickListener(view -> {
            getjjclist();
            tv_1.setTextColor(Login.yanse_int[2]);
            tv_2.setTextColor(Login.yanse_int[1]);
        });
        // Tab 2 asks for the rklist lsinf list. The colours change even when the throttle
        // suppresses the request.
        tv_2.setOnClickListener(view -> {
            tv_1.setTextColor(Login.yanse_int[1]);
            tv_2.setTextColor(Login.yanse_int[2]);
            if(caozuojiange==0){
                caozuojiange=1;
                requestJson=new JSONObject();
                try {
                    requestJson.put("m", "rklist");
                    requestJson.put("head", "lsinf");
                    requestJson.put("type", 2);
                    String Json=requestJson.toString();
                    Login.ins.Send(Json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               new Handler().postDelayed(() -> caozuojiange=0, 300);
            }
        });
        tv_close.setOnClickListener(view -> Main.ice.zhandou.builder_wanfa.cancel());
        // This claims the ranking reward, and the reply is expected to be parsed by getjl.
        tv_lingqu.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                requestJson=new JSONObject();
                try {
                    requestJson.put("m", "rklist");
                    requestJson.put("head", "reward");
                    requestJson.put("type", 2);
                    String Json=requestJson.toString();
                    Login.ins.Send(Json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> caozuojiange=0, 300);
            }
        });
        // This asks the server for an opponent, with a longer 2000 ms lockout. The reply's jid and
        // name are handled in getpkinfo.
        tv_pipei.setOnClickListener(view -> {
            if(caozuojiange==0){
                caozuojiange=1;
                requestJson=new JSONObject();
                try {
                    requestJson.put("m", "map");
                    requestJson.put("head", "getpk");
                    String Json=requestJson.toString();
                    Login.ins.Send(Json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(() -> caozuojiange=0, 2000);
            }
        });
        // Opens the input prompt with mode 10. setmap_ziyou sends type 10 with a typed name as the
        // jid.
        tv_ziyou.setOnClickListener(view -> {
            Main.ice.shu_str.shuruqi_show(10,3.2,"输入对方ID:");
        });
    }
    /**
     * Resends the same map/get type 6 request that jjc_show sends on opening. Unlike the buttons,
     * it is not throttled.
     */
    public void quxiao(){
        requestJson=new JSONObject();
        try {
                requestJson.put("m", "map");
                requestJson.put("head", "get");
                requestJson.put("type",6 );
                String Json=requestJson.toString();
                Login.ins.Send(Json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Ranking-list request guarded by the shared flag. A call while the flag is 1 returns without
     * sending anything.
     */
    public void getjjclist(){
        if(caozuojiange==0){
            caozuojiange=1;
            requestJson=new JSONObject();
            try {
                requestJson.put("m", "rklist");
                requestJson.put("head", "getlist");
                requestJson.put("type", 2);
                String Json=requestJson.toString();
                Login.ins.Send(Json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> caozuojiange=0, 300);
        }
    }
    /**
     * The type is written to zhandou.setmap and zhandou.shangcimap before the request is built.
     * pk_jid goes out as the jid, which is empty when no match reply has been received.
     */
    public void setmap(int type){
        requestJson=new JSONObject();
        try {
            Main.ice.zhandou.setmap=type;
            Main.ice.zhandou.shangcimap=type;
            requestJson.put("m", "map");
            requestJson.put("head", "set");
            requestJson.put("type", type);
            requestJson.put("jid",pk_jid);
            String Json=requestJson.toString();
            Login.ins.Send(Json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same request as setmap, but with the type fixed at 10 and the caller's string sent as the
     * jid in place of pk_jid.
     */
    public void setmap_ziyou(String name){
        requestJson=new JSONObject();
        try {
            Main.ice.zhandou.setmap=10;
            Main.ice.zhandou.shangcimap=10;
            requestJson.put("m", "map");
            requestJson.put("head", "set");
            requestJson.put("type", 10);
            requestJson.put("jid",name);
            String Json=requestJson.toString();
            Login.ins.Send(Json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void init(){
        listview_quest=(ScrollListView) view_bz.findViewById(R.id.list_renwu);
        tv_paiming=(TextView)view_bz.findViewById(R.id.tv_paiming);
        tv_lingqu=(TextView)view_bz.findViewById(R.id.tv_lq);
        tv_close=(TextView)view_bz.findViewById(R.id.tv_close);
        tv_1=(TextView)view_bz.findViewById(R.id.tv_1);
        tv_2=(TextView)view_bz.findViewById(R.id.tv_2);
        tv_cishu=(TextView)view_bz.findViewById(R.id.tv_11);
        tv_jf=(TextView)view_bz.findViewById(R.id.tv_22);
        tv_pipei=(TextView)view_bz.findViewById(R.id.tv_tiaozhan);
        tv_ziyou=(TextView)view_bz.findViewById(R.id.tv_ziyou);
    }
    /**
     * Builds reward-tier rows from rank.list. Each tier's range text gets a prefix and suffix from
     * inf, or from rinf when isb is 1. For example, rand 1, min 4, max 10, isb 1 yields rinf.pre +
     * "4~10%" + rinf.suf. A rand or isb value other than 0 or 1 leaves that part empty.
     */
    public void questall(String msg,int pm) throws JSONException {
        JSONObject messagejson_=JSON.parseObject(msg);
        if(messagejson_.getInteger("ret")==0){
            int cnt=0;
            listarray_quest.clear();
            JSONObject test=messagejson_.getJSONObject("rank");
            JSONArray list_rw=test.getJSONArray("list");
            JSONObject rinf=test.getJSONObject("rinf");
            JSONObject inf=test.getJSONObject("inf");
            for(int i=0;i<list_rw.size();i++){
                map = new HashMap<String, Object>();
                int isb=0;
                String ltai_str="";
                String qian_zhui="";
                String hou_zhui="";
                // With rand 0 only max is shown, and with rand 1 it shows "min~max".
                int rand=list_rw.getJSONObject(i).getInteger("rand");
                if(rand==0){
                    ltai_str=""+list_rw.getJSONObject(i).getInteger("max").intValue();
                }
                else if(rand==1){
                    ltai_str=list_rw.getJSONObject(i).getInteger("min").intValue()+"~"+list_rw.getJSONObject(i).getInteger("max").intValue();
                }
                isb=list_rw.getJSONObject(i).getInteger("isb");
                if(isb==0){
                    qian_zhui=inf.getString("pre");
                    hou_zhui=inf.getString("suf");
                }
                else if(isb==1){
                    ltai_str=ltai_str+"%";
                    qian_zhui=rinf.getString("pre");
                    hou_zhui=rinf.getString("suf");
                }
                JSONArray jl=list_rw.getJSONObject(i).getJSONArray("rw");
                String jl_str=Main.idea.jl_str_bang(jl,"奖励:");
                map.put("djie", qian_zhui+ltai_str+hou_zhui);
                map.put("jl", Main.idea.FormatStr(jl_str));
                // cnt is the 1-based position of the row. A pm of 0, or one past the list length,
                // leaves every row's wo as "0".
                cnt++;
                // mark the player's own rank (1-based)
                if (cnt == pm) {
                    map.put("wo", "1");
                }else {
                    map.put("wo", "0");
                }
                listarray_quest.add(map);
            }
            // The adapter is reassigned rather than notified, which makes the list rebuild every
            // row from listarray_quest.
            listview_quest.setAdapter(mydapter_quest);
        }
    }

    /**
     * Handles the points-ranking reply. On ret 0 each entry becomes "No"+idx+"."+name with "积分:"
     * plus the formatted val, so idx 3 and name A give "No3.A". On ret 1 the state text is
     * toasted. Any other ret is ignored.
     */
    public void questall_xinxi(String msg) throws JSONException {
        JSONObject messagejson_=JSON.parseObject(msg);
        if(messagejson_.getInteger("ret")==0){
            // The raw reply is kept here and copied to paihang.mmsg_ago2 for the ret 2 replay
            // path.
            mmsg_ago=msg;
            Main.ice.paihang.mmsg_ago2=msg;
            listarray_quest.clear();
            JSONArray jsonArray=messagejson_.getJSONArray("list");
            for(int i=0;i<jsonArray.size();i++){
                map = new HashMap<String, Object>();
                String key=jsonArray.getJSONObject(i).getString("val");
                String key1=jsonArray.getJSONObject(i).getString("name");
                String key2=jsonArray.getJSONObject(i).getString("idx");
                map.put("djie","No"+key2+"."+key1);
                map.put("jl", "积分:"+Main.idea.xianshi(key));
                map.put("wo", "0");
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        }
        else if(messagejson_.getInteger("ret")==1){
            String mmsg_fan =messagejson_.getString("state");
            Login.ins.toast(mmsg_fan,2);
        }else if(messagejson_.getInteger("ret")==2){
            // reuse the previously received list
            JSONObject messagejson_1=JSON.parseObject(mmsg_ago);
            // This replay needs an earlier ret 0 reply to have filled mmsg_ago, and it rebuilds
            // the rows exactly as the ret 0 branch does.
            listarray_quest.clear();
            JSONArray jsonArray=messagejson_1.getJSONArray("list");
            for(int i=0;i<jsonArray.size();i++){
                map = new HashMap<String, Object>();
                String key=jsonArray.getJSONObject(i).getString("val");
                String key1=jsonArray.getJSONObject(i).getString("name");
                String key2=jsonArray.getJSONObject(i).getString("idx");
                map.put("djie","No"+key2+"."+key1);
                map.put("jl", "积分:"+Main.idea.xianshi(key));
                map.put("wo", "0");
                listarray_quest.add(map);
            }
            listview_quest.setAdapter(mydapter_quest);
        }
    }
    /**
     * getIntValue reads a missing field as 0. For example, nownum 3 and maxnum 5 show "本日次数:3/5",
     * and pki fills the points label.
     */
    public void getjjcinfo(String msg) throws JSONException {
        JSONObject messagejson_=JSON.parseObject(msg);
        if(messagejson_.getIntValue("ret")==0){
            int maxnum=messagejson_.getIntValue("maxnum");
            int canget=messagejson_.getIntValue("nownum");
            int score=messagejson_.getIntValue("pki");
            tv_cishu.setText("本日次数:"+canget+"/"+maxnum);
            tv_jf.setText("我的积分:"+score);
        }
        else{
            String mmsg_fan =messagejson_.getString("state");
            Login.ins.toast(mmsg_fan,2);
        }
    }
    /**
     * canget 1 labels the reward button with colour index 2, and any other value resets it to the
     * no-reward text with index 0. The same message and its idx then go to questall, which parses
     * the reply again to build the tier rows.
     */
    public void getjjcjlinfo(String msg) throws JSONException {
        JSONObject messagejson_=JSON.parseObject(msg);
        if(messagejson_.getIntValue("ret")==0){
            int pm=messagejson_.getIntValue("idx");
            int isget=messagejson_.getIntValue("canget");
            if(isget==1){
                tv_lingqu.setText("领取奖励");
                tv_lingqu.setTextColor(Login.yanse_int[2]);
            }else{
                tv_lingqu.setText("暂无奖励");
                tv_lingqu.setTextColor(Login.yanse_int[0]);
            }
            questall(msg,pm);
        }
        else{
            String mmsg_fan =messagejson_.getString("state");
            Login.ins.toast(mmsg_fan,2);
        }
    }
    /**
     * The opponent's jid and name are stored so that tiaozhan can send them later. The confirm
     * dialog is opened with mode 12, and its text uses the #2, #a and <br> markers that the dialog
     * renders.
     */
    public void getpkinfo(String msg) throws JSONException {
        JSONObject messagejson_=JSON.parseObject(msg);
        if(messagejson_.getIntValue("ret")==0){
            String duishou_id=messagejson_.getString("jid");
            duishou_name=messagejson_.getString("name");
            pk_jid=duishou_id;
            String mstr="即将挑战对象:#2"+duishou_name+"#a<br>确定:发起挑战,胜利后积分+5.<br>取消:直接认输,玩家的积分-2.";
            Main.ice.queding.queding_show(12,"挑战确定",mstr,4.0);
        }
        else{
            String mmsg_fan =messagejson_.getString("state");
            Login.ins.toast(mmsg_fan,1);
        }
    }
    /**
     * Starts the challenge as map type 6, sending the pk_jid stored by the last successful
     * getpkinfo.
     */
    public void tiaozhan(){
        setmap(6);
    }
    /**
     * Both branches toast the server's state text. Only success resets the reward label to its
     * no-reward text and colour.
     */
    public void getjl(String msg) throws JSONException {
        JSONObject messagejson_=JSON.parseObject(msg);
        if(messagejson_.getIntValue("ret")==0){
            String mmsg_fan =messagejson_.getString("state");
            Login.ins.toast(mmsg_fan,1);
            tv_lingqu.setText("暂无奖励");
            tv_lingqu.setTextColor(Login.yanse_int[0]);
        }
        else{
            String mmsg_fan =messagejson_.getString("state");
            Login.ins.toast(mmsg_fan,1);
        }
    }
    /**
     * Rows are read straight from listarray_quest by position. getItem and getItemId return fixed
     * placeholders.
     */
    public class MyAdapter_quest extends BaseAdapter {
        private final LayoutInflater mInflater;
        Context mContext;
        ViewHolder holder;
        MyAdapter_quest(Context context) {
            mInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return listarray_quest.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Standard holder recycling: a new row is inflated only when there is no view to
            // reuse, and otherwise the cached holder is taken from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shijiebs_jl_list, null);
                holder= new ViewHolder();
                holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_lq=(TextView) convertView.findViewById(R.id.tv_jl);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            // During a ScrollListView measure pass the row is returned unbound, which skips the
            // text and colour work.
            if (parent instanceof ScrollListView) {
                if (((ScrollListView) parent).isOnMeasure) {
                    return convertView;
                }
            }
            String msg_name=listarray_quest.get(position).get("djie").toString();
            String msg_jl=listarray_quest.get(position).get("jl").toString();
            String msg_wo=listarray_quest.get(position).get("wo").toString();
            holder.tv_name.setText(msg_name);
            // The detail text goes through Html.fromHtml, so markup produced by FormatStr is
            // rendered rather than shown literally.
            holder.tv_lq.setText(Html.fromHtml(""+msg_jl));
            // Rows marked wo "1" get colour index 2 and the "(所在排名)" suffix. All other rows are
            // reset to index 1, because recycled views may carry the previous row's colour.
            if(msg_wo.equals("1")){
                holder.tv_name.setTextColor(Login.yanse_int[2]);
                holder.tv_name.setText(msg_name+"(所在排名)");
            }
            else{
                holder.tv_name.setTextColor(Login.yanse_int[1]);
                holder.tv_name.setText(msg_name);
            }
            // Binding the row at dianji_quest sets the shared throttle flag for 2000 ms, but only
            // when no other lockout is active.
            if (position== dianji_quest&& dianji_quest!=-1&&caozuojiange==0){
                    caozuojiange=1;
                new Handler().postDelayed(() -> caozuojiange=0, 2000);
            }
            return  convertView;
        }
        final class ViewHolder {
            private TextView tv_name;
            private TextView tv_nandu;
            private TextView tv_lq;
        }
    }

}
