/*
 * A plain holder for one track segment. Every value, including distance and duration, is kept as a
 * String, so callers must parse before doing arithmetic. TIME_NODE_ID identifies the segment to
 * whatever code asks for its points.
 */
package norroro.com.gps.entity;

/**
 * One ride segment of a day's track: start time, distance (m), duration (minutes), node state and
 * its TIME_NODE_ID.
 */
public class Historical {
    private String startTime;
    private String distance;
    /**
     * Kept as the raw state string; no values are interpreted here.
     */
    private String nodeState;
    private String TIME_NODE_ID;
    /**
     * Separate from startTime. No unit or format is fixed by this class.
     */
    private String time;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getNodeState() {
        return nodeState;
    }

    public void setNodeState(String nodeState) {
        this.nodeState = nodeState;
    }

    public String getTIME_NODE_ID() {
        return TIME_NODE_ID;
    }

    public void setTIME_NODE_ID(String TIME_NODE_ID) {
        this.TIME_NODE_ID = TIME_NODE_ID;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
