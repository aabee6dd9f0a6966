/* Stand-in for iFlytek's SpeechListener (older SDK): told when a call such as SpeechUser.login has finished;
   error is null on success. */
package com.iflytek.cloud.speech;

public interface SpeechListener {

	void onCompleted(SpeechError error);
}
