/*
 * Account-safety screen with two entries, each opening a follow-up screen that is started for a
 * result.
 */
package com.selralia.kdsj.ui.more;

import android.view.View;

import butterknife.OnClick;

import com.selralia.kdsj.R;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.ActivityUtil;

public class AccountSafeActivity extends TitleActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("帐号安全");
    }

    /**
     * Dispatches by view id: the bind-phone row starts BindPhoneActivity with request code 0 and
     * the password row starts ModifyPasswordActivity with request code 1. The distinct codes let a
     * result handler tell the two launches apart.
     */
    @OnClick({R.id.ttlv_bind_phone,R.id.tv_password})
    void onClick(View view){
        switch (view.getId()){
            case R.id.ttlv_bind_phone:
                ActivityUtil.with(context).to(BindPhoneActivity.class).startForResult(0);
                break;
            case R.id.tv_password:
                ActivityUtil.with(context).to(ModifyPasswordActivity.class).startForResult(1);
                break;
        }
    }
}
