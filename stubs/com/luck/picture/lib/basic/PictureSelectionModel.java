// Stand-in for PictureSelector v3 (com.luck.picture.lib), which no registry serves: picks from the local media files and hands them back.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's options and its picking. forResult lists the device's media files of the chosen kind
 * (from MediaStore, within the size limits), lets the user tick them in a dialog, and hands the picked
 * ones to the listener; with nothing to pick, or when the dialog is cancelled, it calls onCancel.
 * The stand-in neither takes photos nor compresses or crops inside the gallery.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = SelectModeConfig.MULTIPLE;
    private long filterMaxFileSizeKb;
    private long filterMinFileSizeKb;
    private boolean displayCamera;
    private boolean gif;
    private int imageSpanCount = 4;
    private ImageEngine imageEngine;
    private CropFileEngine cropEngine;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel setMaxSelectNum(int num) {
        maxSelectNum = Math.max(1, num);
        return this;
    }

    public PictureSelectionModel setSelectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean display) {
        displayCamera = display;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        gif = enable;
        return this;
    }

    public PictureSelectionModel setImageSpanCount(int count) {
        imageSpanCount = count;
        return this;
    }

    /** Files larger than this many KB are left out. */
    public PictureSelectionModel setFilterMaxFileSize(long kb) {
        filterMaxFileSizeKb = kb;
        return this;
    }

    /** Files smaller than this many KB are left out. */
    public PictureSelectionModel setFilterMinFileSize(long kb) {
        filterMinFileSizeKb = kb;
        return this;
    }

    /**
     * The engine is stored but never called in this stub, while PictureSelector uses it to load
     * the thumbnails it shows.
     */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCropEngine(CropFileEngine engine) {
        cropEngine = engine;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        Activity activity = findActivity(selector.context);
        List<LocalMedia> files = query(selector.context);
        if (activity == null || activity.isFinishing() || files.isEmpty()) {
            listener.onCancel();
            return;
        }
        boolean single = selectionMode == SelectModeConfig.SINGLE || maxSelectNum == 1;
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            String real = files.get(i).getRealPath();
            names[i] = real != null ? new File(real).getName() : files.get(i).getPath();
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setOnCancelListener(d -> listener.onCancel());
        if (single) {
            builder.setItems(names, (d, which) -> {
                picked.add(files.get(which));
                listener.onResult(picked);
            });
        } else {
            boolean[] checked = new boolean[names.length];
            builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                int count = 0;
                for (boolean c : checked) {
                    count += c ? 1 : 0;
                }
                if (count > maxSelectNum) {
                    checked[which] = false;
                    ((AlertDialog) d).getListView().setItemChecked(which, false);
                }
            }).setPositiveButton(android.R.string.ok, (d, w) -> {
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        picked.add(files.get(i));
                    }
                }
                if (picked.isEmpty()) {
                    listener.onCancel();
                } else {
                    listener.onResult(picked);
                }
            }).setNegativeButton(android.R.string.cancel, (d, w) -> listener.onCancel());
        }
        // The picker here is a plain AlertDialog list of file names, where PictureSelector opens
        // its own full-screen gallery page.
        builder.show();
    }

    private List<LocalMedia> query(Context context) {
        List<LocalMedia> result = new ArrayList<>();
        if (mimeType == SelectMimeType.TYPE_ALL || mimeType == SelectMimeType.TYPE_IMAGE) {
            query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result);
        }
        if (mimeType == SelectMimeType.TYPE_ALL || mimeType == SelectMimeType.TYPE_VIDEO) {
            query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, result);
        }
        if (mimeType == SelectMimeType.TYPE_AUDIO) {
            query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, result);
        }
        return result;
    }

    private void query(Context context, Uri collection, List<LocalMedia> out) {
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        try (Cursor cursor = context.getContentResolver().query(collection, columns, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String mime = cursor.getString(2);
                long size = cursor.getLong(3);
                if (!gif && "image/gif".equals(mime)) {
                    continue;
                }
                if (filterMaxFileSizeKb > 0 && size > filterMaxFileSizeKb * 1024) {
                    continue;
                }
                if (filterMinFileSizeKb > 0 && size < filterMinFileSizeKb * 1024) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setId(cursor.getLong(0));
                media.setPath(ContentUris.withAppendedId(collection, media.getId()).toString());
                media.setRealPath(cursor.getString(1));
                media.setMimeType(mime);
                media.setSize(size);
                media.setWidth(cursor.getInt(4));
                media.setHeight(cursor.getInt(5));
                out.add(media);
            }
        } catch (RuntimeException e) {
            // no media store, or no permission to read it: nothing to pick
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
