/*
 * Builds a plain list menu of nine entries and sends each choice to its screen. bindContent gives
 * the entries ids 0 to 8, and onButtonPressed switches on those same ids, so an entry's id rather
 * than its position picks its action. Button 0 asks to exit and button 1 opens the selected entry.
 * onConfirm quits once an exit dialog is confirmed.
 */
package app;

import java.io.DataInputStream;

import sama.framework.app.AppStorage;
import sama.framework.app.Application;
import sama.framework.app.ConfirmDialog;
import sama.framework.app.ConfirmListener;
import sama.framework.app.DisplayProfile;

import unnamed.Button;
import unnamed.MainMenu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.Menu;
import unnamed.Platform;
import unnamed.SettingsScreen;

public final class HomeMenu extends Menu
  implements ConfirmListener
{
  public HomeMenu()
  {
    super(Platform.texts.get(69), (byte)0);
  }

  protected final void bindContent(MenuBuilder b)
  {
    resolvePaths(new MenuEntry(0, Platform.texts.get(61)));
    // Entry 1's label is an inline glyph array instead of a text-table lookup, and language 2
    // swaps in its own array.
    short[] tagText = {175, 137, 130, 53, 68, -2, 71, 106, 168, 75, 98, 60};
    if (Platform.language == 2)
    {
      tagText = new short[] { 11, 26, 44, 45, -2, 17, 30, 26, 29, 34, 39, 32, -2, 15, 40, 44, 34, 45, 34, 40, 39 };
    }
    resolvePaths(new MenuEntry(1, tagText));
    resolvePaths(new MenuEntry(2, Platform.texts.get(3)));
    resolvePaths(new MenuEntry(3, Platform.texts.get(22)));
    resolvePaths(new MenuEntry(4, Platform.texts.get(64)));
    resolvePaths(new MenuEntry(5, Platform.texts.get(4)));
    resolvePaths(new MenuEntry(6, Platform.texts.get(6)));
    resolvePaths(new MenuEntry(7, Platform.texts.get(77)));
    resolvePaths(new MenuEntry(8, Platform.texts.get(8)));
    // Entries are added in id order, so index 1 preselects the resume-reading entry.
    b.selectedIndex = 1;
  }

  protected final void createButtons()
  {
    addButton(new Button(0, Platform.texts.get(8)), 0);
    addButton(new Button(1, Platform.texts.get(1)), 1);
    // The default button shares id 1 with the select button, so it reaches the branch that opens
    // the selected entry.
    setDefaultButton(new Button(1, null));
  }

  public final void onButtonPressed(Button cmd)
  {
    switch (cmd.getId())
    {
    case 0:
      this.navigator.show(new ConfirmDialog(null, this, this, false).getScreen());
      break;
    case 1:
      switch (contentView.getSelected().id)
      {
      case 0:
        this.navigator.show(AppConfig.getInstance());
        break;
      case 1:
        resumeReading();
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
        // Entry 8 also leads to the exit dialog, but only in screenModes 1 and 2, and mode 2 adds
        // the prompt and a size argument. Any other mode does nothing here, while button 0 shows
        // its dialog in every mode.
        short[] prompt = Platform.texts.get(11);
        if (DisplayProfile.screenMode == 1)
        {
          this.navigator.show(new ConfirmDialog(null, this, this, false).getScreen());
        }
        else if (DisplayProfile.screenMode == 2)
        {
          this.navigator.show(new ConfirmDialog(null, this, this, prompt, 185, false).getScreen());
        }
        break;
      }
      break;
    }
  }

  // Restores the last reading position, if one was saved, and opens the reader
  private void resumeReading()
  {
    showLoading();
    int resumePage = -1;
    int resumeOffset = -1;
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
  }

  public final void onConfirm(Object item)
  {
    Application.quitApp();
  }
}
