/*
 * Stand-in for android.support.v4.app.Fragment (Android support library v4): used as a type only.
 */
package android.support.v4.app;

public class Fragment {

    public Fragment() {
    }
}
