/*
 * Stand-in for the phone's SMS service: the emulator opens "sms://..." through the class
 * org.microemu.cldc.<scheme>.Connection. Sending appends the message to an outbox file, one line
 * each: the address, a tab, and the text with its line breaks written as "\n". The file is the
 * system property "sms.outbox", by default ${user.home}/.microemulator/sms-outbox.txt.
 */
package org.microemu.cldc.sms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {
    public static File outbox() {
        return new File(System.getProperty("sms.outbox",
                System.getProperty("user.home") + "/.microemulator/sms-outbox.txt"));
    }

    public javax.microedition.io.Connection openConnection(final String name, int mode, boolean timeouts) {
        return new MessageConnection() {
            public Message newMessage(String type) {
                return new Text(name);
            }

            public void send(Message message) throws IOException {
                Text text = (Text) message;
                File file = outbox();
                file.getParentFile().mkdirs();
                Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                try {
                    out.write(text.address + "\t" + text.payload.replace("\n", "\\n") + "\n");
                } finally {
                    out.close();
                }
            }

            public void close() {
            }
        };
    }

    private static final class Text implements TextMessage {
        String address;
        String payload = "";

        Text(String address) {
            this.address = address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            payload = text == null ? "" : text;
        }
    }
}
