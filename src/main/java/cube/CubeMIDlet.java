package cube;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

/**
 * Entry point of the cube game.
 */
public class CubeMIDlet extends MIDlet{
  private boolean isPaused = false;
  public GameScreen gameScreen;
  public static CubeMIDlet instance;

  public CubeMIDlet() {
    CubeMIDlet.instance = this;
    isPaused = false;
    gameScreen=new GameScreen();
  }

  /**
   * Starts the game loop, unless the application is resuming from a pause.
   */
  public final void startApp() {
    // After pauseApp the loop thread from the first start is still running, so a resume only
    // clears the flag; only the very first start launches the loop.
    if (isPaused) {
      isPaused = false;
    }
    else{
      gameScreen.startLoop();
    }
    Display.getDisplay(this).setCurrent(gameScreen);
  }

  public final void pauseApp() {
    isPaused = true;
  }

  public final void destroyApp(boolean unconditional) {
  }

  /**
   * Closes the application.
   */
  public final static void exitGame() {
    // Every exit path goes through this static helper, so instance must still be set when it runs.
    CubeMIDlet.instance.notifyDestroyed();
    CubeMIDlet.instance = null;
  }
}
