/*
 * Shows a splash screen and then opens the home screen after a two-stage timed sequence driven by
 * messages to MyHandler. onCreate starts a background ad request, and at the same time shows the
 * ad image stored from an earlier run if AdManager reports a path, or else the default start
 * background. A worker thread posts message 1 after three seconds. The handler then restores the
 * default background and starts a second thread that posts message 2 two seconds later, which
 * sends the push broadcast and switches to the home screen. When the ad request finishes, its
 * result decides whether an image URL is handed to AdManager.save or AdManager.delete is called.
 */
package cn.branonix.xbus.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import cn.branonix.xbus.android.bean.Advertisement;
import cn.branonix.xbus.android.bean.AdvertisementResult;
import cn.branonix.xbus.android.constants.Constants;
import cn.branonix.xbus.android.constants.Utils;
import cn.branonix.xbus.android.utils.AdManager;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;

import org.apache.http.NameValuePair;

/**
 * 启动界面
 * 
 */
public class BranoNixActivity extends Activity {
	private MyHandler myHandler = null;
	/**
	 * Screen height in pixels. onCreate replaces it with the real display height, and the ad task
	 * uses it to pick an image size, so 800 holds only until onCreate runs.
	 */
	private int height = 800;//屏幕高度
	private ImageView imageView = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.main);
        imageView = (ImageView)super.findViewById(R.id.loading_imageview);
        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        super.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        // The handler must exist before the delay thread starts, because that thread reads
        // myHandler to obtain its message.
        myHandler = new MyHandler();
        //启动广告获取更新
        ADAsyncTask adAsyncTask = new ADAsyncTask();
        // The request runs alongside the splash, and its result touches only the stored ad. The
        // image shown now is read just below, from what an earlier run stored.
        adAsyncTask.execute();
        //判断是否有下载附件，有则打开
        AdManager adManager = new AdManager(BranoNixActivity.this, "");
        String path = adManager.getPhotoPath();
        // With a stored ad image the splash shows it for the first three seconds; otherwise the
        // default background is shown the whole time.
        if(path!=null){
        	Drawable drawable = BitmapDrawable.createFromPath(path);
        	imageView.setBackgroundDrawable(drawable);
        }else{
        	imageView.setBackgroundResource(R.drawable.start_bg);
        }
        Thread thread = new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					Thread.sleep(3000);
					// obtainMessage ties the message to myHandler, so sendToTarget delivers it on
					// the main thread, where the image view may be changed.
					Message msg = myHandler.obtainMessage();
					msg.what = 1;
					msg.sendToTarget();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		};
		thread.start();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 处理切换界面
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 ends the ad phase: any ad image gives way to the default background and a
			// second two-second delay begins, so the home screen opens about five seconds after
			// launch.
			if (msg.what == 1) {
				imageView.setBackgroundResource(R.drawable.start_bg);
				Thread thread = new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							Thread.sleep(2000);
							Message msg = myHandler.obtainMessage();
							msg.what = 2;
							msg.sendToTarget();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
				thread.start();
			} else if (msg.what == 2 && !isFinishing()) {
				// A splash left with Back opens nothing.
				//initiate push service on startup
				Intent intentb = new Intent("cn.branonix.xbus.android.pushclient.StartupIntentReceiver");
				sendBroadcast(intentb);
				
				// 跳转到首页
				Intent intent = new Intent(BranoNixActivity.this,
						HomeActivity.class);
				startActivity(intent);
				BranoNixActivity.this.overridePendingTransition(R.anim.zoomout, R.anim.zoomin);
				BranoNixActivity.this.finish();
				
			}
		}
	}
	
	/**
	 * Called on the AsyncTask worker thread. It requests the ad URL with an empty parameter list
	 * and decodes the JSON reply, returning null when there is no reply or when decoding throws.
	 */
	private  AdvertisementResult getResultAdvertisement(){
		AdvertisementResult result = null;
		String url = Constants.ADMANAGERURL;
		List<NameValuePair> paras = new ArrayList<NameValuePair>();
		
		String str = Utils.getStringByURL(url, paras);
		if (str != null){
			try{
				result = JSON.decode(str, AdvertisementResult.class);
			}catch(Exception e){}
		}
		return result;
	}
	
	/**
	 * 请求广告信息
	 * 
	 */
	private class ADAsyncTask extends AsyncTask<Void, Void, AdvertisementResult> {
		
		@Override
		protected AdvertisementResult doInBackground(Void... params) {
			return getResultAdvertisement();
		}

		@Override
		protected void onPostExecute(AdvertisementResult result) {
			super.onPostExecute(result);
			// Only a code of "200" with at least one entry is acted on. Any other result leaves
			// the stored ad as it is.
			if(result!=null && "200".equals(result.getCode()) && result.getData() != null && result.getData().size() >0){
				//状态为200
				Advertisement ad = result.getData().get(0);
				if(ad!= null){
					String str = null;
					// Only exact pixel heights match a case; a 1280-pixel display, for instance,
					// falls to default and gets the 480 image.
					switch(height){
					case 480:
						//480 resolution
						str = ad.getAd_android_480_image();
						break;
					case 800:
						//800 resolution
						str = ad.getAd_android_800_image();
						break;
					case 854:
						//854 resolution
						str = ad.getAd_android_854_image();
						break;
					default:
						//default value 480
						str = ad.getAd_android_480_image();
						break;
					}
					// The file name is the text after the last '/', e.g. "img/ad1.png" gives
					// "ad1.png". A null URL or one with no '/' removes the stored ad instead.
					if(str != null && str.contains("/")){
						String fileName = str.substring(str.lastIndexOf("/")+1, str.length());
						AdManager adManage = new AdManager(BranoNixActivity.this, fileName);
						if(adManage.hasChangeAd()){
							adManage.save(str);
						}
					}else{
						AdManager adManage = new AdManager(BranoNixActivity.this, "");
						adManage.delete();
					}
				}
			}
		}

	}
}
