/*
 * A form for sending text by SMS. It has a phone-number field and a body field filled with at most
 * 1000 characters of the given text. Back returns to the main form. Send appends two newlines to
 * the body and passes it with the number to SmsSender, but only when the number is longer than 10
 * characters.
 */
package app;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import sama.framework.app.Application;

import unnamed.SmsSender;

/**
 * Message sharing form.
 */
public final class ShareForm extends Form implements CommandListener {

    private TextField numberField; //Recipient number field
    private TextField bodyField; //!< Message body field

    /**
     * Creates new form with the given text
     */
    public ShareForm(String text) {
        //Create new form
        super("");
        // The form is its own command listener, so commandAction receives both commands.
        this.setCommandListener(this);

        //Create command
        this.addCommand(new Command("Return", Command.BACK, 1));
        // commandAction branches on the command type, BACK or OK, not on the label.
        this.addCommand(new Command("Send", Command.OK, 2));

        //Add message fields
        numberField = new TextField("", "", 15,
                TextField.PHONENUMBER);
        numberField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        // The text is cut to 1000 characters because the body field's maximum size is 1000, and a
        // longer initial text would be rejected by TextField.
        text = text.substring(0, Math.min(text.length(), 1000));
        bodyField = new TextField("", text, 1000, TextField.ANY);
        // The body takes the form height less the number field's minimum height and a 20-pixel
        // margin.
        bodyField.setPreferredSize(getWidth(), getHeight() - numberField.getMinimumHeight() - 20);
        bodyField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        append(numberField);
        append(bodyField);
        numberField.setString(
                "");
    }

    //Command handling
    public final void commandAction(Command c, Displayable d) {
        switch (c.getCommandType()) {
            case Command.BACK:
                //Return to main form
                Application.showSamaForm();
                break;
            case Command.OK:
                //Send message
                if (numberField.getString().length() > 10) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(bodyField.getString());
                    buffer.append("\n\n");
                    // The form returns to the main form right after the sender is created.
                    new SmsSender(buffer.toString(),
                            numberField.getString(), null, null);
                    Application.showSamaForm();
                }
                break;
            default:
                break;
        }
    }
}
