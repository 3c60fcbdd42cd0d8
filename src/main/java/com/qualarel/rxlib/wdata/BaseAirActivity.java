/*
 * Adds usage statistics, ad placement, rate-us, exit and feedback dialogs and launch bookkeeping
 * on top of AppEntry for a game activity. onCreate marks the activity running, starts a static
 * keep-alive timer, records the start time and registers itself with CommonHelper. onPause and
 * onResume toggle isRunning, which decides whether each timer tick counts, and onDestroy cancels
 * the timer and the ad-table poll. Most persistent state sits in the "LaunchedFile" preferences:
 * the launch flag, first-launch time, last daily send, alive count, rated flag and rate-us times.
 * Ads are placed only after a Handler polls AdCodeTable until it finishes loading and then walks
 * its JSON entries.
 */
package com.qualarel.rxlib.wdata;

import air.com.example.ExampleApplication.AppEntry;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qualarel.ads.bannerAd.PTAdAdView;
import com.qualarel.ads.commonAd.AdCodeTable;
import com.qualarel.ads.fullscreenAd.PTAdFullscreenAd;
import com.qualarel.ads.fullscreenAd.PTAdFullscreenAdListener;
import com.qualarel.ads.helper.CommonHelper;
import com.qualarel.rx.RxMoreList;
import com.qualarel.utils.PTConfig;
import com.qualarel.utils.PTHttpClient;
import com.qualarel.utils.PTResponseHandler;
import com.qualarel.utils.PTStat;
import com.qualarel.utils.PTStringEncoder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAirActivity extends AppEntry {
	/**
	 * Preference key holding the time, in seconds, when the rate-us dialog was last shown;
	 * showRateUsDialog writes it and shouldShowRateUs compares against it.
	 */
	private static final String PREF_KEY_LAST_RATEUS_TIME = "lastRateUsTime";

	/**
	 * Config keys in the ad code table that give the rate-us delays in seconds; shouldShowRateUs
	 * falls back to 180 for each.
	 */
	private static final String ADCODETABLE_KEY_FIRST_RATE_US = "first_rate_us";
	private static final String ADCODETABLE_KEY_NEXT_RATE_US = "next_rate_us";
	
	/**
	 * Static, so it is shared by every instance; while it is non-null, startSendAliveTimer does
	 * not create a second timer.
	 */
	private static Timer sendAliveTimer = null;
	/**
	 * Milliseconds, used as both the first delay and the repeat period of the alive timer.
	 */
	private static int KEEP_ALIVE_TIME = 60000; // 1 minute
	/**
	 * These constants are passed through PTStringEncoder.pop before use; clickRating prefixes a
	 * request path with the decoded ENCODED_BASE_AD_URL.
	 */
	public static final String ENCODED_BACKUP_AD_URL ="05151a195c4a5c031a1640081615000103050b1b01171c010305400a09085c3503051c060f01341500042339490417";
	public static final String ENCODED_BASE_AD_URL ="05151a195c4a5c15094f070c030c5d17024e2f0702171c1d09260f040328235b0c05";
	public static final String ENCODED_BASE_GAME_URL ="05151a195c4a5c031a16400003001a5a0e0e41280801011b040529080b003e2442060f040316";
	/**
	 * Written by the lifecycle methods on the UI thread and read by the alive timer on its own
	 * thread.
	 */
	public static boolean isRunning = false;
	public static boolean keepAliveRunning = false;
	/**
	 * Holds the dialog most recently built by a show*Dialog method; the shared click listeners
	 * dismiss whatever this refers to when they fire.
	 */
	protected Dialog activeDialog;
	Hashtable<String, String> nestParams;
	/**
	 * Static so that the load callback created in addFullscreenAd can reach the ad object it
	 * belongs to.
	 */
	protected static PTAdFullscreenAd startFullscreenAd = null;
	protected static final String PREF_KEY_APP_START_TIME = "appStartTime";
	
	long mFirstLaunchedTime;
	
	/**
	 * Stores the current time in whole seconds, since milliseconds are divided by 1000, so 5,999
	 * ms is stored as 5; commit writes synchronously.
	 */
	protected void setTime(String keysName) {
		SharedPreferences timeSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		SharedPreferences.Editor timeEditor = timeSettingsFile.edit();
		long time = (new Date().getTime())/1000;
		timeEditor.putLong(keysName, time);
		timeEditor.commit();
	}
	
	/**
	 * Returns 0 when the key was never written, so comparisons against an unset time pass at once.
	 */
	protected long getTime(String keysName) {
		SharedPreferences timeSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		return timeSettingsFile.getLong(keysName, 0);
	}
	
	protected long getAliveCount() {
		SharedPreferences timeSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		return timeSettingsFile.getLong("aliveCount", 0);
	}
	
	/**
	 * Reads the count, adds one and writes it back; the alive timer calls this once for each beat
	 * it counts.
	 */
	protected void addAliveCount() {
		SharedPreferences timeSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		long aliveCount = timeSettingsFile.getLong("aliveCount", 0) + 1;

		SharedPreferences.Editor aliveCountEditor = timeSettingsFile.edit();
		aliveCountEditor.putLong("aliveCount", aliveCount);
		aliveCountEditor.commit();
	}
	
	/**
	 * Each check can veto: censorship, an earlier rating, too little time since this launch, then
	 * too little time since the last prompt. With a start at 1000 s and firstRate 180, a call at
	 * 1100 s returns false and one at 1200 s passes; if the last prompt was at 1150 s and nextRate
	 * is 180, it stays false until after 1330 s.
	 */
	public boolean shouldShowRateUs() {
		if(PTConfig.isUnderCensor(this) || AdCodeTable.getIsUnderCensor()) {
			return false;
		}

		if(getRated()) {
			return false;
		}
	    
		// appStartTime is rewritten by every onCreate, so the first delay counts from the current
		// launch, not from install.
		long appStartTime = getTime(PREF_KEY_APP_START_TIME);
		long nowTime = (new Date().getTime())/1000;
		int firstRate = AdCodeTable.getAdCodeTableConfigInt(ADCODETABLE_KEY_FIRST_RATE_US, 180);
		if(nowTime < appStartTime + firstRate) {
			return false;
		}
		
		int nextRate = AdCodeTable.getAdCodeTableConfigInt(ADCODETABLE_KEY_NEXT_RATE_US, 180);
		long lastRateTime = getTime(PREF_KEY_LAST_RATEUS_TIME);
		// If no prompt was ever shown, lastRateTime is 0 and this check always passes.
		if(nowTime < lastRateTime + nextRate) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The timer is static, so one runs at a time, until onDestroy cancels it. Its first
	 * tick is one KEEP_ALIVE_TIME after start. It keeps firing while paused, but a beat is counted
	 * only while isRunning is true.
	 */
	protected void startSendAliveTimer() {
		if(sendAliveTimer != null) {
			return;
		}
		
		sendAliveTimer = new Timer();
		// run executes on the Timer's background thread, not the UI thread.
		sendAliveTimer.scheduleAtFixedRate(new TimerTask() { 
			public void run()
			{
				if(isRunning) {
					PTStat.getInstance().sendStat(PTStat.action_alive);
					addAliveCount();
				}
			}
		}, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME); 
	}
	
	/**
	 * Creates the ad and keeps it in the static field. When it loads, it is shown only if more
	 * than 60,000 ms have passed since the "lastshowinter" time in the Gnu_INTER_ADS preferences.
	 * A missing key reads as 0, so the first load shows.
	 */
	protected void addFullscreenAd() {
		startFullscreenAd = new PTAdFullscreenAd(this, "start_fullscreen", new PTAdFullscreenAdListener() {
			public void onFullscreenAdLoadSuccess() {
	            SharedPreferences lastTime = BaseAirActivity.this.getSharedPreferences("Gnu_INTER_ADS", MODE_PRIVATE);
	            long lastTimeshowFull = lastTime.getLong("lastshowinter", 0);
	            long currentTime = (new Date().getTime());
	            // Milliseconds here, unlike the seconds used by setTime and getTime.
	            if(currentTime > (lastTimeshowFull + 60*1000)) {
	            	startFullscreenAd.showFullscreenAd(false);
	            }
			}
			public void onFullscreenAdLoadFailed() {
			}

			public void onFullscreenAdStart() {
			}
			public void onFullscreenAdEnd() {
			}

			public void onFullscreenAdClicked() {
			}
			public void onFullscreenAdView(double a, double b) {
			}
		});
		
	}
	
	/**
	 * Starts the ad-table poll after 10 ms; the handler runs task on the thread whose looper it
	 * was bound to when the activity was built.
	 */
	protected void addAutoFire() {
		waitAdCodeTableHandler.postDelayed(task, 10);
	}
	
	private final Handler waitAdCodeTableHandler = new Handler();
		
	// Polls the ad code table state until it has finished loading
	Runnable task = new Runnable() {
		// LOAD_SUCCESS places the ads once. NOT_LOADED or LOADING checks again after 500 ms.
		// LOAD_ERROR, or any other state, ends the poll because nothing is posted again.
		public void run() {
			if(AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.LOAD_SUCCESS) {
				// Drops any other pending copies of task, so a second addAutoFire call does not
				// place the ads twice after success.
				waitAdCodeTableHandler.removeCallbacks(task);
				addAutoFireAfterAdCodeTableReady();
			} else if(AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.NOT_LOADED || AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.LOADING) {
				waitAdCodeTableHandler.postDelayed(this, 500);
			} else if(AdCodeTable.getInstance().getState() == AdCodeTable.ADCODETABLE_STATE.LOAD_ERROR) {
				return;
			}
		}
	};

	/**
	 * Repeats the censorship gate, so no banner or fullscreen ad is created while the app is under
	 * censor.
	 */
	private void addAutoFireAfterAdCodeTableReady() {
		if(PTConfig.isUnderCensor(this) || AdCodeTable.getIsUnderCensor()) {
			return;
		}
		
		addAutoFireBanner();
		addAutoFireFullscreenAd();
	}

	/**
	 * Adds a banner for each table entry that has view_id and format, has autofire_enabled equal
	 * to 1 and has format "banner" in any case. It needs a RelativeLayout with id base in the
	 * current content view; without one it does nothing.
	 */
	private void addAutoFireBanner() {
		JSONArray jaAdCodeTable = AdCodeTable.getInstance().getJaAdCodeTable();
		if((jaAdCodeTable == null) || (jaAdCodeTable.length() == 0)) {
			return;
		}

		RelativeLayout layout = findViewById(R.id.base);
		if(layout == null) {
			return;
		}
		
		for(int i = 0; i < jaAdCodeTable.length(); i++) {
			try {
				JSONObject jObject = jaAdCodeTable.getJSONObject(i);

				// An entry without autofire_enabled makes getInt throw; the catch below skips only
				// that entry and the loop goes on with the next.
				if(!jObject.has("view_id") || !jObject.has("format")) {
					continue;
				}
				
				String viewID = jObject.getString("view_id");
				String format = jObject.getString("format");
				boolean isAutofire = jObject.getInt("autofire_enabled") == 1;
				
				if((format == null) || (viewID == null) || !isAutofire) {
					continue;
				}
		       
				if(format.compareToIgnoreCase("banner") == 0) {
					ViewGroup.LayoutParams bannerParams;
					bannerParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					
					// Added with WRAP_CONTENT params and no layout rules, so the RelativeLayout
					// places the banner by its defaults.
					layout.addView(new PTAdAdView(this, null, viewID), bannerParams);
				}
			} catch (JSONException e) {
				
			}
		}
	}
	
	/**
	 * Uses the same entry filter as addAutoFireBanner but for format "fullscreen". It constructs
	 * each ad with a null listener and keeps no reference to it. The base layout lookup only acts
	 * as a precondition here.
	 */
	private void addAutoFireFullscreenAd() {
		JSONArray jaAdCodeTable = AdCodeTable.getInstance().getJaAdCodeTable();
		if((jaAdCodeTable == null) || (jaAdCodeTable.length() == 0)) {
			return;
		}

		RelativeLayout layout = findViewById(R.id.base);
		if(layout == null) {
			return;
		}
		
		for(int i = 0; i < jaAdCodeTable.length(); i++) {
			try {
				JSONObject jObject = jaAdCodeTable.getJSONObject(i);

				if(!jObject.has("view_id") || !jObject.has("format")) {
					continue;
				}
				
				String viewID = jObject.getString("view_id");
				String format = jObject.getString("format");
				boolean isAutofire = jObject.getInt("autofire_enabled") == 1;
				
				if((format == null) || (viewID == null) || !isAutofire) {
					continue;
				}
		       
				if(format.compareToIgnoreCase("fullscreen") == 0) {
					new PTAdFullscreenAd(this, viewID, null);
				}
			} catch (JSONException e) {
				
			}
		}	
	}
	
	/**
	 * The order matters: isLaunched sets the launched flag as a side effect, so action_new and the
	 * referrer check happen only on the first launch ever. On that launch getFirstLaunchedTime
	 * then reads the time just stored, and the elapsed time is near zero.
	 */
	protected void initStat() {
		PTStat.getInstance().init(this);
		
		PTStat.getInstance().sendStat(PTStat.action_launch);
		if(!isLaunched()) {
			PTStat.getInstance().sendStat(PTStat.action_new);
			checkReferrer();
		}
		mFirstLaunchedTime = getFirstLaunchedTime();
		PTStat.getInstance().setMTimeSinceFirstLaunch((new Date()).getTime() - mFirstLaunchedTime);

		if(isNeedSendDaily()) {
			long firstLaunchedTime = getFirstLaunchedTime();
			long days = 0;
			if(firstLaunchedTime != 0) {
				// Days are counted from 1: 30 hours after first launch gives 108,000,000 /
				// 86,400,000 = 1, plus 1 = 2; without a stored first-launch time, days stays 0.
				days = ((new Date()).getTime() - firstLaunchedTime)/(24*60*60*1000) + 1;
			}
			
			PTStat.getInstance().sendStat(PTStat.action_daily, Long.toString(days));
		}
	}

	/**
	 * One-shot timer that runs 3000 ms later on its own thread. It sends the stored "referrer"
	 * value from ReferralParamsFile only if one is present.
	 */
	protected void checkReferrer() {
		Timer checkReferrerTimer = new Timer();
		checkReferrerTimer.schedule(new TimerTask() {
			public void run() {
				SharedPreferences referrerParamsFile = BaseAirActivity.this.getSharedPreferences("ReferralParamsFile", MODE_PRIVATE);
				String referral = referrerParamsFile.getString("referrer", null);
				if (referral != null) {
					PTStat.getInstance().sendStat(PTStat.action_refer, referral);
				}
			}
		}, 3000);
	}

	/**
	 * Converts 50 dp to pixels: density 2.0 gives 100 and density 1.5 gives 75, truncated by the
	 * int cast; getBannerHeight computes the same value.
	 */
	protected int getBannerAdHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return (int) (50.0f * dm.density);
	}


	public int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}

	public int getScreenHeight() {
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.y;
	}

	/**
	 * Returns the flag's value before the call and sets it on the first call, together with
	 * firstLaunchedTime in milliseconds. Only the first call ever returns false.
	 */
	protected boolean isLaunched() {
		SharedPreferences launchedSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		boolean launched = launchedSettingsFile.getBoolean("launched", false);

		SharedPreferences.Editor launchedEditor = launchedSettingsFile.edit();
		if (!launched) {
			launchedEditor.putBoolean("launched", true);
			launchedEditor.putLong("firstLaunchedTime", (new Date()).getTime());
		}
		launchedEditor.commit();

		return launched;
	}

	private long getFirstLaunchedTime() {
		SharedPreferences launchedSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		return launchedSettingsFile.getLong("firstLaunchedTime", 0);
	}

	/**
	 * Returns true on the first call and when more than 86,400,000 ms have passed since the stored
	 * time, and each true result stores now. A send 25 hours after the last one therefore starts
	 * the next 24-hour window at that moment.
	 */
	private boolean isNeedSendDaily() {
		SharedPreferences launchedSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		long lastSendDailyTime = launchedSettingsFile.getLong("lastSendDaily", 0);

		long nowTime = (new Date()).getTime();

		// First time the game is launched
		if(lastSendDailyTime == 0) {
			SharedPreferences.Editor launchedEditor = launchedSettingsFile.edit();
			launchedEditor.putLong("lastSendDaily", nowTime);
			launchedEditor.commit();
			return true;
		}

		if(nowTime - lastSendDailyTime > 24*60*60*1000) {
			SharedPreferences.Editor launchedEditor = launchedSettingsFile.edit();
			launchedEditor.putLong("lastSendDaily", nowTime);
			launchedEditor.commit();

			return true;
		}

		return false;
	}

	/**
	 * Request code 0; this class handles no result from the list activity.
	 */
	protected void showMoreActivity() {
		Intent i = new Intent();
		PTStat.getInstance().sendStat(PTStat.action_view_more_games);
		i.setClass(this, RxMoreList.class);
		this.startActivityForResult(i, 0);
	}

	/**
	 * Records the prompt time before building the dialog, so shouldShowRateUs waits nextRate
	 * seconds even if the user just cancels. Stars 1–3 and Cancel only dismiss, stars 4–5 and
	 * Submit count as a positive rating, and the feedback button opens an email.
	 */
	protected void showRateUsDialog() {
		setTime(PREF_KEY_LAST_RATEUS_TIME);
		activeDialog = new Dialog(this);

		activeDialog.setContentView(R.layout.rating);
		activeDialog.setCancelable(true);

		ImageButton ratingButton1 = activeDialog.findViewById(R.id.favorite_button1);
		ImageButton ratingButton2 = activeDialog.findViewById(R.id.favorite_button2);
		ImageButton ratingButton3 = activeDialog.findViewById(R.id.favorite_button3);
		ImageButton ratingButton4 = activeDialog.findViewById(R.id.favorite_button4);
		ImageButton ratingButton5 = activeDialog.findViewById(R.id.favorite_button5);

		Button submitButton = activeDialog.findViewById(R.id.ButtonSubmit);
		Button cancelButton = activeDialog.findViewById(R.id.ButtonCancel);
		Button sendfeedBack_Button = activeDialog.findViewById(R.id.ButtonSendFeedBack);

		ratingButton1.setOnClickListener(negativeRatingListener);
		ratingButton2.setOnClickListener(negativeRatingListener);
		ratingButton3.setOnClickListener(negativeRatingListener);
		ratingButton4.setOnClickListener(positiveRatingListener);
		ratingButton5.setOnClickListener(positiveRatingListener);
		submitButton.setOnClickListener(positiveRatingListener);
		cancelButton.setOnClickListener(negativeRatingListener);
		sendfeedBack_Button.setOnClickListener(feedBackListener);

		activeDialog.show();
	}

	protected void showExitDialog() {
		activeDialog = new Dialog(this);

		activeDialog.setContentView(R.layout.exit);
		activeDialog.setCancelable(true);


		Button submitButton = activeDialog.findViewById(R.id.ButtonSubmit);
		Button cancelButton = activeDialog.findViewById(R.id.ButtonCancel);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activeDialog.dismiss();
			}
		});
		activeDialog.show();
	}

	/**
	 * Sends the rating request, marks the app rated so shouldShowRateUs returns false from then
	 * on, and logs the stat before dismissing.
	 */
	View.OnClickListener positiveRatingListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			clickRating();

			setRated(true);
			PTStat.getInstance().sendStat(PTStat.action_rateus, "");

			activeDialog.dismiss();
		}
	};

	View.OnClickListener negativeRatingListener  = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			activeDialog.dismiss();
		}
	};

	View.OnClickListener feedBackListener  = new View.OnClickListener(){
		@Override
		public void onClick(View v)
		{
			activeDialog.dismiss();
			sendFeedbackEmail();
		}
	};

	/**
	 * Builds a mailto intent with the decoded address and the app name and version in its subject
	 * and body. Version stays "unknown" if the package lookup fails. Sending feedback also marks
	 * the app rated, which stops later rate-us prompts.
	 */
	protected void sendFeedbackEmail()
	{
		Intent i = new Intent(Intent.ACTION_SENDTO);
		i.setData(Uri.parse("mailto:" + PTStringEncoder.getInstance().pop("01041d050f0007150402060c130b141f040f2e0e0b041a1843020104")));
		String app_name_for_mail = "unknown";
		String version = "unknown";

		app_name_for_mail = getString(R.string.app_name);

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String subject = "Feedback for:" + app_name_for_mail;
		String msg = "App Name: " + app_name_for_mail
				+ "\nVersion: " + version + "\nPlease enter your comment below:\n";
		i.putExtra(Intent.EXTRA_SUBJECT, subject);
		i.putExtra(Intent.EXTRA_TEXT  , msg);
        setRated(true);
        PTStat.getInstance().sendStat(PTStat.action_feedback);
		startActivity(Intent.createChooser(i, "Send Email"));

	}

	protected void showFeedbackDialog()
	{
		activeDialog = new Dialog(this);

		activeDialog.setContentView(R.layout.feedback);
		activeDialog.setTitle(getString(R.string.feedback_title));
		activeDialog.setCancelable(true);

		Button submitButton = activeDialog.findViewById(R.id.ButtonSubmit);
		final  EditText feedbackText = activeDialog.findViewById(R.id.text_feed_back);

		submitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The typed text is sent as the stat payload; the dialog is dismissed and the
				// toast shown whether or not any text was read.
				if(feedbackText!=null && feedbackText.getText()!=null)
				{
					String feedback = feedbackText.getText().toString();
					PTStat.getInstance().sendStat(PTStat.action_feedback, feedback);
				}
				activeDialog.dismiss();
				Toast.makeText(BaseAirActivity.this, R.string.feedback_toast, Toast.LENGTH_LONG).show();
			}

		});

		Button cancelButton = activeDialog.findViewById(R.id.ButtonCancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activeDialog.dismiss();
			}
		});
		activeDialog.show();
	}

	/**
	 * Defaults to false until setRated writes the flag.
	 */
	protected boolean getRated() {
		SharedPreferences ratedSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		return ratedSettingsFile.getBoolean("rated", false);
	}

	protected void setRated(boolean rated) {
		SharedPreferences ratedSettingsFile = this.getSharedPreferences("LaunchedFile", MODE_PRIVATE);
		SharedPreferences.Editor ratedEditor = ratedSettingsFile.edit();
		ratedEditor.putBoolean("rated", rated);
		ratedEditor.commit();
	}


	protected int getBannerHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return (int) (50.0f * dm.density);
	}
	
	private boolean isExternalStorageReady() {
		
		String extStorageState = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}

		return false;
	}
	
	/**
	 * Posts package, game, language, ad, channel and version fields to the decoded ad base URL
	 * plus a decoded path; clickRecommendResponseHandler receives the reply.
	 */
	protected void clickRating() {
		PTHttpClient httpClient = new PTHttpClient();
		httpClient.setResponseHandler(clickRecommendResponseHandler);
		// build request parameters
		String packageName = getPackageName();
		String launchGameId = PTStat.getInstance().getMGameId();
		String lang = PTStat.getInstance().getMOriginalLocale().getLanguage();
		String adId = PTStat.getInstance().getMShowAd();
		String channelId = PTStat.getInstance().getMChannelId();
		String gameVersion = PTStat.getInstance().getMVersion();

		String url = PTStringEncoder.getInstance().pop(BaseAirActivity.ENCODED_BASE_AD_URL) + PTStringEncoder.getInstance().pop("42060b1d3404071d030640190e15");

		String strParams = "packageName=" + packageName + "&launch_game_id=" + launchGameId + "&lang=" + lang
				+ "&ad_id=" + adId + "&channel_id=" + channelId + "&version=" + gameVersion;

		httpClient.sendHttpRequest(url, strParams);
	}

	/**
	 * Treats the whole response body as a URL and opens it in a browsable activity; any exception
	 * from startActivity, such as no matching activity, is swallowed.
	 */
	PTResponseHandler clickRecommendResponseHandler = new PTResponseHandler() {

		@Override
		public void handle(String response) {
			Intent myIntent = new Intent(Intent.ACTION_VIEW);
			myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			myIntent.setData(Uri.parse(response));
			try {
				startActivity(myIntent);
			} catch (Exception e) {
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before the timer starts, so the first tick after KEEP_ALIVE_TIME already counts.
		isRunning = true;
		startSendAliveTimer();
		CommonHelper.activeActivity = this;
		
		// Resets the rate-us start reference on every create.
		setTime(PREF_KEY_APP_START_TIME);

	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer keeps firing while paused; this flag makes its ticks send nothing and leave
		// the alive count unchanged.
		isRunning = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isRunning = true;
	}

	@Override
	public void onDestroy() {
		// Stops a pending poll from calling into a destroyed activity. The static timer is
		// cancelled and set to null so the next onCreate can start a new one.
		waitAdCodeTableHandler.removeCallbacks(task);
		if(sendAliveTimer != null) {
			sendAliveTimer.cancel();
			sendAliveTimer = null;
		}
		super.onDestroy();
	}


	private String getAllIp() {
		String rslt = "";
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
		    while (interfaces.hasMoreElements()) {
		        NetworkInterface networkInterface = interfaces.nextElement();
		        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
		        while (addresses.hasMoreElements()) {
		            InetAddress address = addresses.nextElement();
		            if (!address.isLoopbackAddress()) {
		                rslt += address.getHostAddress() + ",";
		            }
		        }
		    }
		} catch (SocketException ex) {
		}
		
		return rslt;
	}
	
	private String getInstalledPackages() {
		String rslt = "";
		
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			rslt += packageInfo.packageName + ",";
		}
		
		return rslt;
	}
	
	private int getInstalledPackagesCount() {
		PackageManager pm = getPackageManager();
		if(pm == null) {
			return 0;
		}
		
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		if(packages == null) {
			return 0;
		}
		
		return packages.size();
	}

}
