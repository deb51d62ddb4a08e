/*
 * Stand-in for android.support.v4.app.FragmentActivity (Android support library v4): an Activity with the two
 * members the project overrides or its plugins call.
 */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {

    public void onAttachFragment(Fragment fragment) {
    }

    public void supportFinishAfterTransition() {
        finishAfterTransition();
    }
}
