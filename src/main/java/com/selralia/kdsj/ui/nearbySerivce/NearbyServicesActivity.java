/*
 * Lists nearby services around the coordinates held in KApplication, one page at a time, in the
 * base activity's recycler list. Refresh and load-more set the page counter, then call
 * loadServices. On page 1 the result replaces the list; on later pages it is appended. Tapping a
 * row opens the detail screen with a URL built from the API host and that row's id.
 */
package com.selralia.kdsj.ui.nearbySerivce;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selralia.kdsj.adapter.NearbyServiceAdapter;
import com.selralia.kdsj.application.KApplication;
import com.selralia.kdsj.model.NearbyService;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.utils.ActivityUtil;

import java.util.ArrayList;

public class NearbyServicesActivity extends RecyclerListActivity {

    private ArrayList<NearbyService> services = new ArrayList<>();
    private NearbyServiceAdapter adapter;


    @Override
    protected void initView() {
        super.initView();
        setTitleText("服务");
        setListMode(0);
        showLoadingDialog();
        loadServices();

    }

    /**
     * Page numbers start at 1. Refresh resets to 1 and load-more increments before the request; an
     * empty or failed later page undoes the increment.
     */
    private int page = 1;

    void loadServices() {
        // Longitude is passed before latitude, in the order getNearbyServices takes them.
        ApiClient.getNearbyServices(KApplication.longitude, KApplication.latitude, page).subscribe(new ResultSubscriber<ArrayList<NearbyService>>(this) {
            @Override
            public void onSuccess(String msg, ArrayList<NearbyService> nearbyServices) {
                // The refresh indicator is stopped whether or not any rows came back.
                setRefreshing(false);
                // Page 1 clears the list first, so a refresh replaces the rows instead of
                // appending to them.
                if (page == 1) {
                    services.clear();
                }
                if (nearbyServices != null && nearbyServices.size() > 0) {
                    services.addAll(nearbyServices);
                } else if (page == 1) {
                    showToast("暂无周边服务信息");
                } else if (page > 1) {
                    page--;
                    showToast("没有更多了");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // A failed later page is asked for again on the next load-more.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is given the same list that loadServices fills, so notifyDataSetChanged is
        // enough to show new rows.
        adapter = new NearbyServiceAdapter(services);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes services directly, which stays valid because it is the list the
                // adapter displays.
                NearbyService service = services.get(position);
                ActivityUtil.create(context)
                        .go(NearbyServiceDetailActivity.class)
                        .put("url", "http://" + ApiClient.host() + ":8080/qantas/rest/admin/peripheral/getPeripheralInfo?id=" + service.getId())
                        .start();
            }
        });
        return adapter;
    }

    @Override
    protected void refreshData() {
        page = 1;
        loadServices();
    }

    @Override
    protected void loadMoreData() {
        page++;
        loadServices();
    }
}
