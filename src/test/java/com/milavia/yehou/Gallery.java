package com.milavia.yehou;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyMatrix;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The phone's side of picking media: its MediaStore (the "media" provider), which serves a few
 * images and a video from files in DCIM/Camera, and picking in the picker screen that a screen
 * opened, by tapping its rows and its done button as a user does.
 */
public final class Gallery {
    /** The files MediaStore serves: three images and a five-second video. */
    public static final String[] FILES = {"walk.jpg", "sea.jpg", "face.png", "trip.mp4"};

    private Gallery() {
    }

    /** Makes DCIM/Camera with the files, lets MediaStore serve them and grants the storage permissions; call it before the picker opens. */
    public static void install() {
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        camera.mkdirs();
        Robolectric.setupContentProvider(Provider.class, "media");
        for (String name : FILES) {
            File file = new File(camera, name);
            boolean video = name.endsWith(".mp4");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (video) {
                    // the picker lists no file under 1 KB
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
                    out.write(new byte[2048]);
                } else {
                    int[] pixels = new int[64 * 64];
                    for (int i = 0; i < pixels.length; i++) {
                        pixels[i] = 0xff000000 | i * 40503;
                    }
                    Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888)
                            .compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", name);
            row.put("mime_type", video ? "video/mp4" : name.endsWith(".png") ? "image/png" : "image/jpeg");
            row.put("media_type", video ? 3 : 1);
            row.put("width", 64);
            row.put("height", 64);
            row.put("duration", video ? 5000 : 0);
            row.put("_size", file.length());
            row.put("bucket_id", camera.getAbsolutePath().hashCode());
            row.put("bucket_display_name", "Camera");
            row.put("date_added", System.currentTimeMillis() / 1000);
            Provider.db.insert("files", null, row);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    /**
     * Opens the picker that the screen started last, taps the rows of the named files and then
     * done, and hands the picker's answer back to the screen.
     */
    public static void pick(Activity screen, String... names) {
        ShadowActivity.IntentForResult started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Class<? extends Activity> type = ReflectionHelpers.loadClass(Gallery.class.getClassLoader(),
                started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity picker = Robolectric.buildActivity(type, started.intent).setup().get();
        RecyclerView grid = picker.findViewById(id(picker, "picture_recycler"));
        PictureImageGridAdapter rows = (PictureImageGridAdapter) grid.getAdapter();
        // the picker reads page after page until one comes back empty; as each page comes in it
        // cancels all its background work, the copy of the picks too, so picking waits for the last
        TestSupport.await(() -> rows.getSize() > 0 && !(Boolean) ReflectionHelpers.getField(picker, "isHasMore"));
        for (String name : names) {
            int index = 0;
            while (!name.equals(rows.getData().get(index).getFileName())) {
                index++;
            }
            int position = index + (rows.isShowCamera() ? 1 : 0);
            grid.scrollToPosition(position);
            TestSupport.await(() -> grid.findViewHolderForAdapterPosition(position) != null);
            tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id(picker, "btnCheck")));
        }
        tap(picker.findViewById(id(picker, "picture_tv_ok")));
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(picker).peekNextStartedActivityForResult();
        if (crop != null && crop.intent.getComponent().getClassName().equals(UCropActivity.class.getName())) {
            // a picker that crops opens its crop screen first: confirm the crop there once the image shows
            Shadows.shadowOf(picker).getNextStartedActivityForResult();
            Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            TestSupport.await(() -> ((GestureCropImageView) cropper.findViewById(id(cropper, "image_view_crop"))).getViewBitmap() != null);
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(cropper).clickMenuItem(id(cropper, "menu_crop"));
            TestSupport.await(cropper::isFinishing);
            Shadows.shadowOf(picker).receiveResult(crop.intent, Shadows.shadowOf(cropper).getResultCode(),
                    Shadows.shadowOf(cropper).getResultIntent());
        }
        // from Android 10 on the picker first copies each pick into the app's sandbox
        TestSupport.await(picker::isFinishing);
        Intent answer = Shadows.shadowOf(picker).getResultIntent();
        for (LocalMedia media : PictureSelector.obtainMultipleResult(answer)) {
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                // the phone's retriever reads the length from the file
                ShadowMediaMetadataRetriever.addMetadata(media.getAndroidQToPath(),
                        MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(media.getDuration()));
            }
        }
        Shadows.shadowOf(screen).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(), answer);
        // the next picker may open at once
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
    }

    private static void tap(View view) {
        // the picker ignores a tap within 800 ms of the one before
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        view.performClick();
    }

    private static int id(Activity picker, String name) {
        return picker.getResources().getIdentifier(name, "id", picker.getPackageName());
    }

    /**
     * The phone's Matrix, for a test that crops: setting a matrix to itself leaves it as it is, where
     * Robolectric's legacy Matrix first resets it to the identity. The crop screen sets its image matrix
     * to itself at every move, so without this it crops at scale 1 from the screen's coordinates.
     */
    @Implements(Matrix.class)
    public static class CropMatrix extends ShadowLegacyMatrix {
        @RealObject
        private Matrix self;

        @Implementation
        @Override
        protected void set(Matrix src) {
            if (src != self) {
                super.set(src);
            }
        }
    }

    /** MediaStore: its rows in SQLite, as the phone keeps them; a row's file is opened from its _data path. */
    public static class Provider extends ContentProvider {
        // one store at a time: the one of the test before is closed when the next is made
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            if (db != null) {
                db.close();
            }
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                    + " media_type INTEGER, width INTEGER, height INTEGER, duration INTEGER, _size INTEGER,"
                    + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, orientation INTEGER DEFAULT 0)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return rows(uri, projection, selection, selectionArgs, sortOrder, null);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            if (args == null) {
                return rows(uri, projection, null, null, null, null);
            }
            return rows(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS),
                    args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT));
        }

        private Cursor rows(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, String limit) {
            if (uri.getPath().contains("/thumbnails")) {
                // the phone has made no thumbnails of these
                return new MatrixCursor(projection);
            }
            if (uri.getLastPathSegment().matches("\\d+")) {
                selection = "_id=" + ContentUris.parseId(uri);
                selectionArgs = null;
            }
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder, limit);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            try (Cursor row = query(uri, new String[]{"mime_type"}, null, null, null)) {
                return row.moveToFirst() ? row.getString(0) : null;
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
