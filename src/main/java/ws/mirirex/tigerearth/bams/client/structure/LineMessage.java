/*
 * Request body holding one message string, set by the constructor, with no getter.
 */
package ws.mirirex.tigerearth.bams.client.structure;

public class LineMessage
{
    public LineMessage( String message )
    {
        this.message = message;
    }

    private String message;
}
