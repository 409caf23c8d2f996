package cn.branonix.xbus.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 启动广告图片管理: the private dir "ad" holds at most the one stored ad, named after its file.
 */
public class AdManager {
	private File dir = null;
	private String fileName = null;

	public AdManager(Context context, String fileName) {
		this.dir = context.getDir("ad", Context.MODE_PRIVATE);
		this.fileName = fileName;
	}

	/** 已保存的广告文件, 没有则为null */
	private File getStored() {
		File[] files = dir.listFiles();
		return files != null && files.length > 0 ? files[0] : null;
	}

	public String getPhotoPath() {
		File file = getStored();
		return file == null ? null : file.getAbsolutePath();
	}

	public boolean hasChangeAd() {
		File file = getStored();
		return file == null || !file.getName().equals(fileName);
	}

	/** 后台下载图片, 成功后替换已保存的广告 */
	public void save(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						data.write(buffer, 0, n);
					}
					in.close();
					FileOutputStream out = new FileOutputStream(new File(dir, fileName));
					data.writeTo(out);
					out.close();
					for (File file : dir.listFiles()) {
						if (!file.getName().equals(fileName)) {
							file.delete();
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	public void delete() {
		for (File file : dir.listFiles()) {
			file.delete();
		}
	}
}
