/*
 * Hook Tts.startReadThread calls after queueing text, before starting that text's worker thread.
 */
package cn.dorlavik.tingshuo.tts;

public interface TtsOnUtteranceStartingListener {

	void onUtteranceStarting();

}
