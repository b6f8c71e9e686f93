/*
 * Stand-in for the online game-centre SDK's listener interface, which can't be had: the SDK
 * calls notifyInfo on the game when an answer from its service has arrived.
 */
package QQForum;

public interface InfoListener {

    void notifyInfo(boolean success);
}
