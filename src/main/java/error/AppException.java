/*
 * Base unchecked exception that carries only a message string.
 */
package error;

public class AppException extends RuntimeException {

    public AppException(String info) {
        super(info);
    }

}
