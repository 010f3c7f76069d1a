/*
 * Declares a public class with no fields, methods or behavior.
 */
package teldalor.com.gurbaniapp.interfaces;

public class ExoPlayerManager {
}
