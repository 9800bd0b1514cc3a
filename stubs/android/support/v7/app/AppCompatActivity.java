// Stand-in for the support library's AppCompatActivity, which no registry here serves: a plain
// Activity, as every member that the activities call is Activity's.
package android.support.v7.app;

import android.app.Activity;

/**
 * Skips the real class's Theme.AppCompat check, which throws.
 */
public class AppCompatActivity extends Activity {
}
