package net.prilafen.prilafen.ui.geek.widget.avatorView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;

/**
 * 头像裁剪: shows the image given as the intent data in a ClipViewLayout. "选取" writes the cropped
 * square to a JPEG in the cache directory and returns RESULT_OK with its file Uri as the data;
 * "取消" returns RESULT_CANCELED.
 */
public class ClipImageActivity extends BaseActivity {

    private ClipViewLayout clipViewLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clip_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        clipViewLayout = (ClipViewLayout) findViewById(R.id.clip_view_layout);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_clip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClip();
            }
        });
        Uri uri = getIntent().getData();
        if (!clipViewLayout.setImageSrc(uri)) {
            ToastUtils.show("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void saveClip() {
        Bitmap bitmap = clipViewLayout.clip();
        if (bitmap == null) {
            ToastUtils.show("裁剪失败");
            return;
        }
        File file = new File(getCacheDir(), "avatar_clip_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("裁剪失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            bitmap.recycle();
        }
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(file));
        setResult(RESULT_OK, intent);
        finish();
    }
}
