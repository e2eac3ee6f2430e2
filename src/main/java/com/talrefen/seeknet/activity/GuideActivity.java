/*
 * Shows three onboarding pages. A tap on the end control records that the guide has been seen,
 * then opens the login screen when no user id is stored or the main screen otherwise, and finishes
 * this activity.
 */
package com.talrefen.seeknet.activity;

import android.os.Bundle;

import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.view.GuideView;
import com.zcx.helper.pager.Guide;

public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        GuideView guideView = findViewById(R.id.guide_guide_view);
        guideView.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two, R.layout.item_guide_three);
        guideView.setOnEndListener(R.id.jinru_iv, new Guide.OnEndListener() {
            @Override
            public void onEnd() {
                // The flag is saved before navigating, because this activity finishes right after
                // and the choice is made only here.
                BaseApplication.BasePreferences.saveIsGuide(true);
                if (BaseApplication.BasePreferences.readUID().equals("")) {
                    startVerifyActivity(LoginActivity.class);
                } else {
                    startVerifyActivity(MainActivity.class);
                }

                finish();
            }
        });
    }
}
