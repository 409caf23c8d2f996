/*
 * Keeps the launch advertisement image in the app's private 'ad' directory and tells whether the
 * stored image matches the expected file name. The constructor fixes the directory and the name.
 * save downloads on a background thread, writes the new file and then deletes every other file, so
 * at most one image remains after a successful save.
 */
package cn.branonix.xbus.android.utils;

import android.content.Context;

import cn.branonix.xbus.android.constants.Utils;

import java.io.File;
import java.io.FileOutputStream;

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
		// listFiles can return null, and that case and an empty directory both mean that no ad is
		// stored.
		File[] files = dir.listFiles();
		return files != null && files.length > 0 ? files[0] : null;
	}

	public String getPhotoPath() {
		File file = getStored();
		return file == null ? null : file.getAbsolutePath();
	}

	public boolean hasChangeAd() {
		File file = getStored();
		// A change is reported when nothing is stored or the stored name differs. For example, a
		// stored a.jpg against fileName b.jpg gives true.
		return file == null || !file.getName().equals(fileName);
	}

	/** 后台下载图片, 成功后替换已保存的广告 */
	public void save(final String url) {
		new Thread() {
			@Override
			public void run() {
				byte[] data = Utils.getBytesByURL(url);
				// A failed download leaves the old image in place.
				if (data == null) {
					return;
				}
				try {
					FileOutputStream out = new FileOutputStream(new File(dir, fileName));
					out.write(data);
					out.close();
					// Old files are removed only after the new one is written, so a failed write
					// keeps the previous ad.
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
