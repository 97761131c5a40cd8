/*
 * Builds picker results from real files in the app's cache directory, so tests can hand media back
 * as if it had been chosen in the picker. media writes a small file and describes it, and result
 * wraps any number of such items into an intent.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the media picker hands back: local files, as PictureSelector's result intent. */
public final class Picked {

    private Picked() {
    }

    /**
     * Overwrites any cache file of the same name; the path and the real path both point at that
     * file, and the duration is fixed at 3000 whatever the mime type.
     */
    public static LocalMedia media(Context context, String name, String mimeType) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes eight fixed bytes so the file exists and is not empty; the content is the
            // same for every name and mime type.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setFileName(name);
        media.setMimeType(mimeType);
        media.setDuration(3000);
        return media;
    }

    /**
     * Keeps the items in the order given; with no arguments, the intent carries an empty list.
     */
    public static Intent result(LocalMedia... media) {
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia m : media) {
            list.add(m);
        }
        return PictureSelector.putIntentResult(list);
    }
}
