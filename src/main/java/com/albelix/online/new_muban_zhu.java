/*
 * Shows the "dongfu" layout as the only child of Main.ice.ly_renwu, inflating it once and reusing
 * it, and asks the server for map data of type 1.
 */
package com.albelix.online;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class new_muban_zhu {
	
	int dfjiemian = 0;
	View view_df;

	TextView tv_tiqu_lingqu;
	JSONObject zc;
	
	public void dongfu_show() {
		Main.ice.ly_renwu.removeAllViews();
		if (dfjiemian == 0) {
			dfjiemian = 1;
			view_df = LayoutInflater.from(Main.ice).inflate(R.layout.dongfu, null);
			init();
		}
		// The removeAllViews call above also detaches view_df, which is needed because a view that
		// still has a parent cannot be added again.
		Main.ice.ly_renwu.addView(view_df);
		zc = new JSONObject();
		try {
			zc.put("m", "map");
			zc.put("head","get");
			zc.put("type",1);
			String h = zc.toString();
			Login.ins.Send(h);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		tv_tiqu_lingqu.setOnClickListener(v -> {
		});
		
	}
	
	public void gettfinfo(String re) throws JSONException {
		JSON.parseObject(re).getIntValue("ret");
	}
	
	public void init() {
	}
}
