/*
 * Mutable holder for a numeric status code, the previous code and a speed value, with plain
 * getters and setters; it does no checking of which codes are stored or in what order.
 */
package app.network.speed;

public class Status {
    public static final int CODE_NONE = -1;

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;


    public int state;
    /** The speed the state reports, KB/s: the current one (5) or the average (6). */
    public int speed;
    /**
     * Starts at CODE_NONE, so it matches none of the numbered codes until set, while state starts
     * at 0, the same as CODE_0.
     */
    public int lastState = CODE_NONE;

    public void setLastState(int lastState) {
        this.lastState = lastState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLastState() {
        return lastState;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
