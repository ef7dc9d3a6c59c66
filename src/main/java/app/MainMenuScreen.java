/*
 * Shows a carousel main menu of nine slides, each with a caption image, and opens the screen for
 * the slide in view. getInstance keeps one shared menu, and on low-memory devices it builds the
 * simpler HomeMenu instead. Keys and taps either activate the current slide or start run on a new
 * thread, which slides the current image out, brings its neighbour in and then commits
 * currentIndex. The running and paused flags link the two threads. handleKey, pointerPressed and
 * onExit first call waitForAnimation, which halts any slide in progress before they touch state.
 */
package app;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppStorage;
import sama.framework.app.Application;
import sama.framework.app.ConfirmDialog;
import sama.framework.app.ConfirmListener;
import sama.framework.app.DisplayProfile;
import sama.framework.app.Screen;

import unnamed.Button;
import unnamed.ImageUtil;
import unnamed.MainMenu;
import unnamed.Platform;
import unnamed.Renderer;
import unnamed.SettingsScreen;
import unnamed.SlideAnimation;
import unnamed.ThreadUtil;

public final class MainMenuScreen extends Screen
  implements Runnable, ConfirmListener
{
  private int screenWidth;
  private int screenHeight;
  private Image background;
  private int logoX;
  private int logoY;
  /**
   * Sizes both image arrays and sets the wrap-around point in run.
   */
  private int slideCount = 9;
  private Image[] slides;
  private Image[] labels;
  private int currentIndex;
  private int menuOffset;
  /**
   * Set by waitForAnimation to stop run's loop early. running stays true until run has committed
   * the new index.
   */
  private volatile boolean paused;
  private volatile boolean running;
  private int direction;
  /**
   * Largest slide size over all slides, so the strip redrawn from the background each frame covers
   * any slide.
   */
  private int slideWidth;
  private int slideHeight;
  private int labelOffset;
  private int labelHeight;

  private static Screen instance;

  public static Screen getInstance()
  {
    if (instance == null)
    {
      if (Application.hasLowMemory)
      {
        instance = new HomeMenu();
      }
      else
      {
        instance = new MainMenuScreen();
      }
    }
    return instance;
  }

  public MainMenuScreen()
  {
    this.screenWidth = getWidth();
    this.screenHeight = getHeight();
    // Assets load from /gfx/mfa plus a size folder: /1 on small screens, /3 on large ones and /2
    // otherwise, and large wins if both flags are set. Caption files add a language prefix, so a
    // small screen, language 2 and slide 0 give /gfx/mfa/1/te0.bin.
    String folder = "/2";
    Renderer display;
    if ((display = QuranApp.engine).smallScreen)
    {
      folder = "/1";
    }
    if (display.largeScreen)
    {
      folder = "/3";
    }
    String labelPrefix = "";
    if (Platform.language == 2)
    {
      labelPrefix = "e";
    }
    if (Platform.language == 1)
    {
      labelPrefix = "a";
    }
    // The background is rendered once as a fill plus the centred logo, so later frames erase by
    // copying regions of it.
    this.background = Image.createImage(this.screenWidth, this.screenHeight);
    Graphics bgGraphics;
    (bgGraphics = this.background.getGraphics()).setColor(8271878);
    bgGraphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
    Image logo = ImageUtil.loadImage(new StringBuffer().append("/gfx/mfa").append(folder).append("/b.bin").toString());
    this.logoX = (this.screenWidth - logo.getWidth()) / 2;
    this.logoY = (this.screenHeight - logo.getHeight()) / 2;
    bgGraphics.drawImage(logo, this.logoX, this.logoY, Graphics.TOP | Graphics.LEFT);
    this.slideWidth = 0;
    this.slideHeight = 0;
    this.slides = new Image[this.slideCount];
    int i = 0;
    while (i < this.slideCount)
    {
      this.slides[i] = ImageUtil.loadImage(new StringBuffer().append("/gfx/mfa").append(folder).append("/").append(i).append(".bin").toString());
      this.slideWidth = Math.max(this.slideWidth, this.slides[i].getWidth());
      this.slideHeight = Math.max(this.slideHeight, this.slides[i].getHeight());
      i++;
    }
    this.labelHeight = 0;
    this.labels = new Image[this.slideCount];
    i = 0;
    while (i < this.slideCount)
    {
      this.labels[i] = ImageUtil.loadImage(new StringBuffer().append("/gfx/mfa").append(folder).append("/t").append(labelPrefix).append(i).append(".bin").toString());
      this.labelHeight = Math.max(this.labelHeight, this.labels[i].getHeight());
      i++;
    }
    // Starts on slide 1. menuOffset pushes slides below centre and labelOffset lifts captions
    // above it. Small screens use 47 and 40, large ones 55 and 160, and others 55 and 53.
    this.currentIndex = 1;
    this.menuOffset = 55;
    this.labelOffset = 53;
    if (display.smallScreen)
    {
      this.menuOffset = 47;
      this.labelOffset = 40;
    }
    else
    {
      if (display.largeScreen)
      {
        this.labelOffset = 160;
      }
    }
  }

  public final void paint()
  {
    drawFrame(getGraphics());
  }

  private void drawFrame(Graphics g)
  {
    g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(this.slides[this.currentIndex], this.screenWidth / 2, this.screenHeight / 2 + this.menuOffset, Graphics.HCENTER | Graphics.VCENTER);
    drawLabel(g, this.currentIndex);
  }

  private void drawLabel(Graphics g, int slideIndex)
  {
    int labelY;
    // Erases a full-width band of labelHeight centred on the caption line first, so a narrower
    // caption leaves no trace of the last one. With height 320, labelOffset 53 and labelHeight 20,
    // the band top is 160 - 53 - 10 = 97.
    g.drawRegion(this.background, 0, labelY = (this.screenHeight / 2 - this.labelOffset) - this.labelHeight / 2, this.screenWidth, this.labelHeight, 0, 0, labelY, Graphics.TOP | Graphics.LEFT);
    g.drawImage(this.labels[slideIndex], this.screenWidth / 2, this.screenHeight / 2 - this.labelOffset, Graphics.HCENTER | Graphics.VCENTER);
  }

  public final boolean handleKey(int key, boolean repeat)
  {
    waitForAnimation();
    if (super.handleKey(key, repeat))
    {
      return true;
    }
    // -5 activates the current slide, -4 slides forward and -3 slides back. running is set before
    // the thread starts, so a following waitForAnimation already waits for it.
    switch (key)
    {
    case -5:
      activateMenuItem();
      break;
    case -4:
      this.direction = 1;
      this.running = true;
      new Thread(this).start();
      break;
    case -3:
      this.direction = -1;
      this.running = true;
      new Thread(this).start();
      break;
    }
    return false;
  }

  private void activateMenuItem()
  {
    // Indices open the same screens as HomeMenu's entries, except that here 0 resumes reading and
    // 1 opens AppConfig.
    switch (this.currentIndex)
    {
    case 0:
      // Same restore steps as HomeMenu.resumeReading: a failure before the page is read leaves it
      // at -1, and nothing is restored.
      showLoading();
      int resumePage = -1;
      int resumeOffset = -1;
      // Restores the last reading position, if one was saved
      try
      {
        DataInputStream dis = AppStorage.openInput("_lpos");
        resumePage = dis.readInt();
        resumeOffset = dis.readInt();
        boolean offlineMode = dis.readBoolean();
        AppStorage.close(dis);
        ReaderScreen.offlineMode = offlineMode;
      }
      catch (Exception e)
      {
      }
      ReaderScreen readerScreen = new ReaderScreen(this, null);
      AppConfig chapters;
      (chapters = AppConfig.getInstance()).prepare();
      if (resumePage != -1)
      {
        readerScreen.updateSelection(chapters, resumePage, resumeOffset);
      }
      this.navigator.show(readerScreen);
      break;
    case 1:
      this.navigator.show(AppConfig.getInstance());
      break;
    case 2:
      this.navigator.show(new HelpScreen());
      break;
    case 3:
      this.navigator.show(new BookmarksMenu());
      break;
    case 4:
      this.navigator.show(new SearchResultScreen());
      break;
    case 5:
      this.navigator.show(new SettingsScreen(this));
      break;
    case 6:
      this.navigator.show(new AboutChaptersScreen());
      break;
    case 7:
      this.navigator.show(new MainMenu());
      break;
    case 8:
      short[] prompt = Platform.texts.get(11);
      Image captured;
      // Captures the current menu frame so the exit dialog can use it as its backdrop. A
      // screenMode other than 1 or 2 shows no dialog.
      Graphics g = (captured = Application.engine.getImage()).getGraphics();
      drawFrame(g);
      if (DisplayProfile.screenMode == 1)
      {
        this.navigator.show(new ConfirmDialog(captured, this, this, false).getScreen());
      }
      else if (DisplayProfile.screenMode == 2)
      {
        this.navigator.show(new ConfirmDialog(captured, this, this, prompt, 185, false).getScreen());
      }
      break;
    }
  }

  // Blocks until the slide animation thread has finished
  private void waitForAnimation()
  {
    // A stopped slide still lands on its target, because run commits the index after its loop
    // ends.
    this.paused = true;
    while (this.running)
    {
      ThreadUtil.sleep(10);
    }
    this.paused = false;
  }

  public final void onExit()
  {
    waitForAnimation();
    super.onExit();
  }

  public final void onCommand(Button cmd)
  {
  }

  public final void run()
  {
    int targetIndex;
    // Wraps around at both ends of the slide list
    if ((targetIndex = this.currentIndex + this.direction) < 0)
    {
      // Direction -1 from slide 0 gives 8, and direction 1 from slide 8 gives 9, which becomes 0.
      targetIndex = this.slideCount - 1;
    }
    if (targetIndex == this.slideCount)
    {
      targetIndex = 0;
    }
    Image currentSlide = this.slides[this.currentIndex];
    Image nextSlide = this.slides[targetIndex];
    Graphics gfx = getGraphics();
    // The caption switches at once, and only the slide strip animates.
    drawLabel(gfx, targetIndex);
    // Top of the slide strip, which is slideHeight tall and centred on screenHeight/2 +
    // menuOffset. Each frame copies this strip back from the background before redrawing.
    int slideY = (this.screenHeight - this.slideHeight) / 2 + this.menuOffset;
    ThreadUtil currentAnim = new ThreadUtil(300, this.screenWidth / 2 + this.slideWidth);
    // Both animations cover screenWidth/2 + slideWidth. Going forward, the incoming slide starts
    // at screenWidth + slideWidth, fully off the right edge, and that full distance brings it to
    // screenWidth/2: for width 240 and slideWidth 100 it moves from 340 to 120. Going back mirrors
    // this, starting from -slideWidth.
    SlideAnimation nextAnim = new SlideAnimation(300, this.screenWidth / 2 + this.slideWidth, 14, 200);
    while ((currentAnim.running || nextAnim.running) && !this.paused)
    {
      ThreadUtil.sleep(10);
      currentAnim.step();
      nextAnim.step();
      gfx.drawRegion(this.background, 0, slideY, this.screenWidth, this.slideHeight, 0, 0, slideY, Graphics.TOP | Graphics.LEFT);
      if (this.direction == 1)
      {
        gfx.drawImage(currentSlide, this.screenWidth / 2 - currentAnim.value, this.screenHeight / 2 + this.menuOffset, Graphics.HCENTER | Graphics.VCENTER);
        gfx.drawImage(nextSlide, this.screenWidth + this.slideWidth - nextAnim.value, this.screenHeight / 2 + this.menuOffset, Graphics.HCENTER | Graphics.VCENTER);
      }
      else
      {
        gfx.drawImage(currentSlide, this.screenWidth / 2 + currentAnim.value, this.screenHeight / 2 + this.menuOffset, Graphics.HCENTER | Graphics.VCENTER);
        gfx.drawImage(nextSlide, -this.slideWidth + nextAnim.value, this.screenHeight / 2 + this.menuOffset, Graphics.HCENTER | Graphics.VCENTER);
      }
      flush();
    }
    // Committed even when paused cut the loop short. running is cleared last, so waitForAnimation
    // returns only once the index is final.
    this.currentIndex = targetIndex;
    this.running = false;
    refresh();
  }

  public final void onConfirm(Object item)
  {
    Application.quitApp();
  }

  public final boolean pointerPressed(int x, int y)
  {
    waitForAnimation();
    if (super.pointerPressed(x, y))
    {
      return true;
    }
    int sectionWidth;
    // Splits the screen into thirds. For width 240, x below 80 slides back, x above 160 slides
    // forward, and the middle activates the current slide. Every tap reports handled.
    if (x < (sectionWidth = this.screenWidth / 3))
    {
      this.direction = -1;
      this.running = true;
      new Thread(this).start();
      return true;
    }
    if (x > this.screenWidth - sectionWidth)
    {
      this.direction = 1;
      this.running = true;
      new Thread(this).start();
      return true;
    }
    activateMenuItem();
    return true;
  }

  public static void resetInstance()
  {
    // The next getInstance builds a fresh menu, reloading images for the current screen flags and
    // language.
    instance = null;
  }
}
