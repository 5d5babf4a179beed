// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.activitys;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.xilada.xldutils.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a photo or pick one from the gallery. The image is written to a file in the cache
 * directory, whose path is returned under "path" with RESULT_OK. The camera writes through the FileProvider
 * with authority "<package>.fileprovider" (paths in xml/xld_file_paths).
 */
public class SelectPhotoDialog extends DialogActivity implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private File photoFile;

    @Override
    protected int getContentViewId() {
        return R.layout.xld_dialog_select_photo;
    }

    @Override
    protected void initView() {
        findViewById(R.id.xld_btn_camera).setOnClickListener(this);
        findViewById(R.id.xld_btn_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        photoFile = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        if (v.getId() == R.id.xld_btn_camera) {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // A camera result needs no copy, because the camera wrote straight into photoFile through
        // the EXTRA_OUTPUT uri; only a gallery pick is copied from its content uri into that file.
        if (requestCode == REQUEST_GALLERY) {
            if (data == null || data.getData() == null) {
                finish();
                return;
            }
            try {
                copy(data.getData(), photoFile);
            } catch (IOException e) {
                showToast("读取图片失败");
                finish();
                return;
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("path", photoFile.getAbsolutePath()));
        finish();
    }

    private void copy(Uri uri, File file) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream for " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
