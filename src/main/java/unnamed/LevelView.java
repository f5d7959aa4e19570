/*
 * Runs one level of a grid maze. loadLevel turns a per-level table of placed elements into a
 * 26-by-22 grid of 8-pixel cells and a list of mechanism sprites, and puts the player on the start
 * entry. movePlayer slides the player 2 pixels per call, and handleTileCollision then applies the
 * rule of the cell ahead: stop, turn, teleport, trigger a mechanism or finish the level. paint
 * draws the elements, the visited trail, the sprites (advancing their animations), the score and
 * the player. The grid, the visited marks and the score are static and shared by these methods,
 * and tileMap is rewritten both by collisions and by paintSprites when a mechanism finishes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelView {
	/**
	 * Holds the 1-based level number used to index levelData, the sound flag and the game state;
	 * handleTileCollision writes level and gameState when the goal is reached.
	 */
	private GameScreen game;

	/**
	 * Element images cached by element code (0 to 100), filled on demand in loadLevel and kept
	 * across levels; codes 12 to 16 share one image.
	 */
	private Image[] tileImages;

	/**
	 * Drawn over each cell marked 1 in visitedMap to show the trail.
	 */
	private Image pathImage;
	private Image scoreTitleImage;
	/**
	 * A horizontal strip of ten equal-width digit glyphs; paint clips it to one glyph width to
	 * show a single digit.
	 */
	private Image digitImage;

	/**
	 * Loop counters shared by paint, paintSprites, handleTileCollision and loadLevel; each loop
	 * sets them before use, and the nested switch loops in handleTileCollision use row outside and
	 * col inside so the two don't clash.
	 */
	private int row;
	private int col;
	/**
	 * Number of entries in the current level's table, set by loadLevel; paint draws that many
	 * element images, so it draws none before the first load.
	 */
	private static int elementCount = 0;

	// X坐标，Y坐标，元素编号
	private static int[][][] levelData = { 
			{{72, 120, 0}, {64, 96, 1}, {96, 104, 2}, {112, 112, 1}, {56, 128, 2}, {104, 136, 3}, {72, 144, 1}, {88, 144, 100}}, 
			{{80, 136, 0}, {80, 72, 2}, {88, 56, 2}, {96, 96, 2}, {104, 112, 2}, {120, 120, 2}, {128, 64, 2}, {136, 104, 2}, {144, 80, 2}, {112, 88, 100}}, 			
			{{104, 88, 0}, {40, 80, 3}, {48, 112, 3}, {64, 88, 3}, {64, 120, 3}, {72, 72, 3}, {72, 104, 3}, {80, 88, 4, 136, 88}, {88, 112, 3}, {96, 88, 3}, {136, 64, 3}, {136, 88, 4, 80, 88}, {152, 96, 3}, {160, 72, 3}, {56, 88, 100}}, 
			{{112, 48, 0}, {72, 48, 7, 72, 40}, {48, 40, 1}, {120, 48, 1}, {40, 64, 1}, {112, 72, 6, 104, 72}, {48, 88, 6, 40, 88}, {120, 96, 1}, {40, 112, 1}, {88, 112, 7, 88, 104}, {64, 120, 1}, {80, 176, 1}, {96, 192, 1}, {112, 176, 1}, {112, 120, 1}, {96, 176, 100}}, 
			{{48, 104, 0}, {32, 104, 1}, {64, 88, 1}, {72,72,1}, {72, 128, 1}, {80, 104, 4, 96, 104}, {88, 80, 5, 112, 120}, {96,56,1}, {96, 104, 4, 80, 104},{96, 136, 1}, {104, 96, 1}, {112, 64, 1}, {112, 120, 5, 88, 80}, {120, 104, 1}, {128, 80, 1}, {144, 120, 1}, {152, 96, 1}, {104,112, 100}}, 
			{{64, 128, 0}, {48, 112, 2}, {56, 80, 2}, {56, 144, 2}, {64, 40, 2}, {64, 96, 2}, {72, 64, 2}, {72, 88, 11}, {72, 96, 2}, {80, 32, 2}, {80, 64, 2}, {80, 88, 2}, {80, 96, 2}, {88, 48, 2}, {88, 88, 10}, {88, 96, 8}, {88, 128, 2}, {96, 152,2}, {104, 56, 2}, {104, 88, 2}, {112, 72, 2}, {112, 104, 2}, {120, 120, 2}, {128, 136, 2}, {136, 112, 2}, {144, 80, 2}, {152, 32, 2}, {152,40,9}, {152,48,11}, {152,56,9}, {160,32,10}, {160,40,8}, {160,48,10}, {160,56,2}, {104, 48, 100}},
			{{64, 64, 0}, {56, 104, 3}, {64, 72, 3}, {72, 120, 3}, {88, 64, 7, 88, 56}, {96, 88, 6, 88, 88}, {96,112,3}, {104, 136, 3}, {112, 64, 3}, {120, 128, 3}, {128, 80, 3}, {136, 96, 3}, {144, 120, 3}, {88, 136, 100}},
			{{32, 8, 0}, {8, 0, 1}, {16, 0, 1}, {24, 0, 1}, {32, 0, 1}, {40, 0, 1}, {48, 0, 1}, {0, 8, 1}, {8, 8, 1}, {16, 8, 1}, {24, 8, 1}, {0, 0, 1}, {64, 8, 1}, {0, 16, 1}, {8, 16, 1},{96, 16,1}, {0, 24, 1}, {8,24,8, 0,32}, {0,32,8, 8,24}, {32,32,12,32,48}, {72,32,1}, {128,32,1}, {88, 40, 1}, {0, 48, 10}, {32,48,12,32,32}, {104, 48, 1}, {144,48,1}, {0, 56, 1}, {64,56,1}, {120, 56, 1}, {0,64,8}, {32,64,13,32,80}, {120, 64, 1}, {152, 64,1}, {80,72,1},{136,72,1}, {0,80,10}, {32,80,13,32,64}, {56, 80, 1}, {72, 80, 1}, {136, 80, 1}, {0,88,1}, {112, 88, 1}, {136, 88, 1}, {152, 88, 1}, {0,96,8}, {32,96,14,32,112},{88, 96, 1}, {56, 104, 1}, {136, 104, 1}, {152, 104, 1}, {0,112,10},{32,112,14,32,96}, {80, 112, 1}, {128, 112, 1}, {0,120, 1}, {96,120, 1}, {0,128,8}, {32,128,15,32,144}, {0,144,10}, {32,144,15,32,128}, {64,144, 1}, {120,144,1}, {0,152,1}, {72,152, 1},{144,152,1}, {0,160,8}, {32,160,16,32,176}, {104,160, 1}, {56,168,1},{0,176,10}, {32,176,16,32,160},{128,176,1},{0,184,1},{88,184,1},{0,192,8},{32,192,1},{120,200,1},{64,200,100}},
			{{24, 112, 0}, {48, 16, 3}, {96, 24, 3}, {32, 32, 3}, {80, 40, 3}, {104, 48, 3}, {40, 56, 3}, {136, 56, 3}, {64, 64, 3}, {24, 72, 3}, {88, 72, 10},{128, 72, 3}, {48, 80, 3}, {80, 80, 3},{88, 80, 8}, {144, 80, 3}, {80, 88, 8}, {104, 88, 11}, {112, 88, 3}, {136, 88, 3}, {112, 96, 3}, {40, 104, 3}, {88, 104, 11}, {96, 104, 3}, {104, 104, 8}, {112, 104, 9}, {120, 104, 3}, {72, 112, 3}, {56, 120, 3}, {96, 120, 9}, {104, 120, 3}, {128, 120, 3}, {80, 128, 3}, {88, 128, 8}, {8, 136, 3}, {56, 136, 3}, {104, 136, 3}, {48, 144, 3}, {80, 152, 3}, {40, 160, 3}, {136, 160, 3}, {56, 168, 3}, {96, 168, 3}, {16, 176, 3}, {128, 176, 3}, {88, 184, 3}, {152, 96, 100}},
			{{88, 96, 0}, {88, 24, 2}, {104, 24, 2}, {72, 32,2}, {96, 40, 2}, {112,48, 2}, {144, 48, 2}, {48, 64, 2}, {120,64,2}, {152,64,2}, {88, 72, 6, 80,72},{72, 80, 2}, {104,80,2},{160, 80, 2}, {40, 88,2}, {16, 96,2}, {64, 96, 7, 64, 88}, {112,96,7,112,88}, {136, 96, 2}, {56, 112, 2}, {72, 112, 2}, {104, 112, 2}, {152,112,2}, {88, 120, 6, 80,120}, {136, 120, 2}, { 24, 128, 2}, { 96, 128, 2}, {72, 136,2}, {144,144,2}, { 88,152,2}, {120,160,2}, {80,168,2}, {128,176,2}, {96,192,2}, {152,184,100}},
			{{88, 16, 0}, {136, 24, 1}, {104, 32, 1}, {144, 40, 1}, {120, 64, 1}, {152, 64, 1}, {40, 72, 1},{136, 80, 1}, {64, 88, 1}, {112, 88, 1}, {32, 96, 1}, {88, 96, 1}, {128,104,1}, {56,112,1}, {72, 112, 1}, {88, 112, 1},{144, 112, 1},{96,120,1},{136,120,1},{16,128,1},{96,128,9},{112,128,1},{120,128,1},{48,136,1}, {152,136,1}, {128,144,1}, {88,160,17,72,152},{24,176,1},{144,176,1},{112,184,1},{32,192,1},{88,168,100}},
			{{136, 128, 0}, {136, 64, 1}, {144, 88, 1}, {136,120,21,32,0}, {120,128,1},{144,128,11},{144,136,18,56,96},{112,144,1},{128,152,1},{104,160,1},{144,160,19,16,48},{120,168,1},{96,184,1},{144,184,20, 80,32},{112,192,1},{40,8,100}}
	};
	/**
	 * Grid of 26 rows by 22 columns of 8-pixel cells (176 by 208 pixels), indexed [y / 8][x / 8].
	 * Cells hold an element code, -1 when empty after loading, or 0 when cleared by a mechanism;
	 * -1 and 0 have no case in handleTileCollision, so the player passes over them.
	 */
	private static int[][] tileMap;
	/**
	 * 1 where a cell has been scored and should show the trail, 0 otherwise.
	 */
	private static int[][] visitedMap;
	/**
	 * Rises by 10 for each first visit to a cell and falls by 2 each time the player aligns on a
	 * visited cell; loadLevel resets it to savedScore.
	 */
	private static int score;
	/**
	 * Width of one glyph, a tenth of the strip's width, and also the step between drawn digits.
	 */
	private int digitWidth;
	private int digitHeight;
	/**
	 * Written only on reaching the goal, so when loadLevel restarts a level the points earned in
	 * that attempt are dropped.
	 */
	public static int savedScore; // 關卡開始時的分數（从上一关继承）

	/**
	 * The player's x and y sit 5 pixels up and left of the cell it occupies, since positions are
	 * set as cell pixel minus 5; moveDirection is read and rewritten by collision handling.
	 */
	private AnimatedSprite player;

	/**
	 * Slots for mechanism sprites, refilled from index 0 on each loadLevel; codes 6, 7 and 17 take
	 * one slot, codes 18 to 21 take two (element and its switch).
	 */
	private AnimatedSprite[] sprites;
	private AnimatedSprite currentSprite;
	/**
	 * Sprites of the current level in creation order; paintSprites updates and draws them, and
	 * handleTileCollision finds them by elementCode, position and state.
	 */
	private Vector activeSprites;

	/**
	 * Clock for the idle animation, advanced only while the player stands still.
	 */
	private int animTick = 0;

	/**
	 * Scratch values for handleTileCollision: the probed pixel point, its cell and the code found
	 * there.
	 */
	private int posX;
	private int posY;
	private int tileRow;
	private int tileCol;
	private int tileType;
	/**
	 * Scratch cell used by loadLevel when laying out an element and its mechanism.
	 */
	private int spawnRow;
	private int spawnCol;

	/**
	 * Counts calls made while the goal cell is ahead; see the goal case in handleTileCollision.
	 */
	private int levelEndCounter = 0;

	/**
	 * Created by loadLevel only when sound is on, so each play call checks it for null first.
	 */
	public SoundPlayer moveSound;
	/**
	 * Played by loadLevel at each level load when sound is on and it is not null.
	 */
	public SoundPlayer bgmSound;

	/**
	 * Allocates the grids, the image cache and the sprite slots, and loads the path, digit and
	 * title images, printing any load failure. The grids are static, so a new view replaces them
	 * for every holder.
	 */
	public LevelView(GameScreen game, AnimatedSprite player) {
		this.game = game;
		this.player = player;

		// 26 rows times 8 pixels gives 208 and 22 columns gives 176, the area paint restores as
		// its clip.
		tileMap = new int[26][22];
		visitedMap = new int[26][22];
		// 101 slots so the goal code 100 indexes the cache directly.
		tileImages = new Image[101];
		// Room for at most 20 mechanism sprites in one level.
		sprites = new AnimatedSprite[20];
		activeSprites = new Vector();

		try {
			pathImage = Image.createImage("/res/path.png");
			digitImage = Image.createImage("/res/numberic.png");
			scoreTitleImage = Image.createImage("/res/numTitle.png");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Ten glyphs side by side: a 100-pixel-wide strip gives 10-pixel digits.
		digitWidth = digitImage.getWidth() / 10;
		digitHeight = digitImage.getHeight();
	}

	/**
	 * Draws in layers, each over the one before: element images, the visited trail, the mechanism
	 * sprites, the score with its title, and last the player. While the player is idle it also
	 * drives the idle animation.
	 */
	public final void paint(Graphics g) {
		if (player.moveDirection == 0) {
			// One cycle runs animTick from 0 to 120 and wraps at 121: frames advance at ticks 0,
			// 4, up to 36, ten steps in all, then the sprite holds still for the remaining 81
			// paints.
			if (animTick >= 0 && animTick < 40 && animTick % 4 == 0) {
				player.nextFrame();
			}

			++animTick;

			if (animTick > 120) {
				animTick = 0;
			}
		}

		// Every table entry is drawn with its code's image at its stored position, including the
		// start entry (code 0) and the goal (code 100).
		for (row = 0; row < elementCount; ++row) {
			g.drawImage(tileImages[levelData[game.level - 1][row][2]],
					levelData[game.level - 1][row][0],
					levelData[game.level - 1][row][1],
					Graphics.LEFT | Graphics.TOP);
		}

		// Cell (row, col) is drawn at pixel (col * 8, row * 8).
		for (row = 0; row < 26; ++row) {
			for (col = 0; col < 22; ++col) {
				if (visitedMap[row][col] == 1) {
					g.drawImage(pathImage, col * 8, row * 8,
							Graphics.LEFT | Graphics.TOP);
				}
			}
		}

		// Sprites go above the trail but below the score and the player.
		paintSprites(g);

		// p is the place value of the digit drawn this pass and k its slot counted leftward from x
		// 161; the loop runs at least once, so a score of 0 shows a single 0.
		int p = 1;
		int k = 0;

		while (true) {
			if (k == 0) {
				// The ones digit: the clip opens a one-glyph window at x 161 and the strip is
				// shifted left by digit * digitWidth so that glyph falls in the window.
				g.setClip(161, 3, digitWidth, digitHeight);
				g.drawImage(digitImage, 161 - score % 10 * digitWidth, 3,
						Graphics.LEFT | Graphics.TOP);
			} else {
				// Slot k sits k glyphs left of 161, so shifting the strip by k + digit glyphs
				// lines the wanted glyph up with it. Example, score 305 with 10-pixel glyphs: slot
				// 1 shows 0 with the strip at 151, slot 2 shows 3 with the strip at 111, glyph at
				// 141.
				g.setClip(161 - k * digitWidth, 3, digitWidth, digitHeight);
				g.drawImage(digitImage, 161 - (k + score / p % 10) * digitWidth,
						3, Graphics.LEFT | Graphics.TOP);
			}

			p *= 10;
			++k;

			// Ends when no higher digit remains; for 305 that is after three passes, leaving k at
			// 3.
			if (score / p == 0) {
				break;
			}
		}

		// Restores the full 176 by 208 clip; without it the title and the player would be cut to
		// the last digit window.
		g.setClip(0, 0, 176, 208);
		// The title's right edge lands 5 pixels right of the leftmost digit's left edge: with k 3
		// and 10-pixel glyphs the digits start at 131 and the title is drawn at 136 minus its
		// width.
		g.drawImage(scoreTitleImage, 161 - k * digitWidth - scoreTitleImage.getWidth()
				+ 5, 2, Graphics.LEFT | Graphics.TOP);

		// Drawn last so the player is on top.
		player.draw(g);
	}

	// 更新机关精灵的状态并绘制
	private final void paintSprites(Graphics g) {
		// State 2 grid writes run again on every paint while a sprite stays in state 2; they write
		// fixed values, so repeating them leaves the grid the same.
		for (row = 0; row < activeSprites.size(); ++row) {
			currentSprite = (AnimatedSprite) activeSprites.elementAt(row);

			// The sprite's state is 0 idle, 1 animating or 2 done. In state 1 a frame advances on
			// each paint once delayTicks exceeds the delay in frameDelay (4 for gates 6
			// and 7, 0 for the rest). When frameIndex wraps to 0, the sprite steps back to its
			// last frame and enters state 2.
			if (currentSprite.state == 0) {
				// Keeps the counter at 0 while idle, so a triggered sprite starts its wait from
				// zero.
				currentSprite.delayTicks = 0;

			} else if (currentSprite.state == 1) {
				// delayTicks is not reset during state 1, so frameDelay is a one-time wait: with
				// 4, the first five paints after triggering pass without a frame and every paint
				// from the sixth advances one; with 0 only the first paint waits.
				if (currentSprite.delayTicks > currentSprite.frameDelay) {
					currentSprite.nextFrame();

					// frameIndex is back at 0 after the last frame, so stepping back leaves the
					// final frame showing.
					if (currentSprite.frameIndex == 0) {
						currentSprite.state = 2;
						currentSprite.previousFrame();
					}
				}

				++currentSprite.delayTicks;

			} else if (currentSprite.state == 2) {
				// Each finished mechanism rewrites cells counted from the sprite's own top-left
				// cell (y / 8, x / 8).
				switch (currentSprite.elementCode) {
				// Horizontal gate, three cells wide: loadLevel made the outer cells blocking with
				// the trigger between them; now the outer cells become empty and the middle
				// blocks. Example: a sprite at (104, 72) covers row 9, columns 13 to 15, so 13 and
				// 15 open and 14 closes.
				case 6:
					tileMap[currentSprite.y / 8][currentSprite.x / 8] = -1;
					tileMap[currentSprite.y / 8][currentSprite.x / 8 + 2] = -1;
					tileMap[currentSprite.y / 8][currentSprite.x / 8 + 1] = 1;

					break;
				// Vertical form of the gate: the cells above and below open and the middle cell of
				// the column blocks.
				case 7:
					tileMap[currentSprite.y / 8][currentSprite.x / 8] = -1;
					tileMap[currentSprite.y / 8 + 2][currentSprite.x / 8] = -1;
					tileMap[currentSprite.y / 8 + 1][currentSprite.x / 8] = 1;

					break;
				// Shows frame 1 and writes a fixed layout counted from the sprite's top-left cell:
				// turn codes 10 and 11 in its top row, 8 and 9 two rows down with blocking cells
				// outside them, cleared cells between, and a blocking column under the middle.
				case 17:
					currentSprite.currentFrame = 1;
					tileMap[currentSprite.y / 8][currentSprite.x / 8 + 1] = 10;
					tileMap[currentSprite.y / 8][currentSprite.x / 8 + 3] = 11;
					tileMap[currentSprite.y / 8 + 1][currentSprite.x / 8 + 1] = 0;
					tileMap[currentSprite.y / 8 + 1][currentSprite.x / 8 + 3] = 0;
					tileMap[currentSprite.y / 8 + 2][currentSprite.x / 8 + 1] = 8;
					tileMap[currentSprite.y / 8 + 2][currentSprite.x / 8 + 3] = 9;
					tileMap[currentSprite.y / 8 + 2][currentSprite.x / 8] = 1;
					tileMap[currentSprite.y / 8 + 2][currentSprite.x / 8 + 4] = 1;
					tileMap[currentSprite.y / 8 + 3][currentSprite.x / 8 + 1] = 0;
					tileMap[currentSprite.y / 8 + 3][currentSprite.x / 8 + 3] = 0;
					tileMap[currentSprite.y / 8 + 3][currentSprite.x / 8 + 2] = 0;
					tileMap[currentSprite.y / 8 + 4][currentSprite.x / 8 + 2] = 1;
					tileMap[currentSprite.y / 8 + 5][currentSprite.x / 8 + 2] = 1;

					break;
				// Clears to 0 the four cells around the middle of the 24-by-24 sprite, the same
				// four loadLevel made blocking, so paths through it open when the animation ends.
				case 21:
					tileMap[currentSprite.y / 8][currentSprite.x / 8 + 1] = 0;
					tileMap[currentSprite.y / 8 + 1][currentSprite.x / 8] = 0;
					tileMap[currentSprite.y / 8 + 1][currentSprite.x / 8 + 2] = 0;
					tileMap[currentSprite.y / 8 + 2][currentSprite.x / 8 + 1] = 0;

					break;
				// Switch sprite 31 sits 4 pixels above its element cell, so (y + 4) / 8 is that
				// cell's row; once pressed it shows frame 1 and the cell blocks. Example: element
				// at (136, 120), switch y 116, row (116 + 4) / 8 = 15.
				case 31:
					currentSprite.currentFrame = 1;
					tileMap[(currentSprite.y + 4) / 8][currentSprite.x / 8] = 1;

					break;
				}
			}

			// Every sprite is drawn, whatever its state.
			currentSprite.draw(g);
		}
	}

	/**
	 * y grows downward, so up is -2; at 2 pixels per call an 8-pixel cell takes four calls, and
	 * the cell ahead is resolved after each step.
	 */
	public final void movePlayer() {
		switch (player.moveDirection) {
		case 1:
			player.move(0, -2);

			break;
		case 2:
			player.move(0, 2);

			break;
		case 3:
			player.move(-2, 0);

			break;
		case 4:
			player.move(2, 0);

			break;
		}

		handleTileCollision();
	}

	/**
	 * Probes one pixel point 5 pixels in from the player's x and y, plus 8 along the axis of
	 * travel when moving down or right, and applies the rule of the code in that cell. Blocking
	 * codes snap the player back onto the 8-pixel grid and stop it, turn codes place it on the
	 * turn cell with a new direction, portals move it to the partner position, trigger codes
	 * change sprite states and the goal advances the level. Cells are scored only when the player
	 * is aligned on one.
	 */
	public final void handleTileCollision() {
		posX = player.x;
		posY = player.y;

		// Well past the edges (8 pixels beyond the probe range) the level restarts, and loadLevel
		// returns the player and score to the level start.
		if (posX < -13 || posX > 184) {
			loadLevel();
		}

		if (posY < -13 || posY > 216) {
			loadLevel();
		}

		// Outside this range the probe could fall off the grid, so nothing is looked up; with x
		// from -5 to 161 the probe column stays 0 to 21 even with the extra 8 of a rightward move,
		// (161 + 13) / 8 = 21, and y up to 193 gives row 25. After a restart above, posX and posY
		// still hold the old point, so this returns too.
		if (posX < -5 || posX > 161 || posY < -5 || posY > 193) {
			return;
		}
		// moveDirection is the movement direction: 0 idle, 1 up, 2 down, 3 left, 4 right. Up and left
		// look at the cell under the top-left corner; down and right add 8 to look at the cell
		// ahead.
		if (player.moveDirection == 1) { // 向上移动
			// Upward probe: the cell holding the point 5 pixels in from the top-left, which is the
			// cell the player's top edge has just entered.
			posX += 5;
			posY += 5;
			tileCol = posX / 8;
			tileRow = posY / 8;
			tileType = tileMap[tileRow][tileCol];

			// The player aligns with a cell once every four 2-pixel steps, and only then is the
			// cell scored: first visit +10 and marked, any later alignment -2.
			if (posY % 8 == 0) {
				if (visitedMap[tileRow][tileCol] == 1) {
					score -= 2;

				} else {
					visitedMap[tileRow][tileCol] = 1;
					score += 10;
				}
			}

			switch (tileType) {
			// Blocking codes stop the player and push it down to the next cell boundary. Example:
			// y 70 gives probe y 75 in row 9; 75 % 8 = 3, so it moves 5 to y 75, and probe 80 is
			// the top of row 10, just below the blocking cell.
			case 1:
			case 2:
			case 3:
			case 18:
			case 19:
			case 20:
			case 21:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posY % 8 != 0) {
					player.move(0, 8 - posY % 8);
				}

				player.moveDirection = 0;

				break;
			// Portal: finds the table entry with this code at this cell and places the player at
			// its partner position, 6 pixels further up, so the next probe lands beyond the
			// partner cell instead of on it; the direction is kept. The loop does not stop at a
			// match.
			case 4:
			case 5:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5;
						posY = levelData[game.level - 1][row][4] - 5 - 6;

						player.setPosition(posX, posY);
					}
				}

				break;
			// Moving through a horizontal gate's middle cell starts its sprite, the idle code-6
			// sprite whose left cell is one column left of this cell; the player keeps moving.
			case 6:
				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType
							&& tileRow * 8 == currentSprite.y
							&& (tileCol - 1) * 8 == currentSprite.x
							&& currentSprite.state == 0) {
						currentSprite.state = 1;
					}
				}

				break;
			// Turn cells when moving up: 8 places the player exactly on the cell (cell pixel minus
			// 5) and sends it right, 9 sends it left, 10 and 11 stop it.
			case 8:
				posX = tileCol * 8 + 0 - 5;
				posY = tileRow * 8 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 4;

				break;
			case 9:
				posX = tileCol * 8 - 0 - 5;
				posY = tileRow * 8 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 3;

				break;
			// 10 and 11 block upward travel, with the same snap as the blocking codes.
			case 10:
			case 11:
				if (posY % 8 != 0) {
					player.move(0, 8 - posY % 8);
				}

				player.moveDirection = 0;

				break;
			// Portals 12 to 16 follow the same lookup and 6-pixel nudge as 4 and 5.
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5;
						posY = levelData[game.level - 1][row][4] - 5 - 6;

						player.setPosition(posX, posY);
					}
				}

				break;
			case 100:
				// Returns on the first two calls made while the goal cell is ahead, because the
				// counter is 0 and 1 before the increment. The third call, with the counter then
				// at 3, moves on to the next level: moving down or right the goal is ahead for
				// three calls only. The player keeps moving 2 pixels per call in the meantime, and
				// the early return also skips the stop sound at the end.
				if (levelEndCounter++ < 2) {
					return;
				}

				// Third call: the counter is reset for the next goal, and the player stops before
				// the level changes.
				player.moveDirection = 0;
				levelEndCounter = 0;

				++game.level;

				// levelData holds 12 levels, so level 13 means all are done; otherwise the current
				// score becomes the next level's starting score before the game saves and prepares
				// it.
				if (game.level > 12) {
					// 全通关了
					game.gameState = 35;

				} else {
					// 正常进入下一关
					savedScore = score;
					game.saveProgress();
					game.prepareLevel();
				}

				break;
			}

			// Any case that left the player idle plays moveSound here, the goal excluded; blocking
			// cases have already played it once in the case itself.
			if (game.gameSoundFlag == 1 && player.moveDirection == 0) {
				if (tileType != 100 && moveSound != null) {
					moveSound.play();
				}
			}
		} else if (player.moveDirection == 2) { // 向下移动
			// Downward probe: 8 pixels lower, the cell just below the player; the cell it occupies
			// is one row up, which is why scoring uses tileRow - 1.
			posX += 5;
			posY = posY + 5 + 8;
			tileCol = posX / 8;
			tileRow = posY / 8;

			if (tileCol > 21) {
				tileCol = 21;
			}

			if (tileRow > 25) {
				tileRow = 25;
			}

			tileType = tileMap[tileRow][tileCol];

			// The probe includes the extra 8, so the alignment test is unchanged and the scored
			// cell is the one the player occupies.
			if (posY % 8 == 0) {
				if (visitedMap[tileRow - 1][tileCol] == 1) {
					score -= 2;

				} else {
					visitedMap[tileRow - 1][tileCol] = 1;
					score += 10;
				}
			}

			switch (tileType) {
			// Stops by moving back up by the overshoot: y 70 gives probe 83 in row 10; 83 % 8 = 3,
			// so it moves up 3 to y 67, probe 80, leaving the blocking row 10 just ahead.
			case 1:
			case 2:
			case 3:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posY % 8 != 0) {
					player.move(0, -(posY % 8));
				}

				player.moveDirection = 0;

				break;
			// Same lookup as the upward portal, with the player placed 6 pixels below the partner
			// so the probe lands past it.
			case 4: // 传送门
			case 5: // 传送门
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5; // 把目标传送门的x坐标赋给变量posX
						posY = levelData[game.level - 1][row][4] - 5 + 6; // 把目标传送门的y坐标赋给变量posY

						player.setPosition(posX, posY);
					}
				}

				break;
			// Same gate trigger as when moving up.
			case 6:
				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType
							&& tileRow * 8 == currentSprite.y
							&& (tileCol - 1) * 8 == currentSprite.x
							&& currentSprite.state == 0) {
						currentSprite.state = 1;
					}
				}

				break;
			// 8 and 9 block downward travel.
			case 8:
			case 9:
				if (posY % 8 != 0) {
					player.move(0, -(posY % 8));
				}

				player.moveDirection = 0;

				break;
			// Turn cells when moving down: 10 sends the player right, 11 sends it left, each
			// placed exactly on the cell.
			case 10:
				posX = tileCol * 8 + 0 - 5;
				posY = tileRow * 8 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 4;

				break;
			case 11:
				posX = tileCol * 8 - 0 - 5;
				posY = tileRow * 8 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 3;

				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5;
						posY = levelData[game.level - 1][row][4] - 5 + 6;

						player.setPosition(posX, posY);
					}
				}

				break;
			// Entering 17 downward stops the player and puts the idle code-17 sprite straight into
			// state 2 with no animation; paintSprites then writes its new layout.
			case 17:
				if (posY % 8 != 0) {
					player.move(0, -(posY % 8));
				}

				player.moveDirection = 0;

				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType
							&& currentSprite.state == 0) {
						currentSprite.state = 2;
					}
				}

				break;
			// 18, 19 and 20 block downward travel; only a rightward entry presses their switches.
			case 18:
			case 19:
			case 20:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posY % 8 != 0) {
					player.move(0, -(posY % 8));
				}

				player.moveDirection = 0;

				break;
			// Starts the idle code-21 sprite animating and sets its switch, code 21 + 10 = 31, to
			// state 2, which makes paintSprites turn this cell into a blocking one. Entering 21
			// from any other direction only stops the player.
			case 21:
				if (posY % 8 != 0) {
					player.move(0, -(posY % 8));
				}

				player.moveDirection = 0;

				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType
							&& currentSprite.state == 0) {
						currentSprite.state = 1;
					}

					if (currentSprite.elementCode == tileType + 10
							&& currentSprite.state == 0) {
						currentSprite.state = 2;
					}
				}

				break;
			// Goal reached downward; the following steps match the upward goal case.
			case 100:
				// Same two-call delay as in the upward branch.
				if (levelEndCounter++ < 2) {
					return;
				}

				player.moveDirection = 0;
				levelEndCounter = 0;

				if (++game.level > 12) {
					// 全通关了
					game.gameState = 35;

				} else {
					// 正常进入下一关
					savedScore = score;
					game.saveProgress();
					game.prepareLevel();
				}

				break;
			}

			if (game.gameSoundFlag == 1 && player.moveDirection == 0) {
				if (tileType != 100 && moveSound != null) {
					moveSound.play();
				}
			}
		} else if (player.moveDirection == 3) { // 向左移动
			// Leftward probe: the same point as for upward travel, the cell the left edge has just
			// entered.
			posX += 5;
			posY += 5;
			tileCol = posX / 8;
			tileRow = posY / 8;
			tileType = tileMap[tileRow][tileCol];

			if (posX % 8 == 0) {
				if (visitedMap[tileRow][tileCol] == 1) {
					score -= 2;

				} else {
					visitedMap[tileRow][tileCol] = 1;
					score += 10;
				}
			}

			switch (tileType) {
			case 1:
			case 2:
			case 3:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posX % 8 != 0) {
					player.move(8 - posX % 8, 0);
				}

				player.moveDirection = 0;

				break;
			// Same lookup as the upward portal, with the player placed 6 pixels left of the
			// partner.
			case 4:
			case 5:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5 - 6;
						posY = levelData[game.level - 1][row][4] - 5;

						player.setPosition(posX, posY);
					}
				}

				break;
			// Moving through a vertical gate's middle cell starts its sprite, the idle code-7
			// sprite whose top cell is one row above this cell.
			case 7:
				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType
							&& (tileRow - 1) * 8 == currentSprite.y
							&& tileCol * 8 == currentSprite.x
							&& currentSprite.state == 0) {
						currentSprite.state = 1;
					}
				}

				break;
			// Turn cells when moving left: 8 sends the player down and 10 sends it up; 9 and 11
			// stop it.
			case 8:
				posX = tileCol * 8 - 5;
				posY = tileRow * 8 + 0 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 2;

				break;
			case 9:
				if (posX % 8 != 0) {
					player.move(8 - posX % 8, 0);
				}

				player.moveDirection = 0;

				break;
			case 10:
				posX = tileCol * 8 - 5;
				posY = tileRow * 8 - 0 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 1;

				break;
			case 11:
				if (posX % 8 != 0) {
					player.move(8 - posX % 8, 0);
				}

				player.moveDirection = 0;

				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5 - 6;
						posY = levelData[game.level - 1][row][4] - 5;

						player.setPosition(posX, posY);
					}
				}

				break;
			// 17 and 18 to 21 block leftward travel.
			case 17:
				if (posX % 8 != 0) {
					player.move(8 - posX % 8, 0);
				}

				player.moveDirection = 0;

				break;
			case 18:
			case 19:
			case 20:
			case 21:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posX % 8 != 0) {
					player.move(8 - posX % 8, 0);
				}

				player.moveDirection = 0;

				break;
			case 100:
				// Same two-call delay as in the upward branch.
				if (levelEndCounter++ < 2) {
					return;
				}

				player.moveDirection = 0;
				levelEndCounter = 0;

				if (++game.level > 12) {
					// 全通关了
					game.gameState = 35;

				} else {
					// 正常进入下一关
					savedScore = score;
					game.saveProgress();
					game.prepareLevel();
				}

				break;
			}

			if (game.gameSoundFlag == 1 && player.moveDirection == 0) {
				if (tileType != 100 && moveSound != null) {
					moveSound.play();
				}
			}
		} else if (player.moveDirection == 4) { // 向右移动
			// Rightward probe: 8 pixels further right, the cell just ahead; the occupied cell is
			// tileCol - 1 for scoring.
			posX = posX + 5 + 8;
			posY += 5;
			tileCol = posX / 8;
			tileRow = posY / 8;

			if (tileCol > 21) {
				tileCol = 21;
			}

			if (tileRow > 25) {
				tileRow = 25;
			}

			tileType = tileMap[tileRow][tileCol];

			if (posX % 8 == 0) {
				if (visitedMap[tileRow][tileCol - 1] == 1) {
					score -= 2;

				} else {
					visitedMap[tileRow][tileCol - 1] = 1;
					score += 10;
				}
			}

			switch (tileType) {
			case 1:
			case 2:
			case 3:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				break;
			// Example from level 3: entering the portal at (80, 88) places the player at x 136 - 5
			// + 6 = 137, y 83, and the probe then sits in column (137 + 13) / 8 = 18, one past the
			// partner portal in column 17.
			case 4:
			case 5:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5 + 6;
						posY = levelData[game.level - 1][row][4] - 5;

						player.setPosition(posX, posY);
					}
				}

				break;
			// Same vertical gate trigger as when moving left.
			case 7:
				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType
							&& (tileRow - 1) * 8 == currentSprite.y
							&& tileCol * 8 == currentSprite.x
							&& currentSprite.state == 0) {
						currentSprite.state = 1;
					}
				}

				break;
			// Turn cells when moving right: 9 sends the player down and 11 sends it up; 8 and 10
			// stop it.
			case 8:
				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				break;
			case 9:
				posX = tileCol * 8 - 5;
				posY = tileRow * 8 + 0 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 2;

				break;
			case 10:
				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				break;
			case 11:
				posX = tileCol * 8 - 5;
				posY = tileRow * 8 - 0 - 5;

				player.setPosition(posX, posY);

				player.moveDirection = 1;

				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
				for (row = 0; row < levelData[game.level - 1].length; ++row) {
					if (levelData[game.level - 1][row][2] == tileType
							&& tileRow * 8 == levelData[game.level - 1][row][1]
							&& tileCol * 8 == levelData[game.level - 1][row][0]) {
						posX = levelData[game.level - 1][row][3] - 5 + 6;
						posY = levelData[game.level - 1][row][4] - 5;

						player.setPosition(posX, posY);
					}
				}

				break;
			case 17:
				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				break;
			// Switch cells stop the player before the press is handled.
			case 18:
				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					// Entering tile 18, 19 or 20 to the right presses switch sprite 28, 29 or 30
					// (tileType + 10). A press counts only while that switch is idle. The matching
					// wheel then turns one quarter (rotation cycles 0 to 3) and the other two
					// switches are released, so one switch cannot count twice in a row. For 18 the
					// other switches are tileType + 11 and + 12.
					if (currentSprite.elementCode == tileType + 10
							&& currentSprite.state == 0) {
						currentSprite.state = 2;
						currentSprite.currentFrame = 1;

						// The inner loop reuses currentSprite and col; the outer loop reloads
						// currentSprite from row on its next pass, so the outer scan carries on
						// correctly.
						for (col = 0; col < activeSprites.size(); ++col) {
							currentSprite = (AnimatedSprite) activeSprites
									.elementAt(col);

							if (currentSprite.elementCode == tileType) {
								++currentSprite.rotation;

								if (currentSprite.rotation > 3) {
									currentSprite.rotation = 0;
								}

								// The wheel's frame equals its rotation, and applyRotation moves
								// its blocking cells to match.
								currentSprite.currentFrame = currentSprite.rotation;
								applyRotation(currentSprite.x, currentSprite.y,
										currentSprite.rotation);
							}

							if (currentSprite.elementCode == tileType + 11
									&& currentSprite.state == 2) {
								currentSprite.state = 0;
								currentSprite.currentFrame = 0;
							}

							if (currentSprite.elementCode == tileType + 12
									&& currentSprite.state == 2) {
								currentSprite.state = 0;
								currentSprite.currentFrame = 0;
							}
						}
					}
				}

				break;
			// Same as 18 with switch 29; the other switches are 28 (tileType + 9) and 30 (tileType
			// + 11).
			case 19:
				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType + 10
							&& currentSprite.state == 0) {
						currentSprite.state = 2;
						currentSprite.currentFrame = 1;

						for (col = 0; col < activeSprites.size(); ++col) {
							currentSprite = (AnimatedSprite) activeSprites
									.elementAt(col);

							if (currentSprite.elementCode == tileType) {
								++currentSprite.rotation;

								if (currentSprite.rotation > 3) {
									currentSprite.rotation = 0;
								}

								currentSprite.currentFrame = currentSprite.rotation;
								applyRotation(currentSprite.x, currentSprite.y,
										currentSprite.rotation);
							}

							if (currentSprite.elementCode == tileType + 9
									&& currentSprite.state == 2) {
								currentSprite.state = 0;
								currentSprite.currentFrame = 0;
							}

							if (currentSprite.elementCode == tileType + 11
									&& currentSprite.state == 2) {
								currentSprite.state = 0;
								currentSprite.currentFrame = 0;
							}
						}
					}
				}

				break;
			// Same as 18 with switch 30; the other switches are 28 and 29 (tileType + 8 and + 9).
			case 20:
				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				for (row = 0; row < activeSprites.size(); ++row) {
					currentSprite = (AnimatedSprite) activeSprites
							.elementAt(row);

					if (currentSprite.elementCode == tileType + 10
							&& currentSprite.state == 0) {
						currentSprite.state = 2;
						currentSprite.currentFrame = 1;

						for (col = 0; col < activeSprites.size(); ++col) {
							currentSprite = (AnimatedSprite) activeSprites
									.elementAt(col);

							if (currentSprite.elementCode == tileType) {
								++currentSprite.rotation;

								if (currentSprite.rotation > 3) {
									currentSprite.rotation = 0;
								}

								currentSprite.currentFrame = currentSprite.rotation;
								applyRotation(currentSprite.x, currentSprite.y,
										currentSprite.rotation);
							}

							if (currentSprite.elementCode == tileType + 8
									&& currentSprite.state == 2) {
								currentSprite.state = 0;
								currentSprite.currentFrame = 0;
							}

							if (currentSprite.elementCode == tileType + 9
									&& currentSprite.state == 2) {
								currentSprite.state = 0;
								currentSprite.currentFrame = 0;
							}
						}
					}
				}

				break;
			// 21 only blocks rightward travel; its switch is pressed from above.
			case 21:
				if (game.gameSoundFlag == 1 && moveSound != null) {
					moveSound.play();
				}

				if (posX % 8 != 0) {
					player.move(-(posX % 8), 0);
				}

				player.moveDirection = 0;

				break;
			case 100:
				// Same two-call delay as in the upward branch.
				if (levelEndCounter++ < 2) {
					return;
				}

				player.moveDirection = 0;
				levelEndCounter = 0;

				if (++game.level > 12) {
					// 全通关了
					game.gameState = 35;

				} else {
					// 正常进入下一关
					savedScore = score;
					game.saveProgress();
					game.prepareLevel();
				}

				break;
			}

			if (game.gameSoundFlag == 1 && player.moveDirection == 0) {
				if (tileType != 100 && moveSound != null) {
					moveSound.play();
				}
			}
		}
	}

	/**
	 * Builds the current level from scratch: restores the starting score, empties the sprite list
	 * and both grids, writes each table entry's code into its cell, creates sprites and initial
	 * blocking cells for mechanism codes, caches images, and puts the player idle on entry 0.
	 * Entries are {x, y, code} or {x, y, code, x2, y2}, where x2, y2 is a portal's partner
	 * position or a mechanism sprite's position.
	 */
	public final void loadLevel() {
		score = savedScore;

		if (activeSprites.size() > 0) {
			activeSprites.removeAllElements();
		}

		// -1 marks an empty cell, and clearing visited flags lets every cell score again.
		for (row = 0; row < 26; ++row) {
			for (col = 0; col < 22; ++col) {
				tileMap[row][col] = -1;
				visitedMap[row][col] = 0;
			}
		}

		// The move sound is created once and kept across levels.
		if (game.gameSoundFlag == 1) {
			if (moveSound == null) {
				moveSound = new SoundPlayer("/res/sound/1.wav", 3846, 1);
			}

			if (bgmSound != null) {
				bgmSound.play();
			}
		}

		int index = 0;

		elementCount = levelData[game.level - 1].length;

		// Entries are written in table order, so where two touch the same cell the later write
		// stays.
		for (int i = 0; i < elementCount; ++i) {
			int n = levelData[game.level - 1][i][2];
			spawnRow = levelData[game.level - 1][i][1] / 8;
			spawnCol = levelData[game.level - 1][i][0] / 8;
			// The start (0) and goal (100) codes are written as well; handleTileCollision looks
			// for 100 in the grid.
			tileMap[spawnRow][spawnCol] = n;

			switch (n) {
			// Gate sprite 24 by 8 at its own position; the cells left and right of the trigger
			// block until the gate finishes.
			case 6:
				sprites[index] = new AnimatedSprite("/res/sprite/6.png", 24, 8);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				// frameDelay 4 gives the gate its five-paint wait before turning (see
				// paintSprites).
				sprites[index].frameDelay = 4;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);
				tileMap[spawnRow][spawnCol + 1] = 1;
				tileMap[spawnRow][spawnCol - 1] = 1;

				++index;

				break;
			// Vertical gate, 8 by 24, with the cells above and below the trigger blocking.
			case 7:
				sprites[index] = new AnimatedSprite("/res/sprite/7.png", 8, 24);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				sprites[index].frameDelay = 4;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);
				tileMap[spawnRow - 1][spawnCol] = 1;
				tileMap[spawnRow + 1][spawnCol] = 1;

				++index;

				break;
			// Block of 40 by 48 pixels; its first layout is set around the element cell: blocking
			// cells beside and below, turn codes 8 to 11 at its diagonals.
			case 17:
				sprites[index] = new AnimatedSprite("/res/sprite/17.png", 40,
						48);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);
				tileMap[spawnRow + 1][spawnCol - 1] = 1;
				tileMap[spawnRow + 1][spawnCol + 1] = 1;
				tileMap[spawnRow + 2][spawnCol] = 1;
				tileMap[spawnRow][spawnCol - 1] = 11;
				tileMap[spawnRow][spawnCol + 1] = 10;
				tileMap[spawnRow + 2][spawnCol - 1] = 9;
				tileMap[spawnRow + 2][spawnCol + 1] = 8;

				++index;

				break;
			// Wheel of 56 by 56 pixels plus its switch, taking two slots.
			case 18:
				sprites[index] = new AnimatedSprite("/res/sprite/18.png", 56,
						56);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				++index;

				// The switch sprite sits 4 pixels left of the element and carries elementCode =
				// element + 10, which the rightward collision uses to find it.
				sprites[index] = new AnimatedSprite("/res/sprite/28.png", 12, 8);
				sprites[index].setPosition(
						levelData[game.level - 1][i][0] - 4,
						levelData[game.level - 1][i][1]);
				sprites[index].elementCode = 28;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				// The wheel's blocking cells are counted from the wheel sprite's cell, not the
				// element's; these five are the same set applyRotation writes for rotation 0.
				spawnRow = levelData[game.level - 1][i][4] / 8;
				spawnCol = levelData[game.level - 1][i][3] / 8;

				tileMap[spawnRow][spawnCol + 4] = 1;
				tileMap[spawnRow + 2][spawnCol + 6] = 1;
				tileMap[spawnRow + 4][spawnCol + 5] = 1;
				tileMap[spawnRow + 5][spawnCol + 1] = 1;
				tileMap[spawnRow + 6][spawnCol + 3] = 1;

				++index;

				break;
			// Same as 18, with switch 29.
			case 19:
				sprites[index] = new AnimatedSprite("/res/sprite/19.png", 56,
						56);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				++index;

				sprites[index] = new AnimatedSprite("/res/sprite/29.png", 12, 8);
				sprites[index].setPosition(
						levelData[game.level - 1][i][0] - 4,
						levelData[game.level - 1][i][1]);
				sprites[index].elementCode = 29;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				spawnRow = levelData[game.level - 1][i][4] / 8;
				spawnCol = levelData[game.level - 1][i][3] / 8;

				tileMap[spawnRow][spawnCol + 4] = 1;
				tileMap[spawnRow + 2][spawnCol + 6] = 1;
				tileMap[spawnRow + 4][spawnCol + 5] = 1;
				tileMap[spawnRow + 5][spawnCol + 1] = 1;
				tileMap[spawnRow + 6][spawnCol + 3] = 1;

				++index;

				break;
			// Same as 18, with switch 30.
			case 20:
				sprites[index] = new AnimatedSprite("/res/sprite/20.png", 56,
						56);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				++index;

				sprites[index] = new AnimatedSprite("/res/sprite/30.png", 12, 8);
				sprites[index].setPosition(
						levelData[game.level - 1][i][0] - 4,
						levelData[game.level - 1][i][1]);
				sprites[index].elementCode = 30;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				spawnRow = levelData[game.level - 1][i][4] / 8;
				spawnCol = levelData[game.level - 1][i][3] / 8;

				tileMap[spawnRow][spawnCol + 4] = 1;
				tileMap[spawnRow + 2][spawnCol + 6] = 1;
				tileMap[spawnRow + 4][spawnCol + 5] = 1;
				tileMap[spawnRow + 5][spawnCol + 1] = 1;
				tileMap[spawnRow + 6][spawnCol + 3] = 1;

				++index;

				break;
			// Sprite of 24 by 24 pixels whose four surrounding cells block until it opens, plus
			// switch 31 placed 4 pixels above the element cell.
			case 21:
				sprites[index] = new AnimatedSprite("/res/sprite/21.png", 24,
						24);
				sprites[index].setPosition(levelData[game.level - 1][i][3],
						levelData[game.level - 1][i][4]);
				sprites[index].elementCode = n;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				++index;

				sprites[index] = new AnimatedSprite("/res/sprite/31.png", 8, 12);
				sprites[index].setPosition(levelData[game.level - 1][i][0],
						levelData[game.level - 1][i][1] - 4);
				sprites[index].elementCode = 31;
				sprites[index].frameDelay = 0;
				sprites[index].delayTicks = 0;
				activeSprites.addElement(sprites[index]);

				spawnRow = levelData[game.level - 1][i][4] / 8;
				spawnCol = levelData[game.level - 1][i][3] / 8;

				tileMap[spawnRow][spawnCol + 1] = 1;
				tileMap[spawnRow + 1][spawnCol] = 1;
				tileMap[spawnRow + 1][spawnCol + 2] = 1;
				tileMap[spawnRow + 2][spawnCol + 1] = 1;

				++index;

				break;
			}

			// Each code's image loads once and stays cached across levels; a failed load is
			// printed and tried again on the next loadLevel, since the slot is still null.
			try {
				if (tileImages[n] == null) {
					// Portal codes 12 to 16 use the image of code 4.
					if (n == 12 || n == 13 || n == 14 || n == 15 || n == 16) {
						tileImages[n] = Image.createImage("/res/4.png");

					} else {
						tileImages[n] = Image.createImage("/res/" + n + ".png");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The player starts idle, 5 pixels up and left of entry 0's cell.
		player.moveDirection = 0;
		player.setPosition(levelData[game.level - 1][0][0] - 5,
				levelData[game.level - 1][0][1] - 5);
	}

	/**
	 * Moves a wheel's five blocking cells, counted from the wheel's top-left cell, from the
	 * previous rotation's layout to the new one: it clears to 0 the set for direction - 1 (3
	 * before 0) and sets the new set to 1. It assumes the grid holds the previous rotation's
	 * layout, which holds when the rotation advances by one per press; loadLevel lays down
	 * rotation 0's set.
	 */
	private final void applyRotation(int x, int y, int direction) {
		int startRow = y / 8;
		int startCol = x / 8;

		switch (direction) {
		case 0:
			tileMap[startRow][startCol + 2] = 0;
			tileMap[startRow + 1][startCol + 4] = 0;
			tileMap[startRow + 2][startCol] = 0;
			tileMap[startRow + 3][startCol + 6] = 0;
			tileMap[startRow + 5][startCol + 5] = 0;

			tileMap[startRow][startCol + 4] = 1;
			tileMap[startRow + 2][startCol + 6] = 1;
			tileMap[startRow + 4][startCol + 5] = 1;
			tileMap[startRow + 5][startCol + 1] = 1;
			tileMap[startRow + 6][startCol + 3] = 1;

			break;
		case 1:
			tileMap[startRow][startCol + 4] = 0;
			tileMap[startRow + 2][startCol + 6] = 0;
			tileMap[startRow + 4][startCol + 5] = 0;
			tileMap[startRow + 5][startCol + 1] = 0;
			tileMap[startRow + 6][startCol + 3] = 0;

			tileMap[startRow + 1][startCol + 1] = 1;
			tileMap[startRow + 3][startCol] = 1;
			tileMap[startRow + 4][startCol + 6] = 1;
			tileMap[startRow + 5][startCol + 2] = 1;
			tileMap[startRow + 6][startCol + 4] = 1;

			break;
		case 2:
			tileMap[startRow + 1][startCol + 1] = 0;
			tileMap[startRow + 3][startCol] = 0;
			tileMap[startRow + 4][startCol + 6] = 0;
			tileMap[startRow + 5][startCol + 2] = 0;
			tileMap[startRow + 6][startCol + 4] = 0;

			tileMap[startRow][startCol + 3] = 1;
			tileMap[startRow + 1][startCol + 5] = 1;
			tileMap[startRow + 2][startCol + 1] = 1;
			tileMap[startRow + 4][startCol] = 1;
			tileMap[startRow + 6][startCol + 2] = 1;

			break;
		case 3:
			tileMap[startRow][startCol + 3] = 0;
			tileMap[startRow + 1][startCol + 5] = 0;
			tileMap[startRow + 2][startCol + 1] = 0;
			tileMap[startRow + 4][startCol] = 0;
			tileMap[startRow + 6][startCol + 2] = 0;

			tileMap[startRow][startCol + 2] = 1;
			tileMap[startRow + 1][startCol + 4] = 1;
			tileMap[startRow + 2][startCol] = 1;
			tileMap[startRow + 3][startCol + 6] = 1;
			tileMap[startRow + 5][startCol + 5] = 1;

			break;
		}
	}
}
