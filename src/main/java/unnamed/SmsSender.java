package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import sama.framework.app.ConfirmListener;

public final class SmsSender implements Runnable {
    private String text;
    private String address;
    private ConfirmListener listener;
    private ConfirmListener errorListener;

    public SmsSender(String text, String address, ConfirmListener listener, ConfirmListener errorListener) {
        this.text = text;
        this.address = address;
        this.listener = listener;
        this.errorListener = errorListener;
        new Thread(this).start();
    }

    public final void run() {
        MessageConnection messageConnection;
        try {
            messageConnection = null;
            
            String connectionString = new StringBuffer().append("sms://").append(this.address).toString();
            try {
                messageConnection = (MessageConnection) Connector.open(connectionString);
            } catch (IOException e) {
                // The connection then stays null, so newMessage below throws and the error
                // listener is called.
                System.out.println("Client connection could not be obtained");
                e.printStackTrace();
            }
            
            try {
                TextMessage textMessage = (TextMessage) messageConnection.newMessage("text");
                textMessage.setAddress(connectionString);
                textMessage.setPayloadText(this.text);
                messageConnection.send(textMessage);
            } catch (Exception e) {
                if (this.errorListener != null) {
                    this.errorListener.onConfirm(this);
                }
                return;
            } finally {
                if (messageConnection != null) {
                    try {
                        messageConnection.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            if (this.errorListener != null) {
                this.errorListener.onConfirm(this);
            }
            return;
        }

        // Reached only after the send succeeded and finally has closed the connection.
        if (this.listener != null) {
            this.listener.onConfirm(this);
        }
    }
}
