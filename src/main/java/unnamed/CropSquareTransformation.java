/*
 * Center-crops a bitmap to a square for Glide, and identifies itself to Glide's caches through the
 * last square side it produced. transform records that side in size, and equals, hashCode and
 * updateDiskCacheKey all read it, so two instances compare equal only once both have cropped to
 * the same side.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class CropSquareTransformation extends BitmapTransformation
{
    private static final int    VERSION = 1;
    private static final String ID      = "jp.wasabeef.glide.transformations.CropSquareTransformation."
            + VERSION;
    private       int          size;

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CropSquareTransformation
                && ((CropSquareTransformation) o).size == size;
    }

    @Override
    public int hashCode()
    {
        return -789843280 + size * 10;
    }

    @Override
    public String toString()
    {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform, int outWidth, int outHeight)
    {
        // The square side is the larger requested dimension, so a 200x300 request yields a 300x300
        // center crop and sets size to 300.
        int dim = Math.max(outWidth, outHeight);
        size = dim;
        return TransformationUtils.centerCrop(pool, toTransform, dim, dim);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update((ID + size).getBytes(CHARSET));
    }
}
