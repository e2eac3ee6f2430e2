// Stand-in for the Android support library's ContextThemeWrapper, which the JiaoZi player (7.1.0) checks
// contexts against.
package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;

public class ContextThemeWrapper extends ContextWrapper {

    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
