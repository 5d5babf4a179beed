/*
 * Compound view that inflates view_driver_info into itself and fills the avatar, name and car line
 * from a Driver.
 */
package com.selralia.kdsj.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selralia.kdsj.R;
import com.selralia.kdsj.model.Driver;

/**
 * 司机信息：头像、姓名、车牌和车型
 */
public class DriverInfoView extends LinearLayout {

    private SimpleDraweeView headImage;
    private TextView tv_name;
    private TextView tv_car;

    public DriverInfoView(Context context) {
        // Delegates so that both constructors inflate the layout and look up the three views.
        this(context, null);
    }

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_driver_info, this);
        headImage = findViewById(R.id.headImage);
        tv_name = findViewById(R.id.tv_name);
        tv_car = findViewById(R.id.tv_car);
    }

    /**
     * @param nameOnly true 时只显示头像和姓名，不显示车辆
     */
    public void setDriverInfo(Driver driver, boolean nameOnly) {
        headImage.setImageURI(driver.getUrl());
        tv_name.setText(driver.getName());
        // Car number and car name are joined by a full-width space. The text is set even when the
        // line is then hidden by nameOnly.
        tv_car.setText(String.format("%s　%s", driver.getCarNumber(), driver.getCarName()));
        tv_car.setVisibility(nameOnly ? View.GONE : View.VISIBLE);
    }
}
