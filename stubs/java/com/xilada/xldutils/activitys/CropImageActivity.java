// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.xilada.xldutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the file path given in the "uri" extra to its centre square (mode 1, the only mode
 * the app asks for) and, on confirm, writes it to a file in the cache directory whose path is returned
 * under "path" with RESULT_OK.
 */
public class CropImageActivity extends TitleActivity {

    private static final int MAX_SIZE = 640;

    private Bitmap cropped;

    @Override
    protected int getLayoutId() {
        return R.layout.xld_activity_crop_image;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("裁剪图片");
        cropped = loadSquare(getIntent().getStringExtra("uri"));
        if (cropped == null) {
            showToast("读取图片失败");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.xld_crop_image)).setImageBitmap(cropped);
        setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private Bitmap loadSquare(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        return size > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
    }

    private void save() {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            showToast("保存图片失败");
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }
}
