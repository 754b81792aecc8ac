package com.taltavik.game3;

/**
 * Console log. The level argument some callers pass is accepted and every message is printed.
 */
public class Debug {

    public static void print(String message) {
        System.out.println(message);
    }

    public static void print(String message, short level) {
        print(message);
    }

    public static void print(String message, Exception e) {
        System.out.println(message + ": " + e);
        e.printStackTrace();
    }

    public static void log(String message) {
        print(message);
    }

    public static void log(String message, short level) {
        print(message);
    }
}
