/*
 * Collects helper routines for a game client. They format durations, dates and large numbers as
 * text, and turn '#'-tagged strings into HTML font markup. They also read and write an SQLite
 * store through a DbHelper, hash files with MD5, and do arithmetic on decimal digit strings. The
 * reward and monster-name builders look item names up through QueryToJson and emit '#' tags that
 * FormatStr later converts. The string arithmetic uses a fixed-point scale where "100" stands for
 * 1: cheng drops two digits per product, and jieX builds powers on that scale. The date helpers
 * shift epoch seconds by 28800 (eight hours) before splitting them into days.
 */
package com.albelix.online;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

public class Idea {
	/**
	 * Reassigned by every query helper. QueryToJson closes it after reading, while query,
	 * query_int and update_s leave it open.
	 */
	public SQLiteDatabase db_gong;
	/**
	 * Set only by the two seeding methods, which leave it open.
	 */
	public SQLiteDatabase db_sql;
	public String time(long time){
		String time1="";
		if(time>0L){
			// Splits seconds into hours, minutes and seconds, zero-padding minutes and seconds and
			// always prefixing hours with "0": 3725 gives "(01:02:05)".
			time1="(0"+time/3600L+":"+((time%3600L/60L)<10?"0"+(time%3600L/60L):(time%3600L/60L)+"")+":"+((time%60L)<10?"0"+(time%60L):(time%60L)+"")+")";
		}else{
			time1="(次数已满)";
		}
		return time1;
	}
	public String time11(long time){
		String time1="未知";
		if(time>0L){
			// Same split as time() but with unpadded hours and no parentheses: 3725 gives
			// "1:02:05".
			time1=time/3600L+":"+((time%3600L/60L)<10?"0"+(time%3600L/60L):(time%3600L/60L)+"")+":"+((time%60L)<10?"0"+(time%60L):(time%60L)+"");
		}else{
			time1="未知";
		}
		return time1;
	}
	public String time_jys(long time){
		String time1="已过期";
		if(time>0L){
			String min=""+(time%3600L/60L);
			if((time%3600L/60L)<10L) min="0"+(time%3600L/60L);
			String miao=""+(time%60L);
			if((time%60L)<10L) miao="0"+(time%60L);
			// Hours are padded only below 10, so 36000 gives "10:00:00" and 3725 gives "01:02:05".
			if(time/3600L>9L){
				time1=""+(time/3600L)+":"+min+":"+miao;
			}else{
				time1="0"+(time/3600L)+":"+min+":"+miao;
			}
		}else{
			time1="已过期";
		}
		return time1;
	}
	public String query(DbHelper server_sql,String query,int id){
		db_gong = server_sql.getWritableDatabase();//可读可写
		String resultstr="";
		Cursor cursor;//查询
		int idIndex; //列号
		// Reads one column of the tb_biao row whose _id matches. The column name is passed as the
		// projection and then looked up again to get its index.
		cursor = db_gong.query("tb_biao", new String[]{query}, "_id="+id, null, null, null,null);
		idIndex = cursor.getColumnIndex(query);
		// When several rows match, the last one wins. With no match, the method returns "".
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			resultstr=cursor.getString(idIndex);
		}
		cursor.close();//关闭结果集
		return resultstr;
	}
	public String jl_str(JSONArray list,String tips){
		String tips_rew="";
		String iconid;
		String itms_qua;
		String itms_id;
		String name_bd;
		String name_zd;
		String name_ms;
		String sql1;
		String shuliang;
		// Each entry becomes one line in the form
		// tips#<quality><name>[extra][bind]x<count>#a#1<autosell>#a#6<full>#a, and lines are
		// joined with "<br>" for FormatStr to colour later.
		for(int i=0;i<list.size();i++){
			iconid=list.getJSONObject(i).getString("id");
			name_bd=list.getJSONObject(i).getString("type");
			itms_qua=list.getJSONObject(i).getString("qua");
			// FormatStr reads only one character after '#'. Quality "10" is mapped to the single
			// key "J"; otherwise '1' would pick the colour and '0' would print as text.
			if(itms_qua.equals("10")) itms_qua="J";
			name_zd=list.getJSONObject(i).getString("isout");
			name_ms=list.getJSONObject(i).getString("isman");
			String isbind=list.getJSONObject(i).getString("isbind");
			String ban="";
			if(isbind!=null){
				if(isbind.equals("1")) ban="(绑定)";
			}
			String zdcs="";
			String zdische="";
			if(name_zd!=null){
				if(name_zd.equals("1")) zdcs="(自动出售)";
			}
			if(name_ms!=null){
				if(name_ms.equals("1")) zdische="(该部位已满)";
			}
			sql1="SELECT * FROM `main`.`items` WHERE `type` = ? AND `iid` = CAST(? AS INTEGER)";
			// Runs the parameterised overload through the shared Main.idea instance, so that
			// instance's db_gong is the handle opened and then closed. Only the first matching
			// row's name is used.
			itms_id=Main.idea.QueryToJson(Main.sql_demo, sql1, new String[]{name_bd, iconid}).getJSONObject(0).getString("name");
			shuliang=list.getJSONObject(i).getString("num");
			// The count is shortened by xianshi, so "123456" becomes "12.34" followed by the
			// ten-thousands suffix.
			shuliang=Main.idea.xianshi(shuliang);
			// Type 1 with id 20 carries a second item: its eid is looked up as type 4, and its
			// level is put before that name as ":[lv]".
			if(name_bd.equals("1") && iconid.equals("20")){
				String bagtips="";
				int eid=list.getJSONObject(i).getIntValue("eid");
				String itmlv=list.getJSONObject(i).getString("lv");
				sql1="SELECT * FROM `main`.`items` WHERE `type` = '4' AND `iid` = "+eid;
				bagtips=Main.idea.QueryToJson(Main.sql_demo, sql1).getJSONObject(0).getString("name");
				bagtips=":["+itmlv+"]"+bagtips;

				if(tips_rew.length()>0) tips_rew=tips_rew+"<br>";
				tips_rew=tips_rew+tips+"#"+itms_qua+itms_id+bagtips+ban+"x"+shuliang+"#a#1"+zdcs+"#a#6"+zdische+"#a";
			}else{
				if(tips_rew.length()>0) tips_rew=tips_rew+"<br>";
				tips_rew=tips_rew+tips+"#"+itms_qua+itms_id+ban+"x"+shuliang+"#a#1"+zdcs+"#a#6"+zdische+"#a";
			}
		}
		return tips_rew;
	}
	/**
	 * Works like jl_str, except that every line uses the fixed colour key "1" in place of the
	 * entry's quality and prints the raw count without xianshi.
	 */
	public String jl_str_bang(JSONArray list,String tips){
		String tips_rew="";
		String iconid;
		String name_bd;
		String name_zd;
		String name_ms;
		String sql1;
		String shuliang;
		for(int i=0;i<list.size();i++){
			iconid=list.getJSONObject(i).getString("id");
			name_bd=list.getJSONObject(i).getString("type");
			name_zd=list.getJSONObject(i).getString("isout");
			name_ms=list.getJSONObject(i).getString("isman");
			String isbind=list.getJSONObject(i).getString("isbind");
			String ban="";
			if(isbind!=null){
				if(isbind.equals("1")) ban="(绑定)";
			}
			String zdcs="";
			String zdische="";
			if(name_zd!=null){
				if(name_zd.equals("1")) zdcs="(自动出售)";
			}
			if(name_ms!=null){
				if(name_ms.equals("1")) zdische="(该部位已满)";
			}
			sql1="SELECT * FROM `main`.`items` WHERE `type` = ? AND `iid` = CAST(? AS INTEGER)";
			String bagtips=Main.idea.QueryToJson(Main.sql_demo, sql1, new String[]{name_bd, iconid}).getJSONObject(0).getString("name");
			shuliang=list.getJSONObject(i).getString("num");
			if(tips_rew.length()>0) tips_rew=tips_rew+"<br>";
			tips_rew=tips_rew+tips+"#1"+bagtips+ban+"x"+shuliang+"#a#1"+zdcs+"#a#6"+zdische+"#a";
		}
		return tips_rew;
	}
	public String ljzuhe(int ptype,int id,String ms){
		// Builds an HTML anchor whose query string carries ptype and id, with ms as the visible
		// text.
		String str="<a href = \"http://a.a/?type="+ptype+"&ID="+id+"\">"+ms+"</a>";
		return str;
	}
	/**
	 * Converts '#' tags into font elements. After '#', a mapped character opens a colour, and 'a'
	 * with no colour open ends tag mode. While a colour is open, mapped characters print as text
	 * until the next '#' closes it. Example: "lv5.X(#2精英#a)" becomes "lv5.X(<font color =
	 * '#00ff00'>精英</font>)".
	 */
	public String FormatStr(String orstr){
		HashMap<String, String> map = new HashMap<String, String>();
		// "a" is always read as the terminator, never as a colour, so its value is never emitted.
		map.put("a","nil");
		map.put("r","red");
		map.put("g","green");
		map.put("y","#FFFF00");
		map.put("零","#999999");
		map.put("一","#eeeeff");
		map.put("二","#00ff00");
		map.put("三","#00eecc");
		map.put("四","#0099ff");
		map.put("五","#ff9900");
		map.put("六","#00ff00");
		map.put("七","#ff5555");
		map.put("八","#ff3300");
		map.put("九","#ff1111");
		map.put("0","#999999");
		map.put("1","#eeeeff");
		map.put("2","#00ff00");
		map.put("3","#00eecc");
		map.put("4","#0099ff");
		map.put("5","#ff9900");
		map.put("6","#ff5555");
		map.put("7","#ff3300");
		map.put("8","#ff0000");
		map.put("9","#ffaaff");
		map.put("J","#f9f900");
		StringBuilder sb=new StringBuilder();

		Boolean flag_ys=false;
		Boolean flag_zz=false;

		// Mapped characters outside tag mode, such as digits in plain text, fall through to the
		// last branch and are copied unchanged.
		for(char c : orstr.toCharArray()){
			if(c=='#'){
				if(flag_ys){
					sb.append("</font>");
				}
				flag_ys=false;
				flag_zz=true;
			}else if(map.containsKey(""+c) && flag_zz){
				if(c=='a' && !flag_ys){
					flag_zz=false;
				}else if(flag_ys){
					sb.append(c);
				}else{
					flag_ys=true;
					sb.append("<font color = '");
					sb.append(map.get(String.valueOf(c)));
					sb.append("'>");
				}
			}else{
				sb.append(c);
			}
		}
		// Closes a colour that was opened but never followed by another '#'.
		if (flag_ys) {
			sb.append("</font>");
		}
		return sb.toString();
	}
	public JSONArray QueryToJson(DbHelper server_sql,String sql){
		return QueryToJson(server_sql, sql, null);
	}
	/**
	 * Turns every row into a JSONObject keyed by column name with string values. SQL NULL becomes
	 * "", and an exception on a single column only leaves that key out. The handle is closed
	 * afterwards, so each call reopens it.
	 */
	private JSONArray QueryToJson(DbHelper server_sql,String sql,String[] args){
		db_gong = server_sql.getWritableDatabase();//可读可写
		Cursor cursor;//查询
		JSONArray jsonArray = new JSONArray();
		cursor = db_gong.rawQuery (sql, args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int colCount = cursor.getColumnCount();
			JSONObject object = new JSONObject();
			for (int i = 0; i < colCount; i++) {
				String colname = cursor.getColumnName(i);
				if (colname != null) {
					try {
						if (cursor.getString(i)!=null) 
							object.put(cursor.getColumnName(i),cursor.getString(i));
						else
							object.put(cursor.getColumnName(i),"");
					} catch (Exception e) {
					}
				}
			}
			jsonArray.add(object);
			cursor.moveToNext();
		}
		cursor.close();
		db_gong.close();
		return jsonArray;
	}
	public JSONObject bendichaxun(int listid,int itemid){
		// The type is quoted and the iid is spliced in as a bare number. Only the first matching
		// row is returned.
		String sql1="SELECT * FROM `main`.`items` WHERE `type` = '"+listid+"' AND `iid` = "+itemid;
		JSONObject onedata=QueryToJson(Main.sql_demo, sql1).getJSONObject(0);
		return onedata;
	}
	public int query_int(DbHelper server_sql,String query,int id){
		db_gong = server_sql.getWritableDatabase();//可读可写
		String resultstr="";
		Cursor cursor;//查询
		int idIndex; //列号
		cursor = db_gong.query("tb_biao", new String[]{query}, "_id="+id, null, null, null,null);
		idIndex = cursor.getColumnIndex(query);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
			resultstr=cursor.getString(idIndex);
		}
		cursor.close();//关闭结果集
		// Parses the last matching value. When no row matches, resultstr stays "" and
		// Integer.parseInt throws NumberFormatException.
		return Integer.parseInt(resultstr);
	}
	public void update_s(DbHelper server_sql,String name,String jies,int id){
		db_gong = server_sql.getWritableDatabase();//可读可写
		ContentValues cv = new ContentValues();//要修改的数据存放
		cv.clear();
		cv.put(name, jies);//修改指定属性
		// Writes one column of one tb_biao row; jies is stored as given.
		db_gong.update("tb_biao", cv, "_id="+id, null);
	}
	public void data_start(DbHelper server_sql){
		db_sql = server_sql.getWritableDatabase();//可读可写
		ContentValues values=new ContentValues();
		values.clear();
		values.put("a1", "0");
		values.put("a2", "0");
		values.put("a3", "0");
		values.put("a4", "0");
		values.put("a5", "0");
		values.put("a6", "0");
		values.put("a7", "0");
		values.put("a8", "0");
		values.put("a9", "0");
		values.put("a10", "0");
		values.put("a11", "0");
		values.put("a12", "0");
		values.put("a13", "0");
		values.put("a14", "0");
		values.put("a15", "0");
		values.put("a16", "0");
		values.put("a17", "0");
		values.put("a18", "0");
		values.put("a19", "0");
		values.put("a20", "0");
		values.put("a21", "0");
		values.put("a22", "0");
		values.put("a23", "0");
		values.put("a24", "0");
		values.put("a25", "0");
		values.put("a26", "0");
		values.put("a27", "0");
		values.put("a28", "0");
		values.put("a29", "0");
		values.put("a30", "0");
		// Inserts 20 identical rows with columns a1 to a30 set to "0". The "_id" argument is the
		// null-column hack, and the ids come from the table itself.
		for(int i=1;i<=20;i++){
			db_sql.insert("tb_biao","_id", values);
		}
	}
	public void data_start_zb(DbHelper server_sql){
		db_sql = server_sql.getWritableDatabase();//可读可写
		ContentValues values=new ContentValues();
		values.clear();
		values.put("a1", "0");
		values.put("a2", "0");
		values.put("a3", "0");
		values.put("a4", "0");
		values.put("a5", "0");
		values.put("a6", "0");
		values.put("a7", "0");
		values.put("a8", "0");
		values.put("a9", "0");
		values.put("a10", "0");
		values.put("a11", "0");
		values.put("a12", "0");
		values.put("a13", "0");
		values.put("a14", "0");
		values.put("a15", "0");
		values.put("a16", "0");
		values.put("a17", "0");
		values.put("a18", "0");
		values.put("a19", "0");
		values.put("a20", "0");
		values.put("a21", "0");
		values.put("a22", "0");
		values.put("a23", "0");
		values.put("a24", "0");
		values.put("a25", "0");
		values.put("a26", "0");
		values.put("a27", "0");
		values.put("a28", "0");
		values.put("a29", "0");
		values.put("a30", "0");
		// Same seed row as data_start, but inserted 200 times.
		for(int i=1;i<=200;i++){
			db_sql.insert("tb_biao","_id", values);
		}
	}
	//计算文件的MD5值
	public static String getFileMD55(String filePath) {
		File file = new File(filePath);
		// Returns null for a path that is not a regular file, and also when reading or hashing
		// fails.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;    //MD5信息摘要
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");   //获取MD5实例
			in = new FileInputStream(file);   //获取输入流
			while ((len = in.read(buffer, 0, 1024)) != -1) {   //分段计算MD5值
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// BigInteger.toString(16) writes no leading zeros, so a digest whose first byte is below
		// 0x10 yields fewer than 32 hex digits; getFileMd5 pads every byte.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		return bigInt.toString(16);    //返回MD5值，转换为16进制输出
	}

	/**
	 * Returns 32 lowercase hex characters, or "" on any exception, logging the outcome under the
	 * tag "MD5".
	 */
	public String getFileMd5(String path) {
		MessageDigest mDigest;
		int len;
		try {
			File file = new File(path);
			mDigest = MessageDigest.getInstance("md5");
			FileInputStream in = new FileInputStream(file);
			byte buffer[] = new byte[1024];
			//读取数据，每次读取的长度存放在len中
			while ((len = in.read(buffer)) != -1) {
				//当len=-1时表示数据读取完毕
				//update（buffer，0，len）中的 0 表示偏移量，即从第0位开始取，len表示取len位
				mDigest.update(buffer, 0, len);
			}
			//通过digest()方法得到MD5的哈希值，是一个16个长度的byte数组
			byte[] bytes = mDigest.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : bytes){
				//把每一个byte做一个与运算 0xff;
				int bt = b & 0xff;
				String md5 = Integer.toHexString(bt);
				if (md5.length() == 1){
					sb.append("0");
				}
				//由于Integer.toHexString只能将byte转换成16进制的字符，但是无法在长度不足2位的前面补0，这里手动加上0
				sb.append(md5);
			}
			Log.e("MD5", "成功");
			return sb.toString();
		} catch (Exception e){
			e.printStackTrace();
			Log.e("MD5", "失败");
			return "";
		}
	}
	/**
	 * Gives progress in hundredths of a percent, clamped to 0..10000. A zero max yields 0, and any
	 * positive now yields at least 1: now=1 with max=50000 computes 0.2, which truncates to 0 and
	 * is raised to 1. With now=3 and max=4, the result is 7500.
	 */
	public int jd(long now,long max){
		int jdnum=0;
		if(max!=0L){
			jdnum = (int) (1.0D * now / max * 10000D);
		}else{
			jdnum=0;
		}
		if(jdnum<0){
			jdnum=0;
		}else if(jdnum>10000){
			jdnum=10000;
		}
		if(now>0 && jdnum==0) jdnum=1;
		return jdnum;
	}
	/**
	 * Remaining fraction on the same scale as jd: now=3 with max=4 gives 2500.
	 */
	public int jd_di(long now,long max){
		int jdnum=0;
		if(max!=0L){
			jdnum = (int) (1.0D * now / max * 10000D);
		}else{
			jdnum=0;
		}
		if(jdnum<0){
			jdnum=0;
		}else if(jdnum>10000){
			jdnum=10000;
		}
		if(now>0 && jdnum==0) jdnum=1;
		return 10000-jdnum;
	}
	public int suiji_int(int min,int max) {
		// Inclusive on both ends: min=1 and max=6 scale random() to [1,7), and truncation yields 1
		// to 6.
		int num=(int) (Math.random()*(max-min+1)+min);
        return num;
	}
	public double suiji_double(Double min,Double max) {
		// Uniform in [min, max); max itself is never returned.
		double num=Math.random()*(max-min)+min;
        return num;
	}
	public double double_1w(double num ){
		// new BigDecimal(double) keeps the exact binary value, so HALF_UP rounds that expansion.
		// 0.15 is stored just below 0.15 and becomes 0.1.
		BigDecimal bd = new BigDecimal(num);

		num = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		return num;
	}
	public double double_2w(double num ){
		BigDecimal bd = new BigDecimal(num);

		// As with double_1w, 2.675 is stored just below 2.675 and rounds to 2.67.
		num = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		return num;
	}
	//大数加法
	public String add(String s1,String s2){
		String sresult = "";
		int tempj = 0;
		int temps = 0;
		// Digit arrays of 100 limit the operands to 99 digits, since the carry pass also reads
		// index maxlen. Each character must be a decimal digit.
		int []jishu=new int[100];
		int []beishu=new int[100];
		int []jieguo=new int[100];
		int n = s1.length();
		int m = s2.length();
		int maxlen;
		if (n > m){
			maxlen=n;
		} else{
			maxlen=m;
		}
		//按位倒序存入数组
		for (int i = 0; i < n ; i++){
			jishu[i] = Integer.parseInt(s1.substring(n-1-i, n-i));
		}
		for (int j = 0; j < m; j++){
			beishu[j] = Integer.parseInt(s2.substring(m-1-j, m-j));
		}
		// Adds least significant digit first, carrying into the extra top slot: "95"+"7" gives 2
		// carry 1, then 0 carry 1, then 1, so "102".
		for (int i = 0; i < maxlen+1; i++){
			tempj = jishu[i]+beishu[i]+temps;
			temps = tempj/10;
			jieguo[i] = tempj%10;
		}
		for (int i = maxlen; i >= 0; i--){
			//最高位为0时不输出
			if (i == maxlen){
				if (jieguo[maxlen] != 0 )
					sresult = sresult+jieguo[i];
			}else{
				sresult = sresult+jieguo[i];
			}
		}
		return sresult;
	}
	//大数减法，被减数小于减数时返回0
	public String jian(String s1,String s2){
		int jishu[]=new int[100];
		int beishu[]=new int[100];
		int jieguo[]=new int[100];
		String sresult = "0";
		Boolean fudaxiao;
		// daxiao is true when s1 >= s2, so equal operands go on to subtract and end as "0".
		fudaxiao=daxiao(s1,s2);
		if(fudaxiao){
			int n = s1.length();
			int m = s2.length();
			int maxlen;
			if (n > m){
				maxlen = n;
			} else{
				maxlen = m;
			}
			for (int i = 0; i < n ; i++){
				jishu[i] = Integer.parseInt(s1.substring(n-1-i, n-i));
			}
			for (int j = 0; j < m ; j++){
				beishu[j] = Integer.parseInt(s2.substring(m-1-j, m-j));
			}
			int temp;
			int borrow=0;
			int fuhao = 1;
			// Subtracts digit by digit with a borrow: "100"-"1" gives 9 borrow 1, 9 borrow 1, then
			// 1-0-1=0, so "99".
			for(int q=0;q<maxlen;q++){
				if((jishu[q]-borrow)<beishu[q]){
					temp=jishu[q]+10-beishu[q]-borrow;
					borrow=1;
				}else{
					temp=jishu[q]-beishu[q]-borrow;
					borrow=0;
				}
				jieguo[q]=temp;
			}
			sresult="";
			for (int qq = maxlen-1; qq >= 0; qq--){
				if(fuhao==1){//跳过前导0
					if (jieguo[qq] != 0 ){
						sresult = sresult+jieguo[qq];
						fuhao=0;
					}
				}else{
					sresult = sresult+jieguo[qq];

				}
			}
			if(sresult.length()==0) sresult="0";
		}else{
			sresult="0";
		}
		return sresult;
	}
	//大数乘法，结果去掉最低两位
	public String cheng(String s1,String s2){
		int jishu[]=new int[100];
		// The multiplier may have at most 50 digits, and only product columns 0 to 49 are summed.
		int beishu[]=new int[50];
		int jieguo[][]=new int[60][110];
		int jieguo2[]=new int[110];
		int n = s1.length();
		int m = s2.length();
		String sresult = "";
		for (int i = 0; i < n ; i++){
			jishu[i] = Integer.parseInt(s1.substring(n-1-i, n-i));
		}
		for (int j = 0; j < m; j++){
			beishu[j] = Integer.parseInt(s2.substring(m-1-j, m-j));
		}
		// Row i holds s1 times the i-th digit of s2, shifted i columns left; the j<n+1 bound
		// leaves room for the final carry.
		for(int i=0;i<m;i++){
			int cms=0;
			for(int j=0;j<n+1;j++){
				int ccua=jishu[j]*beishu[i]+cms;
				cms=ccua/10;
				jieguo[i][j+i]=ccua%10;
			}
		}
		int tempjg=0;
		int santemp=0;
		for(int i=0;i<50;i++){
			int tempjs=0;
			for(int j=0;j<50;j++){
				tempjs=tempjs+jieguo[j][i];
			}
			tempjg=tempjs+santemp;
			santemp=tempjg/10;
			jieguo2[i]=tempjg%10;
		}
		int fuhao = 1;
		sresult="";
		// Reading from column 49 down to 2 drops the two lowest digits. This keeps the scale where
		// "100" is 1: "150"×"200" is 30000 and gives "300", that is 1.5×2=3.
		for (int q = 49; q >=2 ; q--){
			if(fuhao==1){//跳过前导0
				if (jieguo2[q] != 0 ){
					sresult = sresult+jieguo2[q];
					fuhao=0;
				}
			}else{
				sresult = sresult+jieguo2[q];
			}
		}
		if(sresult.length()==0) sresult="0";
		return sresult;
	}
	//求str的cj次幂，数值以100表示1
	public String jieX(String str, int cj) {
		// The exponent is split into decimal digits, and str^cj is built as
		// str^(100i)·str^(10s)·str^g. Each partial power defaults to "100", the scaled value 1.
		int i = cj / 100;
		int s = (cj % 100) / 10;
		int g = cj % 10;
		String res1 = "100";
		String res2 = "100";
		String res3 = "100";
		if (i > 0) {
			res1 = str;
			for (int m1 = 1; m1 < i; m1++) {
				res1 = cheng(res1, str);
			}
			res2 = res1;
			// Nine more multiplications raise res1 to its tenth power; the next loop repeats this,
			// so res3 is str^(100i).
			for (int m1 = 1; m1 < 10; m1++) {
				res2 = cheng(res2, res1);
			}
			res3 = res2;
			for (int m1 = 1; m1 < 10; m1++) {
				res3 = cheng(res3, res2);
			}
		}
		String res4 = "100";
		String res5 = "100";
		if (s > 0) {
			res4 = str;
			for (int m1 = 1; m1 < s; m1++) {
				res4 = cheng(res4, str);
			}
			res5 = res4;
			if (s > 0) {
				for (int m1 = 1; m1 < 10; m1++) {
					res5 = cheng(res5, res4);
				}
			} else {
				res5 = "100";
			}
		}
		String res6 = "100";
		if (g > 0) {
			res6 = str;
			for (int m1 = 1; m1 < g; m1++) {
				res6 = cheng(res6, str);
			}
		}
		// Combines the three partial powers. Truncation happens at every cheng, so jieX("110",2)
		// gives "121" (1.1²=1.21).
		res6 =cheng(cheng(res3, res5), res6);
		return res6;
	}
	public String jiac_he(int hid,int hlv){
		String sj="";
		double h_sx=1.2;
		int synum=0;
		int lues=xing_he(hid);
		// Raises 1.2 to xing_he(hid)+hlv and keeps two decimals truncated: hid=2 and hlv=1 give
		// 1.2^5=2.48832, which becomes "248".
		double xslv=Math.pow(h_sx, lues+hlv);
		synum=(int) (xslv*100);
		sj=""+synum;
		return sj;
	}
	public String guai_name(int typ,int qua,String name,int glv){
		String qu_name="";
		StringBuilder lltips=new StringBuilder();
		String return_name="";
		// typ 0 chooses a label by qua; any other typ gets a fixed boss label with its own colour
		// key.
		switch(typ) {
			case 0:{
				switch(qua) {
					case 1:
						qu_name="";
						break;
					case 2:
						qu_name="(#2精英#a)";
						break;
					case 3:
						qu_name="(#4首领#a)";
						break;
					case 4:
						qu_name="";
						break;
					default:
						qu_name="";
				}
				break;
			}case 1:{
				qu_name="(#5boss#a)";
				break;
			}case 2:{
				qu_name="(#5BOSS#a)";
				break;
			}case 3:{
				qu_name="(#7Boss#a)";
				break;
			}default:{
				qu_name="(#6Boss#a)";
				break;
			}
		}
		lltips.append("lv");
		lltips.append(glv);
		lltips.append(".");
		lltips.append(name);
		lltips.append(qu_name);
		return_name=lltips.toString();
		// On these two map values, the label is dropped and the whole "lv<glv>.<name>" is coloured
		// by its quality digit, with 7 mapped to key "J".
		if(Main.ice.zhandou.shangcimap==6 || Main.ice.zhandou.shangcimap==10){
			lltips=new StringBuilder();
			lltips.append("lv");
			lltips.append(glv);
			lltips.append(".");
			lltips.append(name);
			if(qua==7) return_name="#J"+lltips.toString()+"#a";
			else return_name="#"+qua+lltips.toString()+"#a";
		}
		// Calls go through Main.idea, not this instance; the '#' tags become font markup.
		return_name=Main.idea.FormatStr(return_name);
		return return_name;
	}
	public String xianshi(String shuju){
		double j_shu=0.0;
		double j_shua=0.0;
		String j_shu1="";
		// Inputs shorter than five integer digits are returned unchanged, including any sign or
		// fraction. An empty string yields "".
		if(shuju.length()>0){
			j_shua=Double.parseDouble(shuju);
			j_shu=Double.parseDouble(shuju);
			if(j_shu<0) j_shu=j_shu*-1;
			double zef=j_shu/1;
			j_shu1=""+(long)zef;
			String[] sl=new String[18];
			sl[0]="";
			sl[1]="";
			sl[2]="万";
			sl[3]="亿";
			sl[4]="万亿";
			sl[5]="亿亿";

			sl[6]="aa";
			sl[7]="bb";
			sl[8]="cc";
			sl[9]="dd";
			sl[10]="ee";
			sl[11]="ff";
			sl[12]="gg";
			sl[13]="hh";
			sl[14]="ii";
			sl[15]="jj";
			sl[16]="kk";
			sl[17]="ll";
			//=INT(LOG10(F52))/4+1
			int cs11=j_shu1.length();
			int cs1=((cs11-1)/4)+1;
			int qs=cs11%4;
			if(qs==0) qs=4;
			// Shows the leading group plus two more digits and the suffix: "123456" has 6 digits,
			// so cs1=2 and qs=2, giving "12" and ".34". Two following zeros are left out, and the
			// sign is restored.
			if(j_shu1.length()>=5){
				String str1=j_shu1.substring(0,qs);
				int my_int = Integer.parseInt(str1);
				String str2=j_shu1.substring(qs,qs+2);
				if(str2.equals("00")) shuju=my_int+sl[cs1];
				else shuju=my_int+"."+str2+sl[cs1];

				if(j_shua<0) shuju="-"+shuju;
			}
			j_shu1=shuju;
		}else{
			j_shu1="";
		}
		return j_shu1;
	}
	public double chu(String s1,String s2){
		double sresult = 0 ;
		int lens1=s1.length();
		int lens2=s2.length();
		// Approximates s1/s2 from leading digits only. When s2 has at least four more digits than
		// s1, the quotient is treated as 0.
		int lcsl=lens2-lens1;
		if(lcsl>=4){
			sresult=0;
		}else{
			// Keeps the length difference between the two prefixes. "123456" over "7890" has
			// lcsl=-2, so end1=6 and the quotient is 123456/7890, which rounds to 15.647.
			int end1=4-lcsl;
			int end2=4;
			if(end1>lens1) end1=lens1;
			if(end2>lens2) end2=lens2;
			String str2s=s1.substring(0,end1);
			String str4s=s2.substring(0,end2);
			double z1=1.0*Integer.parseInt(str2s);
			double z2=1.0*Integer.parseInt(str4s);
			sresult=z1/z2;
		}
		sresult = double_3w(sresult);
		return sresult;
	}
	public double double_3w(double num ){
		BigDecimal bd = new BigDecimal(num);

		num = bd.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue();

		return num;
	}
	/**
	 * True when s1 >= s2 as digit strings. The length decides first, so operands must have no
	 * leading zeros, and each may have at most 50 digits.
	 */
	public boolean daxiao(String s1,String s2){
		int n = s1.length();
		int m = s2.length();
		int[] jshu=new int[50];
		int[] bshu=new int[50];
		for(int i=0;i<50;i++){
			jshu[i]=0;
		}
		for(int i=0;i<50;i++){
			bshu[i]=0;
		}

		for(int j=0;j<n;j++){
			jshu[j]=Integer.parseInt(s1.substring(j,j+1));
		}

		for(int k=0;k<m;k++){
			bshu[k]=Integer.parseInt(s2.substring(k,k+1));
		}
		if (n > m){
			return(true);
		}else if(n ==m){
			// With equal lengths, the first differing digit decides, and identical strings count
			// as greater-or-equal.
			for(int i=0;i<m;i++){
				if(jshu[i]>bshu[i]){
					return(true);
				}else if(jshu[i]<bshu[i]){
					return(false);
				}
			}
			return(true);
		}else{
			return(false);
		}
	}
	//判断两个8位日期是否为相邻两天
	public boolean lianxu(int qian,int hou){
		boolean fh_ok=false;
		int fh_nian=0;
		int fh_yue=0;
		int fh_ri=0;
		int qs_yue=0;
		int qs_ri=0;
		int qs_max_ri=0;
		// Dates are yyyymmdd integers, so two days in the same month differ by exactly 1.
		if((hou-qian)==1){
			fh_ok=true;
		}else{
			// The rollover check runs only when hou is day 1 and qian is the last day of its own
			// month per getMaxDay. It then accepts hou's month being qian's month plus one, or
			// month 12 followed by month 1 of the next year.
			if(hou % 100 == 1){
				fh_nian=qian / 10000;
				fh_yue=hou / 10000;
				qs_yue=(qian % 10000) / 100;
				qs_max_ri=getMaxDay(fh_nian,qs_yue);
				qs_ri=qian % 100;
				fh_ri=(hou % 10000) / 100;
				if((qs_max_ri==qs_ri)){
					if(fh_ri-qs_yue==1){
						fh_ok=true;
					}else if(fh_ri==1 && qs_yue==12){//12月到次年1月
						if(fh_yue-fh_nian==1){
							fh_ok=true;
						}
					}
				}
			}
		}
		return(fh_ok);
	}
	public int time_8wei(long shijian){
		int riqi=0;
		int t_year=0;
		int t_yue=0;
		int t_tian=0;
		// Shifts epoch seconds by 28800 and divides by 86400 to get whole days. It then finds the
		// year, the 0-based day within that year, the month, and the day, and packs them as
		// yyyymmdd.
		int shijiana= (int) ((shijian+28800L)/86400L);
		t_year=time_year(shijiana);
		t_tian=time_tian(shijiana);
		t_yue=time_yue(t_year,t_tian);
		t_tian=time_tian(shijiana);
		riqi=10000*t_year+100*t_yue+time_ri(t_year,t_tian);
		return riqi;
	}
	public int xingqi(long shijian){
		int zhou=0;
		// 0 is a sentinel that returns 8. Otherwise, day 0 of the epoch (a Thursday) gives 4, so 1
		// is Monday and 7 is Sunday.
		if(shijian==0L){
			zhou=8;
		}else{
			int shijiana= (int) ((shijian+28800L)/86400L);
			zhou=shijiana+3;
			zhou=zhou%7+1;
		}
		return zhou;
	}
	public String time_str(long shi){
		int shia=(int)(shi+28800L);
		String sh="";
		String fe="";
		String mi="";
		String riq="";
		// Hours wrap modulo 24, and the result always ends with a trailing colon.
		int xiao=shia/3600%24;
		sh = xiao<10?"0"+xiao:""+xiao;
		int fen=shia%3600/60;
		fe = fen<10?"0"+fen:""+fen;
		int miao=shia%60;
		mi = miao<10?"0"+miao:""+miao;
		riq = sh+":"+fe+":"+mi+":";
		return riq;
	}
	public int time_xiaoshi(long shi){
		shi=shi+28800L;
		int xiao=(int)shi/3600%24;
		return xiao;
	}
	private int time_year(int days){
		int i=1970;
		// Walks year lengths from 1970 until the remaining days fit, so days must be non-negative.
		while(days-getmax_year(i)>=0){
			days=days-getmax_year(i);
			i++;
		}
		return i;
	}
	private int time_tian(int days){
		int i=1970;
		while(days-getmax_year(i)>=0){
			days=days-getmax_year(i);
			i++;
		}
		return days;
	}
	private int time_yue(int aa,int bb){
		int i=1;
		// Subtracts month lengths of year aa from a 0-based day of the year: day 31 in a non-leap
		// year passes month 1 (31 days), and 0 does not reach 28, so month 2.
		while(bb-getMaxDay(aa,i)>=0){
			bb=bb-getMaxDay(aa,i);
			i++;
		}
		return i;
	}
	private int time_ri(int aa,int bb){
		int i=1;
		while(bb-getMaxDay(aa,i)>=0){
			bb=bb-getMaxDay(aa,i);
			i++;
		}
		// Uses the same walk as time_yue but returns the remainder as a 1-based day, so the
		// earlier day 31 becomes day 1.
		return bb+1;
	}
	private int getmax_year(int year){
		int max=365;
		// Gregorian rule: divisible by 4 and not by 100, or divisible by 400.
		if(year%4==0 && year%100!=0 || year%400==0) max=366;
		return max;
	}
	public int time_nianyueri(long shijian){
		int riqi=0;
		int t_year=0;
		int t_yue=0;
		int t_tian=0;
		int shijiana= (int) ((shijian+28800L)/86400);
		t_year=time_year(shijiana);
		t_tian=time_tian(shijiana);
		t_yue=time_yue(t_year,t_tian);
		t_tian=time_tian(shijiana);
		riqi=10000*t_year+100*t_yue+time_ri(t_year,t_tian);
		return riqi;
	}
	public String time_nianyueri_s(long shijian){
		String riqi="";
		int t_year=0;
		int t_yue=0;
		int t_tian=0;
		int shijiana= (int) ((shijian+28800L)/86400);
		t_year=time_year(shijiana);
		t_tian=time_tian(shijiana);
		t_yue=time_yue(t_year,t_tian);
		t_tian=time_tian(shijiana);
		// Joins the same year, month and day as time_nianyueri in text, each followed by one fixed
		// separator literal.
		riqi=t_year+"\ufffd?"+t_yue+"\ufffd?"+time_ri(t_year,t_tian)+"\ufffd?";
		return riqi;
	}
	private int getMaxDay(int year, int month) {
		boolean runnian = false;
		// Uses the same Gregorian rule as getmax_year, which matters only for month 2; any month
		// outside 1 to 12 also falls to the February branch.
		if(year%4==0 && year%100!=0 || year%400==0) runnian = true;
		int maxday = 28;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				maxday = 31;
				break;

			case 4:
			case 6:
			case 9:
			case 11:
				maxday = 30;
				break;

			default:
				if(runnian) maxday = 29;
				else maxday = 28;
				break;
		}
		return maxday;
	}
	/**
	 * 把两个数相加
	 */
	public int add(int a, int b){
		return a+b;
	}
	public int sum(int a,int b){
		int jjj=0;
		// Inclusive sum of a through b: 3 to 5 gives 12. When a > b, the result is 0.
		for(int i=a;i<=b;i++){
			jjj=jjj+i;
		}
		return jjj;
	}
	public int vip_dj(int cz) {
		int dj=0;
		// Each bound is exclusive, so cz=99 gives level 3 and cz=100 gives level 4. From 1000 up,
		// the level stays at 10.
		if(cz<10){
			dj=0;
		}else if(cz<30){
			dj=1;
		}else if(cz<50){
			dj=2;
		}else if(cz<100){
			dj=3;
		}else if(cz<150){
			dj=4;
		}else if(cz<200){
			dj=5;
		}else if(cz<300){
			dj=6;
		}else if(cz<500){
			dj=7;
		}else if(cz<700){
			dj=8;
		}else if(cz<1000){
			dj=9;
		}else{
			dj=10;
		}
		return dj;
	}
	public int xing_he(int l){
		int a=0;
		// Fixed offsets for 2 to 9. Any other value, including 1, gives 0.
		switch(l) {
			case 2:
				a = 4;
				break;
			case 3:
				a = 9;
				break;
			case 4:
				a=15;
				break;
			case 5:
				a=22;
				break;
			case 6:
				a=30;
				break;
			case 7:
				a=39;
				break;
			case 8:
				a=49;
				break;
			case 9:
				a=60;
				break;
			default:
				a=0;
		}
		return a;
	}
}
