/*
 * The TabHost and TabSpec shadows add nothing, so the framework's own code runs for them.
 * ActivityShadow makes getParent fall back to the activity's mParent field, and ActivityGroup and
 * TabActivity get that behaviour by subclassing.
 */
package com.meltadex.cam;

import android.app.*;
import android.content.*;
import android.widget.*;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side shadows that replace Robolectric's fake TabHost, TabActivity and ActivityGroup, so
 * that the real LocalActivityManager creates the tab activities (listed in robolectric.properties).
 */
public class TabShadows {

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			// When Robolectric's own getParent gives null, the framework's mParent field is read,
			// so an embedded tab still finds its host activity.
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SandboxShadow {
		/**
		 * Reports every intent as not a sandbox activity intent.
		 */
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
