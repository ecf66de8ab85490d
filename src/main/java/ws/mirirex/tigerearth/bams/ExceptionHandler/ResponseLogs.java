package ws.mirirex.tigerearth.bams.ExceptionHandler;

/**
 * Reply of pdaErrorLog. No caller reads it yet, so it maps no keys.
 */
public class ResponseLogs {
}
