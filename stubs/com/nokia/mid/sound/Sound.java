/*
 * Stand-in for the phone's Nokia UI API, which no package registry serves: only what the game
 * calls. The WAV bytes are handed on to the JDK's javax.sound.sampled, which plays them. On a
 * machine with no sound device play throws, and the caller catches it.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Sound {
  public static final int FORMAT_WAV = 5;
  public static final int SOUND_PLAYING = 0;
  public static final int SOUND_STOPPED = 1;

  private final byte[] data;
  private Clip clip;

  public Sound(byte[] data, int type) {
    this.data = data;
  }

  public int getState() {
    return clip != null && clip.isRunning() ? SOUND_PLAYING : SOUND_STOPPED;
  }

  /** Plays the sound loop times; 0 plays it until stop is called. */
  public void play(int loop) {
    try {
      if (clip == null) {
        Clip c = AudioSystem.getClip();
        c.open(AudioSystem.getAudioInputStream(new ByteArrayInputStream(data)));
        clip = c;
      }
      clip.setFramePosition(0);
      // Clip.loop counts repeats after the first play, and -1 is Clip.LOOP_CONTINUOUSLY.
      clip.loop(loop - 1);
    }
    catch (Exception e) {
      throw new IllegalStateException("cannot play the sound: " + e);
    }
  }

  public void stop() {
    if (clip != null) {
      clip.stop();
    }
  }
}
