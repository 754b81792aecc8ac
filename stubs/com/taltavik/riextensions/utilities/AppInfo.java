package com.taltavik.riextensions.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's extension layer's app information. The version is the project's own,
 * read from version.properties, which Maven fills in from the pom.
 */
public class AppInfo {

    public static String getVersion() {
        Properties properties = new Properties();
        try (InputStream in = AppInfo.class.getResourceAsStream("/version.properties")) {
            properties.load(in);
        } catch (IOException | NullPointerException e) {
            return "unknown";
        }
        return properties.getProperty("version", "unknown");
    }
}
