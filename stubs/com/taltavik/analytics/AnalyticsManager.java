package com.taltavik.analytics;

import java.util.Map;

/**
 * Stand-in for the maker's analytics service, which cannot be had here. It logs each event with
 * its parameters instead of sending it.
 */
public class AnalyticsManager {

    public static void logEvent(String event, Map<?, ?> parameters, boolean timed) {
        System.out.println("AnalyticsManager: " + event + " " + parameters + (timed ? " (timed)" : ""));
    }
}
