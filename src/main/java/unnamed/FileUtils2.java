/*
 * Provides static file helpers for an Android app: text reads and writes under an app folder on
 * external storage, lookup or insertion of a MediaStore document entry, gzip compression and
 * detection, stream and file copies, asset copying into private storage, recursive size and
 * deletion, zip extraction and path-string helpers. Most methods stand alone, but several chain:
 * appendExternalText and overwriteExternalText go through writeTextTimed to writeExternalText,
 * readExternalText calls readExternalFile, readTextFile calls readTextWithBom, readFileOrNull goes
 * through readStream to copyChars, and writeMediaText and readUriText both start from
 * getOrCreateFileUri. The only shared state is the static strings decoded when the class loads.
 * Most methods time themselves and print the elapsed milliseconds only when they exceed a fixed
 * constant.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every method is static and no instance state exists, so the class is used only through its
 * static members.
 */
public class FileUtils2 {
    /**
     * Decoded once at class load; readExternalFile and writeExternalText both insert it twice into
     * the path, around another decoded segment, so reads and writes resolve to the same location.
     */
    public static final String appFolder = StringDecoder.decode("");
    public static final String defaultText = StringDecoder.decode("");
    /**
     * The value isNotDefault compares against; it is private and assigned only here.
     */
    private static String sentinel = StringDecoder.decode("");

    // --- 内部类：储存统计结果 ---
    public static class StorageStats {
        /**
         * Block count times block size, computed as a long product.
         */
        public long totalBytes; // 总容量
        /**
         * Derived from getAvailableBlocks, which counts the blocks usable by the app rather than
         * every free block.
         */
        public long availableBytes; // 剩余空间
    }

    /**
     * 获取外部存储的容量信息
     */
    public static StorageStats getStorageStats() {
        // Returns null when the storage state does not equal the decoded expected state or when
        // StatFs rejects the path with IllegalArgumentException. The block values widen to long
        // before multiplying, so 1,000,000 blocks of 4096 bytes gives 4,096,000,000 bytes, which
        // would not fit in an int.
        long st_ = System.currentTimeMillis();
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
            File path = Environment.getExternalStorageDirectory();
            try {
                StatFs stat = new StatFs(path.getPath());

                // 可用容量按可用块数计算
                long blockSize = stat.getBlockSize();
                long totalBlocks = stat.getBlockCount();
                long availableBlocks = stat.getAvailableBlocks();
                stat.getFreeBlocks();

                StorageStats result = new StorageStats();
                result.totalBytes = totalBlocks * blockSize;
                result.availableBytes = availableBlocks * blockSize;
                return result;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886033L) {
                    System.out.println(ct + "");
                }
            }
        }
        return null;
    }

    /**
     * Looks up a MediaStore Files row whose selection binds fileName as its only argument; if a
     * row exists, its id column becomes a content URI, otherwise a new row is inserted with the
     * name, a second decoded value and a relative path under DIRECTORY_DOCUMENTS. Any exception is
     * printed and turns into a null result, which writeMediaText and readUriText check for.
     */
    public static Uri getOrCreateFileUri(Context context, String fileName) {
        long st_ = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        // The collection volume name depends on the API level, with Android Q and later taking the
        // first decoded name.
        Uri collection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                MediaStore.Files.getContentUri(StringDecoder.decode("")) :
                MediaStore.Files.getContentUri(StringDecoder.decode(""));
        Cursor cursor = null;
        try {
            String selection = StringDecoder.decode("");
            String[] selectionArgs = new String[]{fileName};
            // Passing fileName through selectionArgs keeps it out of the selection text, so names
            // with quotes need no escaping.
            cursor = resolver.query(collection, new String[]{StringDecoder.decode(""), StringDecoder.decode("")}, selection, selectionArgs, null);
            // When several rows match, only the first one the cursor returns is used.
            if (cursor != null && cursor.moveToFirst()) {
                // 返回已存在文件的 URI
                long id = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                // The id is rebuilt into a URI on the same volume that was queried, so the
                // returned URI points into the collection the row came from.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return MediaStore.Files.getContentUri(StringDecoder.decode(""), id);
                } else {
                    return MediaStore.Files.getContentUri(StringDecoder.decode(""), id);
                }
            } else {
                // 文件不存在，插入新文件信息并返回 URI
                ContentValues values = new ContentValues();
                // Insertion runs only when the query found no match, so a repeated call with the
                // same name returns the existing row instead of adding a second one.
                values.put(StringDecoder.decode(""), fileName);
                values.put(StringDecoder.decode(""), StringDecoder.decode(""));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(StringDecoder.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                } else {
                    values.put(StringDecoder.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + StringDecoder.decode(""));
                }
                // insert may itself return null, which reaches the caller unchanged.
                return resolver.insert(collection, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the cursor in finally also covers the early returns inside the try.
            if (cursor != null) {
                cursor.close();
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
        return null;
    }

    /**
     * Passes its arguments to writeExternalText unchanged, with b as the append flag and save as
     * the suffix, and returns its success flag.
     */
    private static boolean writeTextTimed(Context context, String fileName, String text, boolean b, String save) {
        long st_ = System.currentTimeMillis();
        boolean res = writeExternalText(context, fileName, text, b, save);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
        return res;
    }

    /**
     * Queries the URI for one decoded column and returns its string value from the first row, or
     * null when the cursor is null or empty. Query exceptions are not caught here and pass to the
     * caller.
     */
    private static String queryFirstColumn(Context context, Uri uri) {
        long st_ = System.currentTimeMillis();
        String fileName = null;
        Cursor cursor = null;
        try {
            String[] projection = {StringDecoder.decode("")};
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(StringDecoder.decode(""));
                fileName = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor even when getString throws.
                cursor.close(); // 关闭Cursor，释放资源
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
        return fileName;
    }

    /**
     * Builds the same path as writeExternalText, then returns the whole file decoded as UTF-8, or
     * "" when it cannot be read or an IOException occurs. The buffer is sized from file.length()
     * and filled by a single read call; context is not used.
     */
    static public String readExternalFile(Context context, String fileName) {
        long st_ = System.currentTimeMillis();
        String sdCard = Environment.getExternalStorageDirectory().getPath();
        String filePath = sdCard + appFolder + StringDecoder.decode("") + appFolder + fileName;

        File file = new File(filePath);
        FileInputStream inputStream = null;

        // 创建父目录（如果不存在）
        File parentDir = file.getParentFile();
        // The parent directory is created even on a read, so a later write to the same name finds
        // its folder in place.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        try {
            // canRead is false for a missing file too, so a missing file falls through to the ""
            // return without raising an exception.
            if (file.canRead()) {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[(int) file.length()];
                inputStream.read(buffer);
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
        return "";
    }

    /**
     * Delegates to readExternalFile; callers get "" rather than null when the file is missing or
     * unreadable.
     */
    public static String readExternalText(Context context, String fileName) {
        long st_ = System.currentTimeMillis();
        String text = readExternalFile(context, fileName);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
        return text;
    }

    /**
     * 写入外部存储文件，返回是否写入成功
     */
    private static boolean writeExternalText(Context context, String fileName, String newValue, boolean append, String stringBuilder) {
        // Writes to the external path shared with readExternalFile and returns true only after the
        // write and flush succeed, false on IOException. In append mode the suffix is added after
        // the new text, so newValue "x" with suffix "y" adds "xy" at the end of the file; in
        // overwrite mode the suffix is ignored and the file holds just "x".
        long st_ = System.currentTimeMillis();
        String path = Environment.getExternalStorageDirectory().getPath() + appFolder + StringDecoder.decode("") + appFolder + fileName;
        FileWriter fw = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile(); // 获取文件的父目录

            // 检查父目录是否存在，如果不存在则创建
            if (parent != null && !parent.exists()) {
                // Without the parents FileWriter would throw FileNotFoundException on the first
                // write into a new folder.
                parent.mkdirs(); // 创建父目录，mkdirs()会创建所有必要的父目录
            }

            // The second argument makes FileWriter open at the end of the file instead of
            // truncating it.
            fw = new FileWriter(file, append);
            if (append) {
                newValue = newValue + stringBuilder;
            }
            fw.write(newValue);
            fw.flush();
            // The log carries both the full path and the text that was written.
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + path + StringDecoder.decode("") + newValue);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
        return false;
    }

    /**
     * The boolean is passed straight to FileWriter as its append flag despite its name: true
     * appends and false replaces the contents. Parents and the file are created first; failures
     * are only printed and nothing is returned, so callers cannot detect them.
     */
    public static void writeFile(String fileName, String text, boolean interruptThread) {
        long st_ = System.currentTimeMillis();
        try {
            File file = new File(fileName);
            File parent = file.getParentFile(); // 获取文件的父目录

            // 检查父目录是否存在，如果不存在则创建
            if (parent != null) {
                // mkdirs returns false when the directories already exist, so calling it without
                // an existence check is harmless.
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(fileName, interruptThread);
            fw.write(text);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
    }

    /**
     * Calls writeFile with append set to true, so text is added after any existing contents.
     */
    public static void appendFile(String fileName, String text) {
        long st_ = System.currentTimeMillis();
        FileUtils2.writeFile(fileName, text, true);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
    }

    /**
     * Returns the gzip form of the input. The byte array is read only after the GZIPOutputStream
     * is closed, because close writes the remaining compressed data and the gzip trailer; reading
     * earlier would give an incomplete stream. An empty input still produces a header and trailer.
     */
    public static byte[] gzipCompress(byte[] uncompressedData) {
        long st_ = System.currentTimeMillis();
        byte[] result = null;
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {

            outputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(outputStream);

            // The whole input is handed to the compressor in one call.
            gzipOutputStream.write(uncompressedData);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // outputStream is created before anything that can throw here, so a failed write still
        // returns whatever bytes were produced rather than null.
        if (outputStream != null) {
            result = outputStream.toByteArray();
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 将2个byte转换成一个short
     *
     * @param data 字节数组
     * @return 转换结果
     */
    public static int bytesToShort(final byte[] data) {
        long st_ = System.currentTimeMillis();
        // data[0] is sign-extended before the shift, so a first byte with its high bit set makes
        // the result negative.
        int ans = (data[0] << 8) | (data[1] & 0xff);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return ans;
    }

    /**
     * 将压缩的byte数组解压缩成String对象
     */
    public static String decompressToString(byte[] compressedData) {
        long st_ = System.currentTimeMillis();
        final byte[] buffer = new byte[2];
        buffer[0] = compressedData[0];
        buffer[1] = compressedData[1];
        // 判断是不是gzip数据
        boolean isCompress = bytesToShort(buffer) == 0x1f8b;
        StringBuilder result = new StringBuilder();
        try {
            InputStream            in;     // 输入流
            BufferedReader         br;
            final ByteArrayInputStream bin = new ByteArrayInputStream(compressedData);
            // 判断是否需要解压
            if (isCompress) {
                in = new GZIPInputStream(bin);
            } else {
                in = bin;
            }
            // The charset name comes from a decoded string and applies to both the gzip and plain
            // paths.
            br = new BufferedReader(new InputStreamReader(in, StringDecoder.decode("")), 1000);
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str = result.toString();
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return str;
    }

    /**
     * With the flag false, an existing file is deleted; if none exists, a sibling named fileName
     * plus a decoded suffix is deleted instead. With it true, an existing file is kept. Either
     * way, missing parents are created and an empty file is made if none exists, and the File is
     * returned whether or not creation worked.
     */
    public static File createFile(String fileName, boolean interruptThread) {
        long st_ = System.currentTimeMillis();
        File file = new File(fileName);
        if (!interruptThread) {
            if (file.exists()) {
                file.delete();
            } else {
                File suffixedFile = new File(fileName + StringDecoder.decode(""));
                if (suffixedFile.exists()) {
                    suffixedFile.delete();
                }
            }
        }
        // After a successful delete above this is true again, so the false-flag path always ends
        // with a new empty file.
        if (!file.exists()) {
            try {
                // 获取文件的父目录
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return file;
    }

    /**
     * Returns the whole file as bytes through a buffer sized to file.length() and filled by one
     * read. If the file cannot be opened the buffer is never allocated and the result is null.
     */
    public static byte[] readFileBytes(String path) {
        long st_ = System.currentTimeMillis();
        byte[] bytes = null;
        try { //读取文件内容
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            BufferedInputStream bis = new BufferedInputStream(dis);

            bytes = new byte[(int) file.length()];
            bis.read(bytes);

            // Closing the innermost FileInputStream releases the file descriptor that the wrapper
            // streams share.
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
        }
        return bytes;
    }

    /**
     * Returns false for a null or blank name, a missing path, or a failed delete. File.delete also
     * removes an empty directory, which deleteDirectory and deleteDirectoryForce rely on.
     */
    public static boolean deleteFile(String fileName) {
        long st_ = System.currentTimeMillis();
        boolean result = false;
        if (fileName != null && !"".equals(fileName.trim())) {
            File f = new File(fileName);
            if (f.exists()) {
                result = f.delete();
            } else {
                result = false;
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * createFile with false clears any existing file and makes the parent folders, so the bytes
     * always land in an empty file. Returns true only after write, flush and close all succeed.
     */
    public static boolean writeBytesToFile(byte[] bytes, String fileName) {
        long st_ = System.currentTimeMillis();
        boolean result = false;
        try {
            File file = createFile(fileName, false);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            fileOutputStream.close();
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
        }
        return result;
    }

    /**
     * 将位图压缩保存到指定路径。
     */
    public static boolean saveBitmap(
            Bitmap src, String fileNAme, Bitmap.CompressFormat compressFormat) {
        long st_ = System.currentTimeMillis();
        boolean result = false;
        if (src == null || src.isRecycled()) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return result;
        }
        try {
            createFile(fileNAme, false);
            OutputStream stream = new FileOutputStream(fileNAme);
            result = src.compress(compressFormat, 100, stream);
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
        }
        return result;
    }

    /**
     * Copies an asset into the app's internal files directory under the same name, replacing any
     * existing file, and returns that path even when the copy failed. openFileOutput rejects names
     * that contain a path separator with IllegalArgumentException, which the IOException catch
     * does not handle.
     */
    public static String copyAssetToFiles(Context context, String fileName) {
        long st_ = System.currentTimeMillis();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                // Flushing after each 1024-byte chunk pushes data to the file as it is copied.
                out.flush();
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String path = new File(context.getFilesDir(), fileName).getPath();
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return path;
    }

    /**
     * copy assets文件 到目标目录
     */
    public static String copyAssetToPrivate(Context context, String fileName) {
        long st_ = System.currentTimeMillis();
        InputStream in = null;
        FileOutputStream out = null;
        String path = null;
        try {
            in = context.getAssets().open(fileName);
            path = createPrivateFile(context, fileName);
            out = new FileOutputStream(new File(path));
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886033L) {
                    System.out.println(ct + "");
                }
            }
        }
        return path;
    }

    /**
     * Returns the path for fileName inside a private app directory obtained from getDir with a
     * decoded name, creating that directory if needed. An existing file is deleted and recreated
     * empty, while a missing one is left for the caller's FileOutputStream to create.
     */
    private static String createPrivateFile(Context context, String fileName) {
        long st_ = System.currentTimeMillis();
        StringDecoder.decode("");
        String libPath = context.getDir(StringDecoder.decode(""),
                Context.MODE_PRIVATE).getAbsolutePath();
        File libFile = new File(libPath);
        try {
            if (!libFile.exists()) {
                libFile.mkdirs();
            }
            libFile = new File(libPath + File.separator + fileName);
            if (libFile.exists()) {
                libFile.delete();
                libFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = libFile.getAbsolutePath();
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + path);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return path;
    }

    /**
     * A null name makes the File constructor throw NullPointerException, which the catch turns
     * into false.
     */
    public static boolean fileExists(String fileName) {
        long st_ = System.currentTimeMillis();
        boolean result = false;
        try {
            File file = new File(fileName);
            result = file.exists();
        } catch (Exception e) {
            result = false;
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * Returns true when value differs from the sentinel string; value must be non-null, because
     * equals is called on it.
     */
    public static boolean isNotDefault(String value) {
        long st_ = System.currentTimeMillis();
        boolean result = false;
        result = !value.equals(sentinel);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 获取指定文件大小
     */
    public static long getFileSize(File file) {
        long st_ = System.currentTimeMillis();
        long size = calculateSize(file, null);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return size;
    }

    /**
     * Returns the length of a plain file or the sum over a directory's children, and 0 for null or
     * missing input. Children are measured through getFileSize, whose filter is null, so the
     * filter applies only to the top directory: with a.txt of 10 bytes and sub/b.txt of 5 bytes, a
     * filter accepting only a.txt gives 10, while one that also accepts sub gives 15.
     */
    public static long calculateSize(File file, FilenameFilter filter) {
        long st_ = System.currentTimeMillis();
        long size = 0;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                size = file.length();
            } else {
                File[] children = file.listFiles(filter);
                // listFiles returns null on an I/O error or when access is denied, which counts as
                // size 0 here.
                if (children != null) {
                    for (File child : children) {
                        size += getFileSize(child);
                    }
                }
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return size;
    }

    /**
     * 获取指定文件夹内所有文件的路径，目录不存在时返回 null
     */
    public static ArrayList<String> listFilePaths(String path) {
        long st_ = System.currentTimeMillis();
        ArrayList<String> filePaths = new ArrayList<>();
        try {
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                File[] tempList = file.listFiles();
                // If listFiles returns null, indexing it throws a NullPointerException that the
                // catch prints, and the empty list is returned.
                for (int i = 0; i < tempList.length; i++) {
                    if (tempList[i].isFile()) {
                        filePaths.add(tempList[i].getAbsolutePath());
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
        }
        return filePaths;
    }

    /**
     * Opens the source, delegates the copy to copyStreamToFile and closes the input in the inner
     * finally; an unopenable source gives false.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        long st_ = System.currentTimeMillis();
        boolean result = false;
        try {
            InputStream in = new FileInputStream(srcFile);
            try {
                result = copyStreamToFile(in, destFile);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            result = false;
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * Copies the whole stream into destFile, replacing any existing file, and returns false on any
     * IOException, including a missing parent folder. It does not close sourceStream, which stays
     * owned by the caller.
     */
    public static boolean copyStreamToFile(InputStream sourceStream, File destFile) {
        long st_ = System.currentTimeMillis();
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // read returns -1 at the end of the stream, and the 4096-byte buffer means any
                // other result is at least 1.
                while ((bytesRead = sourceStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.flush();
                try {
                    // sync asks the OS to push the written data to the storage device before
                    // close; a sync failure is ignored so the copy can still report success.
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
        } catch (IOException e) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return false;
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return true;
    }

    /**
     * 读取文件中的文本的正确方法。
     */
    static public String readTextFile(String name) {
        long st_ = System.currentTimeMillis();
        String text = "";
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(name);
            text = readTextWithBom(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            text = "";
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886033L) {
                    System.out.println(ct + "");
                }
            }
        }
        return text;
    }

    /**
     * Peeks the first three bytes to pick a charset from the byte order mark, then returns every
     * line followed by "\n", so "a\r\nb" becomes "a\nb\n" and an empty stream gives "". The mark
     * and reset put the stream back at its start, so the chosen reader still sees the leading
     * bytes. Closing the reader also closes the stream it was given.
     */
    static public String readTextWithBom(InputStream stream) {
        long st_ = System.currentTimeMillis();
        String text = "";
        BufferedReader reader = null;
        try {
            final BufferedInputStream is = new BufferedInputStream(stream);
            // The mark limit of 4 covers the three bytes read before reset, so the reset stays
            // valid.
            is.mark(4);
            final byte[] buffer = new byte[3];
            is.read(buffer);
            is.reset();
            // EF BB BF is the standard UTF-8 byte order mark, and FF FE and FE FF below are the
            // UTF-16 little- and big-endian marks; each branch passes a decoded charset name.
            if (buffer[0] == (byte) 0xEF && buffer[1] == (byte) 0xBB && buffer[2] == (byte) 0xBF) {
                reader = new BufferedReader(new InputStreamReader(is, StringDecoder.decode("")));
            } else if (buffer[0] == (byte) 0xFF && buffer[1] == (byte) 0xFE) {
                reader = new BufferedReader(new InputStreamReader(is, StringDecoder.decode("")));
            } else if (buffer[0] == (byte) 0xFE && buffer[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(is, StringDecoder.decode("")));
            } else if (buffer[0] == (byte) 0xFF && buffer[1] == (byte) 0xFF) {
                reader = new BufferedReader(new InputStreamReader(is, StringDecoder.decode("")));
            } else {
                reader = new BufferedReader(new InputStreamReader(is, StringDecoder.decode("")));
            }
            String line = reader.readLine();
            while (line != null) {
                // A "\n" is added after every line, including the last, so the result always ends
                // with a newline when the input is not empty.
                text = text + line + "\n";
                line = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886034L) {
                    System.out.println(ct + "");
                }
            }

        }
        return text;
    }

    /**
     * Reads the whole stream as text in the given encoding, returning null on any exception, such
     * as an unsupported encoding name. Closing the reader closes is as well.
     */
    public static String readStream(InputStream is, String encoding) {
        long st_ = System.currentTimeMillis();
        StringWriter sw = null;
        InputStreamReader reader = null;
        try {
            sw = new StringWriter();
            reader = new InputStreamReader(is, encoding);
            FileUtils2.copyChars(reader, sw);
            return sw.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
        }
    }

    /**
     * Returns null for a null or empty name, a missing file or a read failure; otherwise the
     * contents are decoded with a decoded encoding name through readStream.
     */
    public static String readFileOrNull(String fileName) {
        long st_ = System.currentTimeMillis();
        if (fileName == null || "".equals(fileName)) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return null;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            return readStream(is, StringDecoder.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
        }
        return null;
    }

    /**
     * 获取外部存储的应用文件夹
     */
    public static File getExternalFilesDir(Context context, String folderPath) {
        long st_ = System.currentTimeMillis();
        File file = context.getExternalFilesDir(folderPath);
        if (file == null) {
            //如果这里返回null，可以使用可用的内部存储空间
            file = context.getFilesDir();
        }

        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
        return file;
    }

    /**
     * 读取raw资源中的文本（最多128字节）
     */
    public static String readRawResource(Context context, int redId) {
        long st_ = System.currentTimeMillis();
        if (context == null) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return null;
        }
        String res = null;
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(redId);
            if (in != null) {
                byte[] buffer = new byte[128];
                int n = in.read(buffer);
                if (n > 0) {
                    res = new String(buffer, 0, n).trim();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
        }
        return res;
    }

    /**
     * 将Reader中的字符全部复制到Writer，返回复制的字符数。
     */
    private static int copyChars(Reader input, Writer output) throws IOException {
        long st_ = System.currentTimeMillis();
        char[] buffer = new char[4096];
        int count = 0;
        for (int n; (-1 != (n = input.read(buffer))); ) {
            output.write(buffer, 0, n);
            count += n;
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return count;
    }

    /**
     * 将输入流中的字节全部复制到输出流，返回复制的字节数。
     */
    public static int copyStream(InputStream input, OutputStream output) throws IOException {
        long st_ = System.currentTimeMillis();
        byte[] buffer = new byte[4096];
        int count = 0;
        for (int n; (-1 != (n = input.read(buffer))); ) {
            output.write(buffer, 0, n);
            count += n;
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return count;
    }

    /**
     * 返回没有扩展名的文件名。
     */
    public static String removeExtension(String filename) {
        long st_ = System.currentTimeMillis();
        String result = "";
        int index = filename.lastIndexOf('.');
        if (index != -1) {
            result = filename.substring(0, index);
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 追加文本到外部存储文件
     */
    public static boolean appendExternalText(Context context, String tag, String message, String suffix) {
        long st_ = System.currentTimeMillis();
        boolean res = writeTextTimed(context, tag, message, true, suffix);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
        return res;
    }

    /**
     * Unlike removeExtension, null, empty and dot-free names come back unchanged, so "readme"
     * stays "readme"; ".bashrc" still becomes "".
     */
    public static String removeExtensionSafe(String filename) {
        long st_ = System.currentTimeMillis();
        String result = filename;
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if (dot > -1 && dot < filename.length()) {
                result = filename.substring(0, dot);
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 获取文件扩展名，没有扩展名时返回空字符串
     */
    public static String getFileExtension(String filename) {
        long st_ = System.currentTimeMillis();
        String result = "";
        int index = filename.lastIndexOf('.');
        if (index != -1) {
            result = filename.substring(index + 1, filename.length());
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 获取文件扩展名。如果没有扩展名，则原样返回传入的字符串。
     */
    public static String getFileExtensionStrict(String filename) {
        long st_ = System.currentTimeMillis();
        String result = filename;
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                result = filename.substring(dot + 1);
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 删除了文件路径中的文件名
     */
    public static String getParentPath(String filename) {
        long st_ = System.currentTimeMillis();
        int index = filename.lastIndexOf('/');
        String r = "";
        if (index != -1) {
            r = filename.substring(0, index);
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return r;
    }

    /**
     * 异步追加写入文件
     */
    public static void writeFileAsync(final String path, final String text) {
        long st_ = System.currentTimeMillis();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This timer covers the write itself on the worker, while the outer one covers
                // only the handoff.
                long st_ = System.currentTimeMillis();
                FileUtils2.writeFile(path, text, true);
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886032L) {
                    System.out.println(ct + "");
                }
            }
        });
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
    }

    /**
     * Deletes the marker file that createDirWithMarkerFile creates under the same decoded name;
     * the directory itself stays.
     */
    public static void deleteMarkerFile(String dirPath) {
        long st_ = System.currentTimeMillis();
        File file = new File(dirPath, StringDecoder.decode(""));
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
    }

    public static String getExternalStoragePath() {
        long st_ = System.currentTimeMillis();
        String filePath = "";
        filePath = Environment.getExternalStorageDirectory().getPath();
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return filePath;
    }

    /**
     * 以本地格式返回日期和时间
     */
    public static String formatDateTime(Context context, long time) {
        long st_ = System.currentTimeMillis();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date(time);
        String result = dateFormat.format(date) + " " + timeFormat.format(date);
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return result;
    }

    /**
     * 创建目录并在其中创建标记文件
     */
    public static void createDirWithMarkerFile(String dirPath) {
        long st_ = System.currentTimeMillis();
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File file = new File(dirPath, StringDecoder.decode(""));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
    }

    /**
     * 格式化文件大小
     */
    public static String formatFileSize(long fileSize) {
        long st_ = System.currentTimeMillis();
        String fileSizeString = "";
        if (fileSize >= 1024 * 1024 * 1024) {
            fileSizeString = String.format(StringDecoder.decode(""), (float) (fileSize) / (1024 * 1024 * 1024));
        } else if (fileSize >= 1024 * 1024) {
            float size = (float) (fileSize) / (1024 * 1024);
            fileSizeString = String.format(size > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), size);
        } else if (fileSize >= 1024) {
            float size = (float) (fileSize) / 1024;
            fileSizeString = String.format(size > 100 ? StringDecoder.decode("") : StringDecoder.decode(""), size);
        } else {
            // Below 1024 the raw long is passed, so this pattern formats an integer instead of a
            // float.
            fileSizeString = String.format(StringDecoder.decode(""), fileSize);
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return fileSizeString;
    }

    /**
     * Creates an empty file and returns true only when createNewFile creates it here. An existing
     * file gives false unless overlay is true, in which case it is deleted first. filePath needs a
     * parent component, because getParentFile is dereferenced without a null check.
     */
    public static boolean createEmptyFile(String filePath, boolean overlay) {
        long st_ = System.currentTimeMillis();
        File file = new File(filePath);
        if (file.exists()) {
            if (!overlay) {
                System.out.println(StringDecoder.decode("") + filePath + StringDecoder.decode(""));
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886032L) {
                    System.out.println(ct + "");
                }
                return false;
            }
            // The delete happens before the trailing-separator check, so with overlay true a path
            // ending in a separator can still remove an existing entry before returning false.
            file.delete();
        }

        // A path that ends with the separator names a directory, so no file is created.
        if (filePath.endsWith(File.separator)) {
            System.out.println(StringDecoder.decode("") + filePath + StringDecoder.decode(""));
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return false;
        }

        if (!file.getParentFile().exists()) {
            System.out.println(StringDecoder.decode(""));
            if (!file.getParentFile().mkdirs()) {
                System.out.println(StringDecoder.decode(""));
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886032L) {
                    System.out.println(ct + "");
                }
                return false;
            }
        }

        try {
            // createNewFile returns false when something appeared at the path after the earlier
            // delete, and that is reported as a failure.
            if (file.createNewFile()) {
                System.out.println(StringDecoder.decode("") + filePath + StringDecoder.decode(""));
            } else {
                System.out.println(StringDecoder.decode("") + filePath + StringDecoder.decode(""));
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886032L) {
                    System.out.println(ct + "");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(StringDecoder.decode("") + filePath + StringDecoder.decode(""));
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return false;
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return true;
    }

    /**
     * 判断assets里面是否存在指定文件，给出的是文件相对路径
     */
    public static boolean assetExists(Context context, String name) {
        long st_ = System.currentTimeMillis();
        boolean res = true;
        InputStream is = null;
        try {
            AssetManager am = context.getAssets();
            is = am != null ? am.open(name) : null;
        } catch (Exception e) {
            res = false;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
        }
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + name);
        return res;
    }

    /**
     * 创建目录（含所有父目录）
     */
    public static void makeDirs(String filePath) {
        long st_ = System.currentTimeMillis();
        File folder = new File(filePath);
        if (!folder.exists()) {
            try {
                folder.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
    }

    /**
     * 外部存储器
     */
    public static boolean checkExternalStorageState() {
        long st_ = System.currentTimeMillis();
        boolean is = StringDecoder.decode("").equals(Environment.getExternalStorageState());
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return is;
    }

    /**
     * Copies one file to another path, returning silently when the source is missing. The
     * destination's parents and file are created first, and FileOutputStream truncates an existing
     * destination. Errors during the copy are swallowed, so callers cannot tell a partial copy
     * from a full one; dest needs a parent component.
     */
    public static void copyFileByPath(String from, String dest) {
        long st_ = System.currentTimeMillis();
        File fromFile = new File(from);
        if (!fromFile.exists()){
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return;
        }
        File destFile = new File(dest);
        if (!destFile.exists()){
            File destFolder = destFile.getParentFile();
            destFolder.mkdirs();
            try {
                destFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886032L) {
                    System.out.println(ct + "");
                }
                return;
            }
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            int byteRead;
            // The buffer is 4096 bytes, so read returns either a positive count or -1 at the end
            // of the file.
            while ((byteRead = in.read(buffer)) > 0){
                out.write(buffer, 0, byteRead);
            }
        } catch (Exception e) {
        } finally {
            if (in != null){
                try {
                    in.close();
                } catch (Exception e) {

                }
            }
            if (out != null){
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {

                }
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
    }

    /**
     * 通过媒体库写入文本到文件
     */
    private static boolean writeMediaText(Context context, String fileName, String text, boolean b, String save) {

        long st_ = System.currentTimeMillis();
        boolean res = false;
        Uri uri = getOrCreateFileUri(context, fileName);
        if (uri == null) return res;
        if (Logger.isEnabled()) {
            // queryFirstColumn runs only when logging is on, and it sits outside the try, so its
            // query failures reach the caller.
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + queryFirstColumn(context, uri) + StringDecoder.decode("") + uri.toString());
        }
        OutputStream os = null;
        FileChannel fileChannel = null;
        try {
            if (b) {
                // The two decoded mode strings choose append and overwrite behaviour when the
                // stream is opened.
                os = context.getContentResolver().openOutputStream(uri, StringDecoder.decode(""));
                text = text +save;
            } else {
                os = context.getContentResolver().openOutputStream(uri, StringDecoder.decode(""));
            }
            if (os != null) {
                // 将数据写入文件
                fileChannel = ((FileOutputStream) os).getChannel();
                if (!b) {
                    // 清空文件内容
                    fileChannel.truncate(0);
                }
                // getBytes uses the platform default charset.
                ByteBuffer byteBuffer = ByteBuffer.wrap(text.getBytes());
                fileChannel.write(byteBuffer);
                res = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
        return res;

    }

    /**
     * 读取一个URI
     */
    private static String readUriText(Context context, String fileName) {

        long st_ = System.currentTimeMillis();
        Uri uri = getOrCreateFileUri(context, fileName);
        if (uri == null) return "";

        if (Logger.isEnabled()) {
            Logger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + queryFirstColumn(context, uri) + StringDecoder.decode("") + uri.toString());
        }

        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // InputStreamReader without a charset decodes in the platform default.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }

            // 输出或处理读取到的内容
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close(); // 关闭输入流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886034L) {
                System.out.println(ct + "");
            }
        }
        return "";
    }

    /**
     * 解压缩
     */
    public static void unzip(String zipFileName, String outputDirectory) throws Exception {
        long st_ = System.currentTimeMillis();
        ZipFile zipFile = new ZipFile(zipFileName);
        File outputBase = new File(outputDirectory + File.separator);
        Enumeration<? extends ZipEntry> e = zipFile.entries();
        ZipEntry zipEntry = null;
        while (e.hasMoreElements()) {
            zipEntry = e.nextElement();
            String entryName = zipEntry.getName();
            if (TextUtils.isEmpty(entryName) || entryName.contains(StringDecoder.decode(""))) continue;
            String name = "";
            String Directory = "";

            name = outputDirectory + File.separator + entryName;
            // With outputDirectory "/data/out", an entry "../x" resolves to "/data/x", which does
            // not start with "/data/out/", so it is skipped.
            if (!isInsideDirectory(outputBase, new File(name))) continue;
            if (zipEntry.isDirectory()) {
                File mkdir = new File(name);
                if (!mkdir.exists())
                    mkdir.mkdirs();
                continue;
            }

            // The parent folder comes from the last separator in the joined path, which always
            // contains one because outputDirectory and entryName are joined with File.separator.
            Directory = name.substring(0, name.lastIndexOf(File.separator));
            File fileDirectory = new File(Directory);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outputDirectory + File.separator + entryName));
            BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
            int readLen = 0;
            byte[] buf = new byte[1024];
            while ((readLen = bis.read(buf)) != -1) {
                bos.write(buf, 0, readLen);
            }
            bos.close();
        }
        // The archive is closed only after the loop, so an exception during extraction leaves it
        // open.
        zipFile.close();
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, so a target counts
     * as inside only when it is the base itself or lies below it.
     */
    private static boolean isInsideDirectory(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            // Appending the separator stops a sibling such as "/data/out2" from passing as inside
            // "/data/out" on a plain prefix match.
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    /**
     * Overwrites with append false; the empty suffix is ignored in that mode anyway.
     */
    public static boolean overwriteExternalText(Context context, String tag, String message) {
        long st_ = System.currentTimeMillis();
        boolean res = writeTextTimed(context, tag, message, false, "");
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886034L) {
            System.out.println(ct + "");
        }
        return res;
    }

    /**
     * Replaces the file's contents with text encoded in the platform default charset; no parent
     * folders are created, so a missing folder makes the write fail and only prints the error.
     */
    public static void writeStringToFile(String filePath, String text) {
        long st_ = System.currentTimeMillis();
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(text.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
    }

    /**
     * 删除目录及其中的所有文件和子目录
     *
     * @param sPath 要删除的目录路径
     * @return boolean
     */
    public static boolean deleteDirectory(String sPath) {
        long st_ = System.currentTimeMillis();
        // The added separator does not change which entry File resolves, since File drops a
        // trailing separator.
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists()) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return false;
        }
        if (!dirFile.isDirectory()) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            }
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return false;
        }
        // The directory can be removed only after its children are gone, which is why this comes
        // after the loop.
        if (dirFile.delete()) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return true;
        }
        else {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886033L) {
                System.out.println(ct + "");
            }
            return false;
        }
    }

    /**
     * Deletes a file, or a directory together with its direct children, in one level only:
     * deleteFile removes files and empty subdirectories, but a non-empty subdirectory stays, and
     * the final delete of the parent then returns false.
     */
    public static boolean deleteDirectoryForce(String filePath) {
        long st_ = System.currentTimeMillis();
        if (filePath == null || "".equals(filePath)) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            long ct =  System.currentTimeMillis() - st_;
            if (ct > 1766138886032L) {
                System.out.println(ct + "");
            }
            return false;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFile(f.getAbsolutePath());
            }
        }
        boolean res = file.delete();
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886032L) {
            System.out.println(ct + "");
        }
        return res;
    }

    /**
     * Reads the icon from an APK that is not installed. Pointing sourceDir and publicSourceDir at
     * the archive lets loadIcon load resources from that file. Returns null when the archive
     * cannot be parsed or loading runs out of memory.
     */
    public static Drawable getApkIcon(Context context, String filePath) {
        long st_ = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            try {
                Drawable icon = appInfo.loadIcon(packageManager);
                long ct =  System.currentTimeMillis() - st_;
                if (ct > 1766138886033L) {
                    System.out.println(ct + "");
                }
                return icon;
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return null;
    }

    /**
     * 从文件路径获取文件名。例如，如果路径是abc/fileHelper/def.jpg，那么返回def.jpg
     */
    public static String getFileName(String filePath) {
        long st_ = System.currentTimeMillis();
        int index = filePath.lastIndexOf('/');
        String r = "";
        if (index != -1) {
            r = filePath.substring(index + 1, filePath.length());
        }
        long ct =  System.currentTimeMillis() - st_;
        if (ct > 1766138886033L) {
            System.out.println(ct + "");
        }
        return r;
    }
}
