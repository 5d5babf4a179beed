/*
 * Renders the nearby-service list. For each NearbyService, convert writes the name and address
 * into item_nearby_service and hands the image URL to a Fresco SimpleDraweeView, which loads the
 * picture.
 */
package com.selralia.kdsj.adapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selralia.kdsj.R;
import com.selralia.kdsj.model.NearbyService;
import com.xilada.xldutils.adapter.BaseRecyclerAdapter;
import com.xilada.xldutils.view.holder.ViewHolder;

import java.util.ArrayList;

/**
 * 周边服务列表
 */
public class NearbyServiceAdapter extends BaseRecyclerAdapter<NearbyService> {

    /**
     * Takes an ArrayList rather than any List, and passes that same list reference to the base
     * adapter.
     */
    public NearbyServiceAdapter(ArrayList<NearbyService> services) {
        super(services, R.layout.item_nearby_service);
    }

    @Override
    protected void convert(int position, NearbyService item, ViewHolder holder) {
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_address, item.getAddress());
        // The view under sdv_image in item_nearby_service must be a SimpleDraweeView for this
        // assignment to succeed.
        SimpleDraweeView image = holder.getView(R.id.sdv_image);
        image.setImageURI(item.getImgUrl());
    }
}
