/*
 * Shows the same bottom-anchored keypad dialog, but keeps the entry as a digit string. It also
 * shows the caption s and adds a paste key that takes clipboard text only when it is all digits.
 * Digit, delete and clear keys go through jieguochuli, which edits the shared jieguo string and
 * refreshes the display. Confirm passes the string to queding, where only type 10 is applied,
 * through setmap_ziyou.
 */
package com.albelix.online;

import android.app.Dialog;
import android.content.ClipData;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class qisuanqi_str {
    View view_zb_jsq;
    Dialog builder_zb_jsq;

    TextView tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
    TextView tv_7, tv_8, tv_9, tv_0, tv_jieguo;
    TextView tv_shanchu, tv_qing0, tv_queding,tv_zhantie,tv_ms;


    LayoutInflater layout_jsq;
    int questjiemian_jsq=0;
    String jieguo;




    public void shuruqi_show(int type,double y,String s) {

        view_zb_jsq = (layout_jsq = LayoutInflater.from(Main.ice)).inflate(R.layout.shuruqi_str, null);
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

        // The display starts blank while jieguo starts as "0". The first digit therefore replaces
        // the "0" instead of following it.
        tv_jieguo.setText("");
        tv_ms.setText(s);
        jieguo="0";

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

        // The clipboard is read on each tap. The pattern [0-9]* also matches empty text, which
        // sets jieguo to "". Pasted text has no length limit here; queding caps it later.
        tv_zhantie.setOnClickListener(view -> {
            Main.ice.mClipData = Main.ice.mClipboardManager.getPrimaryClip();
            // empty clipboard or non-text content
            if(Main.ice.mClipData == null || Main.ice.mClipData.getItemCount() < 1
                    || Main.ice.mClipData.getItemAt(0).getText() == null){
                Login.ins.toast("仅支持数字",1);
                return;
            }
            ClipData.Item item = Main.ice. mClipData.getItemAt(0);
            if(item.getText().toString().matches("[0-9]*")){  //判断是否符合正则
                jieguo=item.getText().toString();
                tv_jieguo.setText(""+  jieguo);
            }else{
                Login.ins.toast("仅支持数字",1);
            }
        });

    }

    /**
     * Empty input becomes "1". Anything longer than ten characters becomes ten nines, so
     * "12345678901" turns into "9999999999". Any other type only closes the dialog.
     */
    private void queding(int type) {
        switch (type){
            case 10:
                if(jieguo.length()<1)jieguo="1";
                if(jieguo.length()>10)jieguo="9999999999";
                Main.ice.jjc.setmap_ziyou(jieguo);   //泡点挂机自由点
                break;
        }
        builder_zb_jsq.cancel();
    }

    /**
     * Deleting the last character of "5" leaves "", not "0", so a following 7 is appended to give
     * "7". When jieguo is "0", a digit replaces it, so pressing 0 keeps "0". Otherwise digits are
     * appended only while the length is under 11, which allows at most 11 characters.
     */
    public void jieguochuli(int ji){
        if(ji==-1){
            if(jieguo.length()>0){
                jieguo = jieguo.substring(0, jieguo.length()-1);    //删除
            }
        }else if(ji==-2){
            jieguo = "0";   //清零
        }else{
            if(jieguo.equals("0")){
                jieguo = ""+  ji;
            }else{
                if(jieguo.length()<11){
                    jieguo = jieguo +  ji;    //数字
                }
            }
        }
        tv_jieguo.setText(""+  jieguo);
    }

    /**
     * Must run after view_zb_jsq is inflated. It also binds the caption view and the paste key,
     * which the listeners in shuruqi_show expect to be present.
     */
    public void init_jsq(){
        tv_ms = view_zb_jsq.findViewById(R.id.tv_ms);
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
        tv_zhantie = view_zb_jsq.findViewById(R.id.tv_zhantie);
        tv_shanchu = view_zb_jsq.findViewById(R.id.tv_shanchu);
        tv_qing0 = view_zb_jsq.findViewById(R.id.tv_qing0);
        tv_queding = view_zb_jsq.findViewById(R.id.tv_queding);

    }



}
