/*
 * Runs the game's login screen and owns the client's single server connection. It opens a
 * WebSocket whose frames are zlib-compressed, checks the client version and the local data set,
 * and lets the player register, log in with a typed or stored account, or log in through QQ before
 * handing over to Main. Frames arrive on the socket thread, are decompressed and posted to
 * handler, which runs on the main thread and passes each text to han.chuli. The public handlers
 * here each parse one reply text. Outgoing requests go through Send, which waits until the
 * previous request has been answered, or Sendb, which sends at once. Threads share the connection
 * state through successful (under readWriteLock), replyPending and xintiao_1, and the static ins
 * lets callbacks reach the live instance.
 */
package com.albelix.online;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements View.OnClickListener {
	/**
	 * Shared helper for the key/value rows kept in sql; row 1 keeps the account in a1, the
	 * password in a2, the last update-log version shown in a3, the login method in a4 and the role
	 * name in a5.
	 */
	public static Idea idea=new Idea();
	/**
	 * Set to 1 by init; shouquanfanhui sends a bind instead of a login when it is 2, and jixiaxian
	 * only reconnects automatically when it is 2.
	 */
	public static int jiemian=1;
	public static int UID,dwid_agao,qid,dq_ago;
	/**
	 * Set in onCreate and again in init; socket callbacks and worker threads reach the activity
	 * through this static reference.
	 */
	public static Login ins=null;
	LinearLayout ly_fangshi,ly_kuaisu,ly_zhanghao;
	String Session;
	private EditText tv_zh,tv_mima;
	private TextView tv_Sbanben,tv_banben,tv_fangshi,tv_name,tv_zuijin,tv_gonggao,tv_zhmm,tv_fanhui,tv_kuaisu,tv_qiehuan,tv_denglu,tv_zhuce,tv_xiaoxi,tv_ces,tv_gxrz,tv_dq_now,tv_dq_agao;
	public ListView list_zb;
	private String dataFile;
	public SQLiteDatabase db_gong; //全局数据库
	String dver;
	public ArrayList<HashMap<String, Object>> listItem;
	HashMap<String, Object> map;
	public MyAdapter mydapter;
	//加载数据表
	private static DbHelper sql;
	String savedUser,savedPassword;
	//服务器联接部分
	private URI uri;
	public WebSocket client;
	public static int jid=0;
	/**
	 * Read once from the game.server system property when the activity is built, falling back to
	 * the built-in default; InitConn connects here, not to zhengshi.
	 */
	String serverUrl=System.getProperty("game.server","ws://203.0.113.10:7780");//game.server可指向其他服务器
	/**
	 * Builds a new client on every call and then blocks the calling thread in connectBlocking
	 * until the handshake succeeds or fails; the overrides below run on the socket's own thread.
	 */
	public  void InitConn() {//初始化
		uri = URI.create(serverUrl);
		client = new WebSocket(uri) {
            @Override
            public void onMessage(String message) {//在onMessage中进行消息处理
				// Handled on this socket's thread, so messages reach the handler in the order they came.
				Message msg = new Message();
				// what stays 0, so handler's default branch hands this decompressed text to
				// han.chuli.
				msg.obj=zlib.decompress(message);//解压
				String m="";
				try {
					// The frame is parsed a second time only to read m; any reply except recon
					// sets replyPending back to 1, which releases a Send thread waiting for an
					// answer. A parse failure is printed and the message is still posted.
					com.alibaba.fastjson.JSONObject j1b = JSON.parseObject(zlib.decompress(message));
					m= j1b.getString("m");
					switch (m) {
					case "recon":
						break;
					case "sys":
						replyPending=1;
						break;
					default:
						replyPending=1;
						break;
					}
				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
				Log.e("收到消息", ""+message.length());
            }
            @Override
            public void onOpen(ServerHandshake handshakedata) {
            	{
            		// Written under the write lock because Send threads read successful under the
            		// read lock.
            		ReadWriteLock Lock=readWriteLock;
            		Lock writeLock = Lock.writeLock();
            		writeLock.lock();
            		successful=true;
                	writeLock.unlock();
                }
            	// While xintiao_1 is true, heartbeat timers keep running and Send's wait loop can
            	// keep waiting; onClose clears it.
            	xintiao_1=true;
            	new Thread(){
					public void run() {
						try {
							Thread.sleep(1);
							// A positive jid means a role was already entered, so the session is
							// resumed with a recon carrying jid and Session; otherwise a fresh
							// initdata handshake is sent. Both go through Sendb, so neither waits
							// on replyPending.
							if(jid>0){
								com.alibaba.fastjson.JSONObject msgb= new com.alibaba.fastjson.JSONObject();
								try {msgb.put("m", "recon");msgb.put("jid", jid);msgb.put("Session", Session);
								String sendData = msgb.toString();
								ins.Sendb(sendData);
								} catch (com.alibaba.fastjson.JSONException e) {e.printStackTrace();}
							}else{
								Sendb("initdata");
							}
						}catch (InterruptedException e) {e.printStackTrace();}
					}
				}.start();
            }
			@Override
            public void onClose(int code, String reason, boolean remote) {
				// Cleared first so heartbeat timers stop and any Send thread waiting for a reply
				// gives up.
				ins.xintiao_1=false;
            	new Thread(){
					public void run() {
						try {
							Thread.sleep(1);
							// The closure becomes an xiaxian text with the close code and goes
							// through handler like a server reply, so it is handled on the main
							// thread.
							com.alibaba.fastjson.JSONObject msgb= new com.alibaba.fastjson.JSONObject();
							msgb.put("m", "xiaxian");
							msgb.put("code", code);
							String sendData = msgb.toString();
		            		Message msg = new Message();
		            		msg.obj=sendData;
		            		ins.handler.sendMessage(msg);
						}catch (InterruptedException | com.alibaba.fastjson.JSONException e) {e.printStackTrace();}
					}
        		}.start();
            }
        };
        try {
            // An interrupt is only printed; the client then stays not yet connected, a state
            // relianjie handles with connectBlocking.
            client.connectBlocking();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
	public Handle han = new Handle();
	public Clianjie lianjie = new Clianjie();
	public  UploadUtil UploadUtil=new UploadUtil();
	/**
	 * Created while the activity is being constructed, so it uses that thread's looper and
	 * handleMessage runs there. 111 is a reconnect tick, 3 a failed download and 4 a finished
	 * download; every other message (what 0 from the socket, heartbeats, xiaxian) is treated as
	 * text for han.chuli.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 111:
					// The countdown shown is 10 - reconnectCount/5 with integer division: attempts
					// 1 to 4 show 10, attempt 5 shows 9 and attempt 50 shows 0. After the 50th
					// attempt the manual reconnect controls on Main.ice are shown instead.
					reconnectCount++;
					if (reconnectCount <=50) {//尝试重连次数
						relianjie();
						Main.ice.tv_neirong.setText(Html.fromHtml("尝试重连中(" + (10-reconnectCount/5) + ").."));
					}else {
						Main.ice.tv_neirong.setText(Html.fromHtml("尝试重连失败,请手动连接"));
						Main.ice.tv_chonglian.setVisibility(View.VISIBLE);Main.ice.tv_zz.setVisibility(View.VISIBLE);Main.ice.tv_zz.setText("　");
					}
					break;
				case 3:
					// The loading dialog from xiazaitongzhi_show is closed and the buttons stay
					// locked, because chushihua is not set.
					toast("数据下载失败,请退出重试",1);builder_xz.cancel();
					break;
				case 4:
					// The new data set is in place, so the buttons are unlocked and the update log
					// may be shown.
					chushihua=true;builder_xz.cancel();
					rizhi();
					break;
				default:
					String text=(String) msg.obj;
					try {han.chuli(text);} catch (JSONException e) {e.printStackTrace();}
					break;
			}
		}
	};
	/**
	 * Integer client version sent as ver in the ver, sys and repdwid messages; banben is the
	 * display string.
	 */
	public  int beanbenhao=21;
	public String qunhao="123";
	String uplog="";
	int upver=-1;
	/**
	 * Only compared in chushihua to choose the test-server label; the connection uses serverUrl.
	 */
	String zhengshi="ws://203.0.113.10:7780";//正式服
	int taptap=1;
	/**
	 * Starts crash reporting and creates the QQ SDK instance, and a null instance ends the process
	 * through tuichu. Mini-app parameters in the launching intent are shown as key=value pairs in
	 * a long toast, and then permissions are requested. Views and the connection are not set up
	 * here; that is done by chushihua.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.login);
		ins=this;
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);//注册异常
		mTencent = Tencent.createInstance(mAppid, this,"com.newgame.ceshi.demo");
			if(mTencent==null){toast("失败,id:0001",1);tuichu();};
			Map<String, String> params = Tencent.parseMiniParameters(getIntent());
			if (!params.isEmpty()) {
				Iterator iter = params.entrySet().iterator();
				StringBuffer sb = new StringBuffer();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = (String) entry.getKey();
					String val = (String) entry.getValue();
					sb.append(key + "=" + val);
					sb.append(" ");
				}
				Toast.makeText(this,sb.toString(), Toast.LENGTH_LONG).show();
			}
			PermissionMgr.getInstance().requestPermissions(this);
	}
	/**
	 * Must run before any click or reply that touches the views, since init binds them. It picks
	 * the starting panel from the login method saved in a4. An empty value means a first run, so
	 * the tables are created and the method chooser is shown; "0" also shows the chooser. Any
	 * other value shows the quick-login panel with the method and saved role name, and fills in
	 * the account and password unless the account is "0". It ends in InitConn, which blocks until
	 * connected.
	 */
	public void chushihua(){//读取客户端保存的登录信息
		init();
	if(zhengshi.equals("ws://203.0.113.20:7780")){tv_ces.setText("(测试服)");}else{tv_ces.setText("");}
		ly_fangshi.setVisibility(View.GONE);ly_zhanghao.setVisibility(View.GONE);ly_kuaisu.setVisibility(View.GONE);
		String Dl=idea.query(sql,"a4",1);//查询之前登陆的方式
		tv_mima.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		// The second call wins, so the password field starts masked.
		tv_mima.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置为密码部分
		if(Dl.length()<1){//初次登陆
			idea.data_start(sql);//建表关键语句
			ly_fangshi.setVisibility(View.VISIBLE);//直接进入登陆方式界面
		}else{
			if(Dl.equals("0")){//创建情况下
				ly_fangshi.setVisibility(View.VISIBLE);//直接进入登陆方式界面
			}else{
				ly_kuaisu.setVisibility(View.VISIBLE);//快速登陆
				String name=idea.query(sql, "a5", 1);
				tv_fangshi.setText("登录方式:"+Dl);
				tv_name.setText("角色名称:"+name);
				String zh=idea.query(sql,"a1",1);
				if(!zh.equals("0")){
					tv_zh.setText(""+zh);
					String mm=idea.query(sql,"a2",1);
					tv_mima.setText(""+mm);
				}
			}
		}
		InitConn();
	}
	/**
	 * Creates both DbHelper instances, opens db_demo for writing, binds every view and registers
	 * this activity as the click listener. toast_init runs here, so toast shows nothing visible
	 * before init.
	 */
	private void init() {
		jiemian=1;
		sql=new DbHelper(this, "tb_biao", null, 3);//表集
		sql_demo=new DbHelper(this, "db_demo", null, 3);//表集
		db_demo=sql_demo.getWritableDatabase();
		Main.idea.QueryToJson(sql_demo, "SELECT type,name,sql,tbl_name FROM `main`.sqlite_master;");
		toast_init();//吐司初始化

		ins=this;//本页面
		listItem = new ArrayList<HashMap<String, Object>>();
		//--账号密码部分
		tv_zh=(EditText)findViewById(R.id.tv_zh);//账号密码
		tv_mima=(EditText)findViewById(R.id.tv_mima);
		//---
		tv_ces=(TextView)findViewById(R.id.tv_ces);//测试服标识
		//-登陆方式部分
		tv_fangshi=(TextView)findViewById(R.id.tv_fangshi);//登陆方式
		tv_name=(TextView)findViewById(R.id.tv_name);//角色名称
		tv_zuijin=(TextView)findViewById(R.id.tv_zuijin);//最近登陆
		tv_zhmm=(TextView)findViewById(R.id.tv_zhmm);//账号密码
		tv_fanhui=(TextView)findViewById(R.id.tv_fanhui);//返回
		tv_kuaisu=(TextView)findViewById(R.id.tv_kuaisu);//快速登陆
		tv_qiehuan=(TextView)findViewById(R.id.tv_qiehuan);//切换登录方式
		ly_kuaisu=(LinearLayout)findViewById(R.id.ly_kuaisu);//布局
		ly_fangshi=(LinearLayout)findViewById(R.id.ly_fangshi);//布局
		ly_zhanghao=(LinearLayout)findViewById(R.id.ly_zhanghao);//布局
		//----------------------
		tv_denglu=(TextView)findViewById(R.id.tv_denglu);//登陆按钮
		tv_zhuce=(TextView)findViewById(R.id.tv_zhuce);//注册按钮
		tv_xiaoxi=(TextView)findViewById(R.id.tv_xiaoxi);//消息部分(滚动消息)
		tv_banben=(TextView)findViewById(R.id.tv_banben);//游戏版本
		tv_Sbanben=(TextView)findViewById(R.id.tv_Sbanben);//服务端版本
		tv_gxrz=(TextView)findViewById(R.id.tv_gxrz);//更新日志
		tv_gonggao=(TextView)findViewById(R.id.tv_gonggao);//更新日志(公告)
		tv_banben.setText("Lver:"+banben);
		tv_denglu.setOnClickListener(this);
		tv_zhuce.setOnClickListener(this);
		tv_zhmm.setOnClickListener(this);
		tv_fanhui.setOnClickListener(this);
		tv_kuaisu.setOnClickListener(this);
		tv_zuijin.setOnClickListener(this);
		tv_qiehuan.setOnClickListener(this);
		tv_gxrz.setOnClickListener(this);
		tv_gonggao.setOnClickListener(this);
	}
	/**
	 * Shown as Lver and sent as ver in repdwid; Sver is replaced by the value verchuli receives.
	 */
	String banben="1.0.3.26";//当前游戏端版本
	String Sver="1.0";//当前服务端版本
	/**
	 * Reads both fields on every click. Every action is refused with a toast until chushihua is
	 * true, which happens only when the local data-set version matches dver or a download
	 * finishes.
	 */
	@Override
	public void onClick(View v) {
		String user=tv_zh.getText().toString();
		String password=tv_mima.getText().toString();
		if(chushihua){
			switch (v.getId()) {
			case R.id.tv_zhuce:
				// Debounce: the first tap sets caozuojiange to 1 and a main-thread callback resets
				// it 1000 ms later, so a second tap 300 ms after the first is ignored.
				if (caozuojiange==0){
					caozuojiange = 1;
					if(user.length()>0 && password.length()>0){
						com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
						try {
							object.put("m", "reg");
							object.put("user", user);
							object.put("pwd", password);
							String sendData = object.toString();
							// Sent through Send, so it waits behind any request that is still
							// unanswered; zhucechuli parses the reply.
							Send(sendData);
						}catch (com.alibaba.fastjson.JSONException e) {e.printStackTrace();}
					}else{
						toast("账号或密码不能为空", 1);
					}
					new Handler().postDelayed(new Runnable() {
						@Override public void run() {caozuojiange = 0; }}, 1000);
				}
			break;
			case R.id.tv_kuaisu://---------------------------------------快速登录
				if (caozuojiange==0){
					caozuojiange = 1;
					quickLogin();
					new Handler().postDelayed(new Runnable() {
						@Override public void run() {caozuojiange = 0;}}, 1000);
				}
				break;
			case R.id.tv_denglu:
				if(caozuojiange==0){
					caozuojiange=1;
					if(user.length()>0 && password.length()>0){
						com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
						try {
							object.put("m", "login");
							object.put("user", user);
							object.put("pwd", password);
							String sendData = object.toString();
							Send(sendData);
							// Kept for the repdwid message sent on reconnect; stored before the
							// server has accepted the login.
							savedUser=user;savedPassword=password;
						}catch (com.alibaba.fastjson.JSONException e) {e.printStackTrace();}
					}else{
						toast("账号或密码不能为空", 1);
					}
					new Handler().postDelayed(new Runnable() {
						@Override public void run() {caozuojiange = 0;}}, 1000);
				}
				break;
			case R.id.tv_fanhui:
				ly_fangshi.setVisibility(View.VISIBLE);
				ly_zhanghao.setVisibility(View.GONE);
				break;	
			case R.id.tv_zhmm://进入账号密码登陆
				ly_fangshi.setVisibility(View.GONE);
				ly_zhanghao.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_zuijin:
				ly_fangshi.setVisibility(View.GONE);
				ly_kuaisu.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_qiehuan:
				ly_fangshi.setVisibility(View.VISIBLE);
				ly_kuaisu.setVisibility(View.GONE);
				break;
			case R.id.tv_gxrz://更新日志按钮
				if (caozuojiange==0){
					caozuojiange = 1;
					tanchuang_show(8, "更新日志", uplog, true, 0);
					new Handler().postDelayed(new Runnable() {
						@Override public void run() {caozuojiange = 0; }}, 1000);}
				break;
			// Forces a download request for dver whatever the local version is, with the loading
			// dialog open until handler gets 3 or 4.
			case R.id.tv_gonggao:
					if (caozuojiange==0){
						caozuojiange = 1;
						xiazaitongzhi_show();
						com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
						object.put("m", "update");
						object.put("ver", dver);
						String sendData = object.toString();
						Sendb(sendData);
						new Handler().postDelayed(new Runnable() {
							@Override public void run() {caozuojiange = 0;}}, 1000);
					}
					break;
				default:
					break;
			}
		}else{toast("版本验证失败",1);}
	}
	/**
	 * Repeats the login method saved in a4. A saved account is sent again as a login, a QQ login
	 * re-checks the cached token, and any other value, including the other-login marker written by
	 * login, only shows a toast.
	 */
	private void quickLogin() {
		String Dl=idea.query(sql,"a4",1);
		if(Dl.equals("账号密码")){
			String user=idea.query(sql, "a1", 1);
			tv_zh.setText(""+user);
			String password=idea.query(sql, "a2", 1);
			tv_mima.setText(""+password);
			com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
			try {
				object.put("m", "login");
				object.put("user", user);
				object.put("pwd", password);
				String sendData = object.toString();
				Send(sendData);
				savedUser=user;savedPassword=password;
			}catch (com.alibaba.fastjson.JSONException e) {	e.printStackTrace();}
		}else if(Dl.equals("qq登录")){
			checktoken();
		}else{
			toast("无登录记录,请切换登录方式",1);
		}
	}
	/**
	 * Shows state as HTML in the message line. On ret 0 it saves the returned account and password
	 * for quick login, with a placeholder role name; ret 1 leaves the saved rows untouched.
	 */
	public void zhucechuli(String text) throws com.alibaba.fastjson.JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
		int ret=json.getInteger("ret");
		String state=json.getString("state");
		tv_xiaoxi.setText(Html.fromHtml(state));
		switch (ret) {
		case 0://注册成功
			String user=json.getString("user");
			String pwd=json.getString("pwd");//--保存登录的账号密码
			idea.update_s(sql, "a1", user, 1);
			idea.update_s(sql, "a2", pwd, 1);
			idea.update_s(sql, "a4", "账号密码", 1);//----------更新登录方式
			idea.update_s(sql, "a5", "尚未创建", 1);//---------设定角色
			break;
		case 1://注册失败
			break;
		}
	}
	//初始化发送
	public void chushihuachuli(String text) throws com.alibaba.fastjson.JSONException {
		// ret 1 keeps the buttons locked and shows the server's text; ret 0 starts the heartbeat
		// and sends the integer client version beanbenhao through Sendb.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
		int ret=json.getInteger("ret");
		String state=json.getString("state");
		switch (ret) {
		case 1:
			chushihua=false;
			toast(state,1);
			break;
		case 0:
			xintiao();//启动心跳
			com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
			object.put("m", "ver");
			object.put("ver", beanbenhao);
			String sendData = object.toString();
			Sendb(sendData);
			break;
		}
	}
	/**
	 * ret 1 sets tuichuyouxi, so Send and Sendb drop everything, and shows a dialog whose button
	 * exits. ret 0 records the update log and versions, then compares the data-set version stored
	 * in db_demo with dver.
	 */
	public void verchuli(String text) throws com.alibaba.fastjson.JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
		int ret=json.getInteger("ret");
		String state=json.getString("state");
		switch (ret) {
		case 1:
			tuichuyouxi=1;
			tanchuang_show(3,"系统通知",state,false,0);//高度越高显示的越多
			break;
		case 0://接收版本更新
			uplog=json.getString("uplog");//储存日志
			upver=json.getInteger("upver");//储存版本
			Sver=json.getString("sver");//当前服务器版本
			tv_Sbanben.setText("Sver:"+Sver);
			String dverx="";
			//数据库储存的版本
			try {
				// Any failure here, such as a missing version table, leaves dverx empty, so it
				// differs from a non-empty dver and a download follows.
				dverx=Main.idea.QueryToJson(sql_demo, "SELECT * FROM `main`.`version` WHERE `ID` = '1'").getJSONObject(0).getString("ver");
			} catch (Exception e) {}
			dver=json.getString("dver");//服务器需要的版本
			// On a match the buttons are unlocked at once; otherwise the loading dialog opens and
			// an update request for dver is sent, and only handler's 3 or 4 closes the dialog.
			if(dverx.equals(dver)){
				chushihua=true;
				rizhi();
			}else{//更新数据集
				xiazaitongzhi_show();
				com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
				object.put("m", "update");
				object.put("ver", dver);
				String sendData = object.toString();
				Sendb(sendData);
			}
			break;
		}
	}
	/**
	 * a3 holds the highest update-log version already shown. With 5 stored and upver 6, a3 becomes
	 * 6 and the log is shown; on the next launch 6 > 6 is false, so it is not shown again. upver
	 * stays -1 until verchuli sets it.
	 */
	private void rizhi() {//判断更新日志是否显示
		int uplogi=idea.query_int(sql,"a3",1);
		if(upver>uplogi){//需要显示
			idea.update_s(sql, "a3", ""+upver, 1);
			tanchuang_show(8,"更新日志",uplog,true,0);//高度越高显示的越多
		}
	}
	//下载部分
	public void xiazai(String result) throws com.alibaba.fastjson.JSONException {
		// ret 0 starts a background download of the given file; ret 1 is not acted on.
		com.alibaba.fastjson.JSONObject json=JSON.parseObject(result);
		int ret=json.getInteger("ret");
		switch (ret) {
			case 0://可以下载
				String file=json.getString("file");
				downloadDatabaseAndSwap(file);
					break;
			case 1:
					break;
		}
	}
	/**
	 * ret 1 shows state as an HTML toast. ret 0 stores Session for later recon messages and the
	 * QQ-binding flag, and saves the login method by type: Game also saves the account and
	 * password, while QQ and other types save only the method. It then opens the naming dialog or
	 * enters Main.
	 */
	public void login(String text) throws com.alibaba.fastjson.JSONException {
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
		int ret=json.getInteger("ret");
		String state=json.getString("state");
		switch (ret) {
			case 1://登录失败 
				ins.toast(state,2);
				break;
			case 0://登录成功 
				Session=json.getString("Session");//储存会话
				bangding=json.getBoolean("isbindQQ");//是否绑定QQ
				String type=json.getString("type");
				if(type.equals("Game")){//账号密码登录成功
					String userx=json.getString("user");//取用户名
					String pwdx=json.getString("pwd");//取密码
					idea.update_s(sql, "a1", userx, 1);
					idea.update_s(sql, "a2", pwdx, 1);
					idea.update_s(sql, "a4", "账号密码", 1);//----------更新登录方式
				}else if(type.equals("QQ")){//qq授权登录
					idea.update_s(sql, "a4", "qq登录", 1);//----------更新登录方式
				}else{//其他登录
					idea.update_s(sql, "a4", "其他登录", 1);//----------更新登录方式
				}
				jid=json.getIntValue("jid");//取账号ID
				String jidname=json.getString("name");//取角色名称
				// name is null when the account has no role yet; the placeholder is stored so the
				// quick-login panel has something to show.
				if(jidname==null){//未起名
					idea.update_s(sql, "a5", "尚未创建", 1);
					quming_show();
				}else{
					idea.update_s(sql, "a5", jidname, 1);
					enterMain();//跳转到主画面
				}
				tv_xiaoxi.setText(Html.fromHtml(state));
				break;
		}
	}
	//消息处理
	public void sys_chuli(String text) throws com.alibaba.fastjson.JSONException {
		// Only type 1 is displayed, chosen by mt: 0 is a toast, 1 a closable dialog, and 2 or 3
		// block further sending and show a dialog whose button exits; an empty state shows
		// nothing. getIntValue reads a missing key as 0, so a message without mt becomes a toast.
		// Separately, end 1 exits at once for any type.
		String state="";String title="";
	int type,end,bool,high;
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
		type=json.getIntValue("type");
	if(type==1){//高级消息(弹出框)
		bool =json.getIntValue("mt");//消息形式,0吐司1对话框,2,3对话框并退出游戏
		high =json.getIntValue("high");//对话框高度
		state=json.getString("state");
		title=json.getString("title");
		if(state.length()>0) {
			switch (bool){
				case 0:
					toast(state,1);//字符提示
					break;
				case 1:
					tanchuang_show(high, title, state, true,0);//对话框消息
					break;
				case 2:case 3://错误返回
					tuichuyouxi=1;
					tanchuang_show(high, title, state, false,0);//对话框消息
					break;
			}
		}
	}
		end=json.getIntValue("end");
		if(end==1){
			tuichu();//终止游戏
		}
	}
	//角色起名结果
	public void qumingfanhui(String text) throws com.alibaba.fastjson.JSONException {
		// On ret 0 the role name is saved and Main is entered with the returned jid; otherwise the
		// server's state is toasted and the naming dialog stays open.
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(text);
		if(json.getIntValue("ret")==0){
			jid=json.getIntValue("jid");
			String name=json.getString("name");
			idea.update_s(sql, "a5", ""+name, 1);
			enterMain();
		}else{
			toast(json.getString("state"),1);
		}
	}
	/**
	 * The first back press sets tui to 2 and starts a 2000 ms reset; a second press within that
	 * window kills the process, so presses 1.5 s apart exit and presses 3 s apart only toast
	 * again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(tui!=2){
				tui=2;
				ins.toast("再次点击退出游戏",1);
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {tui=0;}}, 2000);
			}else{
				tuichu();
			}
		}
		return false;
	}
	boolean kaishi=false;
	/**
	 * Set from isbindQQ in the login reply.
	 */
	boolean bangding=false;
	/**
	 * 0 when idle, 1 during the one-second debounce after an action in onClick.
	 */
	int caozuojiange=0;
	//下载数据库并替换
	private void downloadDatabaseAndSwap(final String url) {
        // The download runs on its own thread and reports through handler with 4 for success or 3
        // for failure, because the dialogs and views belong to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
            	int err=1;//0正常结束,1异常
            	String cachePath = getApplicationContext().getDatabasePath("tb_biao").getAbsolutePath();
            	// Cuts the seven characters of tb_biao from the path, so .../databases/tb_biao
            	// becomes .../databases/ with the trailing separator kept.
            	cachePath=cachePath.substring(0, cachePath.length()-7);
            	// err starts at 1, and only a 0 result is treated as success.
            	err=UploadUtil.downloadFile(cachePath,"db_demo2", url);
            	if(err==0) {
            		//复制并更新数据库
            		sql_demo.close();//a failed version query leaves it open on the old file
            		// Rotation: the old backup db_demo1 is deleted, the current db_demo becomes
            		// db_demo1 and the downloaded db_demo2 becomes db_demo.
            		UploadUtil.deleteFile(cachePath+"db_demo1");
            		UploadUtil.renameFile(cachePath+"db_demo",cachePath+"db_demo1");
            		UploadUtil.renameFile(cachePath+"db_demo2",cachePath+"db_demo");
            		//数据库完成覆盖
            		try {
						Thread.sleep(1);//sleep让当前线程中断指定的毫秒数。
						Message msg = new Message();
						msg.what=4;
						handler.sendMessage(msg);
            		} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            }else {
	            	try {
						Thread.sleep(1);//sleep让当前线程中断指定的毫秒数。
						Message msg = new Message();
						msg.what=3;
						handler.sendMessage(msg);
	            	} catch (InterruptedException e) {
						e.printStackTrace();
					}
	            }
            }
        }).start();
    }

	//登陆成功 进入游戏界面
	private void enterMain() {
		// Starts Main and then finishes this activity, so leaving Main does not return to the
		// login screen.
		Intent intent = new Intent();
		intent.setClass(Login.this, Main.class);
        startActivity(intent);  
        //关闭当前页面，也就是启动页面   
        this.finish();	
	}
	/**
	 * Naming dialog sized to 70% of the screen width and 40% of its height. The back key does not
	 * dismiss it; it stays until a name is accepted.
	 */
	public void quming_show(){
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.qiming, null);
		final Dialog	builder1 = new Dialog(this,R.style.draw_dialog);
		builder1.setContentView(inflate);
		Window dialogWindow = builder1.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);         //居中
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();    // 获取屏幕宽、高度
		lp.width = (int) (d.getWidth() * 0.7);    // 宽度为屏幕的百分比
		lp.height = (int) (d.getHeight() * 0.4);    // 高度为屏幕的百分比
		builder1.show();
		builder1.setCanceledOnTouchOutside(true);
		builder1.setCancelable(false);
		TextView bt_cancel = (TextView) inflate.findViewById(R.id.bt_start);
		final EditText et_name = (EditText) inflate.findViewById(R.id.et_name);
		bt_cancel.setOnClickListener(v -> {
			String name=et_name.getText().toString();
			// The name must be one or more characters that are either CJK ideographs in U+4E00 to
			// U+9FA5 or word characters (letters, digits, underscore). "abc_1" passes, "a b" fails
			// on the space, and an empty name fails because of the +.
			if(name.matches("[\u4E00-\u9FA5\\w]+")){//正则表达式判断
				com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
				try {
					object.put("m", "role");
					object.put("name", name);
					String sendData = object.toString();
					Send(sendData);
				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			}else{
				toast("不支持特殊字符",1);
			}
		});
	}
	/**
	 * Generic notice dialog. gao is the height in tenths of the screen; the content goes through
	 * idea.FormatStr and HTML, and Clianjie.textHtmlClick handles the links in it. The button
	 * closes the dialog, and when a is false it also ends the process, which the fatal notices
	 * rely on.
	 */
	public void tanchuang_show(int gao,String title,String neirong,boolean a,long type){
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.xiaoxi, null);
		final Dialog	builder1 = new Dialog(this,R.style.draw_dialog);
		builder1.setContentView(inflate);
		Window dialogWindow = builder1.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);         //居中
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();    // 获取屏幕宽、高度
		lp.width = (int) (d.getWidth() * 0.8);    // 宽度为屏幕的百分比
		// 0 becomes 4 and anything from 8 up becomes 8. The height is screen × 0.1 × (gao − 0.1),
		// so gao 3 on a 2000 px screen gives 580 px.
		if(gao==0){gao=4;}
		if(gao>=8){gao=8;}
		lp.height = (int) (d.getHeight() * 0.1*(gao-0.1));    // 高度为屏幕的百分比
		builder1.show();
		builder1.setCanceledOnTouchOutside(false); 
		builder1.setCancelable(false); 
		TextView bt_cancel = (TextView) inflate.findViewById(R.id.bt_start);
		TextView title_s = (TextView) inflate.findViewById(R.id.tv_title);
		title_s.setText(Html.fromHtml(title));
		TextView neirong_s = (TextView) inflate.findViewById(R.id.tv_neirong);
		neirong_s.setText(Html.fromHtml(idea.FormatStr(neirong)));
		Clianjie.textHtmlClick(ins,neirong_s,2);
		bt_cancel.setOnClickListener(v -> {
			if(a){
				//点击自动取消
				builder1.cancel(); 
			}else{//退出游戏
				builder1.cancel(); 
				tuichu();
			}
		});
	}
	//加载中弹出框
	Dialog builder_xz,builder_chonglian,builder_zb;
	/**
	 * Kept in builder_xz so handler cases 3 and 4 can close it; it cannot be cancelled, so the
	 * player waits for the data set.
	 */
	public void xiazaitongzhi_show(){
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.xiazaixiaoxi, null);
		builder_xz = new Dialog(this,R.style.draw_dialog);
		builder_xz.setContentView(inflate);
		Window dialogWindow = builder_xz.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);         //居中
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();    // 获取屏幕宽、高度
		lp.width = (int) (d.getWidth() * 0.8);    // 宽度为屏幕的百分比
		builder_xz.show();
		builder_xz.setCanceledOnTouchOutside(false);
		builder_xz.setCancelable(false); 
	}
	//重连弹出框
	public void zidongchonglian(int gao,String title,String neirong,boolean a,long type){
		// chonglian = 1 records that the reconnect dialog is open, so jixiaxian does not open
		// another; this dialog has no button and uses the same height rule as tanchuang_show.
		chonglian=1;ins.chonglian=1;
		View inflate = LayoutInflater.from(this)
				.inflate(R.layout.chonglian, null);
		builder_chonglian = new Dialog(this,R.style.draw_dialog);
		builder_chonglian.setContentView(inflate);
		Window dialogWindow = builder_chonglian.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);         //居中
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();    // 获取屏幕宽、高度
		lp.width = (int) (d.getWidth() * 0.8);    // 宽度为屏幕的百分比
		if(gao==0){gao=4;}
		if(gao>=8){gao=8;}
		lp.height = (int) (d.getHeight() * 0.1*(gao-0.1));    // 高度为屏幕的百分比
		builder_chonglian.show();
		builder_chonglian.setCanceledOnTouchOutside(false); 
		builder_chonglian.setCancelable(false); 
		TextView title_s = (TextView) inflate.findViewById(R.id.tv_title);
		title_s.setText(Html.fromHtml(title));
		TextView neirong_s = (TextView) inflate.findViewById(R.id.tv_neirong);
		neirong_s.setText(Html.fromHtml(neirong));
	}
	private static final String TAG = Login.class.getName();
	/**
	 * Used to create the SDK instance and to load the session the SDK cached for this app.
	 */
	public static String mAppid = "YOUR_QQ_APP_ID";
	public static Tencent mTencent;
	/**
	 * ARGB text colours; the server list uses index 4 for the selected or previous server and
	 * index 2 for the others.
	 */
	public static int [] yanse_int= {
		0xFF999999,
		0xFFEEEEFF,
		0xFF00FF00,
		0xFF00EECC,
		0xFF0099FF,
		0xFFFF9900,
		0xFFFF5555,
		0xFFFF3300,
		0xFFFF0000,
		0xFFFFAAFF,
		0xFFF9F900,
		0xFFFF5555,
		0xFFCCCCCC,
	};
	/**
	 * Receives the QQ authorization result, which onActivityResult forwards. It stores the token
	 * and openid on the SDK instance and then asks for the union id to log in with.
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
	 * A null or empty response counts as a failed login and shows a dialog; anything else goes to
	 * doComplete, which does nothing unless a subclass overrides it.
	 */
	private class BaseUiListener extends DefaultUiListener {

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.showResultDialog(Login.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(Login.this, "返回为空", "登录失败");
				return;
			}
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values) {
		}
		@Override
		public void onError(UiError e) {
			Util.toastMessage(Login.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}
		@Override
		public void onCancel() {
			toast("已取消授权",1);
		}
	}
	/**
	 * The SDK is updated only when token, expiry and openid are all non-empty; a missing key makes
	 * getString throw, and that is swallowed, leaving the SDK state unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
			String expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
			String openId = jsonObject.getString(Constants.PARAM_OPEN_ID);
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception ignored) {}
	}


	/**
	 * Both overloads start QQ authorization with scope all and QR-code login allowed, and ask the
	 * SDK to restore landscape when this activity uses sensor landscape; the View overload has the
	 * signature click callbacks take.
	 */
	public void qqlogin(View view) {
		Tencent.setIsPermissionGranted(true);
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
		}
		params.put(Constants.KEY_SCOPE, "all");
		params.put(Constants.KEY_QRCODE, true);
		mTencent.login(Login.this, loginListener, params);
	}
	public void qqlogin() {
		Tencent.setIsPermissionGranted(true);
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			params.put(Constants.KEY_RESTORE_LANDSCAPE, true);
		}
		params.put(Constants.KEY_SCOPE, "all");
		params.put(Constants.KEY_QRCODE, true);
		mTencent.login(Login.this, loginListener, params);
	}
	

	/**
	 * With no token in memory, the SDK's cached session is restored first. checkLogin then
	 * validates it: ret 0 reloads the session and continues to the union-id login, and any other
	 * ret (optInt gives -1 when it is missing) or an error asks the player to authorize again.
	 */
	public void checktoken() {
		if (TextUtils.isEmpty(mTencent.getAccessToken())) {
			mTencent.initSessionCache(mTencent.loadSession(mAppid));
		}
		mTencent.checkLogin(new DefaultUiListener() {
			@Override
			public void onError(UiError uiError) {
				Util.showResultDialog(Login.this, "token过期，请调用登录接口拉起手Q授权登录", "登录失败2");
			}

			@Override
			public void onCancel() {
				Util.toastMessage(Login.this, "取消QQ授权");
			}

			@Override
			public void onComplete(Object response) {
				JSONObject obj = (JSONObject) response;
				int ret = obj.optInt("ret",-1);
				if (ret == 0) {
					JSONObject jsonObject = mTencent.loadSession(mAppid);
					mTencent.initSessionCache(jsonObject);

					if (jsonObject == null) {
						Util.showResultDialog(Login.this, "jsonObject is null", "登录失败");
						return;
					} else {
						shouquanfanhui();
					}
				} else {
					Util.showResultDialog(Login.this, "token过期，请调用登录接口拉起手Q授权登录", "登录失败1");
				}
			}
		});
	}
	/**
	 * Asks the SDK for the union id behind the current token and sends it through Send as a QQ
	 * login, or as a bind when jiemian is 2; a response without unionid ends in the no unionid
	 * toast.
	 */
	private void shouquanfanhui() {
		if (mTencent != null ) {
			IUiListener listener = new DefaultUiListener() {
				@Override
				public void onError(UiError e) {
					Toast.makeText(Login.this, "onError", Toast.LENGTH_LONG).show();
				}

				@Override
				public void onComplete(Object response) {
					if (response != null) {
						JSONObject jsonResponse = (JSONObject) response;
						try {
							String uid = jsonResponse.getString("unionid");
							com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
							try {
								if(jiemian==2){
									object.put("m", "bind");//绑定
								}else{
									object.put("m", "login");//正常登录
								}
								object.put("type", "QQ");
								object.put("uuid", uid + "");
								String sendData = object.toString();
								Send(sendData);
							} catch (com.alibaba.fastjson.JSONException e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							Toast.makeText(Login.this, "no unionid", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(Login.this, "no unionid", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onCancel() {
				}
			};

			UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
			unionInfo.getUnionId(listener);
		} else {
			Toast.makeText(Login.this, "please login frist!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Only QQ login and appbar results go to the SDK, which then calls loginListener; every other
	 * result goes straight to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		Log.d(TAG, "-->onActivityResult " + requestCode
				+ " resultCode=" + resultCode);
		if (requestCode == Constants.REQUEST_LOGIN ||
				requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * -1 means no dwid yet; lianjie sends repdwid only when it is at least 1.
	 */
	public static int dwid=-1;
	public SQLiteDatabase db_demo;
	public static DbHelper sql_demo;
	/**
	 * True while connected. It is read under the read lock in Send and written under the write
	 * lock in onOpen and jixiaxian; while it is false, Send stores messages instead of sending
	 * them.
	 */
	boolean successful=true;
	boolean zhandouzhong=false;
	int spareCounter=0;
	String shangci_xinxi="";
	/**
	 * Gate for every action in onClick; see verchuli and handler case 4.
	 */
	boolean chushihua=false;
	/**
	 * Becomes 1 after a fatal notice, after which Send and Sendb drop every message.
	 */
	int tuichuyouxi=0;
	/**
	 * Number of reconnect attempts since lianjie last reset it to 0; the automatic loop stops
	 * after 50.
	 */
	int reconnectCount=0;
	public boolean huifuzhong=false;
	int heartbeatSent=0;//1表示已发送
	public int daqu_id_agao=-1;

	/**
	 * 1 when no request is waiting for an answer. Send sets it to 0 after sending a request, and
	 * onMessage sets it back to 1 for any reply other than recon. It starts at 1 so the first Send
	 * goes out at once.
	 */
	int replyPending = 1;
	/**
	 * Holds the last message Send stored while disconnected; shangcineiri holds the last message
	 * Send accepted while connected.
	 */
	String fasongshibaineirong = "";
	String shangcineiri = "";
	/**
	 * Each call starts its own thread. While connected, the thread waits in 2 ms steps until the
	 * previous request is answered or the connection closes, then sends. For example, if login is
	 * sent and then reg straight after, reg waits for the login reply. Messages whose m is recon,
	 * sys or getlog do not mark a pending reply, so the next message does not wait for them.
	 */
	public void Send(String Mess){
		if(tuichuyouxi==0){
			shangci_xinxi=Mess;
			new Thread(){
				public void run() {
					ReadWriteLock Lock=readWriteLock;
					Lock readwriteLock = Lock.readLock();
					readwriteLock.lock();
					boolean success = successful;
					readwriteLock.unlock();
					if(success){
						fasongshibaineirong = "";
						shangcineiri = Mess;
						// With no open client the message is not sent, although it is still
						// recorded in shangcineiri.
						if(client != null && client.isOpen()) {
						while (true){
							try {
								Thread.sleep(2);
								if(replyPending == 1){//上一条消息已得到回复
									break;
								}
								boolean x = ins.xintiao_1;
								if (!x){break;}
							} catch (InterruptedException e) {e.printStackTrace();}
						}
							String m = "";
							try {
								com.alibaba.fastjson.JSONObject j1 = JSON.parseObject(Mess);
								m = j1.getString("m");
								switch (m){
									case "recon":case "sys":case "getlog":
										break;
									default:replyPending=0;break;
								}
							}catch (com.alibaba.fastjson.JSONException e) {e.printStackTrace();}
							client.send(zlib.compress(Mess));
							heartbeatSent=1;
							Log.e("常规发送:", ""+m);
						}
					} else {
						fasongshibaineirong = Mess;//连接中断时暂存
					}
				}
			}.start();
		}
	}
	/**
	 * Sends at once on the caller's thread, without waiting and without touching replyPending;
	 * used for the handshake, version, update and repdwid messages.
	 */
	public void Sendb(String Mess) {
		if(tuichuyouxi==0) {
			if (client != null && client.isOpen()) {
				client.send(zlib.compress(Mess));
				Log.e("特殊发送:", "" + Mess.length());
			}
		}
	}
	/**
	 * client is always null afterwards, even if close throws, and relianjie does nothing while it
	 * is null.
	 */
	public void closeConnect() {
		try {
			if (null != client) {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			client = null;
		}
	}
	/**
	 * tui tracks the back-key double press, dianji the tapped list row (-1 for none), chonglian
	 * whether the reconnect dialog is open, and closeee whether a reconnect loop is running.
	 */
	int tui=0,dianji=-1,chonglian=0,closeee=0;
	/**
	 * Takes a JSON text with a code field and marks the connection as lost, so Send stores
	 * messages from now on. Outside the login screen it opens the reconnect dialog once. On screen
	 * 2 it starts one reconnect loop while attempts remain; on the login screen it shows a notice
	 * whose button exits; otherwise it only shows the failure text.
	 */
	public  void jixiaxian(String text) throws com.alibaba.fastjson.JSONException {
		if(tuichuyouxi==0){
			huifuzhong=false;
			{
				ReadWriteLock Lock=readWriteLock;
				Lock writeLock = Lock.writeLock();
				writeLock.lock();
				successful=false;
				writeLock.unlock();
			}
			com.alibaba.fastjson.JSONObject json=JSON.parseObject(text);
			int code=json.getInteger("code");
			if(chonglian==0 && jiemian!=1){Main.ice.zidongchonglian(2,"与服务器断开连接","尝试重连中(10)..",false,0);}
			if(reconnectCount<=50 && jiemian==2){
				// closeee lets only one reconnect loop start per disconnect, and xunhunlianjie
				// posts only while it is still 1.
				if(closeee==0){closeee=1;
					Main.ice.tv_neirong.setText(Html.fromHtml("尝试重连中("+(10-reconnectCount/5)+").."));
				xunhunlianjie();
				}
			}else if(jiemian==1){
				ins.tanchuang_show(3,"网络中断","与服务器断开连接,请重新登录",false, 2);
			}else{
				Main.ice.tv_neirong.setText(Html.fromHtml("与服务器断开连接,请重新登录"));
			}
		}
	}
	/**
	 * Waits 200 ms and then posts 111; handler counts the attempt and calls relianjie, which comes
	 * back here when a connect returns false. The 50 attempts are therefore at least 200 ms apart,
	 * about ten seconds in total, which matches the 10-to-0 countdown.
	 */
	public void xunhunlianjie() {
		new Thread(){
			public void run() {
				try {
					Thread.sleep(200);//sleep让当前线程中断指定的毫秒数。
					Message msg = new Message();
					msg.what=111;
					if(closeee==1){handler.sendMessage(msg);};
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * The blocking connect runs on a worker thread, since relianjie is called from handler's
	 * thread. A client that never connected uses connectBlocking, a closing or closed one uses
	 * reconnectBlocking, and an open client is left alone.
	 */
	public void relianjie(){
		if(ins.client!=null){
			new Thread(new Runnable() {
				public void run() {
					boolean reco;
					Exception e;
					if(ins.client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)){
						try {
							reco=ins.client.connectBlocking();
							if (!reco){xunhunlianjie();}
						} catch (Exception e1) {e=e1;}
					}else if(ins.client.getReadyState().equals(ReadyState.CLOSING) || ins.client.getReadyState().equals(ReadyState.CLOSED)){
						try {
							reco=ins.client.reconnectBlocking();
							if (!reco){xunhunlianjie();}
						} catch (Exception e1) {e=e1;}
					}
				}
			}).start();
		}
	}
	/**
	 * With a known dwid it resets the attempt count and resumes with repdwid carrying the identity
	 * and both versions through Sendb. Otherwise it sends sys with ANDROID_ID and the client
	 * version through Send. Both paths start a heartbeat.
	 */
	public void lianjie() throws com.alibaba.fastjson.JSONException {
		if(dwid>=1){//已有dwid
			reconnectCount=0;//重连次数归零
			xintiao();//启动心跳
			com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
			object.put("m", "repdwid");
			object.put("UID", UID);
			object.put("dwid", dwid);
			object.put("user", savedUser);
			object.put("jid", jid);
			object.put("qid", qid);
			object.put("ver", banben);
			object.put("verint", beanbenhao);
			String sendData = object.toString();
			Sendb(sendData);
		}else{
			Log.e("重连成功2","dwid:"+dwid);
			String ID = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			xintiao();//启动心跳
			com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
			object.put("m", "sys");
			object.put("ver", beanbenhao);
			object.put("imei", ID);
			String sendData = object.toString();
			Send(sendData);
		}
	}
	/**
	 * True from onOpen until onClose; heartbeat timers and Send's wait loop check it.
	 */
	boolean xintiao_1=false;
	//退出游戏 关闭安卓进程
	public void tuichu() {
		// Exits by killing the process rather than finishing the activity.
		killAppProcess();
	}
	/**
	 * Only while the socket is open: sends a WebSocket ping and starts the next heartbeat wait, so
	 * each call adds one timer thread.
	 */
	public  void xintiaochuli(){
		if (client != null && client.isOpen()) {
			client.sendPing();
			xintiao();
		}
	}
	//心跳
	public  void xintiao(){
		// Waits 5999 steps of 10 ms, about 60 s, checking xintiao_1 after each step, so a closed
		// connection ends the wait within about 10 ms. The xintiao text then goes to handler, not
		// straight to the socket, and only if the connection is still up.
		new Thread(){
			public void run() {
				try {
					int i;
					for(i=1;i<6000;i++){
						try {
							Thread.sleep(10);//sleep让当前线程中断指定的毫秒数。
						} catch (InterruptedException e) {e.printStackTrace();}
						boolean k= xintiao_1;
						if(!k){break;}
					}
					com.alibaba.fastjson.JSONObject msgb= new com.alibaba.fastjson.JSONObject();
					msgb.put("m", "xintiao");
					String sendData = msgb.toString();
					Message msg = new Message();
					msg.obj=sendData;
					boolean e= xintiao_1;
					if (e) {
						handler.sendMessage(msg);
					}else{Log.e("m","心跳中断");}
				}catch (com.alibaba.fastjson.JSONException e) {e.printStackTrace();}
			}
		}.start();
	}
	/**
	 * Guards only successful.
	 */
	ReadWriteLock readWriteLock=new ReentrantReadWriteLock();
	//杀掉该应用进程
	public void killAppProcess() {
		// Kills every other process in the running list, then this one; System.exit runs only if
		// the process survives killProcess.
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
			if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
				android.os.Process.killProcess(runningAppProcessInfo.pid);
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	/**
	 * Server-list adapter over listItem. Each map must hold name, ID, pp, sta and creat, and ID,
	 * pp, sta and creat must parse as integers.
	 */
	public class MyAdapter extends BaseAdapter {//成员变量
		private final LayoutInflater mInflater;
		private MyAdapter(Context context) {mInflater = LayoutInflater.from(context);}//构造方法
		@Override
		public int getCount() {return listItem.size();}
		@Override
		public Object getItem(int position) {return null;}
		@Override
		public long getItemId(int position) {return 0;}
		ViewHolder holder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard holder pattern: inflate and tag once, then reuse the recycled row's holder.
			if (convertView == null) {//第一次加载
				convertView = mInflater.inflate(R.layout.daqulist, null);
				holder = new ViewHolder();
				holder.tv_dq_name = (TextView) convertView.findViewById(R.id.tv_daqu);
				convertView.setTag(holder);//定位控件
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//服务器名称+当前状态
			String name=(listItem.get(position).get("name")).toString();
			String id=(listItem.get(position).get("ID")).toString();
			int ppp=Integer.parseInt((listItem.get(position).get("pp")).toString());
			int ID=Integer.parseInt(id);
			id=ID+"."+name;
			int sta=Integer.parseInt((listItem.get(position).get("sta")).toString());
			int creat=Integer.parseInt((listItem.get(position).get("creat")).toString());
				// A row is highlighted when it is the tapped row or the previously used server. As
				// a side effect it writes its "ID.name" label into tv_dq_now, and into tv_dq_agao
				// for the previous server.
				if( (position==dianji && dianji!=-1)    || ID==daqu_id_agao) {//点击
					tv_dq_now.setText(id);
					if(ID==daqu_id_agao){tv_dq_agao.setText(id);}
					holder.tv_dq_name.setTextColor(yanse_int[4]);
				}else{
					holder.tv_dq_name.setTextColor(yanse_int[2]);
				}
				// Load label from pp: above 100 is the top tier, 51 to 100 the second, 11 to 50
				// the third and 10 or less the lowest. For example, pp 60 gets the second tier,
				// and pp 10 the lowest because 10 > 10 is false.
				if(ppp>100){
					id=id+"(火爆)";
				}else{
					if(ppp>50){
						id=id+"(热闹)";
					}else{
						if(ppp>10){
							id=id+"(拥挤)";
						}else{
							id=id+"(流畅)";
						}
					}
				}
				// creat 1 adds a trailing asterisk after the load label.
				if(creat==1){
					id=id+"*";
				}
				holder.tv_dq_name.setText(id);
		return convertView;
	}
	}
	private static  final  class ViewHolder {//找到控件，存于缓存中
		private TextView tv_dq_name;
	}
	/**
	 * Inflates the shared toast layout once; toast reuses this view and text view for every
	 * message.
	 */
	private void toast_init(){
		toastRoot = getLayoutInflater().inflate(R.layout.my_toast, null);
		tv_toastTextView =  toastRoot.findViewById(R.id.TextViewInfo);//实例化toast的一些自定义属性
	}
	private Toast toast = null;private TextView tv_toastTextView;private View toastRoot;
	/**
	 * Shows nothing while toastSuppressed is non-zero, and any exception is swallowed, so a failed
	 * toast never interrupts the caller.
	 */
	public void toast(String message, int bool_int){//吐司
		if(toastSuppressed==0) {
			try {
				if (toast == null) {
					toast = new Toast(getApplicationContext());
					toast.setView(toastRoot);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, -200);
				} else {
					// The previous toast is cancelled and a new one built, so a new message
					// replaces the old one at once instead of queueing behind it.
					toast.cancel();
					toast = new Toast(getApplicationContext());
					toast.setView(toastRoot);
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, -200);
				}
				// Mode 1 shows plain text; any other mode renders the message as HTML.
				if (bool_int == 1) {//纯文本
					tv_toastTextView.setText(message);
				} else {
					tv_toastTextView.setText(Html.fromHtml(message));
				}

				toast.show();
			}catch (Exception e){}
		}
	}
	/**
	 * Any non-zero value mutes toast.
	 */
	int toastSuppressed=0;
	/**
	 * Permission results go on to PermissionMgr after the platform's own handling.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionMgr.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		Log.e("aaa",requestCode+","+permissions+","+grantResults);
	}


}
