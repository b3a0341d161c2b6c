// Stand-in for Firebase encoders' EncodingException: a value that no encoder can write.
package encoding;

public final class EncodeException extends RuntimeException {
    public EncodeException(String message) {
        super(message);
    }
}
