/*
 * Shows a swipeable full-screen gallery of image URLs from the launching intent, opening on the
 * page whose URL equals "curImageUrl". initView resolves the URL array and the start index,
 * installs PhotoPagerAdapter, and adds a page-change listener that keeps curPosition, the order
 * text and the loading indicators in step. Each page starts its own Glide load when it is created
 * and records completion in the shared loaded map, which showLoadingState reads for the current
 * page only. Saving fetches the current URL again as a bitmap after the storage-permission check
 * and hands it to ImageSaveUtils; a granted permission result runs the save again.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.ImageSaveUtils;

/**
 * 图片浏览. Pages through the "imageUrls" extra, starting at "curImageUrl" (the tapped image),
 * with "2/5" style order text. The centre icon and progress bar stay up until the shown image has
 * loaded or failed. The cross closes; save stores the shown image in the gallery.
 */
public class PhotoBrowserActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult, so only this permission request triggers the save
     * again.
     */
    private static final int REQUEST_STORAGE = 201;

    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.centerIv)
    ImageView centerIv;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.photoOrderTv)
    TextView photoOrderTv;

    /**
     * Never null after initView, because missing extras become an empty array; getCount and the
     * length checks rely on that.
     */
    private String[] imageUrls;
    /**
     * Index into imageUrls of the page on screen; stays 0 when the array is empty or curImageUrl
     * is not found in it.
     */
    private int curPosition;
    /**
     * Maps a position to true once that page's load has finished, whether it succeeded or failed.
     * Unset positions read as false, so a page counts as loading until its listener fires. Entries
     * are never removed, so a page that is destroyed and created again stays marked as loaded.
     */
    private final SparseBooleanArray loaded = new SparseBooleanArray();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_browser;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        // With no array extra, only the tapped URL is browsed: curImageUrl "a.jpg" gives ["a.jpg"]
        // at position 0. With neither extra the pager is empty.
        if (imageUrls == null || imageUrls.length == 0) {
            imageUrls = curImageUrl == null ? new String[0] : new String[]{curImageUrl};
        }
        curPosition = 0;
        // Takes the first equal entry, so duplicate URLs resolve to the earliest index. Null
        // entries are skipped so that equals is never called on null.
        for (int i = 0; i < imageUrls.length; i++) {
            if (imageUrls[i] != null && imageUrls[i].equals(curImageUrl)) {
                curPosition = i;
                break;
            }
        }
        mPager.setAdapter(new PhotoPagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                showOrder();
                showLoadingState();
            }
        });
        // With smoothScroll false the pager jumps straight to the start page. The two calls below
        // set the text and indicators for that page directly.
        mPager.setCurrentItem(curPosition, false);
        showOrder();
        showLoadingState();
    }

    private void showOrder() {
        if (imageUrls.length > 0) {
            // Shown 1-based: index 1 of 5 reads "2/5".
            photoOrderTv.setText((curPosition + 1) + "/" + imageUrls.length);
        } else {
            photoOrderTv.setText("");
        }
    }

    private void showLoadingState() {
        // The indicators are visible only while the current page has not reported back. An empty
        // gallery hides them, since nothing will ever load.
        int visibility = imageUrls.length > 0 && !loaded.get(curPosition) ? View.VISIBLE : View.GONE;
        centerIv.setVisibility(visibility);
        mProgressBar.setVisibility(visibility);
    }

    @OnClick(R.id.crossIv)
    void crossIv() {
        // Reverses a shared-element entry transition if one was used; otherwise it simply
        // finishes.
        supportFinishAfterTransition();
    }

    @OnClick(R.id.saveIv)
    void saveTv() {
        // An empty gallery has nothing to save, and this check also keeps imageUrls[curPosition]
        // in bounds.
        if (imageUrls.length == 0) {
            return;
        }
        // Without the permission the save stops here; onRequestPermissionsResult calls this method
        // again once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return;
        }
        if (ImageSaveUtils.getExternalStorageDir() == null) {
            ToastUtils.show("设备自带的存储不可用");
            return;
        }
        // Loads the bitmap again by URL instead of taking it from the page's ImageView.
        // curPosition is read at tap time, so the page shown then is the one saved.
        Glide.with(this).load(imageUrls[curPosition]).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ImageSaveUtils.saveBitmapToGallery(PhotoBrowserActivity.this, resource, new ImageSaveUtils.SaveCallback() {
                    @Override
                    public void onSuccess() {
                        // Toasts go through runOnUiThread so they run on the main thread,
                        // whichever thread reports the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("保存成功");
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show("保存失败,请检查是否开启存储权限");
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                ToastUtils.show("保存失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant of the single requested permission retries the save. A denial, or a
        // cancelled request with empty results, does nothing.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveTv();
        }
    }

    /**
     * One ImageView per url, loaded when the page is created.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(PhotoBrowserActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping an image closes the browser, the same as the cross.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    crossIv();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Each listener captures its own position. It marks only its own entry, and only the
            // page on screen refreshes the indicators.
            Glide.with(PhotoBrowserActivity.this).load(imageUrls[position])
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            loaded.put(position, true);
                            if (position == curPosition) {
                                showLoadingState();
                            }
                            // Returning false leaves Glide to finish the request normally on the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            loaded.put(position, true);
                            if (position == curPosition) {
                                showLoadingState();
                            }
                            return false;
                        }
                    })
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }
    }
}
