/*
 * Message centre with two tabbed pages, platform and system messages, whose fragments
 * MessageFragmentFactory builds from the tab position.
 */
package com.selralia.kdsj.ui.more;

import android.support.v4.app.Fragment;

import com.selralia.kdsj.fragment.MessageFragmentFactory;
import com.xilada.xldutils.activitys.TabPagerActivity;

public class MessageCenterActivity extends TabPagerActivity {


    @Override
    protected void initView() {
        super.initView();
        setTitleText("消息中心");
    }


    @Override
    protected Fragment createFragment(int position) {
        return MessageFragmentFactory.newInstance(position);
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"平台消息", "系统消息"};
    }
}
