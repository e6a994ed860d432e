package ac10.Studio.Core;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the running instance and keeps the activities that register with it.
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
