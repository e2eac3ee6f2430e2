package com.talrefen.seeknet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrefen.seeknet.AppTest;
import com.talrefen.seeknet.BaseApplication;
import com.talrefen.seeknet.R;
import com.talrefen.seeknet.view.GuideView;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenLogin() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.isFinishing());
        GuideActivity guide = next(main, GuideActivity.class);
        GuideView pager = guide.findViewById(R.id.guide_guide_view);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertFalse(BaseApplication.BasePreferences.readIsGuide());
        click(guide, R.id.jinru_iv);
        assertTrue(BaseApplication.BasePreferences.readIsGuide());
        next(guide, LoginActivity.class);
    }

    @Test
    public void laterStartSkipsGuide() {
        BaseApplication.BasePreferences.saveIsGuide(true);
        next(launch(MainActivity.class), LoginActivity.class);
    }
}
