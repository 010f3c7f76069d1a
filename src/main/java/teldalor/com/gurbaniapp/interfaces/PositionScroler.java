package teldalor.com.gurbaniapp.interfaces;

/**
 * SearchAdpter reports each row it binds here until its isScrollered flag is set.
 */
public interface PositionScroler {
    void getPosition(int position);
}
