package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

public final class TickSliderPainter extends ListItem {
  private static int highlightColor = 0x535353;
  private static Class cachedClass;
  
  /**
   * When the current font is a dv, the row is laid out left to right from x; otherwise it runs
   * right to left from right. Nothing is drawn when the clip is empty.
   */
  public final void paintTicks(Graphics gr, int right, int x, int y, int scrollX, boolean half) {
    refresh();
    Object obj = null;
    BookBase op = Platform.currentFont;
    if((cachedClass == null ? (cachedClass = loadClass("unnamed.BitmapFont")) : cachedClass).isInstance(op)) {
      boolean halfA = half;
      int scrollXA = scrollX;
      int yA = y;
      int xA = x;
      int rightA = right;
      Graphics grA = gr;
      TickSliderPainter slider = this;
      obj = null;
      op = Platform.currentFont;
      ClipRegion clip;
      if(!(clip = new ClipRegion(grA)).clip(xA, yA, rightA - xA, slider.rowHeight)) {
        return;
      } 
      // The label starts past the tick columns. Three ticks at scale 2 from x 0 put it at 84
      // before scrolling.
      int sliderX = xA + slider.tickCount * 14 * Screen.scale - scrollXA;
      if(slider.icon != null) {
        // Anchor 6 is VCENTER | LEFT, so the label starts after the icon.
        grA.drawImage(slider.icon, sliderX, yA + op.height / 2, 6);
        sliderX += slider.icon.getWidth();
      } 
      // The row position goes first and the column second. The label then begins at sliderX and
      // extends right.
      op.drawRightAligned(grA, yA + (slider.rowHeight - op.height) / 2,
          sliderX, slider.text);
    
      grA.setColor(highlightColor);
      int spos = 0;
      int epos = slider.rowHeight;
      if(halfA) {
        spos = slider.rowHeight / 2;
      } 
      // The last tick is shortened. With rowHeight 20, half draws it from 10 to 20 and inverted
      // draws it from 0 to 10.
      if(slider.inverted) {
        epos = epos - slider.rowHeight / 2;
      } 
      int xPos = 0;
      for(int i = 0; i < slider.tickCount; i++) {
        xPos = xA + (i * 14) + 5 - scrollXA;
        if(i == slider.tickCount - 1) {
          grA.drawLine(xPos, yA + spos, xPos, yA + epos);
        } else {
          grA.drawLine(xPos, yA, xPos, yA + slider.rowHeight);
        } 
        // At scale 2, a second line one pixel right doubles the stroke.
        if(Screen.scale == 2) {
          if(i == slider.tickCount - 1) {
            grA.drawLine(xPos + 1, yA + spos, xPos + 1, yA + epos);
          } else {
            grA.drawLine(xPos + 1, yA, xPos + 1, yA + slider.rowHeight);
          } 
        } 
      } 
      int offset = Screen.scale == 1 ? 5 : 14;
      grA.drawLine(xPos, yA + (slider.rowHeight / 2), xPos + offset, yA +
          slider.rowHeight / 2);
      if(Screen.scale == 2) {
        grA.drawLine(xPos, yA + (slider.rowHeight / 2) + 1,
            xPos + offset, yA + (slider.rowHeight / 2) + 1);
      } 
      obj = null;
      Image stateImage;
      if(slider.filled) {
        stateImage = Icons.filledImage();
      } else {
        stateImage = Icons.emptyImage();
      } 
      grA.drawImage(stateImage, xA + (slider.tickCount - 1) * 14 - scrollXA,
          yA + (slider.rowHeight - stateImage.getHeight()) / 2, 20);
      clip.restore();
    } else {
      ClipRegion clip;
      if(!(clip = new ClipRegion(gr)).clip(x, y, right - x, this.rowHeight)) {
        return;
      } 
      int sliderX = right - tickCount * 14 * Screen.scale + scrollX;
      if(icon != null) {
        // Anchor 10 is VCENTER | RIGHT, so the icon ends at sliderX and the label runs leftward
        // from its left edge.
        gr.drawImage(icon, sliderX, y + op.height / 2, 10);
        sliderX -= icon.getWidth();
      } 
      op.drawRun(gr, y + (rowHeight - op.height) / 2, sliderX,
          text);
    
      gr.setColor(highlightColor);
      int spos = 0;
      int epos = rowHeight;
      if(half) {
        spos = rowHeight / 2;
      } 
      if(inverted) {
        epos = epos - rowHeight / 2;
      } 
      int xPos = 0;
      for(int i = 0; i < tickCount; i++) {
        // every level draws its tick, as in the left-to-right branch
        {
          xPos = right - (i * 14) - 5 + scrollX;
          if(Screen.scale == 2) {
            xPos -= 5;
          }
          if(i == tickCount - 1) {
            gr.drawLine(xPos, y + spos, xPos, y + epos);
          }
          else {
            gr.drawLine(xPos, y, xPos, y + rowHeight);
          }
          if(Screen.scale == 2) {
            if(i == tickCount - 1) {
              gr.drawLine(xPos + 1, y + spos, xPos + 1, y + epos);
            }
            else {
              gr.drawLine(xPos + 1, y, xPos + 1, y + rowHeight);
            }
          } 
        }
      }
      int offset = Screen.scale == 1 ? 5 : 14;
      gr.drawLine(xPos - offset, y + (rowHeight / 2), xPos, y +
          rowHeight / 2);
      if(Screen.scale == 2) {
        gr.drawLine(xPos - offset, y +
            (rowHeight / 2) + 1, xPos, y + (rowHeight / 2) + 1);
      } 
      obj = null;
      Image stateImage;
      if(filled) {
        stateImage = Icons.filledImage();
      } else {
        stateImage = Icons.emptyImage();
      } 
      gr.drawImage(stateImage, right - (tickCount - 1) * 14 + scrollX,
          y + (rowHeight - stateImage.getHeight()) / 2, 24);
      clip.restore();
    }
  } 
    /**
     * A missing class is rethrown as NoClassDefFoundError. paintTicks caches the result.
     */
    private static Class loadClass(String className) {
       Class classObject;
        try {
            classObject = Class.forName( className );
        } catch ( ClassNotFoundException ex ) {
            throw new NoClassDefFoundError( ex.getMessage() );
        }
        return classObject;
    }
}
