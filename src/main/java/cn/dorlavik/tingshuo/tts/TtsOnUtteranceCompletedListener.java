/*
 * Completion callback AudioData invokes after an utterance's audio ends, before releasing the
 * track.
 */
package cn.dorlavik.tingshuo.tts;

public interface TtsOnUtteranceCompletedListener {

	void onUtteranceCompleted();

}
