/*
 * The main game screen of an online client. onCreate opens two SQLite helpers, binds the header
 * counters and tab buttons, keeps the screen on, and sends an "attr" request through Login.ins. A
 * tab tap opens one of the sub-screen objects held in fields, or sends a JSON request first when
 * an unlock flag is still unknown. Public methods parse JSON reply strings, then update those
 * flags and open dialogs. A shared caozuojiange flag ignores repeated taps for 350 ms. QQ sign-in
 * runs through the Tencent SDK: authorize, store the token, fetch the union id, then send a "bind"
 * or "login" message.
 */
package com.albelix.online;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Main extends Activity implements OnClickListener {
	/**
	 * Shared helper used here to turn marker text into HTML (FormatStr), format numbers and
	 * durations (xianshi, time11), render reward arrays (jl_str) and run a query on a DbHelper.
	 */
	public static Idea idea = new Idea();
	public static jichushuxing jcshuxing = new jichushuxing();
	/**
	 * Static so other classes can reach it without an instance; it stays null until onCreate
	 * assigns it, as does sql_demo.
	 */
	public static DbHelper sql;

    public static DbHelper sql_demo;
    /**
     * Assigned to this activity in onCreate and read by code here as ice.zbeibao, ice.paihang and
     * so on; it is null before onCreate runs.
     */
    public static Main ice = null;
	/**
	 * Wrap width, zero height and zero weight, so a view given these params takes no vertical
	 * space in a vertical LinearLayout.
	 */
	public static LayoutParams v_yincang = new LayoutParams(
			LayoutParams.WRAP_CONTENT, 0, 0.0f);
	/**
	 * Zero width with weight 7, so the width comes from this view's share of the weights in a
	 * horizontal LinearLayout.
	 */
	public static LayoutParams v_xianshi = new LayoutParams(0,
			LayoutParams.WRAP_CONTENT, 7.0f);

	/**
	 * Zero size with weight 1, so the parent's remaining space is split by weight; h_0w1 does the
	 * same with wrap-content height.
	 */
	public static LayoutParams h_001 = new LayoutParams(0, 0, 1);
	public static LayoutParams h_0w1 = new LayoutParams(0,
			LayoutParams.WRAP_CONTENT, 1);

	/**
	 * Window attributes, fetched in onCreate only to add FLAG_KEEP_SCREEN_ON.
	 */
	WindowManager.LayoutParams params1;

	Dialog builder_candan, builder_zb;
	View view_caidan,view_lx;

	public SQLiteDatabase db_demo;
	public SQLiteDatabase db_gong;

	public ClipboardManager mClipboardManager;
	public ClipData mClipData;

	TextView tv_didian, tv_diaoluo, tv_time, tv_cishu, tv_qued;

	public TextView tv_banben, tv_topo, tv_tili, tv_bangzuan,
			tv_jinbi_duihuan, tv_zuanshi_duihuan, tv_lingshi, tv_tili_add;
    public TextView tv_vip, tv_name, tv_level, tv_zuanshi, tv_jinbi, tv_exp1, tv_exp2;
	public TextView tv_lv_str,tv_people_level_df;
	public TextView tv_ji1, tv_ji2, tv_ji3, tv_ji4, tv_ji5, tv_ji6, tv_ji7, tv_ji8;
	public TextView tv_cai1, tv_cai2, tv_cai3, tv_cai4, tv_cai5, tv_cai6;
	public TextView tv_c1,tv_c2,tv_c3,tv_c4,tv_c5,tv_c6,tv_c7,tv_c8,tv_c9,tv_c10,tv_c11,tv_c12,
			tv_c13,tv_c14,tv_c15,tv_c16,tv_c17,tv_c18,tv_c19,tv_c20,tv_c21,tv_c22,tv_c23,tv_c24,tv_c25;

	/**
	 * Sub-screen objects are built along with the activity, and the onClick branches and reply
	 * handlers call their show methods.
	 */
	public quest quest = new quest();
	public Richang richang=new Richang();
	public Tupodj TP =new Tupodj();
	public Zizhi zizhi=new Zizhi();
	public Tiaozhuan tiao=new Tiaozhuan();
	public Shijieboss sjboss=new Shijieboss();
	public Yijie yijie = new Yijie();
	public Ta ta = new Ta();
	public Mowang mowang = new Mowang();
	public Shijieboss_jl sjboss_jl =new Shijieboss_jl();
	public Queding queding = new Queding();
	public Jy_buy jy_buy = new Jy_buy();
	public Jiaoyisuo_shangjia jy_cs = new Jiaoyisuo_shangjia();
	public Xuanze xuanze = new Xuanze();
	public Xuanze_zbsx xuanze_zbsx = new Xuanze_zbsx();
	public Xuanze_muban xuanze_muban = new Xuanze_muban();
	public Xuanze_bs xuanze_bs = new Xuanze_bs();
	public Zhandou zhandou = new Zhandou();
	public Zhaomu zhaomu = new Zhaomu();
	public Shenmi shenmi = new Shenmi();
	public Shangdian shangdian = new Shangdian();
	public Clianjie lianjie = new Clianjie();
	public Juqing juqing=new Juqing();
	public Qianghua qianghua=new Qianghua();
	public Meirifb meirifb=new Meirifb();
	public Shenci shenci=new Shenci();
	public Chongzhu chongzhu = new Chongzhu();
	public Xilian xilian=new Xilian();
	public Cuiqu cuiqu = new Cuiqu();
	public Dongfu dongfu=new Dongfu();
	public Bei beibao=new Bei();
	public Zanzhu zanzhu = new Zanzhu();
	public Zbeibao zbeibao = new Zbeibao();
	public Duihuan duihuan = new Duihuan();
	public Tianfu tianfu = new Tianfu();
	public Skill skill=new Skill();
	public Baoshi baoshi=new Baoshi();
	public Shenwu shenwu = new Shenwu();
	public shenqi shenqi = new shenqi();
	public jichu jichu = new jichu();
	public Jjc jjc = new Jjc();
	public Paihang paihang = new Paihang();
	public huoban huoban = new huoban();
	public qisuanqi shu=new qisuanqi();
	public qisuanqi_str shu_str=new qisuanqi_str();

	int q_type = 1, ri_tijiao = 0;// 日常任务提交
	public long cd = 1000;
	int huobanlistjiemian=0;

	/**
	 * Created in onCreate. It is static because the static initOpenidAndToken stores the token and
	 * openid on it.
	 */
	public static Tencent mTencent;

	// APPID
	public static String mAppid="YOUR_QQ_APP_ID";

    /**
     * Unlock flags: 0 until a "canuse" reply for that feature arrives with a ret other than 1,
     * then 1. onClick reads jy_open and df_open to open the screen directly instead of asking
     * again.
     */
    int jy_open = 0,df_open = 0,jjc_open=0,boss_open=0;
    /**
     * Reused request object for the "chm" messages sent from onClick and buchonglingqi.
     */
    com.alibaba.fastjson.JSONObject zc;
	/**
	 * Player level; here it is only compared with 20 to gate the ranking screen.
	 */
	int p_dj = 0;
	String QID = "0";
	/**
	 * sys_chuli sets boss_shuaxin to true on a type 1, mt 4 message.
	 */
	boolean zhandou_jixu = false,boss_shuaxin=false;
    LinearLayout ly_zhujiemian, ly_renwu,ly_guai;

	/**
	 * caozuojiange is the tap throttle: 0 means idle. A branch sets it to 1 and posts a reset to 0
	 * after 350 ms, so taps in that window are dropped. The reconnect button uses 1000 ms.
	 */
	int caozuojiange = 0,ces_i=0,tili_max,max_jindu=100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// shouquanfanhui reads this value; 2 makes a QQ authorization from this screen send "bind"
		// instead of "login".
		Login.jiemian=2;
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);// 获得一个剪切板管理器
		mTencent = Tencent.createInstance(mAppid, this,
                "com.newgame.ceshi.demo");
		// Without an SDK instance none of the QQ paths can work, so a toast is shown and the
		// process is ended.
		if (mTencent == null) {
			Login.ins.toast("失败,id:0001",1);
			tuichu();
		}

        // Both helpers are opened at schema version 3, one on "tb_biao" and one on "db_demo".
        sql = new DbHelper(this, "tb_biao",null, 3);
        sql_demo = new DbHelper(this, "db_demo",null, 3);
		// Runs a query listing the schema entries of db_demo's sqlite_master; the return value is
		// not kept here.
		idea.QueryToJson(sql_demo, "SELECT type,name,sql,tbl_name FROM `main`.sqlite_master;");

        // From here on, Main.ice refers to this instance.
        ice = this;
		init_jichu();

        params1 = this.getWindow().getAttributes();
        params1.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.getWindow().setAttributes(params1);
		// The attr request is sent from this worker thread after a 10 ms pause, not from the UI
		// thread.
		new Thread(){
		    @Override
            public void run() {
		        try {
                    sleep(10);
                    try {
                        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
                        param.put("m", "attr");
                        param.put("jid", Login.jid);
                        String contents = param.toString();
                        Send(contents);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
		}.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows a full-screen waiting dialog stored in builder_zb. It cannot be closed by touch or
	 * back, so the code that opened it has to cancel builder_zb.
	 */
	public void yincangtishi() {
		View buzhi = LayoutInflater.from(this).inflate(R.layout.dengdai, null);

		builder_zb = new Dialog(this, R.style.draw_dialog);
		builder_zb.setContentView(buzhi);
		Window window = builder_zb.getWindow();

		WindowManager.LayoutParams wl = window.getAttributes();

		window.setGravity(Gravity.CENTER);
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		wl.width = (int) (d.getWidth() * 1);// 宽度按屏幕大小的百分比设置
		wl.height = (int) (d.getHeight() * 1);// 高度设置为屏幕的高度
		builder_zb.show();
		builder_zb.setCanceledOnTouchOutside(false);
		builder_zb.setCancelable(false);
	}

	/**
	 * Delegates to Login.ins, so the login activity's instance must exist before any call.
	 */
	private void Send(String contents) {
		Login.ins.Send(contents);
	}

	/**
	 * type 0 shows an error dialog with the state text. For type 1 nothing happens when state is
	 * empty; otherwise mt picks the action. mt 0 shows a toast, mt 1 a closable dialog, mt 2 and 3
	 * set Login.ins.tuichuyouxi and show a dialog whose button ends the process, and mt 4 raises
	 * boss_shuaxin. Example: {"type":1,"mt":2,"high":5,...} gives a dialog 8 tenths wide and 4.9
	 * tenths tall that exits on tap.
	 */
	public void sys_chuli(String string) throws JSONException {
		com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
		int type=jsonRet.getIntValue("type");
		switch (type) {
			case 0:
                tanchuang_show(8, 8, 1, "type=0sys错误", jsonRet.getString("state"), true, 0);
				break;
			case 1:
				int mt=jsonRet.getIntValue("mt");int high=jsonRet.getIntValue("high");
				String state=jsonRet.getString("state");
				String title=jsonRet.getString("title");
				if(state.length()>0) {
					switch (mt) {
						case 0:
							Login.ins.toast(state,1);
							break;
						case 1:
							tanchuang_show(8, high, 1, title, state, true, 0);
							break;
						case 2:case 3:
						Login.ins.tuichuyouxi =1;Log.e("1","sys2");Log.e("t退出", "" + Login.ins.tuichuyouxi);
							tanchuang_show(8, high, 1, title, state, false, 0);
                            break;
						case 4:
                            boss_shuaxin=true;
							break;
					}
				}
				break;
		}
	}

	/**
	 * Expects a ret field. ret 0 marks the account as bound, updates the two labels on zbeibao and
	 * sets Login.ins.bangding; any other ret shows the state text as a toast.
	 */
	public void bindfanhui(String string) throws JSONException {
		com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
		int ret;ret=jsonRet.getInteger("ret");
		if(ret==0) {
			ice.zbeibao.tv_bd.setText("已绑定");
			Login.ins.bangding=true;
			ice.zbeibao.tv_bangding.setVisibility(View.GONE);
		}else {
			String state;state=jsonRet.getString("state");
			Login.ins.toast(state,2);
		}
	}

	/**
	 * On ret 0 the reconnect dialog is closed and the reconnect and heartbeat counters in
	 * Login.ins are cleared.
	 */
	public void chonglianhuilai(String string) throws JSONException {
		com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
		int ret = jsonRet.getInteger("ret");
		if (ret == 0) {
			Login.ins.builder_chonglian.cancel();
			Login.ins.chonglian=0;
			Login.ins.closeee=0;
			Login.ins.heartbeatSent=0;
			Login.ins.spareCounter=0;
			// 重连成功
			if(Login.ins.replyPending==0) {
				Login.ins.replyPending=1;
				Log.e("重连回来", "11");
				Login.ins.Send(Login.ins.shangcineiri);
			}else {
				Log.e("重连回来", "44");
				if (Login.ins.fasongshibaineirong.length()>5) {
					Log.e("失败内容2:", Login.ins.fasongshibaineirong + "");
					Login.ins.Send(Login.ins.fasongshibaineirong);
				}else{
					Log.e("失败内容3:", Login.ins.fasongshibaineirong + "");
				}
			}
		} else {
			Login.ins.toast("重连失败,请检查网络重进游戏",1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to PermissionMgr after the platform handling.
		PermissionMgr.getInstance().onRequestPermissionsResult(this,requestCode,permissions,grantResults);
	}
    /**
     * Marks permission as granted for the SDK, then asks for all scopes with QR-code login
     * allowed. It keeps landscape only when the activity is requested as sensor landscape. The
     * result reaches loginListener, including through onActivityResult.
     */
    public void qqlogin() {
		Tencent.setIsPermissionGranted(true);
        HashMap<String,Object> map = new HashMap<String,Object>();
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
        	map.put(Constants.KEY_RESTORE_LANDSCAPE, true);
        }
        map.put(Constants.KEY_SCOPE, "all");
        map.put(Constants.KEY_QRCODE, true);
        mTencent.login(this, loginListener,map);
    }

	/**
	 * On a non-empty response it stores the token and openid, then fetches the union id, which
	 * sends the bind or login message.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);

			shouquanfanhui();
		}
	};

	
	/**
	 * onComplete rejects a null or empty response with a failure dialog and passes anything else
	 * to the doComplete hook, which is empty unless overridden.
	 */
	private class BaseUiListener extends DefaultUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(Main.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(Main.this, "返回为空", "登录失败");
				return;
			}
			doComplete((JSONObject)response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(Main.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}
		@Override
		public void onCancel() {
            Login.ins.toast("已取消授权",1);
		}
	}
	/**
	 * Stores the token and openid only when all three fields are non-empty. An exception, such as
	 * a missing key making getString throw, is swallowed, and the SDK session is left unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * If no token is in memory, the cached session for mAppid is loaded first. checkLogin then
	 * reports ret, read with a default of -1 so that a missing field counts as failure. On 0 the
	 * session is reloaded and, when present, the union id flow starts.
	 */
	public void checktoken() {
		if (TextUtils.isEmpty(mTencent.getAccessToken())) {
			mTencent.initSessionCache(mTencent.loadSession(mAppid));
		}
		mTencent.checkLogin(new DefaultUiListener() {

			@Override
			public void onComplete(Object response) {
				int ret = ((JSONObject) response).optInt("ret", -1);
				if (ret == 0) {
					JSONObject jsonObject=mTencent.loadSession(mAppid);
					mTencent.initSessionCache(jsonObject);
					if (jsonObject == null) {
						Util.showResultDialog(Main.this, "jsonObject is null", "登录失败");
					} else {
						shouquanfanhui();
					}
				} else {
					Util.showResultDialog(Main.this, "token过期，请调用登录接口拉起手Q授权登录", "登录失败1");
				}
			}

			@Override
			public void onError(UiError arg0) {
				Util.showResultDialog(Main.this, "token过期，请调用登录接口拉起手Q授权登录", "登录失败2");
			}

			@Override
			public void onCancel() {
				Util.toastMessage(Main.this, "取消QQ授权");
			}
		});
	}
	/**
	 * Fetches the union id for the current QQ token. A reply with no "unionid" makes getString
	 * throw, and the catch shows a toast. Login.jiemian selects the message: 2 sends m=bind, any
	 * other value sends m=login, each with type QQ and the id as uuid.
	 */
	private void shouquanfanhui() {

		if(this.mTencent != null) {
			DefaultUiListener unionidListener = new DefaultUiListener(){

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(Main.this, "onError", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onComplete(Object obj) {
					if(obj != null){
						JSONObject json = (JSONObject)obj;
						try {
							String unionid = json.getString("unionid");
							com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
							// 设置参数
							try {
								if(Login.jiemian==2){
									param.put("m", "bind");
								}else {
									param.put("m", "login");
								}
								param.put("type", "QQ");
								param.put("uuid", unionid+"");

								String contents = param.toString();
								Send(contents);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							Toast.makeText(Main.this, "no unionid", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(Main.this, "no unionid", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onCancel() {
				}

			};

			//获取unionid
			UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
			unionInfo.getUnionId(unionidListener);
		} else {
			Toast.makeText(this, "please login frist!", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only the two SDK request codes checked here go to Tencent, which delivers them to
		// loginListener; every code also reaches the superclass.
		if (requestCode == 10102 || requestCode == 11101) {
			Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Most branches follow the same pattern: skip when caozuojiange is 1, set it, act, and reset
	 * it 350 ms later.
	 */
	@Override
	public void onClick(View v) {
		com.alibaba.fastjson.JSONObject param;
		switch (v.getId()) {
			case R.id.bt_cai1:
				if (caozuojiange == 0) {
					caozuojiange = 1;
					zhandou.zhandou_show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_cai2:
				if (caozuojiange == 0) {
					caozuojiange = 1;
					huoban.jiemian_show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_cai3:
				if (caozuojiange == 0) {
					caozuojiange = 1;
					beibao.beibao_show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_cai4:
				if (caozuojiange == 0) {
					caozuojiange = 1;
					zbeibao.beibao_show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_cai5:
					if (caozuojiange == 0) {
						caozuojiange = 1;
						// The ranking screen opens only at level 20 or above; below that only a
						// toast appears.
						if(ice.p_dj>=20) {
							ice.paihang.ph_show();
                        }else{
                			Login.ins.toast("20级开启",1);
                        }

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
					break;
			case R.id.bt_cai6:
					if (caozuojiange == 0) {
						caozuojiange = 1;
						ice.zbeibao.shezhi_show();

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
                    break;
			case R.id.bt_ji1:
				if (caozuojiange == 0) {
					caozuojiange = 1;
					// Resets the tab's label text and colour before the quest screen opens.
					ice.tv_ji1.setText("任务");
					ice.tv_ji1.setTextColor(Login.yanse_int[1]);
					quest.quest_show();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_ji2:
				if (caozuojiange == 0) {
					richang.quest_show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_ji3:
					if (caozuojiange == 0) {
						caozuojiange = 1;
						// Once df_open is 1 the screen opens directly. Until then a canuse request
						// with type "2" is sent, and getcanuse case 2 opens the screen or shows
						// the reason.
						if (df_open == 1) {
							dongfu.dongfu_show();
						}else  {
							param=new com.alibaba.fastjson.JSONObject();
							try {
								param.put("m","other");
								param.put("head", "canuse");
								param.put("type", "2");
								String contents = param.toString();
								Login.ins.Send(contents);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
					break;
			case R.id.bt_ji4:
				if (caozuojiange == 0) {
					caozuojiange = 1;
					zhaomu.zhaomu_show();

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
			case R.id.bt_ji5:
					if (caozuojiange == 0) {
						caozuojiange = 1;

						// Only sends the shop "get" request; nothing is shown locally here.
						param = new com.alibaba.fastjson.JSONObject();
						try {
							param.put("m","shop");
							param.put("head", "get");
							String contents = param.toString();
							Login.ins.Send(contents);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}

					break;
				case R.id.bt_ji6:
                    if (caozuojiange == 0) {caozuojiange = 1;
                        // Same scheme as bt_ji3, with jy_open and canuse type "0", which getcanuse
                        // case 0 answers.
                        if(jy_open==1) {
							tv_ji6.setTextColor(Login.yanse_int[1]);
                            jy_buy.jiaoyisuo_show();
                        }else {
							param=new com.alibaba.fastjson.JSONObject();
							try {
								param.put("m","other");
								param.put("head", "canuse");
								param.put("type", "0");
								String contents = param.toString();
								Login.ins.Send(contents);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							caozuojiange = 0;
						}
					}, 350);
				}
				break;
				case R.id.bt_ji7:
					if (caozuojiange == 0) {caozuojiange = 1;
						shangdian.shangdian_show();

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
					break;
				case R.id.bt_ji8:
					if (caozuojiange == 0) {
						caozuojiange =1;
						zanzhu.zan_show();

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
					break;
				case R.id.tv_jinbi_add:
                    if (caozuojiange == 0) {caozuojiange = 1;
							duihuan.duihuan_show(0);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                caozuojiange = 0;
                            }
                        }, 350);
                    }
					break;
				case R.id.tv_tp:
					if (caozuojiange == 0) {
						Main.ice.TP.tupo_show();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
					break;
				case R.id.tv_zuanshi_add:
                    if (caozuojiange == 0) {caozuojiange = 1;
                       duihuan.duihuan_show(1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                caozuojiange = 0;
                            }
                        }, 350);
                    }
					break;
				case R.id.tv_tili_add:
					if (caozuojiange == 0) {
						caozuojiange = 1;
						zc = new com.alibaba.fastjson.JSONObject();
						try {
							zc.put("m", "chm");
							zc.put("head", "info");
							zc.put("type", "2");
							String contents = zc.toString();
							Login.ins.Send(contents);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								caozuojiange = 0;
							}
						}, 350);
					}
					break;
				case R.id.tv_lv_str:
                    if (caozuojiange == 0) {
						// Width 6 and height 3 give a dialog 6 tenths wide and 2.9 tenths tall,
						// with the body run through FormatStr.
						tanchuang_show(6,3,1,"等级","等级:每1级获得1天赋点<br>巅峰等级:每1级获得1天赋点<br>+5点基础攻击力<br>+50点基础生命",true,0);
                    }
					break;
			}
		}

		/**
		 * Binds the header and tab views by id and registers this activity as their click
		 * listener. tv_topo is bound to R.id.tv_tp, which is the id onClick matches.
		 */
		private void init_jichu() {
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		tv_topo = (TextView) findViewById(R.id.tv_tp);
		tv_tili = (TextView) findViewById(R.id.tv_tili);
		tv_bangzuan = (TextView) findViewById(R.id.tv_bangzuan);
        tv_jinbi_duihuan = (TextView) findViewById(R.id.tv_jinbi_add);
        tv_zuanshi_duihuan = (TextView) findViewById(R.id.tv_zuanshi_add);
        tv_tili_add = (TextView) findViewById(R.id.tv_tili_add);

        tv_lingshi = (TextView) findViewById(R.id.tv_lingshi);

		tv_jinbi_duihuan.setOnClickListener(this);
		tv_zuanshi_duihuan.setOnClickListener(this);
		tv_tili_add.setOnClickListener(this);

		tv_vip = (TextView) findViewById(R.id.tv_vvvvv);
		tv_name = (TextView) findViewById(R.id.tv_people_name);
        tv_level = (TextView) findViewById(R.id.tv_people_level);
		tv_lv_str = (TextView) findViewById(R.id.tv_lv_str);
		tv_people_level_df = (TextView) findViewById(R.id.tv_people_level_df);

		tv_zuanshi = (TextView) findViewById(R.id.tv_zuanshi);
		tv_jinbi= (TextView) findViewById(R.id.tv_jinbi);
		tv_exp1 = (TextView) findViewById(R.id.tv_exp1);
		tv_exp2 = (TextView) findViewById(R.id.tv_exp2);
		ly_zhujiemian=(LinearLayout) findViewById(R.id.zhujiemian);
        ly_renwu=(LinearLayout) findViewById(R.id.view_renwu);

		tv_ji1 = (TextView) findViewById(R.id.bt_ji1);
		tv_ji2 = (TextView) findViewById(R.id.bt_ji2);
			tv_ji3 = (TextView) findViewById(R.id.bt_ji3);
		tv_ji4 = (TextView) findViewById(R.id.bt_ji4);
		tv_ji5 = (TextView) findViewById(R.id.bt_ji5);
		tv_ji6 = (TextView) findViewById(R.id.bt_ji6);
			tv_ji7 = (TextView) findViewById(R.id.bt_ji7);
			tv_ji8 = (TextView) findViewById(R.id.bt_ji8);
		tv_cai1 = (TextView) findViewById(R.id.bt_cai1);
		tv_cai2 = (TextView) findViewById(R.id.bt_cai2);
		tv_cai3 = (TextView) findViewById(R.id.bt_cai3);
		tv_cai4 = (TextView) findViewById(R.id.bt_cai4);
		tv_cai5 = (TextView) findViewById(R.id.bt_cai5);
		tv_cai6 = (TextView) findViewById(R.id.bt_cai6);

		tv_ji1.setOnClickListener(this);
		tv_lv_str.setOnClickListener(this);
		tv_ji2.setOnClickListener(this);
		tv_ji3.setOnClickListener(this);
		tv_ji4.setOnClickListener(this);
		tv_ji5.setOnClickListener(this);
		tv_ji6.setOnClickListener(this);
        tv_ji7.setOnClickListener(this);
        tv_ji8.setOnClickListener(this);
        tv_cai1.setOnClickListener(this);
		tv_cai2.setOnClickListener(this);
		tv_cai3.setOnClickListener(this);
		tv_cai4.setOnClickListener(this);
		tv_cai5.setOnClickListener(this);
		tv_cai6.setOnClickListener(this);
			tv_topo.setOnClickListener(this);
	}
    /**
     * tui is 2 while a first back press is less than 2 s old. caidan is 1 once the menu dialog in
     * show_qita has been built.
     */
    int tui = 0,caidan=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press arms tui and shows a toast. A second press within 2000 ms ends the
		// process, while a later one re-arms instead. The method never calls super and returns
		// false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tui != 2) {
				tui = 2;
				Login.ins.toast("再次点击退出游戏",1);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tui = 0;
					}
				}, 2000);
			} else if (tui == 2) {
				tuichu();
			}
		}
		return false;
	}
	private void tuichu() {
		killAppProcess();
	}

	/***
	 * APP退出时杀死所有进程，先杀死非主进程
	 */

	public void killAppProcess(){
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mList = am.getRunningAppProcesses();
		for(ActivityManager.RunningAppProcessInfo ai : mList){
			if(ai.pid != android.os.Process.myPid()){
				android.os.Process.killProcess(ai.pid);
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}


	/**
	 * The menu dialog is built only on the first call. It sits at the end-bottom corner, 70% of
	 * the width and 35% of the height, offset 10% up and 5% in. On a 1080x1920 screen that is
	 * 756x672 with y=192 and x=54. Later calls only show it again.
	 */
	public void show_qita() {
		if (caidan == 0) {
			caidan = 1;
			view_caidan = LayoutInflater.from(this).inflate(
					R.layout.caidan, null);

			builder_candan = new Dialog(this, R.style.draw_dialog);
			builder_candan.setContentView(view_caidan);
			Window window = builder_candan.getWindow();

			WindowManager.LayoutParams wl = window.getAttributes();

			window.setGravity(Gravity.END
					| Gravity.BOTTOM);
			Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			wl.width = (int) (d.getWidth() * 0.7);// 宽度按屏幕大小的百分比设置
			wl.height =(int) (d.getHeight() * 0.35);// 高度设置为屏幕的0.35
                wl.y=(int) (d.getHeight() * 0.1);
                wl.x=(int) (d.getWidth() * 0.05);
                // 点击外边可取消
                builder_candan.setCanceledOnTouchOutside(true);

                builder_candan.setCancelable(true);
            jichu.init_qita(view_caidan);
        }
		builder_candan.show();

        // tv_c1 is not bound in this class, so this line relies on jichu.init_qita having assigned
        // it.
        tv_c1.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caozuojiange = 0;
                    }
                }, 350);
            }
            });
		}

    /**
     * i is the width in tenths of the screen, clamped to 4..8. hi is the height in tenths: 0
     * becomes 4, 8 or more becomes 8, and 1 to 7 is kept, minus 0.1. Example on 1080x1920 with
     * i=8, hi=5: width 864, height 1920*0.49 = 940.
     */
    public void tanchuang_show(final int i, final int hi, final int t, String title, String string,final boolean g, long chaoshi) {
        View ceshi = LayoutInflater.from(this).inflate(R.layout.xiaoxi, null);
        final Dialog builder = new Dialog(this, R.style.draw_dialog);
        builder.setContentView(ceshi);
        Window window = builder.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        Display d = this.getWindowManager().getDefaultDisplay();
        int w=i,h=hi;
        if(w<4){
            w=4;
        }else if(w>8){
            w=8;
        }
        wl.width = (int) (d.getWidth() * 0.1*w);
        if(h==0){
            h=4;
        }else if(h>=8){
            h=8;
        }
        wl.height = (int) (d.getHeight() * 0.1*(h-0.1));
        builder.show();
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        TextView bt_start = (TextView) ceshi.findViewById(R.id.bt_start);
        TextView tv_title = (TextView) ceshi.findViewById(R.id.tv_title);
        tv_title.setText(Html.fromHtml(title));
        TextView tv_neirong = (TextView) ceshi.findViewById(R.id.tv_neirong);
        // t 1 runs the text through idea.FormatStr before HTML parsing, t 2 parses it as HTML
        // directly, and t 0 or any other value leaves the body empty.
        switch(t){
            case 0:
                break;
            case 1:
				tv_neirong.setText(Html.fromHtml(idea.FormatStr(string)));
                break;
            case 2:
                tv_neirong.setText(Html.fromHtml(string));
                break;
        }

        // With g false, closing the dialog also ends the process.
        bt_start.setOnClickListener(v -> {
            if(g){
                builder.cancel();
            }else {
                builder.cancel();
                tuichu();
            }
            });
    }
    TextView tv_zz,tv_chonglian,tv_neirong,tv_chonglian1;
    /**
     * Sets Login.ins.chonglian to 1 and stores the dialog in Login.ins.builder_chonglian, which
     * chonglianhuilai cancels on a successful reconnect. Height follows the same tenths rule as
     * tanchuang_show, and width is fixed at 80%.
     */
    public void zidongchonglian( final int hi, String title, String string,final boolean g, long chaoshi) {
    	Login.ins.chonglian=1;
        View ceshi = LayoutInflater.from(this).inflate(R.layout.chonglian, null);
        Login.ins.builder_chonglian = new Dialog(this, R.style.draw_dialog);
        Login.ins.builder_chonglian.setContentView(ceshi);
        Window window = Login.ins.builder_chonglian.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        Display d = this.getWindowManager().getDefaultDisplay();
        wl.width = (int) (d.getWidth() * 0.8);
        int h=hi;
        if(h==0){
            h=4;
        }else if(h>=8){
            h=8;
        }
        wl.height = (int) (d.getHeight() * 0.1*(h-0.1));
		Login.ins.builder_chonglian.show();
		Login.ins.builder_chonglian.setCanceledOnTouchOutside(false);
		Login.ins.builder_chonglian.setCancelable(false);
        tv_chonglian = (TextView) ceshi.findViewById(R.id.bt_start);
        tv_chonglian1 = (TextView) ceshi.findViewById(R.id.bt_start1);
        TextView tv_title = (TextView) ceshi.findViewById(R.id.tv_title);
        tv_title.setText(Html.fromHtml(title));
        tv_zz = (TextView) ceshi.findViewById(R.id.tv_zz);
        tv_neirong = (TextView) ceshi.findViewById(R.id.tv_neirong);
        tv_neirong.setText(Html.fromHtml(string));
        // The reconnect button and tv_zz are hidden, so the exit button is the only visible
        // control.
        tv_chonglian.setVisibility(View.GONE);
        tv_zz.setVisibility(View.GONE);
        tv_chonglian1.setText("退出游戏");

        // Throttled for 1000 ms. It attempts a reconnect only while Login.ins.successful is false,
        // and exceptions from the attempt are swallowed.
        tv_chonglian.setOnClickListener(v -> {
            if (caozuojiange == 0) {
                caozuojiange = 1;
                if(!Login.ins.successful){
                    try {
                        if(Login.ins.client.reconnectBlocking()){
                            Login.ins.toast("重连成功",1);
                        }else{
                            Login.ins.toast("重连失败",1);
                        }
                    }catch (Exception e) {

                    }
                }

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        caozuojiange = 0;
                    }
                }, 1000);
            }
            });

		tv_chonglian1.setOnClickListener(v -> tuichu());
		}
    /**
     * Sets lixianjiem to 1, shows an 80% by 50% dialog that cannot be dismissed, binds its views,
     * and starts the dot animation with guanbi cleared.
     */
    public void lixianhuilai_show() {
        lixianjiem=1;
        view_lx = LayoutInflater.from(this).inflate(
                R.layout.lixianhuiilai, null);
        Dialog builder = new Dialog(this, R.style.draw_dialog);
        builder.setContentView(view_lx);
        Window window = builder.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        wl.width = (int) (d.getWidth() * 0.8);// 宽度按屏幕大小的百分比设置
        wl.height = (int) (d.getHeight() * 0.5);// 高度设置为屏幕的0.5
        builder.show();
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);

        init_lixian();
        tv_didian.setText("离线收益统计中,请稍等.");
        tv_didian.setVisibility(View.VISIBLE);

		guanbi=false;
		dutiao_kaishi11(1);
		// The dialog can't be dismissed by touch or back, so this button is the only way out. It
		// only works after lixianxinxi has received a reply.
		tv_qued.setOnClickListener(view -> {
			if(guanbi){
				builder.cancel();
			}else {
				Login.ins.toast("离线结算中,无法关闭", 1);
			}
		});
    }
/**
 * After 300 ms on a worker thread, posts message m to handler unless guanbi has become true, which
 * ends the animation chain.
 */
private void dutiao_kaishi11(int m){
	new Thread(){
		@Override
		public void run() {
			try {
				sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = m;
			if(!guanbi) {
				handler.sendMessage(msg);
			}
		}
	}.start();
}
/**
 * Created during construction on the main thread, so handleMessage runs on the UI thread and can
 * set text. Messages 1, 2 and 3 show one, two and three dots and queue the next step, giving a
 * loop of about 300 ms per frame.
 */
public Handler handler = new Handler()
{
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what)
		{
			case 1:

				tv_didian.setText("离线收益统计中,请稍等..");
				dutiao_kaishi11(2);
				break;
			case 2:

				tv_didian.setText("离线收益统计中,请稍等...");
				dutiao_kaishi11(3);
				break;
			case 3:

				tv_didian.setText("离线收益统计中,请稍等.");
				dutiao_kaishi11(1);
				break;
		}
	}
};
/**
 * view_lx must already be inflated, as lixianhuilai_show does before calling this.
 */
private void init_lixian() {
	this.tv_didian = (TextView) view_lx.findViewById(R.id.tv_didian);
	this.tv_diaoluo = (TextView) view_lx.findViewById(R.id.tv_shouyi);
	this.tv_time = (TextView) view_lx.findViewById(R.id.tv_time);
	this.tv_cishu = (TextView) view_lx.findViewById(R.id.tv_cishu);
	this.tv_qued = (TextView) view_lx.findViewById(R.id.tv_queding);
}
	int lixianjiem=0;
	/**
	 * False while the offline summary is pending. It blocks the close button and lets the dot
	 * animation keep going.
	 */
	boolean guanbi=false;
	public void lixianxinxi(String string) throws JSONException {
	com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
	int ret = jsonRet.getInteger("ret");
	if(ret==0) {
		guanbi=true;
		// Only a ret of 0 fills the summary. On any other ret the animation stops and the dialog
		// can be closed.
		int offtime,allnum,wnum,fnum,gold,exp,bossjd,maxjd,znum,reps,type,mapz,mapj;
		// Each field is read with getInteger and unboxed, so the reply must carry all of them. The
		// count of spent points comes from the key "repps".
		offtime=jsonRet.getInteger("offtime");
		allnum=jsonRet.getInteger("allnum");
		wnum=jsonRet.getInteger("wnum");
		fnum=jsonRet.getInteger("fnum");
		gold=jsonRet.getInteger("gold");
		exp=jsonRet.getInteger("exp");
		bossjd=jsonRet.getInteger("bossjd");
		maxjd=jsonRet.getInteger("maxjd");
		znum=jsonRet.getInteger("znum");
		reps=jsonRet.getInteger("repps");
		type = jsonRet.getInteger("type");
		mapz=jsonRet.getInteger("mapz");
		mapj=jsonRet.getInteger("mapj");

		tv_didian.setVisibility(View.GONE);
		// type, mapz and mapj are turned into a label by zhandou.lixian_type. The three strings
		// use marker sequences that idea.FormatStr converts before Html.fromHtml.
		String str1="离线类型:"+ice.zhandou.lixian_type(type,mapz,mapj)+"<br>一共打了:#2"+allnum+"场#a,消耗了#2"+reps+"灵气#a<br>　胜利:#2"+wnum
				+"场#a,失败:#0"+fnum+"场#a";

		JSONArray jsonArray=jsonRet.getJSONArray("reward");
		String str11="当前boss进度#2:"+bossjd+"/"+maxjd+"<br>获得#2金币:"+idea.xianshi(gold+"")+"#a,#2经验:"+idea.xianshi(exp+"")
				+"#a<br>获得#2装备:"+znum+"件#a(不包括分解的)";
		str11=str11+"<br>"+idea.jl_str(jsonArray,"获得:");
		String str2="本次离线时间:#2"+idea.time11(offtime)+"#a";
		tv_time.setText(Html.fromHtml(idea.FormatStr(str2)));
		tv_cishu.setText(Html.fromHtml(idea.FormatStr(str1)));
		tv_diaoluo.setText(Html.fromHtml(idea.FormatStr(str11)));
	}else {
		guanbi=true;
	}

}


/**
 * type selects the feature: 0 the exchange (jy_open), 1 yijie (zhandou.yj_open), 2 dongfu
 * (df_open), 3 jjc (jjc_open) and 4 sjboss (boss_open). ret 1 clears the flag and shows the state
 * text. Any other ret sets the flag and opens the screen. Example: {"type":2,"ret":0} sets df_open
 * to 1 and shows dongfu, so the next bt_ji3 tap sends nothing.
 */
public void getcanuse(String string) throws JSONException {
	com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
	int type=jsonRet.getInteger("type");
	int ret;ret=jsonRet.getInteger("ret");
	String state;
	switch(type){
		case 0:
			if(ret==1){
				state=jsonRet.getString("state");
				jy_open=0;
				Login.ins.toast(idea.FormatStr(state),2);
			}else {
				jy_open=1;
				tv_ji6.setTextColor(Login.yanse_int[1]);
				jy_buy.jiaoyisuo_show();
			}
			break;
		case 1:
			if(ret==1){
				state=jsonRet.getString("state");
				ice.zhandou.yj_open=0;
                Login.ins.toast(idea.FormatStr(state),2);
			}else {
				ice.zhandou.yj_open=1;
				ice.yijie.yijie_show();
			}
			break;
		case 2:
			if(ret==1){
				state=jsonRet.getString("state");
				df_open=0;
				Login.ins.toast(idea.FormatStr(state),2);
			}else {
				df_open=1;
				dongfu.dongfu_show();
			}
			break;
		case 3://竞技场
			if(ret==1){
				state=jsonRet.getString("state");
				jjc_open=0;
				Login.ins.toast(idea.FormatStr(state),2);
			}else {
				jjc_open=1;
				ice.jjc.jjc_show();
			}
			break;
		case 4:
			if(ret==1){
				state=jsonRet.getString("state");
				boss_open=0;
				Login.ins.toast(idea.FormatStr(state),2);
			}else {
				boss_open=1;
				ice.sjboss.shijieboss_show();
			}
			break;
	}
}
	/**
	 * Only ret 0 shows anything: a confirm dialog with the diamond cost next, the amount exnum and
	 * today's count num/maxnum. Example: num 1, maxnum 5, next 50, exnum 100 reads as paying 50
	 * for 100 with 1/5 bought.
	 */
	public void gettiligoumai(String string) throws JSONException {
		com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
		int ret;ret=jsonRet.getInteger("ret");
		if(ret==0){
			int num,maxnum,next,exnum;
			num=jsonRet.getInteger("num");
			maxnum=jsonRet.getInteger("maxnum");
			next=jsonRet.getInteger("next");
			exnum=jsonRet.getInteger("exnum");
			String str="确定花费#2钻石"+next+"#a补充#5灵气"+exnum+"#a?<br>(本日已购买:"+num+"/"+maxnum+")";
			ice.queding.queding_show(5,"补充灵气",str,6.0);

		}
	}

	/**
	 * On ret 0 the header text view shows the "log" string, formatted by FormatStr and parsed as
	 * HTML; any other ret leaves it unchanged.
	 */
	public void tongzhi(String string) throws JSONException {
		com.alibaba.fastjson.JSONObject jsonRet = JSON.parseObject(string);
		int ret=jsonRet.getInteger("ret");
		if(ret==0){
			tv_banben.setText(Html.fromHtml(idea.FormatStr(jsonRet.getString("log"))));
		}
	}

	/**
	 * Sends the "chm" "exc" request with an integer type 2 under the 350 ms throttle; nothing
	 * changes locally until a reply is handled.
	 */
	public void buchonglingqi() {
		if (caozuojiange == 0) {
			caozuojiange = 1;
			zc = new com.alibaba.fastjson.JSONObject();
			try {
				zc.put("m", "chm");
				zc.put("head", "exc");
				zc.put("type", 2);
				String contents = zc.toString();
				Login.ins.Send(contents);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					caozuojiange = 0;
				}
			}, 350);
		}
	}
}
