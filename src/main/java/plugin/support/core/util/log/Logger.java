package plugin.support.core.util.log;

public class Logger {

    public static void info(String tag, String msg) {
        plugin.util.Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        plugin.util.Logger.warn(tag, msg);
    }

    public static void log(String msg) {
        plugin.util.Logger.info(msg);
    }
}
