/*
 * Builds a ReceiverInfo from a manifest receiver element and registers it at runtime. parse must
 * start on the receiver start tag. It consumes events up to that receiver's closing tag, merging
 * the actions of every intent-filter into one list. register then builds a single IntentFilter
 * from that list, instantiates the class through the given class loader, and registers it on the
 * context.
 */
package plugin.manifest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.util.ArrayList;

public final class ReceiverParser {

    public ReceiverInfo parse(XmlResourceParser parser) {
        try {
            ReceiverInfo receiverInfo = new ReceiverInfo();
            // Read before the loop moves the parser off the receiver tag.
            receiverInfo.name = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                String name = parser.getName();

                if (parser.getEventType() == XmlResourceParser.START_TAG) {

                    if ("intent-filter".equals(name)) {
                        // With several intent-filters, the last one's priority wins. For example,
                        // filters with priority 5 and then 10 leave 10.
                        receiverInfo.priority = parser.getAttributeIntValue("http://schemas.android.com/apk/res/android", "priority", 0);
                    }

                    if ("action".equals(name)) {
                        if (receiverInfo.actions == null) {
                            receiverInfo.actions = new ArrayList<>();
                        }
                        String action = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        // Action elements with a missing or empty name are skipped.
                        if (!TextUtils.isEmpty(action)) {
                            receiverInfo.actions.add(action);
                        }
                    }
                } else {
                    // Only end tags and other non-start events reach here; text events have a null
                    // name. The loop stops at the receiver end tag, leaving the parser positioned
                    // on it.
                    if (getTagName().equals(name))
                        break;
                }
            }
            return receiverInfo;
        } catch (Throwable throwable) {
            // Rethrows parser or IO failures unchanged without wrapping them.
            throw sneakyThrow(throwable);
        }
    }

    public void register(Context context, ClassLoader classLoader, ReceiverInfo receiverInfo) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(receiverInfo.priority);

            // A receiver without actions is never instantiated or registered.
            if (receiverInfo.actions == null || receiverInfo.actions.isEmpty()) {
                return;
            }

            for (String action : receiverInfo.actions) {
                intentFilter.addAction(action);
            }

            // A class that cannot be loaded, created or cast is only printed, and no registration
            // happens.
            BroadcastReceiver receiver = (BroadcastReceiver) classLoader.loadClass(receiverInfo.name).newInstance();
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTagName() {
        return "receiver";
    }

    // 不声明地原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes this cast unchecked, so the original throwable propagates as is; the
        // return value is never produced.
        throw (T) throwable;
    }

}
