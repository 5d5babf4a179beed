/*
 * Binds each Appraise to one row of item_appraise. convert fills the name, score, content and time
 * text views for the item at a position, using the ViewHolder's chained setters.
 */
package com.selralia.kdsj.adapter;

import com.selralia.kdsj.R;
import com.selralia.kdsj.model.Appraise;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * 乘客评价列表，可加一个头部（addHeaderView）
 */
public class AppraiseAdapter extends BaseRecyclerAdapter<Appraise> {

    public AppraiseAdapter(List<Appraise> appraises) {
        super(appraises, R.layout.item_appraise);
    }

    @Override
    protected void convert(int position, Appraise item, ViewHolder holder) {
        // The score is shown with one decimal and a 分 suffix, so 5 becomes "5.0分". Locale.CHINA
        // keeps the decimal separator a dot.
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_score, String.format(Locale.CHINA, "%.1f分", item.getScore()))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getTime());
    }
}
