// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.List;

/**
 * A list adapter over the caller's own list (kept, not copied), one item layout, filled in convert().
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    private int layoutId;

    public BaseListAdapter(Context context, List<T> list, @LayoutRes int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(position, getItem(position), holder);
        return convertView;
    }

    protected abstract void convert(int position, T item, ViewHolder helper);
}
