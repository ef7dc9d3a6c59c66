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

    private TextField subjectField; //Recipient number field
    private TextField bodyField; //!< Message body field

    /**
     * Creates new form with the given text
     */
    public ShareForm(String string) {
        //Create new form
        super("");
        this.setCommandListener(this);

        //Create command
        this.addCommand(new Command("Return", Command.BACK, 1));
        // Commands are dispatched by type: BACK returns and OK sends.
        this.addCommand(new Command("Send", Command.OK, 2));

        //Add message fields
        subjectField = new TextField("", "", 15,
                TextField.PHONENUMBER);
        subjectField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        // The body holds up to 1000 characters, and the number field up to 15.
        string = string.substring(0, Math.min(string.length(), 1000));
        bodyField = new TextField("", string, 1000, 0);
        // The body fills the form height less the number field and 20 pixels.
        bodyField.setPreferredSize(getWidth(), getHeight() - subjectField.getMinimumHeight() - 20);
        bodyField.setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_EXPAND | Item.LAYOUT_VEXPAND);
        append(subjectField);
        append(bodyField);
        subjectField.setString(
                "");
    }

    //Command handling
    public final void commandAction(Command c, Displayable d) {
        switch (c.getCommandType()) {
            case Command.BACK:
                //Return to main form
                Application.showSamaForm();
                break;
            // Sends only when the number has more than 10 characters. Otherwise the form stays
            // open.
            case Command.OK:
                //Send message
                if (subjectField.getString().length() > 10) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(bodyField.getString());
                    // Two line breaks follow the body in the sent message.
                    buffer.append("\n\n");
                    new SmsSender(buffer.toString(),
                            subjectField.getString(), null, null);
                    Application.showSamaForm();
                }
                break;
            default:
                break;
        }
    }
}
