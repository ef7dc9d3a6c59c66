/*
 * Paints a loading splash: a solid fill, a logo picked by screen width, and a fixed label in white
 * (16777215 is 0xFFFFFF).
 */
package app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Screen;

import unnamed.BookBase;
import unnamed.Button;
import unnamed.ImageUtil;
import unnamed.LargeFont;
import unnamed.SmallFont;

public final class LoadingScreen extends Screen
{
  public final void paint()
  {
    Image logoImage = null;
    Graphics g;
    (g = getGraphics()).setColor(10518601);
    int w = getWidth();
    int h = getHeight();
    g.fillRect(0, 0, w, h);
    // Widths under 240 get the small logo, widths over 300 get the large one, and 240 to 300 gets
    // the middle one. The same 300 threshold picks the large font.
    if (w < 240)
    {
      logoImage = ImageUtil.loadImage("/qi/2s.bin");
    }
    else if (w > 300)
    {
      logoImage = ImageUtil.loadImage("/qi/2l.bin");
    }
    else
    {
      logoImage = ImageUtil.loadImage("/qi/2.bin");
    }
    g.drawImage(logoImage, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
    BookBase textFont = SmallFont.getInstance();
    if (w > 300)
    {
      textFont = LargeFont.getInstance();
    }
    short[] labelChars = textFont.toShapedGlyphs("\u0646\u06AF\u0627\u0631\u0634 2");
    textFont.setColor(16777215);
    // On wide screens both position arguments are pulled in by 5 pixels.
    if (w > 300)
    {
      textFont.drawRun(g, h - textFont.height - 5, w - 5, labelChars);
    }
    else
    {
      textFont.drawRun(g, h - textFont.height, w, labelChars);
    }
  }

  public final void onCommand(Button cmd)
  {
  }
}
