/*
 * Collects lifecycle and SDK events and delivers them to named handlers, holding every event in a
 * queue until enableEvent is called. Posting builds an Event or CustomEvent and passes it to
 * sendEvent, which dispatches at once only when events are enabled and the queue is already empty,
 * so delivery keeps posting order. realSendEvent gives each plain Event to every registered
 * handler, but gives a CustomEvent only to the handler registered under its name. All state is
 * static and shared by the whole process.
 */
package com.game.usdk.manager;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {

    /**
     * Keyed by handler name, so registering a second handler under an existing name replaces the
     * first one.
     */
    private final static Map<String, EventHandler> eventHandlers = new HashMap<>();
    /**
     * Starts false, so every event posted before enableEvent goes into the queue rather than
     * reaching handlers.
     */
    private static boolean sEventEnabled = false;
    /**
     * FIFO queue of events posted while dispatch was off or while older events were still waiting.
     */
    private static final List<BaseEvent> sCacheEvents = new ArrayList<>();

    /**
     * A null handler is skipped, but a null name is accepted because HashMap allows a null key.
     */
    public static void registerEventHandler(String name, EventHandler handler) {
        if (handler != null) {
            eventHandlers.put(name, handler);
        }
    }

    /**
     * The flag is set before draining, so later posts reach sendEvent while the queue may still
     * hold events and are appended behind them.
     */
    public static void enableEvent() {
        sEventEnabled = true;
        if (!sCacheEvents.isEmpty()) {
            try {
                // Size is rechecked on every pass, so events that a handler posts during the drain
                // are queued and then sent in this same loop.
                while (sCacheEvents.size() > 0) {
                    BaseEvent baseEvent = sCacheEvents.remove(0);
                    realSendEvent(baseEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The params map is stored in the event as given, not copied.
     */
    public static void postEvent(int flag, HashMap<String, String> params) {
        Event event = new Event(flag, params);
        sendEvent(event);
    }

    public static void postCustomEvent(CustomEvent customEvent) {
        sendEvent(customEvent);
    }

    private static void sendEvent(BaseEvent event) {
        // Checking that the queue is empty keeps order: if old events are still waiting, a new
        // event queues behind them instead of overtaking them.
        if (sEventEnabled && sCacheEvents.isEmpty()) {
            realSendEvent(event);
        } else {
            sCacheEvents.add(event);
        }
    }

    /**
     * All Throwables are caught around the whole dispatch, so a handler that throws stops delivery
     * of this event to the handlers after it, but the poster does not see the error.
     */
    private static void realSendEvent(BaseEvent baseEvent) {
        try {
            if (baseEvent instanceof Event) {
                Event event = (Event) baseEvent;
                LoggerU.d("event: " + event.flag);
                // Handlers are copied to a list first, so a handler that registers another handler
                // during dispatch does not change the loop; the new handler misses this event.
                ArrayList<EventHandler> eventHandlersClone = new ArrayList<>(eventHandlers.values());
                // Walks the copy from last to first; HashMap value order is not insertion order,
                // so handlers get no fixed call order.
                for (int i = eventHandlersClone.size() - 1; i >= 0; i--) {
                    EventHandler handler = eventHandlersClone.get(i);
                    handler.onEvent(event);
                }
            } else if (baseEvent instanceof CustomEvent) {
                CustomEvent customEvent = (CustomEvent) baseEvent;
                LoggerU.d("custom event: name=" + customEvent.getName() + ", eventParentId=" + customEvent.getEventParentId() + ", eventId=" + customEvent.getEventId());
                // Routing is by exact name: a CustomEvent named "a" reaches only the handler
                // registered as "a", and is dropped when no handler has that name.
                EventHandler handler = eventHandlers.get(customEvent.name);
                if (handler != null) {
                    handler.onCustomEvent(customEvent);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An event identified only by its int flag, which is broadcast to every handler.
     */
    public static final class Event extends BaseEvent {

        private final int flag;

        /**
         * Handlers receive every Event whatever its flag, so any filtering by these values has to
         * happen inside onEvent.
         */
        public final static int EVENT_APPLICATION_ATTACH = 1001;
        public final static int EVENT_APPLICATION_CREATE = 1002;
        public final static int EVENT_APPLICATION_TERMINATE = 1003;

        public final static int EVENT_ACTIVITY_CREATE = 2001;
        public final static int EVENT_ACTIVITY_RESTART = 2002;
        public final static int EVENT_ACTIVITY_START = 2003;
        public final static int EVENT_ACTIVITY_RESUME = 2004;
        public final static int EVENT_ACTIVITY_PAUSE = 2005;
        public final static int EVENT_ACTIVITY_STOP = 2006;
        public final static int EVENT_ACTIVITY_DESTORY = 2007;
        public final static int EVENT_ACTIVITY_RESULT = 2008;
        public final static int EVENT_ACTIVITY_NEWINTENT = 2009;
        public final static int EVENT_ACTIVITY_PERMISSIONS_RESULT = 2010;
        public final static int EVENT_ACTIVITY_CONFIGURATION_CHANGED = 2011;

        public final static int EVENT_SERVICE_CREATE = 3001;
        public final static int EVENT_PROVIDER_CREATE = 4001;
        public final static int EVENT_BROADCAST_CREATE = 5001;

        public final static int EVENT_POLYMERIZATION_PERMISSIONS = 6000;
        public final static int EVENT_POLYMERIZATION_PERMISSIONS_FINISH = 6001;
        public final static int EVENT_POLYMERIZATION_INIT = 6010;
        public final static int EVENT_POLYMERIZATION_INIT_SUCCESS = 6011;
        public final static int EVENT_POLYMERIZATION_INIT_FAILED = 6012;
        public final static int EVENT_POLYMERIZATION_LOGIN = 6020;
        public final static int EVENT_POLYMERIZATION_LOGIN_SUCCESS = 6021;
        public final static int EVENT_POLYMERIZATION_LOGIN_FAILED = 6022;
        public final static int EVENT_POLYMERIZATION_LOGIN_CANCEL = 6023;
        public final static int EVENT_POLYMERIZATION_RGISTER = 6030;
        public final static int EVENT_POLYMERIZATION_RGISTER_SUCCESS = 6031;
        public final static int EVENT_POLYMERIZATION_RGISTER_FAILED = 6032;
        public final static int EVENT_POLYMERIZATION_RGISTER_CANCEL = 6033;
        public final static int EVENT_POLYMERIZATION_PAY = 6040;
        public final static int EVENT_POLYMERIZATION_PAY_REQUEST = 6041;
        public final static int EVENT_POLYMERIZATION_PAY_SUCCESS = 6042;
        public final static int EVENT_POLYMERIZATION_PAY_FAILED = 6043;
        public final static int EVENT_POLYMERIZATION_PAY_CANCEL = 6044;
        public final static int EVENT_POLYMERIZATION_EXIT = 6050;
        public final static int EVENT_POLYMERIZATION_EXIT_SUCCESS = 6051;
        public final static int EVENT_POLYMERIZATION_EXIT_FAILED = 6052;
        public final static int EVENT_POLYMERIZATION_EXIT_CANCEL = 6053;
        public final static int EVENT_POLYMERIZATION_LOGOUT = 6060;
        public final static int EVENT_POLYMERIZATION_LOGOUT_SUCCESS = 6061;
        public final static int EVENT_POLYMERIZATION_LOGOUT_FAILED = 6062;
        public final static int EVENT_POLYMERIZATION_ORDER = 6070;
        public final static int EVENT_POLYMERIZATION_ORDER_SUCCESS = 6071;
        public final static int EVENT_POLYMERIZATION_ORDER_FAILED = 6072;
        public final static int EVENT_POLYMERIZATION_ORDER_NETWORK_ERROR = 6073;
        public final static int EVENT_POLYMERIZATION_DELIVERY = 6080;
        public static final int EVENT_POLYMERIZATION_DELIVERY_SUCCESS = 6081;
        public static final int EVENT_POLYMERIZATION_DELIVERY_FAILED = 6082;
        public final static int EVENT_POLYMERIZATION_ACCEPT_AGREEMENT = 6090;
        public final static int EVENT_POLYMERIZATION_REFUSE_AGREEMENT = 6091;
        public final static int EVENT_POLYMERIZATION_CHOOSE_SERVER = 6101;
        public final static int EVENT_POLYMERIZATION_CREATE_ROLE = 6102;
        public final static int EVENT_POLYMERIZATION_ENTER_GAME = 6103;
        public final static int EVENT_POLYMERIZATION_ROLE_UPDATE = 6104;
        public static final int EVENT_POLYMERIZATION_REALNAME_SHOW = 6111;
        public static final int EVENT_POLYMERIZATION_REALNAME_VERIFY = 6112;
        public static final int EVENT_POLYMERIZATION_REALNAME_CLOSE = 6113;
        public static final int EVENT_POLYMERIZATION_REALNAME_FAILED = 6115;
        public static final int EVENT_POLYMERIZATION_REALNAME_SUCCESS = 6114;
        public static final int EVENT_POLYMERIZATION_ANTI_ADDICTION_NO = 6121;
        public static final int EVENT_POLYMERIZATION_ANTI_ADDICTION_OFF = 6122;
        public static final int EVENT_POLYMERIZATION_ANTI_ADDICTION_APPLY = 6123;
        public final static int EVENT_POLYMERIZATION_CALLBACK_SWITCH_ACCOUNT_LISTENER = 6131;
        public final static int EVENT_POLYMERIZATION_GET_CHILD_GAME_ID = 6132;
        public final static int EVENT_POLYMERIZATION_GET_PLATFORM_ID = 6133;
        public final static int EVENT_POLYMERIZATION_GET_CLIENT_ID = 6134;
        public static final int EVENT_POLYMERIZATION_NOT_CONSUMED_ORDERS = 6135;

        public static final int EVENT_POLYMERIZATION_API_ERROR_INIT = 6140;
        public static final int EVENT_POLYMERIZATION_API_ERROR_LOGIN = 6141;
        public static final int EVENT_POLYMERIZATION_API_ERROR_LOGOUT = 6142;
        public static final int EVENT_POLYMERIZATION_API_ERROR_PAY = 6143;
        public static final int EVENT_POLYMERIZATION_API_ERROR_EXIT = 6144;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_CREATE = 6145;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_START = 6146;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_PAUSE = 6147;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_RESUME = 6148;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_STOP = 6149;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_DESTROY = 6150;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_RESTART = 6151;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_NEW_INTENT = 6152;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_ACTIVITY_RESULT = 6153;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_CONFIGURATION_CHANGED = 6154;
        public static final int EVENT_POLYMERIZATION_API_ERROR_ON_REQUEST_PERMISSIONS_RESULT = 6155;
        public static final int EVENT_POLYMERIZATION_API_ERROR_PERFORM_FEATURE = 6156;
        public static final int EVENT_POLYMERIZATION_API_ERROR_IS_FEATURE_SUPPORTED = 6157;
        public static final int EVENT_POLYMERIZATION_API_ERROR_QUERY_ANTI_ADDICTION = 6158;
        public static final int EVENT_POLYMERIZATION_API_ERROR_OPEN_WEB_VIEW = 6159;
        public static final int EVENT_POLYMERIZATION_API_ERROR_SHOW_AGREEMENT_DIALOG = 6160;
        public static final int EVENT_POLYMERIZATION_API_ERROR_MANAGE_ALL_SUBSCRIPTIONS = 6161;
        public static final int EVENT_POLYMERIZATION_API_ERROR_REPORT_SCENE = 6162;
        public static final int EVENT_POLYMERIZATION_API_ERROR_SHARE = 6163;
        public static final int EVENT_POLYMERIZATION_API_ERROR_INIT_AD = 6164;
        public static final int EVENT_POLYMERIZATION_API_ERROR_LOAD_AD = 6165;



        public Event(int flag, HashMap<String, String> params) {
            super(params);
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }

    /**
     * An event routed to a single handler by name and carrying a parent id and an id, which are
     * only logged here.
     */
    public static final class CustomEvent extends BaseEvent {

        private final String name;
        private final String eventParentId;
        private final String eventId;

        public CustomEvent(String name, String parentId, String id, HashMap<String, String> params) {
            super(params);
            this.name = name;
            this.eventParentId = parentId;
            this.eventId = id;
        }

        public String getName() {
            return name;
        }

        public String getEventParentId() {
            return eventParentId;
        }

        public String getEventId() {
            return eventId;
        }
    }

    /**
     * Shared base for both event kinds: it holds the parameter map and the time the event was
     * created.
     */
    private static class BaseEvent {

        private final HashMap<String, String> extra;
        private final long timeStamp;

        BaseEvent(HashMap<String, String> params) {
            this.extra = params;
            // Seconds since the epoch, rounded down, taken when the event is built: 12,345 ms
            // gives 12. A queued event keeps the time it was posted, not the time it was
            // delivered.
            timeStamp = System.currentTimeMillis() / 1000;
        }

        /**
         * Returns the caller's own map, so changes made to it after posting are visible to
         * handlers.
         */
        public HashMap<String, String> getExtra() {
            return extra;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }

    /**
     * Subclasses must implement onEvent, which receives every broadcast Event.
     */
    public static abstract class EventHandler {

        public abstract void onEvent(Event event);

        /**
         * Does nothing unless overridden, so handlers that only need flag events can ignore custom
         * events.
         */
        public void onCustomEvent(CustomEvent event) {
        }

    }
}
