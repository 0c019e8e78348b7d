/*
 * Shrinks images for upload and loads them for display without running out of memory. The
 * compressing methods share one recipe: read the image size, pick a target width, halve toward it
 * to get a power-of-two sample size, decode with that sample size, then apply a matrix scale to
 * reach the exact target. The path-based methods also turn the image upright from its EXIF tag.
 * Each then encodes JPEG, lowering quality until a byte limit is met. Decoding retries with a
 * coarser sample size when the decoder throws or runs out of memory. Intermediate bitmaps are
 * recycled before the bytes are returned.
 */
package com.mirirel.party.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtil {

    /**
     * Limit in whole kilobytes that compressBitmap(String) lowers JPEG quality toward.
     */
    public static final int IMAGE_SIZE = 300;

    /**
     * Limit in whole kilobytes that compAvator lowers JPEG quality toward.
     */
    private static final int MAX_AVATAR_SIZE_KB = 100;


    /**
     * Encodes the bitmap as JPEG at quality 100, then re-encodes at lower quality until the result
     * fits MAX_AVATAR_SIZE_KB. The bitmap is neither resized nor recycled here.
     */
    public byte[] compAvator(Bitmap decodedBitmap, boolean handleAvatar) {
        int option = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Sizes are compared in whole kilobytes after integer division, so up to 1023 bytes over
        // the limit still pass. Quality steps 95, 90, … down to 10, which is at most 18
        // re-encodes. At 10 the loop stops and the bytes are returned even if they are still too
        // large.
        while (baos.toByteArray().length / 1024 > MAX_AVATAR_SIZE_KB && option > 10) {
            baos.reset();
            option -= 5;
            decodedBitmap.compress(Bitmap.CompressFormat.JPEG, option, baos);
        }
        XLog.i("pic size len:" + baos.toByteArray().length / 1024 + ";option:" + option);
        return baos.toByteArray();
    }

    /**
     * 图片压缩
     */
    public byte[] compressBitmap(String imagePath) {
        // Returns the JPEG bytes of the file at imagePath, downscaled and turned upright, or null
        // when any step fails.
        try {
            File orginalImageFile = new File(imagePath);
            // Files under 100 KB are returned byte for byte: no decode, resize or rotation.
            if (orginalImageFile.length() < 100 * 1024) {
                return FileUtil.getFileContent(imagePath);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the width and height into options, without allocating pixels.
            options.inJustDecodeBounds = true;
            // 获取这个图片的宽和高
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int sampleValue = 1;
            double aim_width = options.outWidth;
            double aim_height = options.outHeight;
            double imageScale = aim_width / aim_height;
            // Picks the target width. Images wider than 4:3 are capped at 1200 px wide; narrower
            // ones are scaled so the height becomes 900. For example, 4000x3000 has a ratio of
            // exactly 4/3, so it takes the 1200 branch.
            if (aim_height > 900 || aim_width > 1200) {
                if (imageScale < 4 / (double) 3) {
                    aim_width *= 900 / aim_height;
                } else {
                    aim_width = 1200;
                }

            }
            // Halves the width until one more halving would go below the target. Continuing the
            // example: 4000 becomes 2000 with sample 2, and the loop stops because 1000 is not
            // above 1200.
            while ((imageWidth / 2) > aim_width) {
                imageWidth /= 2;
                imageHeight /= 2;
                sampleValue *= 2;
            }
            // Remaining factor applied by the matrix after the sampled decode: 1200 / 2000 = 0.6,
            // giving a final width of 1200.
            float scale = (float) aim_width / imageWidth;
            FileInputStream is = null;
            // If the file cannot be opened, is stays null. The decode below then throws, its retry
            // throws as well, and the method returns null.
            try {
                is = new FileInputStream(orginalImageFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            Bitmap decodedBitmap = null;

            options.inJustDecodeBounds = false; // 解码完整位图
            options.inDither = false; // 不进行图片抖动处理
            options.inSampleSize = sampleValue; // 图片长宽方向缩小倍数
            options.inScaled = false; // 不缩放
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 设置解析的每个解析点为32bit数据

            options.inTempStorage = new byte[16 * 1024]; // 16 * 1024 解析器临时存储缓冲

            try {
                decodedBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
            } catch (Exception | OutOfMemoryError e) {
                // Second attempt at twice the sample size, using a quarter of the pixel memory.
                options.inSampleSize = sampleValue * 2;
                try {
                    decodedBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
                } catch (Exception | OutOfMemoryError ex) {
                    XLog.e("压缩图片失败");
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (decodedBitmap == null) {
                XLog.e("压缩图片失败");
                return null;
            }
            Matrix matrix = new Matrix();
            // Clamped so the matrix never enlarges the image.
            if (scale > 1) {
                scale = 1;
            }

            matrix.postScale(scale, scale);
            Bitmap comFinalImage = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            // The orientation is read from the file's EXIF data, not from the bitmap. The result
            // can be the same object as comFinalImage.
            Bitmap rotateBitmap = rotationPic(imagePath, comFinalImage);
            if (rotateBitmap == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options2 = 100;
            // Same quality-stepping loop as compAvator, here against IMAGE_SIZE.
            while (baos.toByteArray().length / 1024 > IMAGE_SIZE && options2 > 10) { // 循环判断如果压缩后图片是否大于300kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                options2 -= 5;// 每次都减少5
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            }
            byte[] byteArray = baos.toByteArray();
            try {
                baos.close();
                // The isRecycled checks stop a second recycle when two of these references point
                // to one bitmap. That happens when rotationPic returns its input, or when
                // Bitmap.createBitmap returns its source unchanged at scale 1.
                if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
                    rotateBitmap.recycle();
                }
                if (comFinalImage != null && !comFinalImage.isRecycled()) {
                    comFinalImage.recycle();
                }
                if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                    decodedBitmap.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArray;

        } catch (Exception e) {
            // Any other exception in the pipeline yields null rather than propagating.
            XLog.e("压缩图片失败");
            return null;
        }
    }

    /**
     * 图片压缩
     */
    public byte[] compressBitmap(Bitmap decodedBitmap) {
        // Same pipeline as compressBitmap(String) for an in-memory bitmap, with no rotation and no
        // quality loop. On success the caller's bitmap is recycled, so the caller must not use it
        // afterward.
        try {
            if (decodedBitmap == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 获取这个图片的宽和高
            int imageWidth = decodedBitmap.getWidth();
            int imageHeight = decodedBitmap.getHeight();
            int sampleValue = 1;
            double aim_width = decodedBitmap.getWidth();
            double aim_height = decodedBitmap.getHeight();
            double imageScale = aim_width / aim_height;
            // Both sides are capped at 900. A portrait image (ratio below 1) is fitted to a height
            // of 900; otherwise the width becomes 900.
            if (aim_height > 900 || aim_width > 900) {
                if (imageScale < 1) {
                    aim_width *= 900 / aim_height;
                } else {
                    aim_width = 900;
                }

            }
            while ((imageWidth / 2) > aim_width) {
                imageWidth /= 2;
                imageHeight /= 2;
                sampleValue *= 2;
            }
            float scale = (float) aim_width / imageWidth;
            // The bitmap is first encoded to JPEG so that BitmapFactory can decode it again with
            // inSampleSize.
            ByteArrayOutputStream is = new ByteArrayOutputStream();
            decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, is);
            Bitmap bitmapResult = null;
            options.inJustDecodeBounds = false; // 解码完整位图
            options.inDither = false; // 不进行图片抖动处理
            options.inSampleSize = sampleValue; // 图片长宽方向缩小倍数
            options.inScaled = false; // 不缩放
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 设置解析的每个解析点为32bit数据

            options.inTempStorage = new byte[16 * 1024]; // 16 * 1024 解析器临时存储缓冲
            try {
                bitmapResult = BitmapFactory.decodeByteArray(is.toByteArray(), 0, is.toByteArray().length, options);

            } catch (Exception | OutOfMemoryError e) {
                options.inSampleSize = sampleValue * 2;
                try {
                    bitmapResult = BitmapFactory.decodeByteArray(is.toByteArray(), 0, is.toByteArray().length, options);
                } catch (Exception | OutOfMemoryError ex) {
                    XLog.e("压缩图片失败");
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (bitmapResult == null) {
                XLog.e("压缩图片失败");
                return null;
            }
            Matrix matrix = new Matrix();
            if (scale > 1) {
                scale = 1;
            }

            matrix.postScale(scale, scale);
            Bitmap comFinalImage = Bitmap.createBitmap(bitmapResult, 0, 0, bitmapResult.getWidth(), bitmapResult.getHeight(), matrix, true);
            if (comFinalImage == null) {
                return null;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            comFinalImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Above 1 MiB there is exactly one re-encode, at quality 70. The result is not checked
            // again.
            if (baos.size() > 1024 * 1024) {//把图片大小控制在1M内
                baos.reset();
                comFinalImage.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            }
            byte[] byteArray = baos.toByteArray();
            try {
                baos.close();

                if (comFinalImage != null && !comFinalImage.isRecycled()) {
                    comFinalImage.recycle();
                }
                if (bitmapResult != null && !bitmapResult.isRecycled()) {
                    bitmapResult.recycle();
                }
                // This recycles the bitmap the caller passed in.
                if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                    decodedBitmap.recycle();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArray;

        } catch (Exception e) {
            XLog.e("压缩图片失败");
            return null;
        }
    }

    /**
     * Variant for larger images. Files under 200 KB are returned unchanged. Otherwise the image is
     * downscaled and turned upright, then encoded once at a quality derived from the sample size,
     * with no size loop.
     */
    public byte[] compressTweetBitmaps(String imagePath) {
        try {
            File orginalImageFile = new File(imagePath);
            if (orginalImageFile.length() < 200 * 1024) {
                return FileUtil.getFileContent(imagePath);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // 获取这个图片的宽和高
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int sampleValue = 1;
            double aim_width = options.outWidth;
            double aim_height = options.outHeight;
            double imageScale = aim_width / aim_height;
            // Tall images (ratio below 3:4) are fitted to a height of 1600; others to a width of
            // 1200. For example, 3000x4000 has a ratio of exactly 0.75, so its target width is
            // 1200. Sampling gives 1500 with sample 2, and the scale is 0.8, giving 1200x1600.
            if (aim_height > 1600 || aim_width > 1200) {
                if (imageScale < 3 / (double) 4) {
                    aim_width *= 1600 / aim_height;
                } else {
                    aim_width = 1200;
                }

            }
            while ((imageWidth / 2) > aim_width) {
                imageWidth /= 2;
                imageHeight /= 2;
                sampleValue *= 2;
            }
            float scale = (float) aim_width / imageWidth;
            FileInputStream is = null;
            try {
                is = new FileInputStream(orginalImageFile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            Bitmap decodedBitmap = null;

            options.inJustDecodeBounds = false; // 解码完整位图
            options.inDither = false; // 不进行图片抖动处理
            options.inSampleSize = sampleValue; // 图片长宽方向缩小倍数
            options.inScaled = false; // 不缩放
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; // 设置解析的每个解析点为32bit数据

            options.inTempStorage = new byte[16 * 1024]; // 16 * 1024 解析器临时存储缓冲

            try {
                decodedBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
            } catch (Exception | OutOfMemoryError e) {
                options.inSampleSize = sampleValue * 2;
                try {
                    decodedBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
                } catch (Exception | OutOfMemoryError ex) {
                    XLog.e("压缩图片失败");
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (decodedBitmap == null) {
                XLog.e("压缩图片失败");
                return null;
            }
            Matrix matrix = new Matrix();
            // Quality falls by 5 per sample step: sample 1 gives 65, 2 gives 60 and 4 gives 50. A
            // scale that would enlarge switches to quality 100.
            int kb = 70 - sampleValue * 5;
            if (scale > 1) {
                scale = 1;
                kb = 100;
            }

            matrix.postScale(scale, scale);
            Bitmap comFinalImage = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
            Bitmap rotateBitmap = rotationPic(imagePath, comFinalImage);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            rotateBitmap.compress(Bitmap.CompressFormat.JPEG, kb, baos);
            byte[] byteArray = baos.toByteArray();
            try {
                baos.close();
                if (rotateBitmap != null && !rotateBitmap.isRecycled()) {
                    rotateBitmap.recycle();
                }
                if (comFinalImage != null && !comFinalImage.isRecycled()) {
                    comFinalImage.recycle();
                }
                if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
                    decodedBitmap.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArray;

        } catch (Exception e) {
            // Unlike the other compressors, failure here returns null without logging.
            return null;
        }
    }

    /**
     * Writes pic to the path fileName, replacing any existing file. The cache directory from
     * FileUtil is created first if absent; mkdir creates only its last level.
     */
    public boolean savePic(String fileName, byte[] pic, Context context) {
        FileOutputStream stream = null;
        String cacheFileLay = FileUtil.getCachePath(context);
        final File file = new File(cacheFileLay);
        if (!file.exists()) {
            file.mkdir();
        }
        File temp = new File(fileName);
        if (temp.exists()) {
            temp.delete();
        }
        try {
            temp.createNewFile();
            stream = new FileOutputStream(fileName);

            DataOutputStream dos = new DataOutputStream(stream);
            dos.write(pic, 0, pic.length);

            dos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns true whether or not the write succeeded; IOExceptions are only printed.
        return true;
    }

    /**
     * Scales the bitmap uniformly to fit inside width x height, using the smaller of the two
     * ratios. For example, 800x400 into 200x200 has ratios 0.25 and 0.5; 0.25 is used, giving
     * 200x100.
     */
    public static Bitmap zoomBitmap(int width, int height, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale_w = (float) width / w;
        float scale_h = (float) height / h;
        float f = scale_h > scale_w ? scale_w : scale_h;
        matrix.postScale(f, f);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return resizeBitmap;
    }

    /**
     * Returns the bitmap turned by the EXIF orientation stored in the file at fileUrl. A new
     * bitmap is made only when rotation is needed; otherwise, and on any exception, the same
     * instance is returned.
     */
    public static Bitmap rotationPic(String fileUrl, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            ExifInterface exifInterface = new ExifInterface(fileUrl);
            // A missing tag defaults to 1, which maps to 0 degrees, so the input is returned.
            float orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            System.out.println(orientation);
            float degree = exifOrientationToDegrees(orientation);
            System.out.println(degree);
            if (degree == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return resultBitmap;
        } catch (Exception e) {
            XLog.e("rotate exception :" + e.toString());
        }
        return bitmap;

    }

    /**
     * Loads a bitmap for display, sampled so its width lands near 900 px. Returns null for an
     * empty path, a missing file, or a decode that fails at every sample size.
     */
    public static Bitmap getBitmapFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        int sampleValue = calculateSampleSize(path);
        Bitmap resultBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (is == null) {
            return null;
        }
        options.inJustDecodeBounds = false; // 解码完整位图
        options.inDither = false; // 不进行图片抖动处理
        options.inSampleSize = sampleValue; // 图片长宽方向缩小倍数
        options.inScaled = false; // 不缩放
        // RGB_565 uses 16 bits per pixel instead of 32, halving memory at the cost of alpha and
        // colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inTempStorage = new byte[16 * 1024];

        try {
            resultBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);

        } catch (Exception | OutOfMemoryError e) {
            try {
                // The fallbacks use fixed sample sizes of 4 and then 8, not multiples of the
                // computed value.
                options.inSampleSize = 4;
                resultBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
            } catch (Exception | OutOfMemoryError ex) {
                try {
                    options.inSampleSize = 8;
                    resultBitmap = BitmapFactory.decodeFileDescriptor(is.getFD(), null, options);
                } catch (Exception | OutOfMemoryError ex2) {
                    XLog.e("getBitmapFromPath#" + ex2.toString());
                }

            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultBitmap;
    }

    /**
     * Computes the power-of-two sample size that brings the width close to, but not below, the 900
     * px target of getBitmapFromPath.
     */
    private static int calculateSampleSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        double aim_height = options.outHeight;

        double aim_width = options.outWidth;
        // When the bounds cannot be read, the size fields are not positive, so the image is
        // decoded at full size (sample 1).
        if (imageWidth <= 0 || aim_height <= 0 || aim_width <= 0) {
            return 1;
        }

        int sampleValue = 1;

        double imageScale = aim_width / aim_height;
        // Example: a 2000x4000 portrait has ratio 0.5, so the target width is 2000 * 900 / 4000 =
        // 450. Halving gives 1000 (sample 2) and then 500 (sample 4). It stops there because 250
        // is not above 450.
        if (aim_height > 900 || aim_width > 900) {
            if (imageScale < 1) {
                aim_width *= 900 / aim_height;
            } else {
                aim_width = 900;
            }
        }

        while ((imageWidth / 2) > aim_width) {
            imageWidth /= 2;
            imageHeight /= 2;
            sampleValue *= 2;
        }

        return sampleValue;
    }

    /**
     * Decodes image bytes at half size in RGB_565, falling back to quarter and then eighth size.
     * Returns null if every attempt fails, including when data is null.
     */
    public static Bitmap getBitmapFromByte(byte[] data) {
        Bitmap resultBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false; // 解码完整位图
        options.inDither = false; // 不进行图片抖动处理
        options.inSampleSize = 2; // 图片长宽方向缩小倍数
        options.inScaled = false; // 不缩放
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        try {
            resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        } catch (Exception | OutOfMemoryError e) {
            try {
                // Each retry starts from fresh Options, so nothing set by the failed attempt
                // carries over.
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false; // 解码完整位图
                options.inDither = false; // 不进行图片抖动处理
                options.inSampleSize = 4; // 图片长宽方向缩小倍数
                options.inScaled = false; // 不缩放
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (Exception | OutOfMemoryError ex) {
                try {
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false; // 解码完整位图
                    options.inDither = false; // 不进行图片抖动处理
                    options.inSampleSize = 8; // 图片长宽方向缩小倍数
                    options.inScaled = false; // 不缩放
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } catch (Exception | OutOfMemoryError ex2) {
                    XLog.e("getBitmapFromByte#" + ex2.toString());
                }

            }
        }
        return resultBitmap;
    }

    /**
     * Sizes the ImageView so its longer side equals message_max_width and the other side keeps the
     * image's proportions, but is never below message_min_width.
     */
    public static void setImageLayoutParam(Context context, ImageView imageView, Bitmap decodedBitmap) {
        float aim_width = decodedBitmap.getWidth();
        float aim_height = decodedBitmap.getHeight();
        float maxWidth = context.getResources().getDimensionPixelSize(R.dimen.message_max_width);
        float minWidth = context.getResources().getDimensionPixelSize(R.dimen.message_min_width);
        ViewGroup.LayoutParams layout = imageView.getLayoutParams();
        // Example with max 600 and min 100: an 800x400 image gets 600x300. A 1000x50 image would
        // get a height of 30, which is raised to 100.
        if (aim_width >= aim_height) {
            layout.width = (int) maxWidth;
            layout.height = (int) Math.max(minWidth, aim_height / aim_width * maxWidth);
        } else {
            layout.height = (int) maxWidth;
            layout.width = (int) Math.max(minWidth, aim_width / aim_height * maxWidth);
        }
        imageView.setLayoutParams(layout);
    }

    /**
     * Maps EXIF orientation 6, 3 and 8 to 90, 180 and 270 degrees. Every other value, including
     * the mirrored orientations, maps to 0.
     */
    private static float exifOrientationToDegrees(float exifOrientation) {
        float degree = 0;
        if (exifOrientation == 6) {
            degree = 90;
        } else if (exifOrientation == 3) {
            degree = 180;
        } else if (exifOrientation == 8) {
            degree = 270;
        }
        return degree;
    }

}
