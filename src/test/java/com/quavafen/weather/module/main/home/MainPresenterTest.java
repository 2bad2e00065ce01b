package com.quavafen.weather.module.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.weather.module.main.bean.MainTabBean;
import com.quavafen.weather.module.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {

    /** A tab without a fragment (type 3) leaves the list, so tabs, pages and indexes stay in step. */
    @Test
    public void aTabWithoutAFragmentDoesNotShiftTheOthers() {
        List<MainTabBean> tabs = JSON.parseArray("[{\"id\":0,\"type\":1,\"index\":0},"
                + "{\"id\":9,\"type\":3,\"index\":1},{\"id\":3,\"type\":1,\"index\":2}]", MainTabBean.class);
        MainPresenter presenter = new MainPresenter(RuntimeEnvironment.getApplication(), null);
        ArrayList<BaseFragment> fragments = presenter.createTabFragments(tabs);
        assertEquals(2, fragments.size());
        assertEquals(2, tabs.size());
        assertEquals(1, presenter.getMineTabIndex());
        assertTrue(fragments.get(1) instanceof MineFragment);
        assertEquals(3, tabs.get(1).getId());
    }
}
