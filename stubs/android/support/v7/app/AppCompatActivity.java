// Stand-in for the Android support library's AppCompatActivity, which the JiaoZi player (7.1.0) checks
// contexts against; the support library is not served on Maven Central and the app's screens are not one.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return null;
    }
}
