/*
 * Shows and drives a dialog for picking a daily dungeon type and a difficulty level, paged five
 * levels at a time. meirifb_show inflates the layout, binds views through init_fuben, wires the
 * click handlers and sends a "map"/"get" query through chaxunfb. getfbinfo parses a JSON reply and
 * sets the page count, current type, highest unlocked level and recommended levels, then redraws
 * with jiesuoxinxi and dianjixianshi. setmap sends a "map"/"set" request for the chosen level,
 * which is computed from the page (ye_cha) and the slot (dianji).
 */
package com.albelix.online;

import android.app.Dialog;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class Meirifb
{
    /**
     * Click throttle shared by setmap and the lixian button: set to 1 on a click and reset to 0 by
     * a Handler after 300 ms, so repeat taps in that window are ignored.
     */
    int caozuojiange=0;
    JSONObject zc;
    LayoutInflater layout_bz;
    View view_bz;
    public void meirifb_show()
    {
        Main.ice.zhandou.wanfa_shangci=2;
        shua=false;
        layout_bz = LayoutInflater.from(Main.ice);
        view_bz = layout_bz.inflate(R.layout.meirifb, null);
        Main.ice.zhandou.builder_wanfa =new Dialog(Main.ice,R.style.draw_dialog);
        Main.ice.zhandou.builder_wanfa.setContentView(view_bz);
        Window dialogWindow =
                Main.ice.zhandou.builder_wanfa.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);

        Display display = Main.ice.getWindowManager().getDefaultDisplay();
        lp.width=(int)(display.getWidth()*0.85);
        lp.height=(int)(display.getHeight()*0.68);
        // Must run before the listeners below are attached, since every tv_ field stays null until
        // init_fuben finds it in view_bz.
        init_fuben();
        Main.ice.zhandou.builder_wanfa.setCanceledOnTouchOutside(true);
        Main.ice.zhandou.builder_wanfa.setCancelable(true);
        Main.ice.zhandou.builder_wanfa.show();
        // chakan_lei starts at 3 and afterwards holds the type from the last getfbinfo reply, so
        // reopening the dialog queries the last viewed type.
        chaxunfb(chakan_lei);
        if(chakan_lei==5)
        {
            tv_lixian.setVisibility(TextView.VISIBLE);
        }else{
            tv_lixian.setVisibility(TextView.GONE);
        }

        //切换副本类型
        tv_fb1.setOnClickListener(v->
        {
            yanse_kong();
            tv_fb1.setTextColor(Login.yanse_int[2]);
            chaxunfb(3);
        });
        tv_fb2.setOnClickListener(v->
        {
            yanse_kong();
            tv_fb2.setTextColor(Login.yanse_int[2]);
            chaxunfb(4);
        });
        tv_fb3.setOnClickListener(v->
        {
            yanse_kong();
            tv_fb3.setTextColor(Login.yanse_int[2]);
            chaxunfb(5);
        });
        tv_fb4.setOnClickListener(v->
        {
            yanse_kong();
            tv_fb4.setTextColor(Login.yanse_int[2]);
            chaxunfb(13);
        });
        // The fifth tab only shows a toast and sends no query.
        tv_fb5.setOnClickListener(v->
        {
            Login.ins.toast("暂无5",2);
        });
        //选择副本
        tv_ly1.setOnClickListener(v->
        {
            dianjixianshi(1);
        });
        tv_ly2.setOnClickListener(v->
        {
            dianjixianshi(2);
        });
        tv_ly3.setOnClickListener(v->
        {
            dianjixianshi(3);
        });
        tv_ly4.setOnClickListener(v->
        {
            dianjixianshi(4);
        });
        tv_ly5.setOnClickListener(v->
        {
            dianjixianshi(5);
        });
        // Paging keeps ye_cha within 1..max_ye and clears the selection first, because a slot
        // index would point at a different level on the new page.
        tv_zuo2.setOnClickListener(v->
        {
            if(ye_cha>1)
            {
                ye_cha--;
                dianjixianshi(0);
                tv_yeshu.setText("第"+ye_cha+"页");
                jiesuoxinxi(ye_cha);
            }
        });
        tv_you2.setOnClickListener(v->
        {
            if(ye_cha<max_ye)
            {
                ye_cha++;
                dianjixianshi(0);
                tv_yeshu.setText("第"+ye_cha+"页");
                jiesuoxinxi(ye_cha);
            }
        });
        tv_jintu.setOnClickListener(v->
        {
            setmap(chakan_lei);
        });
        tv_lixian.setOnClickListener(v->
        {
            if(caozuojiange==0)
            {
                caozuojiange=1;
                // Only the type-5 dungeon with a selected slot reaches this call; e.g. page 2,
                // slot 3 passes level 3+(2-1)*5=8.
                if(chakan_lei==5&&ye_cha>0&&dianji>0)
                {
                    Main.ice.juqing.lixianshezhi_show(5,dianji+(ye_cha-1)*5,1);
                }
                new Handler().postDelayed(() -> caozuojiange=0,300);
            }
        });
    }
    //设置进图
    public void setmap(int setmap)
    {
        // Requires a page and a selected slot, so nothing is sent while the selection shows "未选择".
        if(ye_cha<=0||dianji<=0)
        {
            return;
        }
        if(caozuojiange==0)
        {
            caozuojiange=1;
            zc = new JSONObject();
            try {
                // The type is stored in zhandou's setmap and shangcimap before the request goes
                // out.
                Main.ice.zhandou.setmap=setmap;
                Main.ice.zhandou.shangcimap=setmap;
                zc.put("m", "map");
                zc.put("head", "set");
                zc.put("type", setmap);
                // Level number = slot + (page-1)*5, e.g. page 3, slot 2 gives 12.
                zc.put("mapz", dianji+(ye_cha-1)*5);
                String msg_ok = zc.toString();
                Login.ins.Send(msg_ok);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(() -> caozuojiange=0,300);
        }
    }
    //查询副本
    public void chaxunfb(int fuben)
    {
        zc = new JSONObject();
        try {
            zc.put("m", "map");
            zc.put("head", "get");
            zc.put("type", fuben);
            String msg_ok = zc.toString();
            Login.ins.Send(msg_ok);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * dianji is the selected slot, 0 meaning none; ye_cha is the 1-based page.
     */
    int dianji=0;
    int ye_cha=1;
    /**
     * Marks slot j as selected: all names revert to the normal colour, the chosen one takes the
     * highlight, and the caption and recommended level are filled for level (ye_cha-1)*5+j.
     */
    public void dianjixianshi(int j)
    {
        dianji=j;
        tv_name1.setTextColor(Login.yanse_int[1]);
        tv_name2.setTextColor(Login.yanse_int[1]);
        tv_name3.setTextColor(Login.yanse_int[1]);
        tv_name4.setTextColor(Login.yanse_int[1]);
        tv_name5.setTextColor(Login.yanse_int[1]);
        tv_xuanze.setText(fuben_name(chakan_lei)+"-难度:"+((ye_cha-1)*5+j));
        int guaiji=0;
        // Skipped for j=0, which would read index (ye_cha-1)*5-1, i.e. -1 on page 1, and before
        // any reply has set dj_list; in that case guaiji stays 0.
        if(j>0&&dj_list!=null)
        {
            // lvlist is indexed by level-1, e.g. page 2, slot 3 reads index 7 for level 8.
            guaiji=dj_list.getInteger((ye_cha-1)*5+j-1);
        }
        tv_jieshao.setText("推荐等级:"+guaiji);
        switch(j)
        {
            case 1:
                tv_name1.setTextColor(Login.yanse_int[2]);
                break;
            case 2:
                tv_name2.setTextColor(Login.yanse_int[2]);
                break;
            case 3:
                tv_name3.setTextColor(Login.yanse_int[2]);
                break;
            case 4:
                tv_name4.setTextColor(Login.yanse_int[2]);
                break;
            case 5:
                tv_name5.setTextColor(Login.yanse_int[2]);
                break;
            // Overrides the texts written above with the "none selected" placeholders.
            case 0:
                tv_xuanze.setText("未选择");
                tv_jieshao.setText("暂无");
                break;

        }
    }
    /**
     * Resets all five type tabs to the unselected colour.
     */
    private void yanse_kong()
    {
        tv_fb1.setTextColor(Login.yanse_int[0]);
        tv_fb2.setTextColor(Login.yanse_int[0]);
        tv_fb3.setTextColor(Login.yanse_int[0]);
        tv_fb4.setTextColor(Login.yanse_int[0]);
        tv_fb5.setTextColor(Login.yanse_int[0]);
    }

    /**
     * Labels the five slots of page y and appends the locked marker to every level above jie_max;
     * callers pass ye_cha, so the two page values agree.
     */
    public void jiesuoxinxi(int y)
    {
        tv_yeshu.setText("第"+y+"页");
        tv_name1.setText(fuben_name(chakan_lei)+"-难度:"+((ye_cha-1)*5+1));
        tv_name2.setText(fuben_name(chakan_lei)+"-难度:"+((ye_cha-1)*5+2));
        tv_name3.setText(fuben_name(chakan_lei)+"-难度:"+((ye_cha-1)*5+3));
        tv_name4.setText(fuben_name(chakan_lei)+"-难度:"+((ye_cha-1)*5+4));
        tv_name5.setText(fuben_name(chakan_lei)+"-难度:"+((ye_cha-1)*5+5));
        // Levels up to jie_max are unlocked; this branch runs when the page holds at least one
        // level above it.
        if(jie_max<=y*5)//本页没解锁
        {
            if(jie_max<=(y-1)*5)//本页都没解锁
            {
                tv_name1.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+1)+"(未解锁)");
                tv_name2.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+2)+"(未解锁)");
                tv_name3.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+3)+"(未解锁)");
                tv_name4.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+4)+"(未解锁)");
                tv_name5.setText(fuben_name(chakan_lei) + "-难度:" + ((y-1)*5+5) + "(未解锁)");
            }else{
                // Cases fall through on purpose: the remainder is the number of unlocked slots on
                // this page, and each case marks every later slot. E.g. jie_max=7 on page 2:
                // 7%5=2, so levels 8, 9, 10 get the marker. A remainder of 0 here means jie_max
                // equals y*5, so the whole page stays unlocked.
                int sss=jie_max%5;//余数
                switch(sss)
                {
                    case 1:
                        tv_name2.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+2)+"(未解锁)");
                    case 2:
                        tv_name3.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+3)+"(未解锁)");

                    case 3:
                        tv_name4.setText(fuben_name(chakan_lei)+"-难度:"+((y-1)*5+4)+"(未解锁)");
                    case 4:
                        tv_name5.setText(fuben_name(chakan_lei) + "-难度:" + ((y-1)*5+5) + "(未解锁)");
                        break;
                }
            }
        }
    }
    /**
     * Defaults used until the first reply: 3 pages, type 3, level 1 unlocked.
     */
    int max_ye=3;
    int chakan_lei=3;//当前查看的副本类型
    int jie_max=1;//最高解锁关卡
    JSONArray dj_list;//推荐等级数组
    public void init_fuben()
    {
        tv_fb1=(TextView)view_bz.findViewById(R.id.tv_fb1);
        tv_fb2=(TextView)view_bz.findViewById(R.id.tv_fb2);
        tv_fb3=(TextView)view_bz.findViewById(R.id.tv_fb3);
        tv_fb4=(TextView)view_bz.findViewById(R.id.tv_fb4);
        tv_fb5=(TextView)view_bz.findViewById(R.id.tv_fb5);
        tv_lixian=(TextView)view_bz.findViewById(R.id.tv_lixian);
        tv_cishu=(TextView)view_bz.findViewById(R.id.tv_cishu);
        tv_ly1=(LinearLayout)view_bz.findViewById(R.id.tv_1);
        tv_ly2=(LinearLayout)view_bz.findViewById(R.id.tv_2);
        tv_ly3=(LinearLayout)view_bz.findViewById(R.id.tv_3);
        tv_ly4=(LinearLayout)view_bz.findViewById(R.id.tv_4);
        tv_ly5=(LinearLayout)view_bz.findViewById(R.id.tv_5);
        tv_xuanze=(TextView)view_bz.findViewById(R.id.tv_xuanze);
        tv_jieshao=(TextView)view_bz.findViewById(R.id.tv_diaoluo);
        tv_jintu=(TextView)view_bz.findViewById(R.id.tv_jinru);
        tv_name1=(TextView)view_bz.findViewById(R.id.tv_jie1);
        tv_name2=(TextView)view_bz.findViewById(R.id.tv_jie2);
        tv_name3=(TextView)view_bz.findViewById(R.id.tv_jie3);
        tv_name4=(TextView)view_bz.findViewById(R.id.tv_jie4);
        tv_name5=(TextView)view_bz.findViewById(R.id.tv_jie5);
        tv_yeshu=(TextView)view_bz.findViewById(R.id.tv_ye);
        tv_zuo2=(TextView)view_bz.findViewById(R.id.tv_zuo2);
        tv_you2=(TextView)view_bz.findViewById(R.id.tv_you2);
    }
    /**
     * Handles a map reply. When ret is 0 it rebuilds the paging and tab state; otherwise it shows
     * the reply's state text as a toast.
     */
    public void getfbinfo(String j) throws JSONException {
        JSONObject zc=JSON.parseObject(j);
        if(zc.getIntValue("ret")==0)
        {
            int jie_all=zc.getIntValue("maxmap");
            // Pages of five levels, rounded up: maxmap=12 gives (11/5)+1=3 pages.
            max_ye=((jie_all-1) / 5)+1;
            chakan_lei=zc.getIntValue("type");
            jie_max=zc.getIntValue("nowmap");
            dj_list=zc.getJSONArray("lvlist");
            // Opens on the page that holds the highest unlocked level: nowmap=7 gives page 2.
            ye_cha=((jie_max-1) / 5)+1;
            jiesuoxinxi(ye_cha);

            // The selection is cleared and all tabs are reset, then the switch below highlights
            // only the tab matching the reply's type.
            dianjixianshi(0);
            yanse_kong();
            if(chakan_lei==5)
            {
                tv_lixian.setVisibility(TextView.VISIBLE);
            }else{
                tv_lixian.setVisibility(TextView.GONE);
            }
            // The suffix is picked by the remaining count nownum: 0 gives no suffix, 1 the 60
            // cost, 2 the 40, 3 the 0.
            String[] fufeishuzu={"",",消耗灵气:60",",消耗灵气:40",",消耗灵气:0"};
            int nownum=zc.getIntValue("nownum");
            int maxnum=zc.getIntValue("maxnum");
            switch(chakan_lei)
            {
                case 3:
                    tv_fb1.setTextColor(Login.yanse_int[2]);
                    tv_cishu.setText("今日剩余:"+nownum+"/"+maxnum+fufeishuzu[nownum]);
                    break;
                case 4:
                    tv_cishu.setText("今日剩余:"+nownum+"/"+maxnum+fufeishuzu[nownum]);
                    tv_fb2.setTextColor(Login.yanse_int[2]);
                    break;
                // Type 5 shows a fixed description instead of a remaining count.
                case 5:
                    tv_cishu.setText("无限制副本,掉落少量金币经验和道具");
                    tv_fb3.setTextColor(Login.yanse_int[2]);
                    break;
                case 13:
                    tv_cishu.setText("今日剩余:"+nownum+"/"+maxnum+fufeishuzu[nownum]);
                    tv_fb4.setTextColor(Login.yanse_int[2]);
                    break;
            }
        }else{
            String state=zc.getString("state");
            Login.ins.toast(Main.idea.FormatStr(state),2);
        }
    }
    /**
     * Maps the type codes 3, 4, 5, 13 to display names; any other code gets the unknown-dungeon
     * label.
     */
    private String fuben_name(int type)
    {
        switch(type)
        {
            case 3:
                return "金币副本";
            case 4:
                return "强化石副本";
            case 5:
                return "挂机副本";
            case 13:
                return "宝石副本";
        }
        return "未知副本";
    }
    /**
     * View references filled by init_fuben from view_bz, and null until it runs.
     */
    TextView tv_fb1,tv_fb2,tv_fb3,tv_fb4,tv_fb5,tv_lixian;
    LinearLayout tv_ly1,tv_ly2,tv_ly3,tv_ly4,tv_ly5;
    TextView tv_name1,tv_name2,tv_name3,tv_name4,tv_name5;
    TextView tv_xuanze,tv_jieshao;
    TextView tv_jintu,tv_cishu;
    TextView tv_yeshu,tv_zuo2,tv_you2;
    int bzjiemian=0;
    boolean shua=false;
}
