package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a WAV sound loaded from a resource.
 */
public final class SoundPlayer {
  private Sound sound;
  /** Reads num bytes of the resource file into a sound. */
  public SoundPlayer(String file,int num,int format) {
    try {
      InputStream o = null;
      o = this.getClass().getResourceAsStream(file);

      // num must be at least the resource size. A single read may fill fewer bytes, leaving the
      // rest zero.
      byte[] b = new byte[num];
      o.read(b);
      sound=new Sound(b,Sound.FORMAT_WAV);
      o.close();
      o = null;
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
  /**
   * Plays the sound once if it is not already playing.
   */
  public final void play(){
    try {
      // Checking the state keeps a sound that is still playing from restarting. play(1) plays it
      // once.
      if (sound.getState() == Sound.SOUND_STOPPED) {
        sound.play(1);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Stops the sound.
   */
  public final void stop(){
    try {
      // Errors on stop are ignored.
      sound.stop();
    }
    catch (Exception e) {
    }

  }
}
