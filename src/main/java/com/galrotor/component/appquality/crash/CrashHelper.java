/*
 * Static helpers that turn a Throwable into crash name, message and stack text.
 * getCrashStackTraceStringList flattens a throwable, its suppressed exceptions and its cause chain
 * into one list of lines. The two FromStringList methods join all or the first n of those lines
 * with newlines.
 */
package com.galrotor.component.appquality.crash;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CrashHelper {

    /**
     * 获取异常信息全名。
     *
     */
    public static String getCrashName(Throwable throwable) {
        return throwable.getClass().getName();
    }

    /**
     * 获取异常信息描述。
     *
     */
    public static String getCrashMessage(Throwable throwable) {
        return throwable.getMessage() != null ? throwable.getMessage() : "";
    }

    /**
     * Output order: own frames, then each suppressed exception as a "Suppressed:" header followed
     * by its lines, then the cause as a "Caused by:" header followed by its lines. The cause chain
     * is walked by recursion.
     */
    public static List<String> getCrashStackTraceStringList(Throwable throwable) {
        List<String> dst = new ArrayList<>();
        // 当前异常堆栈信息
        StackTraceElement[] stackTraceElements = throwable.getStackTrace();
        if (stackTraceElements.length > 0) {
            for (StackTraceElement element : stackTraceElements) {
                dst.add(element.toString());
            }
        }

        // 抑制异常
        final Throwable[] suppressed = suppressed(throwable);
        if (suppressed.length > 0) {
            for (Throwable t : suppressed) {
                dst.add("Suppressed: " + t.getClass().getName() + ": " + t.getMessage());
                dst.addAll(getCrashStackTraceStringList(t));
            }
        }

        // 引起当前异常的异常
        Throwable cause = throwable.getCause();
        if (cause != null) {
            // getMessage may be null, in which case the header ends with the text "null".
            dst.add("Caused by: " + cause.getClass().getName() + ": " + cause.getMessage());
            dst.addAll(getCrashStackTraceStringList(cause));
        }

        return dst;
    }

    /**
     * 获取崩溃堆栈信息。
     *
     * @param list 一个StringList，包含所有的堆栈信息
     * @param length 抽取长度，从第一条堆栈信息开始计数；小于等于0或超出列表长度时取全部。
     */
    public static String getCrashStackTraceFromStringList(List<String> list, int length) {
        if (list.isEmpty()) {
            return "";
        }
        // With 5 lines, a length of 0 or 8 takes all 5, and a length of 3 takes the first 3.
        if (length <= 0 || list.size() < length) {
            length = list.size();
        }
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String record = list.get(i);
            buff.append(record);
            if (i < length - 1) {
                buff.append("\n");
            }
        }
        return buff.toString();
    }

    /**
     * 获取完整崩溃堆栈信息。
     *
     */
    public static String getAllCrashStackTraceFromStringList(List<String> list) {
        return getCrashStackTraceFromStringList(list, list.size());
    }

    /**
     * Looks up getSuppressed by reflection. If the method is missing or the call fails, it returns
     * an empty array and no suppressed sections are added.
     */
    private static Throwable[] suppressed(Throwable thrown) {
        try {
            Method method = Throwable.class.getDeclaredMethod("getSuppressed");
            return (Throwable[]) method.invoke(thrown);
        } catch (Exception e) {
            return new Throwable[0];
        }
    }
}
