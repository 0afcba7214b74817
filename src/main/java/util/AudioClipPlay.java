package util;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * plays a sound resource, a missing sound device or file only prints to stderr
 */
public final class AudioClipPlay {

	public AudioClipPlay(String path) {
		try {
			Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(new BufferedInputStream(AudioClipPlay.class.getResourceAsStream(path))));
			clip.start();
		} catch (Exception e) {
			System.err.println("Couldn't play " + path + ": " + e);
		}
	}
}
