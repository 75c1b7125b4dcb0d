/*
 * Shows a numeric keypad dialog anchored to the bottom of the screen, builds a whole number from
 * key taps, and on confirm hands that number to one of several screens, chosen by a type code.
 * shuruqi_show inflates the layout, sizes the window from the display, binds the views through
 * init_jsq, and then wires every key. Digit, delete and clear keys go through jieguochuli, which
 * updates the shared jieguo field and its display. The confirm key calls queding with the type
 * given to shuruqi_show; queding applies the value and closes the dialog.
 */
package com.albelix.online;

import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class qisuanqi {
    View view_zb_jsq;
    Dialog builder_zb_jsq;

    TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
    TextView tv_7, tv_8, tv_9, tv_0, tv_jieguo;
    TextView tv_shanchu, tv_qing0, tv_queding;



    LayoutInflater layout_jsq;
    int questjiemian_jsq=0;
    int jieguo;




    /**
     * The window is half the display width and a quarter of its height. Its y offset is height *
     * 0.1 * y, so a 2000 px tall display with y = 2 gives 400.
     */
    public void shuruqi_show(int type,double y) {

        view_zb_jsq = (layout_jsq = LayoutInflater.from(Main.ice)).inflate(R.layout.shuruqi, null);
        builder_zb_jsq = new Dialog(Main.ice,R.style.draw_dialog);
        builder_zb_jsq.setContentView(view_zb_jsq);
        Window dialogWindow = builder_zb_jsq.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display display = Main.ice.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        lp.width = (int) (width * 0.5);
        lp.height = (int) (height * 0.25);
        lp.y = (int) (height * 0.1*y);
        init_jsq();
        builder_zb_jsq.show();

        // The fields are reused on every call, so the number and its display are reset here to
        // keep an earlier entry from carrying over.
        tv_jieguo.setText("");
        jieguo=0;

        tv_shanchu.setOnClickListener(view -> jieguochuli(-1));
        tv_qing0.setOnClickListener(view -> jieguochuli(-2));

        tv_1.setOnClickListener(view -> jieguochuli(1));
        tv_2.setOnClickListener(view -> jieguochuli(2));
        tv_3.setOnClickListener(view -> jieguochuli(3));
        tv_4.setOnClickListener(view -> jieguochuli(4));
        tv_5.setOnClickListener(view -> jieguochuli(5));
        tv_6.setOnClickListener(view -> jieguochuli(6));
        tv_7.setOnClickListener(view -> jieguochuli(7));
        tv_8.setOnClickListener(view -> jieguochuli(8));
        tv_9.setOnClickListener(view -> jieguochuli(9));
        tv_0.setOnClickListener(view -> jieguochuli(0));
        tv_queding.setOnClickListener(view -> queding(type));

    }

    /**
     * Limits depend on the type. Types 1 to 4 store the raw value. Type 5 caps it at 500 and also
     * saves it through update_s. Types 6 to 8 raise 0 to 1. Type 9 clamps it to 1..500. An unknown
     * type applies nothing, but the dialog still closes.
     */
    private void queding(int type) {
        switch (type){
            case 1:
                Main.ice.zbeibao.wplv_cs=jieguo;   //武器技能1
                Main.ice.zbeibao.tv_dj1.setText(jieguo+"级");
                break;
            case 2:
                Main.ice.zbeibao.use_lv_cs=jieguo;
                Main.ice.zbeibao.tv_dj2.setText(jieguo+"级");   //武器技能2
                break;
            case 3:
                Main.ice.zbeibao.wplv_sz=jieguo;
                Main.ice.zbeibao.tv_dj1_sz.setText(jieguo+"级");   //宠物技能1
                break;
            case 4:
                Main.ice.zbeibao.use_lv_sz=jieguo;
                Main.ice.zbeibao.tv_dj2_sz.setText(jieguo+"级");   //宠物技能2
                break;
            case 5:
                if(jieguo>500)jieguo=500;
                Main.idea.update_s(Main.sql,"a15",""+jieguo,1);
                Main.ice.zbeibao.tv_pin3.setText(jieguo+"次");   //祝福次数
                break;
            case 6:
                if(jieguo<1)jieguo=1;
                Main.ice.duihuan.shuliang(jieguo);    //兑换光球、水晶、结晶
                break;
            case 7:
                if(jieguo<1)jieguo=1;
                Main.ice.beibao.zong_jiage=jieguo;    //普通背包一键上架
                Main.ice.beibao.jiage_();
                break;
            case 8:
                if(jieguo<1)jieguo=1;
                Main.ice.zbeibao.zong_jiage=jieguo;    //传世背包一键上架
                Main.ice.zbeibao.jiage_();
                break;
            case 9:
                if(jieguo<1)jieguo=1;
                if(jieguo>500)jieguo=500;
                Main.ice.juqing.lixian_ci=jieguo;    //剧情挂机次数
                Main.ice.juqing.tv_pin3.setText(Main.ice.juqing.lixian_ci+"次");
                break;

        }
        builder_zb_jsq.cancel();
    }

    /**
     * -1 drops the last digit by integer division, so 123 becomes 12, and -2 clears. A digit is
     * appended by multiplying by ten, so 12 plus a 3 gives 123. The largest value before the cap
     * is 9999999 * 10 + 9 = 99999999, which fits in an int, and the cap then pulls it back to
     * 9999999.
     */
    public void jieguochuli(int ji){
        if(ji==-1){
            jieguo =jieguo/10;
        }else if(ji==-2){
                jieguo =0;
        }else{
            jieguo =jieguo*10+ji;
            if(jieguo >9999999)jieguo =9999999;
        }
        tv_jieguo.setText(""+  jieguo);
    }

    /**
     * Must run after view_zb_jsq is inflated. The result display is looked up by the id tv_number.
     */
    public void init_jsq(){

        tv_1 = view_zb_jsq.findViewById(R.id.tv_1);
        tv_2 = view_zb_jsq.findViewById(R.id.tv_2);
        tv_3 = view_zb_jsq.findViewById(R.id.tv_3);
        tv_4 = view_zb_jsq.findViewById(R.id.tv_4);
        tv_5 = view_zb_jsq.findViewById(R.id.tv_5);
        tv_6 = view_zb_jsq.findViewById(R.id.tv_6);
        tv_7 = view_zb_jsq.findViewById(R.id.tv_7);
        tv_8 = view_zb_jsq.findViewById(R.id.tv_8);
        tv_9 = view_zb_jsq.findViewById(R.id.tv_9);
        tv_0 = view_zb_jsq.findViewById(R.id.tv_0);

        tv_jieguo = view_zb_jsq.findViewById(R.id.tv_number);

        tv_shanchu = view_zb_jsq.findViewById(R.id.tv_shanchu);
        tv_qing0 = view_zb_jsq.findViewById(R.id.tv_qing0);
        tv_queding = view_zb_jsq.findViewById(R.id.tv_queding);

    }



}
