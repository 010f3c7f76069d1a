package teldalor.com.gurbaniapp.pojo;

/**
 * Declared as a list element type by LavanAdapter; it reads no members.
 */
public class ListViewHeader {
}
