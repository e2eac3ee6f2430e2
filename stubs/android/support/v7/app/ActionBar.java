// Stand-in for the Android support library's ActionBar, named by the JiaoZi player (7.1.0).
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
