/* Stand-in for the AndEngine (GLES1) engine, which no registry serves: only what the game calls; it draws nothing. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager soundManager;
	private final int soundID;

	Sound(SoundManager pSoundManager, int pSoundID) {
		soundManager = pSoundManager;
		soundID = pSoundID;
	}

	public void play() {
		// This plays at full volume every time, while AndEngine scales by the sound's own volume
		// and the manager's master volume.
		soundManager.getSoundPool().play(soundID, 1, 1, 1, 0, 1);
	}
}
