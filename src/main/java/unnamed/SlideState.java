/*
 * Adds a topic string to the base share payload.
 */
package unnamed;

/**
 * Weibo share payload with the topic text sent beside the image or link.
 */
public class SlideState extends AnimationState {
    private String topic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
