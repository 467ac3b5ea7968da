/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

/** The SoundPool that the engine's sounds play through. */
public class SoundManager {
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(5)
			.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();

	public SoundPool getSoundPool() {
		return soundPool;
	}
}
