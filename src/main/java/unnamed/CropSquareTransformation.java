package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransformation extends BaseTransformation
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
    public Bitmap transform(@NonNull Context context, @NonNull ReusableBitmapPool pool,
            @NonNull Bitmap toTransform, int outWidth, int outHeight)
    {
        int dim = Math.max(outWidth, outHeight);
        size = dim;
        return BitmapTransformer.transform(pool, toTransform, dim, dim);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest)
    {
        messageDigest.update((ID + size).getBytes(CacheKey.CHARSET));
    }
}
