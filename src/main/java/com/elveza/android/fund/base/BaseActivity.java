package com.elveza.android.fund.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.elveza.android.fund.util.CallbackHandler;
import com.elveza.android.fund.util.DialogHelper;
import com.elveza.android.fund.util.EnvironmentConfig;
import com.elveza.android.fund.util.HandlerManager;
import com.elveza.android.fund.util.MessageCallback;
import com.elveza.android.fund.util.SessionUtil;
import com.elveza.android.fund.util.SharedPrefsHelper;
import com.elveza.android.fund.util.manager.AccountManager;
import com.elveza.android.fund.util.account.LoginPreferences;
import com.elveza.android.fund.util.account.QueryRecordManager;
import com.elveza.android.stats.LogUploadTask;
import com.elveza.android.stats.PageTimer;
import com.elveza.android.stats.SessionReporter;
import com.elveza.android.stats.SessionState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * Base for screens that register with AccountManager's activity list on create and leave it on
 * destroy.
 */
public abstract class BaseActivity extends Activity implements MessageCallback {

	public SharedPreferences preferences;
	

	protected SharedPreferences base64Preferences;
	private CallbackHandler sessionHelper;
	public DialogHelper loadingHelper;
	
	/**
	 * Loads the preferences lazily; synchronized so concurrent callers share one instance.
	 */
	public synchronized SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = SharedPrefsHelper.getPrefs(this);
		}
		return preferences;

	}

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	protected Intent pendingIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingHelper = new DialogHelper(this);
		AccountManager.getInstance().register(this);
		AccountManager.getInstance().getActivities().add(this);

		// Must run before EnvironmentConfig below, which reads the preferences field and would get
		// null otherwise.
		getPreferences();
		sessionHelper = HandlerManager.getInstance().getHandler(this);
		
		EnvironmentConfig.getInstance(this).setPreferences(preferences);
		
		QueryRecordManager.getInstance().setSyncStock(LoginPreferences.isPassFlag(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.b_2.a(this);
		PageTimer.recordDuration(this);
		// Session flush and log upload run only when SessionState reports the app is not in the
		// foreground.
		if (!SessionState.isAppForeground(this)) {
			SessionReporter.flushSession(this, "0");
			new LogUploadTask(this).execute(new String[]{""});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		SessionUtil.recordForegroundState(BaseActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.b_2.b(this);
		SessionState.start();
		PageTimer.markStart(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		

	}
	
	@Override
	protected void onDestroy() {
		// Removes this screen before super.onDestroy, so findActivityByName no longer returns it.
		AccountManager.getInstance().getActivities().remove(this);
		super.onDestroy();
	}
	

	@Override
	public void onMessage(Message message) {
		
	}

	/**
	 * Returns the first registered activity whose simple class name equals name, in registration
	 * order, or null when none matches.
	 */
	public Activity findActivityByName(String name) {
		for (int i = 0; i < AccountManager.getInstance().getActivities().size(); i++) {
			if (AccountManager.getInstance().getActivities().get(i).getClass().getSimpleName().equals(name)) { 
				return (Activity) AccountManager.getInstance().getActivities().get(i);
			}
		}
		return null;
	}
	
	/**
	 * Get序列化
	 */
	public Object getSerializable2(String key) throws IOException, ClassNotFoundException {
		base64Preferences = getSharedPreferences("base64", MODE_PRIVATE);
		String productBase64 = base64Preferences.getString(key, "");
		byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		ObjectInputStream inputStream = new ObjectInputStream(bais);
		Object object = inputStream.readObject();
		return object;
	}
	
	/**
	 * Stores a Java-serialized, Base64-encoded object under key. A non-serializable object throws
	 * NotSerializableException, an IOException, so it is logged and any earlier value stays.
	 */
	public void putSerializable(String key, Object object) {
		String productBase64;
		base64Preferences = getSharedPreferences("base64", MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream;
		try {
			objectOutputStream = new ObjectOutputStream(baos);
			objectOutputStream.writeObject(object);
			productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
			// commit writes synchronously, so the value is on disk when this returns.
			base64Preferences.edit().putString(key, productBase64).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
