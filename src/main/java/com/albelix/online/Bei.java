package com.albelix.online;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

//道具背包
public class Bei {
	public Dialog builder_zb;
	public int daoju_laiyuan = 1, dianji_quest = -1, muban_jie = 0, call = 0, zong_jiage = 0;
	public JSONArray mblist = new JSONArray();
	public String[] mu_dj = {};
	public TextView tv_lei;
	public String uslv_muban = "", nn_muban = "", wpinlv_muban = "";
	public void beibao_show() {}
	public void questall(String text) {}
	public void q_xiangqiang(String text) {}
	public void itemuse(String text) {}
	public void itemchushou(String text) {}
	public void itemsuo(String text) {}
	public void plchushou_sj(String text) {}
	public void gaimingfanhui(String text) {}
	public void mubaninfo(String text) {}
	public void mubanduihuan(String text) {}
	public void hbxuanze(String text) {}
	public void renwuxq_show() {}
	public void zhunbeishangjia() {}
	public void quedingxuanze() {}
	public void item_chushou() {}
	public void duihuan() {}
	public void chajia(String ID, int type) {}
	public void xuqiu() {}
	public void shanchu(int i) {}
	public void jiage_() {}
}
