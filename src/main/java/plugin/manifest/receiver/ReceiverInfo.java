/*
 * Receiver class name, its intent-filter actions, and a priority; actions stays null if no action
 * was read.
 */
package plugin.manifest.receiver;

import java.util.List;

/**
 * 广播Receiver
 */
public class ReceiverInfo {

    public String name;
    public List<String> actions;
    public int priority;

}
