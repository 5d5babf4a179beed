/*
 * Lists car types fetched from the server, returns the tapped one to the caller as the "carType"
 * result, then closes. The adapter built in initView wraps the carTypes list, and the reply
 * refills that list in place. The adapter must exist before loadCarTypes runs, because the success
 * callback calls notifyDataSetChanged on it.
 */
package com.selralia.kdsj.ui.auth;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.CarType;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.adapter.BaseListAdapter;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 选择车型：列出车型，选中的 CarType 以 "carType" 返回
 */
public class ChooseCarTypeActivity extends TitleActivity {

    /**
     * The adapter and the click listener both read this list. It is cleared and refilled in place,
     * never replaced, so both keep seeing the same rows.
     */
    private ArrayList<CarType> carTypes = new ArrayList<>();
    private BaseListAdapter<CarType> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_car_type;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("选择车型");
        ListView lv_car_types = findViewById(R.id.lv_car_types);
        adapter = new BaseListAdapter<CarType>(mContext, carTypes, R.layout.item_textview) {
            @Override
            protected void convert(int position, CarType item, ViewHolder helper) {
                // Brand name and type name are joined with no separator between them.
                helper.setText(R.id.tv_content, item.getBrandName() + item.getTypeName());
            }
        };
        lv_car_types.setAdapter(adapter);
        lv_car_types.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes carTypes directly, which matches the rows because the
                // adapter is built on this same list.
                setResult(RESULT_OK, new Intent().putExtra("carType", carTypes.get(position)));
                finish();
            }
        });
        showLoadingDialog();
        loadCarTypes();
    }

    private void loadCarTypes() {
        ApiClient.getCarTypes()
                .subscribe(new ResultSubscriber<ArrayList<CarType>>(this) {
                    @Override
                    public void onSuccess(String msg, ArrayList<CarType> list) {
                        // The list is cleared before the check, so a null or empty reply leaves an
                        // empty list along with the toast.
                        carTypes.clear();
                        if (list != null && list.size() > 0) {
                            carTypes.addAll(list);
                        } else {
                            showToast("暂无车型");
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
