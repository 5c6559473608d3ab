/*
 * Measures a file so that files can be compared. Images are read for pixel size, videos for size,
 * duration and bitrate, and audio for duration and bitrate. Each result is packed with the file
 * length into a BaseFile.FileInfo. All media reads share one static MediaMetadataRetriever,
 * pointed at each file in turn by setDataSource, so releaseMediaData belongs after the last
 * getInfo call.
 */
package valvadex.ai_mmfrutos7878.Ancleaner.fragment;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class FileSpecUtils {
    private static final MediaMetadataRetriever MEDIA_DATA = new MediaMetadataRetriever();

    private static BaseFile.FileInfo getAudioFileInfo(File file, int fileType) {
        int width, height;
        long duration;
        int bitrate;
        MEDIA_DATA.setDataSource(file.getAbsolutePath());
        width = height = 0;
        // Audio gets width and height 0, so two audio infos compare on length, duration and
        // bitrate alone. If a file lacks duration or bitrate metadata, extractMetadata gives null
        // and the parse throws NumberFormatException.
        duration = Long.valueOf(MEDIA_DATA
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        bitrate = Integer.valueOf(MEDIA_DATA
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        return new BaseFile.FileInfo(width, height, file.length(), (int) duration, bitrate,
                fileType);
    }

    private static BaseFile.FileInfo getImageFileInfo(File file, int fileType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no bitmap is allocated. If the file cannot be decoded,
        // outWidth and outHeight come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new BaseFile.FileInfo(options.outWidth, options.outHeight,
                file.length(), fileType);
    }

    public static BaseFile.FileInfo getInfo(File file, int fileType) {
        // file type codes: 1 image, 2 and 3 video, 4 audio
        switch (fileType) {
            case 1:
                return getImageFileInfo(file, fileType);
            case 2:
            case 3:
                return getVideoFileInfo(file, fileType);
            case 4:
                return getAudioFileInfo(file, fileType);
        }
        // Any other type code yields null, so callers must handle a missing FileInfo.
        return null;
    }

    private static BaseFile.FileInfo getVideoFileInfo(File file, int fileType) {
        String videoDuration;
        String bitrate;
        int width;
        int height;
        MEDIA_DATA.setDataSource(file.getAbsolutePath());
        videoDuration = MEDIA_DATA.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        bitrate = MEDIA_DATA.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        height = Integer.valueOf(MEDIA_DATA.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        width = Integer.valueOf(MEDIA_DATA
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        return new BaseFile.FileInfo(height, width, file.length(),
                Integer.valueOf(videoDuration), Long.valueOf(bitrate), fileType);
    }

    public static void releaseMediaData() {
        if (MEDIA_DATA != null) {
            try {
                MEDIA_DATA.release();
            } catch (java.io.IOException e) {
            }
        }
    }
}
