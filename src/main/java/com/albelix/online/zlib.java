/*
 * Compresses and decompresses message text: UTF-8 text goes through zlib and then standard Base64,
 * and back again.
 */
package com.albelix.online;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

//消息压缩:UTF-8文本经zlib压缩后转为不换行的Base64文本帧
public class zlib {
	public static String compress(String json) {
		Deflater deflater = new Deflater();
		deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			// Each deflate call fills at most the 4096-byte buffer, so the loop runs until
			// finished() reports the whole input consumed.
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		// The standard Base64 alphabet with padding is used, and no line breaks are added.
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}
	//解压失败时原样返回,交给JSON解析报错
	public static String decompress(String frame) {
		Inflater inflater = new Inflater();
		try {
			// Text that is not valid Base64 throws IllegalArgumentException here and is returned
			// unchanged by the catch.
			inflater.setInput(Base64.getDecoder().decode(frame));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				// With no output and a need for more input (a truncated stream) or for a preset
				// dictionary, inflating cannot go on, so the original frame is returned instead of
				// looping forever.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return frame;
				}
				out.write(buf, 0, n);
			}
			String text = out.toString("UTF-8");
			// An empty result also counts as a failure, returning the frame as it came.
			return text.length() > 0 ? text : frame;
		} catch (IllegalArgumentException | DataFormatException | java.io.UnsupportedEncodingException e) {
			return frame;
		} finally {
			inflater.end();
		}
	}
}
