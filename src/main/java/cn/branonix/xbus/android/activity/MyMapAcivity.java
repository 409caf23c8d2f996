/*
 * Shows a map centred on the device's first network location fix, fetches nearby bus stations from
 * a web service and pins them as overlay items; tapping a pin opens a popup whose button looks the
 * station up by name. Network work runs on background threads that report back through MyHandler
 * with message codes -1 (no network), 0 (no lookup result), 1 (lookup result), 2 (location
 * acquired) and 3 (no stations nearby). The flags pointSearchAble and isRun stop repeated lookups
 * and redraws, and the handler's error branches set them back. initView must run before initData
 * because initData uses title and mapView.
 */
package cn.branonix.xbus.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.branonix.xbus.android.bean.MapBean;
import cn.branonix.xbus.android.bean.MapResultBean;
import cn.branonix.xbus.android.bean.StationByNameBean;
import cn.branonix.xbus.android.bean.StationByNameResult;
import cn.branonix.xbus.android.constants.Constants;
import cn.branonix.xbus.android.constants.Utils;
import cn.branonix.xbus.android.sdk.BMapManagerUtil;
import cn.branonix.xbus.android.utils.CustomItemizedOverlay;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyMapAcivity extends BaseMapActivity implements View.OnClickListener
{
	private TextView title = null;

	private MyHandler handler = null;

	/**
	 * Cleared when a name-lookup thread starts and set again in handler branches -1, 0, 1 and 3,
	 * so only one lookup runs at a time.
	 */
	private boolean pointSearchAble = true;

	/**
	 * Written by the location listener and read by DrawMap on a worker thread.
	 */
	public Location location = null;
	/**
	 * Popup inflated once in initData and reused for every focused pin; it is moved by changing
	 * the point in its MapView.LayoutParams.
	 */
	private View view = null;
	/**
	 * Set when a connectivity check fails, so onResume knows to reset the gates and let the next
	 * location fix redraw the map.
	 */
	private boolean isnotNetWork = false;
	/**
	 * True while the no-network dialog may be shown; it is cleared when the dialog appears and set
	 * again on OK, so repeated -1 messages do not stack dialogs.
	 */
	private boolean isnotNetWorkDialogShow = true;
	/**
	 * While true, the next location update is handled; the first fix clears it so later fixes do
	 * not refetch stations.
	 */
	private boolean isRun = true;
	private MapView mapView = null;
	/**
	 * Hides the popup on every focus change, then, if a pin gained focus, fills the popup with the
	 * item's title and snippet, binds its button and anchors it to the pin.
	 */
	private ItemizedOverlay.OnFocusChangeListener onfocuschangelistener = new ItemizedOverlay.OnFocusChangeListener()
	{

		@Override
		public void onFocusChanged(ItemizedOverlay arg0, OverlayItem newFocus)
		{
			if (view != null)
			{
				view.setVisibility(View.GONE);
			}
			if (newFocus != null)
			{
				// The cast holds because initData added the popup with MapView.LayoutParams.
				MapView.LayoutParams mapLayoutParams = (MapView.LayoutParams) view
						.getLayoutParams();
				TextView text = (TextView) view
						.findViewById(R.id.popupwindow_item_title);
				text.setText(res.getString(R.string.mymapactivity_zhanpai_str)
						+ newFocus.getTitle());
				TextView address = (TextView) view
						.findViewById(R.id.popupwindow_item_address);
				// Final copy so the lookup thread below can read the focused title.
				final String pointSearchKey = newFocus.getTitle();
				address.setText(res.getString(R.string.mymapactivity_juli_str)
						+ newFocus.getSnippet()
						+ res.getString(R.string.mymapactivity_mi_str));
				Button telBtn = (Button) view
						.findViewById(R.id.tel_btn_popupwindow);
				telBtn.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (pointSearchAble)
						{
							// Titles that are empty or one character long are ignored, and
							// pointSearchAble stays true.
							if (pointSearchKey != null
									&& !"".equals(pointSearchKey)
									&& pointSearchKey.length() > 1)
							{
								// Cleared before the thread starts, so taps while a lookup runs do
								// nothing.
								pointSearchAble = false;
								loadingDialog();
								Thread thread = new Thread()
								{
									@Override
									public void run()
									{
										Message msg = handler.obtainMessage();
										if (!checkInternetConnection())
										{
											msg.what = -1;
											msg.sendToTarget();
										} else
										{
											// A null result, from no response or a parse failure,
											// becomes code 0 and the no-data dialog.
											StationByNameResult result = getStationByNameResult(pointSearchKey);
											if (result != null)
											{
												msg.what = 1;
												msg.obj = result;
											} else
											{
												msg.what = 0;
											}
											msg.sendToTarget();
										}
									}
								};
								thread.start();
							}
						}
					}
				});
				// With the bottom-centre gravity set in initData, the popup sits above the focused
				// pin.
				mapLayoutParams.point = newFocus.getPoint();
				mapView.updateViewLayout(view, mapLayoutParams);
				view.setVisibility(View.VISIBLE);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapgroupactivity);
		super.initMapActivity(BMapManagerUtil.bMapManager);
		handler = new MyHandler();
		// The loading dialog stays up until the station fetch finishes or a handler branch
		// dismisses it.
		loadingDialog();
		initView();
		initData();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The shared map manager is restarted on every resume and stopped again in onPause.
		BMapManagerUtil.bMapManager.start();
		map_button.setBackgroundResource(R.drawable.map_select);
		map_button.setEnabled(false);
		metroline_button.setEnabled(true);
		more_button.setEnabled(true);
		// After a network failure, reopening all gates lets the next location fix trigger DrawMap
		// again.
		if (isnotNetWork)
		{
			dismissDialog();
			isnotNetWork = false;
			pointSearchAble = true;
			isRun = true;
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// 离开时停止地图管理器
		BMapManagerUtil.bMapManager.stop();
	}

	@Override
	public void initData()
	{
		title.setText(res.getString(R.string.mymapactivity_title_name));
		// 显示缩放控件
		mapView.setBuiltInZoomControls(true);
		mapView.getController().setZoom(15);
		// 获取地位管理器
		MKLocationManager mLocationManager = BMapManagerUtil.bMapManager
				.getLocationManager();
		// 禁止GPS位置更新
		mLocationManager.disableProvider(0);
		// 启用Network位置更新
		mLocationManager
				.enableProvider(1);
		MyLocationOverlay myLocationOverlay = new MyLocationOverlay(this, mapView);
		myLocationOverlay.enableMyLocation();
		myLocationOverlay.enableCompass();
		mapView.getOverlays().add(myLocationOverlay);
		// Degrees become microdegrees for GeoPoint, for example latitude 31.2304 gives 31230400;
		// code 2 then starts DrawMap from the handler.
		mLocationManager.requestLocationUpdates(new LocationListener()
		{
			@Override
			public void onLocationChanged(Location location)
			{
				if (isRun)
				{
					// 自己的位置
					MyMapAcivity.this.location = location;
					isRun = false;
					GeoPoint gp = new GeoPoint(
							(int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					mapView.getController().animateTo(gp);
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.sendToTarget();
				}
			}
		});
		view = LayoutInflater.from(this).inflate(R.layout.popupwindow_item,
				null);
		// Initial anchor only; the focus listener replaces it before the popup is made visible.
		GeoPoint p = new GeoPoint(0, 0);

		// 底部居中对齐
		mapView.addView(view, new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, p,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		view.setVisibility(View.GONE);
		// With no network at start, the -1 message dismisses the loading dialog and shows the
		// no-network dialog.
		if (!checkInternetConnection())
		{
			isnotNetWork = true;
			Message msg = handler.obtainMessage();
			msg.what = -1;
			msg.sendToTarget();
		}
	}

	@Override
	public void initView()
	{
		title = (TextView) findViewById(R.id.title_textview);
		mapView = (MapView) findViewById(R.id.mapView);

	}

	@Override
	public void onClick(View v)
	{
	}

	/**
	 * x is longitude and y latitude, as DrawMap passes them; the result is null when there is no
	 * network (code -1 is posted too), when there is no response, or when any exception occurs.
	 */
	private MapResultBean getMapStationData(double x, double y)
	{
		MapResultBean bean = null;
		try
		{
			if (!checkInternetConnection())
			{
				Message msg = handler.obtainMessage();
				msg.what = -1;
				msg.sendToTarget();
			} else
			{
				String url = Constants.mapStationURL;
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("x", x + ""));
				parameters.add(new BasicNameValuePair("y", y + ""));
				parameters.add(new BasicNameValuePair("a", "API_KEY_PLACEHOLDER"));
				parameters.add(new BasicNameValuePair("z", "2"));
				// The response is read as GBK.
				String str = Utils.getStringByURL(url, parameters, "gbk");
				if (str == null)
				{
					bean = null;
				} else
				{
					// 在最后一个 "]" 后插入逗号再解析
					StringBuilder b = new StringBuilder();
					// A comma goes right after the last "]": "[1]x" becomes "[1],x"; with no "]"
					// at all, lastIndexOf gives -1, so the text becomes "," followed by the whole
					// string.
					b.append(str.subSequence(0, str.lastIndexOf("]") + 1));
					b.append(",");
					b.append(str.subSequence(str.lastIndexOf("]") + 1,
							str.length()));
					bean = JSON.decode(b.toString(), MapResultBean.class);
				}
			}
		} catch (Exception e)
		{
		}
		return bean;
	}

	/**
	 * Each call adds a new overlay without removing earlier ones; postInvalidate asks the map to
	 * redraw.
	 */
	private void drawTagToMap(List<MapBean> list)
	{
		CustomItemizedOverlay citm = new CustomItemizedOverlay(getResources()
				.getDrawable(R.drawable.gps), list, this);
		citm.setOnFocusChangeListener(onfocuschangelistener);
		mapView.getOverlays().add(citm);
		mapView.postInvalidate();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * The key is URL-encoded with the single-argument URLEncoder.encode, which uses the platform's
	 * default charset; the result is null on no response or on a decode failure.
	 */
	private StationByNameResult getStationByNameResult(String key)
	{
		StationByNameResult result = null;
		String url = Constants.StationByNameURL;
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("name", URLEncoder.encode(key)));
		String str = Utils.getStringByURL(url, parameters);
		if (str == null)
		{
			result = null;
		} else
		{
			try
			{
				result = JSON.decode(str, StationByNameResult.class);
				Log.e(HomeActivity.class.getName(), result.toString());
			} catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * Any exception while building or showing the dialog is ignored, so failures pass silently; OK
	 * allows the next no-network dialog.
	 */
	public void showBasicDialog(String title, String msg, Context context)
	{
		try
		{
			Resources resource = getResources();
			AlertDialog dialog = new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage(msg)
					.setPositiveButton(
							resource.getString(R.string.baseactivity_dialog_OK),
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									dialog.dismiss();
									if (!isnotNetWorkDialogShow)
									{
										isnotNetWorkDialogShow = true;
									}
								}
							}).create();
			dialog.show();
		} catch (Exception e)
		{
		}
	}

	/**
	 * Does nothing until a location exists; otherwise a worker thread fetches stations around it
	 * and splits each zuobiao at its first comma, so "31.23,121.47" gives lat "31.23" and lon
	 * "121.47", while entries without a comma keep their old values.
	 */
	private void DrawMap()
	{
		if (location != null)
		{
			Log.e(MyMapAcivity.class.getName(), "my GeoPoint is " + location);
			Thread thread = new Thread()
			{
				public void run()
				{
					Message msg = handler.obtainMessage();
					if (!checkInternetConnection())// 检查网络连接
					{
						isnotNetWork = true;
						msg.what = -1;
						msg.sendToTarget();
					} else
					{
						isnotNetWork = false;
						MapResultBean result = getMapStationData(
								location.getLongitude(), location.getLatitude());
						if (result != null && result.getData() != null
								&& result.getData().size() > 0)
						{
							final List<MapBean> list = result.getData();
							int num = result.getData().size();
							for (int i = 0; i < num; i++)
							{
								MapBean bean = list.get(i);
								if (bean != null)
								{
									String str = bean.getZuobiao();
									if (str != null && !"".equals(str)
											&& str.contains(","))
									{
										String lat = str.substring(0,
												str.indexOf(","));
										String lon = str.substring(
												str.indexOf(",") + 1,
												str.length());
										bean.setLat(lat);
										bean.setLon(lon);
									}
								}
							}
							// Overlays are added on the main thread, which draws them.
							runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									drawTagToMap(list);
								}
							});
							dismissDialog();
						} else
						{
							dismissDialog();
							// Code 3 covers a null result and an empty or missing station list.
							msg.what = 3;
							msg.sendToTarget();
						}
					}
				}
			};
			thread.start();
		}

	}

	/**
	 * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
	 */
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			// Reopens both gates so that another tap or location fix can retry.
			case -1:
			{
				dismissDialog();
				pointSearchAble = true;
				isRun = true;
				if (isnotNetWorkDialogShow)
				{
					isnotNetWorkDialogShow = false;
					showBasicDialog(
							res.getString(R.string.baseactivity_dialog_title),
							res.getString(R.string.baseactivity_dialog_nonetwork_str),
							MyMapAcivity.this);
				}
			}
				break;
			case 0:
			{
				dismissDialog();
				pointSearchAble = true;
				isRun = true;
				showBasicDialog(
						res.getString(R.string.baseactivity_dialog_title),
						res.getString(R.string.baseactivity_dialog_nodata_str),
						MyMapAcivity.this);
			}
				break;
			case 1:
			{
				dismissDialog();
				pointSearchAble = true;
				StationByNameResult resultp = (StationByNameResult) msg.obj;
				// Only code "200" navigates: more than one station opens the list screen with the
				// whole result, otherwise the details screen gets the first station's stop; "101"
				// shows the no-data dialog, and any other code does nothing more.
				if ("200".equals(resultp.getCode()))
				{
					List<StationByNameBean> list = resultp.getData();
					Intent intent = null;
					if (list.size() > 1)
					{
						intent = new Intent(MyMapAcivity.this,
								ResultListViewActivity.class);
						intent.putExtra("DATARESULT", resultp);
						intent.putExtra("DATABYNAME", true);
					} else
					{
						intent = new Intent(MyMapAcivity.this,
								DetailsActivity.class);
						intent.putExtra("StopNum", list.get(0).getStop());
					}
					intent.putExtra("ISFROMMAP", true);
					startActivity(intent);
				} else if ("101".equals(resultp.getCode()))
					showBasicDialog(
							res.getString(R.string.baseactivity_dialog_title),
							res.getString(R.string.baseactivity_dialog_nodata_str),
							MyMapAcivity.this);
				break;
			}
			// Posted once by the location listener after the first fix.
			case 2:
			{
				DrawMap();
			}
				break;
			case 3:
			{
				dismissDialog();
				pointSearchAble = true;
				isRun = true;
				showBasicDialog(
						res.getString(R.string.baseactivity_dialog_title),
						res.getString(R.string.baseactivity_dialog_around_nodata_str),
						MyMapAcivity.this);
			}
				break;
			}
		}
	}
}
