package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

public final class TickSliderPainter extends ListItem {
  /**
   * Colour of the tick lines and the stub; the label is drawn before it is set.
   */
  private static int highlightColor = 0x535353;
  
  /**
   * When the current font is a BitmapFont, the row is laid out left to right from x; otherwise it
   * runs right to left from right. Nothing is drawn when the clip is empty.
   */
  public final void paintTicks(Graphics gr, int right, int x, int y, int scrollX, boolean half) {
    refresh();
    BookBase op = Platform.currentFont;
    if(op instanceof BitmapFont) {
      // Both branches stop when clip returns false, and call restore only after all drawing.
      ClipRegion clip = new ClipRegion(gr);
      if(!clip.clip(x, y, right - x, this.rowHeight)) {
        return;
      } 
      // The label starts after tickCount slots of 14 pixels times Screen.scale, less scrollX: 3
      // ticks at scale 2 from x 10 put it at 94.
      int sliderX = x + this.tickCount * 14 * Screen.scale - scrollX;
      if(this.icon != null) {
        // The label starts after the icon.
        gr.drawImage(this.icon, sliderX, y + op.height / 2, Graphics.VCENTER | Graphics.LEFT);
        sliderX += this.icon.getWidth();
      } 
      op.drawLeftAligned(gr, y + (this.rowHeight - op.height) / 2,
          sliderX, this.text);
    
      gr.setColor(highlightColor);
      // spos and epos bound only the last tick: half starts it at mid-row and inverted ends it
      // there, so rowHeight 20 gives 10 to 20 or 0 to 10.
      int spos = 0;
      int epos = this.rowHeight;
      if(half) {
        spos = this.rowHeight / 2;
      } 
      if(this.inverted) {
        epos = epos - this.rowHeight / 2;
      } 
      int xPos = 0;
      // Tick i sits at x + 14i + 5, not scaled by Screen.scale; at scale 2 a second line one pixel
      // to the right thickens each tick.
      for(int i = 0; i < this.tickCount; i++) {
        xPos = x + (i * 14) + 5 - scrollX;
        if(i == this.tickCount - 1) {
          gr.drawLine(xPos, y + spos, xPos, y + epos);
        } else {
          gr.drawLine(xPos, y, xPos, y + this.rowHeight);
        } 
        if(Screen.scale == 2) {
          if(i == this.tickCount - 1) {
            gr.drawLine(xPos + 1, y + spos, xPos + 1, y + epos);
          } else {
            gr.drawLine(xPos + 1, y, xPos + 1, y + this.rowHeight);
          } 
        } 
      } 
      // xPos still holds the last tick, where the stub starts; it is 5 pixels long at scale 1 and
      // 14 otherwise.
      int offset = Screen.scale == 1 ? 5 : 14;
      gr.drawLine(xPos, y + (this.rowHeight / 2), xPos + offset, y +
          this.rowHeight / 2);
      if(Screen.scale == 2) {
        gr.drawLine(xPos, y + (this.rowHeight / 2) + 1,
            xPos + offset, y + (this.rowHeight / 2) + 1);
      } 
      Image stateImage;
      if(this.filled) {
        stateImage = Icons.filledImage();
      } else {
        stateImage = Icons.emptyImage();
      } 
      gr.drawImage(stateImage, x + (this.tickCount - 1) * 14 - scrollX,
          y + (this.rowHeight - stateImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
      clip.restore();
    } else {
      ClipRegion clip = new ClipRegion(gr);
      if(!clip.clip(x, y, right - x, this.rowHeight)) {
        return;
      } 
      // Mirrored start: the tick area is measured leftward from right, and scrollX is added
      // instead of subtracted.
      int sliderX = right - tickCount * 14 * Screen.scale + scrollX;
      if(icon != null) {
        // The icon ends at sliderX and the label runs leftward from its left edge.
        gr.drawImage(icon, sliderX, y + op.height / 2, Graphics.VCENTER | Graphics.RIGHT);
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
        xPos = right - (i * 14) - 5 + scrollX;
        if(Screen.scale == 2) {
          // At scale 2 each tick moves 5 more pixels left.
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
      int offset = Screen.scale == 1 ? 5 : 14;
      // The stub runs leftward and ends at the last tick.
      gr.drawLine(xPos - offset, y + (rowHeight / 2), xPos, y +
          rowHeight / 2);
      if(Screen.scale == 2) {
        gr.drawLine(xPos - offset, y +
            (rowHeight / 2) + 1, xPos, y + (rowHeight / 2) + 1);
      } 
      Image stateImage;
      if(filled) {
        stateImage = Icons.filledImage();
      } else {
        stateImage = Icons.emptyImage();
      } 
      // The state image is anchored by its right edge at the last tick slot's position, measured
      // from right.
      gr.drawImage(stateImage, right - (tickCount - 1) * 14 + scrollX,
          y + (rowHeight - stateImage.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
      clip.restore();
    }
  } 
}
