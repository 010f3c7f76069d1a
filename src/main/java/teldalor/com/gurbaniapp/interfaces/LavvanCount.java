package teldalor.com.gurbaniapp.interfaces;

/**
 * Declared as a field type by LavanAdapter; it calls no members.
 */
public interface LavvanCount {
}
