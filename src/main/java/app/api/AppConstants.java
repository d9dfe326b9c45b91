/*
 * Process-wide static values: the server base that every request URL starts with, and the user and
 * device fields.
 */
package app.api;

public class AppConstants {

    /**
     * The app's server. The system property location.server sets it; tests point it at their
     * own server.
     */
    public static String serverUrl = System.getProperty("location.server", "http://localhost:8080");

    public static String userNo;
    public static String deviceId;
    public static String brand;
    public static String model;
}
