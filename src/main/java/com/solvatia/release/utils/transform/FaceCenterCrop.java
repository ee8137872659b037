/*
 * A Glide transformation that scales a bitmap to cover the requested output size and crops it
 * around faces rather than around the middle. transform takes the larger of the two scale ratios
 * and gets a point from findFaceCenter: the mean of all face centres from the detector, or else
 * the bitmap centre. It scales that point and uses horizontalOffset or verticalOffset to shift the
 * overflowing axis, so the point sits mid-view where the image edges allow. The result is drawn
 * into a pooled bitmap of the output size, or a new one.
 */
package com.solvatia.release.utils.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.landatix.glide.facedetection.transformation.detector.FaceDetectorHolder;

import java.security.MessageDigest;

/**
 * Glide人脸识别
 */

public class FaceCenterCrop extends BitmapTransformation {

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //原图缩放到输出宽高的比率
        float widthScale = outWidth / (float) toTransform.getWidth();
        float heightScale = outHeight / (float) toTransform.getHeight();
        // Input already of the output size: returned as is, without drawing.
        if (widthScale == 1 && heightScale == 1) {
            return toTransform;
        }

        Bitmap.Config config =
                toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // Whichever branch runs below, dstRect spans at least outWidth by outHeight, so the
        // drawing covers the whole of this bitmap.
        Bitmap toReuse = pool.get(outWidth, outHeight, config);
        // When pool.get yields null, a new bitmap of the output size is created.
        if (toReuse == null) {
            toReuse = Bitmap.createBitmap(outWidth, outHeight, config);
        }

        // 取较大的缩放比，保证铺满输出区域
        float maxOffAspect = Math.max(widthScale, heightScale);

        PointF faceCenter = new PointF();
        findFaceCenter(toTransform, faceCenter);//查找人脸中心

        float translateX = 0;
        float translateY = 0;

        // The axis that does not overflow is drawn at exactly the output size with no shift.
        // Example: a 400x200 source into 100x100 gives scales 0.25 and 0.5, so the image is drawn
        // 200x100. A face centre at x 200 scales to 100, and horizontalOffset(100, 200, 100)
        // returns -50, drawing x from -50 to 150.
        float realOutX = outWidth;
        float realOutY = outHeight;

        //宽方向缩放比较小，缩放后宽度超出输出区域
        if (widthScale < heightScale) {
            //重新设置绘制X轴
            realOutX = maxOffAspect * toTransform.getWidth();                                    //缩放后的绘制宽度
            float resizedFaceCenterX = faceCenter.x * maxOffAspect;                                    //人脸中心x
            translateX = horizontalOffset(outWidth, realOutX, resizedFaceCenterX);       //水平偏移
        } else {
            //重新设置绘制Y轴
            realOutY = maxOffAspect * toTransform.getHeight();                                       //缩放后的绘制高度
            float resizedFaceCenterY = faceCenter.y * maxOffAspect;                                     //人脸中心y
            translateY = verticalOffset(outHeight, realOutY, resizedFaceCenterY);          //垂直偏移
        }

        // The null source rect in drawBitmap means the whole input is scaled into this rectangle.
        RectF dstRect = new RectF(translateX, translateY, translateX + realOutX, translateY + realOutY);
        Canvas canvas = new Canvas(toReuse);
        canvas.drawBitmap(toTransform, null, dstRect, null);
        return toReuse;
    }

    /**
     * Fills result in place instead of returning a point, so transform's PointF carries the
     * answer.
     */
    private void findFaceCenter(Bitmap bitmap, PointF result) {
        FaceDetector faceDetector = FaceDetectorHolder.getDetector();
        // When faceDetector.isOperational() is false, the bitmap center is used instead.
        if (!faceDetector.isOperational()) {
            //人脸检测器不可用则直接中心裁剪
            result.set(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            return;
        }
        //查找所有人脸
        SparseArray<Face> faces =
                faceDetector.detect(new Frame.Builder().setBitmap(bitmap).build());

        // Two faces centred at (100, 50) and (300, 150) average to (200, 100), which may lie
        // between faces rather than on one.
        final int facesNum = faces.size();
        if (facesNum > 0) {
            float sumX = 0;
            float sumY = 0;
            // Faces are walked by index through keyAt, since SparseArray keys need not run from 0
            // to n-1.
            for (int i = 0; i < facesNum; ++i) {
                PointF tmpFaceCenter = new PointF();
                //人脸位置
                Face face = faces.get(faces.keyAt(i));
                //计算人脸中心点
                computeFaceCenter(face, tmpFaceCenter);
                sumX = sumX + tmpFaceCenter.x;
                sumY = sumY + tmpFaceCenter.y;
            }
            // 取平均
            result.set(sumX / facesNum, sumY / facesNum);
        } else {
            // 没找到则直接取中心
            result.set(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
    }

    /**
     * The center is face.getPosition() shifted by half of face.getWidth() along x and half of
     * face.getHeight() along y.
     */
    private void computeFaceCenter(Face face, PointF result) {
        float centerX = face.getPosition().x;
        float centerY = face.getPosition().y;
        result.set(centerX + face.getWidth() / 2.0F, centerY + face.getHeight() / 2.0F);
    }

    /**
     * Returns a shift in [viewHeight - scaledHeight, 0] that puts the face at mid-view where
     * possible, so the scaled image always covers the view. Example: view 100, scaled 200, face at
     * 120 gives -70, drawing from -70 to 130.
     */
    private float verticalOffset(int viewHeight, float scaledHeight, float faceCenterY) {
        float translateY;
        // viewHeight / 2 is integer division, so a view of 101 uses 50 as its middle.
        if (faceCenterY <= viewHeight / 2) {
            translateY = 0;
        } else if ((scaledHeight - faceCenterY) <= viewHeight / 2) {
            translateY = viewHeight - scaledHeight;
        } else {
            translateY = viewHeight / 2 - faceCenterY;
        }
        return translateY;
    }

    /**
     * Applies the same clamp as verticalOffset along x. The shift stays within [viewWidth -
     * scaledWidth, 0]; for example, view 100, scaled 200 and face 30 give 0.
     */
    private float horizontalOffset(int viewWidth, float scaledWidth, float faceCenterX) {
        float translateX;
        if (faceCenterX <= viewWidth / 2) {
            translateX = 0;
        } else if ((scaledWidth - faceCenterX) <= viewWidth / 2) {
            translateX = viewWidth - scaledWidth;
        } else {
            translateX = viewWidth / 2 - faceCenterX;
        }
        return translateX;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
