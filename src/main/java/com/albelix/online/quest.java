/*
 * Runs the quest panel: a list of the player's quests and a reused detail dialog for one quest.
 * quest_show builds the list view once and sends a list request through rw. questall then fills
 * listarray_quest and attaches the adapter that quest_show created, so quest_show must run before
 * any list reply arrives. Tapping a row stores its position in dianji_quest; the rebind of that
 * row opens the dialog and requests the quest's data. q_xiangqiang fills the dialog and wires its
 * claim and abandon buttons. The replies to those buttons, handled by tijiaorenwu and fangqirenwu,
 * remove the selected row through shanchu.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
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

//主线任务界面
public class quest {

    /**
     * Built in the constructor with no explicit Looper, so it is bound to the thread that creates
     * this object. The worker thread in tijiaorenwu posts what=1 to it, so the reward popup runs
     * on that thread and not on the worker.
     */
    public Handler handler;
    /**
     * Rows that questall rebuilds on each successful reply. Each map holds the String keys ID,
     * questid and cancomp. A row's index is both its list position and the value that dianji_quest
     * and shanchu refer to.
     */
    public  ArrayList<HashMap<String, Object>> listarray_quest = new ArrayList<>();
    public MyAdapter_quest mydapter_quest ;
    public ScrollListView listview_quest;
    TextView tv_zhu,tv_ric;
    HashMap<String, Object> map ;
    LayoutInflater layout;
    TextView tv_biaoti,tv_tiaoguo,tv_miaoshu,tv_tips,tv_guanbi,tv_lingqu,tv_jiangli,tv_name;
    Dialog builder_zb;
    View view_zb,view_jiadian;
    JSONObject zc;
    String quest_id,jl_str;
    /**
     * Position of the tapped row, with -1 meaning no selection. The item click sets it.
     * quest_show, the tab click, cancelling the dialog and shanchu set it back to -1.
     */
    int dianji_quest = -1;
    /**
     * jiadianjiemian changes from 0 to 1 the first time the list view is inflated. cha_quest is
     * only ever reset to 0, by q_xiangqiang.
     */
    int cha_quest = 0,jiadianjiemian = 0; //任务列表界面是否已建立
    int questjiemian = 0; //任务详情界面是否已建立
    boolean fangqi = false; //是否可以放弃任务
    boolean tijiao = false; //是否可以提交任务

    public quest() {

        this.handler =  new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:     //任务完成可以领取  提示
                        // Reads the field jl_str at the moment the message is handled, which is
                        // the reward text tijiaorenwu stored just before it posted the message.
                        Main.ice.tanchuang_show(7,3,1,"任务完成","" + jl_str,true,1L); //弹窗 获得东西
                        break;
                }
            }
        };
    }

    //显示任务列表界面
    public  void  quest_show (){

        // The container is cleared so that this panel replaces whatever is shown there; shenqi
        // also swaps its own view into the same container.
        Main.ice.ly_renwu.removeAllViews();


        //第一次点击 建立界面
        if (jiadianjiemian == 0){
            jiadianjiemian = 1;
            view_jiadian = LayoutInflater.from(Main.ice).inflate(R.layout.zhuxianrenwu, null);  //解析任务列表界面
            init_myun(view_jiadian);
        }
        dianji_quest = -1;
        Main.ice.ly_renwu.addView(view_jiadian);
        // A new adapter is created on every show, but it is only attached to the list when
        // questall receives a successful reply.
        mydapter_quest = new MyAdapter_quest(Main.ice);

        // Both tab labels are hidden, so each show always requests type 1.
        tv_zhu.setVisibility(View.GONE);
        tv_ric.setVisibility(View.GONE);
        Main.ice.q_type = 1;
        rw(Main.ice.q_type);
        tv_zhu.setOnClickListener(v -> {
            tv_zhu.setTextColor(Login.yanse_int[2]);
            tv_ric.setTextColor(Login.yanse_int[0]);
            Main.ice.q_type = 1;
            dianji_quest = -1;
            rw(Main.ice.q_type);
        });

        // Only the selected position is recorded here. notifyDataSetChanged makes getView rebind
        // the rows, and the rebind of the matching row opens the detail.
        listview_quest.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
            dianji_quest = arg2;//arg2是position
            mydapter_quest.notifyDataSetChanged();
        });
    }

    /**
     * Sends the request m=quest, head=list with the player's qid and the type. Its reply is the
     * data that questall parses.
     */
    private void rw(int type) {
        zc = new JSONObject();
        try {
            zc.put("m", "quest");
            zc.put("head", "list");
            zc.put("qid",Login.qid);
            zc.put("type",type);
            String send = zc.toString();
            Login.ins.Send(send);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing id 1 titles the dialog as quest details; any other value titles it as a newly
     * received quest. The dialog and its views are built only on the first call and reused
     * afterwards.
     */
    public void renwuxq_show (int id){
        if (questjiemian == 0){  //第一次打开时建立界面
            questjiemian = 1;
            layout = LayoutInflater.from(Main.ice);
            //view_zb加载任务详情界面布局
            view_zb = layout.inflate(R.layout.renwuxiangqing, null);
            builder_zb = new Dialog(Main.ice,R.style.draw_dialog);
            builder_zb.setContentView(view_zb);
            // Clearing the selection on cancel stops later rebinds of the list from reopening the
            // dialog.
            builder_zb.setOnCancelListener(d -> dianji_quest = -1);
            //获得dialog的window窗口
            Window window_zb= builder_zb.getWindow();
            //设置dialog在屏幕中央
            window_zb.setGravity(Gravity.CENTER);
            //获得window窗口的属性
            WindowManager.LayoutParams lp_zb= window_zb.getAttributes();
            //设置窗口宽度为屏幕宽度的80%
            lp_zb.width = (int) (Main.ice.getWindowManager().getDefaultDisplay().getWidth()*0.8);
            // The dialog's TextViews can only be looked up after view_zb has been inflated above.
            init_quest();
        }
        builder_zb.show();//显示对话框
        if (id ==1) {
            tv_biaoti.setText("任务详情");
        }else {
            tv_biaoti.setText("获得新任务");

        }
    }

    public void init_quest(){
        tv_biaoti = view_zb.findViewById(R.id.tv_biaoti);
        tv_tiaoguo = view_zb.findViewById(R.id.tv_tiaoguo);
        tv_miaoshu = view_zb.findViewById(R.id.tv_miaoshu);
        tv_tips = view_zb.findViewById(R.id.tv_tips);
        tv_name = view_zb.findViewById(R.id.tv_name);
        tv_guanbi = view_zb.findViewById(R.id.tv_close);
        tv_lingqu = view_zb.findViewById(R.id.tv_lingqu);
        tv_jiangli = view_zb.findViewById(R.id.tv_jiangli);
    }


    /**
     * A ret of 0 fills the dialog from the Quest object. Any other ret shows the state text and
     * closes the dialog, so renwuxq_show must have built builder_zb before a reply arrives.
     */
    public  void q_xiangqiang(String data) throws JSONException {
        cha_quest = 0;
        // This local shadows the field of the same name. The dialog's reward line uses the local,
        // and the field keeps the text set by tijiaorenwu for the completion popup.
        String jl_str= "";
        JSONObject messageObject = JSON.parseObject(data);
        int ret = messageObject.getIntValue("ret");
        if (ret == 0) {
            JSONObject jsonObject = messageObject.getJSONObject("Quest");
            JSONArray jsonList = jsonObject.getJSONArray("target");

            //从后台得到 目标信息
            int size = jsonList.size();
            String mb_str = "";  //初始状态
            // Each target adds a newline and then data/tag. For example, targets {tag:10,data:3}
            // and {tag:5,data:5} give "\n目标进度:3/10\n目标进度:5/5".
            if (size >= 1){
                for (int i = 0; i < size; i++) {
                    String mb_name = jsonList.getJSONObject(i).getString("tag");
                    String mb_val = jsonList.getJSONObject(i).getString("data");
                    mb_str = mb_str + "\n";
                    mb_str = mb_str + "目标进度:" + mb_val + "/" + mb_name ;
                }
            }

            //从后台得到 奖励信息
            JSONArray jl_array = jsonObject.getJSONArray("itemreward");
            jl_str = Main.idea.jl_str(jl_array,"奖励:");

            quest_id = jsonObject.getString("questid");   //得到当前任务的ID
            String isend= jsonObject.getString("isend");   //得到任务是否完成 可交
            String canfree= jsonObject.getString("canfree");   //得到任务是否可放弃

            // The id is parsed as a long before it is concatenated, so a non-numeric questid
            // throws NumberFormatException. The next line reads row 0 of the result, so it
            // requires the quest to exist in the local table.
            String jsql = "SELECT a.*,b.name as typename FROM `main`.`quest` as a INNER join `questype` as b on a.typeid = b.id where a.ID = " + Long.parseLong(quest_id) ;
            JSONArray jsonarray = Main.idea.QueryToJson(Main.sql_demo,jsql);  //在sql_demo数据库 查询 sql 命令
            JSONObject jobject = jsonarray.getJSONObject(0);
            String miaoshu= jobject.getString("des");   //得到当前任务的描述
            String tips= jobject.getString("tips");   //得到当前任务的提示
            String name= jobject.getString("name");   //得到当前任务的名称
            String npcname= jobject.getString("typename");   //得到当前任务的类型名


            // Both flags are reset on every reply so that the previous quest's state does not
            // carry over. A finished quest clears fangqi even when canfree is true, so it can be
            // claimed but never abandoned.
            fangqi = false; //是否可以放弃任务
            tijiao = false; //是否可以提交任务
            if (canfree.equals("true")){
                fangqi = true;
            }

            if (isend.equals("true")){
                tv_lingqu.setTextColor(Login.yanse_int[2]);
                fangqi = false;
                tijiao = true;
                isend = "(已完成)";
            }else {
                isend = "";
                tv_lingqu.setTextColor(Login.yanse_int[0]);

            }

            name = "(" + npcname + ")"+ name +isend;
            tv_name.setText(Html.fromHtml(Main.idea.FormatStr(name)));

            tv_miaoshu.setText(Html.fromHtml(Main.idea.FormatStr(miaoshu)));
            tv_jiangli.setText(Html.fromHtml(Main.idea.FormatStr(jl_str)));
            // The target lines are appended after the HTML conversion, so they stay plain text
            // with literal newlines.
            tv_tips.setText(Html.fromHtml(Main.idea.FormatStr(tips))+ mb_str);
            if (fangqi){
                tv_tiaoguo.setText("放弃任务");
                tv_tiaoguo.setTextColor(Login.yanse_int[1]);
            }else{
                tv_tiaoguo.setText("无法放弃");
                tv_tiaoguo.setTextColor(Login.yanse_int[0]);

            }


            // These listeners are reassigned on every reply. They read quest_id, tijiao and fangqi
            // when clicked, so they always act on the quest that was filled in last.
            tv_guanbi.setOnClickListener(v -> builder_zb.cancel());

            // Sends the completion request only when the quest is finished; the server's answer
            // goes to tijiaorenwu.
            tv_lingqu.setOnClickListener(v -> {
                if (tijiao){   //判断是否可以提交任务
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("m", "quest");
                        obj.put("head", "comp");
                        obj.put("questid",quest_id);
                        String send = obj.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Sends the abandon request only when abandoning is allowed; the server's answer goes
            // to fangqirenwu.
            tv_tiaoguo.setOnClickListener(v -> {
                if (fangqi){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("m", "quest");
                        obj.put("head", "free");
                        obj.put("questid",quest_id);
                        String send = obj.toString();
                        Login.ins.Send(send);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        }else {
            String str = messageObject.getString("state");
            Login.ins.toast(""+ str,1);
            builder_zb.cancel();
        }
    }


    public  void  init_myun(View view){
        // Called only once, from quest_show, on the first inflate; the three views are then reused
        // on every later show.
        listview_quest =  view.findViewById(R.id.list_renwu);  //实例化对象
        tv_zhu =  view.findViewById(R.id.tv_1);  //实例化对象
        tv_ric =  view.findViewById(R.id.tv_2);  //实例化对象
    }

    /**
     * Reads the outer listarray_quest directly rather than a copy. getItem and getItemId return
     * fixed placeholder values, so the list relies only on positions.
     */
    public class MyAdapter_quest extends BaseAdapter {
        private final LayoutInflater mInflater;
        Context mContext;
        /**
         * Holds the most recently bound row's holder; it is reassigned on every getView call.
         */
        ViewHolder holder;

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
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.renwu_list, null);
                holder = new ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // During ScrollListView's measuring pass the row is returned unbound. This skips the
            // database query and the dialog side effect below while the list is only being sized.
            if(parent instanceof ScrollListView && ((ScrollListView) parent).isOnMeasure){
                return convertView;
            }

            // Each bind runs one local query for the row's quest, to get its name and type name.
            Object obj_q = listarray_quest.get(position).get("questid");
            String quest_id = obj_q.toString();

            Object obj_cc = listarray_quest.get(position).get("cancomp");
            String cancomp = obj_cc.toString(); //是否可以提交

            String jsql = "SELECT a.*,b.name as typename FROM `main`.`quest` as a INNER join `questype` as b on a.typeid = b.id where a.ID = " + Long.parseLong(quest_id) ;
            JSONArray jsonarray = Main.idea.QueryToJson(Main.sql_demo,jsql);  //在sql_demo数据库 查询 sql 命令
            JSONObject jobject = jsonarray.getJSONObject(0);
            String name= jobject.getString("name");   //得到当前任务的名称
            String npcname= jobject.getString("typename");   //得到当前任务的类型名


            // sksum is 1 for unfinished quests and 2 for finished ones. It becomes the marker in
            // "#n...#a", which FormatStr turns into the row's styling.
            int sksum = 1;
            if (cancomp.equals("true")){
                sksum = 2;  //转变颜色 并且 显示是否完成
                cancomp = "(已完成)";
            }else {
                cancomp = "";
            }

            holder.tv_name.setText("" + "(" + npcname + ")"+ name + cancomp);

            // Only quests whose type name is 每日任务 get the formatted HTML text; every other row
            // keeps the plain text set just above.
            if (npcname.equals("每日任务")){
                name = "#" + sksum +"(" +npcname + ")"+ name + cancomp + "#a";
                holder.tv_name.setText(Html.fromHtml(Main.idea.FormatStr(name)));

            }


            // This runs on every bind of the clicked row; shanchu, quest_show and closing the
            // detail reset dianji_quest to -1.
            if (position == dianji_quest && dianji_quest != -1) {
                renwuxq_show(1);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("m", "quest");
                    obj.put("head", "data");
                    obj.put("questid",quest_id);
                    String send = obj.toString();
                    Login.ins.Send(send);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return convertView;
        }


    }

    public void questall(String data) throws JSONException {
        JSONObject messageObject = JSON.parseObject(data);
        // getInteger returns an Integer, so a reply without ret fails with a NullPointerException
        // when it is unboxed.
        int code = messageObject.getInteger("ret");
        if (code == 0) {
            // A successful reply replaces the whole list. A failing one leaves the current rows
            // and adapter untouched.
            listarray_quest.clear();
            JSONArray jsonList = messageObject.getJSONArray("list");
            for (int i = 0; i < jsonList.size(); i++) {
                // A new map is made for each entry, so the rows do not share one instance even
                // though they are stored through the field map.
                map = new HashMap<String, Object>();
                String ida = jsonList.getJSONObject(i).getString("ID");
                String questid= jsonList.getJSONObject(i).getString("questid");
                String comp= jsonList.getJSONObject(i).getString("isend");  //得到任务状态 是否完成
                map.put("ID", ida);
                map.put("questid", questid);
                map.put("cancomp", comp);
                listarray_quest.add(map);
            }
            // Attaching the adapter triggers a full rebind. If dianji_quest still points to a row,
            // that rebind reopens the detail.
            listview_quest.setAdapter(mydapter_quest);
        }
    }

    private static final class ViewHolder {
        private TextView tv_name;
    }

    /**
     * Removes the row at dianji_quest, the quest shown in the dialog, when a row is selected.
     */
    public void fangqirenwu(String data) throws JSONException {
        JSONObject messageObject = JSON.parseObject(data);
        int code = messageObject.getInteger("ret");
        if (code == 0) {
            if (dianji_quest != -1){
                shanchu(dianji_quest);
            }
            // The dialog closes on success even when no row is selected, in which case the list is
            // left as it is.
            builder_zb.cancel();

        }else {
            Login.ins.toast("不能放弃",1);
        }
    }

    public void tijiaorenwu(String data) throws JSONException {
        JSONObject messageObject = JSON.parseObject(data);
        int code = messageObject.getInteger("ret");
        String str = messageObject.getString("state");

        if (code == 0) {
            //获得到 背包产出物品
            JSONArray jl_array = messageObject.getJSONArray("itemreward");
            jl_str = Main.idea.jl_str(jl_array,"获得:");


            //线程
            Thread t = new Thread(){
                public void run(){
                    try{
                        //休眠50毫秒
                        Thread.sleep(50);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    //向handler发送消息

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            t.start();


            // The list is updated only when the dialog has been built and a row is selected. In
            // that case the row is removed, the dialog is closed and the current tab's list is
            // requested again; otherwise only the popup is shown.
            if (questjiemian == 1){  //判断任务详情是否已建立 是则更新
                if (dianji_quest != -1){
                    shanchu(dianji_quest);
                    builder_zb.cancel();
                    rw(Main.ice.q_type);
                }

            }

        }else {
            Login.ins.toast(""+ str,1);
        }
    }

    /**
     * The parameter shadows the field, so this.dianji_quest is the field, which is cleared after
     * the removal. The index must lie inside listarray_quest, or remove throws
     * IndexOutOfBoundsException.
     */
    public void shanchu(int dianji_quest) {
        Log.e("id", dianji_quest + "");
        listarray_quest.remove(dianji_quest);
        this.dianji_quest = -1;
        mydapter_quest.notifyDataSetChanged();
    }
}
