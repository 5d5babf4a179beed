/*
 * Shows the plate prefixes from the car_num_pre string array in a grid, returns the tapped prefix
 * as the "data" result, then closes.
 */
package com.selralia.kdsj.ui.auth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.selralia.kdsj.R;
import com.xilada.xldutils.activitys.TitleActivity;

/**
 * 选择车牌号前缀，选中的前缀以 "data" 返回
 */
public class SelectCarNumberPreActivity extends TitleActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_car_number_pre;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("选择车牌");
        // Final so the click listener can read it. The grid's rows come from this same array, so a
        // clicked position maps straight to its prefix.
        final String[] prefixes = getResources().getStringArray(R.array.car_num_pre);
        GridView gv_prefix = findViewById(R.id.gv_prefix);
        gv_prefix.setAdapter(new ArrayAdapter<>(this, R.layout.item_textview, R.id.tv_content, prefixes));
        gv_prefix.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("data", prefixes[position]));
                finish();
            }
        });
    }
}
