/*
 * Lets an Activity pick a local picture, crop it in an external crop screen, then show and save
 * the result. readLocalImage turns the source file upright by its EXIF orientation, then starts an
 * Intent with ACTION_CROP_IMAGE, passing the picture URI under IMAGE_URI with request code
 * REQ_CODE_PHOTO_CROP. When that result comes back, the caller hands its Intent to readCropImage,
 * which reads the cropped URI from CROP_IMAGE_URI, decodes it, shows it in the ImageView and
 * writes it as a JPEG file. The stored Activity supplies both the ContentResolver for reading and
 * startActivityForResult for launching.
 */
package com.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CUtil {
    // 接受系统的截图
    public static final int REQ_CODE_PHOTO_CROP = 102;
    public static final int REQ_CODE_LOCALE_BG = 202;
    /**
     * Extra key that the crop result Intent must carry the cropped image URI under; readCropImage
     * reads it.
     */
    public static final String CROP_IMAGE_URI = "crop_image_uri";
    private final int ONE_K = 1024;
    /**
     * 1024 * 1024 = 1,048,576 bytes, so MAX_AVATAR_SIZE is 2,097,152 bytes.
     */
    private final int ONE_M = ONE_K * ONE_K;
    // 预定的头像大小，单位byte
    private final int MAX_AVATAR_SIZE = 2 * ONE_M;
    public static final String ACTION_CROP_IMAGE = "android.intent.action.CROP";
    public static final String IMAGE_URI = "iamge_uri";
    private Activity activity;
    /**
     * 头像显示mImageView
     **/
    private ImageView view;
    public static int width = 0;
    public static int height = 0;
    private Matrix matrix;
    private Matrix savedMatrix;
    // 动作标志：无
    private static final int NONE = 0;
    // 动作标志：拖动
    private static final int DRAG = 1;
    // 动作标志：缩放
    private static final int ZOOM = 2;
    private int mode = NONE;
    // 初始化两个触屏点
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist;

    public CUtil(Activity activity) {
        matrix = new Matrix();
        savedMatrix = new Matrix();
        // 获取当前活动
        this.activity = activity;
    }

    /**
     * A null URI starts nothing; otherwise the file path is derived from the URI itself, because
     * the filename passed on is null.
     */
    public void readLocalImage(Uri fileUri) {
        if (fileUri == null) {
            return;
        }
        if (fileUri != null) {
            // 获得照片URI（用户保存图片地址）
            startPhotoCrop(fileUri, null, REQ_CODE_PHOTO_CROP);
        }
    }

    /**
     * Returns null for a null intent, or when the crop result cannot be read or written; a partly
     * written file is then deleted.
     */
    public File readCropImage(Intent intent, ImageView mImageView) {
        FileOutputStream mFileOutputStream;
        File f = null;
        try {
            if (intent == null) {
                return null;
            }

            // If this extra is absent the URI is null, and the failure is caught below, so the
            // method returns null.
            Uri cropUri = intent.getParcelableExtra(CROP_IMAGE_URI);
            Bitmap bitmap = getBitmap(cropUri);

            // 显示头像
            BitmapDrawable mBd = new BitmapDrawable(bitmap);
            mImageView.setImageBitmap(bitmap);
            // 写入文件
            f = CameraUtil.creatPhotoFile();
            mFileOutputStream = new FileOutputStream(f);
            // Quality 100 keeps the cropped pixels at full JPEG quality in the new file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
            // f is set only once the file has been created, so a failure while writing, including
            // a null bitmap reaching compress, removes the partial file.
            if (f != null) {
                f.delete();
            }
            f = null;
        }
        return f;
    }

    public Bitmap getBitmap(Uri cropUri) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            // An IOException while opening or decoding is logged, and the method returns null.
            inputStream = getInputStream(cropUri);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the stream is released even when decoding fails.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;
    }

    private InputStream getInputStream(Uri cropUri) throws IOException {
        InputStream inputStream = null;
        try {
            // A "file" scheme is opened directly by its path; any other scheme, such as content,
            // goes through the Activity's ContentResolver.
            inputStream = cropUri.getScheme().equals("file") ? new FileInputStream(cropUri.getPath()) :
                    activity.getContentResolver().openInputStream(cropUri);
        } catch (FileNotFoundException e) {
            // a missing file yields a null stream
        }
        return inputStream;
    }

    private boolean datasException(byte[] datas) {
        // True for null, empty or over-limit data. For example, 2,097,152 bytes passes, but
        // 2,097,153 bytes is rejected.
        return datas == null || datas.length <= 0 || datas.length > MAX_AVATAR_SIZE;
    }

    private void saveAvatar(byte[] datas) {
    }

    private void startPhotoCrop(Uri source, String filename, int reqCode) {
        // The duplicate URI this returns is not used; the call is kept because it turns the source
        // picture upright by its EXIF orientation before the crop starts.
        preCrop(source, filename);

        Intent cropIntent = new Intent(ACTION_CROP_IMAGE);
        // The crop screen gets the original URI, which rotateImage has already rewritten upright
        // in place.
        cropIntent.putExtra(IMAGE_URI, source);
        activity.startActivityForResult(cropIntent, reqCode);
    }

    private Uri preCrop(Uri fileUri, String filename) {
        Uri outUri = null;
        if (filename == null) {
            outUri = getDuplicateUri(fileUri);
        } else {
            outUri = getDuplicateUri(fileUri, filename);
        }
        return outUri;
    }

    private Uri getDuplicateUri(Uri fileUri) {
        String filename = getUriString(fileUri);
        return getDuplicateUri(fileUri, filename);
    }

    private Uri getDuplicateUri(Uri fileUri, String filename) {
        // Every dot is replaced, so "/sdcard/a.jpg" becomes "/sdcard/a_duplicate.jpg" and
        // "/sdcard/my.pic.jpg" becomes "/sdcard/my_duplicate.pic_duplicate.jpg". No file is
        // written at this path.
        String duplicateFile = filename.replace(".", "_duplicate.");
        rotateImage(filename);
        return Uri.fromFile(new File(duplicateFile));
    }

    private void rotateImage(String filename) {
        try {
            ExifInterface exif = new ExifInterface(filename);
            int iOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 orientations turn the picture upright and are written back
            // as normal; any other tag value, and a missing tag read as normal, leaves the file as
            // it is. The crop screen reads the pixels alone.
            if (iOrientation != ExifInterface.ORIENTATION_ROTATE_90
                    && iOrientation != ExifInterface.ORIENTATION_ROTATE_180
                    && iOrientation != ExifInterface.ORIENTATION_ROTATE_270) {
                return;
            }
            Matrix rotation = new Matrix();
            rotation.postRotate(iOrientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : iOrientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : 270);
            Bitmap bitmap = BitmapFactory.decodeFile(filename);
            // For 90 and 270 the width and height swap, so a 4000x3000 picture becomes 3000x4000.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
            // Overwrites the source file, so the caller's URI now points at the upright pixels.
            FileOutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            // The tag is reset only after the pixels are rotated, so a viewer honouring EXIF does
            // not turn the picture a second time.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_NORMAL));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private String getUriString(Uri uri) {
        String pathString = null;
        if (uri != null) {
            String uriString = uri.toString();
            // 获取地址 前面7个不要 file://
            if (uriString.startsWith("file")) {
                pathString = uriString.substring(7,
                        uriString.length());
            } else {
                // 未知地址的
                Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                pathString = cursor.getString(1);
            }
        }
        return pathString;
    }
}
