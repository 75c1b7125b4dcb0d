/*
 * Downloads a URL into a file, and deletes or renames a database file together with its companion
 * files.
 */
package com.albelix.online;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//数据库文件的下载与替换
public class UploadUtil {
	//数据库旁的日志文件随主文件一起删除和改名
	private static final String[] pangwenjian = {"", "-journal", "-wal", "-shm"};
	//下载url到dir+fileName,0成功,1失败(失败时删除未完成的文件)
	public int downloadFile(String dir, String fileName, String url) {
		File file = new File(dir, fileName);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// A non-200 reply returns 1 before the file is opened, so there is nothing to delete.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 1;
			}
			// Both streams are closed by try-with-resources before 0 is returned.
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			}
			return 0;
		} catch (Exception e) {
			Log.e("下载失败", "" + e);
			// Removes a partly written file, so a failed download never leaves a truncated copy
			// behind.
			file.delete();
			return 1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	public void deleteFile(String path) {
		// The empty suffix covers the main file itself; a missing file is passed over, and
		// delete's result is ignored.
		for (String s : pangwenjian) {
			new File(path + s).delete();
		}
	}
	public void renameFile(String from, String to) {
		for (String s : pangwenjian) {
			// renameTo's result is ignored, so a companion that fails to move stays under its old
			// name.
			new File(from + s).renameTo(new File(to + s));
		}
	}
}
