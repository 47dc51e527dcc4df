/*
 * Copies a time range of the chosen audio and/or video tracks from a media file into a new MPEG-4
 * file without re-encoding, then reports the output location through the callback. On Android Q
 * and later the source is read as a content Uri and the output is a new MediaStore audio entry;
 * below Q both are file paths. Tracks are added to the muxer and the rotation hint is set before
 * muxer.start(). After that, samples are copied one by one until the input ends or the trim limit
 * is passed.
 */
package com.lanbenix.instagram.video.downloader.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class AudioExtractor {
    private static final String TAG = "AudioExtractorDecoder";
    /**
     * Fallback of 1,048,576 bytes, used only when no selected track declares KEY_MAX_INPUT_SIZE.
     */
    private static final int DEFAULT_BUFFER_SIZE = 1 * 1024 * 1024;
    public void genVideoUsingMuxer(Context context, String srcPath, int startMs, int endMs,
                                   boolean useAudio, boolean useVideo, CallbackExtractAudio callbackExtractAudio) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        // Declared outside the try so the outer finally can close it; it stays null below Q.
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
        MediaMuxer muxer;
        String outputPath;
        if (AppUtils.INSTANCE.isAndroid_Q_AndAbove()) {
            extractor.setDataSource(context, Uri.parse(srcPath), null);
        }else {
            extractor.setDataSource(srcPath);
        }
        int trackCount = extractor.getTrackCount();
        if (AppUtils.INSTANCE.isAndroid_Q_AndAbove()) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Audio.Media.DISPLAY_NAME, FileUtilsKt.createAudioFileName());
            contentValues.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            String path =
                    Environment.DIRECTORY_MUSIC
                            + File.separator
                            + "Video_Downloader_For_Instagram";
            contentValues.put(MediaStore.Audio.Media.RELATIVE_PATH, path);
            Uri audioUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            // The muxer writes through this descriptor, so it stays open until the outer finally.
            parcelFileDescriptor = resolver.openFileDescriptor(audioUri, "w");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            muxer = new MediaMuxer(fileDescriptor, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            outputPath = audioUri.toString();
        }else {
            outputPath = FileUtilsKt.newAudioFile().getPath();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }
        // Maps each source track index to its muxer track index, which writeSampleData needs for
        // every sample.
        HashMap<Integer, Integer> indexMap = new HashMap<>(trackCount);
        int bufferSize = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            boolean selectCurrentFrame = false;
            if (mime.startsWith("audio/") && useAudio) {
                selectCurrentFrame = true;
            } else if (mime.startsWith("video/") && useVideo) {
                selectCurrentFrame = true;
            }
            if (selectCurrentFrame) {
                extractor.selectTrack(i);
                int dstIndex = muxer.addTrack(format);
                indexMap.put(i, dstIndex);
                // The shared buffer must fit the largest sample of any selected track, so the
                // maximum wins: 65536 and 12000 give 65536.
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
                    bufferSize = newSize > bufferSize ? newSize : bufferSize;
                }
            }
        }
        if (bufferSize < 0) {
            bufferSize = DEFAULT_BUFFER_SIZE;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        if (AppUtils.INSTANCE.isAndroid_Q_AndAbove()) {
            mediaMetadataRetriever.setDataSource(context, Uri.parse(srcPath));
        }else {
            mediaMetadataRetriever.setDataSource(srcPath);
        }
        String degreesString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        mediaMetadataRetriever.release();
        // A missing rotation key skips the hint.
        if (degreesString != null) {
            int degrees = Integer.parseInt(degreesString);
            if (degrees >= 0) {
                muxer.setOrientationHint(degrees);
            }
        }
        // Seeks to the closest sync sample, so copying starts at a keyframe near startMs rather
        // than exactly at it.
        if (startMs > 0) {
            extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        // Shifts sample timestamps so the output starts at zero
        long offset = -1 * extractor.getSampleTime();
        int sampleSize;
        ByteBuffer dstBuf = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        muxer.start();
        try {
        while (true) {
            bufferInfo.offset = 0;
            sampleSize = extractor.readSampleData(dstBuf, bufferInfo.offset);
            if (sampleSize < 0) {
                Log.d(TAG, "Saw input EOS.");
                bufferInfo.size = 0;
                break;
            } else {
                bufferInfo.size = sampleSize;
                bufferInfo.presentationTimeUs = extractor.getSampleTime() + offset;
                // Times are relative to the first sample after the seek, so endMs counts from
                // there. With the seek landing at 1.9 s and endMs 3000, a sample at 5.0 s becomes
                // 3,100,000 µs, exceeds 3,000,000 and stops the copy; an endMs of 0 or less copies
                // to the end.
                if (endMs > 0 && bufferInfo.presentationTimeUs > (endMs * 1000.0f)) {
                    Log.d(TAG, "The current sample is over the trim end time.");
                    break;
                } else {
                    bufferInfo.flags = extractor.getSampleFlags();
                    int trackIndex = extractor.getSampleTrackIndex();
                    muxer.writeSampleData(indexMap.get(trackIndex), dstBuf,
                            bufferInfo);
                    // Advancing only after a successful write keeps samples in order; without it
                    // the same sample would be read again forever.
                    extractor.advance();
                }
            }
        }
        // Skipped if writing throws, but the finally below still releases the muxer.
        muxer.stop();
        } finally {
            muxer.release();
        }
        // Reached only when copying, stopping and releasing all succeeded; on an exception it is
        // never called.
        callbackExtractAudio.onSuccess(outputPath);
        } finally {
            extractor.release();
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        }
    }

    public interface CallbackExtractAudio {
        void onSuccess(@NonNull String outputPath);
    }


}
