package plugin.log;

public class Logger {

    public static void log(String tag, String msg) {
        plugin.util.Logger.debug(tag, msg);
    }
}
