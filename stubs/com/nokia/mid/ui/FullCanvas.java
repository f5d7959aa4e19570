/*
 * Stand-in for the phone's Nokia UI API, which no package registry serves: only what the game
 * calls. A Nokia FullCanvas draws on the whole screen; here it is a MIDP 2.0 Canvas in full-screen
 * mode, so the soft keys reach keyPressed as -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
