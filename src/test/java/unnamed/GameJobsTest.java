/*
 * Plays the game the way a user would: keys go in through keyPressed and frames are stepped with
 * the GameTest helpers, then the test reads gameState, level, the cube sprite and private fields
 * by reflection. Before each test a new MIDlet is launched and its loop thread is stopped, so the
 * game only moves forward when the test runs a frame. Where a test needs a saved game, it writes
 * one with SaveStore before reaching the title menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import cube.CubeMIDlet;

/**
 * One test a job, played through the keys and frames as on the phone.
 */
public class GameJobsTest extends GameTest {
  /** Frames of a level intro: 9 of fade, 88 of text, and the one that starts play. */
  private static final int INTRO_FRAMES = 98;

  /**
   * score is a static field, so the Class object is passed in and the field is found on LevelView
   * itself.
   */
  private int score() throws Exception {
    return ((Integer) get(LevelView.class, "score")).intValue();
  }

  @Test
  public void startShowsTheLogoForItsFramesThenTheTitleMenu() throws Exception {
    assertEquals(0, game.gameState);
    // The loop thread may already have painted some logo frames before startGame stopped it, so
    // the frames already counted plus the frames still needed to reach the title must add up to
    // 32.
    int shown = ((Byte) get(game, "frameCount")).intValue();
    assertEquals(32, shown + framesUntil(1));
  }

  @Test
  public void titleMenuSelectionIsHeldBetweenTheFirstAndTheFifthEntry() throws Exception {
    framesUntil(1);
    // Seven presses to the right would go past the fifth entry, but the selection stays there, so
    // three presses to the left land on the second entry.
    for (int i = 0; i < 7; i++) {
      game.keyPressed(-4);
    }
    game.keyPressed(-3);
    game.keyPressed(-3);
    game.keyPressed(-3);
    game.keyPressed(-5);
    assertEquals("fifth entry, then three to the left: sound", 40, game.gameState);
    game.keyPressed(-7);
    // However many presses to the left are made, the selection stops at the first entry, so one
    // press to the right picks the sound entry again.
    game.keyPressed(-3);
    game.keyPressed(-3);
    game.keyPressed(-4);
    game.keyPressed(-5);
    assertEquals("first entry, then one to the right: sound", 40, game.gameState);
  }

  @Test
  public void newGameWithNoSaveShowsLevelOnesIntroThenPlay() throws Exception {
    framesUntil(1);
    // With no save, selecting the first entry goes straight to the intro for level 1, with no menu
    // in between.
    game.keyPressed(-5);
    assertEquals(45, game.gameState);
    assertEquals(1, game.level);
    assertEquals(INTRO_FRAMES, framesUntil(5));
  }

  @Test
  public void theCubeSlidesToAWallScoresCellsAndRestartsWhenItLeavesTheField() throws Exception {
    // Once a save exists, the first entry opens a menu whose second entry continues the game, so
    // the saved score of 40 is the base for every score below.
    new SaveStore(game).save(1, 40);
    framesUntil(1);
    game.keyPressed(-5);
    game.keyPressed(-2);
    game.keyPressed(-5);
    framesUntil(5);
    slide(-2);
    assertEquals("stopped above the wall in row 18", 17 * 8 - 5, game.cubeSprite.y);
    assertEquals(40 + 20, score());
    route("RURD");
    slide(-3);
    assertEquals("two cells covered again, three new", 40 + 110 - 4 + 30, score());
    // Sliding up and then left takes the cube off the field, so it goes back to cell 9, 15 (72 - 5
    // = 9 * 8 - 5, 120 - 5 = 15 * 8 - 5).
    slide(-1);
    slide(-3);
    assertEquals("restarted at the start", 72 - 5, game.cubeSprite.x);
    assertEquals(120 - 5, game.cubeSprite.y);
    assertEquals("the score the level started with", 40, score());
  }

  @Test
  public void reachingTheGoalShowsTheNextLevelAndSavesLevelAndScore() throws Exception {
    playLevel(1);
    route("DRURDLURD");
    assertEquals(45, game.gameState);
    assertEquals(2, game.level);
    int score = score();
    assertTrue(score > 0);
    // Clearing the static field first proves that loadLevel fills it from the store.
    LevelView.savedScore = 0;
    assertEquals(2, new SaveStore(game).loadLevel());
    assertEquals(score, LevelView.savedScore);
  }

  @Test
  public void continueRestoresTheSaveAndNewGameStartsAtLevelOne() throws Exception {
    new SaveStore(game).save(5, 300);
    framesUntil(1);
    game.keyPressed(-5);
    assertEquals(2, game.gameState);
    game.keyPressed(-7);
    assertEquals("the right soft key goes back", 1, game.gameState);
    game.keyPressed(-5);
    game.keyPressed(-2);
    game.keyPressed(-5);
    framesUntil(5);
    assertEquals(5, game.level);
    assertEquals(300, score());
    // Pause, then down and select, return to the title; there the first entry of the save menu
    // starts a new game at level 1 with a score of 0.
    game.keyPressed(-7);
    game.keyPressed(-2);
    game.keyPressed(-5);
    game.keyPressed(-5);
    game.keyPressed(-5);
    framesUntil(5);
    assertEquals(1, game.level);
    assertEquals(0, score());
  }

  @Test
  public void pauseMenuResumesPlayOrReturnsToTheTitle() throws Exception {
    playLevel(1);
    game.keyPressed(-7);
    assertEquals(10, game.gameState);
    frame();
    game.keyPressed(-5);
    assertEquals(5, game.gameState);
    game.keyPressed(-7);
    game.keyPressed(-2);
    frame();
    game.keyPressed(-5);
    assertEquals(1, game.gameState);
  }

  @Test
  public void soundMenuAndKeyZeroSetTheSoundFlag() throws Exception {
    framesUntil(1);
    game.keyPressed(-4);
    game.keyPressed(-5);
    assertEquals(40, game.gameState);
    frame();
    game.keyPressed(-2);
    game.keyPressed(-5);
    assertEquals(1, game.gameState);
    assertEquals(0, game.gameSoundFlag);
    game.keyPressed(-5);
    game.keyPressed(-1);
    game.keyPressed(-5);
    assertEquals(1, game.gameSoundFlag);
    // One press to the left goes back to the first entry, and with no save it starts level 1.
    game.keyPressed(-3);
    game.keyPressed(-5);
    framesUntil(5);
    // Key code 48 is the 0 key, and each press during play flips the sound flag.
    game.keyPressed(48);
    assertEquals(0, game.gameSoundFlag);
    game.keyPressed(48);
    assertEquals(1, game.gameSoundFlag);
  }

  @Test
  public void helpAndAboutTurnBetweenTwoPagesAndGoBack() throws Exception {
    framesUntil(1);
    String[] pages = {"helpPage", "aboutPage"};
    game.keyPressed(-4);
    // entry is the menu index counted from zero. The press before the loop reaches index 1, and
    // each pass moves one further, first to help and then to about.
    for (int entry = 2; entry <= 3; entry++) {
      game.keyPressed(-4);
      game.keyPressed(-5);
      assertEquals(entry == 2 ? 25 : 30, game.gameState);
      frame();
      game.keyPressed(-2);
      frame();
      assertEquals(1, ((Byte) get(game, pages[entry - 2])).intValue());
      // Two presses up from page 1 stop on page 0.
      game.keyPressed(-1);
      game.keyPressed(-1);
      frame();
      assertEquals(0, ((Byte) get(game, pages[entry - 2])).intValue());
      game.keyPressed(-7);
      assertEquals(1, game.gameState);
    }
  }

  @Test
  public void finishingLevelTwelveShowsTheCreditsThenTheTitleAndANewIntro() throws Exception {
    playLevel(12);
    route("LDLDLDRULDLDRLDRURLURDLDRLULURDRULU");
    assertEquals(35, game.gameState);
    framesUntil(1);
    // Playing a new game after the credits must take the same number of intro frames, so the
    // credits leave behind nothing that changes the intro.
    game.keyPressed(-5);
    game.keyPressed(-5);
    assertEquals(45, game.gameState);
    assertEquals(INTRO_FRAMES, framesUntil(5));
  }

  @Test
  public void thePhonesPauseAndResumeGoOnWithTheSameLoop() throws Exception {
    playLevel(1);
    Object loop = get(game, "loopThread");
    MIDletAccess host = MIDletBridge.getMIDletAccess(CubeMIDlet.instance);
    host.pauseApp();
    host.startApp();
    Object resumed = get(game, "loopThread");
    // a second loop, if the resume started one, is stopped before the check
    set(game, "isAlive", false);
    assertSame("no second loop", loop, resumed);
    assertEquals(5, game.gameState);
  }

  @Test
  public void theLastTitleEntryAndTheRightSoftKeyEndTheMidlet() throws Exception {
    CubeMIDlet midlet = CubeMIDlet.instance;
    framesUntil(1);
    // Four presses to the right reach the fifth entry, and selecting it ends the MIDlet.
    for (int i = 0; i < 4; i++) {
      game.keyPressed(-4);
    }
    game.keyPressed(-5);
    assertEnded(midlet);
    // The first MIDlet has ended, so a new one is launched before the right soft key is tried on
    // the title.
    startGame();
    midlet = CubeMIDlet.instance;
    framesUntil(1);
    game.keyPressed(-7);
    assertEnded(midlet);
  }

  /**
   * An ended MIDlet has cleared the static instance and set its destroyed flag.
   */
  private static void assertEnded(CubeMIDlet midlet) throws Exception {
    assertNull(CubeMIDlet.instance);
    assertTrue((Boolean) get(midlet, "destroyed"));
  }
}
