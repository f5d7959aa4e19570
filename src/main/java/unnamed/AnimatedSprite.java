package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Sprite whose frames are cut from a single image laid out as a grid.
 */
public final class AnimatedSprite {
  private Image image;
  /**
   * If the image fails to load, the error is printed and the sprite keeps zero rows and columns
   * and a null frame sequence. Frame stepping then throws.
   */
  public AnimatedSprite(String imagePath, int width, int height){
    frameWidth=width;
    frameHeight=height;
    try{
       image=Image.createImage(imagePath);
       // Integer division drops partial cells. For example, a 216x13 image cut into 108x13 frames
       // gives 1 row and 2 columns.
       rows=image.getHeight()/frameHeight;
       columns=image.getWidth()/frameWidth;
       frameTotal=columns*rows;
       frameSequence=new int[frameTotal];
       for(int i=0;i<frameTotal;i++){
         frameSequence[i]=i;
       }
       frameIndex=0;
       frameCount=frameTotal;
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Draws the current frame.
   * @param g Graphics
   */
  public final void draw(Graphics g){
    // The clip is one frame in size and the whole image is shifted, so only the selected cell
    // shows at (x, y).
    g.setClip(x,y,frameWidth,frameHeight);
    // a single row means the frames are laid out horizontally
    if(rows==1){
      // Frame n lies n*frameWidth pixels to the right. With 18-pixel frames, frame 3 draws the
      // image at x-54.
      g.drawImage(image, x-currentFrame*frameWidth, y, Graphics.LEFT | Graphics.TOP);
    }
    else{
      // With more than one row, frames are taken row by row: frame n lies in column
      // n % columns and row n / columns.
      g.drawImage(image, x-(currentFrame%columns)*frameWidth, y-(currentFrame/columns)*frameHeight,
                  Graphics.LEFT | Graphics.TOP);
    }
    // This restores the full 176x208 screen clip, which drawing after this call depends on.
    g.setClip(0,0,176,208);
  }
  /**
   * Sets the sprite position.
   * @param destinationX int
   * @param destinationY int
   */
  public final void setPosition(int destinationX, int destinationY){
    x=destinationX;
    y=destinationY;
  }
  /**
   * Moves the sprite by the given offsets.
   * @param dx int
   * @param dy int
   */
  public final void move(int dx, int dy){
    x=x+dx;
    y=y+dy;
  }
 /**
  * Advances to the next frame of the sequence, wrapping around.
  */
  public final void nextFrame(){
    // Stepping past frameCount-1 wraps to 0. With 4 frames, index 3 goes to 0.
    frameIndex++;
    if(frameIndex>(frameCount-1)) {
      frameIndex=0;
    }
    currentFrame=frameSequence[frameIndex];
  }
  /**
   * Steps back to the previous frame of the sequence, wrapping around.
   */
  public final void previousFrame(){
    // Stepping below 0 wraps to the last frame, frameCount-1.
    frameIndex--;
    if(frameIndex<0){
      frameIndex=frameCount-1;
    }
    currentFrame=frameSequence[frameIndex];
  }
  /** Movement direction set by key input, 0 when idle */public int moveDirection = 0;
  /** Number of frame rows in the image */private int rows = 0;
  /** Number of frame columns in the image */private int columns = 0;
  /** Mechanism state: 0 idle, 1 animating, 2 done */public int state = 0;
  /** Position in the frame sequence */public int frameIndex = 0;
  /** Length of the frame sequence */private int frameCount = 1;
  /** Code of the level element the sprite shows */public int elementCode = 0;
  /** Horizontal position on screen */public int x = 0;
  /** Vertical position on screen */public int y = 0;
  /** Width of one frame */private int frameWidth = 0;
  /** Height of one frame */private int frameHeight = 0;
  /** Paints to wait before each animation frame */public int frameDelay = 0;
  /** Number of frames in the image */private int frameTotal = 0;
  /** Quarter turns of a wheel, 0 to 3 */public int rotation = 0;
  /** Frame currently drawn */public int currentFrame = 0;
  /** Paints counted toward frameDelay */public int delayTicks = 0;
  /** Frame order, stepped through by previousFrame() and nextFrame() */private int[] frameSequence;
  private int loopIndex;
}
