package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.app.Headless;

import cube.CubeMIDlet;

/**
 * Starts the game in MicroEmulator's headless host and drives it frame by frame, as its loop does.
 */
public abstract class GameTest {
  protected GameScreen game;
  private Graphics g;

  @Before
  public final void startGame() throws Exception {
    Headless.main(new String[] {"--appclassloader", "system", "cube.CubeMIDlet"});
    game = CubeMIDlet.instance.gameScreen;
    // The test runs the frames itself: the loop thread is stopped before it is joined.
    set(game, "isAlive", false);
    ((Thread) get(game, "loopThread")).join();
    g = Image.createImage(176, 208).getGraphics();
    // A new process starts with no score carried over from an earlier game.
    LevelView.savedScore = 0;
  }

  /** Starts a new game from the title menu and plays from the given level's first frame. */
  protected final void playLevel(int level) throws Exception {
    framesUntil(1);
    game.keyPressed(-5);
    goToLevel(level);
  }

  /** Prepares the given level as reaching a goal does, and runs its intro. */
  protected final void goToLevel(int level) throws Exception {
    game.level = level;
    game.prepareLevel();
    framesUntil(5);
  }

  /** Slides the cube along a route of U, D, L and R, with a player's pause after each slide. */
  protected final void route(String keys) throws Exception {
    for (int i = 0; i < keys.length(); i++) {
      slide(-1 - "UDLR".indexOf(keys.charAt(i)));
      for (int n = 0; n < 30 && game.gameState == 5; n++) {
        frame();
      }
    }
  }

  /** One pass of the game loop: the cube's step while it moves, then one paint. */
  protected final void frame() throws Exception {
    if (game.gameState == 5 && game.cubeSprite.moveDirection != 0) {
      ((LevelView) get(game, "gameView")).movePlayer();
    }
    game.paint(g);
  }

  /** Paints frames until the state is reached; returns how many it took. */
  protected final int framesUntil(int state) throws Exception {
    int n = 0;
    while (game.gameState != state) {
      if (++n > 2000) {
        throw new AssertionError("state " + state + " not reached, still " + game.gameState);
      }
      frame();
    }
    return n;
  }

  /** Presses a direction key during play and runs the frames until the cube stops. */
  protected final void slide(int key) throws Exception {
    game.keyPressed(key);
    for (int n = 0; game.gameState == 5 && game.cubeSprite.moveDirection != 0; n++) {
      if (n > 2000) {
        throw new AssertionError("the cube does not stop");
      }
      frame();
    }
  }

  protected static Object get(Object o, String name) throws Exception {
    return field(o, name).get(o);
  }

  protected static void set(Object o, String name, Object value) throws Exception {
    field(o, name).set(o, value);
  }

  private static Field field(Object o, String name) throws Exception {
    for (Class c = o instanceof Class ? (Class) o : o.getClass(); ; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
      }
      catch (NoSuchFieldException e) {
        if (c.getSuperclass() == null) {
          throw e;
        }
      }
    }
  }
}
