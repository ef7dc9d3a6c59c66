/*
 * Shows one chapter's shaped text in a scrolling verse list, builds a soft-key menu that depends
 * on display mode, language and app type, and routes each button press to another screen, a
 * number-entry dialog or a background loader thread. createMenu picks the renderer and builds the
 * list, and most other methods need that list to exist first. Page and verse lookups scan the
 * list's indexed glyphs for a 27 marker, then the shaped digits of the number minus one, then a
 * closing 26. The static get/set helpers at the end give package code access to private state,
 * while the volatile loading and stopRequested flags coordinate stopping the loader.
 */
package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.AppStorage;
import sama.framework.app.DisplayProfile;
import sama.framework.app.Navigator;
import sama.framework.app.Screen;

import unnamed.AboutScreen;
import unnamed.AppSettings;
import unnamed.ArabicTextLayout;
import unnamed.BackgroundScreen;
import unnamed.Button;
import unnamed.ClassicTextLayout;
import unnamed.DefaultTextLayout;
import unnamed.DialogScreen;
import unnamed.GameScreen;
import unnamed.LayoutItem;
import unnamed.Listener;
import unnamed.MenuScreen;
import unnamed.ModernTextLayout;
import unnamed.OptionsMenu;
import unnamed.BookBase;
import unnamed.PageManager;
import unnamed.PageOverlay;
import unnamed.PlaybackClock;
import unnamed.Platform;
import unnamed.ProgressIndicator;
import unnamed.ReaderModel;
import unnamed.Renderer;
import unnamed.ScrollTooltip;
import unnamed.Theme;
import unnamed.ThreadUtil;
import unnamed.VerseListPanel;
import unnamed.Viewport;

/**
 * Main reader: shows the text, the menus and asks for pages.
 */
public class ReaderScreen extends GameScreen implements Listener
{
  /**
   * Static, so each constructor overwrites it; createMenu reapplies these positions on every
   * rebuild while it is non-null, including rebuilds for reload and offline switches.
   */
  private static int[]    savedPositions = null;
  /**
   * Created once by createButtons; their ids are the values onButtonPressed switches on.
   */
  private Button          gotoCommand, verseListCommand, gotoPageCommand, playCommand, stopCommand, pagesCommand, offlineCommand, onlineCommand, playersCommand, searchCommand, shareCommand;
  /**
   * Shared by all instances; it picks the renderer in createMenu, hides the header, chooses
   * between the online and offline menu entries, and is stored in the resume record.
   */
  public static boolean   offlineMode     = false;
  /**
   * When set, onShow rebuilds through createMenu and the next paintContent calls initMenu and
   * clears the flag.
   */
  public boolean          needsReload     = false;
  /**
   * The go-to-page or share dialog currently shown; handleAction disposes it.
   */
  private DialogScreen    dialog;
  /**
   * Number-entry overlay, created lazily by the first paintPanel call with contentOnly false; key,
   * pointer and dialog-result handling all read it.
   */
  private PageOverlay     pageView;
  private PlaybackClock   playback;
  private int             loadProgress;
  /**
   * Volatile because they are read and written across threads: stopLoader sets stopRequested and
   * then polls loading until the loader clears it.
   */
  private volatile boolean loading, stopRequested;
  public static byte[]    packedData;
  /**
   * One BackgroundScreen kept across offline switches, created on first use in createMenu.
   */
  private static BackgroundScreen cache;
  /**
   * Screen shown again by the back button (id 1).
   */
  private final Screen host;
  private Button          optionsMenuCommand, fontStyleCommand;

  /**
   * Extra actions are turned on only outside simple mode.
   */
  public ReaderScreen(Screen host, int[] savedPositions)
  {
    super(null);
    ReaderScreen.savedPositions = savedPositions;
    this.host = host;
    if (!simpleMode)
      setExtraActions(true);
  }

  public void onEnter()
  {
  }
  /**
   * Text range found by the last successful findPage; -1 until then, read through getSelStart and
   * getSelEnd.
   */
  private int selStart = -1;
  private int selEnd = -1;

  protected void createButtons()
  {
    // Buttons are built only on the first call, but the menu is rebuilt every time.
    if (optionsButton == null)
    {
      backButton = new Button(1, Platform.texts.get(13), "/gfx/ret.bin");
      optionsButton = new Button(0,  Platform.texts.get(12), "/gfx/op.bin");
      gotoCommand = new Button(2, Platform.texts.get(76), "/icons/3.bin", Canvas.KEY_NUM3);
      verseListCommand = new Button(4, Platform.texts.get(22));
      gotoPageCommand = new Button(5, Platform.texts.get(43), "/icons/5.bin", Canvas.KEY_NUM5);
      playCommand = new Button(6, Platform.texts.get(51), "/icons/play.bin");
      stopCommand = new Button(11, Platform.texts.get(52), "/icons/stop.bin");
      offlineCommand = new Button(7, Platform.texts.get(45), "/icons/sharp.bin", Canvas.KEY_POUND);
      onlineCommand = new Button(8, Platform.texts.get(46), "/icons/sharp.bin", Canvas.KEY_POUND);
      short[] string = Platform.texts.get(47);
      // App type 4 replaces the usual label of the pages button with its own glyph codes.
      if (QuranApp.appType == 4)
      {
        string = new short[]
                  {
                  165,130,135,169,119,158,-2,169,129,-2,175,49,168,159};
      }
      pagesCommand = new Button(9, string, "/icons/2.bin", Canvas.KEY_NUM2);
      playersCommand = new Button(10, Platform.texts.get(48), "/icons/1.bin", Canvas.KEY_NUM1);
      searchCommand = new Button(12, Platform.texts.get(64));
      shareCommand = new Button(14, Platform.texts.get(27), "/icons/4.bin", Canvas.KEY_NUM4);
      optionsMenuCommand = new Button(15, Platform.texts.get(62), "/icons/2.bin", Canvas.KEY_NUM2);
      fontStyleCommand = new Button(16, Platform.texts.get(18), "/icons/star.bin", Canvas.KEY_STAR);
    }
    updateMenu();
  }

  /**
   * Clears and re-adds every entry so the play/stop and online/offline choices match current
   * state; the menu is built first if the list does not exist yet.
   */
  public void updateMenu()
  {
    if (world == null)
      initMenu();

    clearMenuButtons();
    addButton(backButton, 0);
    addButton(optionsButton, 1);

    if (!simpleMode)
    {
      // While the loader runs, stop replaces play as the default action.
      if (loading)
      {
        addButton(stopCommand, 1);
        setDefaultButton(stopCommand);
      }
      else
      {
        addButton(playCommand, 1);
        setDefaultButton(playCommand);
      }
    }
    if (Platform.language != 1)
      addButton(playersCommand, 1);
    if (Platform.language != 2)
      addButton(pagesCommand, 1);
    if (!simpleMode && QuranApp.appType != 0)
      addButton(optionsMenuCommand, 1);
    if (QuranApp.appType != 0)
      addButton(gotoCommand, 1);
    if (background != null && !background.starDisabled && QuranApp.appType != 0)
      addButton(fontStyleCommand, 1);
    if (offlineMode)
      addButton(onlineCommand, 1);
    else
      addButton(offlineCommand, 1);
    if (QuranApp.appType != 1)
      addButton(shareCommand, 1);

    addButton(gotoPageCommand, 1);

    addButton(verseListCommand, 1);

    if (QuranApp.appType != 1 && Platform.language != 2)
      addButton(searchCommand, 1);

    // The menu is shown unless the renderer uses plain digits.
    if (background == null || !background.plainDigits)
      menu.setVisible(true);
  }

  /**
   * Builds the renderer and the verse list from the current configuration; called again to rebuild
   * after a reload or a font change.
   */
  protected void createMenu()
  {
    AppConfig config = AppConfig.getInstance();

    // renderer 
    if (offlineMode)
    {
      // Offline without simple mode reuses the cached background, and simple mode draws with no
      // background at all; online uses the shared engine.
      background = simpleMode ? null : (cache == null ? (cache = new BackgroundScreen()) : cache);
    }
    else
    {
      background = QuranApp.engine;
    }
    ArabicTextLayout newLayout;
    // Synced before caption and text are read, so both come from the current reader position.
    config.reader.sync();
    // The full-screen background draws the title as well, and may paint before any header has.
    title = config.getCaption();
    StringBuffer text = config.getSuraText();

    // Style 1 selects the modern layout and any other value the classic one.
    int mode = AppSettings.getInstance().getFontStyle();
    if (mode == 1)
      newLayout = ModernTextLayout.getInstance();
    else
      newLayout = ClassicTextLayout.getInstance();

    short[] shaped = newLayout.shapeTextWithFlag(text, false);
    // The canvas image is passed only when a background exists; the last flag is false only for
    // selections of kind 9.
    world = new VerseListPanel(getGraphics(), getViewArea(), shaped, newLayout, 0, true, background == null ? null : background.canvasImage, config.getSelection().kind != 9);
    world.tooltip = ScrollTooltip.create();
    world.setScrollMode(1);

    if (offlineMode)
      swapSoftKeys();

    if (savedPositions != null)
    {
      world.restorePositions(savedPositions);
      // After restoring, a line past 3 is scrolled down by at most three lines while leaving two
      // visible; with 4 visible lines max is 2, and with 2 or fewer nothing scrolls.
      if (world.getLine() > 3)
      {
        int max = Math.min(3, world.visibleLines - 2);
        for (int i = 0; i < max; i++)
          world.scrollDown();
      }
    }
  }

  /**
   * Every command first clears the progress line, stops the loader, saves the resume record and
   * closes the menu, so even play restarts from a stopped state.
   */
  public void onButtonPressed(Button command)
  {
    ProgressIndicator.line = -1;
    stopLoader();
    saveResume();

    closeMenu();
    AppConfig config = AppConfig.getInstance();
    switch (command.getId())
    {
      case 1:
        navigator.show(host);
        return;
      case 2:
        navigator.show(new GotoScreen(this, config.getSuraNumber(), 0, Platform.texts.get(38)));
        return;
      case 4:
        navigator.show(new VerseListScreen(config.getSelection().index, this));
        return;

      // The OK button has id 1, which makes handleAction scroll to the entered number; dialog
      // heights 110 and 185 match the offsets used in paintPanel.
      case 5: // go to page
      {
        Button okButton = new Button(1, Platform.texts.get(10));
        Button cancelButton = new Button(0, Platform.texts.get(0));
        StringBuffer digits = new StringBuffer();
        Image screenshot = null;
        if (background != null)
        {
          screenshot = background.getImage();
          paintBackground(screenshot.getGraphics());
        }
        if (pageView != null)
          pageView.setText(digits, false);
        if (DisplayProfile.screenMode == 1)
          dialog = new DialogScreen(screenshot, 110, this, cancelButton, okButton, null, okButton,
              false);
        else
          dialog = new DialogScreen(screenshot, 185, this, cancelButton, okButton, null, okButton,
              false);
        navigator.show(dialog);
      }
      // Activated after the dialog is shown, so entry begins with the empty digits set above.
      pageView.activate();
      return; // go to page

      case 6: // play
        startLoader();
        updateMenu();
        return;

      // Dropping the list makes initMenu rebuild it with the renderer of the new mode.
      case 7: // offline
        offlineMode = true;
        setSwapSoftKeys(true);
        world = null;
        initMenu();
        updateMenu();
        refresh();
        return;

      case 8: // online
        offlineMode = false;
        setSwapSoftKeys(false);
        world = null;
        initMenu();
        updateMenu();
        refresh();
        return;

      // App type 0 uses page source 0 and type 4 source 3; type 1 opens the page with the current
      // source; other types show a menu over a snapshot of the screen.
      case 9: // pages
        if (QuranApp.appType == 0)
        {
          AppSettings.getInstance().pageSource = 0;
          openCurrentPage();
        }
        else if (QuranApp.appType == 4)
        {
          AppSettings.getInstance().pageSource = 3;
          openCurrentPage();
        }
        else if (QuranApp.appType != 1)
        {
          Image screenshot = null;
          if (!simpleMode)
          {
            screenshot = background.getImage();
            paintBackground(screenshot.getGraphics());
          }
          new MenuScreen(this, screenshot).show();
        }
        else
          openCurrentPage();
        return;

      case 10: // players
        navigator.show(new PlayerScreen(this, parsePageNumber(), null));
        return;

      case 11:
        stopLoader();
        updateMenu();
        return;

      case 12:
        navigator.show(new SearchScreen(config.getSelection().index, this));
        return;

      case 13: // about
        navigator.show(new AboutScreen(this));
        return;

      // Same dialog as go-to-page, but the OK id is 2 so handleAction shares a verse instead; its
      // height is always 110.
      case 14: // share verse
      {
        Button okButton = new Button(2, Platform.texts.get(10));
        Button cancelButton = new Button(0, Platform.texts.get(0));
        StringBuffer digits = new StringBuffer();
        Image screenshot = null;
        if (background != null)
        {
          screenshot = background.getImage();
          paintBackground(screenshot.getGraphics());
        }
        if (pageView != null)
          pageView.setText(digits, false);
        dialog = new DialogScreen(screenshot, 110, this, cancelButton, okButton, null, okButton,
            false);
        navigator.show(dialog);
      }
      pageView.activate();
      return;

      case 15:
        Image screenshot = null;
        if (!simpleMode)
        {
          screenshot = background.getImage();
          paintBackground(screenshot.getGraphics());
        }

        new OptionsMenu(this, screenshot).show();
      return;

      // Cycles the style between 1 and 2: a value of 2 becomes 3 and wraps to 1; reloading at the
      // parsed page keeps the reader in place.
      case 16: // star
      {
        AppSettings settings = AppSettings.getInstance();
        settings.fontStyle++;
        if (settings.fontStyle >= 3)
          settings.fontStyle = 1;
        reload(parsePageNumber());
        navigator.show(this);
      }
      break;

    }
  }

  /**
   * Rebuilds the list and then jumps to page i; -1 skips the jump, and jumpToPage also ignores 0.
   */
  public void reload(int i)
  {
    // forget the saved scroll position
    ScrollTooltip.lastPosition = null;
    createMenu();
    if (i != -1)
      jumpToPage(i);
  }

  /**
   * The page number comes from the first visible item of the current list.
   */
  public void openCurrentPage()
  {
    resetView();
    openPage(parsePageNumber());
  }

  private void openPage(int pageNumber)
  {
    // The returned value is not used.
    AppConfig.getInstance().getSuraNumber();

    PageManager.getInstance().loadPage(this, this, pageNumber, null);


  }

  /**
   * Reads the number in the first 27 marker at or after the first visible item. The digits start
   * right after the marker and end at 26. Returns 0 when no marker follows.
   */
  public int parsePageNumber()
  {
    // Digit glyphs are stored as offsets from '!', and the first digit read is weighted 1, the
    // second 10 and the third 100; for example values 1 then 2 give 1 + 20 = 21.
    short[] textIndexed = ((VerseListPanel) world).getIndexedText();
    int length = textIndexed.length;

    LayoutItem verse = (LayoutItem) world.getItems().firstElement();
    int searchStart = verse.start;

    int pageNumberSize = 0;
    int pageNumber = 0;
    for (int i = searchStart; i < length; i++)
    {
      if (textIndexed[i] == 27)
      {
        for (int k = i + 1; k < length; k++)
        {
          if (textIndexed[k] == 26)
            break;
          // get the number
          int mul = pageNumberSize == 0 ? 1 : 10;
          for (int j = 0; j < pageNumberSize - 1; j++)
            mul *= mul;
          pageNumber += mul * (textIndexed[k] - '!');
          pageNumberSize++;
        }
        break;
      }
    }

    return pageNumber;
  }

  /**
   * Offline draws no header; online reloads the caption on every paint.
   */
  protected void paintHeader(Graphics graphics)
  {
    if (offlineMode)
      return;
    title = AppConfig.getInstance().getCaption();
    super.paintHeader(graphics);
  }

  // calculate the page rect
  protected Viewport getViewArea()
  {
    // Only offline simple mode gets a fixed area starting at y 5 that leaves the bar height plus
    // 10; every other case takes the base area and makes it 3 pixels taller.
    if (offlineMode)
    {
      if (simpleMode)
        return new Viewport(0, 5, screenWidth, screenHeight - ReaderModel.getBarHeight() - 10);
    }
    Viewport viewport = new Viewport(super.getViewArea());
    viewport.height += 3;
    return viewport;
  }

  protected void paintContent(Graphics displayGraphics)
  {
    if (needsReload)
    {
      initMenu();
      needsReload = false;
    }
    super.paintContent(displayGraphics);
  }

  /**
   * The flag stays set here, so the next paintContent also calls initMenu before clearing it.
   */
  public void onShow()
  {
    if (needsReload)
      createMenu();

    super.onShow();
  }

  /**
   * Builds the list if needed, and selects the verse only when the item is the reader's current
   * one.
   */
  public void updateSelection(AppConfig config, int item, int offset)
  {
    // the saved place's chapter, should another have been chosen since
    config.select(item);
    if (world == null)
      initMenu();
    // render selected verse
    if (item == (config.reader.getCurrent().id))
      world.selectVerse(offset);
  }

  private boolean      firstLoad = true;

  /**
   * Writes the current chapter id, the list line and the offline flag, in that order, under
   * "_lpos"; any failure is swallowed so the button action still runs.
   */
  private void saveResume()
  {
    try
    {
      DataOutputStream os = AppStorage.createOutput();
      AppConfig config = AppConfig.getInstance();
      config.reader.sync();
      os.writeInt(config.reader.getCurrent().id);
      os.writeInt(world.getLine());
      os.writeBoolean(offlineMode);
      AppStorage.save("_lpos", os);

    }
    catch (Exception ex)
    {
    }
  }

  /**
   * Every key goes to the number-entry overlay.
   */
  public boolean dispatchKey(int keyCode, boolean repeat)
  {
    return pageView.handleKey(keyCode, repeat);
  }

  /**
   * Ends editing, closes the dialog and shows this screen again before acting, so the refresh in
   * scrollToPage paints here.
   */
  public void handleAction(Button command)
  {
    pageView.endEditing();
    dialog.dispose();
    Application.appViewer.show(this);

    int number = 0;
    switch (command.getId())
    {
      case 1:
        number = pageView.getNumber();
        scrollToPage(number);
        return;

      case 2: // share verse
        number = pageView.getNumber();
        // Sharing happens only for numbers from 1 to the chapter's verse count; anything else just
        // returns.
        if (number > 0 && number <= AppConfig.getInstance().getVerseCount())
        {
          StringBuffer msg = new StringBuffer();
          msg.append("سورة ").append(SuraNames.names[AppConfig.getInstance().getSuraNumber() - 1]).append("\n");
          msg.append("آية ").append(number).append("\n");
          msg.append(formatVerse(number));
          QuranApp.showOtherForm(new ShareForm(msg.toString()));
        }

        return;
    }
  }

  /**
   * Finds the first occurrence of the number's digits in the raw chapter text, walks back to the
   * preceding '[', steps back 3 more, then copies characters backwards until ']' or '\r',
   * inserting at the front so the copied text keeps its order. If the digits are absent, indexOf
   * gives -1, index ends at -4 and an empty string is returned.
   */
  private static String formatVerse(int verse)
  {
    String verseNumber = String.valueOf(verse);
    StringBuffer suraText = AppConfig.getInstance().getSuraText();
    String suraString = suraText.toString();
    int index = suraString.indexOf(verseNumber);
    while (index > 0)
    {
      if (suraText.charAt(index) == '[')
        break;
      index--;
    }

    index -= 3;
    StringBuffer verseText = new StringBuffer();
    while (index >= 0)
    {
      if (suraText.charAt(index) == ']' || suraText.charAt(index) == '\r')
        break;
      switch (suraText.charAt(index))
      {
        case 'a': // shadda + fathah
          verseText.insert(0, "\u0651\u064e");
          break;

        case 'b': // shadda + kasrah
          verseText.insert(0, "\u0651\u0650");
          break;

        case 'c': // shadda + dammah
          verseText.insert(0, "\u0651\u064f");
          break;

        case 'd': // shadda + fathatan
          verseText.insert(0, "\u0651\u064b");
          break;

        case 'e': // shadda + kasratan
          verseText.insert(0, "\u0651\u064d");
          break;

        case 'f': // shadda + dammatan
          verseText.insert(0, "\u0651\u064c");
          break;

        default:
          verseText.insert(0, suraText.charAt(index));
      }
      index--;
    }

    return verseText.toString();
  }

  /**
   * Page 0 is ignored and page 1 simply scrolls to the top; for page 5, say, it looks for a 27,
   * the shaped digits of "4" and then a 26.
   */
  public void jumpToPage(int number)
  {
    if (number == 0)
      return;
    VerseListPanel list = (VerseListPanel) world;

    if (number == 1)
    {
      list.scrollToTop();
      refresh();
      return;
    }

    short[] search;

    // Plain digits use the default layout; otherwise style 1 uses the modern layout and others the
    // default layout.
    if (background != null && background.plainDigits)
      search = Platform.getDefaultLayout().toShapedGlyphs(String.valueOf(number - 1));
    else
    {
      ArabicTextLayout layout;
      if (AppSettings.getInstance().getFontStyle() == 1)
        layout = ModernTextLayout.getInstance();
      else
        layout = (ArabicTextLayout) Platform.getDefaultLayout();
      search = layout.toShapedGlyphs(String.valueOf(number - 1));

    }

    short[] text = list.getIndexedText();
    int length = text.length - search.length;
    for (int i = 0; i < length; i++)
    {
      if (text[i] == 27 && text[i + search.length + 1] == 26)
      {
        // check the text afterwards
        boolean match = true;
        for (int j = 0; j < search.length; j++)
        {
          if (text[i + j + 1] != search[j])
          {
            match = false;
            break;
          }
        }
        if (match)
        {
          list.scrollToOffset(i);

          // If the match sits beyond the visible lines, it scrolls further by up to visibleLines -
          // 1, stopping early when scrollDown returns false.
          if (list.getLine() > list.visibleLines - 1)
          {
            for (int j = 0; j < list.visibleLines - 1 && world.scrollDown(); j++)
              ;

          }

          refresh();
          return;
        }
      }
    }
  }
  
  /**
   * The overlay's horizontal center is 135, or 200 when screenMode is 2.
   */
  public final void paintPanel(Graphics graphics, int top, int left, int width, boolean contentOnly)
  {
    int center = 135;
    if (DisplayProfile.screenMode == 2)
      center = 200;

    // With contentOnly false, the overlay is created on first use and its label and background are
    // drawn. Only the true path paints the overlay itself.
    if (!contentOnly)
    {
      if (pageView == null)
      {
        if (Application.engine != null)
          Application.engine.release();
        pageView = new PageOverlay(null, null, null, null, false);
        pageView.initialize();
      }
      BookBase font;
      if (DisplayProfile.screenMode == 1)
        font = Platform.getLargeFont(Application.hasLowMemory ? DialogScreen.fontSize : 1);
      else
        font = Platform.getSmallFont(Application.hasLowMemory ? DialogScreen.fontSize : 1);

      // Language 2 draws the label left-aligned from left + 5; other languages are drawn against
      // the right edge minus 5.
      if (Platform.language == 2)
        font.drawLeftAligned(graphics, top + 20, left + 5, Platform.texts.get(59));
      else
        font.drawRun(graphics, top + 20, left + width - 5, Platform.texts.get(59));

      int fieldTop = top + 25;
      // With enough memory the overlay paints once at x 0 and later gets a computed top; in low
      // memory it paints only after being moved to left.
      if (!Application.hasLowMemory)
      {
        pageView.setArea(0, center);
        pageView.paint(graphics, fieldTop, 0);
      }
      pageView.setArea(left, center);

      if (Application.hasLowMemory)
      {
        pageView.paint(graphics, fieldTop, 0);
      }
      if (!Application.hasLowMemory)
      {
        // 110 and 185 are the dialog heights used for the go-to-page dialog. For example, a viewer
        // 320 high with a non-compact screen gives (320 - 185) / 3 = 45, plus fieldTop.
        if (DisplayProfile.screenMode == 1)
          pageView.setTop((Application.appViewer.getHeight() - 110) / 3 + fieldTop);
        else
          pageView.setTop((Application.appViewer.getHeight() - 185) / 3 + fieldTop);
      }
    }
    // Both paths leave the overlay positioned at left before any content paint.
    pageView.setArea(left, center);
    if (contentOnly)
      pageView.paintAll(graphics);
  }

  /**
   * Editing ends on every tap; only taps inside the overlay's bounds are forwarded, and it returns
   * true only when the overlay handles them.
   */
  public boolean handlePointer(int x, int y)
  {
    pageView.endEditing();
    if (pageView.bounds.contains(x, y))
    {
      if (pageView.handlePointer(x, y))
        return true;
    }
    return false;
  }

  /**
   * Uses the same marker search as jumpToPage, but highlights the page's range instead of
   * scrolling to it; page 1 matches at index 0 and starts its range there.
   */
  public void scrollToPage(int pageNumber)
  {
    world.setHighlight(null);
    // A number past the last verse changes nothing (the last verse's marker would match it).
    if (pageNumber > AppConfig.getInstance().getVerseCount())
      return;

    if (menu.isOpen() || pageNumber == 0)
    {
      world.setHighlight(null);
      return;
    }

    VerseListPanel list = ((VerseListPanel) world);
    int pageStart = 0;
    int pageEnd = 0;
    ArabicTextLayout verseTextLayout;
    short[] verseText;
    // Plain digits, or any style other than 1, select DefaultTextLayout; only style 1 uses the
    // modern layout.
    if (background != null && background.plainDigits || (AppSettings.getInstance().getFontStyle()) != 1)
      verseTextLayout = DefaultTextLayout.getInstance();
    else
      verseTextLayout = ModernTextLayout.getInstance();

    verseText = verseTextLayout.toShapedGlyphs(String.valueOf(pageNumber - 1));

    short[] indexedVerseText = list.getIndexedText();
    int verseMaxindex = indexedVerseText.length - verseText.length;

    for (int i = 0; i < verseMaxindex; i++)
    {
      if (pageNumber != 1)
        if (!(indexedVerseText[i] == 27  && indexedVerseText[i + verseText.length + 1] == 26))
          continue;
      boolean found = true;

      if (pageNumber != 1)
      {
        for (int j = 0; j < verseText.length; j++)
          if (indexedVerseText[i + j + 1] != verseText[j])
          {
            found = false;
            break;
          }
      }
      if (found)
      {
        // Skips the marker, the digits, the closing 26 and two more glyphs: a one-digit marker at
        // 100 gives a start of 100 + 1 + 4 = 105.
        pageStart = i + verseText.length + 4;
        if (pageNumber == 1)
          pageStart = 0;
        for (int j = pageStart; j < verseMaxindex; j++)
        {
          if (indexedVerseText[j] == 27)
          {
            pageEnd = j - 1;
            break;
          }

        }
        // When no later 27 is found, the range runs to verseMaxindex.
        if (pageEnd == 0)
          pageEnd = verseMaxindex;

        list.setHighlight(new int[]
                      {
                      pageStart, pageEnd
                      });
        refresh();
        break;
      }
    }
    // Runs whether or not a match was found, so the highlight lasts only for the refresh made
    // above.
    world.setHighlight(null);
  }

  /**
   * Same search as scrollToPage, but stores the range in selStart and selEnd; it returns true
   * without searching while the menu is open, and false for page 0 or when nothing matches.
   */
  public boolean findPage(int pageNumber)
  {
    world.setHighlight(null);

    if (menu.isOpen())
      return true;

    if (pageNumber == 0)
      return false;

    VerseListPanel list = (VerseListPanel) world;

    ArabicTextLayout verseTextLayout;
    short[] verseText;
    if (background != null && background.plainDigits || AppSettings.getInstance().getFontStyle() != 1)
      verseTextLayout = (ArabicTextLayout) Platform.getDefaultLayout();
    else
      verseTextLayout = ModernTextLayout.getInstance();
    verseText = verseTextLayout.toShapedGlyphs(String.valueOf(pageNumber - 1));

    short[] indexedVerseText = list.getIndexedText();
    int verseMaxindex = indexedVerseText.length - verseText.length;

    for (int i = 0; i < verseMaxindex; i++)
    {
      if (pageNumber != 1)
        if (!(indexedVerseText[i] == 27 && indexedVerseText[i + verseText.length + 1] == 26))
          continue;
      boolean found = true;

      if (pageNumber != 1)
      {
        for (int j = 0; j < verseText.length; j++)
          if (indexedVerseText[i + j + 1] != verseText[j])
          {
            found = false;
            break;
          }
      }
      if (found)
      {
        selStart = i + verseText.length + 4;
        if (pageNumber == 1)
          selStart = 0;
        // Reset so that a range with no following 27 falls back to verseMaxindex.
        selEnd = 0;
        for (int j = selStart; j < verseMaxindex; j++)
        {
          if (indexedVerseText[j] == 27)
          {
            selEnd = j - 1;
            break;
          }

        }
        if (selEnd == 0)
          selEnd = verseMaxindex;
        return true;
      }
    }
    return false;
  }

  /**
   * Blocks the caller, polling every 10 ms, until the loader clears loading, then resets
   * stopRequested so the next loader does not stop at once.
   */
  private void stopLoader()
  {
    stopRequested = true;
    while (loading)
    {
      ThreadUtil.sleep(10);
    }
    stopRequested = false;

    data = null;
    dataStream = null;
    // The recitation file is closed, so the next start reads it from its first entry.
    try
    {
      if (secondData != null)
        secondData.close();
    }
    catch (java.io.IOException e)
    {
      e.printStackTrace();
    }
    secondStream = thirdStream = null;
    secondData = thirdData = null;
    // The static clock stop is called only when a playback has been set on this screen.
    if (playback != null)
      PlaybackClock.stop();
  }
  private InputStream dataStream;
  private DataInputStream data;
  private InputStream secondStream;
  private DataInputStream secondData;
  private InputStream thirdStream;
  private DataInputStream thirdData;

  /**
   * Stops any earlier loader so only one runs; loading is set before the thread starts so an
   * immediate stopLoader waits for it.
   */
  public void startLoader()
  {
    stopLoader();
    loading = true;
    Thread thread = new Thread(new LoaderTask(this));
    thread.start();
  }

  /**
   * Opens the page after PageManager's last one, doing nothing when the last page equals the verse
   * count.
   */
  public void nextPage()
  {
    PageManager manager = PageManager.getInstance();
    if (manager.lastPage == AppConfig.getInstance().getVerseCount())
      return;
    resetView();
    openPage(manager.lastPage + 1);
  }

  public void openMenu()
  {
    navigator.show(new ViewerMenu(this));
  }

  /**
   * Opens the page before PageManager's first one, doing nothing at page 1.
   */
  public void previousPage()
  {
    PageManager manager = PageManager.getInstance();
    if (manager.firstPage == 1)
      return;
    resetView();
    openPage(manager.firstPage - 1);
  }

  static int setLoadProgress(ReaderScreen screen, int loadProgress)
  {
    screen.loadProgress = loadProgress;
    return loadProgress;
  }

  static PlaybackClock setPlayback(ReaderScreen screen, PlaybackClock playback)
  {
    screen.playback = playback;
    return playback;
  }

  static int getLoadProgress(ReaderScreen screen)
  {
    return screen.loadProgress;
  }

  static boolean isStopRequested(ReaderScreen screen)
  {
    return screen.stopRequested;
  }

  /**
   * Clears loading whatever argument is passed and always returns false; clearing loading is what
   * ends the wait in stopLoader.
   */
  static boolean setLoading(ReaderScreen screen, boolean loading)
  {
    screen.loading = false;
    return false;
  }

  static PlaybackClock getPlayback(ReaderScreen screen)
  {
    return screen.playback;
  }

  static int getSelStart(ReaderScreen screen)
  {
    return screen.selStart;
  }

  static int getSelEnd(ReaderScreen screen)
  {
    return screen.selEnd;
  }

  // scrolls the list so that the given text position is visible and marks its line
  static void highlightPosition(ReaderScreen screen, int position)
  {
    // Nothing happens while the menu is open.
    if (!screen.menu.isOpen())
    {
      screen.world.scrollToTop();
      int scrolled = 0;
      int line = -1;
      Vector items = screen.world.getItems();
      // Leaves line at the index of the first item whose end passes position, or at the last index
      // when none does.
      for (int i = 0; i < items.size(); i++)
      {
        line++;
        LayoutItem item = (LayoutItem) items.elementAt(i);
        if (item.end > position)
          break;
      }
      // Scrolls until the current item reaches position, counting each scrolled line into line.
      while (screen.world.getCurrentItem().end < position)
      {
        scrolled++;
        line++;
        screen.world.scrollDown();
      }
      ProgressIndicator.line = line;
      ProgressIndicator.color = Theme.highlightColor;
      if (scrolled > 0)
      {
        // The first time, the two extra scrolls are paced by one-second pauses with refreshes;
        // later calls scroll twice at once.
        if (screen.firstLoad)
        {
          screen.firstLoad = false;
          screen.refresh();
          ThreadUtil.sleep(1000);
          screen.world.scrollDown();
          screen.refresh();
          ThreadUtil.sleep(1000);
          screen.world.scrollDown();
        }
        else
        {
          screen.world.scrollDown();
          screen.world.scrollDown();
        }
      }
      screen.refresh();
    }
  }

  /**
   * Returns the value before the increment.
   */
  static int incrementLoadProgress(ReaderScreen screen)
  {
    return screen.loadProgress++;
  }

  static Screen getHost(ReaderScreen screen)
  {
    return screen.host;
  }

  static Navigator getNavigator(ReaderScreen screen)
  {
    return screen.navigator;
  }

  static boolean isSimpleMode(ReaderScreen screen)
  {
    return screen.simpleMode;
  }

  static Renderer getBackground(ReaderScreen screen)
  {
    return screen.background;
  }

  static void paintScreen(ReaderScreen screen, Graphics graphics)
  {
    screen.paintBackground(graphics);
  }

  /**
   * These stream pairs are the ones stopLoader drops; of them it closes only secondData.
   */
  static DataInputStream getThirdData(ReaderScreen screen)
  {
    return screen.thirdData;
  }

  static InputStream setThirdStream(ReaderScreen screen, InputStream thirdStream)
  {
    screen.thirdStream = thirdStream;
    return thirdStream;
  }

  static DataInputStream setThirdData(ReaderScreen screen, DataInputStream thirdData)
  {
    screen.thirdData = thirdData;
    return thirdData;
  }

  static InputStream getThirdStream(ReaderScreen screen)
  {
    return screen.thirdStream;
  }

  static DataInputStream getSecondData(ReaderScreen screen)
  {
    return screen.secondData;
  }

  static InputStream setSecondStream(ReaderScreen screen, InputStream secondStream)
  {
    screen.secondStream = secondStream;
    return secondStream;
  }

  static DataInputStream setSecondData(ReaderScreen screen, DataInputStream secondData)
  {
    screen.secondData = secondData;
    return secondData;
  }

  static InputStream getSecondStream(ReaderScreen screen)
  {
    return screen.secondStream;
  }
}
