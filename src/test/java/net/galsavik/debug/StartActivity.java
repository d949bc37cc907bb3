/*
 * Builds NarutoSenki through Robolectric's full create, start and resume sequence, then prints the
 * content view's class, whether getInstance() returns this activity, and the application label. It
 * asserts nothing, so wrong values never fail it; only an exception during setup or an empty
 * content view does.
 */
package net.galsavik.debug;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the activity the way Android does and prints what came up:
// mvn test -Dtest=StartActivity (plain test runs leave it out).
@RunWith(RobolectricTestRunner.class)
public class StartActivity {

	@Test
	public void start() {
		NarutoSenki activity = Robolectric.buildActivity(NarutoSenki.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		System.out.println("content view: " + content.getChildAt(0).getClass().getName());
		System.out.println("getInstance() is this activity: " + (NarutoSenki.getInstance() == activity));
		System.out.println("label: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
	}
}
