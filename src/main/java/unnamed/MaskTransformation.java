package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class MaskTransformation extends BitmapTransformation {

    private static Paint paint = new Paint();
    static {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.MaskTransformation." + VERSION;

    private int maskId;

    public MaskTransformation(int maskId) {
        this.maskId = maskId;
    }

    @Override public boolean equals(Object o) {
        return o instanceof MaskTransformation
                && ((MaskTransformation) o).maskId == maskId;
    }

    @Override public int hashCode() {
        return -1949385457 + maskId * 10;
    }

    @Override public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }

    @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();


        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        bitmap.setHasAlpha(true);

        Drawable mask =
                ContextCompat.getDrawable(context.getApplicationContext(), maskId);
        Canvas canvas = new Canvas(bitmap);

        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return bitmap;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + maskId).getBytes(CHARSET));
    }
}
