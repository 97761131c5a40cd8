/*
 * Describes the state of a load as a Status value plus an int code and a message, with shared
 * ready-made instances for running, success, network interruption and next; failed() builds a
 * FAILED one from the caller's code and text.
 */
package app.net;

public class LoadStatus {
    public enum Status{
        RUNNING,
        SUCCESS,
        FAILED,
        NET_INTERRUPT,
        NEXT,
    }

    public Status status;
    public String message;
    public int code;

    public static LoadStatus runningStatus = new LoadStatus(Status.RUNNING,0,"");
    public static LoadStatus successStatus = new LoadStatus(Status.SUCCESS,200,"");
    /**
     * Code -1 is the same one the call adapters post after a network failure.
     */
    public static LoadStatus netInterruptStatus = new LoadStatus(Status.NET_INTERRUPT,-1,"");
    public static LoadStatus nextStatus = new LoadStatus(Status.NEXT,300,"");

    public LoadStatus(Status status, int code, String message) {
        this.status = status;
        this.message = message;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Status getStatus() {
        return status;
    }

    public static LoadStatus failed(int code, String des){
        return new LoadStatus(Status.FAILED,code,des);
    }
}
