/*
 * Shows an activation form with a text item built from CodeChecker's info and a PageNumberEditor
 * for entering values. Button 2 passes the editor's values to CodeChecker.check. On success it
 * marks the app activated and shows a message dialog that reports back to onConfirm. On failure it
 * shows a dialog that is given null instead. onConfirm then leaves for the registration screen or
 * the shared main menu, and input reaches the editor before the form's own handling.
 */
package app;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppStorage;
import sama.framework.app.ConfirmListener;
import sama.framework.app.DisplayProfile;
import sama.framework.app.Screen;
import sama.framework.app.MessageDialog;

import unnamed.AppSettings;
import unnamed.Button;
import unnamed.CodeChecker;
import unnamed.FormBuilder;
import unnamed.FormScreen;
import unnamed.PageNumberEditor;
import unnamed.Platform;
import unnamed.TextItem;

public final class SettingsMenu extends FormScreen
  implements ConfirmListener
{
  private Screen parentScreen;
  private TextItem infoField;
  private PageNumberEditor itemList;

  public SettingsMenu(Screen parent)
  {
    super(Platform.texts.get(99), (byte)0);
    this.parentScreen = parent;
  }

  protected final void createButtons()
  {
    this.backButton = new Button(1, Platform.texts.get(0));
    addButton(this.backButton, 0);
    addButton(new Button(2, Platform.texts.get(10)), 1);
  }

  protected final void buildContent(FormBuilder b)
  {
    StringBuffer activeInfo = CodeChecker.getInstance().getInfo();
    this.infoField = new TextItem(null, Platform.texts.get(103), activeInfo);
    b.add(this.infoField);
    this.itemList = new PageNumberEditor(b, null, Platform.texts.get(102));
    b.add(this.itemList);
    // Focuses the editor, which is the second item added, and activates it so values can be typed
    // at once.
    b.focusIndex = 1;
    this.itemList.activate();
  }

  public final void onButtonPressed(Button cmd)
  {
    switch (cmd.getId())
    {
    case 1:
      this.navigator.show(this.parentScreen);
      break;
    case 2:
      boolean saved = CodeChecker.getInstance().check(this.itemList.getValues());
      // When the form has a background, it is drawn into an image that the dialog receives;
      // without one the dialog gets null.
      Image bgImage = null;
      if (saved)
      {
        (AppSettings.getInstance()).setActivated(true);
        if (this.background != null)
        {
          bgImage = this.background.getImage();
          drawBackground(bgImage);
        }
        // Only screenModes 1 and 2 show a dialog, each with its own numeric size argument. The
        // success dialog passes this in the slot where the failure dialog passes null.
        if (DisplayProfile.screenMode == 1)
        {
          this.navigator.show(new MessageDialog(bgImage, this, this, false, Platform.texts.get(104), null, 140, null).getScreen());
        }
        else if (DisplayProfile.screenMode == 2)
        {
          this.navigator.show(new MessageDialog(bgImage, this, this, false, Platform.texts.get(104), null, 180, null).getScreen());
        }
      }
      else
      {
        if (this.background != null)
        {
          bgImage = this.background.getImage();
          drawBackground(bgImage);
        }
        if (DisplayProfile.screenMode == 1)
        {
          this.navigator.show(new MessageDialog(bgImage, this, null, true, Platform.texts.get(105), null, 100, null).getScreen());
        }
        else if (DisplayProfile.screenMode == 2)
        {
          this.navigator.show(new MessageDialog(bgImage, this, null, true, Platform.texts.get(105), null, 185, null).getScreen());
        }
      }
      break;
    }
  }

  public final void onConfirm(Object item)
  {
    // Leaves for a main menu. appType 0 with a stored "m" record goes to RegistrationScreen;
    // otherwise it goes to the shared MainMenuScreen.getInstance.
    if ((QuranApp.appType == 0) && (AppStorage.exists("m")))
    {
      this.navigator.show(new RegistrationScreen());
    }
    else
    {
      this.navigator.show(MainMenuScreen.getInstance());
    }
  }

  public final boolean handleKey(int key, boolean repeat)
  {
    // The menu gets the key first, then the editor. When the editor uses the key, the content pane
    // is invalidated so the new value repaints. Keys that neither one takes are not passed to the
    // superclass.
    if (menu.consumeKey(key))
    {
      return true;
    }
    if (this.itemList.handleKey(key, repeat))
    {
      contentPane.invalidate();
      return false;
    }
    return false;
  }

  public final boolean pointerPressed(int x, int y)
  {
    if (this.itemList.handlePointer(x, y))
    {
      return true;
    }
    return super.pointerPressed(x, y);
  }
}
