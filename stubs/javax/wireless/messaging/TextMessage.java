/*
 * Stand-in for the phone's SMS service (JSR-120): only the members the program calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
