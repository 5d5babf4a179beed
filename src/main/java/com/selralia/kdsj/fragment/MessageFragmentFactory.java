/*
 * Builds the two message-center lists as MessageListFragment instances that reuse
 * PagedListFragment's paging and refresh. The position given to newInstance is stored as the
 * "type" argument and sent with every page request. Rows are raw JsonObjects read through
 * JsonUtils. Tapping a row opens MessageDetailActivity with request code 1 and the row's position.
 * A RESULT_OK reply carrying that position marks the cached row read by setting isread to 1, then
 * redraws.
 */
package com.selralia.kdsj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.model.util.JsonUtils;
import com.selralia.kdsj.ui.more.MessageDetailActivity;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;

import rx.Observable;

/**
 * 消息中心的两个列表：0 平台消息，1 系统消息
 */
public class MessageFragmentFactory {

    /**
     * The tab index is stored as the fragment argument "type", so request can read it back for
     * every page after the fragment is recreated.
     */
    public static Fragment newInstance(int position) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putInt("type", position);
        fragment.setArguments(args);
        return fragment;
    }

    public static class MessageListFragment extends PagedListFragment<JsonObject> {

        @Override
        protected RecyclerView.Adapter createAdapter() {
            // items is the base class's list, so this adapter sees each page that
            // PagedListFragment replaces or appends without being rebuilt.
            BaseRecyclerAdapter<JsonObject> messageAdapter = new BaseRecyclerAdapter<JsonObject>(items, R.layout.item_message) {
                @Override
                protected void convert(int position, JsonObject item, ViewHolder holder) {
                    JsonUtils json = new JsonUtils(item);
                    // Any isread value other than 1 leaves the unread dot visible.
                    holder.setText(R.id.tv_title, json.optString("title"))
                            .setText(R.id.tv_time, json.optString("time"))
                            .setText(R.id.tv_content, json.optString("content"));
                    // isread 1 = 已读
                    holder.getView(R.id.v_unread).setVisibility(json.optInt("isread") == 1 ? View.INVISIBLE : View.VISIBLE);
                }
            };
            messageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The message id and the row position go to the detail screen. The position
                    // must come back in the result for onActivityResult to find the row.
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("id", new JsonUtils(items.get(position)).optString("id"));
                    intent.putExtra("position", position);
                    // Request code 1 is the only one onActivityResult acts on.
                    startActivityForResult(intent, 1);
                }
            });
            return messageAdapter;
        }

        @Override
        protected Observable<ResultData<ArrayList<JsonObject>>> request(int page) {
            // Depends on creation through newInstance, since the "type" argument comes from the
            // Bundle set there.
            return ApiClient.getMessages(userId, getArguments().getInt("type"), page);
        }

        /**
         * 详情页读取成功后返回 position，该条标为已读
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                int position = data.getIntExtra("position", -1);
                // The bounds check drops a stale position. For example, if a refresh shrank the
                // list to 3 rows while the detail screen showed row 5, position 5 is ignored.
                if (position >= 0 && position < items.size()) {
                    // Edits the cached JsonObject in place, so the next bind hides the unread dot
                    // without reloading from the server.
                    items.get(position).addProperty("isread", 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
