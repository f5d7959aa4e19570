package unnamed;

import com.nokia.mid.sound.Sound;

import java.io.InputStream;

/**
 * Plays a WAV sound loaded from a resource.
 */
public final class SoundPlayer {
  private Sound sound;
  /**
   * Reads num bytes of the resource file into a sound. If the resource is missing, the error is
   * printed as a read error is, and no sound is made.
   */
  public SoundPlayer(String file,int num,int format) {
    try {
      InputStream o = this.getClass().getResourceAsStream(file);

      // num must be at least the resource size. A single read may fill fewer bytes, so reading
      // goes on until num bytes are filled or the resource ends.
      byte[] b = new byte[num];
      int n = 0;
      int r;
      while (n < num && (r = o.read(b, n, num - n)) > 0) {
        n += r;
      }
      sound=new Sound(b,Sound.FORMAT_WAV);
      o.close();
    }
    catch (Exception e) {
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
