package com.baselib.utils.compress.video;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to H.264 at a lower bit rate with the platform's media classes: the video
 * track is decoded and encoded again frame by frame, the audio track is copied as it is. One
 * compression runs at a time, on its own thread; the listener hears of it on the main thread.
 */
public class VideoCompressor {

    private static final String TAG = "VideoCompressor";
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10_000;
    private static final int DEFAULT_FRAME_RATE = 30;

    /** Start, progress in percent, and the end of one compression. */
    public interface CompressListener {
        void onStart();

        void onSuccess(String outputPath);

        void onFail();

        void onProgress(float progress);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile Job running;

    /**
     * Compresses inputPath into outputPath with the given video bit rate (bits per second). A
     * failed or cancelled run reports onFail and may leave a partial file at outputPath.
     */
    public static void compress(String inputPath, String outputPath, int bitrate, CompressListener listener) {
        Job job = new Job(inputPath, outputPath, bitrate, listener);
        running = job;
        MAIN.post(listener::onStart);
        new Thread(job, TAG).start();
    }

    /** Stops the running compression, if any; it then reports onFail. */
    public static void cancel() {
        Job job = running;
        if (job != null) {
            job.cancelled = true;
        }
    }

    private static final class Job implements Runnable {
        private final String inputPath;
        private final String outputPath;
        private final int bitrate;
        private final CompressListener listener;
        volatile boolean cancelled;
        private float lastProgress = -1;

        Job(String inputPath, String outputPath, int bitrate, CompressListener listener) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            this.bitrate = bitrate;
            this.listener = listener;
        }

        @Override
        public void run() {
            boolean ok = false;
            try {
                transcode();
                ok = !cancelled;
            } catch (Exception e) {
                Log.w(TAG, "compress failed: " + inputPath, e);
            } finally {
                if (running == this) {
                    running = null;
                }
            }
            if (ok) {
                MAIN.post(() -> listener.onSuccess(outputPath));
            } else {
                MAIN.post(listener::onFail);
            }
        }

        private void transcode() throws IOException {
            MediaExtractor videoExtractor = new MediaExtractor();
            MediaExtractor audioExtractor = null;
            MediaCodec decoder = null;
            MediaCodec encoder = null;
            MediaMuxer muxer = null;
            boolean muxerStarted = false;
            try {
                videoExtractor.setDataSource(inputPath);
                int videoTrack = findTrack(videoExtractor, "video/");
                if (videoTrack < 0) {
                    throw new IOException("no video track in " + inputPath);
                }
                videoExtractor.selectTrack(videoTrack);
                MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
                long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                        ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
                int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
                int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);

                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(inputPath);
                int audioTrack = findTrack(audioExtractor, "audio/");
                MediaFormat audioFormat = null;
                if (audioTrack >= 0) {
                    audioExtractor.selectTrack(audioTrack);
                    audioFormat = audioExtractor.getTrackFormat(audioTrack);
                }

                inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
                decoder.configure(inputFormat, null, null, 0);

                MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
                outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1, bitrate));
                outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE,
                        inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                                ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE);
                outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
                encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
                encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                if (inputFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                    muxer.setOrientationHint(inputFormat.getInteger(MediaFormat.KEY_ROTATION));
                }
                decoder.start();
                encoder.start();

                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                boolean inputDone = false;
                boolean decoderDone = false;
                boolean encoderDone = false;
                int muxerVideoTrack = -1;
                int muxerAudioTrack = -1;
                while (!encoderDone) {
                    if (cancelled) {
                        return;
                    }
                    // Compressed samples into the decoder.
                    if (!inputDone) {
                        int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            ByteBuffer buffer = decoder.getInputBuffer(index);
                            int size = videoExtractor.readSampleData(buffer, 0);
                            if (size < 0) {
                                decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            } else {
                                decoder.queueInputBuffer(index, 0, size, videoExtractor.getSampleTime(), 0);
                                videoExtractor.advance();
                            }
                        }
                    }
                    // Decoded frames into the encoder.
                    if (!decoderDone) {
                        int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                        if (index >= 0) {
                            boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                            if (info.size > 0) {
                                passFrame(decoder, index, info, encoder, width, height);
                                reportProgress(info.presentationTimeUs, durationUs);
                            }
                            decoder.releaseOutputBuffer(index, false);
                            if (end) {
                                int encoderIndex = dequeueEncoderInput(encoder);
                                if (encoderIndex < 0) {
                                    return;
                                }
                                encoder.queueInputBuffer(encoderIndex, 0, 0, info.presentationTimeUs,
                                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                decoderDone = true;
                            }
                        }
                    }
                    // Encoded samples into the file.
                    int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                        if (audioFormat != null) {
                            muxerAudioTrack = muxer.addTrack(audioFormat);
                        }
                        muxer.start();
                        muxerStarted = true;
                    } else if (index >= 0) {
                        boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                        if (info.size > 0 && !config && muxerStarted) {
                            ByteBuffer encoded = encoder.getOutputBuffer(index);
                            encoded.position(info.offset);
                            encoded.limit(info.offset + info.size);
                            muxer.writeSampleData(muxerVideoTrack, encoded, info);
                        }
                        encoder.releaseOutputBuffer(index, false);
                        encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    }
                }
                if (!muxerStarted) {
                    throw new IOException("encoder gave no output format");
                }
                if (muxerAudioTrack >= 0) {
                    copyAudio(audioExtractor, muxer, muxerAudioTrack);
                }
            } finally {
                release(decoder, encoder);
                videoExtractor.release();
                if (audioExtractor != null) {
                    audioExtractor.release();
                }
                if (muxer != null) {
                    try {
                        if (muxerStarted) {
                            muxer.stop();
                        }
                        muxer.release();
                    } catch (IllegalStateException e) {
                        Log.w(TAG, "muxer stop failed", e);
                        throw new IOException("muxer stop failed", e);
                    }
                }
            }
        }

        /** Waits for a free encoder input buffer; -1 when cancelled meanwhile. */
        private int dequeueEncoderInput(MediaCodec encoder) {
            while (!cancelled) {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    return index;
                }
            }
            return -1;
        }

        /**
         * Copies one decoded YUV frame into an encoder input buffer, plane by plane where both
         * codecs expose images, else byte for byte.
         */
        private void passFrame(MediaCodec decoder, int decoderIndex, MediaCodec.BufferInfo info,
                               MediaCodec encoder, int width, int height) {
            int encoderIndex = dequeueEncoderInput(encoder);
            if (encoderIndex < 0) {
                return;
            }
            int size;
            Image source = null;
            Image target = null;
            try {
                source = decoder.getOutputImage(decoderIndex);
                target = encoder.getInputImage(encoderIndex);
            } catch (RuntimeException e) {
                // This codec has no image access; the buffers are copied below.
            }
            if (source != null && target != null) {
                copyImage(source, target);
                size = width * height * 3 / 2;
            } else {
                ByteBuffer decoded = decoder.getOutputBuffer(decoderIndex);
                ByteBuffer input = encoder.getInputBuffer(encoderIndex);
                decoded.position(info.offset);
                decoded.limit(info.offset + Math.min(info.size, input.remaining()));
                size = decoded.remaining();
                input.put(decoded);
            }
            encoder.queueInputBuffer(encoderIndex, 0, size, info.presentationTimeUs, 0);
        }

        private void reportProgress(long timeUs, long durationUs) {
            if (durationUs <= 0) {
                return;
            }
            float progress = Math.min(100f, timeUs * 100f / durationUs);
            if ((int) progress != (int) lastProgress) {
                lastProgress = progress;
                MAIN.post(() -> listener.onProgress(progress));
            }
        }
    }

    /** Copies the Y, U and V planes of a YUV 4:2:0 image, honouring strides. */
    private static void copyImage(Image source, Image target) {
        Image.Plane[] from = source.getPlanes();
        Image.Plane[] to = target.getPlanes();
        int width = Math.min(source.getWidth(), target.getWidth());
        int height = Math.min(source.getHeight(), target.getHeight());
        for (int p = 0; p < 3; p++) {
            int planeWidth = p == 0 ? width : width / 2;
            int planeHeight = p == 0 ? height : height / 2;
            ByteBuffer in = from[p].getBuffer();
            ByteBuffer out = to[p].getBuffer();
            for (int row = 0; row < planeHeight; row++) {
                for (int col = 0; col < planeWidth; col++) {
                    out.put(row * to[p].getRowStride() + col * to[p].getPixelStride(),
                            in.get(row * from[p].getRowStride() + col * from[p].getPixelStride()));
                }
            }
        }
    }

    /** Writes every sample of the selected audio track as it is. */
    private static void copyAudio(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                return;
            }
            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            info.set(0, size, extractor.getSampleTime(), flags);
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static void release(MediaCodec... codecs) {
        for (MediaCodec codec : codecs) {
            if (codec == null) {
                continue;
            }
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                // Never started.
            }
            codec.release();
        }
    }
}
