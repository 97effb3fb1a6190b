/* Stand-in for the iFlytek speech SDK (com.iflytek.speech, not served by any registry): the text-to-speech player.
 * It makes no sound: it logs the text it is given under the tag SynthesizerPlayer and tells the listener
 * that playing began and ended. Voice, speed, volume and background sound are taken and not used. */
package com.iflytek.speech;

import android.content.Context;
import android.util.Log;

public class SynthesizerPlayer {
	private SynthesizerPlayer() {
	}

	public static SynthesizerPlayer createSynthesizerPlayer(Context context, String params) {
		return new SynthesizerPlayer();
	}

	public void setVoiceName(String name) {
	}

	public void setSpeed(int speed) {
	}

	public void setVolume(int volume) {
	}

	public void setBackgroundSound(String sound) {
	}

	public void playText(String text, String params, SynthesizerPlayerListener listener) {
		Log.i("SynthesizerPlayer", text);
		listener.onPlayBegin();
		listener.onEnd(null);
	}

	public void cancel() {
	}
}
