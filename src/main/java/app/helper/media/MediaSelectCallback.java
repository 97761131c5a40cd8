package app.helper.media;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Gets the picked media once MediaCompressor is done with them; null when there was nothing to hand on.
 */
public interface MediaSelectCallback {
    void onMediaSelected(List<LocalMedia> media, String type);
}
