package com.baselib.glidemodel.audio;

/**
 * Glide model of an audio file's embedded cover: the file path.
 */
public class AudioCoverModel {
    public final String path;

    public AudioCoverModel(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AudioCoverModel && String.valueOf(path).equals(((AudioCoverModel) o).path);
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }
}
