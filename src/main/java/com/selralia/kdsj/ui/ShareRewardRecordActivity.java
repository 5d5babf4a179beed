/*
 * Lists the current user's referral reward records. initView reads the saved user id and calls
 * loadRecords, which requests the records on an io thread and delivers them on the main thread. A
 * non-empty list goes into a RecordAdapter, and an empty one produces a toast instead. Each row
 * shows a record's tjje value as the amount and its rewarddate as the time.
 */
package com.selralia.kdsj.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.selralia.kdsj.R;
import com.selralia.kdsj.model.ShareRewardRecord;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.xilada.xldutils.activitys.TitleActivity;
import com.xilada.xldutils.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ShareRewardRecordActivity extends TitleActivity {

    @BindView(R.id.recharge_record_lv)
    ListView lv_records;

    private String userId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_share_record;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleText("推荐奖励记录");

        userId = SharedPreferencesUtils.getString("userId");

        loadRecords();
    }

    private void loadRecords() {
        ApiClient.getShareRewardRecords(userId)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0(){
                    @Override
                    public void call() {
                        showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ArrayList<ShareRewardRecord>>(this) {
                    @Override
                    public void onSuccess(String message, ArrayList<ShareRewardRecord> records) {
                        // With no records, the list gets no adapter and only the toast appears.
                        if (records.size() > 0) {
                            lv_records.setAdapter(new RecordAdapter(records));
                        } else {
                            Toast.makeText(ShareRewardRecordActivity.this, "暂无推荐奖励记录", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private class RecordAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ShareRewardRecord> records;

        public RecordAdapter(List<ShareRewardRecord> records) {
            inflater = LayoutInflater.from(ShareRewardRecordActivity.this);

            this.records = records;
        }

        @Override
        public int getCount() {
            // The list size sets the row count, so getView is asked for positions 0 to size−1.
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Each call inflates a fresh row and ignores convertView.
            View itemView = inflater.inflate(R.layout.item_lv_share_record, null);

            TextView tv_amount = itemView.findViewById(R.id.item_lv_recharge_record_tv_amount);
            TextView tv_giveaway = itemView.findViewById(R.id.item_lv_recharge_record_tv_giveaway);
            TextView tv_time = itemView.findViewById(R.id.item_lv_recharge_record_tv_time);

            // For a tjje of 20, the row reads "奖励金额：20元".
            tv_amount.setText("奖励金额：" + records.get(position).getTjje()+"元");
            tv_time.setText("奖励时间：" + records.get(position).getRewarddate());

            return itemView;
        }
    }
}
