package ws.mirirex.tigerearth.bams.ExceptionHandler;

/**
 * Body of pdaErrorLog. No caller builds one yet, so it carries no fields.
 */
public class UploadError {
}
