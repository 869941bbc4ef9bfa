/*
 * Unchecked AppException subtype that carries only a message string.
 */
package error;

public class ResourceException extends AppException {

    public ResourceException(String info) {
        super(info);
    }

}
