/*
 * A full-width dialog that pages through a list of image URLs, with a circle indicator bound to
 * the pager at the chosen start position. The inner adapter copies the URL list and inflates one
 * page per position. It gives each page's ImageView to ImageLoader and acts as its own loading
 * listener. When a load completes, the bitmap, or a default drawable if none arrived, is scaled so
 * its width equals the screen width read in the constructor. Tapping a page's image or its
 * background dismisses the dialog.
 */
package com.cat.fish.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.framework.base.BaseDialog;
import com.framework.util.DisplayImageOptionsFactory;
import com.framework.util.ScreenUtil;
import com.quaravan.catfloat.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PictureBrowserDialog extends BaseDialog {

    private Activity mActivity;

    private CustomViewPager mImagesViewpager;

    private MyImagesPageAdapter mImagesPageAdapter;

    private CirclePageIndicator mIndicator;

    private int mSelectedPos = 0;

    private List<String> mImageUrls;

    /**
     * Read once at construction and used by toScaleWidth as the target width for every page.
     */
    private int mScreenWidth = 0;

    public PictureBrowserDialog(Activity activity, List<String> imageUrls, int selectedPos) {
        super(activity, R.style.Picture_Dialog_Style);
        this.mActivity = activity;
        this.mImageUrls = imageUrls;
        this.mSelectedPos = selectedPos;
        this.mScreenWidth = ScreenUtil.getScreenWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_browser);

        mImagesViewpager = (CustomViewPager)findViewById(R.id.images_viewpager);
        mImagesViewpager.setPageMargin(0);
        // Keeps one page on each side of the current one. Pages further away go through
        // destroyItem.
        mImagesViewpager.setOffscreenPageLimit(1);
        mImagesPageAdapter = new MyImagesPageAdapter(mActivity);
        // The URLs are copied into the adapter before it is attached, so the pager sees the full
        // count on its first query.
        mImagesPageAdapter.setBanners(mImageUrls);
        mImagesViewpager.setAdapter(mImagesPageAdapter);

        mIndicator = (CirclePageIndicator)findViewById(R.id.image_indicator);
        // The indicator is bound only after the adapter is set, and it receives the starting index
        // as well.
        mIndicator.setViewPager(mImagesViewpager, mSelectedPos);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.alpha = 1f;
        params.width = ScreenUtil.getScreenWidth();
        window.setAttributes(params);

    }


    public class MyImagesPageAdapter extends PagerAdapter implements ImageLoadingListener {

        private Context mContext;

        private List<String> mBanners = new ArrayList<String>();

        private LayoutInflater mInflater;

        public MyImagesPageAdapter(Context context) {
            this.mContext = context;
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, matching what instantiateItem returns.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the image's drawing cache before the page leaves the container. Pages without
            // a focus_image are just removed.
            View view = (View) object;
            View v = view.findViewById(R.id.focus_image);
            if (v != null && v instanceof ImageView) {
                ImageView imgView = (ImageView) v;
                imgView.destroyDrawingCache();
            }
            container.removeView(view);
        }

        private View mParent;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mParent == null) {
                mParent = (View) container;
            }

            // The page is inflated without a parent and added to the container by hand. If any
            // step inside the try throws, the view is still returned but never added.
            View view = mInflater.inflate(R.layout.item_dialog_picture_browser, null);
            try {
                String downloadUrl = mBanners.get(position);
                RelativeLayout rl_back = (RelativeLayout)view.findViewById(R.id.rl_back);
                ImageView bannerImage = (ImageView) view.findViewById(R.id.focus_image);
                rl_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // Passing the adapter as the listener means the callbacks below receive
                // bannerImage as their view.
                ImageLoader.getInstance().displayImage(downloadUrl, bannerImage, DisplayImageOptionsFactory.getInstance(R.drawable.ic_default_loading), this);
                container.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * Clears and then copies the given list, so later changes to the caller's list don't reach
         * the pages. No notifyDataSetChanged is issued here.
         */
        public void setBanners(List<String> banners) {
            mBanners.clear();
            mBanners.addAll(banners);
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE marks every page as stale, so the pager rebuilds all of them on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * The factor is screen width divided by bitmap width and is applied to both axes, so the
         * aspect ratio is kept. For example, a 1080 px screen and a 540x300 bitmap give a factor
         * of 2.0 and a 1080x600 result. On OutOfMemoryError it calls System.gc() and retries once.
         * If the retry also fails, it returns null.
         */
        public Bitmap toScaleWidth(Bitmap bitmap){
            Matrix matrix = new Matrix();
            double temp = mScreenWidth * 1.00 / (bitmap.getWidth() * 1.00);
            matrix.postScale((float)temp,(float) temp);
            Bitmap resizeBmp = null;
            try {
                resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }catch (OutOfMemoryError e){
                System.gc();
                try{
                    resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }catch (OutOfMemoryError e1){
                }
            }
            if(bitmap == null){
                bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ALPHA_8);
            }
            return resizeBmp;
        }

        /**
         * While loading, CENTER shows the placeholder at its natural size instead of stretching
         * it.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // If no bitmap arrived, the bundled default image is scaled to the screen width and
            // drawn with FIT_XY.
            if(loadedImage == null){
                try {
                    ((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
                    Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_default_image);
                    Bitmap result = toScaleWidth(bmp);
                    ((ImageView) view).setImageBitmap(result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // A loaded image keeps the view's current scale type and is only resized to the
                // screen width.
                Bitmap result = toScaleWidth(loadedImage);
                ((ImageView) view).setImageBitmap(result);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER);
        }


    }
}
