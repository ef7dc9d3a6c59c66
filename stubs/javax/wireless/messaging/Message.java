/*
 * Stand-in for the phone's SMS service (JSR-120), which the emulator lacks: only the members the
 * program calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
