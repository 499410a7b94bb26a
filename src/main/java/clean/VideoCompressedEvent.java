package clean;

/**
 * Posted on the EventBus when a video has been compressed, so video lists reload.
 */
public class VideoCompressedEvent {
}
