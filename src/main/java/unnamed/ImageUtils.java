package unnamed;

import com.blankj.utilcode.util.SizeUtils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils {
	
	private static final String LOG_TAG = StringDecoder.decode("");
	
	
	public static String getRealPath(Context context, Uri uri) {
		long startTime = System.currentTimeMillis();
		String result;
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // Android 4.4(킷캣) 이상에서는 DocumentsContract 기반으로 경로를 구한다.
	    	result = getPathFromUri(context, uri);
	    	long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
	    	return result;
	    	
	    } else {
	        result = null;
	    }
	    if( uri != null ){
	    	String scheme = uri.toString();
	    	if( scheme.substring(10, scheme.length()).startsWith(StringDecoder.decode(""))){
	    		long endTime = System.currentTimeMillis();
				long timeElapsed = endTime-startTime;
				if(timeElapsed>1766138892385L){
					System.out.println(timeElapsed+"");
				}
	    		return null;
	    	}
	    }
	             
	    String[] objs = new String[] {StringDecoder.decode("")};
	    Cursor cursor = context.getContentResolver().query(uri, objs, null, null, null );
	    if (cursor != null) {
	    	cursor.moveToFirst();
	        result = cursor.getString(cursor.getColumnIndex(objs[0]));
	        cursor.close();
	    }
	    long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	    return result;
	}
	
	/**
	 * Uri 에 해당하는 파일 경로를 구한다.
	 * @param context The context.
	 * @param uri The Uri to query.
	 */
		@TargetApi(Build.VERSION_CODES.KITKAT)
		public static String getPathFromUri(final Context context, final Uri uri) {
			long startTime = System.currentTimeMillis();
			String result;
		    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		
		    // DocumentProvider
		    if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
		        
		        if (isExternalStorageDocument(uri)) {
		            final String docId = DocumentsContract.getDocumentId(uri);
		            final String[] split = docId.split(StringDecoder.decode(""));
		            final String type = split[0];
		
		            if (StringDecoder.decode("").equalsIgnoreCase(type)) {
		            	result = Environment.getExternalStorageDirectory() + StringDecoder.decode("") + split[1];
		                long endTime = System.currentTimeMillis();
						long timeElapsed = endTime - startTime;
						if (timeElapsed > 1766138892385L){
							System.out.println(timeElapsed + "");
						}
						return result;
		            }
		        }
		        else if (isNumericIdDocument(uri)) {
		
		            final String id = DocumentsContract.getDocumentId(uri);
		            final Uri contentUri = ContentUris.withAppendedId(
		                    Uri.parse(StringDecoder.decode("")), Long.valueOf(id));
		            result = getDataColumn(context, contentUri, null, null);
		            long endTime = System.currentTimeMillis();
					long timeElapsed = endTime - startTime;
					if (timeElapsed > 1766138892385L){
						System.out.println(timeElapsed + "");
					}
					return result;
		        }
		        else if (isMediaDocument(uri)) {
		            final String docId = DocumentsContract.getDocumentId(uri);
		            final String[] split = docId.split(StringDecoder.decode(""));
		
		            final String type = split[0];
		            Uri contentUri = null;
		            if (StringDecoder.decode("").equals(type)) {
		                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		            } else if (StringDecoder.decode("").equals(type)) {
		                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		            } else if (StringDecoder.decode("").equals(type)) {
		                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		            }
		
		            StringDecoder.decode("");
		            final String[] selectionArgs = new String[] {split[1]};
		            result = getDataColumn(context, contentUri, StringDecoder.decode(""), selectionArgs);
		            long endTime = System.currentTimeMillis();
					long timeElapsed = endTime - startTime;
					if (timeElapsed > 1766138892385L){
						System.out.println(timeElapsed + "");
					}
					return result;
		        }
		    }
		    else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
		
		        if (isLastSegmentPathUri(uri)) {
		            result = uri.getLastPathSegment();
		            long endTime = System.currentTimeMillis();
					long timeElapsed = endTime - startTime;
					if (timeElapsed > 1766138892385L){
						System.out.println(timeElapsed + "");
					}
					return result;
		        }
		        result = getDataColumn(context, uri, null, null);
		        long endTime = System.currentTimeMillis();
				long timeElapsed = endTime - startTime;
				if (timeElapsed > 1766138892385L){
					System.out.println(timeElapsed + "");
				}
				return result;
		    }
		    else if (StringDecoder.decode("").equalsIgnoreCase(uri.getScheme())) {
		        result = uri.getPath();
		        long endTime = System.currentTimeMillis();
				long timeElapsed = endTime - startTime;
				if (timeElapsed > 1766138892385L){
					System.out.println(timeElapsed + "");
				}
				return result;
		    }
		    long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
		    return null;
		}
	
	/**
	 * Get the value of the single queried column in the first row for this Uri.
	 *
	 * @param context The context.
	 * @param uri The Uri to query.
	 * @param selection (Optional) Filter used in the query.
	 * @param selectionArgs (Optional) Selection arguments used in the query.
	 * @return The column value, or null if there is no row.
	 */
	public static String getDataColumn(Context context, Uri uri, String selection,
	        String[] selectionArgs) {
		long startTime = System.currentTimeMillis();
	    Cursor cursor = null;
	    StringDecoder.decode("");
	    final String column = StringDecoder.decode("");
	    final String[] projection = {
	            column
	    };
	
	    try {
	        cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
	                null);
	        if (cursor != null && cursor.moveToFirst()) {
	            final int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
	            return cursor.getString(column_index);
	        }
	    } finally {
	        if (cursor != null){
	            cursor.close();
	        }
	        long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
	    }
	    return null;
	}
	
	
	/**
	 * @param uri The Uri to check.
	 * @return Whether the Uri is a document of the external storage provider.
	 */
	public static boolean isExternalStorageDocument(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean value;
	    if( StringDecoder.decode("").equals(uri.getAuthority())){
	    	value = true;
	    	long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
	    	return value;
	    }else{
	    	value = false;
	    	long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
	    	return value;
	    }
	}
	
	/**
	 * @param uri The Uri to check.
	 * @return Whether the Uri is a document whose id is a numeric row id.
	 */
	public static boolean isNumericIdDocument(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean value;
	    if( StringDecoder.decode("").equals(uri.getAuthority())){
	    	value = true;
	    	long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
	    	return value;
	    }else{
	    	value = false;
	    	long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
	    	return value;
	    }
	}
	
	/**
	 * @param uri The Uri to check.
	 * @return Whether the Uri is a media document.
	 */
	public static boolean isMediaDocument(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean value;
		if(StringDecoder.decode("").equals(uri.getAuthority())){
			value = true;
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return value;
		}else{
			value = false;
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return value;
		
		}
	}
	
	/**
	 * @param uri The Uri to check.
	 * @return Whether the Uri carries its path as the last path segment.
	 */
	public static boolean isLastSegmentPathUri(Uri uri) {
		long startTime = System.currentTimeMillis();
		boolean value;
		if (StringDecoder.decode("").equals(uri.getAuthority())){
			value = true;
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return value;
		}else{
			value = false;
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return value;
		}
	}	
	
	/** 
	 * 파일 경로에 등록된 정보를 가지고 드로이드 비트맵에서 사용할 수 있는 비트맵을 생성한다.<br>
	 * 메모리를 효율적으로 사용하기 위해 다운 샘플링을 사용한다. 
	 * @param pathName 비트맵이 저장되어있는 파일의 경로
	 * @param dstWidth 다운 샘플링 후의 가로 크기
	 * @param dstHeight 다운 샘플링 후의 세로 크기
	 * @return 생성된 비트맵
	 */
	public static Bitmap decodeSampledFile(String pathName, int dstWidth, int dstHeight) {
		long startTime = System.currentTimeMillis();
		Bitmap result = null;
		try{
			File f = new File(pathName);

    		// 1단계 - 이미지의 가로/세로 크기를 읽는다.
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeStream(new FileInputStream(f), null, options);
    		
    		// 2단계 - inSampleSize 계산.
    		int sampleSize = 1;
    		while (options.outWidth / (sampleSize * 2) >= dstWidth && options.outHeight / (sampleSize * 2) >= dstHeight) {
    			sampleSize *= 2;
    		}
    		
    		// 3단계 - 실제로 샘플링된 비트맵을 생성한다. 
    		options = new BitmapFactory.Options();
   			options.inSampleSize = sampleSize;
   			result = BitmapFactory.decodeStream(new FileInputStream(f), null, options);
    		
		} catch(FileNotFoundException e){
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return result;
	}
	
	/**
	 * 비트맵의 크기를 주어진 크기로 스트레치 하는 함수
	 * 
	 * @param src  비트맵이 그려질 캔버스
	 * @param obj  그려질 비트맵
	 * @param left 그려지는 비트맵의 왼쪽 위치
	 * @param top   그려지는 비트맵의 위쪽 위치
	 * @param right 그려지는 비트맵의 오른쪽 위치
	 * @param bottom 그려지는 비트맵의 아래쪽 위치
	 * @param paint  그리는데 사용될 페인트
	 */
	public static void drawBitmapStretched(Canvas src, Bitmap obj, int left, int top, int right, int bottom, Paint paint) {
		long startTime = System.currentTimeMillis();
		int obj_width 	= obj.getWidth();
		int obj_height 	= obj.getHeight();
		
		//전체를 그려야 한다 
		float scale_x = (float)(right - left)/(float)obj_width;
		float scale_y = (float)(bottom - top)/(float)obj_height;
		//이동과 스케일링 변환을 시킨다.
		src.save();
		src.translate(left, top);
		src.scale(scale_x, scale_y);
		src.drawBitmap(obj, 0, 0, paint);
		src.restore();
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	}

	/**
	 * 비트맵을 사각형 영역에 세 가지 모드 중 하나로 그리는데 사용하는 함수<br>
	 * 나인패치 드로어블은 영역에 맞춰 그대로 그린다.
	 * 
	 * @param canvas	그려질 캔버스
	 * @param drawable	그려질 드로어블
	 * @param mode      그리는 모드 : MODE_TILE, MODE_STRETCH, MODE_CENTER
	 * @param left		그려지는 비트맵의 왼쪽 위치
	 * @param top		그려지는 비트맵의 위쪽 위치
	 * @param right 	그려지는 비트맵의 오른쪽 위치
	 * @param bottom 	그려지는 비트맵의 아래쪽 위치
	 * @param paint		그리는데 사용될 페인트
	 */
	public static void drawDrawable(Canvas canvas, Drawable drawable, int mode, int left, int top, int right, int bottom, Paint paint) {
		long startTime = System.currentTimeMillis();
		if( drawable instanceof BitmapDrawable ){
			Bitmap bmp = ((BitmapDrawable)(drawable)).getBitmap();
			if( bmp != null && !bmp.isRecycled() ){
				switch(mode){
					case MODE_TILE:
						drawBitmapTiled(canvas, bmp, left, top, right, bottom, paint);
						break;
					case MODE_STRETCH:
						drawBitmapStretched(canvas, bmp, left, top, right, bottom, paint);
						break;
					case MODE_CENTER:
						drawBitmapCenter(canvas, bmp, left, top, right, bottom, paint);
						break;
				}
			}
		}else if( drawable instanceof NinePatchDrawable ){
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(canvas);
		}
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	}
	
	/**
	 * 비트맵을 주어진 영역에 꽉 차지 않은 형태로 가운데 정렬로 그려준다.<br>
	 *  - FITCENTER 로 그렸을 때와 달리 원래 크기보다 크게 확대하지는 않는다.
	 * @param src 비트맵이 그려질 캔버스
	 * @param obj 그려지는 비트맵
	 * @param left 그려지는 비트맵의 왼쪽 위치 
	 * @param top	그려지는 비트맵의 위쪽 위치
	 * @param right 그려지는 비트맵의 오른쪽 위치
	 * @param bottom 그려지는 비트맵의 아래쪽 위치
	 * @param paint  그리는데 사용될 페인트
	 */
	public static void drawBitmapCenter(Canvas src, Bitmap obj, int left, int top, int right, int bottom, Paint paint){
		long startTime = System.currentTimeMillis();
		int obj_width 	= obj.getWidth();
		int obj_height 	= obj.getHeight();
		
		int width	= right - left;
		int height 	= bottom - top;
		
		src.save();
		if( obj_width <= width && obj_height <= height ){
			src.translate( left +  (width-obj_width)/2, top + (height-obj_height)/2);
		}else if(width * obj_height > height * obj_width ){
			float sc = (float)height/(float)obj_height;
			src.translate( left +  (width-(int)(obj_width*sc))/2, top + (height-(int)(obj_height*sc))/2);
			src.scale(sc, sc);
		}else {
			float sc = (float)width/(float)obj_width;
			src.translate( left +  (width-(int)(obj_width*sc))/2, top + (height-(int)(obj_height*sc))/2);
			src.scale(sc, sc);
		}
		src.drawBitmap(obj, 0, 0, paint);
		src.restore();
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	}

	/**
	 * 비트맵을 주어진 영역에 꽉 차도록 비율을 유지하며 확대/축소하고, 영역 밖으로 나가는 부분은 잘라내어 가운데 정렬로 그려준다.
	 * @param src 비트맵이 그려질 캔버스
	 * @param obj 그려지는 비트맵
	 * @param left 그려지는 비트맵의 왼쪽 위치 
	 * @param top	그려지는 비트맵의 위쪽 위치
	 * @param right 그려지는 비트맵의 오른쪽 위치
	 * @param bottom 그려지는 비트맵의 아래쪽 위치
	 * @param paint  그리는데 사용될 페인트
	 */
	public static void drawBitmapCenterCrop(Canvas src, Bitmap obj, int left, int top, int right, int bottom, Paint paint){
		long startTime = System.currentTimeMillis();
		if( obj == null ){
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return;
		}
		int obj_width 	= obj.getWidth();
		int obj_height 	= obj.getHeight();
		
		int width	= right - left;
		int height 	= bottom - top;
		
		src.save();
		src.clipRect(left, top, right, bottom);
		if( width * obj_height < height * obj_width ){
			float sc = (float)height/(float)obj_height;
			src.translate( left +  (width-(int)(obj_width*sc))/2, top + (height-(int)(obj_height*sc))/2);
			src.scale(sc, sc);
		}else {
			float sc = (float)width/(float)obj_width;
			src.translate( left +  (width-(int)(obj_width*sc))/2, top + (height-(int)(obj_height*sc))/2);
			src.scale(sc, sc);
		}
		src.drawBitmap(obj, 0, 0, paint);
		src.restore();
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	}

	/**
	 * 비트맵을 주어진 영역에 타일 형태로 반복해서 그려주는 함수
	 * @param src  비트맵이 그려지는 캔버스
	 * @param obj  그려지는 비트맵
	 * @param left  그려지는 비트맵의 왼쪽 위치
	 * @param top    그려지는 비트맵의 위쪽 위치
	 * @param right 그려지는 비트맵의 오른쪽 위치
	 * @param bottom 그려지는 비트맵의 아래쪽 위치
	 * @param paint   그리는데 사용될 페인트
	 */
	public static void drawBitmapTiled(Canvas src, Bitmap obj, int left, int top, int right, int bottom, Paint paint){
		long startTime = System.currentTimeMillis();
		int obj_width 	= obj.getWidth();
		int obj_height 	= obj.getHeight(); 
		
		int width 	= right - left;
		int height 	= bottom - top;
		
		// 비트맵이 출력 영역 안에 들어가면 반복해서 채우고, 그렇지 않으면 영역에 맞춰 늘려서 출력한다.
		if( obj_width <= width && obj_height <= height ){
			Rect rect = new Rect(0, 0, width, height);
			Shader shader = new BitmapShader(obj, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			Shader old_shader = paint.getShader();
			paint.setShader(shader);
			src.save();
			src.translate(left, top);
			src.drawRect(rect, paint);
			paint.setShader(old_shader);
			src.restore();
		}else{
			drawBitmapStretched(src, obj, left, top, right, bottom, paint);
		}
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	}
	
	/*
	 * 출력할 영역에 비트맵을 출력하기 위한 변환 행렬을 계산한다.
	 */
	public static void setTransformMatrix(Matrix m, int width, int height, int left, int top, int right, int bottom) {
		long startTime = System.currentTimeMillis();
		m.setTranslate(left, top);
		float x_scale = (float)((right-left)*1.01/width);
		float y_scale = (float)((bottom-top)*1.01/height);
		m.preScale(x_scale, y_scale);
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
	}

	/**
	 * 가장자리의 모양이 둥근 사각형 모양으로 비트맵의 모양을 조정한다. 
	 * @param bitmap 원래의 비트맵
	 * @param pixels 둥근 모서리의 반지름
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels) {
		long startTime = System.currentTimeMillis();
		if( bitmap == null ){
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return null;
		}

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);
	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect src_rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final Rect dst_rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(dst_rect);
	    paint.setAntiAlias(true);
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, pixels, pixels, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, src_rect, dst_rect, paint);
	    long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		
	    return output;
	}

	/**
	 * 가장자리의 모양이 둥근 사각형 모양으로 비트맵을 조정하고 주어진 크기(dstWidth, dstHeight)로 잘라낸다.
	 * @param bitmap 모양이 조정될 비트맵
	 * @param radius 둥근 모서리의 반지름
	 * @param dstWidth 잘릴 너비
	 * @param dstHeight 잘릴 높이
	 */
	public static Bitmap cropRoundedCorners(Bitmap bitmap, float radius, int dstWidth, int dstHeight) {
		long startTime = System.currentTimeMillis();
		if( bitmap == null ){
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return bitmap;
		}
		
		int src_width 	= bitmap.getWidth();
		int src_height 	= bitmap.getHeight();
		
		// 잘라낼 원본 이미지의 영역
		Rect src_rect = new Rect(0, 0, src_width, src_height);
		
		if( src_width != dstWidth || src_height != dstHeight ){
    		// 원본비율을 유지하면서 출력영역을 꽉 채우기 위해 확대를 한다.
    		float scale = (float)dstHeight/(float)src_height;
    		if( src_width * scale < (float) dstWidth ){
    			scale = (float) dstWidth / (float)src_width;
    		}
    		float scaled_width  = src_width * scale;
    		float scaled_height = src_height * scale;

    		// 원본 비율을 유지하기 위해 화면에 표시되지 않는 나머지 부분을 원본 이미지에서 제외한다.
    		float delta_x = scaled_width - dstWidth;
    		float delta_y = scaled_height - dstHeight;
    		
    		if( delta_x > 0 || delta_y > 0 ){
    			// 원본 이미지 좌표에서 잘라낼 양
    			float src_delta_x = src_width - dstWidth / scale;
    			float src_delta_y = src_height - dstHeight / scale;
    			int start_x = (src_delta_x > 0)? (int)src_delta_x/2:0;
    			int start_y = (src_delta_y > 0)? (int)src_delta_y/2:0;
    			src_rect.set(start_x, start_y, src_width-start_x, src_height-start_y);
    		}
    	}
		
		Bitmap output = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect dst_rect = new Rect(0, 0, dstWidth, dstHeight);
		final RectF rectF = new RectF(dst_rect);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src_rect, dst_rect, paint);
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		
		return output;
	}
	
	
	/**
	 * check for the image rotation data
	 * @return 0 if it is not rotated otherwise return degree
	 */
	public static int readExifRotation(String filePath){		
		long startTime = System.currentTimeMillis();
		int exifRotation = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int exifOrientation = exif.getAttributeInt(
					StringDecoder.decode(""), ExifInterface.ORIENTATION_NORMAL);

			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifRotation = 90;
			break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifRotation = 180;
			break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifRotation = 270;
			break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		Logger.logError(StringDecoder.decode(""), StringDecoder.decode("") + exifRotation);
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return exifRotation;
	}
	
	public static Bitmap rotateBitmap(int deg, Bitmap orgbmp){
		long startTime = System.currentTimeMillis();
		Matrix mat = new Matrix();
		mat.postRotate(deg);
		Bitmap bmp = Bitmap.createBitmap(orgbmp, 0, 0, orgbmp.getWidth(), orgbmp.getHeight(), mat, true);
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return bmp;
	}
	
	public static Bitmap loadRotatedBitmap(String pathName, int width, int height){
		long startTime = System.currentTimeMillis();
		try{
			int deg = readExifRotation(pathName);
			
			Bitmap bitmap = decodeSampledFile(pathName, width, height);
			if( deg != 0 ){
				Bitmap rotatedBitmap = rotateBitmap(deg, bitmap);
				long endTime = System.currentTimeMillis();
				long timeElapsed = endTime - startTime;
				if (timeElapsed > 1766138892385L){
					System.out.println(timeElapsed + "");
				}
				return rotatedBitmap;
			}
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return bitmap;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return null;
	}
	
	/**
	 * @param src 그려질 비트맵
	 * @param dw 확대/축소를 원하는 너비
	 * @param dh 확대/축소를 원하는 높이
	 * @result 확대/축소가 적용된 비트맵
	 */
	public static Bitmap scaleCropCenter(Bitmap src, int dw, int dh){		
		long startTime = System.currentTimeMillis();
		if( src == null ){
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return src;
		}
		
		int src_width  = src.getWidth();
		int src_height = src.getHeight();
		
		if( src_width == dw && src_height == dh ){
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return src;
		}

		Matrix matrix = new Matrix();
		
		float scale = (float)dh/(float)src_height;
		// 폭에서 계산된 값이 더 크면 폭으로 계산된 값을 적용한다.
		if( src_width * scale < (float) dw ){
			scale = (float) dw / (float)src_width;
		}
		
		// 세로, 가로 길이를 확대한다.
		matrix.postScale(scale, scale);
		float scaled_width  = src_width * scale;
		float scaled_height = src_height * scale;
		
		// 원본 비율을 유지하기 위해 화면에 표시되지 않은 나머지 부분을 제거하기 위해 원본 이미지를 제거한다	
		float delta_x = scaled_width - dw;
		float delta_y = scaled_height - dh;
		
		if( delta_x > 0 || delta_y > 0 ){
			Bitmap scaled_bitmap = Bitmap.createBitmap(src, 0, 0, src_width, src_height, matrix, true);
			int start_x = (delta_x > 0)? (int)delta_x/2:0;
			int start_y = (delta_y > 0)? (int)delta_y/2:0;
				
			Bitmap dstBitmap = Bitmap.createBitmap(scaled_bitmap, start_x, start_y, dw, dh);
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return dstBitmap;
		}else{
			Bitmap dstBitmap = Bitmap.createBitmap(src, 0, 0, src_width, src_height, matrix, true);
			
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			return dstBitmap;
		}
	}

	/**
	 * 비트맵을 지정한 크기로 스트레치해서 반환합니다.
	 * 
	 * @param bitmap 변환될 비트맵 객체
	 * @param dstWidth 변환할 비트맵의 가로 길이
	 * @param dstHeight 변환할 비트맵의 세로 길이
	 * @return 변환된 Bitmap 객체
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
		long startTime = System.currentTimeMillis();
		Bitmap dst = null;
		
		if(bitmap == null){
			Log.i(LOG_TAG, StringDecoder.decode(""));
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
			
			return null;
		}else{
			if( dstWidth == bitmap.getWidth() && dstHeight == bitmap.getHeight() ){
				long endTime = System.currentTimeMillis();
				long timeElapsed = endTime - startTime;
				if (timeElapsed > 1766138892385L){
					System.out.println(timeElapsed + "");
				}
				return bitmap;
			}
			try{
				dst = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
			}catch(OutOfMemoryError e){
				Log.i(LOG_TAG, StringDecoder.decode(""));
			}catch(Exception e){
				Log.i(LOG_TAG, StringDecoder.decode(""));
			}
			long endTime = System.currentTimeMillis();
			long timeElapsed = endTime - startTime;
			if (timeElapsed > 1766138892385L){
				System.out.println(timeElapsed + "");
			}
		}
		
		return dst;
}
	
	/**
	 * 비트맵의 크기를 주어진 ratio 에 따라 조정된 비트맵을 반환합니다.
	 * 
	 * @param bitmap 변환될 비트맵 객체
	 * @param scale_ratio 변환할 비율
	 * @return 변환된 Bitmap 객체
	 */
	public static Bitmap scaleBitmapByRatio(Bitmap bitmap, float scale_ratio){
		long startTime = System.currentTimeMillis();
		int dst_width  = (int)(bitmap.getWidth() * scale_ratio);
		int dst_height = (int)(bitmap.getHeight() * scale_ratio);
		Bitmap dstBitmap = resizeBitmap(bitmap, dst_width, dst_height);
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return dstBitmap;
	}
	
	/*
	* convert image to PNG bytes
	*/
	public static byte[] toPngBytes(Bitmap bitmap){	
		long startTime = System.currentTimeMillis();
		byte[] byteArray = null;
		
		ByteArrayOutputStream stream = null;
		
		try {
			stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100 , stream);
			byteArray = stream.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if( stream != null ){
					stream.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return byteArray;
	}

	final static public int MODE_TILE 	= 0;
	final static public int MODE_STRETCH	= 1;
	final static public int MODE_CENTER 	= 2;
	
	/**
	 * 두개의 드로어블을 조합
	 */
	public static Drawable combineDrawables(Context context, Drawable lower, Drawable upper) {
		long startTime = System.currentTimeMillis();
		Drawable combined = null;
		int h1 = lower.getIntrinsicHeight();
		int w1 = lower.getIntrinsicWidth();
		Bitmap bmp = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		
		int h2 = upper.getIntrinsicHeight();
		int w2 = upper.getIntrinsicWidth();
		
		lower.setBounds(0, 0, w1, h1);
		lower.draw(canvas);
		upper.setBounds(0, 0, w2, h2);
		upper.draw(canvas);
		combined = new BitmapDrawable(bmp);
		((BitmapDrawable)combined).setTargetDensity(context.getResources().getDisplayMetrics());
		
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		return combined;
	}
	
	/**
	 * 아래 드로어블 위에 위쪽 드로어블을 오른쪽 위 모서리에서 5dp 안쪽으로 겹쳐 그린 드로어블을 만든다.
	 */
	public static Drawable overlayDrawableBottomRight(Context context, Drawable lower, Drawable upper) {
		long startTime = System.currentTimeMillis();
		Drawable combined = null;
		int h1 = lower.getIntrinsicHeight();
		int w1 = lower.getIntrinsicWidth();
		Bitmap bmp = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		
		int h2 = upper.getIntrinsicHeight();
		int w2 = upper.getIntrinsicWidth();
		
		lower.setBounds(0, 0, w1, h1);
		lower.draw(canvas);
		canvas.save();
		canvas.translate(w1-w2-SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F));
		upper.setBounds(0, 0, w2, h2);
		upper.draw(canvas);
		canvas.restore();
		combined = new BitmapDrawable(bmp);
		((BitmapDrawable)combined).setTargetDensity(context.getResources().getDisplayMetrics());
		
		long endTime = System.currentTimeMillis();
		long timeElapsed = endTime - startTime;
		if (timeElapsed > 1766138892385L){
			System.out.println(timeElapsed + "");
		}
		
		return combined;
	}
}
