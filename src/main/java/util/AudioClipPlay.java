package util;

import java.io.BufferedInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * plays a sound resource, a missing sound device or file only prints to stderr
 */
public final class AudioClipPlay {

	public AudioClipPlay(String path) {
		try {
			Clip clip = AudioSystem.getClip();
			// A missing resource yields null, which fails within this try and is reported by the
			// catch below rather than thrown.
			try (AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(AudioClipPlay.class.getResourceAsStream(path)))) {
				clip.open(in);
			}
			// the line is given back once the sound has played
			clip.addLineListener(e -> {
				if (e.getType() == LineEvent.Type.STOP) {
					clip.close();
				}
			});
			clip.start();
		} catch (Exception e) {
			System.err.println("Couldn't play " + path + ": " + e);
		}
	}
}
