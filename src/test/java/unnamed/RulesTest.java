/*
 * Tests one mechanism at a time. place puts the cube straight onto a cell, a single key press or
 * slide follows, and assertAt checks where it stopped; tiles and sprites are read by reflection
 * from LevelView's static tileMap and from the game view's activeSprites. AnimatedSprite,
 * SoundPlayer and SaveStore are also tested on their own, outside any level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The rules the jobs rest on: the level's mechanisms, the goal, frame stepping and the save.
 */
public class RulesTest extends GameTest {
  /**
   * A cell is 8 pixels wide and the sprite sits 5 pixels up and to the left of its corner, so
   * column 10 gives x = 75.
   */
  private void place(int col, int row) {
    game.cubeSprite.setPosition(col * 8 - 5, row * 8 - 5);
  }

  /**
   * Integer division maps any x from col * 8 - 5 to col * 8 + 2 to col, so this undoes place.
   */
  private void assertAt(int col, int row) {
    assertEquals("column", col, (game.cubeSprite.x + 5) / 8);
    assertEquals("row", row, (game.cubeSprite.y + 5) / 8);
  }

  /**
   * The map is indexed by row first, which is the opposite order from place and assertAt.
   */
  private int tile(int row, int col) throws Exception {
    return ((int[][]) get(LevelView.class, "tileMap"))[row][col];
  }

  /**
   * Returns the first active sprite with the given code; if there is none, the test fails.
   */
  private AnimatedSprite sprite(int code) throws Exception {
    Vector sprites = (Vector) get(get(game, "gameView"), "activeSprites");
    for (int i = 0; i < sprites.size(); i++) {
      if (((AnimatedSprite) sprites.elementAt(i)).elementCode == code) {
        return (AnimatedSprite) sprites.elementAt(i);
      }
    }
    throw new AssertionError("no sprite " + code);
  }

  private void frames(int n) throws Exception {
    for (int i = 0; i < n; i++) {
      frame();
    }
  }

  @Test
  public void teleportersLandBesideTheirPartnerAndTheCubeSlidesOn() throws Exception {
    playLevel(5);
    slide(-4);
    assertAt(14, 13);
    // From this cell, a slide to the right enters the other teleporter and ends beside its partner
    // at 17, 15.
    place(10, 10);
    slide(-4);
    assertAt(17, 15);
    goToLevel(8);
    slide(-2);
    assertAt(4, 23);
  }

  @Test
  public void gatesTurnTheirWallsOncePassed() throws Exception {
    playLevel(4);
    slide(-2);
    assertAt(14, 14);
    // The 20 frames give the gate's walls time to turn before the slide back.
    frames(20);
    slide(-1);
    assertAt(14, 10);
    place(13, 14);
    slide(-3);
    assertAt(6, 14);
    frames(20);
    slide(-4);
    assertAt(10, 14);
  }

  @Test
  public void cornersTurnTheCubeOrStopIt() throws Exception {
    playLevel(9);
    // from column, row and key: the direction taken at the corner (0 stopped) and the cell then
    int[][] cases = {
        {11, 19, -1, 4, 11, 16}, {13, 16, -3, 2, 11, 16}, {11, 14, -2, 0, 11, 15}, {7, 11, -4, 0, 9, 11},
        {9, 15, -4, 2, 12, 15}, {12, 18, -1, 3, 12, 15}, {12, 14, -2, 0, 12, 14},
        {11, 6, -2, 4, 11, 9}, {14, 9, -3, 1, 11, 9}, {8, 9, -4, 0, 10, 9},
        {11, 11, -2, 3, 11, 13}, {11, 11, -4, 1, 13, 11}, {11, 15, -1, 0, 11, 14}};
    // Each case runs frames until the corner changes the direction that the key set. For example,
    // the first case moves up from 11, 19, is turned to direction 4, and is at 11, 16 at that
    // moment. Resetting moveDirection means the next case starts with the cube at rest.
    for (int i = 0; i < cases.length; i++) {
      int[] c = cases[i];
      place(c[0], c[1]);
      game.keyPressed(c[2]);
      int direction = game.cubeSprite.moveDirection;
      while (game.cubeSprite.moveDirection == direction) {
        frame();
      }
      assertEquals("case " + i, c[3], game.cubeSprite.moveDirection);
      assertAt(c[4], c[5]);
      game.cubeSprite.moveDirection = 0;
    }
  }

  @Test
  public void theLeverPulledFromAboveOpensTheWayUpIntoTheCornerBesideTheGoal() throws Exception {
    playLevel(11);
    place(11, 17);
    slide(-2);
    assertAt(11, 19);
    // One frame lets the pulled lever take effect before the cube is placed below the goal.
    frame();
    place(10, 24);
    slide(-1);
    assertEquals(12, game.level);
    assertEquals(45, game.gameState);
  }

  @Test
  public void theGoalEndsTheLevelFromTheCellNextToItMovingDownOrRight() throws Exception {
    playLevel(1);
    place(11, 17);
    slide(-2);
    assertEquals(2, game.level);
    assertEquals(45, game.gameState);
    // goToLevel rebuilds level 1 so that the second approach starts from a fresh level.
    goToLevel(1);
    place(10, 18);
    slide(-4);
    assertEquals(2, game.level);
    assertEquals(45, game.gameState);
  }

  @Test
  public void aWheelSwitchTurnsItsWheelAQuarterOnceUntilAnotherSwitchIsPressed() throws Exception {
    playLevel(12);
    place(16, 17);
    slide(-4);
    assertEquals(1, sprite(18).rotation);
    assertEquals(1, tile(13, 8));
    assertEquals(0, tile(12, 11));
    // Sliding onto the same switch a second time leaves the wheel where it was.
    place(16, 17);
    slide(-4);
    assertEquals("a pressed switch does not count again", 1, sprite(18).rotation);
    // Pressing the other switch turns wheel 19 and releases switch 28, so switch 18 can count once
    // more.
    place(16, 20);
    slide(-4);
    assertEquals(1, sprite(19).rotation);
    assertEquals("released", 0, sprite(28).state);
    place(16, 17);
    slide(-4);
    assertEquals(2, sprite(18).rotation);
    assertEquals(0, sprite(20).rotation);
  }

  @Test
  public void theWheel21OpensWhenEnteredFromAboveAndItsSwitchBecomesAWall() throws Exception {
    playLevel(12);
    assertEquals(1, tile(1, 4));
    place(17, 13);
    slide(-2);
    assertAt(17, 14);
    // Twenty frames let wheel 21 open before its state and the tiles are checked.
    frames(20);
    assertEquals(2, sprite(21).state);
    assertEquals(0, tile(1, 4));
    assertEquals(1, tile(15, 17));
  }

  @Test
  public void creditsLeftEarlyStartFromTheTopTheNextTime() throws Exception {
    playLevel(12);
    // down into the goal from the cell above it
    place(5, 0);
    slide(-2);
    // Leaving after 300 frames, partway through the credits, tests whether the scroll position is
    // kept.
    frames(300);
    game.keyPressed(-7);
    assertEquals(1, game.gameState);
    goToLevel(12);
    place(5, 0);
    slide(-2);
    assertEquals(35, game.gameState);
    assertEquals("97 frames of fade and reveal, 471 of scrolling, less the first", 567, framesUntil(1));
  }

  @Test
  public void frameSteppingWrapsBothWays() {
    AnimatedSprite cube = new AnimatedSprite("/res/cube.png", 18, 18);
    // Stepping back from frame 0 wraps around to the last of the ten 18 by 18 frames.
    cube.previousFrame();
    assertEquals(9, cube.currentFrame);
    cube.nextFrame();
    assertEquals(0, cube.currentFrame);
  }

  @Test
  public void aGridSpriteDrawsItsFramesRowByRow() {
    // four 2x2 cells: red and green on the first row, blue and yellow on the second
    AnimatedSprite grid = new AnimatedSprite("/grid.png", 2, 2);
    int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffff00};
    Image screen = Image.createImage(176, 208);
    int[] pixel = new int[1];
    for (int frame = 0; frame < 4; frame++) {
      // The pixel at 1, 1 lies inside the drawn cell, and the mask drops the alpha byte, so the
      // frames appear in the order red, green, blue, yellow, that is, row by row.
      grid.draw(screen.getGraphics());
      screen.getRGB(pixel, 0, 1, 1, 1, 1, 1);
      assertEquals("frame " + frame, colours[frame], pixel[0] & 0xffffff);
      grid.nextFrame();
    }
  }

  @Test
  public void aMissingSoundIsPrintedAndNeverPlayed() {
    SoundPlayer missing = new SoundPlayer("/res/sound/none.wav", 16, 1);
    // The test passes as long as neither call throws for a file that does not exist.
    missing.play();
    missing.stop();
  }

  @Test
  public void theSaveHoldsLevelAndScoreAndAnEmptyStoreHasNone() {
    SaveStore save = new SaveStore(game);
    assertFalse(save.hasRecord("Save"));
    assertEquals(0, save.loadLevel());
    // A second save replaces the first one, and loadLevel also restores the score into
    // LevelView.savedScore.
    save.save(3, 120);
    save.save(7, 345);
    assertEquals(7, save.loadLevel());
    assertEquals(345, LevelView.savedScore);
  }
}
