/*
 * Shows the signed-in user's profile page: a header with avatar, score, order count, ranking, car
 * line, name and ID line, followed by a paged list of appraisals. The user id and role come from
 * shared preferences. `loadUserInfo` fetches the page in `page`: page 1 fills the header and
 * replaces the list, later pages append to it. `refresh` resets `page` to 1 and `loadMore`
 * advances it. Tapping the avatar or the edit text starts a chain: photo picker (request 0), then
 * crop (request 1), then upload and head image update.
 */
package com.selralia.kdsj.ui.userInfo;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selralia.kdsj.R;
import com.selralia.kdsj.adapter.AppraiseAdapter;
import com.selralia.kdsj.model.Appraise;
import com.selralia.kdsj.model.UserInfo;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.subscriber.ResultSubscriber;
import com.selralia.kdsj.net.model.ResultData;
import com.xilada.xldutils.activitys.CropImageActivity;
import com.xilada.xldutils.activitys.RecyclerListActivity;
import com.xilada.xldutils.activitys.SelectPhotoDialog;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.SharedPreferencesUtil;
import com.xilada.xldutils.utils.StringUtil;
import com.xilada.xldutils.view.XTwoTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends RecyclerListActivity implements View.OnClickListener {

    private SimpleDraweeView headImage;
    private TextView editView;
    private TextView nameView;
    private TextView signatureView;
    private TextView noSmokeView;
    private TextView idCardView;
    private TextView scoreView;
    private XTwoTextView orderNumView;
    private XTwoTextView rankingView;

    private AppraiseAdapter adapter;

    /**
     * Shared with the adapter by reference, so changes here show after `notifyDataSetChanged`.
     */
    private List<Appraise> commentList = new ArrayList<>();
    private String userId;
    private int userRole;
    /**
     * One-based; moved by `refresh`, `loadMore` and the rollbacks in the response handlers.
     */
    private int page = 1;

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new AppraiseAdapter(commentList);
        View view = View.inflate(this, R.layout.header_user_info_view, null);
        // Explicit params make the header span the full list width, since it is inflated without a
        // parent.
        view.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headImage = view.findViewById(R.id.headImage);
        editView = view.findViewById(R.id.tv_edit);
        nameView = view.findViewById(R.id.tv_name);
        signatureView = view.findViewById(R.id.tv_signature);
        noSmokeView = view.findViewById(R.id.tv_no_smoke);
        idCardView = view.findViewById(R.id.tv_idCard);
        scoreView = view.findViewById(R.id.tv_score);
        orderNumView = view.findViewById(R.id.ttv_order_num);
        rankingView = view.findViewById(R.id.ttv_ranking);
        adapter.addHeaderView(view);
        return adapter;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的主页");
        setDividerColor(Color.WHITE);
        userId = SharedPreferencesUtil.getString("userId");
        userRole = SharedPreferencesUtil.getInt("userRole");
        setRefreshMode(refreshMode);
        showMessage("正在载入");
        bindListeners();
        showProgressDialog();
        loadUserInfo();
    }

    private void bindListeners() {
        headImage.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    private void loadUserInfo() {
        ApiClient
                .getUserInfo(userId, userRole, page)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfo>(this) {
                    @Override
                    public void onSuccess(String responseString, UserInfo userInfo) {
                        setRefreshing(false);
                        // Only the first page refreshes the header, and it clears old appraisals
                        // so a refresh replaces the list instead of appending to it.
                        if (page == 1) {
                            commentList.clear();
                            headImage.setImageURI(Uri.parse(userInfo.getHeadUrl()));
                            scoreView.setText(String.valueOf(userInfo.getScore()));
                            orderNumView.setBottomText(String.valueOf(userInfo.getOrderNum()));
                            rankingView.setBottomText(String.valueOf(userInfo.getRanking()));
                            // The car number, colour, and brand plus car name are joined with
                            // full-width spaces.
                            signatureView.setText(
                                    String.format("%s　%s　%s", userInfo.getCarNum(), userInfo.getCarcolor(),
                                            userInfo.getBrandname() + userInfo.getCarName()));
                            nameView.setText(userInfo.getName());
                            // Role 3 shows the `cardNum` value unformatted under an address label;
                            // every other role shows it through `formatIdCard` under an ID number
                            // label.
                            if (userRole == 3) {
                                idCardView.setText(
                                        String.format("商家地址　%s", userInfo.getCardNum()));
                            } else {
                                idCardView.setText(
                                        String.format("身份证号　%s", StringUtil.formatIdCard(userInfo.getCardNum())));
                            }
                            // The no-smoking tag appears only when `issmoking` is 2.
                            noSmokeView.setVisibility(userInfo.getIssmoking() == 2 ? View.VISIBLE : View.GONE);
                        }
                        ArrayList<Appraise> list = userInfo.getCommentList();
                        // An empty or null list on a later page rolls `page` back. For example,
                        // page 3 comes back empty, `page` returns to 2, and the next `loadMore`
                        // asks for page 3 again.
                        if (list != null && list.size() > 0) {
                            commentList.addAll(list);
                        } else if (page == 1) {
                            showMessage("暂无评价");
                        } else if (page > 1) {
                            page--;
                            showMessage("没有更多了");
                        }
                        // Runs in every success case, including empty pages, so the header changes
                        // from page 1 are redrawn too.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        setRefreshing(false);
                        showMessage(message);
                        // A failed later page is asked for again on the next scroll.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    protected void refresh() {
        // Resetting to 1 makes the success handler clear the list and redraw the header.
        page = 1;
        loadUserInfo();
    }

    @Override
    protected void loadMore() {
        // Incremented before the request. It is rolled back when the page comes back empty or fails.
        page++;
        loadUserInfo();
    }

    private void uploadHead(final String path) {
        showProgressDialog();
        // The upload returns the image URL, and `flatMap` feeds it into `updateHeadImage`; both
        // calls run on the IO scheduler. If either call fails, the avatar is not changed.
        ApiClient
                .uploadImage(this, new File(path))
                .flatMap(new Func1<String, Observable<ResultData<JsonObject>>>() {
                    @Override
                    public Observable<ResultData<JsonObject>> call(String url) {
                        return ApiClient.updateHeadImage(userId, url);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<JsonObject>(this) {
                    @Override
                    public void onSuccess(String responseString, JsonObject result) {
                        // The avatar shows the local file that was uploaded, not a URL from the
                        // server.
                        headImage.setImageURI(Uri.parse("file://" + path));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from the photo picker and request 1 from the crop screen. Results
        // without data or without `RESULT_OK` are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (data != null) {
                    startCrop(data.getStringExtra("path"));
                }
            } else if (requestCode == 1) {
                if (data != null) {
                    uploadHead(data.getStringExtra("path"));
                }
            }
        }
    }

    private void startCrop(String path) {
        // The crop result returns with request code 1, which sends its path on to `uploadHead`.
        ActivityUtil.with(context)
                .go(CropImageActivity.class)
                .putExtra("uri", path)
                .putExtra("mode", 1)
                .startForResult(1);
    }

    @Override
    public void onClick(View v) {
        // The avatar and the edit text open the same picker, so the two cases share one branch.
        switch (v.getId()) {
            case R.id.headImage:
            case R.id.tv_edit:
                ActivityUtil.with(context).go(SelectPhotoDialog.class).startForResult(0);
                break;
        }
    }
}
