/*
 * Fills a ListView with the other apps the server offers, three to a row. The constructor starts a
 * thread that fetches and groups the list, then hands the rows to fillList on the UI thread. Each
 * item starts its own thread to fetch its icon; when the icon arrives it replaces the button
 * background and hides the progress bar. Nothing is shown if the fetch or the decoding fails or
 * the code is not '200'.
 */
package cn.branonix.xbus.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonix.xbus.android.activity.R;
import cn.branonix.xbus.android.bean.MoreApp;
import cn.branonix.xbus.android.bean.MoreAppResult;
import cn.branonix.xbus.android.bean.MoreAppRow;
import cn.branonix.xbus.android.constants.Constants;
import cn.branonix.xbus.android.constants.Utils;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;

import org.apache.http.NameValuePair;

/**
 * 更多应用: 后台加载应用列表, 每行3个, 图标下载后显示
 */
public class MoreAPPManager {
	private Activity activity = null;
	private ListView listView = null;

	public MoreAPPManager(Activity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
		new Thread() {
			@Override
			public void run() {
				// Network work stays off the UI thread, and only the finished rows go to it
				// through runOnUiThread, since views may only be touched there.
				final List<MoreAppRow> rows = loadRows();
				if (rows != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							fillList(rows);
						}
					});
				}
			}
		}.start();
	}

	/** 请求应用列表并分行, 失败返回null */
	private List<MoreAppRow> loadRows() {
		String str = Utils.getStringByURL(Constants.moreAppURL, new ArrayList<NameValuePair>());
		// Any exception while decoding or checking the reply ends in null.
		try {
			MoreAppResult result = JSON.decode(str, MoreAppResult.class);
			if (!"200".equals(result.getCode()) || result.getData() == null) {
				return null;
			}
			List<MoreApp> apps = result.getData();
			List<MoreAppRow> rows = new ArrayList<MoreAppRow>();
			// Groups apps by three. For example, 7 apps give rows of 3, 3 and 1, because the last
			// subList stops at apps.size().
			for (int i = 0; i < apps.size(); i += 3) {
				MoreAppRow row = new MoreAppRow();
				// subList gives views onto apps, not copies.
				row.setMoreList(apps.subList(i, Math.min(i + 3, apps.size())));
				rows.add(row);
			}
			return rows;
		} catch (Exception e) {
			return null;
		}
	}

	private void fillList(List<MoreAppRow> rows) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		final List<View> views = new ArrayList<View>();
		for (MoreAppRow row : rows) {
			// The row is inflated with the list as its parent but not attached, so the row
			// layout's parameters apply when the adapter returns it.
			LinearLayout rowView = (LinearLayout) inflater.inflate(R.layout.moreapp_row_item, listView, false);
			for (MoreApp app : row.getMoreList()) {
				rowView.addView(createItem(inflater, rowView, app));
			}
			views.add(rowView);
		}
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public Object getItem(int position) {
				return views.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			// 行视图已建好, 不参与复用
			@Override
			public int getItemViewType(int position) {
				return AdapterView.ITEM_VIEW_TYPE_IGNORE;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored and the prebuilt row is returned, so each position keeps
				// its own row, including the icons that arrive later.
				return views.get(position);
			}
		});
	}

	private View createItem(LayoutInflater inflater, ViewGroup parent, final MoreApp app) {
		View item = inflater.inflate(R.layout.gridview_item, parent, false);
		((TextView) item.findViewById(R.id.gridview_item_textvoew)).setText(app.getApp_name());
		final Button button = (Button) item.findViewById(R.id.gridview_item_btn);
		final ProgressBar progressBar = (ProgressBar) item.findViewById(R.id.gridview_item_progressbar);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the button hands the app's URL to whatever handles ACTION_VIEW.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getApp_url())));
			}
		});
		// 后台下载图标
		new Thread() {
			@Override
			public void run() {
				byte[] data = Utils.getBytesByURL(app.getApp_icon());
				// A failed download or an image that cannot be decoded leaves the progress bar
				// showing.
				final Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (bitmap == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						button.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}.start();
		return item;
	}
}
