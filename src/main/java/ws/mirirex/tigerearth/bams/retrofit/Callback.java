/*
 * Abstract callback that receives either a typed result or an error string.
 */
package ws.mirirex.tigerearth.bams.retrofit;

public abstract class Callback<T> {
    public abstract void returnResult(T result);
    public abstract void returnError(String error);
}
