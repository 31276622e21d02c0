/*
 * A contract only: play, stop and release drive the clip, and the two setters register listeners
 * for completion and for start and stop. OnViewPreparedListener reports, by position, that a row
 * has laid out its content.
 */
package unnamed;

/**
 * A message row that can play its voice clip; LoadMoreListView finds it as a row view's tag and
 * plays the visible ones in turn.
 */
public interface VoiceHolder {

    /** Told when the clip has played to its end. */
    interface OnPlayCompleteListener {
        void onPlayCompleted();
    }

    /** Told when the row at the position has laid out its content. */
    interface OnViewPreparedListener {
        void onViewPrepared(int position);
    }

    /** Told when playback of the clip starts and stops. */
    interface PlayListener {
        void onPlayStart();

        void onPlayStop();
    }

    void play();

    void stop();

    void release();

    void setOnPlayCompleteListener(OnPlayCompleteListener listener);

    void setPlayListener(PlayListener listener);
}
