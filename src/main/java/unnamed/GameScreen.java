/*
 * Runs the game as a state machine held in gameState, with the logo (0), title menu (1),
 * new-or-continue choice (2), sound options (40), help (25), about (30), play (5), pause (10),
 * credits (35) and level intro (45). startLoop starts a thread whose run method moves the player
 * during play and repaints about every 25 ms. paint draws the screen for the current state and
 * also makes the timed moves: logo to menu, intro to play, and credits back to the menu.
 * keyPressed changes menu selections and states. Starting a game builds the sprites and a
 * LevelView, then prepareLevel loads the level and shows its intro; the level intro and the
 * credits share beginFrameCount as their animation counter.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import cube.CubeMIDlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main canvas: runs the game loop, handles keys and draws every screen.
 */
public final class GameScreen extends FullCanvas implements Runnable {
  // credits shown after the last level
  final private static String[] endingText = {
      "恭喜您通过所有关卡"
      , ""
      , ""
      , ""
      , "制作人员"
      , ""
      , "美工"
      , "Sun Hao"
      , ""
      , "关卡"
      , "Ma Jie Rong"
      , "He Yun"
      , ""
      , "程序"
      , "Gao Bin"
      , ""
      , "鸣谢"
      , "本部门其他成员的"
      , "鼎力协助"
      , ""
      , ""
      , ""
      , "感谢您对星河手机游戏"
      , "的支持!"
  };

  /**
   * Time when the current loop pass began; run uses it with endTime to pace frames at 25 ms.
   */
  private long startTime;
  private long endTime;
  private Thread loopThread;
  private boolean isAlive=false;
  /**
   * Counts logo paints. Paints 0 to 15 show the first logo panel, 16 to 30 the second, and the
   * paint after that opens the menu.
   */
  private byte frameCount=0;
  /**
   * Title entry from 0 to 4. Help and about also use it to pick their banner row, since they are
   * entered from entries 2 and 3.
   */
  private byte currentMenuIndex=0;
  /**
   * 0 selects a new game and 1 continues the saved one. Up sets 0 and down sets 1.
   */
  private byte continueOrNewGame=0;
  private byte pauseMenuIndex=0;
  /**
   * Help page, 0 or 1; each page is a 208-pixel band of helpContentImage.
   */
  private byte helpPage = 0;
  /**
   * About page, 0 or 1; it shows bands 2 and 3 of helpContentImage.
   */
  private byte aboutPage = 0;

  private Image logoImage;
  private Image titleImage;

  private Image titleMenuImage;
  private Image menuBgImage;
  private Image helpImage;
  private Image bannerImage;
  private Image helpContentImage;
  private Image bgImage;
  private Image okEnter;
  private Image menuEnter;
  private SaveStore saveStore;
  /** Current level, starting at 1 */
  public int level = 0;
  public AnimatedSprite cubeSprite;
  public AnimatedSprite menuSprite;
  public AnimatedSprite enterSprite;
  private LevelView gameView;
  /**
   * 1 when sound is on and 0 when off. Key 0 toggles it during play, and the sound options screen
   * sets it.
   */
  public int gameSoundFlag = 1;
  /**
   * Sound options choice: 0 turns sound on, 1 turns it off.
   */
  public int gameSoundMenuIndex;
  private SoundPlayer gameBg;
  /**
   * Drives the blinking corner icon during play: paints 0 to 9 show one half and 10 to 20 the
   * other, then it resets to 0.
   */
  private int menuEnterFrameCount;
  public byte gameState = 0;
  /**
   * Animation counter shared by the level intro and the credits, stepped by 2 per paint. Whatever
   * starts either animation must set it to 0 first.
   */
  private int beginFrameCount;
  /**
   * Credits scroll counter: 1 to 449 scroll the text up one pixel per paint, and above 470 the
   * game returns to the menu.
   */
  private int endFrameCount;

  /**
   * Loads the images needed for the logo and the menus.
   */
  public GameScreen() {
    // The save store is built before the images, so it exists even if an image fails to load.
    saveStore=new SaveStore(this);
    try {
      logoImage = Image.createImage("/res/logo.png");
      titleImage = Image.createImage("/res/title.png");
      titleMenuImage = Image.createImage("/res/menu1.png");
      okEnter = Image.createImage("/res/okButtom.png");
      menuEnter = Image.createImage("/res/menuButtom.png");
      menuBgImage = Image.createImage("/res/menu4.png");
      helpContentImage = Image.createImage("/res/helpcontent.png");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts the game loop thread.
   */
  public final void startLoop() {
    // isAlive is set before the thread starts, so the loop's first test passes. The exit paths
    // clear it to end the loop.
    isAlive = true;
    loopThread=new Thread(this);
    loopThread.start();
  }

  /**
   * Game loop, limited to one frame every 25 ms.
   */
  public final void run() {
    while (isAlive) {
      startTime = System.currentTimeMillis();

      // The player moves only during play and only while a key has set a direction. Each call
      // advances the move by one step.
      if (gameState == 5) {
        if (cubeSprite.moveDirection != 0) {
          gameView.movePlayer();
        }
      }
      repaint();
      // serviceRepaints waits for the pending paint to finish, so the time measured below includes
      // drawing.
      serviceRepaints();

      endTime = System.currentTimeMillis();
      // Sleeps for whatever is left of 25 ms. For example, a pass of 10 ms sleeps 15 ms, and a
      // pass of 25 ms or more does not sleep.
      if ((endTime - startTime) < 25) {
        try {
          Thread.sleep(25 - (endTime - startTime));
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Key handling.
   * @param x int
   */
  public final void keyPressed(int x) {
    // Key codes: -6 and -5 are the left and centre soft keys, -1 to -4 the up, down, left and
    // right arrows, -7 the right soft key, and 48 to 56 the digit keys 0 to 8.
    switch (x) {
      case -6:
      case -5:
      case 53:
        if (gameState == 1) {
          switch (currentMenuIndex) {
            case 0:
              // With a save, the new-or-continue choice opens with "new" preselected. Without one,
              // level 1 starts at once.
              if (saveStore.hasRecord("Save")) {
                gameState = 2;
                continueOrNewGame = 0;
              }
              else {
                level = 1;
                // The cube frames are 18 by 18, and the two pause entries are 108 by 13 sprites
                // placed 40 pixels apart.
                cubeSprite = new AnimatedSprite("/res/cube.png", 18, 18);
                menuSprite = new AnimatedSprite("/res/menu2.png", 108, 13);
                menuSprite.setPosition(31, 54);

                enterSprite = new AnimatedSprite("/res/menu3.png", 108, 13);
                enterSprite.setPosition(31, 94);

                gameView = new LevelView(this, cubeSprite);
                if (gameBg != null) {
                  gameBg.stop();
                }
                prepareLevel();
              }
              break;
            case 1:
              gameState = 40;
              break;
            case 2:
              // Help images load the first time they are needed and stay loaded for later visits.
              if (helpImage == null) {
                try {
                  helpImage = Image.createImage("/res/help.png");
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
              if (bannerImage == null) {
                try {
                  bannerImage = Image.createImage("/res/banner.png");
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
              if (helpContentImage == null) {
                try {
                  helpContentImage = Image.createImage("/res/helpcontent.png");
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
              helpPage = 0;
              gameState = 25;
              break;
            case 3:
              if (helpImage == null) {
                try {
                  helpImage = Image.createImage("/res/help.png");
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
              if (bannerImage == null) {
                try {
                  bannerImage = Image.createImage("/res/banner.png");
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
              if (helpContentImage == null) {
                try {
                  helpContentImage = Image.createImage("/res/helpcontent.png");
                }
                catch (Exception e) {
                  e.printStackTrace();
                }
              }
              aboutPage = 0;
              gameState = 30;
              break;
            case 4:
              // The loop is stopped before the application is destroyed, so run no longer
              // repaints.
              isAlive = false;
              CubeMIDlet.exitGame();
              break;
          }

        }
        else if (gameState == 2) {
          // Choosing a new game resets the level and the shared score. Continuing reads both back
          // from the save store.
          if (continueOrNewGame == 0) {
            level = 1;
            LevelView.savedScore = 0;
          }
          else {
            level = saveStore.loadLevel();
          }
          if (gameBg != null) {
            gameBg.stop();
          }

          cubeSprite = new AnimatedSprite("/res/cube.png", 18, 18);
          menuSprite = new AnimatedSprite("/res/menu2.png", 108, 13);
          menuSprite.setPosition(31, 54);

          enterSprite = new AnimatedSprite("/res/menu3.png", 108, 13);
          enterSprite.setPosition(31, 94);

          gameView = new LevelView(this, cubeSprite);
          prepareLevel();
        }
        else if (gameState == 10) {
          // Entry 0 resumes play. The other entry returns to the title menu and switches the music
          // back when sound is on.
          if (pauseMenuIndex == 0) {
            gameState = 5;
          }
          else {
            if (gameSoundFlag == 1) {
              if (gameBg != null) {
                gameBg.play();
              }
              if (gameView.bgmSound != null) {
                gameView.bgmSound.stop();
              }
            }
            gameState = 1;
          }
        }
        else if (gameState == 40) {
          // Turning sound on starts the music only if it was off, and turning it off stops it only
          // if it was on.
          if (gameSoundMenuIndex == 0) {
            if (gameSoundFlag == 0) {
              if (gameBg != null) {
                gameBg.play();
              }
            }
            gameSoundFlag = 1;
          }
          else {
            if (gameSoundFlag == 1) {
              if (gameBg != null) {
                gameBg.stop();
              }
            }
            gameSoundFlag = 0;

          }
          gameState = 1;
        }

        break;
      case -4:
      case 54:
        if (gameState == 1) {
          currentMenuIndex++;
          // The selection is clamped to 0 to 4 and does not wrap around.
          if (currentMenuIndex > 4) {
            currentMenuIndex = 4;
          }
        }
        else if (gameState == 5) {
          // A new move starts only once the cube is idle, and its animation restarts from frame 0.
          // The directions are 1 up, 2 down, 3 left and 4 right.
          if (cubeSprite.moveDirection == 0) {
            cubeSprite.currentFrame = 0;
            cubeSprite.moveDirection = 4;
          }
        }
        break;
      case -3:
      case 52:
        if (gameState == 1) {
          currentMenuIndex--;
          if (currentMenuIndex < 0) {
            currentMenuIndex = 0;
          }
        }
        else if (gameState == 5) {
          if (cubeSprite.moveDirection == 0) {
            cubeSprite.currentFrame = 0;
            cubeSprite.moveDirection = 3;
          }
        }
        break;
      case -2:
      case 56:
        if (gameState == 2) {
          continueOrNewGame = 1;
        }
        else if (gameState == 10) {
          pauseMenuIndex = 1;
        }
        else if (gameState == 40) {
          gameSoundMenuIndex = 1;
        }
        else if (gameState == 25) {
          helpPage = 1;
        }
        else if (gameState == 30) {
          aboutPage = 1;
        }
        else if (gameState == 5) {
          if (cubeSprite.moveDirection == 0) {
            cubeSprite.currentFrame = 0;
            cubeSprite.moveDirection = 2;
          }
        }
        break;
      case -1:
      case 50:
        if (gameState == 2) {
          continueOrNewGame = 0;
        }
        else if (gameState == 10) {
          pauseMenuIndex = 0;
        }
        else if (gameState == 40) {
          gameSoundMenuIndex = 0;
        }
        else if (gameState == 25) {
          helpPage--;
          if (helpPage < 0) {
            helpPage = 0;
          }
        }
        else if (gameState == 30) {
          aboutPage--;
          if (aboutPage < 0) {
            aboutPage = 0;
          }
        }
        else if (gameState == 5) {
          if (cubeSprite.moveDirection == 0) {
            cubeSprite.currentFrame = 0;
            cubeSprite.moveDirection = 1;
          }
        }
        break;
      // The right soft key acts as back: it exits from the title menu, pauses play and returns to
      // the menu from the other screens.
      case -7:
        switch (gameState) {
          case 1:
            isAlive = false;
            if (gameBg != null) {
              gameBg.stop();
            }
            CubeMIDlet.exitGame();
            break;
          case 5:
            gameState = 10;
            break;
          case 40:
            gameState = 1;
            break;
          case 2:
            currentMenuIndex = 0;
            gameState = 1;
            break;
          case 25:
            gameState = 1;
            break;
          case 30:
            gameState = 1;
            break;
          case 35:
            gameState = 1;
            currentMenuIndex = 0;
            // Resetting the scroll counter lets the credits start again from the top the next time
            // they are shown.
            endFrameCount = 0;
            break;
        }
        break;
      // Key 0 only flips the sound flag during play and does not start or stop any sound here.
      case 48:
        if (gameState == 5) {
          if (gameSoundFlag == 0) {
            gameSoundFlag = 1;
          }
          else {
            gameSoundFlag = 0;
          }
        }
        break;
    }
  }

  /**
   * Draws the screen for the current game state.
   * @param g Graphics
   */
  public final void paint(Graphics g) {
    switch (gameState) {
      case 0:
        // The logo image holds two 176-pixel panels side by side. Drawing at x -176 shows the
        // second one.
        if (frameCount <= 15) {
          frameCount++;
          // Anchor 20 is Graphics.TOP | Graphics.LEFT.
          g.drawImage(logoImage, 0, 0, 20);
        }
        else if (frameCount > 15 && frameCount <= 30) {
          frameCount++;
          g.drawImage(logoImage, -176, 0, 20);
        }
        else {
          if (gameBg != null) {
            gameBg.play();
          }
          gameState = 1;
          currentMenuIndex = 0;
        }
        break;
      case 1:
        g.drawImage(titleImage, 0, 0, 20);
        // titleMenuImage is a strip of 13 equal rows. The clip shows one row, and the image is
        // moved up by the chosen row. For example, with a height of 130 and entry 2, it moves up
        // 2*130/13 = 20 pixels.
        g.setClip(35, 165, titleMenuImage.getWidth(),
                  titleMenuImage.getHeight() / 13);
        g.drawImage(titleMenuImage, 35,
                    165 - currentMenuIndex * titleMenuImage.getHeight() / 13, 20);
        // okEnter holds two 8-pixel icons side by side. Drawing at -7 under a clip that starts at
        // 1 shows the second icon in the left corner, and drawing at 167 shows the first icon in
        // the right corner.
        g.setClip(1, 200, 8, 7);
        g.drawImage(okEnter, -7, 200, 20);
        g.setClip(167, 200, 8, 7);
        g.drawImage(okEnter, 167, 200, 20);
        g.setClip(0, 0, 176, 208);
        break;
      case 2:
        g.drawImage(titleImage, -176, 0, 20);
        g.setClip(41, 75, titleMenuImage.getWidth(), titleMenuImage.getHeight() / 13);
        // Rows 5 and 6 of the strip draw the two entries with "new" selected, and rows 7 and 8
        // draw them with "continue" selected.
        g.drawImage(titleMenuImage, 41,
                    75 - (5 + continueOrNewGame * 2) * titleMenuImage.getHeight() / 13, 20);
        g.setClip(41, 115, titleMenuImage.getWidth(), titleMenuImage.getHeight() / 13);
        g.drawImage(titleMenuImage, 41,
                    115 - (6 + continueOrNewGame * 2) * titleMenuImage.getHeight() / 13, 20);
        g.setClip(1, 200, 8, 7);
        g.drawImage(okEnter, -7, 200, 20);
        g.setClip(167, 200, 8, 7);
        g.drawImage(okEnter, 167, 200, 20);
        g.setClip(0, 0, 176, 208);
        break;
      case 40:
        g.drawImage(titleImage, -176, 0, 20);
        g.setClip(41, 75, titleMenuImage.getWidth(), titleMenuImage.getHeight() / 13);
        // Rows 9 and 10 draw the sound choice with "on" selected, and rows 11 and 12 with "off"
        // selected.
        g.drawImage(titleMenuImage, 41,
                    75 - (9 + gameSoundMenuIndex * 2) * titleMenuImage.getHeight() / 13, 20);
        g.setClip(41, 115, titleMenuImage.getWidth(), titleMenuImage.getHeight() / 13);
        g.drawImage(titleMenuImage, 41,
                    115 - (10 + gameSoundMenuIndex * 2) * titleMenuImage.getHeight() / 13, 20);
        g.setClip(1, 200, 8, 7);
        g.drawImage(okEnter, -7, 200, 20);
        g.setClip(167, 200, 8, 7);
        g.drawImage(okEnter, 167, 200, 20);
        g.setClip(0, 0, 176, 208);
        break;
      case 5:
        if (bgImage != null) {
          g.drawImage(bgImage, 0, 0, 20);
        }
        g.setColor(0xffffff);
        gameView.paint(g);
        // The 9-pixel clip shows the first half of menuEnter when it is drawn at 166 and the
        // second half when it is drawn at 157.
        g.setClip(166, 198, 9, 9);
        if (menuEnterFrameCount < 10) {
          g.drawImage(menuEnter, 166, 198, Graphics.LEFT | Graphics.TOP);
          menuEnterFrameCount++;
        }
        else {
          g.drawImage(menuEnter, 157, 198, Graphics.LEFT | Graphics.TOP);
          menuEnterFrameCount++;
          if (menuEnterFrameCount > 20) {
            menuEnterFrameCount = 0;
          }
        }
        g.setClip(0, 0, 176, 208);
        break;
      case 10:
        // pause menu: the selected entry animates, the other shows frame 6
        g.drawImage(menuBgImage, 0, 44, 20);
        if (pauseMenuIndex == 0) {
          menuSprite.nextFrame();
          menuSprite.draw(g);
          enterSprite.currentFrame = 6;
          enterSprite.draw(g);
        }
        if (pauseMenuIndex == 1) {
          menuSprite.currentFrame = 6;
          menuSprite.draw(g);
          enterSprite.nextFrame();
          enterSprite.draw(g);
        }
        break;
      case 25:
        g.drawImage(helpImage, 0, 0, 20);
        // The banner has two rows. currentMenuIndex - 2 picks row 0 for help (entry 2) and row 1
        // for about (entry 3).
        g.setClip(54, 0, bannerImage.getWidth(), bannerImage.getHeight() / 2);
        g.drawImage(bannerImage, 54,
                    0 - (currentMenuIndex - 2) * bannerImage.getHeight() / 2, 20);
        g.setClip(167, 200, 8, 7);
        g.drawImage(okEnter, 167, 200, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 176, 208);
        // Each help page is 208 pixels tall, so page 1 is drawn 208 pixels higher.
        g.drawImage(helpContentImage, 0, 0 - helpPage * 208, 20);

        break;
      case 30:
        Font sysFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                                         Font.SIZE_SMALL);
        g.setFont(sysFont);

        g.drawImage(helpImage, 0, 0, 20);
        g.setClip(54, 0, bannerImage.getWidth(), bannerImage.getHeight() / 2);
        g.drawImage(bannerImage, 54,
                    0 - (currentMenuIndex - 2) * bannerImage.getHeight() / 2, 20);
        g.setClip(167, 200, 8, 7);
        g.drawImage(okEnter, 167, 200, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 176, 208);
        // About pages are bands 2 and 3 of the same content image, after the two help pages.
        g.drawImage(helpContentImage, 0, 0 - (2 + aboutPage) * 208, 20);
        break;
      case 35:
        // fade to black, then reveal the credits from the centre
        if (beginFrameCount <= 16) {

          g.setColor(0);

          // Covers the screen with an 11 by 14 grid of black squares. They grow by 2 pixels each
          // paint until 16 by 16 at a count of 16.
          for (int j = 0; j < 13 + 1; j++) {
            for (int i = 0; i < 176 / 16; i++) {
              g.fillRect(i * 16, j * 16, beginFrameCount, beginFrameCount);
            }
          }
          beginFrameCount += 2;
        }
        else if (beginFrameCount > 16 && beginFrameCount <= 192) {
          g.setColor(0xffffff);
          // The clip opens from the centre line x=88 by 2 pixels each side per paint. At a count
          // of 192 it is 352 wide and covers the screen.
          g.setClip(88 - (beginFrameCount - 16), 0, 2 * (beginFrameCount - 16),
                    208);

          for (int i = 0; i < endingText.length; i++) {
            g.drawString(endingText[i], 88, 60 + (i * 20), Graphics.TOP |
                         Graphics.HCENTER);
          }
          beginFrameCount += 2;

        }
        else {
          // scroll the credits upwards
          endFrameCount++;
          if (endFrameCount < 450) {
            g.setColor(0);
            g.fillRect(0, 0, 176, 208);
            g.setColor(0xffffff);
            for (int i = 0; i < endingText.length; i++) {
              g.drawString(endingText[i], 88, 60 + (i * 20) - endFrameCount,
                           Graphics.TOP |
                           Graphics.HCENTER);
            }
          }
        }
        // The last scroll frame stays on screen while the count runs from 450 to 470, then the
        // game resources are released.
        if (endFrameCount > 470) {
          endFrameCount = 0;
          // release the game resources and return to the title menu

          bgImage = null;
          gameView = null;
          System.gc();
          gameState = 1;
          if (titleImage == null) {
            try {
              titleImage = Image.createImage("/res/title.png");
              titleMenuImage = Image.createImage("/res/menu1.png");
            }
            catch (Exception e) {
              e.printStackTrace();
            }
          }

        }
        break;
      case 45:
        // level intro
        drawLevelIntro(16, 0, 16777215, g);
        break;
    }

  }

  /**
   * Loads the background of the current level and shows its intro.
   */
  public final void prepareLevel() {
    // The state is set first so the next paint shows the intro while the background and level
    // load. The intro counts its frames from 0, whatever the credits left in the count.
    gameState = 45;
    beginFrameCount = 0;

    try {
      // The background file is named by the level number; for example, level 3 loads
      // /res/bg/3.png.
      bgImage = Image.createImage("/res/bg/" + level + ".png");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // The level loads after its background, while the intro is already the state that paint draws.
    gameView.loadLevel();
  }

  /**
   * Saves the current level and score.
   */
  public final void saveProgress() {
    // Stores the current level together with the score held in LevelView.savedScore, which
    // loadLevel later reads back.
    saveStore.save(level,gameView.savedScore);
  }

  /**
   * Draws the level intro: a block fade followed by the level number and name.
   * @param stepValue int size of the fade blocks
   * @param backgroundColor int fade colour
   * @param fontColor int text colour
   * @param g Graphics
   */
  public final void drawLevelIntro(int stepValue,
                                   int backgroundColor,
                                   int fontColor,
                                   Graphics g) {
    try {
      // beginFrameCount must be 0 on entry. prepareLevel resets it, and so does the end of the
      // intro.
      if (beginFrameCount <= stepValue) {

        g.setColor(backgroundColor);

        // With a step of 16, the fade fills 14 rows and 11 columns of squares that grow 0, 2, ...
        // 16 over nine paints.
        for (int j = 0; j < 208 / stepValue + 1; j++) {
          for (int i = 0; i < 176 / stepValue; i++) {
            g.fillRect(i * stepValue, j * stepValue, beginFrameCount,
                       beginFrameCount);
          }
        }

        beginFrameCount += 2;
      }
      else if (beginFrameCount > stepValue && beginFrameCount <=
               stepValue + 176) {
        g.setColor(fontColor);

        // The text window is 50 pixels tall from y 49. It widens from x 88 by 2 pixels each side
        // per paint until the count reaches 192.
        g.setClip(88 - (beginFrameCount - stepValue), 49,
                  2 * (beginFrameCount - stepValue), 50);

        g.drawString("第    " + level + "    关", 88, 54,
                     Graphics.TOP |
                     Graphics.HCENTER);

        // Levels are numbered from 1, so level n shows name n-1, and only levels 1 to 12 have a
        // name.
        g.drawString(zodiacNames[level - 1], 88, 74,
                     Graphics.TOP |
                     Graphics.HCENTER);

        beginFrameCount += 2;
      }
      else {
        // Past the reveal, the counter is reset for the next intro and play begins.
        beginFrameCount = 0;
        gameState = 5;
      }

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  // level names: the twelve signs of the zodiac
  private String[] zodiacNames = {"水瓶座",
      "双鱼座",
      "白羊座",
      "金牛座",
      "双子座",
      "巨蟹座",
      "狮子座",
      "处女座",
      "天秤座",
      "天蝎座",
      "射手座",
      "摩羯座"};
}
